/*
 * Any graph part that can carry a label and take scripts.
 */
package de.landalia.ui;

public interface GraphElement extends AddScript {
	public void setLabel(String label);
}
