/*
 * Lays out a graph whose nodes may be nested subgraphs, working from the innermost subgraphs
 * outward. For each graph level, members are isolated by hiding all other items. A tree pre-layout
 * runs on the first run only, then a force layout, and the contents of each moved subgraph node
 * are shifted by the same offset. Progress is reported to a monitor sized from the number of
 * subgraph nodes.
 */
package de.landalia.core.internal.layout;

import de.landalia.core.eclipse.GMonitor;
import de.landalia.core.internal.ExtGraph;
import de.landalia.core.internal.controls.NodePopupControl;
import de.landalia.ui.filter.IsFoldedFilter;
import de.landalia.ui.filter.IsGraphMember;
import de.landalia.ui.filter.IsSubgraphFilter;
import de.landalia.ui.filter.NotFilter;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import prefuse.action.layout.Layout;
import prefuse.action.layout.graph.NodeLinkTreeLayout;
import prefuse.data.Schema;
import prefuse.data.expression.AndPredicate;
import prefuse.data.expression.Predicate;
import prefuse.data.tuple.TupleSet;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;

/**
 * Layout capable of laying out graphs containing subgraphs.
 * 
 */
public class GSubgraphLayout extends Layout {

	protected VisualGraph m_vg;

	protected Layout subLayout;
	protected Layout subPreLayout;

	/**
	 * Starts true so the tree pre-layout runs only during the first complete run; run clears it
	 * afterwards.
	 */
	protected boolean firstRun;
	private Predicate unfoldedSubgraphPred = new AndPredicate(new IsSubgraphFilter(), new NotFilter(new IsFoldedFilter()));
	private Predicate foldedSubgraphPred = new AndPredicate(new IsSubgraphFilter(), new IsFoldedFilter());
	private Predicate subgraphPred = new IsSubgraphFilter();
	private GMonitor gMonitor = null;

	/**
	 * @param vg
	 *            the visual graph to layout
	 */
	public GSubgraphLayout(VisualGraph vg) {
		super("graph.nodes");

		m_vg = vg;

		firstRun = true;
	}
	
	@Override
	public void run(double frac) {
		// Holding the visualization's lock keeps other threads from changing item positions or
		// visibility during the layout passes.
		synchronized (m_vis) {

			try {
				int stepCount = 3;

				// Starts at 1 to count the outer graph. With two subgraph nodes it becomes 3, so
				// the monitor expects 3 + 3 * (GForceLayout.STEPS + 1) units of work.
				int subCount = 1;
				gMonitor = new GMonitor();

				{
					Iterator<VisualItem> nodes;
					nodes = m_vis.items(m_group);
					while (nodes.hasNext()) {
						VisualItem node = nodes.next();
						if (subgraphPred.getBoolean(node)) {
							++subCount;
						}
					}
					stepCount += subCount * (GForceLayout.STEPS + 1);
					gMonitor.beginTask("Layouting Graph ...", stepCount);

				}

				subLayout = new GForceLayout(gMonitor);
				subLayout.setVisualization(m_vis);

				gMonitor.worked(1);

				subPreLayout = new NodeLinkTreeLayout("graph");
				subPreLayout.setVisualization(m_vis);

				gMonitor.worked(1);

				TupleSet ts = m_vis.getGroup(m_group);
				if (ts == null) {
					gMonitor.done();
					return;
				}

				// Write default columns to tupleset
				try {
					// Any IllegalArgumentException from adding the column is swallowed, so the run
					// continues with the existing table.
					ts.addColumns(LAYOUT_BOUNDS_SCHEMA);
				} catch (IllegalArgumentException iae) {
				}

				Iterator<VisualItem> nodes;
				nodes = m_vis.items(m_group);
				if (!nodes.hasNext()) {
					gMonitor.done();
					return;
				}

				// Every item was made visible while the levels were laid out. Members of folded
				// subgraphs are hidden again here, and edge visibility is then recomputed to
				// match.
				calcSubLayout(ExtGraph.MasterNodeParentRow); //Calc Layout of the outer Graph and all arbitrary containing subgraphs

				nodes = m_vis.items(m_group);
				while (nodes.hasNext()) {
					VisualItem node = nodes.next();
					node.setVisible(true);
				}

				this.firstRun = false;

				nodes = m_vis.items(m_group);
				while (nodes.hasNext()) {
					VisualItem item = nodes.next();

					if (foldedSubgraphPred.getBoolean(item)) {
						NodePopupControl.setMembersVisible(item.getRow(), false, m_vis);
					}
				}
				NodePopupControl.correctEdgesVisibility(m_vis);

				m_vis.invalidateAll();
				gMonitor.worked(1);

			} catch (Exception e) {
				// Wraps checked exceptions. The finally block still closes the monitor on every
				// path, including the early returns.
				throw new RuntimeException(e);
			} finally {
				gMonitor.done();
			}
		}
	}

