/*
 * Marks edges and adds nothing to GraphElement's label and script methods.
 */
package de.landalia.ui;

public interface Edge extends GraphElement {

}
