/*
 * Keeps a top-level graph and builds prefuse visualizations and views over it. Each loadGraph call
 * swaps the inherited graph field for one read with ExtGraphMLReader, and each saveGraph call
 * writes the current one with ExtGraphMLWriter. getVisualization adds the graph under the group
 * "graph", filtered by the current pre-layout filter. It then installs the renderer rules, a
 * one-row "selection" table and a "layout" action list. getView remembers the newest view, and
 * layoutGraph passes to that view, so it throws until a view has been made.
 */
package de.landalia.core;

import de.landalia.core.internal.ExtGraph;
import de.landalia.core.internal.export.ExtGraphMLReader;
import de.landalia.core.internal.export.ExtGraphMLWriter;
import de.landalia.core.internal.layout.GSubgraphLayout;
import de.landalia.core.internal.render.GEdgeRenderer;
import de.landalia.core.internal.render.GNodeRenderer;
import de.landalia.core.internal.render.GRectangleRenderer;
import de.landalia.core.internal.render.GSubgraphRenderer;
import de.landalia.ui.RootGraph;
import de.landalia.ui.filter.ConstFilter;
import de.landalia.ui.filter.Filter;
import de.landalia.ui.filter.IsSubgraphFilter;

import java.awt.BasicStroke;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

import prefuse.Visualization;
import prefuse.action.Action;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.data.expression.AndPredicate;
import prefuse.data.expression.NotPredicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.data.io.DataIOException;
import prefuse.data.tuple.TupleManager;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.NullRenderer;
import prefuse.render.RendererFactory;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.expression.InGroupPredicate;
import prefuse.visual.tuple.TableVisualItem;

public class GRootGraph extends GGraph implements RootGraph {

	protected String name;

	protected List<Filter> postLayoutFilterList;

	protected List<Filter> preLayoutFilterList;

	/**
	 * getVisualization reads this at call time, so a new filter only affects visualizations built
	 * afterwards; clearPreLayoutFilter puts back the constructor's ConstFilter(true).
	 */
	protected Filter preLayoutFilter;

	/**
	 * These three constants style the single item that addSelectionTable creates.
	 */
	protected static final int SELECTION_BOX_FILL_COLOR = 0x880000CC;

	protected static final int SELECTION_BOX_STROKE_COLOR = 0x88000066;

	protected static final float SELECTION_BOX_STROKE_WIDTH = 5;

	public GRootGraph() {
		super();

		name = "untitled";
		postLayoutFilterList = new LinkedList<Filter>();
		preLayoutFilterList = new LinkedList<Filter>();
		preLayoutFilter = new ConstFilter(true);
		ExpressionParser.disable_tracing();
		// Any failure while making the empty graph is rethrown as an Error without its cause, so
		// the constructor declares no checked exception.
		try {
			graph = new ExtGraph();
		} catch (Exception e) {
			throw new Error("Cannot instantiate graph");
		}
	}

	public List<Filter> getPostLayoutFilterList() {
		return postLayoutFilterList;
	}

	public List<Filter> getPreLayoutFilterList() {
		return preLayoutFilterList;
	}

	public void setPreLayoutFilter(Filter filter) {
		preLayoutFilter = filter;
	}

	public void clearPreLayoutFilter() {
		preLayoutFilter = new ConstFilter(true);
	}

	/**
	 * Every loadGraph overload replaces graph outright; visualizations and views built before the
	 * call are not rebuilt here.
	 */
	public void loadGraph(String file) throws DataIOException {
		ExtGraphMLReader reader = new ExtGraphMLReader();
		graph = reader.readGraph(file);
	}

	public void loadGraph(InputStream in) throws DataIOException {
		ExtGraphMLReader reader = new ExtGraphMLReader();
		graph = reader.readGraph(in);
	}

	public void loadGraph(InputStream in, IProgressMonitor monitor)
			throws DataIOException {
		ExtGraphMLReader reader = new ExtGraphMLReader();
		graph = reader.readGraph(in);
	}

	public void loadGraph(IFile file, IProgressMonitor monitor)
			throws DataIOException {
		ExtGraphMLReader reader = new ExtGraphMLReader();
		graph = reader.readGraph(file, monitor);
	}

	public void saveGraph(String file) throws DataIOException {
		ExtGraphMLWriter writer = new ExtGraphMLWriter();
		writer.writeGraph(graph, file);
	}

