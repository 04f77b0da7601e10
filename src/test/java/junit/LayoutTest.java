/*
 * Lays out the FirstGraph sample in a 700 by 800 view and checks the result: no two nodes of the
 * same parent overlap, and each subgraph's box holds its members. Other tests check that
 * layoutGraph fails without a view, and that a progress monitor reporting cancelled stops the
 * layout early. tearDown clears the progress runner set by the cancel test.
 */
package junit;

import de.landalia.core.GRootGraph;
import de.landalia.core.GScriptFactory;
import de.landalia.core.GView;
import de.landalia.core.eclipse.EclipseUI;
import de.landalia.core.eclipse.ProgressMonitorManager;
import de.landalia.core.eclipse.ProgressRunner;
import de.landalia.samples.FirstGraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

import org.eclipse.core.runtime.jobs.Job;

import prefuse.activity.Activity;
import prefuse.activity.ActivityAdapter;
import prefuse.visual.VisualItem;

public class LayoutTest extends TestCase {

	private static GView view(GRootGraph g) {
		FirstGraph first = new FirstGraph(g);
		first.setScriptFactory(new GScriptFactory());
		first.getGraph();
		GView view = g.getView(true);
		view.setSize(700, 800);
		return view;
	}

	private static List<VisualItem> nodes(GView view) {
		List<VisualItem> l = new ArrayList<VisualItem>();
		Iterator<VisualItem> it = view.getVisualization().visibleItems("graph.nodes");
		while (it.hasNext()) {
			l.add(it.next());
		}
		return l;
	}

	protected void tearDown() {
		EclipseUI.setProgressRunner(null);
	}

	public void testLayoutGraphKeepsNodesApart() throws Exception {
		GRootGraph g = new GRootGraph();
		GView view = view(g);
		final CountDownLatch done = new CountDownLatch(1);
		// The latch opens when the "layout" action reports it has finished; the await below allows
		// at most 30 seconds.
		view.getVisualization().getAction("layout").addActivityListener(new ActivityAdapter() {
			public void activityFinished(Activity a) {
				done.countDown();
			}
		});
		g.layoutGraph();
		assertTrue(done.await(30, TimeUnit.SECONDS));

		List<VisualItem> nodes = nodes(view);
		assertEquals(13, nodes.size());
		for (VisualItem a : nodes) {
			for (VisualItem b : nodes) {
				int parent = a.getInt("landalia.parentNode");
				// Only nodes with the same parent must stay apart; a member and its subgraph may
				// overlap, as the subgraph's box must hold it.
				if (a != b && parent == b.getInt("landalia.parentNode")) {
					assertFalse(a.getBounds().intersects(b.getBounds()));
				}
				if (a.getRow() == b.getInt("landalia.parentNode")) {
					// a subgraph's box holds its members
					assertTrue(a.getBounds().contains(b.getBounds()));
				}
			}
		}
	}

	public void testLayoutNeedsAView() {
		try {
			new GRootGraph().layoutGraph();
			fail();
		} catch (Exception e) {
		}
	}

	public void testCancelledMonitorStopsLayout() {
		final int[] worked = new int[1];
		EclipseUI.setProgressRunner(new ProgressRunner() {
			public ProgressMonitorManager getProgressMonitorManager(String name) {
				// This manager counts the work reported but always says cancelled, and
				// GForceLayout leaves its step loop as soon as monitor.worked(1) returns true.
				return new ProgressMonitorManager(Job.getJobManager(), name) {
					public void beginTask(String taskName, int totalWork) {}
					public void worked(int work) {
						worked[0] += work;
					}
					public boolean isCanceled() {
						return true;
					}
				};
			}
		});
		GView view = view(new GRootGraph());
		// The action is run directly on this thread, so worked holds its final count when the
		// assertion runs.
		view.getVisualization().getAction("layout").run(0);
		// every (sub)graph is given 351 steps; a cancelled layout stops at the first
		assertTrue(worked[0] < 10);
	}
}
