/*
 * Checks what each filter selects on one small fixed graph, comparing the sorted labels of the
 * matching items in the visualization's "graph" group. setUp builds root nodes, a subgraph holding
 * a folded subgraph, and three edges with different designs, and keeps the subgraph's node row for
 * the graph-member filters. The tests cover the single-property filters, the logical combinators
 * and their toString names, and a pre-layout filter that keeps items out of a view until it is
 * cleared.
 */
package junit;

import de.landalia.core.GRootGraph;
import de.landalia.core.GSubgraph;
import de.landalia.ui.Edge;
import de.landalia.ui.EdgeArrowType;
import de.landalia.ui.EdgeDesign;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeShape;
import de.landalia.ui.Subgraph;
import de.landalia.ui.TextNode;
import de.landalia.ui.filter.AndFilter;
import de.landalia.ui.filter.ConstFilter;
import de.landalia.ui.filter.EqFilter;
import de.landalia.ui.filter.HasArrowTypeFilter;
import de.landalia.ui.filter.HasFillColorFilter;
import de.landalia.ui.filter.HasShapeFilter;
import de.landalia.ui.filter.HasStrokeColorFilter;
import de.landalia.ui.filter.IsEdgeFilter;
import de.landalia.ui.filter.IsFoldedFilter;
import de.landalia.ui.filter.IsGraphMember;
import de.landalia.ui.filter.IsGraphMemberRecursive;
import de.landalia.ui.filter.IsLoopFilter;
import de.landalia.ui.filter.IsNodeFilter;
import de.landalia.ui.filter.IsSubgraphFilter;
import de.landalia.ui.filter.NotFilter;
import de.landalia.ui.filter.OrFilter;
import de.landalia.ui.filter.XorFilter;

import java.awt.Color;
import java.util.Iterator;
import java.util.TreeSet;

import junit.framework.TestCase;

import prefuse.Visualization;
import prefuse.data.expression.Predicate;
import prefuse.visual.VisualItem;

public class FilterTest extends TestCase {
	private GRootGraph g;
	/**
	 * Node row of the subgraph "sub", the key IsGraphMember and IsGraphMemberRecursive take.
	 */
	private int subRow;

	// root: n1 (blue circle), n2 with loop l; sub (subgraph) holding n3 and the folded sub2 holding n4;
	// edges e1 n1->n2 (red, normal arrow) and e2 n3->n1
	protected void setUp() {
		g = new GRootGraph();
		// Only n1 is given this design; the expected sets show that n2, added without a design,
		// gets neither the blue fill nor the circle.
		NodeDesign circle = g.getDefaultNodeDesign();
		circle.setFillColor(Color.BLUE);
		circle.setShape(NodeShape.CIRCLE);
		TextNode n1 = g.addNode(circle);
		n1.setLabel("n1");
		TextNode n2 = g.addNode();
		n2.setLabel("n2");
		Subgraph sub = g.addSubgraph();
		sub.setLabel("sub");
		subRow = ((GSubgraph) sub).getNode().getRow();
		TextNode n3 = sub.addNode();
		n3.setLabel("n3");
		Subgraph sub2 = sub.addSubgraph();
		sub2.setLabel("sub2");
		// Folding sub2 makes it the only subgraph IsFoldedFilter selects; by the expected set,
		// plain nodes count as folded too, while the unfolded sub does not.
		sub2.setFolded(true);
		sub2.addNode().setLabel("n4");
		EdgeDesign red = g.getDefaultEdgeDesign();
		red.setStrokeColor(Color.RED);
		red.setArrowType(EdgeArrowType.ARROW_NORMAL);
		// Only e1 gets the red stroke and normal arrow; e2 and l take the default edge design,
		// which the last assertion of the first test shows as ARROW_TALL.
		g.addEdge(n1, n2, red).setLabel("e1");
		g.addEdge(n3, n1).setLabel("e2");
		g.addEdge(n2, n2).setLabel("l");
	}

