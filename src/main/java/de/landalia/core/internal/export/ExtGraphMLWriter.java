package de.landalia.core.internal.export;

import de.landalia.core.internal.ExtGraph;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import prefuse.data.Graph;
import prefuse.data.Table;
import prefuse.data.expression.BooleanLiteral;
import prefuse.data.io.DataIOException;
import prefuse.data.io.GraphMLWriter;
import prefuse.util.collections.IntIterator;

/**
 * Writes an ExtGraph as GraphML, leaving out the columns whose types GraphML
 * cannot hold (scripts, strokes and views).
 */
public class ExtGraphMLWriter extends GraphMLWriter {

	// the column types GraphML can hold
	protected static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(
			int.class, long.class, float.class, double.class, boolean.class, String.class);

	@Override
	public void writeGraph(Graph graph, OutputStream os) throws DataIOException {
		// the tables are copied before any renumbering, so the graph being written keeps its own
		// row numbers
		Table nodes = writable(graph.getNodeTable());
		Table edges = writable(graph.getEdgeTable());
		// the copy numbers the nodes without the gaps of deleted ones: renumber the rows that refer to them
		int[] rows = new int[graph.getNodeTable().getMaximumRow() + 1];
		IntIterator it = graph.getNodeTable().rows();
		for (int i = 0; it.hasNext(); i++) {
			// e.g. live rows 0, 2 and 3 with row 1 deleted give rows[2] = 1 and rows[3] = 2;
			// rows[1] is never read for a live edge
			rows[it.nextInt()] = i;
		}
		for (int i = 0; i < edges.getRowCount(); i++) {
			edges.setInt(i, graph.getEdgeSourceField(), rows[edges.getInt(i, graph.getEdgeSourceField())]);
			edges.setInt(i, graph.getEdgeTargetField(), rows[edges.getInt(i, graph.getEdgeTargetField())]);
		}
		for (int i = 0; i < nodes.getRowCount(); i++) {
			int parent = nodes.getInt(i, ExtGraph.PARENT_NODE);
			// a negative parent points at no row and is written unchanged; rows[] would not accept
			// it as an index
			nodes.setInt(i, ExtGraph.PARENT_NODE, parent < 0 ? parent : rows[parent]);
		}
		// the written graph is built on the renumbered copies, so ids in the file run 0..n-1 with
		// no gaps
		super.writeGraph(new Graph(nodes, edges, graph.isDirected()), os);
	}

	public void writeGraph(Graph graph, IFile file, IProgressMonitor monitor) throws DataIOException {
		// the whole document is built in memory first, so if writing fails the file is left
		// untouched
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeGraph(graph, out);
		InputStream in = new ByteArrayInputStream(out.toByteArray());
		try {
			if (file.exists()) {
				// create fails on an existing file, so an existing file has its contents replaced
				// instead, forced and with history kept
				file.setContents(in, true, true, monitor);
			} else {
				file.create(in, true, monitor);
			}
		} catch (CoreException e) {
			// callers see a single exception type for both write and workspace failures
			throw new DataIOException(e);
		}
	}

	// a copy of the table, rows in order, with the columns GraphML can hold
	protected static Table writable(Table t) {
		Table copy = t.select(BooleanLiteral.TRUE, null);
		for (int i = 0; i < t.getColumnCount(); i++) {
			// only the exact types in TYPES pass, so a column of any other class, such as a
			// stroke, is dropped
			if (!TYPES.contains(t.getColumnType(i))) {
				copy.removeColumn(t.getColumnName(i));
			}
		}
		return copy;
	}
}
