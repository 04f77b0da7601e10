package de.landalia.core.internal.layout;

import de.landalia.core.eclipse.GMonitor;
import de.landalia.core.internal.ExtGraph;

import java.util.Iterator;
import java.util.Random;

import prefuse.action.layout.graph.ForceDirectedLayout;
import prefuse.data.tuple.TupleSet;
import prefuse.util.force.DragForce;
import prefuse.util.force.ForceItem;
import prefuse.util.force.ForceSimulator;
import prefuse.visual.VisualItem;

/**
 * Force layout of the visible nodes that keeps them from overlapping by
 * their bounds, stored by GSubgraphLayout under LAYOUT_BOUNDS. It starts from
 * the positions it finds and reports each step to a GMonitor.
 */
public class GForceLayout extends ForceDirectedLayout {

	// steps of one run; GSubgraphLayout budgets one more for each (sub)graph
	public static final int STEPS = 350;
	// first time step of the annealing; longer ones fling touching nodes far apart
	public static final long FIRST_STEP = 200L;

	protected GMonitor monitor;
	protected Random rand = new Random();

	public GForceLayout(GMonitor monitor) {
		super(ExtGraph.GRAPH, new ForceSimulator(), false, true);
		getForceSimulator().addForce(new GNotOverlappingForce(rand));
		getForceSimulator().addForce(new DragForce());
		this.monitor = monitor;
	}

	@Override
	public void run(double frac) {
		ForceSimulator fsim = getForceSimulator();
		fsim.clear();
		initSimulator(fsim);
		long timestep = FIRST_STEP;
		for (int i = 0; i < STEPS; i++) {
			// anneal the time step
			timestep *= (1.0 - i / (double) STEPS);
			fsim.runSimulator(timestep + 50);
			if (monitor.worked(1)) {
				break;
			}
		}
		Iterator iter = m_vis.visibleItems(m_nodeGroup);
		while (iter.hasNext()) {
			VisualItem item = (VisualItem) iter.next();
			ForceItem fitem = (ForceItem) item.get(FORCEITEM);
			setX(item, referrer, fitem.location[0]);
			setY(item, referrer, fitem.location[1]);
		}
	}

	/**
	 * Loads the simulator with the visible nodes at their current positions,
	 * each location carrying the node's bounds.
	 */
	@Override
	protected void initSimulator(ForceSimulator fsim) {
		TupleSet ts = m_vis.getGroup(m_nodeGroup);
		try {
			ts.addColumns(FORCEITEM_SCHEMA);
		} catch (IllegalArgumentException iae) {
		}
		Iterator iter = m_vis.visibleItems(m_nodeGroup);
		while (iter.hasNext()) {
			VisualItem item = (VisualItem) iter.next();
			ForceItem fitem = (ForceItem) item.get(FORCEITEM);
			GBoundPosition pos = (GBoundPosition) item.get(GSubgraphLayout.LAYOUT_BOUNDS);
			// a jitter below one pixel parts nodes that stand on the same point
			fitem.location = new float[] {
					(float) item.getX() + rand.nextFloat() - 0.5f,
					(float) item.getY() + rand.nextFloat() - 0.5f,
					pos.minX, pos.minY, pos.maxX, pos.maxY };
			fitem.velocity[0] = fitem.velocity[1] = 0;
			fsim.addItem(fitem);
		}
	}
}
