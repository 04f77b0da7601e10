package de.landalia.core;

import de.landalia.core.internal.ExtGraph;
import de.landalia.core.internal.UpdateSelectionAction;
import de.landalia.core.internal.ZoomToFitAction;
import de.landalia.core.internal.controls.OverviewControl;
import de.landalia.core.internal.layout.GSubgraphItemSorter;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.controls.Control;
import prefuse.data.expression.OrPredicate;
import prefuse.data.expression.Predicate;
import prefuse.visual.expression.InGroupPredicate;
import prefuse.visual.VisualItem;

/**
 * Overview of a GView: the whole graph with a rectangle over the part that
 * the view shows. As a control of the view, the rectangle follows when the
 * view is panned, zoomed or dragged.
 */
public class GViewOutline extends Display implements Control {
	private static final long serialVersionUID = 1L;

	protected GView view;
	protected boolean enabled = true;

	public GViewOutline(Visualization vis, GView view) {
		super(vis);
		this.view = view;
		setSize(300, 300);
		setHighQuality(true);
		setItemSorter(new GSubgraphItemSorter(true));
		addControlListener(new OverviewControl(this, view));
	}

	/**
	 * Moves the rectangle over the part of the graph the view shows.
	 */
	public void updateSelection() {
		new UpdateSelectionAction(view).run(0);
		repaint();
	}

	/**
	 * Fits the whole graph into the outline.
	 */
	public void zoomToFit() {
		new ZoomToFitAction(m_vis, this).run(0);
		updateSelection();
	}

	/**
	 * Shows the items of the given predicate, and the selection rectangle.
	 */
	@Override
	public synchronized void setPredicate(Predicate p) {
		super.setPredicate(p == null ? null : new OrPredicate(p, new InGroupPredicate(ExtGraph.SELECTION)));
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// the view's events that move what it shows
	public void mouseDragged(MouseEvent e) {
		updateSelection();
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		updateSelection();
	}

	public void itemDragged(VisualItem item, MouseEvent e) {
		updateSelection();
	}

	public void itemWheelMoved(VisualItem item, MouseWheelEvent e) {
		updateSelection();
	}

	public void itemMoved(VisualItem item, MouseEvent e) {}
	public void itemClicked(VisualItem item, MouseEvent e) {}
	public void itemPressed(VisualItem item, MouseEvent e) {}
	public void itemReleased(VisualItem item, MouseEvent e) {}
	public void itemEntered(VisualItem item, MouseEvent e) {}
	public void itemExited(VisualItem item, MouseEvent e) {}
	public void itemKeyPressed(VisualItem item, KeyEvent e) {}
	public void itemKeyReleased(VisualItem item, KeyEvent e) {}
	public void itemKeyTyped(VisualItem item, KeyEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
}
