/*
 * A node that can take HTML content as well as its label.
 */
package de.landalia.ui;

public interface TextNode extends Node {
	public void setHTML(String html);
}