	private static String labels(Visualization vis, Predicate p) {
		// A TreeSet sorts the labels, so the result, such as "[e1, n1]", does not depend on the
		// order items come from the visualization.
		TreeSet<String> l = new TreeSet<String>();
		Iterator<VisualItem> it = vis.items("graph", p);
		while (it.hasNext()) {
			// Edges and subgraphs carry their labels in the same column as nodes, so all kinds of
			// item show up in one set.
			l.add(it.next().getString("landalia.label"));
		}
		return l.toString();
	}

	public void testFiltersSelectNodesAndEdges() {
		Visualization vis = g.getVisualization();
		assertEquals("[n1, n2, n3, n4, sub, sub2]", labels(vis, new IsNodeFilter()));
		assertEquals("[e1, e2, l]", labels(vis, new IsEdgeFilter()));
		assertEquals("[l]", labels(vis, new IsLoopFilter()));
		assertEquals("[sub, sub2]", labels(vis, new IsSubgraphFilter()));
		assertEquals("[n1, n2, n3, n4, sub2]", labels(vis, new IsFoldedFilter()));
		// Without a row, only the root's direct members match; with subRow, only sub's direct
		// members, so n4 inside sub2 appears only in the recursive filter below.
		assertEquals("[n1, n2, sub]", labels(vis, new IsGraphMember()));
		assertEquals("[n3, sub2]", labels(vis, new IsGraphMember(subRow)));
		assertEquals("[n3, n4, sub2]", labels(vis, new IsGraphMemberRecursive(subRow)));
		assertEquals("[n1]", labels(vis, new HasFillColorFilter(Color.BLUE)));
		assertEquals("[e1]", labels(vis, new HasStrokeColorFilter(Color.RED)));
		assertEquals("[n1]", labels(vis, new HasShapeFilter(NodeShape.CIRCLE)));
		assertEquals("[e1]", labels(vis, new HasArrowTypeFilter(EdgeArrowType.ARROW_NORMAL)));
		assertEquals("[e2, l]", labels(vis, new HasArrowTypeFilter(EdgeArrowType.ARROW_TALL)));
	}

	public void testLogicalFilters() {
		Visualization vis = g.getVisualization();
		assertEquals("[n3, sub2]", labels(vis, new AndFilter(new IsNodeFilter(), new IsGraphMember(subRow))));
		assertEquals("[l, sub, sub2]", labels(vis, new OrFilter(new IsLoopFilter(), new IsSubgraphFilter())));
		// NotFilter only negates, so edges, which are no subgraphs, are selected as well as the
		// plain nodes.
		assertEquals("[e1, e2, l, n1, n2, n3, n4]", labels(vis, new NotFilter(new IsSubgraphFilter())));
		// Subgraphs are nodes too, so for them both sides hold and Xor drops them, leaving the
		// plain nodes.
		assertEquals("[n1, n2, n3, n4]", labels(vis, new XorFilter(new IsNodeFilter(), new IsSubgraphFilter())));
		// Eq holds where both sides agree: on edges both are false, on subgraphs both are true.
		assertEquals("[e1, e2, l, sub, sub2]", labels(vis, new EqFilter(new IsNodeFilter(), new IsSubgraphFilter())));
		assertEquals("[]", labels(vis, new ConstFilter(false)));
		// Names nest as each filter's generated name, and ConstFilter(true) prints as "true".
		assertEquals("And([IsNode(), Or([IsLoop(), true])])",
				new AndFilter(new IsNodeFilter(), new OrFilter(new IsLoopFilter(), new ConstFilter(true))).toString());
	}

	public void testPreLayoutFilterKeepsItemsOutOfTheView() {
		// The filter drops the tall-arrow edges e2 and l from the view's visualization, while
		// every node and subgraph stays.
		g.setPreLayoutFilter(new NotFilter(new HasArrowTypeFilter(EdgeArrowType.ARROW_TALL)));
		Visualization vis = g.getView(true).getVisualization();
		assertEquals("[e1, n1, n2, n3, n4, sub, sub2]", labels(vis, new ConstFilter(true)));
		g.clearPreLayoutFilter();
		// After clearing, a view fetched again shows the two dropped edges once more.
		assertEquals("[e1, e2, l, n1, n2, n3, n4, sub, sub2]", labels(g.getView(true).getVisualization(), new ConstFilter(true)));
	}
}
