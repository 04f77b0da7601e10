package de.landalia.core.internal.render;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import prefuse.render.AbstractShapeRenderer;
import prefuse.visual.VisualItem;

/**
 * Renders a rectangle from the item's X, Y to its X2, Y2, filled and
 * stroked with the item's colours and stroke.
 */
public class GRectangleRenderer extends AbstractShapeRenderer {

	protected Rectangle2D m_rect = new Rectangle2D.Double();

	@Override
	protected Shape getRawShape(VisualItem item) {
		m_rect.setFrameFromDiagonal(item.getX(), item.getY(),
				item.getDouble(VisualItem.X2), item.getDouble(VisualItem.Y2));
		return m_rect;
	}
}
