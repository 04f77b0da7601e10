/*
 * Builds a directed prefuse graph whose node and edge tables carry extra drawing, text and layout
 * columns, each with a default value, and recomputes how edges share node pairs. initTables adds
 * those columns either to schemas or to existing tuple sets, so the same column set can fill this
 * graph's own tables in the constructor or be applied to any other graph. correctEdgeCounts runs
 * three passes over the graph. The first counts edges per unordered node pair and records per-pair
 * stroke maxima. The second writes LOOP_COUNT on every node. The third writes MULT_COUNT on edges
 * and the space each node needs for parallel edges.
 */
package de.landalia.core.internal;

import de.landalia.core.GDesign;
import de.landalia.core.ScriptList;
import de.landalia.ui.NodeType;

import java.awt.BasicStroke;
import java.util.Iterator;

import javax.swing.text.View;

import prefuse.data.Edge;
import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.data.Schema;
import prefuse.data.tuple.TupleSet;
import prefuse.util.ColorLib;

public class ExtGraph extends Graph {
	public static final String     SCRIPT                    = "landalia.script";
	public static final String     DEFAULT_TEXT_KEY          = "landalia.text";
	public static final String     FOLDED                    = "landalia.folded";
	
	public static final String     CONTENT                   = "landalia.nodes_content";
	public static final String     STROKE_COLOR              = "landalia.strokecolor";
	public static final String     STROKE_WIDTH              = "landalia.strokewidth";
	public static final String     STROKE                    = "landalia.stroke";
	public static final String     FILL_COLOR                = "landalia.fillcolor";
	public static final String     SHAPE                     = "landalia.shape";
	public static final String     ARROW                     = "landalia.arrow";
	public static final String     TEXT_COLOR                = "landalia.textcolor";
	public static final String     HTML_VIEW                 = "landalia.view";
	public static final String     LOOP_INDEX                = "landalia.loop_index";
	public static final String     LOOP_COUNT                = "landalia.loop_count";
	public static final String     MULT_COUNT                = "landalia.mult_count";
	public static final String     MULT_INDEX                = "landalia.mult_index";
	public static final String     MULT_MAX_WIDTH            = "landalia.mult_mux_width";
	public static final String     MULT_MAX_STROKE_WIDTH     = "landalia.mult_max_stroke_width";
	public static final String     RENDER_FLAGS              = "landalia.render_flags";
	public static final String     TEXT_WIDTH                = "landalia.text_width";
	public static final String     TEXT_HEIGHT               = "landalia.text_height";
	public static final String     NODE_TYPE                 = "landalia.node_type";
	public static final String     EDGE_MODE                 = "landalia.edge_mode";
	public static final String     LABEL                     = "landalia.label";
	public static final String     HOVER                     = "landalia.is_hover";
	
	// Helper
	public static final String     PARENT_NODE               = "landalia.parentNode";
	public static final String     IS_SUBGRAPH               = "landalia.isSubgraph";
	/**
	 * Default PARENT_NODE value for every node; as a row index it lies below every valid row.
	 */
	public static final int        MasterNodeParentRow       = -1;

	/**
	 * Added to each parallel edge's share of MULT_MAX_WIDTH, together with the stroke width and 1.
	 */
	public static final int        edge_font_height          = 13;
	
	/**
	 * Group names used by the actions in this package: SELECTION by UpdateSelectionAction, GRAPH
	 * by ZoomToFitAction's default filter.
	 */
	public static final String     SELECTION                 = "selection";
	public static final String     GRAPH                     = "graph";
	public static final String     NODES                     = "graph.nodes";
	public static final String     EDGES                     = "graph.edges";
	
	protected Schema   m_nsch;
	protected Schema   m_esch;
	
