/*
 * Zooms and pans a display so that every item matching a predicate fits inside it, with a margin.
 * run joins the matching items' bounds into one box, grows it by BORDER on each side, then scales
 * the display to the tighter of the two axis ratios and centres the box. Without an explicit
 * filter, the action takes the visible items of the graph group.
 */
package de.landalia.core.internal;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.Action;
import prefuse.data.expression.AndPredicate;
import prefuse.data.expression.Predicate;
import prefuse.util.GraphicsLib;
import prefuse.visual.VisualItem;
import prefuse.visual.expression.InGroupPredicate;
import prefuse.visual.expression.VisiblePredicate;

public class ZoomToFitAction extends Action {
	protected Display d;
	protected final int BORDER = 50;
	protected Predicate filter;
	
	
	public ZoomToFitAction(Visualization vis, Display d) {
		this.m_vis = vis;
		this.d = d;
	
		this.filter = new AndPredicate(new InGroupPredicate(ExtGraph.GRAPH), VisiblePredicate.TRUE);
	}
	
	public ZoomToFitAction(Visualization vis, Display d, Predicate filter) {
		this.m_vis = vis;
		this.d = d;
	
		this.filter = filter;
	}	
	
	/**
	 * Starts from the first item's bounds and unions in each further item. When nothing matches,
	 * the result is an empty rectangle at the origin.
	 */
	public Rectangle2D getBounds(Predicate filter) {
		Rectangle2D r;
		Iterator iter = m_vis.items(filter);
		r = new Rectangle2D.Double();
		
		if (iter.hasNext()) {
            VisualItem item = (VisualItem) iter.next();
            r.setRect(item.getBounds());
        }
        while (iter.hasNext()) {
            VisualItem item = (VisualItem) iter.next();
            Rectangle2D.union(item.getBounds(), r, r);
        }

        return r;
	}
	
	
	protected static void fitViewToBounds(Display display,
			Rectangle2D bounds)
	{
		// An empty or NaN box gives no usable scale, so the view is left as it is.
		if (bounds.isEmpty()) {
			return;
		}
		
		// make sure bounds aren't NaN
		if (Double.isNaN(bounds.getX()) || 
			Double.isNaN(bounds.getY()) ||
			Double.isNaN(bounds.getWidth()) ||
			Double.isNaN(bounds.getHeight()))
		{
			return;
		}
		
		double wd = display.getWidth(), hd = display.getHeight();
		double wb = bounds.getWidth(), hb = bounds.getHeight();
		// The smaller ratio makes both axes fit. For example, a display of 800x600 and a box of
		// 400x200 give min(2.0, 3.0) = 2.0.
		double scale = Math.min(wd/wb, hd/hb);
		
		// Resetting to the identity first makes the zoom below absolute rather than added to the
		// current zoom.
		try {
			display.setTransform(new AffineTransform());
		} catch ( NoninvertibleTransformException e ) {
			throw new Error("identity noninvertible");
		}
		
		double xb = bounds.getX(), yb = bounds.getY();
		// Zooms about the display centre, then pans so the box centre sits at that point.
		display.zoomAbs(new Point2D.Double(wd/2, hd/2), scale);
		display.panToAbs(new Point2D.Double(xb+wb/2, yb+hb/2));
	}
	
	
	public void run(double frac) {
		Rectangle2D bounds;
				
		bounds = getBounds(filter);
		GraphicsLib.expand(bounds, BORDER);
		fitViewToBounds(d, bounds);
	}
}
