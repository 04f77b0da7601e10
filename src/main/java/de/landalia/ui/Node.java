/*
 * A graph element that can be folded, such as a text node or a subgraph.
 */
package de.landalia.ui;

public interface Node extends GraphElement{
	public void setFolded(boolean folded);
}
