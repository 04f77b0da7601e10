package de.landalia.core;

import de.landalia.core.internal.ZoomToFitAction;
import de.landalia.core.internal.controls.BackgroundPopupControl;
import de.landalia.core.internal.controls.EdgePopupControl;
import de.landalia.core.internal.controls.ExtendedWheelZoomControl;
import de.landalia.core.internal.controls.HoverControl;
import de.landalia.core.internal.controls.NodePopupControl;
import de.landalia.core.internal.controls.SubgraphDragControl;
import de.landalia.core.internal.layout.GSubgraphItemSorter;
import de.landalia.ui.RootGraph;
import de.landalia.ui.filter.Filter;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.LinkedList;
import java.util.List;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.Action;
import prefuse.action.RepaintAction;
import prefuse.activity.Activity;
import prefuse.activity.ActivityAdapter;
import prefuse.controls.PanControl;
import prefuse.data.expression.AndPredicate;
import prefuse.data.expression.BooleanLiteral;
import prefuse.data.expression.Predicate;
import prefuse.util.display.PaintListener;
import prefuse.visual.expression.InGroupPredicate;
import prefuse.visual.expression.VisiblePredicate;

/**
 * Display bound to a GRootGraph's visualization, with an optional outline view that is kept in
 * step with this view's predicate, zoom and controls.
 */
public class GView extends Display {
	private static final long serialVersionUID = 1L;
	private boolean standalone = false;
	/**
	 * Stays true until the view first gains focus; until then every resize zooms to fit,
	 * afterwards a resize only updates the outline selection.
	 */
	private boolean isStartPhase = true;
	private double zoomConstant = 0.3;
	public static final double MIN_SCALE = 0.0010;
    public static final double MAX_SCALE = 1000.00;

	private Point m_point = new Point();
	private int paintCount = 0;
	/**
	 * With a limit of 1, only the first paint triggers the hidden layout; the next paint removes
	 * the listener.
	 */
	private final int MAX_PAINT_COUNT = 1;

	protected GRootGraph g;
	protected GViewOutline outline;
	protected List<Filter> postLayoutFilterList = new LinkedList<Filter>();
	protected List<Filter> preLayoutFilterList = new LinkedList<Filter>();

