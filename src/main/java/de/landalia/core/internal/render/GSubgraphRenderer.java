/*
 * Renders subgraph nodes so that, when expanded, the shape encloses the bounds of its visible
 * member nodes as well as the label. iterator yields the visible "graph.nodes" items matched by
 * IsGraphMember for the subgraph's row. computeInnerDimensions unions their bounds, enlarges the
 * inner box, and sets m_inner_dx and m_inner_dy, which the inherited getRawShape adds when placing
 * the frame.
 */
package de.landalia.core.internal.render;

import de.landalia.core.GRootGraph;
import de.landalia.core.PredicateIterator;
import de.landalia.ui.filter.IsGraphMember;
import de.landalia.ui.filter.IsSubgraphFilter;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import prefuse.Visualization;
import prefuse.data.expression.Predicate;
import prefuse.visual.NodeItem;
import prefuse.visual.VisualItem;

public class GSubgraphRenderer extends GNodeRenderer {

	public static final String POLYGON = VisualItem.POLYGON;

	public GSubgraphRenderer(GRootGraph graph, Visualization vis) {
		super(graph);
		m_vis = vis;
	}

	protected Predicate isSubgrPredicate = new IsSubgraphFilter(); 
	protected Visualization m_vis;

	/**
	 * Items that are not subgraph nodes get the empty iterator.
	 */
	public Iterator<VisualItem> iterator(VisualItem item) {
		if ((item instanceof NodeItem) && item.getBoolean("landalia.isSubgraph")) {
			
			Predicate subGraphMember = new IsGraphMember( item.getRow() );
			return new PredicateIterator<VisualItem>(
					m_vis.visibleItems("graph.nodes"), subGraphMember);
		}
		
		return nulliter;
	}

	protected void computeInnerDimensions(VisualItem item, String text) {

		if (!item.getBoolean("landalia.folded")) {
			Rectangle2D r = new Rectangle2D.Double();
			
			Iterator<VisualItem> iter = iterator(item);
			
			// special case for subgraph 
			if (iter.hasNext()) {
				VisualItem subitem = iter.next();
				// The first member's bounds are taken as stored; the remaining members are
				// validated before being unioned in.
				r.setRect(subitem.getBounds());

				// grow rect as necessary to fit all items
				while (iter.hasNext()) {
					subitem = iter.next();
					subitem.validateBounds();
					Rectangle2D rr = subitem.getBounds();
					Rectangle2D.union(rr, r, r);
				}
	
			} else {
				// A subgraph with no visible members gets a box of twice the padding anchored at
				// the item position.
				r.setRect(item.getX(), item.getY(), m_horizBorder*2, m_vertBorder*2);
			}
			
			super.computeInnerDimensions(item, text);
			m_inner_width = Math.max(m_inner_width, r.getWidth());
			double text_height = m_text_height;
			// An empty label contributes no height, so no label margin is added.
			if (text.compareTo("") == 0)
				text_height = 0;

			// Add two times vertical border for margin between children and border.
			// Found empirically:
			// TODO - find out how to get the real margin between children
			// and subgraph border.
			m_inner_dx = r.getX()+ r.getWidth()/2.0 - item.getX();
			if (text_height != 0) {
				// Label, members and a double-padding margin are stacked, and the centre moves up
				// to make room for the label. Example: members spanning y 50 to 150, item at y 90,
				// label height 20, padding 3: height 126 and dy = 100 - 90 - 13 = -3.
				m_inner_height = text_height + r.getHeight() + 2*m_vertBorder;
				m_inner_dy = r.getY()+ r.getHeight()/2.0 - item.getY() - (m_vertBorder*2.0+text_height) / 2.0;
			} else {
				m_inner_height = text_height + r.getHeight();
				m_inner_dy = r.getY()+ r.getHeight()/2.0 - item.getY();
			}
		} else {
			super.computeInnerDimensions(item, text);
		}
	}

	/**
	 * Shared empty iterator; next returns null instead of throwing, and remove does nothing.
	 */
	protected static final Iterator<VisualItem> nulliter = new Iterator<VisualItem>() { 
		public boolean hasNext() { return false; }
		public VisualItem next() { return null; }
		public void remove() { }
	};


}
