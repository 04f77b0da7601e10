/*
 * Draws a six-state automaton over the letters a and b on the shared RootGraph. It sets blue
 * arrowed default edges and prepares three circle designs for the start, plain and end states.
 * Then it adds nodes labelled 0 to 5 and one labelled edge per state and letter.
 */
package de.landalia.samples;

import de.landalia.ui.EdgeArrowType;
import de.landalia.ui.EdgeDesign;
import de.landalia.ui.GraphFactory;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeShape;
import de.landalia.ui.NodeType;
import de.landalia.ui.RootGraph;
import de.landalia.ui.TextNode;

import java.awt.Color;

public class DFAExample extends GGraphFactory implements GraphFactory {


	public DFAExample(GraphFactory factory) {
		super(factory);
	}
	public DFAExample(RootGraph g) {
		super(g);
	}

	@Override
	public RootGraph getGraph() {
		EdgeDesign ed = g.getDefaultEdgeDesign();
		ed.setArrowType(EdgeArrowType.ARROW_NORMAL);
		ed.setStrokeColor(Color.BLUE);
		// The design is stored back before any edge is added. The addEdge calls below pass no
		// design of their own.
		g.setDefaultEdgeDesign(ed);
		
		NodeDesign ndstart = g.getDefaultNodeDesign();
		ndstart.setShape(NodeShape.CIRCLE);
		ndstart.setType(NodeType.START_AND_END);
		
		NodeDesign nd = g.getDefaultNodeDesign();
		nd.setShape(NodeShape.CIRCLE);
		
		NodeDesign ndend = g.getDefaultNodeDesign();
		ndend.setType(NodeType.END);
		ndend.setShape(NodeShape.CIRCLE_DOUBLE);
		
		
		
		// Node 0 uses the start design, nodes 2 and 4 use the double-circle end design, and nodes
		// 1, 3 and 5 use the plain circle.
		TextNode n0 = g.addNode(ndstart);
		n0.setLabel("0");
		TextNode n1 = g.addNode(nd);
		n1.setLabel("1");
		TextNode n2 = g.addNode(ndend);
		n2.setLabel("2");
		TextNode n3 = g.addNode(nd);
		n3.setLabel("3");
		TextNode n4 = g.addNode(ndend);
		n4.setLabel("4");
		TextNode n5 = g.addNode(nd);
		n5.setLabel("5");
		
		// Each state gets exactly one a and one b transition, twelve edges in all. States 0, 3 and
		// 4 loop on b, and state 5 loops on a.
		g.addEdge(n0,n1).setLabel("a");
		g.addEdge(n0,n0).setLabel("b");		
		g.addEdge(n1,n0).setLabel("a");		
		g.addEdge(n1,n2).setLabel("b");			
		g.addEdge(n2,n3).setLabel("a");	
		g.addEdge(n3,n3).setLabel("b");	
		g.addEdge(n3,n5).setLabel("a");	
		g.addEdge(n5,n3).setLabel("b");
		g.addEdge(n5,n5).setLabel("a");	
		g.addEdge(n4,n5).setLabel("a");
		g.addEdge(n4,n4).setLabel("b");	
		g.addEdge(n2,n4).setLabel("b");

		return(g);
	}

}
