/*
 * Drawing settings shared by nodes and edges: fill, stroke and text colors, stroke width, and a
 * Stroke getter with no setter.
 */
package de.landalia.ui;

import java.awt.Color;
import java.awt.Stroke;

public interface Design {
	Color getFillColor();
	Color getStrokeColor();
	Color getTextColor();
	float getStrokeWidth();
	Stroke getStroke();
	void setStrokeColor(Color strokeColor);
	void setFillColor(Color fillColor);
	void setTextColor(Color textColor);
	void setStrokeWidth(float strokeWidth);
}
