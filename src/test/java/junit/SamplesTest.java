/*
 * Checks that each sample builds its graph in a fresh GRootGraph, by counting the nodes and edges
 * of the prefuse Graph that the root graph's visualization keeps as source data under "graph".
 * Further tests count edges per ordered pair of node rows, to show the random subgraph samples
 * stop at their limits, and read the label and node type of each DFA node.
 */
package junit;

import de.landalia.core.GRootGraph;
import de.landalia.core.GScriptFactory;
import de.landalia.samples.CompleteGraph;
import de.landalia.samples.DFAExample;
import de.landalia.samples.DesignCoverGraph;
import de.landalia.samples.FilterTestGraph;
import de.landalia.samples.FirstGraph;
import de.landalia.samples.NodeDesignGraph;
import de.landalia.samples.RandomSimpleGraph;
import de.landalia.samples.RandomSubgraph;
import de.landalia.samples.RandomSubgraphDesign;
import de.landalia.ui.NodeType;
import de.landalia.ui.RootGraph;

import java.util.Iterator;
import java.util.TreeMap;

import junit.framework.TestCase;

import prefuse.data.Edge;
import prefuse.data.Graph;
import prefuse.data.Node;

public class SamplesTest extends TestCase {

	/**
	 * The cast holds only for a GRootGraph, which is what every test here passes in.
	 */
	private static Graph graph(RootGraph g) {
		return (Graph) ((GRootGraph) g).getVisualization().getSourceData("graph");
	}

	private static void assertCounts(int nodes, int edges, RootGraph g) {
		assertEquals(nodes, graph(g).getNodeCount());
		assertEquals(edges, graph(g).getEdgeCount());
	}

	public void testSamplesBuildTheirGraphs() {
		// 30 * 29 = 870 is the number of ordered pairs of two different nodes among 30.
		assertCounts(30, 30 * 29, new CompleteGraph(new GRootGraph()).getGraph());
		assertCounts(10, 0, new DesignCoverGraph(new GRootGraph()).getGraph());
		assertCounts(6, 3, new FilterTestGraph(new GRootGraph()).getGraph());
		FirstGraph first = new FirstGraph(new GRootGraph());
		// The factory is set before getGraph, the same order ViewTest.setUp uses.
		first.setScriptFactory(new GScriptFactory());
		assertCounts(13, 19, first.getGraph());
		assertCounts(8, 10, new NodeDesignGraph(new GRootGraph()).getGraph());
		assertCounts(15, 25, new RandomSimpleGraph(new GRootGraph()).getGraph());
		assertCounts(30, 20, new RandomSubgraph(new GRootGraph()).getGraph());
		assertCounts(30, 20, new RandomSubgraphDesign(new GRootGraph()).getGraph());
	}

	// edges from each node to each node, as "source>target=count" in row order
	private static String edgeCounts(RootGraph g) {
		// TreeMap sorts the keys as strings, so "10>2" comes before "2>0"; the order is by text,
		// not by number.
		TreeMap<String, Integer> counts = new TreeMap<String, Integer>();
		Iterator<Edge> edges = graph(g).edges();
		while (edges.hasNext()) {
			Edge e = edges.next();
			// Keys are the row indices of source and target, so a loop on row 1 counts under
			// "1>1".
			String key = e.getSourceNode().getRow() + ">" + e.getTargetNode().getRow();
			// The first edge of a pair stores 1, and each later edge of that pair adds one.
			counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
		}
		return counts.toString();
	}

	public void testRandomSubgraphsKeepTheirEdgeLimits() {
		// two nodes take at most one edge each way and three loops each
		String full = "{0>0=3, 0>1=1, 1>0=1, 1>1=3}";
		// The double-brace subclass sets the limits in its instance initializer, which runs after
		// the sample's constructor and before getGraph. MAX_EDGES = 8 equals the 1 + 1 + 3 + 3
		// edges the limits allow, so only the full map can match.
		assertEquals(full, edgeCounts(new RandomSubgraph(new GRootGraph()) {{
			MAX_TEXTNODES = 2; MAX_SUBGRAPHS = 0; MAX_EDGES = 8;
		}}.getGraph()));
		assertEquals(full, edgeCounts(new RandomSubgraphDesign(new GRootGraph()) {{
			MAX_TEXTNODES = 2; MAX_SUBGRAPHS = 0; MAX_EDGES = 8;
		}}.getGraph()));
	}

	public void testDFAExampleHasStartAndEndNodes() {
		RootGraph g = new DFAExample(new GRootGraph()).getGraph();
		// 12 transitions and the marker loops of the start and end nodes
		assertCounts(6, 16, g);
		Iterator<Node> nodes = graph(g).nodes();
		StringBuilder types = new StringBuilder();
		while (nodes.hasNext()) {
			Node n = nodes.next();
			// The stored int node type is turned back into its NodeType name, giving entries such
			// as "2END".
			types.append(n.getString("landalia.label")).append(NodeType.fromInt(n.getInt("landalia.node_type"))).append(' ');
		}
		assertEquals("0START_AND_END 1NORMAL 2END 3NORMAL 4END 5NORMAL ", types.toString());
	}
}
