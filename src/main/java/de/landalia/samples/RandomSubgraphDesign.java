/*
 * Builds a seeded graph in the same node-then-edge way as RandomSubgraph, but every node, subgraph
 * and edge also gets a random design and a random label. The field r carries the Random between
 * getGraph(long) and the helper methods. The helpers therefore work only after getGraph(long) has
 * set r. Each helper call uses up draws, which shifts every later random choice.
 */
package de.landalia.samples;

import de.landalia.ui.Design;
import de.landalia.ui.EdgeArrowType;
import de.landalia.ui.EdgeDesign;
import de.landalia.ui.Graph;
import de.landalia.ui.GraphFactory;
import de.landalia.ui.GraphStructureException;
import de.landalia.ui.Node;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeShape;
import de.landalia.ui.RootGraph;
import de.landalia.ui.Subgraph;
import de.landalia.ui.TextNode;

import java.awt.Color;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

public class RandomSubgraphDesign extends GGraphFactory implements GraphFactory{

	protected long SEED = 29758L; 
	protected int MAX_TEXTNODES = 20; 
	protected int MAX_EDGES = 20;
	protected int MAX_SUBGRAPHS = 10;
	protected int MAX_LOOPS = 3;
	protected int MAX_MULTI_EDGES = 1;
	protected float FRACTION_NODE_IN_SUBGRAPH = .5f; 
	protected Random r;
	
	public RandomSubgraphDesign(GraphFactory factory){
		super(factory);
	}
	public RandomSubgraphDesign(RootGraph g){
		super(g);
	}
	/**
	 * Each RGB channel spans 0 to 255 and alpha spans 200 to 255, so every color is close to
	 * opaque.
	 */
	protected Color randomColor(){
		return new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256), 200+r.nextInt(56));
	}
	protected <D extends Design>D randomDesign(D d){
		d.setFillColor(randomColor());
		d.setStrokeColor(randomColor());
		// The width lies from 0.5 up to, but not including, 5.5.
		d.setStrokeWidth(r.nextFloat()*5+.5f);
		d.setTextColor(randomColor());
		return d;
	}
	protected NodeShape randomShape(){
		// nextInt(8) covers every NodeShape number from 0 to 7.
		return NodeShape.fromInt(r.nextInt(8));
	}
	protected NodeDesign getNodeDesign(){
		// The default design object is changed and returned; randomDesign returns the same object
		// it was given.
		NodeDesign nd = g.getDefaultNodeDesign();
		nd = randomDesign(nd);
		nd.setShape(randomShape());
		return nd;
	}
	protected EdgeArrowType randomArrowType(){
		// nextInt(3) gives 0 to 2, so ARROW_NONE is never picked.
		return EdgeArrowType.fromInt(r.nextInt(3));
	}
	protected EdgeDesign getEdgeDesign(){
		EdgeDesign ed = g.getDefaultEdgeDesign();
		ed = randomDesign(ed);
		ed.setArrowType(randomArrowType());
		return ed;
	}
	
	protected String randomText(){
		// The length is 0 to 19, so a label can be empty; after each character a newline follows
		// with 15 percent odds.
		int length = r.nextInt(20);
		String chars = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
		String ret = "";
		while (length>0){
			ret += chars.charAt(r.nextInt(chars.length()));
			if(r.nextFloat()>.85) ret+="\n";
			length--;
		}
		return ret;
	}
	
	
	public RootGraph getGraph(){
		return getGraph(SEED);
	}
	
	public RootGraph getGraph(long seed){
		
		LinkedList<TextNode> textnodes = new LinkedList<TextNode>();
		LinkedList<Subgraph> subs = new LinkedList<Subgraph>();
		LinkedList<Graph> addsubs = new LinkedList<Graph>();
		addsubs.add(g);
		
		g.setName("#"+seed);
		
		// r must be set here before any helper runs, and reseeding makes repeated calls with the
		// same seed draw the same values.
		r = new Random(seed);
		int addsub;
		while(!(textnodes.size() >= MAX_TEXTNODES && subs.size()>=MAX_SUBGRAPHS)){
			if (r.nextFloat()<0.5){
				if(textnodes.size() >= MAX_TEXTNODES) continue;				
				TextNode node;
				if (r.nextFloat()>FRACTION_NODE_IN_SUBGRAPH ||  subs.size() == 0){
					node = g.addNode(getNodeDesign());					
				} else {
					addsub = r.nextInt(subs.size());
					node = subs.get(addsub).addNode(getNodeDesign());					
				}
				node.setLabel(randomText());
				textnodes.add(node);
				
			} else if(subs.size() < MAX_SUBGRAPHS){
				addsub = r.nextInt(addsubs.size());
				// Subgraphs take their design from getNodeDesign, not from the graph's default
				// subgraph design.
				Subgraph sub = addsubs.get(addsub).addSubgraph(getNodeDesign());
				sub.setLabel(randomText());
				subs.add(sub);
				addsubs.add(sub);
			}	
		}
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
						// The design draws happen before the label draws, so changing this order
						// changes every later random choice.
						g.addEdge(nodes.get(n1), nodes.get(n2), getEdgeDesign()).setLabel(randomText());
						edgeCount++;
						multis.put(p, 1);
					} else {
						if (multis.get(p) < MAX_MULTI_EDGES) {
							g.addEdge(nodes.get(n1), nodes.get(n2), getEdgeDesign()).setLabel(randomText());
							edgeCount++;
							multis.put(p, multis.get(p) + 1);
						}
					}
				} else {
					if(MAX_LOOPS > 0 && (loops.get(n1) == null || loops.get(n1) < MAX_LOOPS)){
						g.addEdge(nodes.get(n1), nodes.get(n2), getEdgeDesign()).setLabel(randomText());
						edgeCount ++;
						loops.put(n1, (loops.get(n1) == null) ? 1 : loops.get(n1) + 1);
					}
				}
			} catch (GraphStructureException e){
				// A failed addEdge leaves edgeCount unchanged, so the loop goes on to try another
				// pair.
				System.out.println(e);
			}
		}
		return g;
	}
		
	
	
}
