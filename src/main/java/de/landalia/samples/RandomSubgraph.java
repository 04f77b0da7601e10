/*
 * Fills g with random text nodes, nested subgraphs and edges, and returns it. A single Random,
 * seeded once, drives both phases, so one seed repeats the same sequence of calls on g. The node
 * phase fills lists, and the edge phase then picks from those lists by index.
 */
package de.landalia.samples;

import de.landalia.ui.Graph;
import de.landalia.ui.GraphFactory;
import de.landalia.ui.GraphStructureException;
import de.landalia.ui.Node;
import de.landalia.ui.RootGraph;
import de.landalia.ui.Subgraph;
import de.landalia.ui.TextNode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

public class RandomSubgraph extends GGraphFactory implements GraphFactory{

	protected long SEED = 29758L; 
	protected int MAX_TEXTNODES = 20; 
	protected int MAX_EDGES = 20;
	protected int MAX_SUBGRAPHS = 10;
	protected int MAX_LOOPS = 3;
	protected int MAX_MULTI_EDGES = 1;
	protected float FRACTION_NODE_IN_SUBGRAPH = .5f; 
	
	public RandomSubgraph(GraphFactory factory){
		super(factory);
	}
	public RandomSubgraph(RootGraph g){
		super(g);
	}

	public RootGraph getGraph(long seed){
		
		LinkedList<TextNode> textnodes = new LinkedList<TextNode>();
		LinkedList<Subgraph> subs = new LinkedList<Subgraph>();
		LinkedList<Graph> addsubs = new LinkedList<Graph>();
		addsubs.add(g);
		
		g.setName("#"+seed);
		
		Random r = new Random(seed);
		int addsub;
		// Stops only when both caps are met, and the inner checks keep each list from passing its
		// cap, so the loop ends with exactly 20 text nodes and 10 subgraphs.
		while(!(textnodes.size() >= MAX_TEXTNODES && subs.size()>=MAX_SUBGRAPHS)){
			if (r.nextFloat()<0.5){
				if(textnodes.size() >= MAX_TEXTNODES) continue;				
				TextNode node;
				// While no subgraph exists the node always goes into g; otherwise it lands in a
				// random subgraph with odds of about FRACTION_NODE_IN_SUBGRAPH.
				if (r.nextFloat()>FRACTION_NODE_IN_SUBGRAPH ||  subs.size() == 0){
					node = g.addNode();					
				} else {
					addsub = r.nextInt(subs.size());
					node = subs.get(addsub).addNode();					
				}
				textnodes.add(node);
			} else if(subs.size() < MAX_SUBGRAPHS){
				// addsubs holds g plus every subgraph made so far, so subgraphs can nest.
				addsub = r.nextInt(addsubs.size());
				Subgraph sub = addsubs.get(addsub).addSubgraph();
				subs.add(sub);
				addsubs.add(sub);
			}	
		}
		// Text nodes come first, so indices 0 to 19 are text nodes and 20 to 29 are subgraphs.
		LinkedList<Node> nodes = new LinkedList<Node>();
		nodes.addAll(textnodes);
		nodes.addAll(subs);
		
		int n1;
		int n2;
		int edgeCount = 0;
		HashMap<Integer,Integer> loops = new HashMap<Integer,Integer>();
		HashMap<Pair<Integer,Integer>,Integer> multis = new HashMap<Pair<Integer,Integer>,Integer>();
		Pair<Integer,Integer> p;
		while(edgeCount < MAX_EDGES ){
			n1 = r.nextInt(nodes.size());
			n2 = r.nextInt(nodes.size());
			p = new Pair<Integer,Integer>(n1,n2);
			try{
				if (n1 != n2){
					if (multis.get(p) == null) {
						g.addEdge(nodes.get(n1), nodes.get(n2));
						edgeCount++;
						multis.put(p, 1);
					} else {
						// With MAX_MULTI_EDGES at 1 the stored count is already 1, so a repeated
						// ordered pair adds nothing.
						if (multis.get(p) < MAX_MULTI_EDGES) {
							g.addEdge(nodes.get(n1), nodes.get(n2));
							edgeCount++;
							multis.put(p, multis.get(p) + 1);
						}
					}
				} else {
					if(MAX_LOOPS > 0 && (loops.get(n1) == null || loops.get(n1) < MAX_LOOPS)){
						g.addEdge(nodes.get(n1), nodes.get(n2));
						edgeCount ++;
						loops.put(n1, (loops.get(n1) == null) ? 1 : loops.get(n1) + 1);
					}
				}
			} catch (GraphStructureException e){
				// edgeCount rises only after addEdge returns, so a rejected edge is printed and
				// the loop draws a new pair.
				System.out.println(e);
			}
		}
		return g;
	}
		
	public RootGraph getGraph(){
		return getGraph(SEED);
	}
	
}