	/**
	 * super(true) makes the graph directed; initTables(this) then adds every column to this
	 * graph's own node and edge tables.
	 */
	public ExtGraph() throws Exception {
		super(true);
		m_nsch = new Schema();
		m_esch = new Schema();
		
		initTables(this);
	}

	
	/**
	 * Each argument must be a Schema or a TupleSet. Node columns are added before edge columns, so
	 * a bad edges argument throws only after all node columns were added.
	 */
	public static void initTables(Object nodes, Object edges) throws Exception {
		// Initialise Nodes with Default values		
		addColumn(nodes, SCRIPT, ScriptList.class, new ScriptList());
		addColumn(nodes, DEFAULT_TEXT_KEY, String.class, "");
		addColumn(nodes, FOLDED,   boolean.class, false);
		addColumn(nodes, CONTENT, String.class,  ""); // the content of the Node which represents the subGraph
		addColumn(nodes, LABEL, String.class, "");
		addColumn(nodes, MULT_MAX_WIDTH, float.class, 0.0f);
		
		addColumn(nodes, RENDER_FLAGS, int.class, 1);
		addColumn(nodes, TEXT_WIDTH, int.class, 0);
		addColumn(nodes, TEXT_HEIGHT, int.class, 0);
		
		addColumn(nodes, STROKE_COLOR, int.class, ColorLib.rgba(0, 0, 0, 255));
		addColumn(nodes, STROKE_WIDTH, float.class, 1.0f);
		addColumn(nodes, STROKE, BasicStroke.class, null);
		addColumn(nodes, FILL_COLOR, int.class, ColorLib.rgba(255, 255, 255, 255));
		addColumn(nodes, SHAPE, int.class, 0);
		
		addColumn(nodes, TEXT_COLOR, int.class, ColorLib.rgba(0,0,0, 255));
		addColumn(nodes, NODE_TYPE, int.class, 0);
		
		addColumn(nodes, PARENT_NODE, int.class, MasterNodeParentRow);
		addColumn(nodes, IS_SUBGRAPH, boolean.class, false);
		addColumn(nodes, HTML_VIEW, View.class, null);
		addColumn(nodes, HOVER, boolean.class, false);
		
		addColumn(nodes, LOOP_COUNT, int.class, 0);

		
		
		// Initialise Edges with Default values
		addColumn(edges, SCRIPT, ScriptList.class, new ScriptList());
		addColumn(edges, DEFAULT_TEXT_KEY, String.class, "");
		addColumn(edges, LABEL, String.class, "");
		
		addColumn(edges, STROKE_COLOR, int.class, ColorLib.rgba(0, 0, 0, 255));
		addColumn(edges, STROKE_WIDTH, float.class, 1.0f);
		// Unlike nodes, whose STROKE defaults to null, edges start with the stroke from GDesign.
		addColumn(edges, STROKE, BasicStroke.class, GDesign.defBasicStroke());
		addColumn(edges, FILL_COLOR, int.class, ColorLib.rgba(255, 255, 255, 255));
		addColumn(edges, ARROW, int.class, 0);
		addColumn(edges, TEXT_COLOR, int.class, ColorLib.rgba(0,0,0, 255));
		addColumn(edges, LOOP_INDEX, int.class, 0);
		
		// An edge counts as the only one between its nodes until correctEdgeCounts sets the real
		// number.
		addColumn(edges, MULT_COUNT, int.class, 1);
		addColumn(edges, MULT_INDEX, int.class, 0);
		addColumn(edges, MULT_MAX_STROKE_WIDTH, float.class, 0.0f); // Max Stroke_width of Multiple Edges
		
		addColumn(edges, EDGE_MODE, int.class, 0);

		addColumn(edges, HOVER, boolean.class, false);



	}

	/**
	 * Delegates with the graph's node table and edge table.
	 */
	public static void initTables(Graph n) throws Exception {
		initTables(n.getSet(Graph.NODES), n.getSet(Graph.EDGES));
	}

