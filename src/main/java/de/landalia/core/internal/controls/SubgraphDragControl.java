/*
 * Moves nodes by left-button mouse drags in the display's absolute coordinates. A press stores its
 * point in down. Each later drag measures the shift from down to the current point in temp, moves
 * the node by it, and moves the subgraph's members by the same shift when the node is flagged as a
 * subgraph. It then resets down, which is why a press must come before the drags.
 */
package de.landalia.core.internal.controls;

import de.landalia.ui.filter.IsGraphMemberRecursive;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.controls.ControlAdapter;
import prefuse.util.PrefuseLib;
import prefuse.visual.NodeItem;
import prefuse.visual.VisualItem;

/**
 * Drags the node under the mouse; a dragged subgraph takes all its members
 * along.
 */
public class SubgraphDragControl extends ControlAdapter {

	protected Visualization m_vis;
	protected Point2D down = new Point2D.Double();
	protected Point2D temp = new Point2D.Double();

	public SubgraphDragControl(Visualization vis) {
		m_vis = vis;
	}

	@Override
	public void itemPressed(VisualItem item, MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) return;
		((Display) e.getComponent()).getAbsoluteCoordinate(e.getPoint(), down);
	}

	@Override
	public void itemDragged(VisualItem item, MouseEvent e) {
		// Edges and other non-node items are not moved.
		if (!SwingUtilities.isLeftMouseButton(e) || !(item instanceof NodeItem)) return;
		((Display) e.getComponent()).getAbsoluteCoordinate(e.getPoint(), temp);
		double dx = temp.getX() - down.getX();
		double dy = temp.getY() - down.getY();
		move(item, dx, dy);
		if (item.getBoolean("landalia.isSubgraph")) {
			// Items matched for the subgraph's row move by the same delta, keeping their layout
			// inside it.
			Iterator<VisualItem> members = m_vis.items(new IsGraphMemberRecursive(item.getRow()));
			while (members.hasNext()) {
				move(members.next(), dx, dy);
			}
		}
		// Each event then moves only by the distance since the previous one: with a press at
		// (10,10) and drags to (15,10) and (18,10), the moves are 5 and then 3, not 5 and then 8.
		down.setLocation(temp);
		// the subgraph boxes follow their members
		m_vis.invalidateAll();
		m_vis.repaint();
	}

	protected void move(VisualItem item, double dx, double dy) {
		PrefuseLib.setX(item, null, item.getX() + dx);
		PrefuseLib.setY(item, null, item.getY() + dy);
	}
}
