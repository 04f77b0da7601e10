/*
 * Builds a nested-subgraph sample with BeanShell scripts attached to nodes and an edge. sub1 holds
 * three nodes, sub2 holds one node and the nested sub22 with two more, and sub3 holds three nodes.
 * Edges join nodes inside a subgraph, nodes across subgraphs, nodes to subgraphs and one subgraph
 * to another. The scripts come from the script factory, so setScriptFactory has to be called
 * before getGraph.
 */
package de.landalia.samples;

import de.landalia.ui.Edge;
import de.landalia.ui.GraphFactory;
import de.landalia.ui.RootGraph;
import de.landalia.ui.Script;
import de.landalia.ui.Subgraph;
import de.landalia.ui.TextNode;

public class FirstGraph extends GGraphFactory implements GraphFactory {
	
	/**
	 * Schnittstelle:
	 * Rückgabe in: g
	 * Parameter auf: g
	 */
	public FirstGraph(GraphFactory factory) {
		super(factory);
	}
	public FirstGraph(RootGraph g) {
		super(g);
	}
	
	/**
	 * BeanShell source passed as script text. It defines a graph function that opens a canvas
	 * frame, plots sine from -2π to 2π in steps of 0.1 and returns a string. The pieces are joined
	 * without newlines, so statements rely on semicolons and braces.
	 */
	private final String sourcecode = 
			"import bsh.util.BshCanvas; "+
			" graph( int width, int height ) {" +
			"\tscale=object();" +
			"\tscale.x=100; scale.y=100;" +
			"\tdrawAxis() {" +
			"\t\tgraphics.setColor( Color.red );" +
			"\t\tgraphics.drawLine( 0, height/2, width, height/2 );" +
			"\t\tgraphics.drawLine( width/2, 0, width/2, height );" +
			"\t}" +
			"\tplot(x, y, Color color) {" +
			"\t\tgraphics.setColor( color );" +
			"\t\tgraphics.fillOval( (int)((x/scale.x+1)*(width/2))-1,\t\t\t" +
					"(int)((-y/scale.y+1)*(height/2))-1, 3, 3);" +
			"\t\tcanvas.repaint();" +
			"\t}" +
			"\tclear() {" +
			"\t\tgraphics.setColor( Color.white );" +
			"\t\tgraphics.fillRect(0,0,width,height);" +
			"\t\tdrawAxis();" +
			"\t\tcanvas.repaint();" +
			"\t}" +
			"\tsetScale( x, y ) {" +
			"\t\tscale.x=1.0*x;" +
			"\t\tscale.y=1.0*y;" +
			"\t}" +
			"\tcanvas=new BshCanvas();" +
			"\tcanvas.setSize( width, height );" +
			"\tframe=frame( canvas );" +
			"\tgraphics=canvas.getBufferedGraphics();" +
			"\tdrawAxis();" +
			"\t\treturn this;" +
			"}" +
			"g=graph(400,200);" +
			"g.setScale(2*Math.PI,1.0);" +
			"for (x=-2*Math.PI; x<2*Math.PI; x+=0.1) {" +
			"    y=Math.sin(x);" +
			"    g.plot( x, y, Color.black );" +
			"} " +
			" return \"testrueckgabe\";";
	/**
	 * Type name passed to the script factory on every getScript call to select the script kind.
	 */
	public static final String BEANSHELL_SCRIPT="de.g222.scripts.beanshell.BeanShellScript";
	
	@Override
	public RootGraph getGraph() {
		Subgraph sub1 = g.addSubgraph();
		
		TextNode n1 = sub1.addNode();
		// getScriptFactory returns the field set only by setScriptFactory. If that was never
		// called, this call throws a NullPointerException.
		Script bean = getScriptFactory().getScript(BEANSHELL_SCRIPT,"mein erstes Skript",
				"return \"testreturn\";");
		n1.addScript(bean);
		
		Script bean2 = getScriptFactory().getScript(BEANSHELL_SCRIPT,"mein zweites Skript",
				sourcecode);
		n1.addScript(bean2);
		
		n1.setLabel("hier klicken");
		TextNode n2 = sub1.addNode();
		n2.setLabel("dies\nist\nmehrzeiliger\nText");
		TextNode n3 = sub1.addNode();
		// n3 gets the same Script instance as n1, not a new one.
		n3.addScript(bean);
		n3.setLabel("dasselbe erste Skript");
		g.addEdge(n1,n2);
		g.addEdge(n2,n1);
		g.addEdge(n1,n3);
		g.addEdge(n2,n3);
		// Two identical self-loops on n2, on top of the edges n1 to n2 and n2 to n1 in both
		// directions.
		g.addEdge(n2,n2);
		g.addEdge(n2,n2);
		Subgraph sub2 = g.addSubgraph();
		TextNode n4 = sub2.addNode();
		// An edge whose target is a whole subgraph rather than a node.
		g.addEdge(n4,sub1);
		Subgraph sub22 = sub2.addSubgraph();
		TextNode n5 = sub22.addNode();
		TextNode n6 = sub22.addNode();
		g.addEdge(n4, n5);
		g.addEdge(n4, n6);
		g.addEdge(n5, n6);
		
		g.addEdge(n3, sub2);
		Subgraph sub3 = g.addSubgraph();
		TextNode n7 = sub3.addNode();
		TextNode n8 = sub3.addNode();
		TextNode n9 = sub3.addNode();
		g.addEdge(n7,n8);
		g.addEdge(n7,n9);
		g.addEdge(n8,n9);
		// The edge is kept in a variable so that a script can be attached to it. That script's
		// text is the string graph2.bsh rather than inline source.
		Edge ed = g.addEdge(n1,n4);
		g.addEdge(sub3,sub1);
		Script edsc = getScriptFactory().getScript(BEANSHELL_SCRIPT,"mein erstes Skript",
				"graph2.bsh");
		ed.addScript(edsc);
		g.addEdge(n4,n7);
		g.addEdge(n7,n1);
		// n1 and n7 are linked in both directions, and sub3 is also linked to sub1 as a whole.
		g.addEdge(n1,n7);
		return(g);
	}
}
