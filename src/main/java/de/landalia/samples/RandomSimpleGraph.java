/*
 * Builds a random directed graph of 15 nodes and 25 edges from a seed. java.util.Random with the
 * same seed repeats the same picks, so a given seed always yields the same graph. getGraph() uses
 * a fixed seed.
 */
package de.landalia.samples;

import de.landalia.ui.GraphFactory;
import de.landalia.ui.RootGraph;
import de.landalia.ui.TextNode;

import java.util.LinkedList;
import java.util.Random;

public class RandomSimpleGraph extends GGraphFactory implements GraphFactory {
	public RandomSimpleGraph(GraphFactory factory) {
		super(factory);
	}	
	public RandomSimpleGraph(RootGraph g) {
		super(g);
	}
	
	public RootGraph getGraph(long seed) {
		Random r = new Random(seed);
		g.setName("#"+seed);
		LinkedList<TextNode> nodes = new LinkedList<TextNode>();
		for (int i=1; i<=15; i++) {
			nodes.add(g.addNode());
		}
		// n counts only accepted edges, so the loop runs until 25 non-loop edges exist. Equal
		// picks are redrawn on the next pass, and repeated pairs can add duplicate edges.
		for (int n=0; n<25; ) {
			int n1 = r.nextInt(15);
			int n2 = r.nextInt(15);
			if (n1!=n2) {
				g.addEdge(nodes.get(n1), nodes.get(n2));
				n++;
			} else {
				n2=r.nextInt(15);
			}
			
		}
		
		return(g);		
	}
	
	@Override
	public RootGraph getGraph() {
		return(getGraph(4326436L));
	}
}
