package de.landalia.core;

import de.landalia.core.internal.ExtGraph;
import de.landalia.ui.Edge;
import de.landalia.ui.EdgeDesign;
import de.landalia.ui.Graph;
import de.landalia.ui.GraphStructureException;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeType;
import de.landalia.ui.Subgraph;
import de.landalia.ui.TextNode;
import de.landalia.ui.filter.IsGraphMemberRecursive;
import de.landalia.ui.filter.IsLoopFilter;

import java.util.Iterator;

import prefuse.data.Node;
import prefuse.data.tuple.TableEdge;
import prefuse.util.ColorLib;
import prefuse.visual.EdgeItem;

public abstract class GGraph implements Graph {
	protected prefuse.data.Graph graph;
	protected NodeDesign defaultNodeDesign =  new GNodeDesign();
	protected NodeDesign defaultSubgraphDesign =  new GNodeDesign();
	protected EdgeDesign defaultEdgeDesign =  new GEdgeDesign();
	
	//returns the row of the node that represents this graph
	protected abstract int getRow();
	
	//----------------------------------------------------------------
	//SECTION NODE INSERTION
	//----------------------------------------------------------------

	public TextNode addNode() {
		return addNode(getDefaultNodeDesign());
	}
	
	/**
	 * The design's values are copied into the node's columns. START and END nodes also get one
	 * self-loop marker edge, whose mode is the type's int. START_AND_END gets one marker of each
	 * kind.
	 */
	public TextNode addNode(NodeDesign nd) {
		Node n = makeNode(nd);
		GNode gn = new GNode(n);
		//OPERATION: handle start and end nodes
		NodeType type = nd.getType();
		switch(type) {
			case START:
			case END:
				this.addEdge(gn, gn, this.getDefaultEdgeDesign(), type.getInt()).setLabel("");
				break;
			case START_AND_END:
				this.addEdge(gn, gn, this.getDefaultEdgeDesign(), NodeType.START.getInt()).setLabel("");
				this.addEdge(gn, gn, this.getDefaultEdgeDesign(), NodeType.END.getInt()).setLabel("");
				break;
			default:	
		}
		return gn;
	}
	
	//----------------------------------------------------------------
	//SECTION EDGE INSERTION
	//----------------------------------------------------------------
	public Edge addEdge(de.landalia.ui.Node n1, de.landalia.ui.Node n2) {
		// Public edges are always mode 0 (regular). Only addNode passes a nonzero mode, for start
		// and end markers. A node that does not implement GGetNode fails here with a
		// ClassCastException.
		return addEdge((GGetNode)n1, (GGetNode)n2, this.getDefaultEdgeDesign(), 0);
	}
	
	public Edge addEdge(de.landalia.ui.Node n1, de.landalia.ui.Node n2, EdgeDesign ed) {
		return addEdge((GGetNode)n1, (GGetNode)n2, ed, 0);
	}
	
