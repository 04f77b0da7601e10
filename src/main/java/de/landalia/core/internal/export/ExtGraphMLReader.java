/*
 * Parses GraphML through a SAX handler that adds each ExtGraph column the file's keys lack before
 * the tables are built. After parsing, an undirected graph is rebuilt as directed over the same
 * tables. Each row's stroke is then rebuilt from its stroke width, and ExtGraph corrects the edge
 * counts. Any failure reaches the caller as a DataIOException. The IFile overload reads the file's
 * contents inside a one-unit monitor task.
 */
package de.landalia.core.internal.export;

import de.landalia.core.internal.ExtGraph;

import java.awt.BasicStroke;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.SAXException;

import prefuse.data.Graph;
import prefuse.data.Schema;
import prefuse.data.Table;
import prefuse.data.io.DataIOException;
import prefuse.data.io.GraphMLReader;
import prefuse.util.collections.IntIterator;

/**
 * Reads GraphML into a directed graph with all of ExtGraph's columns.
 */
public class ExtGraphMLReader extends GraphMLReader {

	/**
	 * GraphML handler that adds the ExtGraph columns the file lacks, with
	 * their defaults.
	 */
	protected static class ExtGraphMLHandler extends GraphMLHandler {
		@Override
		protected void schemaCheck() {
			// m_nodes is still null before the tables exist, so the merge runs only once, ahead of
			// super building the tables from m_nsch and m_esch.
			if (m_nodes == null) {
				Schema ns = new Schema();
				Schema es = new Schema();
				try {
					ExtGraph.initTables(ns, es);
				} catch (Exception e) {
					error(e);
				}
				addMissing(m_nsch, ns);
				addMissing(m_esch, es);
			}
			super.schemaCheck();
		}

		@Override
		public void endDocument() throws SAXException {
			// a graph without nodes and edges still gets its tables
			schemaCheck();
			super.endDocument();
		}

		protected static void addMissing(Schema to, Schema from) {
			for (int i = 0; i < from.getColumnCount(); i++) {
				// A column the file already declares keeps the file's type and default.
				if (to.getColumnIndex(from.getColumnName(i)) < 0) {
					to.addColumn(from.getColumnName(i), from.getColumnType(i), from.getDefault(i));
				}
			}
		}
	}

	@Override
	public Graph readGraph(InputStream is) throws DataIOException {
		try {
			ExtGraphMLHandler handler = new ExtGraphMLHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
			Graph g = handler.getGraph();
			if (!g.isDirected()) {
				// The same node and edge tables are reused; only the directed flag changes.
				g = new Graph(g.getNodeTable(), g.getEdgeTable(), true);
			}
			restoreStrokes(g.getNodeTable());
			restoreStrokes(g.getEdgeTable());
			ExtGraph.correctEdgeCounts(g);
			return g;
		} catch (Exception e) {
			throw new DataIOException(e);
		}
	}

	public Graph readGraph(IFile file, IProgressMonitor monitor) throws DataIOException {
		monitor.beginTask(file.getName(), 1);
		try {
			// CoreException from reading the contents is wrapped like the parse errors, and done()
			// is called on success and on failure.
			return readGraph(file.getContents());
		} catch (CoreException e) {
			throw new DataIOException(e);
		} finally {
			monitor.done();
		}
	}

	// the renderers use the stroke, which GraphML does not hold: build it from the width
	protected static void restoreStrokes(Table t) {
		IntIterator rows = t.rows();
		while (rows.hasNext()) {
			int row = rows.nextInt();
			// Each row's existing stroke is replaced.
			t.set(row, ExtGraph.STROKE, new BasicStroke(t.getFloat(row, ExtGraph.STROKE_WIDTH)));
		}
	}
}
