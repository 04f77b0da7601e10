/*
 * Marks nodes and edges under the pointer as hovered through their "landalia.is_hover" field and
 * then repaints. Node and edge hovering can be switched off separately. When edge hovering is on,
 * entering or leaving a subgraph node also flags every item of that subgraph, nested levels
 * included, and every edge attached to those nodes, so the whole group highlights together.
 * itemExited mirrors itemEntered with false.
 */
package de.landalia.core.internal.controls;

import de.landalia.ui.filter.IsGraphMemberRecursive;

import java.awt.event.MouseEvent;
import java.util.Iterator;

import prefuse.Visualization;
import prefuse.controls.ControlAdapter;
import prefuse.data.Edge;
import prefuse.data.Node;
import prefuse.data.Tuple;
import prefuse.visual.EdgeItem;
import prefuse.visual.NodeItem;
import prefuse.visual.VisualItem;

public class HoverControl extends ControlAdapter {
	
	private boolean hoverNodes = true;
	private boolean hoverEdges = true;
	
	public HoverControl() {}
	
	public HoverControl(boolean hoverNodes, boolean hoverEdges) {
		this.hoverNodes = hoverNodes;
		this.hoverEdges = hoverEdges;
	}
	
	protected void setSubgraphHover(VisualItem item, boolean isHover) {
		Visualization vis = item.getVisualization();
		// Only items with an integer parentNode field get subgraph flagging; for other items the
		// caller still flags the item itself.
		if(!item.canGetInt("landalia.parentNode")) return;
		Iterator<VisualItem> it = vis.items( new IsGraphMemberRecursive(item.getRow()) );
		while(it.hasNext()) {
			VisualItem iitem = it.next();
			Tuple src = iitem.getSourceTuple();
			// The flag is written on the source tuple rather than the visual item, and tuples
			// without the field are skipped.
			if(src.canSetBoolean("landalia.is_hover"))
				src.setBoolean("landalia.is_hover", isHover);
			if(src instanceof Node) {
				Node nitem = (Node) src;
				Iterator<Edge> it2 = nitem.edges();
				while(it2.hasNext()) {
					// Edges are written without the canSetBoolean check used above.
					it2.next().setBoolean("landalia.is_hover", isHover);
				}
			}
		}
	}

	public void itemEntered(VisualItem item, MouseEvent e) {
		if(!item.canGet("landalia.is_hover", boolean.class))
			return;
		if(item instanceof NodeItem && !hoverNodes) return;
		if(item instanceof EdgeItem && !hoverEdges) return;
		// Subgraph flagging depends on hoverEdges, not hoverNodes, although it flags member nodes
		// as well.
		if(hoverEdges && item instanceof NodeItem && item.canGetBoolean("landalia.isSubgraph") && item.getBoolean("landalia.isSubgraph"))
			setSubgraphHover(item, true);
		item.setBoolean("landalia.is_hover", true);
		item.getVisualization().repaint();	
	}
	
	public void itemExited(VisualItem item, MouseEvent e) {
		if(!item.canGet("landalia.is_hover", boolean.class))
			return;
		if(item instanceof NodeItem && !hoverNodes) return;
		if(item instanceof EdgeItem && !hoverEdges) return;
		if(hoverEdges && item instanceof NodeItem && item.canGetBoolean("landalia.isSubgraph") && item.getBoolean("landalia.isSubgraph"))
			setSubgraphHover(item, false);
		item.setBoolean("landalia.is_hover", false);
		item.getVisualization().repaint();	
	}	
}
