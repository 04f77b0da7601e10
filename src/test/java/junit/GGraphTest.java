/*
 * JUnit 3 tests for the graph model: edges joining a subgraph with a node or subgraph nested
 * inside it, or joining nodes of two separate root graphs, must throw GraphStructureException,
 * while adding subgraphs, nodes, edges, loops and parallel edges must return non-null objects.
 * Default designs set on the root graph must read back equal to what was set.
 */
package junit;

import de.landalia.core.GRootGraph;
import de.landalia.ui.EdgeDesign;
import de.landalia.ui.GraphStructureException;
import de.landalia.ui.Node;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.RootGraph;
import de.landalia.ui.Subgraph;

import java.awt.Color;

import junit.framework.TestCase;

public class GGraphTest extends TestCase
{
	/**
	 * An edge from a subgraph to a node it directly contains must throw; the return in the catch
	 * ends the test, so reaching the assertion means failure.
	 */
	public void testSubnodeToInnerNodeEdge1()
	{
		try
		{
		RootGraph g = new GRootGraph();
		Subgraph g1 = g.addSubgraph();
		Node n1 = g1.addNode();
		g.addEdge(g1, n1);
		}
		catch (GraphStructureException e) {return;}
		assertTrue(false);
	}

	/**
	 * Same rule for a subgraph that is itself nested: g2 may not be linked to its own node n1.
	 */
	public void testSubnodeToInnerNodeEdge2()
	{
		try
		{
		RootGraph g = new GRootGraph();
		Subgraph g1 = g.addSubgraph();
		Subgraph g2 = g1.addSubgraph();
		Node n1 = g2.addNode();
		g.addEdge(g2, n1);
		}
		catch (GraphStructureException e) {return;}
		assertTrue(false);
	}
	
	/**
	 * Each attempt is wrapped separately so all three nesting pairs, in both directions for g1 and
	 * g3, are checked; fail() throws AssertionFailedError, which the GraphStructureException catch
	 * does not swallow.
	 */
	public void testSubnodeToInnerNodeEdge3()
	{
		RootGraph g = new GRootGraph();
		Subgraph g1 = g.addSubgraph();
		Subgraph g2 = g1.addSubgraph();
		Subgraph g3 = g2.addSubgraph();
		g3.addNode();
		try
		{
		g.addEdge(g3, g1);
		fail();
		}
		catch (GraphStructureException e) {}
		try
		{
		g.addEdge(g1, g3);
		fail();
		}
		catch (GraphStructureException e) {}
		try
		{
		g.addEdge(g2, g3);
		fail();
		}
		catch (GraphStructureException e) {}
	}
	
	/**
	 * Nodes from two separate root graphs may not be joined by an edge.
	 */
	public void testEdgeBetweenDifferentGraphs()
	{
		RootGraph g1 = new GRootGraph();
		RootGraph g2 = new GRootGraph();
		Node n1 = g1.addNode();
		Node n2 = g2.addNode();
		
		try
		{
			g1.addEdge(n1, n2);
		}
		catch (GraphStructureException e)
		{
			return;
		}
		fail();		
	}
	
	/**
	 * Both addSubgraph overloads, with and without an explicit design, must return a subgraph.
	 */
	public void testAddSubgraph1()
	{
		RootGraph g = new GRootGraph();
		assertTrue(g.addSubgraph() != null);
	}
	
	public void testAddSubgraph2()
	{
		RootGraph g = new GRootGraph();
		assertTrue(g.addSubgraph(g.getDefaultNodeDesign())!=null);
	}
	
	/**
	 * Reads the default design, changes its fill color, stores it back and expects an equal design
	 * on the next read.
	 */
	public void testSetGetDesign()
	{
		RootGraph g = new GRootGraph();
		NodeDesign nd = g.getDefaultNodeDesign();
		nd.setFillColor(Color.blue);
		g.setDefaultNodeDesign(nd);
		assertTrue(nd.equals(g.getDefaultNodeDesign()));
	}
	
	public void testSetGetEdgeDesign()
	{
		RootGraph g = new GRootGraph();
		EdgeDesign nd = g.getDefaultEdgeDesign();
		nd.setFillColor(Color.blue);
		g.setDefaultEdgeDesign(nd);
		assertTrue(nd.equals(g.getDefaultEdgeDesign()));
	}
	
	public void testSetGetSubgraphDesign()
	{
		RootGraph g = new GRootGraph();
		NodeDesign nd = g.getDefaultSubgraphDesign();
		nd.setFillColor(Color.blue);
		g.setDefaultSubgraphDesign(nd);
		assertTrue(nd.equals(g.getDefaultSubgraphDesign()));	
	}
	
	/**
	 * Nodes added with and without a design must not be null.
	 */
	public void testAddNode1()
	{
		RootGraph g = new GRootGraph();
		assertFalse(g.addNode()==null);
	}
	
	public void testAddNode2()
	{
		RootGraph g = new GRootGraph();
		assertFalse(g.addNode(g.getDefaultNodeDesign())==null);
	}
	
	/**
	 * A plain edge between two fresh nodes must be created, with or without a design.
	 */
	public void testAddEdge1()
	{
		RootGraph g = new GRootGraph();
		assertFalse(g.addEdge(g.addNode(),g.addNode())==null);
	}
	
	public void testAddEdge2()
	{
		RootGraph g = new GRootGraph();
		assertFalse(g.addEdge(g.addNode(),g.addNode(),g.getDefaultEdgeDesign())==null);
	}
	
	/**
	 * Loops, parallel edges and reversed edges between the same two nodes are all allowed; every
	 * addEdge call must return an edge.
	 */
	public void testAddEdge3()
	{
		RootGraph g = new GRootGraph();
		Node n1 = g.addNode();
		Node n2 = g.addNode();
		assertFalse(g.addEdge(n1,n2,g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n2, g.getDefaultEdgeDesign()) == null);
		// Several Loops
		assertFalse(g.addEdge(n2,n2, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n2, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n2, g.getDefaultEdgeDesign()) == null);
		// multiple Edges
		assertFalse(g.addEdge(n1,n2, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n1,n2, g.getDefaultEdgeDesign()) == null);
		// inverted Edges
		assertFalse(g.addEdge(n2,n1, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n1, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n1, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n1, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n1, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n1, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n1, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n1, g.getDefaultEdgeDesign()) == null);
		// multiple edges
		assertFalse(g.addEdge(n1,n2, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n1,n2, g.getDefaultEdgeDesign()) == null);
		// multiple Loops
		assertFalse(g.addEdge(n2,n2, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n2, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n2, g.getDefaultEdgeDesign()) == null);
		assertFalse(g.addEdge(n2,n2, g.getDefaultEdgeDesign()) == null);	
		assertFalse(g.addEdge(n1,n1, g.getDefaultEdgeDesign()) == null);	
		assertFalse(g.addEdge(n1,n1, g.getDefaultEdgeDesign()) == null);	
		assertFalse(g.addEdge(n1,n1, g.getDefaultEdgeDesign()) == null);	
		assertFalse(g.addEdge(n1,n1, g.getDefaultEdgeDesign()) == null);	
	}

}
