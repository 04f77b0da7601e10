/*
 * Offers a "folded" checkbox for node items that collapses or expands a subgraph node. Toggling
 * rewrites the node's folded flag and render flags and hides or shows its members recursively. It
 * then recomputes edge visibility from the endpoint nodes, clears the "landalia.view" value and
 * refits the outline.
 */
package de.landalia.core.internal.controls;

import de.landalia.core.GView;
import de.landalia.ui.filter.IsFoldedFilter;
import de.landalia.ui.filter.IsGraphMember;
import de.landalia.ui.filter.IsSubgraphFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import prefuse.Visualization;
import prefuse.data.expression.Predicate;
import prefuse.visual.EdgeItem;
import prefuse.visual.NodeItem;
import prefuse.visual.VisualItem;

public class NodePopupControl extends PopupControl {

	Visualization m_vis;
	
	public NodePopupControl(Visualization m_vis) {
		this.m_vis = m_vis;
	}
	
	@Override
	protected JPopupMenu initMenu(VisualItem item) {
		JPopupMenu popmenu = new JPopupMenu();
		JCheckBoxMenuItem mfolded = new JCheckBoxMenuItem("folded");
		// Opening the menu on a node without a boolean folded field fails with an unchecked
		// exception.
		if(!item.canGetBoolean("landalia.folded")) throw new RuntimeException("field folded not found");
		mfolded.setSelected(item.getBoolean("landalia.folded"));
		mfolded.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean folded = !item.getBoolean("landalia.folded"); 
				if(folded ) {
					// When folding, the node moves to the centre of its current bounds. For
					// example, bounds x=10 and width=80 give x=50, so the collapsed node sits
					// where the expanded group was.
					Rectangle2D bounds = item.getBounds();
					double meanX = bounds.getX() + bounds.getWidth() / 2.;
					double meanY = bounds.getY() + bounds.getHeight() / 2.;
					item.setX(meanX);
					item.setY(meanY);
				}
				item.setBoolean("landalia.folded", folded);
				// Sets the lowest bit of the render flags and keeps the other bits.
				item.setInt("landalia.render_flags", item.getInt("landalia.render_flags") | 1);
				setMembersVisible(item.getRow(), !folded, m_vis);
				// Must run after setMembersVisible, because it derives each edge's visibility from
				// the visibility its endpoints now have.
				correctEdgesVisibility(m_vis);
				item.set("landalia.view", null);
				mfolded.setSelected(folded);
				m_vis.invalidateAll();
				if(m_vis.getDisplayCount() > 0 && m_vis.getDisplay(0) instanceof GView) {
					GView view = (GView) m_vis.getDisplay(0);
					// Only the first display is checked; if it is a GView, its outline is refitted
					// to the changed graph.
					view.getOutline().zoomToFit();
				}
				item.getVisualization().repaint();				
			}
		});		
		popmenu.add(mfolded);
		
		

		return popmenu;
	}

	private static Predicate foldedPred = new IsFoldedFilter();
	private static Predicate subgraphPred = new IsSubgraphFilter();
	
	public static void setMembersVisible(int masterNodeID, boolean visible, Visualization m_vis) {
		Predicate subGraphMember = new IsGraphMember(masterNodeID);
		Iterator<VisualItem> nodes = m_vis.items(subGraphMember);
		while(nodes.hasNext()) {
			VisualItem node = nodes.next();
			// A nested subgraph's members are shown only if the outer subgraph is shown and the
			// nested one is not folded. For example, unfolding A whose member B is folded shows B
			// but keeps B's members hidden, while folding A hides all levels.
			if(subGraphMember.getBoolean(node)) {
				node.setVisible(visible);
				if(subgraphPred.getBoolean(node)) 
					setMembersVisible(node.getRow(), visible && !foldedPred.getBoolean(node),m_vis);
				
			}
		}
	}
	
	public static void correctEdgesVisibility(Visualization m_vis) {
		Iterator<VisualItem> edges = m_vis.items("graph.edges");
		while(edges.hasNext()) {
			VisualItem aitem = edges.next();
			if(!(aitem instanceof EdgeItem)) continue;
			EdgeItem edge = (EdgeItem) aitem;
			NodeItem n1 = edge.getSourceItem();
			NodeItem n2 = edge.getTargetItem();
			// An edge is shown only when both endpoint nodes are visible, so edges into a folded
			// subgraph disappear.
			edge.setVisible(n1.isVisible() && n2.isVisible());
		}		
	}

	@Override
	protected boolean showPopup(VisualItem item) {
		return item instanceof NodeItem;
	}
	
}
