/*
 * Holds the drawing settings shared by nodes and edges: stroke width, the BasicStroke built from
 * it, and fill, stroke and text colors. Subclasses add their own fields, copy everything through
 * the setters in clone, and chain equals and hashCode through these methods so that two designs
 * compare by value.
 */
package de.landalia.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Objects;

public abstract class GDesign {
	protected float stroke_width = STROKE_WIDTH_DEF;
	protected Color fillcolor;
	protected Color strokecolor;
	protected Color textcolor;
	/**
	 * setStrokeWidth keeps this in step with stroke_width; assigning either field directly would
	 * let the two disagree.
	 */
	protected BasicStroke stroke = GDesign.defBasicStroke();
	static final float STROKE_WIDTH_DEF = 1.0f;
	
	public GDesign() { 
		// Defaults are opaque white fill with black stroke and text.
		fillcolor = new Color(255, 255, 255, 255);
		strokecolor = new Color(0, 0, 0, 255);
		textcolor = new Color(0, 0, 0, 255);
	}

	public abstract GDesign clone();

	public static BasicStroke defBasicStroke() {
		return new BasicStroke(STROKE_WIDTH_DEF);
	}
	
	public float getStrokeWidth() {return this.stroke_width;}
	public BasicStroke getStroke() {return this.stroke;}

	public Color getFillColor() {return this.fillcolor;}
	public Color getStrokeColor() {return this.strokecolor;}
	public Color getTextColor() {return this.textcolor;}
	public void setStrokeColor(Color strokecolor) { this.strokecolor = strokecolor; }
	public void setFillColor(Color fillcolor) { this.fillcolor = fillcolor; }
	public void setTextColor(Color textcolor) { this.textcolor = textcolor; }
	
	public void setStrokeWidth(float width) {this.stroke_width = width; this.stroke = new BasicStroke(width);}

	@Override
	public boolean equals(Object o) {
		// Requiring the same runtime class lets subclass equals methods cast o once this returns
		// true.
		if (o == null || o.getClass() != getClass()) return false;
		GDesign d = (GDesign) o;
		return stroke_width == d.stroke_width && Objects.equals(fillcolor, d.fillcolor)
				&& Objects.equals(strokecolor, d.strokecolor) && Objects.equals(textcolor, d.textcolor)
				&& Objects.equals(stroke, d.stroke);
	}

	@Override
	public int hashCode() {
		return Objects.hash(stroke_width, fillcolor, strokecolor, textcolor, stroke);
	}
}