	@SuppressWarnings("rawtypes")
	private static void addColumn(Object table, String name, Class type, Object defValue) throws Exception {
		if (table instanceof Schema) {
			((Schema)table).addColumn(name, type, defValue);
		}
		else if (table instanceof TupleSet) {
			((TupleSet)table).addColumn(name, type, defValue);
		}
		else
			throw new Exception("Not able to add an Coulum to Object of Type" + table.getClass());
	}

	
	/**
	 * Must be rerun after edges are added, removed or change EDGE_MODE, since every count and
	 * index below comes only from the edges present now.
	 */
	public static void correctEdgeCounts(Graph g)
	{
		// numEdges ignores edge direction, so A→B and B→A share one count. multStrokeWidth keeps
		// the two directions apart.
		GNodeMap numEdges = new GNodeMap();
		GDoubleHashMap<Node, Node, Float> multStrokeWidth = new GDoubleHashMap<Node, Node, Float>();
		Iterator<Node> nodes;
		Iterator<Edge> edges = g.edges();

		
		
		// Scann Edges and Count occourrence
		while (edges.hasNext())
		{
			Edge e = edges.next();
			Node n1 = e.getSourceNode();
			Node n2 = e.getTargetNode();
			
			// Seeding 0 for every directed pair means the Math.max below and the unboxing in the
			// third pass never meet a null.
			if (!multStrokeWidth.containsKey(n1, n2))
				multStrokeWidth.put(n1, n2, new Float(0));
						
			
			
			Integer count = numEdges.get(n1, n2);
			// Only edges with EDGE_MODE 0 are counted; edges with any other mode leave the pair's
			// count unchanged.
			if (e.getInt(ExtGraph.EDGE_MODE) == 0) {
				count = (count == null) ? 1 : count + 1;
				numEdges.put(n1, n2, count);
			}

			// Loops
			if (n1 == n2) {			
				// A loop with a non-zero mode turns its node into that mode's type, or into
				// START_AND_END when the node already had a type other than NORMAL. Such a loop
				// adds nothing to LOOP_COUNT.
				if (e.getInt(ExtGraph.EDGE_MODE) != 0) {
					e.setInt(ExtGraph.LOOP_INDEX, 1);
					
					if (n1.getInt(ExtGraph.NODE_TYPE) == NodeType.NORMAL.getInt())
						n1.setInt(ExtGraph.NODE_TYPE, e.getInt(ExtGraph.EDGE_MODE));
					else
						n1.setInt(ExtGraph.NODE_TYPE, NodeType.START_AND_END.getInt());
				} else {
					// The count was just incremented, so it is not null here. The first mode-0
					// loop on a node gets index 0, the second gets 1.
					e.setInt(ExtGraph.LOOP_INDEX, count - 1);		
				}
			} else {
				// Index in scan order among the pair's mode-0 edges. For example, A→B then B→A
				// give count 1 and then 2, so the indices are 0 and 1. An edge with another mode
				// takes the count reached so far, or 0 if there is none.
				e.setInt(ExtGraph.MULT_INDEX, (count == null) ? 0 : count - 1);
				multStrokeWidth.put(n1, n2, Math.max(multStrokeWidth.get(n1, n2), e.getFloat(ExtGraph.STROKE_WIDTH)));
			}
		}
		
		// Scan for all Noes and correct Loop-Count
		nodes = g.nodes();
		while (nodes.hasNext()) {
			Node n = nodes.next();
			// LOOP_COUNT counts only mode-0 loops, because only those entered numEdges.
			if (numEdges.containsKey(n, n))
				n.setInt(LOOP_COUNT, numEdges.get(n, n));
			else
				n.setInt(LOOP_COUNT, 0);

		}
		
		// Scan all edges. Correct on Multgraphs all Nodes elements
		edges = g.edges();				
		while (edges.hasNext()) {
			Edge e = edges.next();
			Node n1 = e.getSourceNode();
			Node n2 = e.getTargetNode();
			
			Integer count = numEdges.get(n1, n2);
			
			// Loops, and pairs that have no mode-0 edge, are treated as a single edge.
			if (n1 == n2 || count == null)
				count = 1;
			
			
			float max_stroke_width = multStrokeWidth.get(n1, n2);
			e.setInt(MULT_COUNT, count);
			// Each end node keeps the widest space needed by any of its pairs. For example, 2
			// parallel edges with a max stroke of 2.0 need 2 * (2.0 + 1 + 13) = 32.
			n1.setFloat(MULT_MAX_WIDTH, Math.max(n1.getInt(MULT_MAX_WIDTH), count * (max_stroke_width + 1 + ExtGraph.edge_font_height)));
			n2.setFloat(MULT_MAX_WIDTH, Math.max(n2.getInt(MULT_MAX_WIDTH), count * (max_stroke_width + 1 + ExtGraph.edge_font_height)));
		}	 
	}

}
