/*
 * Interface for building a graph: it adds text nodes, edges between any two nodes, and subgraphs,
 * each with or without an explicit design. It also holds default designs for edges, nodes and
 * subgraphs.
 */
package de.landalia.ui;

public interface Graph {
	
	TextNode addNode();
	TextNode addNode(NodeDesign nodeDesign);
	
	Edge addEdge(Node source, Node target);
	Edge addEdge(Node source, Node target, EdgeDesign edgeDesign);
	
	Subgraph addSubgraph();
	Subgraph addSubgraph(NodeDesign subgraphDesign);
	
	
	void setDefaultEdgeDesign(EdgeDesign edgeDesign);
	void setDefaultNodeDesign(NodeDesign nodeDesign);
	void setDefaultSubgraphDesign(NodeDesign subgraphDesign);
	
	EdgeDesign getDefaultEdgeDesign();
	NodeDesign getDefaultNodeDesign();
	NodeDesign getDefaultSubgraphDesign();
}
