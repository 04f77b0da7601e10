/*
 * Fills the post-layout filter list of the shared graph with single filters and nested
 * combinations, then copies that list into the pre-layout list. It then adds nodes that several of
 * the filters name: one node per tested fill colour, three circles and one node without a design,
 * joined by three edges.
 */
package de.landalia.samples;

import de.landalia.ui.GraphFactory;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeShape;
import de.landalia.ui.RootGraph;
import de.landalia.ui.TextNode;
import de.landalia.ui.filter.ConstFilter;
import de.landalia.ui.filter.EqFilter;
import de.landalia.ui.filter.HasFillColorFilter;
import de.landalia.ui.filter.HasShapeFilter;
import de.landalia.ui.filter.IsEdgeFilter;
import de.landalia.ui.filter.IsGraphMember;
import de.landalia.ui.filter.IsNodeFilter;
import de.landalia.ui.filter.IsSubgraphFilter;
import de.landalia.ui.filter.OrFilter;

import java.awt.Color;

/**
 * Testet Pre- und Postlayout-Filter
 */
public class FilterTestGraph extends GGraphFactory implements GraphFactory {

	public FilterTestGraph(GraphFactory factory) {
		super(factory);
	}	
	public FilterTestGraph(RootGraph g) {
		super(g);
	}

	@Override
	public RootGraph getGraph() {
		g.getPostLayoutFilterList().add(new HasFillColorFilter(new Color(0,255,255)));
		g.getPostLayoutFilterList().add(new ConstFilter(true));
		g.getPostLayoutFilterList().add(new HasFillColorFilter(new Color(255,0,255)));
		g.getPostLayoutFilterList().add(new IsGraphMember());
		g.getPostLayoutFilterList().add(new IsNodeFilter());
		g.getPostLayoutFilterList().add(new IsEdgeFilter());
		g.getPostLayoutFilterList().add(new IsSubgraphFilter());
		// Two nested OrFilters combine both tested fill colours with an edge test.
		g.getPostLayoutFilterList().add(new OrFilter(new OrFilter(new HasFillColorFilter(new Color(0,255,255)),
										  new HasFillColorFilter(new Color(255,0,255))),new IsEdgeFilter()));
		// An EqFilter built from two separate IsEdgeFilter instances.
		g.getPostLayoutFilterList().add(new EqFilter(new IsEdgeFilter(),new IsEdgeFilter()));
		g.getPostLayoutFilterList().add(new HasShapeFilter(NodeShape.CIRCLE));
		
		// This runs only after all ten post-layout filters are added, so the pre-layout list
		// receives all ten. A filter added to the post-layout list later would not be copied.
		g.getPreLayoutFilterList().addAll(g.getPostLayoutFilterList());
		
		
		NodeDesign nd1 = g.getDefaultNodeDesign();
		nd1.setFillColor(new Color(0,255,255));
		TextNode n1 = g.addNode(nd1);
		n1.setLabel("1");
		
		NodeDesign nd2 = g.getDefaultNodeDesign();
		nd2.setFillColor(new Color(255,0,255));
		TextNode n2 = g.addNode(nd2);
		
		NodeDesign nd3 = g.getDefaultNodeDesign();
		nd3.setShape(NodeShape.CIRCLE);
		// One design is reused for three circle nodes, the shape that HasShapeFilter is given.
		g.addNode(nd3).setLabel("Kreis1");
		g.addNode(nd3).setLabel("Kreis2");
		g.addNode(nd3).setLabel("Kreis3");
		
		// n3 gets no custom design. The three edges form a small cycle-free triangle among n1, n2
		// and n3.
		TextNode n3 = g.addNode();
		g.addEdge(n1,n2);
		g.addEdge(n3,n2);
		g.addEdge(n1,n3);
		

		return(g);
	}

}
