/*
 * Shows eight node designs side by side. Each design gets its own fill, stroke and text colour, a
 * stroke width and one of the eight shapes, and then carries one labelled, unfolded node. Node n1
 * is linked to every other node; two of these edges use a red edge design. n1 also gets three
 * self-loops.
 */
package de.landalia.samples;

import de.landalia.ui.EdgeDesign;
import de.landalia.ui.GraphFactory;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeShape;
import de.landalia.ui.RootGraph;
import de.landalia.ui.TextNode;

import java.awt.Color;

public class NodeDesignGraph extends GGraphFactory implements GraphFactory {

	
	public NodeDesignGraph(GraphFactory factory) {
		super(factory);
	}	
	public NodeDesignGraph(RootGraph g) {
		super(g);
	}
	
	@Override
	public RootGraph getGraph() {
		// All eight designs are fetched by separate calls before any of them is changed. Each
		// attribute is then set across all eight in turn.
		NodeDesign nd1 = g.getDefaultNodeDesign();
		NodeDesign nd2 = g.getDefaultNodeDesign();
		NodeDesign nd3 = g.getDefaultNodeDesign();
		NodeDesign nd4 = g.getDefaultNodeDesign();
		NodeDesign nd5 = g.getDefaultNodeDesign();
		NodeDesign nd6 = g.getDefaultNodeDesign();
		NodeDesign nd7 = g.getDefaultNodeDesign();
		NodeDesign nd8 = g.getDefaultNodeDesign();
		
		// This design is not stored back as the graph default. It only reaches the two edges that
		// receive it explicitly below.
		EdgeDesign ed1 = g.getDefaultEdgeDesign();
		ed1.setStrokeColor(new Color(255,0,0));

		
		// Fill colours run through cyan, red, orange, yellow, green, cyan again, blue and white.
		nd1.setFillColor(new Color(0,255,255));
		nd2.setFillColor(new Color(255,0,0));
		nd3.setFillColor(new Color(255,128,0));
		nd4.setFillColor(new Color(255,255,0));
		nd5.setFillColor(new Color(  0,255,0));
		nd6.setFillColor(new Color(  0,255,255));
		nd7.setFillColor(new Color(  0,  0,255));
		nd8.setFillColor(new Color(255,255,255));
		
		// Stroke and text colours are chosen per design so that each node contrasts with its
		// neighbours.
		nd1.setStrokeColor(new Color(255,128,128));
		nd2.setStrokeColor(new Color(128,255,128));
		nd3.setStrokeColor(new Color(128,128,255));
		nd4.setStrokeColor(new Color(128,128,128));
		nd5.setStrokeColor(new Color(  0,  0,  0));
		nd6.setStrokeColor(new Color(255,255,255));
		nd7.setStrokeColor(new Color(192,192,192));
		nd8.setStrokeColor(new Color( 64, 64, 64));
		nd1.setTextColor(new Color( 64, 64, 64));
		nd2.setTextColor(new Color(192,192,192));
		nd3.setTextColor(new Color(255,255,255));
		nd4.setTextColor(new Color(  0,  0,  0));
		nd5.setTextColor(new Color(128,128,128));
		nd6.setTextColor(new Color(128,128,255));
		nd7.setTextColor(new Color(128,255,128));
		nd8.setTextColor(new Color(255,128,128));
		
		// The width rises by 0.5 per design, 1.0 + 0.5*(i-1), from 1.0 for nd1 to 4.5 for nd8.
		nd1.setStrokeWidth(1.0f);
		nd2.setStrokeWidth(1.5f);
		nd3.setStrokeWidth(2.0f);
		nd4.setStrokeWidth(2.5f);
		nd5.setStrokeWidth(3.0f);
		nd6.setStrokeWidth(3.5f);
		nd7.setStrokeWidth(4.0f);
		nd8.setStrokeWidth(4.5f);
		
		// The eight shapes pair each plain outline with its double variant.
		nd1.setShape(NodeShape.CIRCLE);
		nd2.setShape(NodeShape.CIRCLE_DOUBLE);
		nd3.setShape(NodeShape.ELLIPSE);
		nd4.setShape(NodeShape.ELLIPSE_DOUBLE);
		nd5.setShape(NodeShape.RECTANGLE);
		nd6.setShape(NodeShape.RECTANGLE_DOUBLE);
		nd7.setShape(NodeShape.ROUNDRECTANGLE);
		nd8.setShape(NodeShape.ROUNDRECTANGLE_DOUBLE);
		
		
		
		TextNode n1 = g.addNode(nd1);
		TextNode n2 = g.addNode(nd2);
		TextNode n3 = g.addNode(nd3);
		TextNode n4 = g.addNode(nd4);
		TextNode n5 = g.addNode(nd5);
		TextNode n6 = g.addNode(nd6);
		TextNode n7 = g.addNode(nd7);
		TextNode n8 = g.addNode(nd8);
		
		n1.setLabel("Huzzah!");
		// A three-line label with one long middle line.
		n2.setLabel("Ich bin Knoten 1I\nFFFFFFFFFFFFFFFFFFFFF\nAAA");
		n3.setLabel("Ich bin Knoten 2i");
		n4.setLabel("Ich bin Knoten 3M");
		n5.setLabel("Ich bin Knoten 4W");
		n6.setLabel("Ich bin Knoten 5A");
		n7.setLabel("Ich bin Knoten 6b");
		n8.setLabel("Ich bin Knoten 7E");
		// n8 carries both a plain label and an HTML text with bold text and a line break.
		n8.setHTML("<html><b>Fett</b><br>Text in neuer Zeile</html>");
		n1.setFolded(false);
		n2.setFolded(false);
		n3.setFolded(false);
		n4.setFolded(false);
		n5.setFolded(false);
		n6.setFolded(false);
		n7.setFolded(false);
		n8.setFolded(false);
		
		
		g.addEdge(n1,n2,ed1);
		g.addEdge(n1,n3,ed1);
		// These edges pass no design, unlike the two red ones above.
		g.addEdge(n1,n4);
		g.addEdge(n1,n5);
		g.addEdge(n1,n6);
		g.addEdge(n1,n7);
		g.addEdge(n1,n8);
		// Three identical self-loops on n1.
		g.addEdge(n1,n1);
		g.addEdge(n1,n1);
		g.addEdge(n1,n1);
		return(g);
	}
}
