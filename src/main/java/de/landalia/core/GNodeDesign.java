/*
 * Extends the shared design with a node shape and type, which default to RECTANGLE and NORMAL, and
 * includes both in copying and value equality.
 */
package de.landalia.core;

import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeShape;
import de.landalia.ui.NodeType;

import java.util.Objects;

public class GNodeDesign extends GDesign implements NodeDesign {
	protected NodeShape shape = NodeShape.RECTANGLE;
	/**
	 * Graph code reads this when adding a node: START and END get one self-loop edge each, and
	 * START_AND_END gets two.
	 */
	protected NodeType type = NodeType.NORMAL;

	public NodeShape getShape() {return shape;}
	public void setShape(NodeShape shape) {this.shape = shape;}
	public NodeType getType() {return type;}
	public void setType(NodeType type) {this.type = type;}
	
	public GNodeDesign clone() {
		GNodeDesign nd = new GNodeDesign();
		nd.setFillColor(this.fillcolor);
		nd.setStrokeWidth(this.stroke_width);
		nd.setStrokeColor(this.strokecolor);
		nd.setShape(this.shape);
		nd.setTextColor(this.textcolor);
		nd.setType(this.type);
		return nd;
	}

	@Override
	public boolean equals(Object o) {
		// The casts run only after super.equals has matched the class.
		return super.equals(o) && shape == ((GNodeDesign) o).shape && type == ((GNodeDesign) o).type;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), shape, type);
	}
}
