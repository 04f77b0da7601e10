/*
 * Extends the shared design with an arrow type, which defaults to ARROW_TALL, and includes it in
 * copying and value equality.
 */
package de.landalia.core;

import de.landalia.ui.EdgeArrowType;
import de.landalia.ui.EdgeDesign;

import java.util.Objects;

public class GEdgeDesign extends GDesign implements EdgeDesign {
	protected EdgeArrowType arrowtype = EdgeArrowType.ARROW_TALL;
	
	public EdgeArrowType getArrowType() {return arrowtype;}
	public void setArrowType(EdgeArrowType arrowtype) {this.arrowtype = arrowtype;}
	
	public GEdgeDesign clone() {
		GEdgeDesign ed = new GEdgeDesign();
		// setStrokeWidth also rebuilds the copy's BasicStroke from this width, so both stroke
		// fields match.
		ed.setStrokeWidth(this.stroke_width);
		ed.setFillColor(this.fillcolor);
		ed.setArrowType(this.arrowtype);
		ed.setStrokeColor(this.strokecolor);
		ed.setTextColor(this.textcolor);
		return ed;
	}

	@Override
	public boolean equals(Object o) {
		// super.equals checks the class first, so the cast only runs on a GEdgeDesign.
		return super.equals(o) && arrowtype == ((GEdgeDesign) o).arrowtype;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), arrowtype);
	}
}
