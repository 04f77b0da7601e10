package de.landalia.core.internal.layout;

import de.landalia.core.internal.ExtGraph;

import prefuse.data.Node;
import prefuse.visual.DecoratorItem;
import prefuse.visual.EdgeItem;
import prefuse.visual.NodeItem;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;
import prefuse.visual.sort.ItemSorter;

/**
 * Item sorter that assigns z-order based first on whether an item is part
 * of the selection or not, then on its subgraph nesting depth and item type,
 * and finally on whether or not an item is hovered or highlighted.
 *
 */
public class GSubgraphItemSorter extends ItemSorter {

    /** Debug flag */
    static protected final boolean TEST_MODE = false;
    
    /** The edge priority */
    static protected final int EDGE=0;
    /** The node priority */
    static protected final int ITEM=1;
    /** The subgraph priority */
    static protected final int SUBGRAPH=2;
    /** The decorator priority */
    static protected final int DECORATOR=3;

    /**
     * Decides whether selected items sort to the top or the bottom.
     */
    protected boolean isOverview = false;
    
    /**
     * Create a new GSubgraphItemSorter.
     */
    public GSubgraphItemSorter(boolean isOverview) {
    	this.isOverview = isOverview;
    }
    
    protected int subgraphDepth(VisualItem item)
    {
        int depth = 0;
        
        if (item instanceof NodeItem)
        {
            VisualGraph vg = (VisualGraph) item.getVisualization()
                .getVisualGroup("graph");
            int parent_id = item.getInt("landalia.parentNode");
            Node n = (Node)item;
            // Walks the parent chain up to the outer graph, one level per step, so a top-level
            // node has depth 0. The chain must end at MasterNodeParentRow.
            while (parent_id != ExtGraph.MasterNodeParentRow) {
                n = vg.getNode(parent_id);
                parent_id = n.getInt("landalia.parentNode");
                ++depth;
            }
        }
        else if (item instanceof EdgeItem)
        {
            EdgeItem edge = (EdgeItem)item;
            int sourceDepth = subgraphDepth(edge.getSourceItem());
            int targetDepth = subgraphDepth(edge.getTargetItem());
            
            // An edge sorts at the depth of its deeper endpoint.
            depth = Math.max(sourceDepth, targetDepth);
        }
        
        return depth;
    }
    
    protected int subScore(VisualItem item)
    {
        // Plain nodes and anything not matched below get ITEM.
        int type = ITEM;
        if ( item instanceof EdgeItem ) {
            type = EDGE;
        } else if ( item instanceof NodeItem && (item.getBoolean("landalia.isSubgraph"))) {
            type = SUBGRAPH;
        } else if ( item instanceof DecoratorItem ) {
            type = DECORATOR;
        }
        
        return type;
    }
    
    /**
     * @see prefuse.visual.sort.ItemSorter#score(prefuse.visual.VisualItem)
     */
    public int score(VisualItem item) {
        //Selected Items go above everything in the overview, below everything otherwise
        if ( item.isInGroup("selection")) {
        	// Every unselected item scores at least 1 << 24, so 0 places selected items beneath
        	// all of them in the main view.
        	if(isOverview)
                return Integer.MAX_VALUE;
        	else
                return 0;
        }
        
        int score = 0;
        score += (1 << 24); // bring everything above unselected items
        // Depth dominates: (1 + depth) * 2^24, e.g. depth 2 gives 50,331,648. The int stays
        // positive only for depths up to 126.
        score *= 1 + subgraphDepth(item);
        // The addition binds tighter than the shift, so this is 1 << (15 + type): 32768 for edges
        // up to 262144 for decorators. Together with the hover and highlight bits this stays below
        // 1 << 24, so these bits only order items of equal depth.
        score += (1 << 15+subScore(item));
        if( item.isHover()) ///etwa den letzten interagierten
            score += (1 << 14);
        if ( item.isHighlighted() ) ///alle hervorgehobenen Items
            score += (1 << 13);
        
        return score;
    }
    
} // end of class GSubgraphItemSorter
