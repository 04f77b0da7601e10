/*
 * Node outlines numbered 0 to 7; fromInt maps a number to its shape and falls back to CIRCLE for
 * anything else.
 */
package de.landalia.ui;

public enum NodeShape {
	CIRCLE(0),
	CIRCLE_DOUBLE(1),
	ELLIPSE(2),
	ELLIPSE_DOUBLE(3),
	RECTANGLE(4),
	RECTANGLE_DOUBLE(5),
	ROUNDRECTANGLE(6),
	ROUNDRECTANGLE_DOUBLE(7);
	
	private int shape;
	
	NodeShape(int shape){
		this.shape = shape;
	}
	
	public int getInt(){
		return this.shape;
	}
	/**
	 * Changes the number stored on the shared enum constant, while fromInt still switches on fixed
	 * literals and ignores it.
	 */
	public void setInt(int shape){
		this.shape = shape;
	}
	public static NodeShape fromInt(int shape){
		switch(shape){
		case 0: return CIRCLE;
		case 1: return CIRCLE_DOUBLE;
		case 2: return ELLIPSE;
		case 3: return ELLIPSE_DOUBLE;
		case 4: return RECTANGLE;
		case 5: return RECTANGLE_DOUBLE;
		case 6: return ROUNDRECTANGLE;
		case 7: return ROUNDRECTANGLE_DOUBLE;
		}
		return CIRCLE;
	}
}
