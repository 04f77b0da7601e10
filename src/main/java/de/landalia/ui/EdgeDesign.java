/*
 * Design for edges that adds an arrow style and a clone returning EdgeDesign.
 */
package de.landalia.ui;

public interface EdgeDesign extends Design {
	EdgeArrowType getArrowType();
	void setArrowType(EdgeArrowType arrowType);
	EdgeDesign clone();
}
