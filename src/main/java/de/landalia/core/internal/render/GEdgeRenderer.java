/*
 * Draws graph edges for a prefuse display. getRawShape computes each edge's geometry: a shortened
 * straight line, or a curved closed path for a self-loop. It also stores the matching arrow head,
 * label transform and label outline in instance fields. render, locatePoint and setBounds each
 * call getShape first and then read those fields, so the shape computation has to run for the same
 * item before they use them. Endpoints are clipped to the node outline by intersectLineShape,
 * which chooses an ellipse, rectangle or rounded-rectangle intersection by node shape. Parallel
 * edges are pushed sideways by their multi-edge index, and self-loops are placed in the widest
 * angular gap between a node's other edges.
 */
package de.landalia.core.internal.render;

import de.landalia.core.GRootGraph;
import de.landalia.ui.EdgeArrowType;
import de.landalia.ui.NodeShape;
import de.landalia.ui.NodeType;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import prefuse.data.Edge;
import prefuse.data.Node;
import prefuse.render.AbstractShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.util.GraphicsLib;
import prefuse.visual.EdgeItem;
import prefuse.visual.VisualItem;

/**
 * Renders edges on the display as lines or self-loops, together with
 * their arrow heads and labels.
 */
public class GEdgeRenderer extends AbstractShapeRenderer {

    public static final String EDGE_TYPE = "edgeType";
    /**
     * Quarter turn, used to turn arrow heads onto the edge direction and to set loop labels
     * perpendicular to their line.
     */
    protected static final double HALF_PI = Math.PI / 2.0;

    // ------------------------------------------------------------------------
    // Instance Variables

    protected Line2D        m_line  = new Line2D.Float();
    /**
     * Reused path for self-loop outlines; getRawShape resets it before each loop is built.
     */
    protected GeneralPath   m_poly  = new GeneralPath();
    /**
     * Placement of the label, rebuilt by getRawShape and applied to the graphics context by render
     * before drawing the string at the origin.
     */
    protected AffineTransform m_curTextTransform = new AffineTransform();

    protected int m_edgeType = 0;

    /**
     * Scratch points overwritten on each getRawShape call: 0 is the source end, 1 the target end
     * or loop apex, and 2 to 7 the loop control points, with 2 also used as swap space.
     */
    protected Point2D[] m_tmpPoints   = new Point2D[8];
    /**
     * Output slots for the intersection helpers; only index 0 is read back.
     */
    protected Point2D[] m_isctPoints  = new Point2D[2];

    /**
     * Final line endpoints: n1 is the start and n2 the end pulled back to make room for the arrow
     * head.
     */
    protected double n1x, n1y; //points of line, correctly chosen after intersect calcs
    protected double n2x, n2y;

    protected Font m_font;

    /**
     * Arrow transform, arrow outline and label outline are set by getRawShape and read afterwards
     * by render, locatePoint and setBounds.
     */
    protected AffineTransform m_arrowTrans = new AffineTransform();
    protected Shape m_curArrow;
    protected Shape m_curTextShape;

    /**
     * Base arrow size from the arrow type, before it is enlarged by the stroke width; it is used
     * to shorten the line and to offset the arrow.
     */
    protected int m_arrow_width;
    protected int m_arrow_height;

    /**
     * The small image only supplies a Graphics2D with fractional font metrics, which is used to
     * measure label text.
     */
    BufferedImage m_image = null;
    Graphics2D m_graphics = null;

    // reference to parent RootGraph
    GRootGraph              m_rootGraph;

    /**
     * Hover state is read from a boolean column of the visual item; render uses it to choose the
     * colours.
     */
    protected boolean isHover(VisualItem item) {


        return item.getBoolean("landalia.is_hover");
    }


    // ------------------------------------------------------------------------
    // Renderer Code

    /**
     * Create a new EdgeRenderer.
     */
    public GEdgeRenderer(GRootGraph graph) {
        m_rootGraph = graph;

        // Fractional metrics here match the hint render sets before drawing, so measured label
        // widths agree with drawn text.
        m_image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        m_graphics = m_image.createGraphics();
        m_graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);


        // Points are allocated once and mutated in place, so no Point2D objects are created per
        // rendered edge.
        m_tmpPoints[0] = new Point2D.Float();
        m_tmpPoints[1] = new Point2D.Float();
        m_tmpPoints[2] = new Point2D.Float();
        m_tmpPoints[3] = new Point2D.Float();
        m_tmpPoints[4] = new Point2D.Float();
        m_tmpPoints[5] = new Point2D.Float();
        m_tmpPoints[6] = new Point2D.Float();
        m_tmpPoints[7] = new Point2D.Float();