	/**
	 * Recursion comes first, so nested unfolded subgraphs are laid out before the level that
	 * contains them.
	 */
	private void calcSubLayout(int masterNodeID) {
		
		Predicate subGraphMember = new IsGraphMember(masterNodeID);

		double duration=0;
		int memberCount = 0;
		int nodeCount = 0;

		Iterator<VisualItem> nodes = m_vis.items(m_group);
		if (!nodes.hasNext()) { return; }

		while (nodes.hasNext()) {
			VisualItem node = nodes.next();
			if (subGraphMember.getBoolean(node)) {
				if (unfoldedSubgraphPred.getBoolean(node))
					calcSubLayout(node.getRow());
				++memberCount;
			}
			++nodeCount;
		}

		// When the monitor's worked call returns true, this level is abandoned before any position
		// changes.
		if(gMonitor.worked(1))
			return;
		
		// Positions are indexed by iteration order, so every later pass relies on items()
		// returning the same order.
		double[] oldX = new double[nodeCount];
		double[] oldY = new double[nodeCount];

		nodeCount = 0;
		nodes = m_vis.items(m_group);
		while (nodes.hasNext()) {
			VisualItem node = nodes.next();
			oldX[nodeCount] = node.getX();
			oldY[nodeCount] = node.getY();
			++nodeCount;

			node.setVisible(true);
		}
		m_vis.invalidateAll();

		nodes = m_vis.items(m_group);
		while (nodes.hasNext()) {
			VisualItem node = nodes.next();
			if (subGraphMember.getBoolean(node)) {
				Rectangle2D b = node.getBounds();
				GBoundPosition pos = new GBoundPosition();
				// Bounds are stored relative to the node's position. For a node at x=50 with
				// bounds x=40 and width 30, minX=-10 and maxX=20.
				pos.minX = (float) (b.getX() - node.getX());
				pos.minY = (float) (b.getY() - node.getY());
				pos.maxX = (float) (b.getWidth() + b.getX() - node.getX());
				pos.maxY = (float) (b.getHeight() + b.getY() - node.getY());
				node.set(LAYOUT_BOUNDS, pos);
			}

		}
		nodes = m_vis.items(m_group);
		while (nodes.hasNext()) {
			VisualItem node = nodes.next();
			// Only this level's members stay visible while the two layouts run.
			node.setVisible(subGraphMember.getBoolean(node));

		}

		// run preLayout first
		if (subPreLayout != null && this.firstRun)
			subPreLayout.run(duration);

		// Run the actual Layout
		subLayout.run(duration);

		nodeCount = 0;

		nodes = m_vis.items(m_group);
		while (nodes.hasNext()) {
			VisualItem node = nodes.next();
			// For each member subgraph node, its contents are shifted by the offset the node moved
			// during layout, so nested members travel with it.
			if (subGraphMember.getBoolean(node) && subgraphPred.getBoolean(node))
				moveSubNodes(node.getRow(), node.getX() - oldX[nodeCount], node.getY() - oldY[nodeCount]);

			++nodeCount;
			node.setVisible(true);
		}
		m_vis.invalidateAll();

		nodes = m_vis.items(m_group);
		while (nodes.hasNext()) {
			VisualItem node = nodes.next();
			// Each subgraph node is re-centred on its bounds, which can change after its members
			// moved.
			if (subgraphPred.getBoolean(node)) {

				Rectangle2D bounds = node.getBounds();

				double meanX = bounds.getX() + bounds.getWidth() / 2.0;
				double meanY = bounds.getY() + bounds.getHeight() / 2.0;

				node.setX(meanX);
				node.setY(meanY);

			}
		}
	}

	/**
	 * Shifts every member of the given subgraph by (dx, dy). For members that are themselves
	 * subgraphs, it recurses so deeper levels move as well.
	 */
	private void moveSubNodes(int masterNodeID, double dx, double dy) {
		Predicate subGraphMember = new IsGraphMember(masterNodeID);

		Iterator<VisualItem> nodes = m_vis.items(m_group);
		while (nodes.hasNext()) {
			VisualItem node = nodes.next();
			if (subGraphMember.getBoolean(node)) {
				node.setX(node.getX() + dx);
				node.setY(node.getY() + dy);
				if (subgraphPred.getBoolean(node)) {
					moveSubNodes(node.getRow(), dx, dy);
				}
			}
		}
	}

	/**
	 * Column holding each node's bounds relative to its own position, as written by calcSubLayout.
	 */
	public final static String LAYOUT_BOUNDS = "_layout_Boundings";

	public static final Schema LAYOUT_BOUNDS_SCHEMA = new Schema();

	static {
		// A single column of GBoundPosition values, with null as the default.
		LAYOUT_BOUNDS_SCHEMA.addColumn(LAYOUT_BOUNDS, GBoundPosition.class, null);
	}
}
