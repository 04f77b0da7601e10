/*
 * Smoke and geometry tests for the node renderer. testIt builds the DesignCoverGraph sample, opens
 * it on screen through showGraph, and sends every visual item through its renderer's locatePoint,
 * render and setBounds, drawing into a Batik SVG generator. An exception on one item is printed
 * and the loop moves on. The edge test checks that an edge between two vertically stacked circles
 * spans only the gap between them.
 */
package junit;

import de.landalia.core.GRootGraph;
import de.landalia.core.GView;
import de.landalia.core.GViewOutline;
import de.landalia.core.internal.render.GNodeRenderer;
import de.landalia.samples.DesignCoverGraph;
import de.landalia.ui.NodeDesign;
import de.landalia.ui.NodeShape;
import de.landalia.ui.RootGraph;

import java.awt.BorderLayout;
import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.JFrame;

import junit.framework.TestCase;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

import prefuse.Visualization;
import prefuse.render.Renderer;
import prefuse.visual.VisualItem;

public class NodeRendererTest extends TestCase {
    public void testIt() {
        RootGraph g = new DesignCoverGraph(new GRootGraph()).getGraph();
        GRootGraph g2 = (GRootGraph)g;
        // Opens real windows, so the test needs a display; creating a JFrame under a headless JVM
        // throws.
        showGraph(g, "DesignCover");
        Visualization vis = g2.getVisualization();
        final Iterator<VisualItem> it = vis.items();
        DOMImplementation domImpl = SVGDOMImplementation.getDOMImplementation();
        String svgNS = "http://www.w3.org/2000/svg";
        // The SVG document serves only as a drawing target for render; its output is neither saved
        // nor checked.
        Document document = domImpl.createDocument(svgNS, "svg", null);
        SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
        while (it.hasNext()) {
            VisualItem item = it.next();
            System.out.println(item);
            // A RuntimeException is printed and does not fail the test, so only other throwables
            // break the loop.
            try {
                Renderer r = vis.getRenderer(item);
                System.out.println(r);
                if (r instanceof GNodeRenderer) {
                    GNodeRenderer renderer = ((GNodeRenderer)r);
                    renderer.optHoverColor(true, 0, 10);
                    renderer = ((GNodeRenderer)r);
                    renderer.optHoverColor(false, 0, 10);
                    renderer = ((GNodeRenderer)r);
                    renderer.optHoverColor(true, 0, 0);
                    renderer = ((GNodeRenderer)r);
                    renderer.optHoverColor(true, 100, 0);
                    renderer = ((GNodeRenderer)r);
                    renderer.optHoverColor(true, 36347, 34347);
                }
                r.locatePoint(new Point2D.Double(), item);
                r.render(svgGenerator, item);
                r.setBounds(item);
            } catch (RuntimeException e) { 
                System.out.println(e);
            }
        }
    }
    
    public void testEdgeBetweenCirclesOneAboveTheOther() {
        GRootGraph g = new GRootGraph();
        NodeDesign nd = g.getDefaultNodeDesign();
        nd.setShape(NodeShape.CIRCLE);
        g.addEdge(g.addNode(nd), g.addNode(nd));
        Visualization vis = g.getVisualization();
        // Relies on the nodes group returning the two added nodes in order.
        Iterator<VisualItem> nodes = vis.items("graph.nodes");
        VisualItem top = nodes.next();
        VisualItem bottom = nodes.next();
        bottom.setY(200);
        // Bounds are revalidated after the move so the edge's bounds are computed from the new
        // positions; the tolerance of 4 allows for the stroke.
        top.validateBounds();
        bottom.validateBounds();
        VisualItem edge = (VisualItem) vis.items("graph.edges").next();
        // the line, with its stroke, runs from the bottom of the upper circle to the top of the lower one
        assertEquals(bottom.getBounds().getMinY() - top.getBounds().getMaxY(), edge.validateBounds().getHeight(), 4);
    }

    /**
     * Shows the graph's view in one frame and its outline in a second one. Both frames exit the
     * JVM on close. Returns the outline frame.
     */
    public static JFrame showGraph(RootGraph g, String s) {
        JFrame f = new JFrame(s);
        f.setLayout(new BorderLayout());
        GView view = (GView)((GRootGraph)g).getView(true);
        view.setSize(700, 800);
        GViewOutline outline = view.getOutline();
        f.add(view, BorderLayout.CENTER);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.pack();
        f.setVisible(true);
        JFrame f2 = new JFrame("Overview");
        f2.add(outline);
        f2.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // An x of 720 places the outline just to the right of the 700-wide view.
        f2.setLocation(720, 0);
        f2.pack();
        f2.setVisible(true);
        return f2;
    }
        
}