        m_isctPoints[0] = new Point2D.Float();
        m_isctPoints[1] = new Point2D.Float();
    }

    /**
     * @see prefuse.render.Renderer#getRawShape(prefuse.visual.VisualItem)
     */
    protected Shape getRawShape(VisualItem item) {

        EdgeItem item_edge = (EdgeItem) item;
        Node src_node      = item_edge.getSourceItem();
        Node dst_node      = item_edge.getTargetItem();

        VisualItem src_vitem = item_edge.getSourceItem();
        VisualItem dst_vitem = item_edge.getTargetItem();

        NodeShape src_shape =  NodeShape.fromInt( src_vitem.getInt("landalia.shape") );
        NodeShape dst_shape =  NodeShape.fromInt( dst_vitem.getInt("landalia.shape") );

        float stroke_width = item.getFloat("landalia.strokewidth");

        // Built before any geometry, because it sets m_arrow_height, which the line shortening
        // further down depends on.
        Polygon arrowHead = updateArrowHead(item.getInt("landalia.arrow"), stroke_width);



        // flag indicating wether this edge is displayed at all or not
        boolean do_not_draw = false;

        // get edge mode
        int mode = item.getInt("landalia.edge_mode");
        // Metrics come from DEFAULT_GRAPHICS, and the font height sets the spacing of parallel
        // edges and the vertical offset of the label.
        m_font = item.getFont();
        FontMetrics fm = DEFAULT_GRAPHICS.getFontMetrics(m_font);

        // Both ends start at the centres of their node bounds and are later clipped to the node
        // outlines.
        getAlignedPoint(m_tmpPoints[0], src_vitem.getBounds());
        getAlignedPoint(m_tmpPoints[1], dst_vitem.getBounds());

        // move multi-edges out to the side
        // precalc values:
        // * angle of line between source and target
        // * distance, how far each multi-edge must be moved from that line

        // calculate angle of line between source and target + 90' to that.

        double multi_axis_angle = Math.atan2( dst_vitem.getY() - src_vitem.getY(), dst_vitem.getX() - src_vitem.getX() ) + HALF_PI;
        // The offset is the spacing times the distance from the middle index. Example: with
        // mult_count 3, font height 15 and max stroke 2, the spacing is 18 and indices 0, 1 and 2
        // get -18, 0 and 18; a single edge gets 0.
        double multi_axis_pos   = ( fm.getHeight()+1.0+ item.getFloat("landalia.mult_max_stroke_width") ) * ( item.getInt("landalia.mult_index") - (item.getInt("landalia.mult_count")-1.0)/2.0 );

        // Reversing direction turns the perpendicular angle by PI, so the sign is flipped by row
        // order to keep each index on a fixed side whatever the edge direction.
        if (src_node.getRow() >= dst_node.getRow()) multi_axis_pos = -multi_axis_pos;

        // calculate moving for x/y position, add positions to src/target points
        double multi_axis_move_x = multi_axis_pos * Math.cos(multi_axis_angle);
        double multi_axis_move_y = multi_axis_pos * Math.sin(multi_axis_angle);

        // Both ends move by the same vector, so the parallel edge keeps the direction of the
        // centre line.
        m_tmpPoints[0].setLocation(m_tmpPoints[0].getX() + multi_axis_move_x, m_tmpPoints[0].getY() + multi_axis_move_y);
        m_tmpPoints[1].setLocation(m_tmpPoints[1].getX() + multi_axis_move_x, m_tmpPoints[1].getY() + multi_axis_move_y);

        double schleifen_winkel = 0;
        // handle self-loops
        if (src_node == dst_node) {
            schleifen_winkel = 0;

            // For a self-loop, each neighbour angle is paired with the next neighbour
            // counter-clockwise, and the widest such gap is kept. Only edges with mult_index 0
            // that are not loops count, so each neighbour is counted once.
            double biggest_angle_diff = 0;
            double  final_e1_angle = 0;
            double  final_e2_angle = 2 * Math.PI;
            Iterator it1 = src_node.edges();
            if (it1.hasNext()) {
                while (it1.hasNext()) {
                    Edge e1 = (Edge) it1.next();
                    if (e1.getInt("landalia.mult_index") != 0) continue;
                    if (e1.getSourceNode() == e1.getTargetNode()) continue;

                    Node n1 = (e1.getSourceNode() == src_node) ? e1.getTargetNode() : e1.getSourceNode();

                    VisualItem nv1 = (VisualItem) n1;

                    // The x difference is negated, which mirrors the angle so that it matches the
                    // minus-cosine placement used for the loop points.
                    double angle1 = Math.atan2(nv1.getY() - src_vitem.getY(), ( -1 * nv1.getX()) + src_vitem.getX());
                    double chosen_e2_angle = 0;
                    double smallest_angle_diff = 10 * 2*Math.PI;
                    Iterator it2 = src_node.edges();
                    while (it2.hasNext()) {
                        Edge e2 = (Edge) it2.next();
                        if (e2.getInt("landalia.mult_index") != 0) continue;
                        if (e2.getSourceNode() == e2.getTargetNode()) continue;

                        Node n2 = (e2.getSourceNode() == src_node) ? e2.getTargetNode() : e2.getSourceNode();

                        VisualItem nv2 = (VisualItem) n2;
                        double angle2 = Math.atan2(nv2.getY() - src_vitem.getY(), ( -1 * nv2.getX()) + src_vitem.getX());
                        // Angles at or below angle1 are moved up by a full turn, so the step is
                        // always forward. A neighbour paired with itself therefore yields a gap of
                        // 2*PI.
                        if (angle2 <= angle1) angle2 += 2 * Math.PI;
                        if ((angle2 - angle1) <= smallest_angle_diff) {
                            smallest_angle_diff = angle2-angle1;
                            chosen_e2_angle = angle2;
                        }
                    }
                    // Example: a single neighbour directly to the right gives angle1 = PI and
                    // angle2 = 3*PI, so the gap is 2*PI and the loop is centred at 2*PI, pointing
                    // left, away from that neighbour.
                    if (smallest_angle_diff >= biggest_angle_diff) {
                        biggest_angle_diff = smallest_angle_diff;
                        final_e1_angle = angle1;
                        final_e2_angle = chosen_e2_angle;
                    }
                }
            } else {
                // With no edges at all, the gap is the full circle from 0 to 2*PI. The same values
                // stay in place if every edge is skipped above.
                final_e1_angle = 0;
                final_e2_angle = 2 * Math.PI;
            }


            //loop offset (base for loops on node)
            int node_type = src_node.getInt("landalia.node_type");
            double loop_space_offset = 0.0;

            // The offset is added before halving, so it turns the loop by half its value (for
            // example 4/5 turns it 0.4 rad). This depends on node type, edge mode and whether the
            // node already has loops.
            if (node_type == NodeType.START.getInt()  ||  node_type == NodeType.END.getInt()) {
                if (src_node.getInt("landalia.loop_count") > 0) {
                    if (mode == 0) {
                        loop_space_offset = (  - 4.0 / 5.0 );
                    } else {
                        loop_space_offset = ( 4.0 / 5.0 );
                    }
                }
            } else if (node_type == NodeType.START_AND_END.getInt()) {
                if (src_node.getInt("landalia.loop_count") > 0) {
                    if (mode == 1) {
                        loop_space_offset = ( - 7.0 / 5.0 );
                    } else if (mode == 2) {
                        loop_space_offset = ( 7.0 / 5.0 );
                    }
                } else {
                    if (mode == 1) {
                        loop_space_offset = ( - 4.0 / 5.0 );
                    } else {
                        loop_space_offset = ( 4.0 / 5.0 );
                    }
                }
            }

            // Midpoint of the chosen gap plus half the offset; this angle drives every loop point
            // below.
            schleifen_winkel = (final_e1_angle + final_e2_angle + loop_space_offset) / 2.0;

            // Temporary point one node size away in the loop direction, used only to find where
            // the loop leaves the source outline.
            double x = m_tmpPoints[0].getX() - Math.cos(schleifen_winkel ) * src_vitem.getBounds().getWidth();
            double y = m_tmpPoints[0].getY() + Math.sin(schleifen_winkel ) * src_vitem.getBounds().getHeight();
            m_tmpPoints[1].setLocation(x,y);
        }



        //calculate point for source-node
        int    i = intersectLineShape(m_tmpPoints[1], m_tmpPoints[0], src_vitem.getBounds(), m_isctPoints, src_shape);
        // Clipping runs from the far point towards the centre, so the source end lands on the node
        // outline. If no intersection is found, the edge is flagged not to be drawn.
        if (i > 0) {
            m_tmpPoints[0].setLocation(m_isctPoints[0].getX(), m_isctPoints[0].getY());
        } else {
            do_not_draw = true;
        }

        // calculate line length for loop drawing
        float dist = 70f * (1 + item.getInt("landalia.loop_index"));

        // Loop length grows with loop_index: 70 for the first loop, 140 for the second, and so on,
        // so stacked loops nest. The apex replaces the temporary point.
        if (src_node == dst_node) {
            double x = m_tmpPoints[0].getX() - Math.cos(schleifen_winkel   ) * dist;
            double y = m_tmpPoints[0].getY() + Math.sin(schleifen_winkel   ) * dist;
            m_tmpPoints[1].setLocation(x,y);
        }


        // calculate point for target-node
        if (src_node != dst_node) {
            // Ordinary edges are clipped at the target outline, searching from the already clipped
            // source end.
            i = intersectLineShape(m_tmpPoints[0], m_tmpPoints[1], dst_vitem.getBounds(), m_isctPoints, dst_shape);
            if (i > 0) {
                m_tmpPoints[1].setLocation(m_isctPoints[0].getX(), m_isctPoints[0].getY());
            } else {
                do_not_draw = true;
            }
        } else {
            // self loops
            m_tmpPoints[2].setLocation( m_tmpPoints[0].getX() - Math.cos(schleifen_winkel-0.5) * dist * 0.25,  m_tmpPoints[0].getY() + Math.sin(schleifen_winkel-0.5) * dist * 0.25 );
            // Loop control points come in mirrored pairs around the loop angle: 2 and 3 at plus or
            // minus 0.5 rad and a quarter of the length, 4 and 5 at half the length, and 6 and 7
            // at plus or minus 0.25 rad and 0.65 of the length.
            m_tmpPoints[3].setLocation( m_tmpPoints[0].getX() - Math.cos(schleifen_winkel+0.5) * dist * 0.25,  m_tmpPoints[0].getY() + Math.sin(schleifen_winkel+0.5) * dist * 0.25 );
            m_tmpPoints[4].setLocation( m_tmpPoints[0].getX() - Math.cos(schleifen_winkel-0.5) * dist * 0.5 ,  m_tmpPoints[0].getY() + Math.sin(schleifen_winkel-0.5) * dist * 0.5 );
            m_tmpPoints[5].setLocation( m_tmpPoints[0].getX() - Math.cos(schleifen_winkel+0.5) * dist * 0.5 ,  m_tmpPoints[0].getY() + Math.sin(schleifen_winkel+0.5) * dist * 0.5 );
            m_tmpPoints[6].setLocation( m_tmpPoints[0].getX() - Math.cos(schleifen_winkel-0.25) * dist * 0.65f,  m_tmpPoints[0].getY() + Math.sin(schleifen_winkel-0.25) * dist * 0.65f );
            m_tmpPoints[7].setLocation( m_tmpPoints[0].getX() - Math.cos(schleifen_winkel+0.25) * dist * 0.65f,  m_tmpPoints[0].getY() + Math.sin(schleifen_winkel+0.25) * dist * 0.65f );

        }

        /* swap points for edges with mode 1, since arrow is drawn from target to source */
        if (mode == 1) {
            // In mode 1 the ends are swapped, using point 2 as scratch. In that mode the loop path
            // that reads point 2 is not built, and the arrow then sits at the source side.
            m_tmpPoints[2].setLocation(m_tmpPoints[0]);
            m_tmpPoints[0].setLocation(m_tmpPoints[1]);
            m_tmpPoints[1].setLocation(m_tmpPoints[2]);
        }

        //updating the arrow head Trans manually so that it uses all our calculations
        // and the arrowHead we produced.
        AffineTransform at;
        // A mode-0 loop points its arrow from control point 3 back into the node at point 0. Any
        // other edge points its arrow from point 0 to point 1.
        if (src_node == dst_node  &&  mode == 0) {
            at = getArrowTrans(m_tmpPoints[3], m_tmpPoints[0], stroke_width);
        } else {
            at = getArrowTrans(m_tmpPoints[0], m_tmpPoints[1], stroke_width);
        }
        // The transform is built from the exact points used here, so the arrow follows the clipped
        // and offset geometry rather than the node centres.
        m_curArrow = at.createTransformedShape(arrowHead);

        //for arrow adjustement
        // get arrow width and height and transform the given line accordingly
        n1x = m_tmpPoints[0].getX(); n1y = m_tmpPoints[0].getY();
        n2x = m_tmpPoints[1].getX(); n2y = m_tmpPoints[1].getY();

        double nlen = m_tmpPoints[0].distance(m_tmpPoints[1]);
        // The end is pulled back by the arrow height plus four stroke widths. Example: length 100,
        // arrow height 18 and stroke 2 give a factor of 74/100, so the line stops 74 units from
        // its start.
        n2x = m_tmpPoints[0].getX() + (m_tmpPoints[1].getX() - m_tmpPoints[0].getX()) * ( nlen - m_arrow_height - stroke_width * 4.0) / nlen;
        n2y = m_tmpPoints[0].getY() + (m_tmpPoints[1].getY() - m_tmpPoints[0].getY()) * ( nlen - m_arrow_height - stroke_width * 4.0) / nlen;

        // create the edge shape
        Shape shape = m_line;
        // The straight line is the default shape; for a mode-0 loop it is replaced by the path
        // below.
        m_line.setLine(n1x, n1y, n2x, n2y);

        // render edge as polygon for pretty selfloops
        if (src_node == dst_node && mode == 0) {

            // The path runs out along one side, through 4 and 6, round the apex to 7, back through
            // 5 to 3 and into the node.
            m_poly.reset();
            m_poly.moveTo((float) m_tmpPoints[0].getX(), (float)m_tmpPoints[0].getY());
            m_poly.lineTo((float) m_tmpPoints[2].getX(), (float)m_tmpPoints[2].getY());

            m_poly.quadTo((float) m_tmpPoints[4].getX(), (float)m_tmpPoints[4].getY(),  (float) m_tmpPoints[6].getX(), (float)m_tmpPoints[6].getY() );
            m_poly.quadTo((float) m_tmpPoints[1].getX(), (float)m_tmpPoints[1].getY(),  (float) m_tmpPoints[7].getX(), (float)m_tmpPoints[7].getY() );
            m_poly.quadTo((float) m_tmpPoints[5].getX(), (float)m_tmpPoints[5].getY(),  (float) m_tmpPoints[3].getX(), (float)m_tmpPoints[3].getY() );

            // After returning to the node, the path runs the same curve again in reverse, back to
            // point 2.
            m_poly.lineTo((float) m_tmpPoints[0].getX(), (float)m_tmpPoints[0].getY());
            m_poly.lineTo((float) m_tmpPoints[3].getX(), (float)m_tmpPoints[3].getY());

            m_poly.quadTo((float) m_tmpPoints[5].getX(), (float)m_tmpPoints[5].getY(),  (float) m_tmpPoints[7].getX(), (float)m_tmpPoints[7].getY() );
            m_poly.quadTo((float) m_tmpPoints[1].getX(), (float)m_tmpPoints[1].getY(),  (float) m_tmpPoints[6].getX(), (float)m_tmpPoints[6].getY() );
            m_poly.quadTo((float) m_tmpPoints[4].getX(), (float)m_tmpPoints[4].getY(),  (float) m_tmpPoints[2].getX(), (float)m_tmpPoints[2].getY() );


            m_poly.moveTo((float) m_tmpPoints[0].getX(), (float)m_tmpPoints[0].getY());

            shape = m_poly;


        }

        // edgelabel calculation

        double tx, ty, winkel;

        // use single line
        // calculate angle
        if (src_node == dst_node && mode == 0) {
            // The loop label sits at a weighted mean that favours the apex twice, and it is turned
            // perpendicular to the loop line.
            tx = ( 2*m_tmpPoints[1].getX() + m_tmpPoints[6].getX() + m_tmpPoints[7].getX() ) / 4;
            ty = (2*m_tmpPoints[1].getY() + m_tmpPoints[6].getY() + m_tmpPoints[7].getY() ) /4;
            winkel = Math.atan2(n2y-n1y, n2x-n1x) + HALF_PI;
        } else {
            // Straight-edge labels are centred on the shortened line.
            tx = n1x + (n2x - n1x)/2;
            ty = n1y + (n2y - n1y)/2;
            winkel = Math.atan2(n2y-n1y, n2x-n1x);
            // Directions pointing left are turned by PI so text stays upright. Example: an angle
            // of PI becomes 2*PI, which is horizontal and reads left to right.
            if (Math.abs(winkel) >= HALF_PI) {
                winkel += Math.PI;
            }
        }

        m_graphics.setFont(item.getFont());
        // The label bounds are measured with the fractional-metrics context, so their width
        // matches what render draws.
        Rectangle2D r = fm.getStringBounds(item.getString("landalia.label"), m_graphics);

        m_curTextTransform.setToIdentity();
        m_curTextTransform.translate(tx,ty);
        m_curTextTransform.rotate(winkel);
        // After moving to the anchor and rotating, the text is shifted left by half its width, and
        // shifted vertically by the ascent minus the font height and half the stroke width.
        m_curTextTransform.translate((float) (-r.getWidth()/2), (float) -fm.getHeight() + fm.getAscent() - item.getFloat("landalia.strokewidth")/2  );
        m_curTextShape = m_curTextTransform.createTransformedShape(r);


        // If final item is not to be drawn, return an empty rectangle
        // halfway between the two nodes
        if (do_not_draw) {
            // Arrow and label fields are still updated above. Only the returned shape collapses to
            // a zero-size box at the mean of the two node bounds' corners.
            return new Rectangle2D.Double((src_vitem.getBounds().getX()+dst_vitem.getBounds().getX())/2.0d,
                                          (src_vitem.getBounds().getY()+dst_vitem.getBounds().getY())/2.0d,
                                          0d, 0d);
        }

        // return the final Shape!
        return shape;
    }
    /**
     * Delegates colour selection for hover to GNodeRenderer.
     */
    private int optHoverColor(boolean invert, int color, int color2) {
        return GNodeRenderer.optHoverColor(invert, color, color2);
    }

    /**
     * @see prefuse.render.Renderer#render(java.awt.Graphics2D, prefuse.visual.VisualItem)
     */
    public void render(Graphics2D g, VisualItem item) {
        // getShape runs the geometry computation, which refreshes the arrow and text fields used
        // below.
        Shape shape = getShape(item);

        if ( shape == null ) return;

        boolean is_hover = isHover(item);

        int stroke_color = optHoverColor(is_hover, item.getInt("landalia.strokecolor"), -1);
        // The arrow fill receives the chosen stroke colour as its alternative colour.
        int fill_color = optHoverColor(is_hover, item.getInt("landalia.fillcolor"), stroke_color );
        int text_color = optHoverColor(is_hover, item.getInt("landalia.textcolor"), -1);

        // The stroke column must hold a BasicStroke, or the cast fails.
        g.setStroke((BasicStroke) item.get("landalia.stroke"));

        // render line
        g.setColor( ColorLib.getColor(stroke_color) );
        g.draw(shape);


        // render arrow
        g.setColor  (  ColorLib.getColor(fill_color) );
        // The arrow is filled first and then outlined in the stroke colour, so its edge matches
        // the line.
        g.fill(m_curArrow);
        g.setColor(  ColorLib.getColor(stroke_color) );
        g.draw(m_curArrow);


         // render text
        g.setFont(item.getFont());

        // The current transform is saved so the label rotation does not carry over to later
        // drawing on this context.
        AffineTransform last_transform = g.getTransform();

        g.setColor  ( ColorLib.getColor(text_color) );
        g.transform(m_curTextTransform);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.drawString(item.getString("landalia.label"), 0f, 0f);

        g.setTransform(last_transform);


    }

    /**
     * Get the transform used to modify the arrow head shape.
     * @param p1 the starting point of the edge, in screen coordinates
     * @param p2 the ending point of the edge, in screen coordinates
     * @param width the width of the edge stroke, used to offset the arrowhead
     * @return the affine transform used to construct the arrowhead shape
     */
    protected AffineTransform getArrowTrans(Point2D p1, Point2D p2, double width) {
        // The arrow polygon has its tip at the origin and its base at negative y. Turning by the
        // edge angle minus PI/2 lays the base back along the edge with the tip on p2. A
        // zero-length edge is not rotated.
        m_arrowTrans.setToTranslation(p2.getX(), p2.getY());
        if ( p2.getY()-p1.getY() != 0 || p2.getX()-p1.getX() != 0 ) {
            m_arrowTrans.rotate
                (-HALF_PI + Math.atan2(p2.getY()-p1.getY(), p2.getX()-p1.getX()));
        }
        // The tip is pulled back along the edge by the stroke width, or by 1.5 times the stroke
        // width for arrows taller than they are wide.
        if (m_arrow_height > m_arrow_width) {
            m_arrowTrans.translate  ( 0, -width*1.5 );
        } else {
            m_arrowTrans.translate  ( 0, -width );
        }
        return m_arrowTrans;
    }

    /**
     * Build the polygon of an arrow head for the given arrow type and
     * remember its base size.
     * @param type the arrow type of the edge
     * @param stroke_width the width of the edge stroke, used to enlarge the arrow
     * @return the arrow head polygon, empty for ARROW_NONE
     */
    protected Polygon updateArrowHead(int type, float stroke_width) {

        // Returns a new triangle each call and records the unenlarged size in m_arrow_width and
        // m_arrow_height.
        Polygon ah = new Polygon();
        int w = 0, h = 0;

        switch (EdgeArrowType.fromInt(type)) {
            case ARROW_WIDE:
                w=27; h=9; break;
            case ARROW_TALL:
                w=9; h=27; break;
            case ARROW_NONE:
                w=1; h=1; break;
            default:
                w=18; h=18; break;
        }

        m_arrow_width = w;
        m_arrow_height = h;
        // The cast binds before the multiplication, so the size grows by twice the rounded stroke
        // width. Example: stroke 1.6 rounds to 2, so the default 18 by 18 arrow becomes 22 by 22.
        w += (int) (stroke_width + 0.5f) * 2;
        h += (int) (stroke_width + 0.5f) * 2;

        // ARROW_NONE yields an empty polygon, but its 1 by 1 size still shortens the line
        // slightly.
        if (type != EdgeArrowType.ARROW_NONE.getInt()) {
            ah.addPoint(0, 0);
            ah.addPoint(-w/2, -h);
            ah.addPoint( w/2, -h);
            ah.addPoint(0, 0);
        }
        return ah;
    }

    /**
     * Returning null makes getShape use the raw shape as is, since all geometry is already in item
     * coordinates.
     */
    protected AffineTransform getTransform(VisualItem item) {
        return null;
    }

    /**
     * @see prefuse.render.Renderer#locatePoint(java.awt.geom.Point2D, prefuse.visual.VisualItem)
     */
    public boolean locatePoint(Point2D p, VisualItem item) {

        if ( !item.getBounds().intersectsLine(p.getX(), p.getY(), 1, 1) )
            return false;

        // Hits are tested against the line or loop, the arrow, and the label outline. The first
        // two use a square box at least 2 units wide around the point.
        Shape s = getShape(item);


        double width = Math.max(2f, item.getFloat("landalia.strokewidth"));
        double halfWidth = width / 2.0;

        boolean i1 = s.intersects(p.getX()-halfWidth, p.getY()-halfWidth, width, width);
        boolean i2 = m_curArrow.intersects(p.getX()-halfWidth, p.getY()-halfWidth, width, width);
        boolean i3 = m_curTextShape.intersects(p.getX(), p.getY(), 1, 1);

        if ( !(i1 || i2 || i3) ) {
            return false;
        }
        return true;
    }

    /**
     * @see prefuse.render.Renderer#setBounds(prefuse.visual.VisualItem)
     */
    public void setBounds(VisualItem item) {
        // A null shape gives the item an empty frame at the origin instead of computing bounds.
        Shape s = getShape(item);
        if ( s == null ) {
            // shape is null. edge is not drawn
            // set dimensions to be 'invisible'
            Rectangle2D bbox = (Rectangle2D) item.get(VisualItem.BOUNDS);
            bbox.setFrame(0,0,0,0);
            return;
        }

        Rectangle2D bbox = new Rectangle2D.Double();
        bbox.setFrame(s.getBounds2D());

        Rectangle2D abox = m_curArrow.getBounds2D();
        Rectangle2D tbox = m_curTextShape.getBounds2D();

        double swd = item.getFloat("landalia.strokewidth");
        double swd2 = swd/2.0;

        // The arrow box is padded by half a stroke plus four strokes on each side. Example: stroke
        // 2 pads 9 on each side and adds 18 to the width and height.
        abox.setRect(abox.getX()-swd2-swd*4,
                abox.getY()-swd2-swd*4,
                abox.getWidth()+ swd+ swd*8,
                abox.getHeight()+swd+ swd*8);

        // The arrow is included only when one is drawn, while the label area is always added.
        if (item.getInt("landalia.arrow") != EdgeArrowType.ARROW_NONE.getInt()) {
            Rectangle2D.union(bbox, abox, bbox);
        }
        Rectangle2D.union(bbox, tbox, bbox);

        // Storing the bounds and marking the item validated lets prefuse use these bounds for
        // repaint and picking.
        item.set(VisualItem.BOUNDS, bbox);
        item.setValidated(true);
    }

    /**
     * Sets p to the centre of r.
     */
    protected static void getAlignedPoint(Point2D p,
            Rectangle2D r)
    {
        double x = r.getX();
        double y = r.getY();
        double w = r.getWidth();
        double h = r.getHeight();


        x += w/2f;
        y += h/2f;

        p.setLocation(x,y);

    }

    /**
     * Finds where the line through a1 and a2 meets the axis-aligned ellipse inscribed in the given
     * box, preferring the first hit on the ray from a1. It returns 1, or 0 when the line misses.
     */
    private int intersectLineEllipse(Point2D a1, Point2D a2,
            double x, double y, double w, double h,
            Point2D[] pts) {
        // The problem is moved so the ellipse is centred at the origin, with w and h as semi-axes.
        x += w/2f; y += h/2f;
        w /= 2f; h /= 2f;
        Point2D a1_ = new Point2D.Double(a1.getX()-x, a1.getY()-y);
        Point2D a2_ = new Point2D.Double(a2.getX()-x, a2.getY()-y);


        //strecke parallel zu y: der erste Schnittpunkt auf dem Strahl von a1 nach a2
        if (a2_.getX() - a1_.getX() == 0) {
            // For a vertical line, y is plus or minus h*sqrt(1 - x*x/(w*w)). Example: a circle of
            // radius 10 with a1 at (0,-50) moving down hits y = -10; with a1 at the centre it hits
            // y = +10, the exit point.
            double discr = 1 - a1_.getX()*a1_.getX()/(w*w);
            if (discr < 0) return 0;
            double ys  = h*Math.sqrt(discr);
            double dir = sgn(a2_.getY() - a1_.getY());
            pts[0].setLocation(a1.getX(), y + ((dir*a1_.getY() <= -ys) ? -dir*ys : dir*ys));
            return 1;
        }

        // Substituting y = m*x + t into the ellipse gives k1*x*x + k2*x + k3 = 0, with k1 = m*m +
        // h*h/(w*w), k2 = 2*m*t and k3 = t*t - h*h.
        double m = (a2_.getY() - a1_.getY()) / (a2_.getX() - a1_.getX());
        double t = a1_.getY() - m * a1_.getX();

        double k1 = m*m +(h*h/(w*w));
        double k2 = 2*m*t;
        double k3 = t*t-(h*h);

        // Discriminant of the x roots in the form (k2/(2*k1))^2 - k3/k1. A negative value means
        // the line misses the ellipse.
        double discr =k2/k1/2*(k2/k1/2) - k3/k1;

        if (discr < 0) return 0;

        double x1  = (-k2/k1/2 + Math.sqrt(discr));
        double x2  = (-k2/k1/2 - Math.sqrt(discr));
        double y1 = m*x1 + t;
        double y2 = m*x2 + t;

        double dx = a2_.getX() - a1_.getX();

        //auf dem strahl
        double lambda1 = (x1 - a1_.getX()) / dx;
        double lambda2 = (x2 - a1_.getX()) / dx;


        // Lambda is the position along a1 to a2 (0 at a1). If both roots lie ahead, the one nearer
        // a1 is kept; otherwise the first root if it lies ahead, else the second.
        if (lambda1 >= 0 && lambda2 >= 0)  {

            pts[0].setLocation(x1 +x, y1+y);

            if (a1.distance(x1+x,y1+y)  > a1.distance(x2+x,y2+y)) {
                pts[0].setLocation(x2 + x,y2+y);
            }
        } else if  (lambda1 >= 0) {

            pts[0].setLocation(x1 +x, y1+y);
        } else {

            pts[0].setLocation(x2 +x, y2+y);
        }

        return 1;
    }


    /**
     * Zero counts as positive, which keeps the vertical and circle formulas defined when the
     * direction component is 0.
     */
    private double sgn(double d) {
        if (d < 0) return -1; else return +1;
    }

    /**
     * Intersects the infinite line through a1 and a2 with a circle, working in coordinates centred
     * on the circle. It reports the hit nearer a1, or 0 when the line misses.
     */
    private int intersectLineCircle(Point2D a1, Point2D a2,
            double mx, double my, double radius,
            Point2D[] pts) {
        double a1x = a1.getX() - mx;
        double a2x = a2.getX() - mx;
        double a1y = a1.getY() - my;
        double a2y = a2.getY() - my;

        double dx = a2x - a1x;
        double dy = a2.getY()  - a1.getY();
        double dr = Math.sqrt(dx*dx+dy*dy);
        double d = a1x*a2y - a2x*a1y;

        // Here d is the determinant of the shifted endpoints; the line meets the circle only when
        // radius^2 * dr^2 is at least d^2.
        double discr = radius*radius*dr*dr - d*d;
        if (discr < 0) return 0;



        double x1 = (d*dy + sgn(dy)*dx*Math.sqrt(discr))/(dr*dr);
        double y1 = (-d*dx + Math.abs(dy)*Math.sqrt(discr))/(dr*dr);

        double x2 = (d*dy - sgn(dy)*dx*Math.sqrt(discr))/(dr*dr);
        double y2 = (-d*dx - Math.abs(dy)*Math.sqrt(discr))/(dr*dr);


        // Of the two solutions, the one nearer a1 is written to pts[0].
        if  (a1.distance(x1+mx,y1+my) < a1.distance(x2+mx,y2+my))
            pts[0].setLocation(x1+mx,y1+my);
        else
            pts[0].setLocation(x2+mx,y2+my);

        return 1;
    }


    /**
     * Picks an intersection routine by node shape and returns the number of hits it reports. The
     * shapes not listed in the switch give 0, which marks the edge as not drawn.
     */
    private int intersectLineShape(Point2D a1, Point2D a2,
            Rectangle2D r, Point2D[] pts, NodeShape shape
            ) {

        switch (shape)
        {
            case CIRCLE:
            case CIRCLE_DOUBLE:
            case ELLIPSE:
            case ELLIPSE_DOUBLE:
                return intersectLineEllipse(a1, a2, r.getX(), r.getY(), r.getWidth(), r.getHeight(), pts);

            case RECTANGLE:
            case RECTANGLE_DOUBLE:
                return GraphicsLib.intersectLineRectangle(a1, a2, r, pts);


            case ROUNDRECTANGLE:
            case ROUNDRECTANGLE_DOUBLE:

                int res2 = 0;
                Point2D[] p = new Point2D[2];
                p[0] = new Point2D.Double();
                p[1] = new Point2D.Double();

                // The caller's bounds object is reshaped in place for the inner rectangles, so its
                // original frame is saved here and restored afterwards.
                double orx = r.getX();
                double ory = r.getY();
                double orw = r.getWidth();
                double orh = r.getHeight();

                //intersect with two inner rectangles
                r.setFrame(orx,ory+4,orw,orh-8);
                if (GraphicsLib.intersectLineRectangle(a1, a2, r, p) != 0) {
                    res2 = 1;
                    pts[0].setLocation(p[0].getX(), p[0].getY());
                }

                r.setFrame(orx+4,ory,orw-8,orh);
                if(GraphicsLib.intersectLineRectangle(a1, a2, r, p) != 0) {
                    // Each further candidate replaces the stored point only if it lies closer to
                    // a1, so the nearest hit on any part of the rounded outline wins.
                    if (res2 == 0 || p[0].distance(a1) < pts[0].distance(a1)) {
                        pts[0].setLocation(p[0].getX(), p[0].getY());
                    }
                    res2 = 1;
                }


                r.setFrame(orx,ory,orw,orh);

                //intersect with the four edge circles
                if (intersectLineCircle(a1, a2, orx+4, ory+4, 4, p) != 0) {
                    if (res2 == 0 || p[0].distance(a1) < pts[0].distance(a1))
                        pts[0].setLocation(p[0].getX(), p[0].getY());
                    res2 = 1;
                }
                if (intersectLineCircle(a1, a2, orx+orw-4, ory+4, 4, p) != 0) {
                    if (res2 == 0 || p[0].distance(a1) < pts[0].distance(a1))
                        pts[0].setLocation(p[0].getX(), p[0].getY());
                    res2 = 1;
                }
                if (intersectLineCircle(a1, a2, orx+4, ory+orh-4, 4, p) != 0) {
                    if (res2 == 0 || p[0].distance(a1) < pts[0].distance(a1))
                        pts[0].setLocation(p[0].getX(), p[0].getY());
                    res2 = 1;
                }

                if (intersectLineCircle(a1, a2, orx+orw-4, ory+orh-4, 4, p) != 0) {
                    if (res2 == 0 || p[0].distance(a1) < pts[0].distance(a1))
                        pts[0].setLocation(p[0].getX(), p[0].getY());
                    res2 = 1;
                }

                return res2;

        }
        // Node shapes without a case here report no intersection.
        return 0;

    }


}
