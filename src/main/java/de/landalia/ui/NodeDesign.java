/*
 * Design for nodes that adds a shape, a node type and a clone returning NodeDesign.
 */
package de.landalia.ui;

public interface NodeDesign extends Design {

	public NodeShape getShape();

	public void setShape(NodeShape shape);

	public NodeType getType();

	public void setType(NodeType type);
	
	public NodeDesign clone();

}
