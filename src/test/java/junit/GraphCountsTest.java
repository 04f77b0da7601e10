package junit;

import de.landalia.core.GNode;
import de.landalia.core.GRootGraph;
import de.landalia.core.internal.GNodeMap;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeType;

import java.util.Iterator;

import junit.framework.TestCase;

import prefuse.data.Edge;
import prefuse.data.Node;

/**
 * the extra columns the graph keeps per node and edge: markers, loop and multi-edge counts,
 * degrees
 */
public class GraphCountsTest extends TestCase {
	private GRootGraph g = new GRootGraph();

	private Node node(NodeType type) {
		NodeDesign nd = g.getDefaultNodeDesign();
		nd.setType(type);
		return ((GNode) g.addNode(nd)).getNode();
	}

	// edge modes of the node's loops, in order
	private static String loopModes(Node n) {
		StringBuilder modes = new StringBuilder();
		Iterator<Edge> it = n.outEdges();
		while (it.hasNext()) {
			Edge e = it.next();
			// only edges that come back to n itself are listed
			if (e.getTargetNode() == n) modes.append(e.getInt("landalia.edge_mode"));
		}
		return modes.toString();
	}

	public void testStartAndEndNodesGetMarkerLoops() {
		Node start = node(NodeType.START);
		Node end = node(NodeType.END);
		Node both = node(NodeType.START_AND_END);
		// a start node gets a marker loop of mode 1 and an end node one of mode 2; a start-and-end
		// node gets both, in that order
		assertEquals("1", loopModes(start));
		assertEquals("2", loopModes(end));
		assertEquals("12", loopModes(both));
		assertEquals("", loopModes(node(NodeType.NORMAL)));
		// marker loops are no loops of the node's own
		assertEquals(0, both.getInt("landalia.loop_count"));
		assertEquals(NodeType.START_AND_END.getInt(), both.getInt("landalia.node_type"));
	}

	public void testLoopAndMultiEdgeCounts() {
		GNode a = (GNode) g.addNode();
		GNode b = (GNode) g.addNode();
		g.addEdge(a, a);
		g.addEdge(a, a);
		g.addEdge(a, b);
		g.addEdge(a, b);
		g.addEdge(b, a);
		// a's two loops are counted on a; the edges to b do not count as loops
		assertEquals(2, a.getNode().getInt("landalia.loop_count"));
		assertEquals(0, b.getNode().getInt("landalia.loop_count"));

		StringBuilder loops = new StringBuilder();
		StringBuilder multi = new StringBuilder();
		Iterator<Edge> edges = a.getNode().getGraph().edges();
		while (edges.hasNext()) {
			Edge e = edges.next();
			if (e.getSourceNode() == e.getTargetNode()) {
				// each loop has mult_count 1 and its own loop_index, 0 and 1 in the order added
				loops.append(e.getInt("landalia.loop_index")).append(e.getInt("landalia.mult_count")).append(' ');
			} else {
				multi.append(e.getInt("landalia.mult_count")).append(e.getInt("landalia.mult_index")).append(' ');
			}
		}
		// loop index and count of each loop; count and index of the three edges between a and b
		assertEquals("01 11 ", loops.toString());
		assertEquals("30 31 32 ", multi.toString());
	}

	public void testDegreeCountsEdgesUnderEitherKey() {
		Node a = node(NodeType.NORMAL), b = node(NodeType.NORMAL), c = node(NodeType.NORMAL);
		GNodeMap m = new GNodeMap();
		m.countEdge(a, b);
		m.countEdge(c, b);
		m.countEdge(b, b);
		// b is the second key of (a, b), the first of (b, c) and its loop's
		assertEquals(3, m.getDegree(b));
		// c takes part only in (c, b)
		assertEquals(1, m.getDegree(c));
	}
}