	//THIS FUNCTION IS USED BY ADD_EDGE() AND ADD_NODE()
	protected Edge addEdge(GGetNode n1, GGetNode n2, EdgeDesign design, int mode) {
		//check if nodes exist as right type
		if(((n1.getNode()).getGraph() != graph) || ((n2.getNode()).getGraph() != graph)) 
			throw new GraphStructureException("node belongs to wrong graph");
		
		//If two nodes are on the same graph, everything is okay
		//but if two nodes belong to different graphs, then: if the child graph
		//(with greater depth in the hierarchy) contains the other node (with 
		//smaller depth in the hierarchy), then there will be a loop between the
		//two, a graph cannot contain its own parent by beam or crook. and that,
		//actively, by humans. but what about nodes and their contained child 
		//graphs? there is no reason why one cannot add arbitrary links between
		//theire children and the same nodes they have edges to. but its also 
		//not good (readability reduction). so we just forbid edges between
		//a node and its nested children (note that explicit subgraph membership 
		//connections with g.expand and different API are available ->Subgraph)
		//noone will probably get hurt by adding such edges, just some nice
		//graph theorically edge cases in visualisation algorithms and rendering.
		//that won't be fun. so forbid the things you like it stay simple
		int n1row = n1.getNode().getRow();
		int n2row = n2.getNode().getRow();
		// Both structure checks run before graph.addEdge, so a rejected edge leaves the graph
		// unchanged.
		if(new IsGraphMemberRecursive(n1row).getBoolean(n2.getNode())
				|| new IsGraphMemberRecursive(n2row).getBoolean(n1.getNode())) 
			throw new GraphStructureException("edges between graphs and contained nodes are not allowed");
		
		//OPERATION: create prefuse edge
		prefuse.data.Edge prefuse_edge = graph.addEdge(n1.getNode(), n2.getNode());
		
		//OPERATION: Set attributes
		prefuse_edge.setInt("landalia.fillcolor", ColorLib.color(design.getFillColor()));
		// Style is copied from the design when the edge is created, so later edits to the design
		// do not reach this edge. ColorLib.color packs a Color into a prefuse int colour.
		prefuse_edge.setInt("landalia.strokecolor", ColorLib.color(design.getStrokeColor()));
		prefuse_edge.setFloat("landalia.strokewidth", design.getStrokeWidth());
		prefuse_edge.set("landalia.stroke", design.getStroke());
		prefuse_edge.setInt("landalia.arrow", design.getArrowType().getInt());
		prefuse_edge.setInt("landalia.edge_mode", mode);	
				
		//OPERATION: Set loop metadata and count loops
		{
			int lc = 0;
			// Loop handling is decided by the identity of the wrapper objects, not by comparing
			// the prefuse nodes.
			if(n1 == n2) {
				//Count normal edges on this node
				Iterator<EdgeItem> iter = new PredicateIterator<>(n1.getNode().outEdges(), new IsLoopFilter());
				while(iter.hasNext()) { 
					TableEdge ei = (TableEdge) iter.next();
					// The new edge is already in the graph, so a regular loop counts itself.
					// Example: a third regular loop gives a loop_count of 3 and a loop_index of 2.
					// Marker loops always get index 1.
					if(ei.getInt("landalia.edge_mode") == 0) lc++; //DO NOT CHANGE THIS NUMBER (mode)
				}
				n1.getNode().setInt("landalia.loop_count", lc);
				prefuse_edge.setInt("landalia.loop_index", mode != 0 ? 1 : lc-1);
			} else
				prefuse_edge.setInt("landalia.loop_index", 0);
		}
		
		//OPERATION: Set multiplexing metadata and count multi edges
		int mult_count = 1;
		float max_stroke_width = design.getStrokeWidth(); 
		// Loops and start/end markers skip this block and keep mult_count 1 and their own stroke
		// width.
		if(n1 != n2 && mode == 0) { //no loops and no start/end -> regular path
			//Calculate mult_count (count common edges from n1.node to e.target)
			Iterator iter = n1.getNode().outEdges();
			while(iter.hasNext()) {
				prefuse.data.Edge edge = (prefuse.data.Edge) iter.next();
				// The new edge is skipped because mult_count already starts at 1 for it.
				if(edge == prefuse_edge) continue;
				if(edge.getTargetNode() == prefuse_edge.getTargetNode()) {
					mult_count ++;
					max_stroke_width = Math.max(max_stroke_width, edge.getFloat("landalia.strokewidth"));
				}
			}
			//Calculate mult_count (count common edges from e.target to n1.node)
			iter = prefuse_edge.getTargetNode().outEdges();
			while(iter.hasNext()) {
				prefuse.data.Edge edge = (prefuse.data.Edge) iter.next();
				// Reverse edges join the same bundle. Example: if one A→B edge and one B→A edge
				// exist, adding another A→B gives a mult_count of 3 and a mult_index of 2.
				if(edge.getTargetNode() == prefuse_edge.getSourceNode()) {
					mult_count ++;
					max_stroke_width = Math.max(max_stroke_width, edge.getFloat("landalia.strokewidth"));
				}
			}
			//Update all multiplexing edges with mult_max_stroke_width and mult_count
			iter = n1.getNode().outEdges();
			while(iter.hasNext()) {
				prefuse.data.Edge edge = (prefuse.data.Edge) iter.next();
				if(edge == prefuse_edge) continue; //skip current edge
				if(edge.getTargetNode() == prefuse_edge.getTargetNode()) {
					// Existing edges in the bundle take the new count and the widest stroke but
					// keep their own mult_index, so indices follow insertion order.
					edge.setInt("landalia.mult_count", mult_count); 
					edge.setFloat("landalia.mult_max_stroke_width", max_stroke_width);
				}
			}
			iter = prefuse_edge.getTargetNode().outEdges();
			while(iter.hasNext()) {
				prefuse.data.Edge edge = (prefuse.data.Edge) iter.next();
				if(edge.getTargetNode() == prefuse_edge.getSourceNode()) {
					edge.setInt("landalia.mult_count", mult_count);  
					edge.setFloat("landalia.mult_max_stroke_width", max_stroke_width);
				}
			}
		}
		prefuse_edge.setInt("landalia.mult_count", mult_count);
		prefuse_edge.setInt("landalia.mult_index", mult_count - 1);
		prefuse_edge.setFloat("landalia.mult_max_stroke_width", max_stroke_width);
		//set mux width of nodes 
		n1.getNode().setFloat("landalia.mult_mux_width", Math.max(n1.getNode().getInt("landalia.mult_mux_width"), 
				(mult_count * (max_stroke_width+1.0f+ExtGraph.edge_font_height))));
		// A node's mux width only ever grows. Each end keeps the larger of its stored value and
		// mult_count * (widest stroke + 1 + edge_font_height). For example, three edges of width
		// 2.0 give 3 * (3.0 + edge_font_height).
		n2.getNode().setFloat("landalia.mult_mux_width", Math.max(n2.getNode().getInt("landalia.mult_mux_width"), 
				(mult_count * (max_stroke_width+1.0f+ExtGraph.edge_font_height))));
		
		//OPERATION: create gedge to return
		return new GEdge(prefuse_edge);
	}

