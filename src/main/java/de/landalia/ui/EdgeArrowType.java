/*
 * Arrow styles with fixed numbers 0 to 3; fromInt maps a number back to its style and returns
 * ARROW_NORMAL for any other value.
 */
package de.landalia.ui;

public enum EdgeArrowType {
	ARROW_NORMAL(0),
	ARROW_WIDE(1),
	ARROW_TALL(2),
	ARROW_NONE(3);
	
	private int arrowtype;
	EdgeArrowType(int arrowtype){
		this.arrowtype = arrowtype;
	}
	public int getInt() {
		return this.arrowtype;
	}
	public static EdgeArrowType fromInt(int arrowtype){
		switch(arrowtype){
		case 0: return ARROW_NORMAL;
		case 1: return ARROW_WIDE;
		case 2: return ARROW_TALL;
		case 3: return ARROW_NONE;
		}
		return ARROW_NORMAL;
	}
}
