/*
 * Builds a complete directed graph on the shared RootGraph. getGraph first adds nodeCount nodes to
 * a list, then adds an edge for every ordered pair of distinct nodes in that list.
 */
package de.landalia.samples;

import de.landalia.ui.GraphFactory;
import de.landalia.ui.RootGraph;
import de.landalia.ui.TextNode;

import java.util.LinkedList;

public class CompleteGraph extends GGraphFactory implements GraphFactory {

	protected int nodeCount = 30;
	
	public CompleteGraph(GraphFactory factory) {
		super(factory);
	}	
	public CompleteGraph(RootGraph g) {
		super(g);
	}
	public void setNodeCount(int nodeCount) {
		this.nodeCount = nodeCount;
	}	
	public int getNodeCount() {
		return(this.nodeCount);
	}
	@Override
	public RootGraph getGraph() {
		LinkedList<TextNode> n = new LinkedList<TextNode>();
		for ( int i=0; i<this.nodeCount; i++ ) {
			n.add(g.addNode());
		}
		for (TextNode n1 : n) {
			for (TextNode n2 : n) {
				// The reference comparison skips only self-loops, so n nodes give n*(n-1) edges.
				// For example, the default 30 nodes give 30*29 = 870 edges.
				if (n1!=n2) {
					g.addEdge(n1,n2);
				}
			}
		}
		return g;
	}
}
