/*
 * Adds ten nodes that cover most node shapes, several fill colours and awkward label cases. The
 * cases are folded and unfolded nodes, HTML and plain labels, empty, null, very long and many-line
 * labels. Each node except n0 gets its own design, fetched from the graph's default and then
 * changed before the node is added.
 */
package de.landalia.samples;

import de.landalia.ui.GraphFactory;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeShape;
import de.landalia.ui.RootGraph;
import de.landalia.ui.TextNode;

import java.awt.Color;

public class DesignCoverGraph extends GGraphFactory {

	public DesignCoverGraph(GraphFactory factory) {
		super(factory);
	}
	public DesignCoverGraph(RootGraph g) {
		super(g);
	}

	@Override
	public RootGraph getGraph() {
		TextNode n0 = g.addNode();
		// n0 keeps the default design and is folded before its label is set.
		n0.setFolded(true);
		n0.setLabel("Hallo");
		
		NodeDesign nd1 = g.getDefaultNodeDesign();
		nd1.setFillColor(Color.BLUE);
		nd1.setShape(NodeShape.CIRCLE);
		TextNode n1 = g.addNode(nd1);
		// A complete HTML fragment with bold text.
		n1.setHTML("<html><b>Fett</b></html>");		// HTML Formatierung testen.
		
		NodeDesign nd2 = g.getDefaultNodeDesign();
		nd2.setFillColor(Color.RED);
		nd2.setShape(NodeShape.CIRCLE_DOUBLE);
		TextNode n2 = g.addNode(nd2);
		n2.setFolded(false);
		// Only an opening html tag, with no content and no closing tag.
		n2.setHTML("<html>");
		
		NodeDesign nd3 = g.getDefaultNodeDesign();
		nd3.setFillColor(Color.RED);
		nd3.setShape(NodeShape.CIRCLE_DOUBLE);
		TextNode n3 = g.addNode(nd3);
		// Both the label and the HTML text are set to empty strings.
		n3.setLabel("");
		n3.setHTML("");
		
		NodeDesign nd4 = g.getDefaultNodeDesign();
		nd4.setFillColor(Color.RED);
		nd4.setShape(NodeShape.ELLIPSE);
		TextNode n4 = g.addNode(nd4);
		// n4 gets neither label nor HTML, only folding.
		n4.setFolded(true);
		
		NodeDesign nd5 = g.getDefaultNodeDesign();
		nd5.setFillColor(Color.RED);
		nd5.setShape(NodeShape.RECTANGLE); 
		TextNode n5 = g.addNode(nd5);
		n5.setLabel("test");
		
		NodeDesign nd6 = g.getDefaultNodeDesign();
		nd6.setFillColor(Color.GREEN);
		nd6.setShape(NodeShape.RECTANGLE_DOUBLE);
		TextNode n6 = g.addNode(nd6);
		// A null label combined with folding.
		n6.setLabel(null);
		n6.setFolded(true);
		
		NodeDesign nd7 = g.getDefaultNodeDesign();
		nd7.setFillColor(Color.GREEN);
		nd7.setShape(NodeShape.ROUNDRECTANGLE_DOUBLE);
		TextNode n7 = g.addNode(nd7);
		// A single-line label much wider than any node shape.
		n7.setLabel("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		n7.setFolded(true);
		
		NodeDesign nd8 = g.getDefaultNodeDesign();
		nd8.setFillColor(Color.GREEN);
		nd8.setShape(NodeShape.ROUNDRECTANGLE);
		TextNode n8 = g.addNode(nd8);
		n8.setFolded(true);
		// On this node folding comes before the label is set, the reverse order of n7.
		n8.setLabel("aa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\n");
		
		NodeDesign nd9 = g.getDefaultNodeDesign();
		nd9.setFillColor(Color.GREEN);
		nd9.setShape(NodeShape.ELLIPSE_DOUBLE);
		TextNode n9 = g.addNode(nd9);
		n9.setLabel("aa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\n");
		// n9 receives the same many-line text as both label and HTML. The HTML text carries no
		// html tags.
		n9.setHTML("aa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\naa\n");
		
		return(g);
	}

}
