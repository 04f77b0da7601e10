/*
 * Each run stretches the first item of the selection group to cover the part of the display now
 * visible. It converts the visible rectangle's top-left and bottom-right corners from screen to
 * absolute coordinates, then revalidates the item's bounds.
 */
package de.landalia.core.internal;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

import prefuse.Display;
import prefuse.action.Action;
import prefuse.visual.VisualItem;

public class UpdateSelectionAction extends Action {

	protected Point p = new Point();
	protected Display view;
	
	public UpdateSelectionAction(Display view) {
		this.view = view;
		m_vis = view.getVisualization();
	}
	
	public void run(double frac) {
		// The selection group must hold at least one tuple; only the first one is updated.
		VisualItem it = (VisualItem)m_vis.getGroup(ExtGraph.SELECTION).tuples().next();
		Rectangle2D rect = view.getVisibleRect();
		
		if (rect == null) {
			return;
		}
		
		p.setLocation(rect.getX(), rect.getY());
		// p serves as both source and target of the conversion, so it is reset before each corner.
		view.getAbsoluteCoordinate(p, p);
		it.setX(p.getX());
		it.setY(p.getY());
		
		p.setLocation(rect.getMaxX(), rect.getMaxY());
		view.getAbsoluteCoordinate(p, p);
		it.setDouble(VisualItem.X2, p.getX());
		it.setDouble(VisualItem.Y2, p.getY());
		
		it.setValidated(false);
		it.validateBounds();
	}
}