	//----------------------------------------------------------------
	//SECTION SETTERS AND GETTERS FOR DEFAULT DESCRIPTORS
	//----------------------------------------------------------------
	public void setDefaultEdgeDesign(EdgeDesign ed) {this.defaultEdgeDesign = ed;}
	public void setDefaultNodeDesign(NodeDesign nd) {this.defaultNodeDesign = nd;}
	public void setDefaultSubgraphDesign(NodeDesign nd) {this.defaultSubgraphDesign = nd;}
	/**
	 * Getters hand out clones, so callers editing a returned design never change the stored
	 * default. The setters store the given object as is.
	 */
	public EdgeDesign getDefaultEdgeDesign() {return defaultEdgeDesign.clone();}
	public NodeDesign getDefaultNodeDesign() {return defaultNodeDesign.clone();}
	public NodeDesign getDefaultSubgraphDesign() {return defaultSubgraphDesign.clone();}
	
	//----------------------------------------------------------------
	//HELPER FUNCTIONS
	//----------------------------------------------------------------
	public Subgraph addSubgraph() {
		return addSubgraph(getDefaultSubgraphDesign());
	}
	
	public Subgraph addSubgraph(NodeDesign nd) {
		Node n = makeNode(nd);
		// The node is flagged as a subgraph before it is wrapped.
		n.setBoolean("landalia.isSubgraph", true);
		return new GSubgraph(graph, n);
	}

	//creates a node in this graph and applies the given design to it
	protected Node makeNode(NodeDesign nd) {
		//graph stuff
		Node n = graph.addNode();
		// Records the row of the node that represents this graph.
		n.setInt("landalia.parentNode", this.getRow());

		//rendering stuff
		n.setInt("landalia.shape", nd.getShape().getInt());
		n.setInt("landalia.fillcolor", ColorLib.color(nd.getFillColor()));
		n.setInt("landalia.strokecolor", ColorLib.color(nd.getStrokeColor()));
		n.set("landalia.stroke", nd.getStroke());
		n.setInt("landalia.textcolor", ColorLib.color(nd.getTextColor()));
		n.setInt("landalia.node_type", nd.getType().getInt());
		n.setFloat("landalia.strokewidth", nd.getStrokeWidth());
		
		return n;
	}
}