	public void saveGraph(OutputStream out) throws DataIOException {
		ExtGraphMLWriter writer = new ExtGraphMLWriter();
		writer.writeGraph(graph, out);
	}

	public void saveGraph(IFile file, IProgressMonitor monitor)
			throws DataIOException {
		ExtGraphMLWriter writer = new ExtGraphMLWriter();
		writer.writeGraph(graph, file, monitor);

	}

	/**
	 * DefaultRendererFactory tries its rules in the order they were added and uses the first
	 * match, with NullRenderer for anything left over. The subgraph rule therefore comes before
	 * the node rule, and the node rule also excludes subgraphs explicitly. The group names
	 * "graph.nodes" and "graph.edges" only match because getVisualization registers the graph as
	 * "graph".
	 */
	protected RendererFactory getRendererFactory(Visualization vis) {
		DefaultRendererFactory drf = new DefaultRendererFactory();
		drf.setDefaultRenderer(new NullRenderer());
		drf.add(new InGroupPredicate("selection"), new GRectangleRenderer());
		drf.add(new IsSubgraphFilter(), new GSubgraphRenderer(this, vis));
		drf.add(new AndPredicate(new InGroupPredicate("graph.nodes"),
				new NotPredicate(new IsSubgraphFilter())),
				new GNodeRenderer(this));
		drf.add(new InGroupPredicate("graph.edges"), new GEdgeRenderer(this));
		return drf;
	}

	/**
	 * Builds the "selection" group as a table with extra X2/Y2 columns for the far corner. Its one
	 * item starts as the box from (1,1) to (200,101), is visible and is not interactive.
	 */
	public void addSelectionTable(Visualization m_vis) {
		VisualTable tab = new VisualTable(m_vis, "selection",
				VisualItem.SCHEMA, TableVisualItem.class);
		tab.setTupleManager(new TupleManager(tab, null, TableVisualItem.class));
		tab.addColumn(VisualItem.X2, double.class, 0);
		tab.addColumn(VisualItem.Y2, double.class, 0);

		// The row is added before the table is registered with the visualization, and it is styled
		// afterwards through the item.
		VisualItem it = tab.addItem();
		m_vis.addTable(tab);
		it.setX(1);
		it.setY(1);
		it.setDouble(VisualItem.X2, 200);
		it.setDouble(VisualItem.Y2, 101);
		it.setVisible(true);
		it.setInteractive(false);
		it.setFillColor(SELECTION_BOX_FILL_COLOR);
		BasicStroke stroke = new BasicStroke(SELECTION_BOX_STROKE_WIDTH);
		it.setStroke(stroke);
		it.setStrokeColor(SELECTION_BOX_STROKE_COLOR);
	}

	public Visualization getVisualization() {
		// Every call builds a new Visualization, so separate views never share visual state.
		Visualization m_vis = new Visualization();
		VisualGraph vg = m_vis.addGraph("graph", graph, preLayoutFilter);

		// The renderer factory gets this visualization because GSubgraphRenderer is constructed
		// with it.
		m_vis.setRendererFactory(getRendererFactory(m_vis));
		addSelectionTable(m_vis);
		// NOTE: The Action for layouting has to have the name "layout".
		ActionList layout = new ActionList();
		Action subgraphLayouter = new GSubgraphLayout(vg);
		layout.add(subgraphLayouter);
		layout.add(new RepaintAction());
		m_vis.putAction("layout", layout);
		return m_vis;
	}

	/**
	 * Package-private, and overwritten by every getView call, so only the newest view is used for
	 * layoutGraph.
	 */
	GView m_lastGview;

	public GView getView(boolean standalone) {
		GView view = new GView(this, standalone);
		m_lastGview = view;
		return view;
	}

	public GView getView() {
		return getView(false);
	}

	public GView getLastView() {
		return m_lastGview;
	}

	public void layoutGraph() throws Exception {
		if (m_lastGview != null) {
			m_lastGview.layoutGraph();
		} else {
			throw new Exception(
					"Layouting without visible view isn't possible");
		}
	}

	/**
	 * GSubgraph reports its own node's row here, but the root reports the fixed
	 * ExtGraph.MasterNodeParentRow.
	 */
	@Override
	protected int getRow() {
		return ExtGraph.MasterNodeParentRow;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