	public GView(GRootGraph g, boolean standalone) {
		this.g = g;
		this.standalone = standalone;

		setVisualization(g.getVisualization());

		addPaintListener(new PaintListener (){
			public void postPaint(Display d, Graphics2D g) {
			}

			public void prePaint(Display d, Graphics2D g) {
				paintCount++;
				// The first paint gives paintCount 1, which is within the limit; any later paint
				// drops this listener, so the layout runs at most once from here.
				if(d.getBounds()!=null && paintCount <= MAX_PAINT_COUNT){
					layoutAndFitGraphNoRepaint();
				} else {
					d.removePaintListener(this);
				}
			}
		});

		setHighQuality(true);
		setItemSorter(new GSubgraphItemSorter(false));
		// No outline exists yet, so this sets only this view's predicate.
		setPredicate(new BooleanLiteral(true));
		addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent arg0) {
				isStartPhase = false;
			}
			public void focusLost(FocusEvent arg0) {}
		});

		addComponentListener(new ComponentAdapter(){
			@Override
			public void componentResized(ComponentEvent e) {
				if(isStartPhase){
					zoomToFit();
				} else {
					if(outline!=null){
						outline.updateSelection();
					}
				}
			}
		});

		setFocusable(true);

		addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				// Taking focus on a click ends the start phase (see the focus listener).
				requestFocus();
			}
		});
	}

	/**
	 * Set graph view to display.
	 */
	@Override
	public void setVisualization(Visualization vis) {
		super.setVisualization(vis);

		// Clearing first lets rebuildGraph call this again without stacking duplicate controls;
		// the outline is re-added below because it is a control listener too.
		m_controls.clear();

		addControlListener(new SubgraphDragControl(vis));
		addControlListener(new EdgePopupControl());
		addControlListener(new NodePopupControl(vis));
		addControlListener(new BackgroundPopupControl(this, standalone));
		addControlListener(new ExtendedWheelZoomControl());
		addControlListener(new PanControl());
		addControlListener(new HoverControl());

		if (hasOutline()) {
			addControlListener(outline);
		}
	}

	/**
	 * Start the layout action.
	 * Zooms to fit when layout has finished.
	 */
	public void layoutAndFitGraph() {
		Action a = new ZoomToFitAction(m_vis, this);
		// Fitting waits for the "layout" action, so it uses the final item positions; repaint and
		// the outline fit follow in that order.
		a.runAfter(getVisualization().getAction("layout"));

		Action repaint = new RepaintAction(m_vis);
		repaint.runAfter(a);
		repaint.addActivityListener(new ActivityAdapter(){
			@Override
			public void activityFinished(Activity a) {
				if (outline != null) {
					outline.zoomToFit();
				}
			}
		});
		getVisualization().getAction("layout").run();
	}

	/**
	 * Lays out and fits the graph while hiding all items; the previous
	 * predicates are restored once the repaint has finished.
	 */
	public void layoutAndFitGraphNoRepaint() {
		// Items are hidden with a false predicate while layout and fit run, so intermediate
		// positions are not drawn; both predicates are restored once the repaint finishes.
		final Predicate p = getPredicate();
		Predicate op = null;

		if (outline != null) {
			op = outline.getPredicate();
			// The outline's predicate is saved here because setPredicate below passes the false
			// predicate on to the outline as well.
			outline.setPredicate(new BooleanLiteral(false));
		}

		final Predicate op2 = op;

		setPredicate(new BooleanLiteral(false));
		Action a = new ZoomToFitAction(m_vis, this);
		a.runAfter(getVisualization().getAction("layout"));
		Action repaint = new RepaintAction(m_vis);
		repaint.runAfter(a);
		repaint.addActivityListener(new ActivityAdapter(){
			@Override
			public void activityFinished(Activity a) {
				if (outline != null) {
					if (op2 != null) {
						outline.setPredicate(op2);
					}

					outline.zoomToFit();
				}

				// Restoring through setPredicate also passes p to the outline again.
				setPredicate(p);
			}
		});
		getVisualization().getAction("layout").run();
	}

	/**
	 * Start the layout action.
	 */
	public void layoutGraph(){
		getVisualization().getAction("layout").run();
	}

	/**
	 * Set the predicate for this view: each item which conforms this predicate
	 * will be drawn.
	 */
	public synchronized void setPredicate(Predicate p) {
		// -> call the outlines view call too!
		if (outline != null) {
			// The outline gets the predicate before it is combined with the "graph" group below.
			outline.setPredicate(p);
		}

		if (p == null) {
			// paint every group => set predicate to visible!
			m_predicate.set(VisiblePredicate.TRUE);
		} else {
			// clear old predicate (if there is any)
			// and set the new predicate (and logically add 'visible')
			// Predicate setting has to be logically connected to the graph (and not "NullGroupPredicate").
			p = new AndPredicate(p, new InGroupPredicate("graph"));
			m_predicate.set(new Predicate[] { p, VisiblePredicate.TRUE });
		}
	}

	/**
	 * With no root graph, a new empty list is returned each time, so anything added to it is lost.
	 */
	public List<Filter> getPostLayoutFilterList() {
		if(g==null){
			return new LinkedList<Filter>();
		} else {
			return g.getPostLayoutFilterList();
		}
	}

	public List<Filter> getPreLayoutFilterList(){
		if(g==null){
			return new LinkedList<Filter>();
		} else {
			return g.getPreLayoutFilterList();
		}
	}


	/**
	 * Do export to svg.
	 */
	public void exportToSVG(String filename) throws IOException {
		try (OutputStream out = new FileOutputStream(new File(filename))) {
			exportToSVG(out);
		}
	}

	/**
	 * Do export to svg.
	 */
	public void exportToSVG(OutputStream out)  throws 	SVGGraphics2DIOException, 
														UnsupportedEncodingException, 
														FileNotFoundException {
		// Enable CSS styling.
		DOMImplementation domImpl = SVGDOMImplementation.getDOMImplementation();
		String svgNS = "http://www.w3.org/2000/svg";
		
		Document document = domImpl.createDocument(svgNS, "svg", null);
		SVGGraphics2D svgGenerator = new SVGGraphics2D(document);

		// Both locks are held so running actions cannot change items mid-paint; damageReport marks
		// the whole display, so the SVG holds every item, not only a damaged region.
		synchronized (m_vis) {
			synchronized (this) {
				damageReport();
				printComponent(svgGenerator);
			}
		}

		boolean useCSS = true;
		// The SVG is written as UTF-8 with style attributes emitted as CSS.
		Writer outw = new OutputStreamWriter(out, "UTF-8");
		svgGenerator.stream(outw, useCSS);
	}

	/**
	 * Do export to image.
	 */
	public void exportToImage(String filename) throws IOException {
		try (OutputStream out = new FileOutputStream(new File(filename))) {
			exportToImage(out);
		}
	}

	/**
	 * Do export to image. Writes an output in the standard png file format.
	 */
	public void exportToImage(OutputStream out) throws FileNotFoundException {
		// Rendered at four times the display size, e.g. an 800x600 view gives a 3200x2400 PNG.
		double scale = 4.00;
		String format = "png";

		saveImage(out, format, scale);
	}

	/**
	 * Zoom the graph view to match the given panel size.
	 */
	public void zoomToFit() {
		// Unlike layoutAndFitGraph, this only fits the current positions and runs no layout.
		Action a = new ZoomToFitAction(m_vis, this);

		Action repaint = new RepaintAction(m_vis);
		repaint.runAfter(a);
		repaint.addActivityListener(new ActivityAdapter(){
			@Override
			public void activityFinished(Activity a) {
				if (outline != null) {
					outline.zoomToFit();
				}
			}
		});

		// run the zoom to fit action
		a.run();
	}

	/**
	 * Zooms in on the current view
	 */
	public void zoomIn() {
		// The limit is checked before zooming, so one step can pass it, e.g. scale 900 zoomed by
		// 1.3 gives 1170.
		if (getScale() >= MAX_SCALE) {
			return;
		}

		// Zoom is centred on the middle of the view.
		m_point.x = getWidth() / 2;
		m_point.y = getHeight() / 2;
		zoom(m_point, 1 + zoomConstant);

		if (outline != null) {
			outline.updateSelection();
		} else {
			new RepaintAction(m_vis).run();
		}
	}

	/**
	 * Zooms out on the current view
	 */
	public void zoomOut() {
		if (getScale() <= MIN_SCALE) {
			return;
		}

		m_point.x = getWidth() / 2;
		m_point.y = getHeight() / 2;
		// Dividing by 1.3 undoes one zoomIn step, so in then out returns to the same scale.
		zoom(m_point, 1 / (1 + zoomConstant));

		if (outline != null) {
			outline.updateSelection();
		} else {
			new RepaintAction(m_vis).run();
		}
	}

	/**
	 * Returns the graph view's (single!) outline view 
	 * and opens a new one if there is no one.
	 */
	public GViewOutline getOutline()
	{
		// Created at most once; registering it as a control listener lets it follow interactions
		// in this view.
		if (outline == null) {
			outline = new GViewOutline(m_vis, this);
			addControlListener(outline);
		}

		return outline;
	}

	/**
	 * Returns true if there exists an outline for this graph view.
	 */
	public boolean hasOutline() {
		if (outline != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the root graph, this view is bind to.
	 */
	public RootGraph getRootGraph() {
		return g;
	}

	/**
	 * Rebuilds the graph view by reconnecting it with its root graph.
	 * This operation is costly and should be as little called as possible.
	 */
	public void rebuildGraph() {
		// Fetches the visualization again, since the root graph may hold a new one.
		Visualization vis = g.getVisualization();

		setVisualization(vis);

		if (outline != null) {
			outline.setVisualization(vis);
		}

		layoutAndFitGraph();
	}
}
