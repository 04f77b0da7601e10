/*
 * Round trips graphs through GraphML with GRootGraph's saveGraph and loadGraph, over byte streams
 * and over an in-memory IFile. assertSameTable compares saved and loaded tables cell by cell,
 * skips the columns left out of the file, and expects the stroke rebuilt from the saved width.
 * Further tests save a graph with a deleted node and check that edges and parent links still point
 * at the right nodes, load a marker-mode edge between two nodes, and expect DataIOException for a
 * cut-off document and for a file that does not exist yet.
 */
package junit;

import de.landalia.core.GRootGraph;
import de.landalia.core.GView;
import de.landalia.samples.RandomSubgraphDesign;
import de.landalia.ui.TextNode;

import java.awt.BasicStroke;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

import prefuse.data.Edge;
import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.data.Table;
import prefuse.data.io.DataIOException;

public class GraphMLTest extends TestCase {
	// the columns GraphML cannot hold
	private static final List<String> NOT_SAVED = Arrays.asList("landalia.script", "landalia.stroke", "landalia.view");

	private static Graph graph(GRootGraph g) {
		return (Graph) g.getVisualization().getSourceData("graph");
	}

	private static void assertSameTable(Table saved, Table loaded) {
		assertEquals(saved.getRowCount(), loaded.getRowCount());
		for (int c = 0; c < saved.getColumnCount(); c++) {
			String name = saved.getColumnName(c);
			for (int row = 0; row < saved.getRowCount(); row++) {
				if (name.equals("landalia.stroke")) {
					// The stroke is not written, yet the loaded one must equal a BasicStroke of
					// the saved stroke width, so loading rebuilds it from that width.
					assertEquals(new BasicStroke(saved.getFloat(row, "landalia.strokewidth")), loaded.get(row, name));
				} else if (!NOT_SAVED.contains(name)) {
					// The message names column and row, so a failure points at the differing cell.
					assertEquals(name + " of row " + row, saved.get(row, name), loaded.get(row, name));
				}
			}
		}
	}

	public void testStreamRoundTripShowsTheSameGraph() throws Exception {
		GRootGraph g = new GRootGraph();
		new RandomSubgraphDesign(g).getGraph();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		g.saveGraph(out);

		GRootGraph loaded = new GRootGraph();
		// The view exists before loading, so after rebuildGraph it must use the newly read graph
		// object itself as its source data.
		GView view = loaded.getView(true);
		loaded.loadGraph(new ByteArrayInputStream(out.toByteArray()));
		Graph read = graph(loaded);
		assertTrue(read.isDirected());
		assertSameTable(graph(g).getNodeTable(), read.getNodeTable());
		assertSameTable(graph(g).getEdgeTable(), read.getEdgeTable());
		view.rebuildGraph();
		assertSame(read, view.getVisualization().getSourceData("graph"));
	}

	private static Graph roundTrip(GRootGraph g) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		g.saveGraph(out);
		GRootGraph loaded = new GRootGraph();
		loaded.loadGraph(new ByteArrayInputStream(out.toByteArray()));
		return graph(loaded);
	}

	public void testEdgesAndMembersKeepTheirNodesAfterADeletedNode() throws Exception {
		GRootGraph g = new GRootGraph();
		g.addNode();
		TextNode b = g.addNode();
		b.setLabel("b");
		TextNode c = g.addNode();
		c.setLabel("c");
		g.addEdge(b, c);
		g.addSubgraph().addNode().setLabel("member");
		// Removing node 0 leaves row 0 empty: b, c, the subgraph and member sit in rows 1 to 4 and
		// come back as 0 to 3, so the edge ends and member's parent row must be renumbered too,
		// the parent from 3 to 2, or they would point one node off.
		graph(g).removeNode(0);

		Graph read = roundTrip(g);
		Edge e = read.getEdge(0);
		assertEquals("b", e.getSourceNode().getString("landalia.label"));
		assertEquals("c", e.getTargetNode().getString("landalia.label"));
		Node member = read.getNode(3);
		assertEquals("member", member.getString("landalia.label"));
		assertTrue(read.getNode(member.getInt("landalia.parentNode")).getBoolean("landalia.isSubgraph"));
	}

	public void testEdgeWithAMarkerModeBetweenTwoNodesLoads() throws Exception {
		GRootGraph g = new GRootGraph();
		g.addEdge(g.addNode(), g.addNode());
		// Mode 1 is what a start marker loop carries; set on an edge between two different nodes,
		// it must still load as a plain single edge, index 0 of 1.
		graph(g).getEdge(0).setInt("landalia.edge_mode", 1);
		Edge e = roundTrip(g).getEdge(0);
		assertEquals(0, e.getInt("landalia.mult_index"));
		assertEquals(1, e.getInt("landalia.mult_count"));
	}

	public void testMalformedFileGivesDataIOException() {
		try {
			// The document is cut off inside an attribute, so parsing fails.
			new GRootGraph().loadGraph(new ByteArrayInputStream("<graphml><node id=".getBytes()));
			fail();
		} catch (DataIOException e) {
		}
	}

	// an IFile in memory; getContents fails until the file exists
	private static IFile file(final ByteArrayOutputStream contents, final boolean[] exists) {
		// Only exists, getName, getContents, create and setContents are answered; any other IFile
		// method throws UnsupportedOperationException, so a save or load that calls one fails the
		// test.
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
						String name = m.getName();
						if (name.equals("exists")) return exists[0];
						if (name.equals("getName")) return "test.graphml";
						if (name.equals("getContents")) {
							if (!exists[0]) throw new CoreException(new Status(IStatus.ERROR, "test", "no file"));
							return new ByteArrayInputStream(contents.toByteArray());
						}
						// create is accepted only while the file is absent and setContents only
						// once it exists; a call in the wrong state falls through to the
						// exception.
						if (name.equals("create") && !exists[0] || name.equals("setContents") && exists[0]) {
							exists[0] = true;
							// Reset so a second save replaces the contents rather than appending
							// to them.
							contents.reset();
							((InputStream) args[0]).transferTo(contents);
							return null;
						}
						throw new UnsupportedOperationException(name);
					}
				});
	}

	public void testIFileSaveAndLoad() throws Exception {
		boolean[] exists = { false };
		ByteArrayOutputStream contents = new ByteArrayOutputStream();
		IFile f = file(contents, exists);
		GRootGraph loaded = new GRootGraph();
		try {
			// The file does not exist yet, so loading must fail with DataIOException.
			loaded.loadGraph(f, new NullProgressMonitor());
			fail();
		} catch (DataIOException e) {
		}

		GRootGraph g = new GRootGraph();
		g.addNode().setLabel("first");
		// The first save creates the file and the second overwrites it, so the loaded table must
		// hold both nodes.
		g.saveGraph(f, new NullProgressMonitor());
		g.addNode().setLabel("second");
		g.saveGraph(f, new NullProgressMonitor());
		loaded.loadGraph(f, new NullProgressMonitor());
		assertSameTable(graph(g).getNodeTable(), graph(loaded).getNodeTable());
	}
}
