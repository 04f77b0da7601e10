/*
 * Draws graph nodes for a prefuse visualization as circles, ellipses, rectangles or rounded
 * rectangles sized to fit their plain-text or HTML label. getRawShape picks the text, caches an
 * HTML view on the item when the text is HTML, and calls computeInnerDimensions to measure it into
 * the shared m_text_* and m_inner_* fields. It then grows those sizes by padding and stroke width
 * and positions one of three reusable shape objects at the item's centre. render obtains that
 * shape through getShape and reads the measurement fields it left behind. It fills the shape,
 * draws the text line by line or paints the view, then strokes one or two borders. All these
 * fields are per-renderer state, so each measurement overwrites the previous item's values.
 */
package de.landalia.core.internal.render;

import de.landalia.core.GRootGraph;
import de.landalia.ui.NodeShape;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import prefuse.render.AbstractShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.util.GraphicsLib;
import prefuse.util.StringLib;
import prefuse.visual.VisualItem;

/**
 * Renderer that draws nodes as circles, ellipses, rectangles or rounded
 * rectangles (optionally with a double border) containing their text or
 * HTML label.
 */
public class GNodeRenderer extends AbstractShapeRenderer {

	/**
	 * Padding in pixels between content and shape edge; the double-border gap and the text inset
	 * in render use the same values.
	 */
	protected final int m_horizBorder = 3;
	protected final int m_vertBorder = 3;
	/**
	 * When above -1, plain-text lines measured wider than this many pixels are abbreviated and
	 * counted at this width; -1 disables the limit.
	 */
	protected int m_maxTextWidth = -1;
	
	/**
	 * Points to one of the three preallocated shapes below, chosen per item in getRawShape, so the
	 * returned shape object is shared and its frame changes on every call.
	 */
	protected RectangularShape m_bbox = new RoundRectangle2D.Double();
	protected Ellipse2D m_ellipse = new Ellipse2D.Double();
	protected Rectangle2D m_rectangle = new Rectangle2D.Double();
	protected RoundRectangle2D m_rrectangle = new RoundRectangle2D.Double();
	protected String m_text;
	protected int m_text_width;
	protected int m_text_height;
	/**
	 * Content box before borders and strokes; m_inner_dx and m_inner_dy shift the shape's centre
	 * away from the item position and stay 0 here.
	 */
	protected double m_inner_width;
	protected double m_inner_height;
	protected double m_inner_dx;
	protected double m_inner_dy;

	protected BasicStroke m_basic_stroke1 = new BasicStroke(1f);

	protected final String m_delim = "\n";

	/**
	 * Line count of the last plain-text measurement, or -1 when an HTML view was measured.
	 */
	public int m_line_count;
	
	/**
	 * Tiny offscreen image whose Graphics2D, with fractional metrics on, is the context passed to
	 * getStringBounds when measuring.
	 */
	BufferedImage	m_image = null;
	Graphics2D		m_graphics = null;

	GRootGraph	m_rootGraph;

	public GNodeRenderer(GRootGraph graph) {
		m_rootGraph = graph;
		m_image =
			new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		m_graphics = m_image.createGraphics();
		m_graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
						   RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		
	}

	protected boolean isHover(VisualItem item) {
		return item.getBoolean("landalia.is_hover");
	 }

	/**
	 * Returns color unchanged unless invert is set; otherwise, for each of the three colour
	 * channels, it picks the value i in 0..254 that maximises |i - c1| * |i - c2|, a value far
	 * from both inputs, and keeps color's alpha. Example: white against white gives (255-i)^2 per
	 * channel, largest at i = 0, so the result is black.
	 */
	public static int optHoverColor(boolean invert, int color, int color2) {

		if (!invert)
			return color;

		int col_red = (color & 0xff);
		int col_green = ((color & 0xff00) >> 8);
		int col_blue = ((color & 0xff0000) >> 16);
		
		int col2_red = (color2 & 0xff);
		int col2_green = ((color2 & 0xff00) >> 8);
		int col2_blue = ((color2 & 0xff0000) >> 16);
		

		int red = 0;
		int best_diff = 0;
		// Strict > keeps the lowest i on ties: channels 0 and 255 give i*(255-i), equal at 127 and
		// 128, so 127 wins.
		for (int i=0; i<255; i++) {
			int diff = Math.abs(i - col_red) * Math.abs(i - col2_red);
			if (diff > best_diff) {
				best_diff = diff;
				red = i;
			}
		}

		int green = 0;
		best_diff = 0;
		for (int i=0; i<255; i++) {
			int diff = Math.abs(i - col_green) * Math.abs(i - col2_green);
			if (diff > best_diff) {
				best_diff = diff;
				green = i;
			}
		}
		
		int blue = 0;
		best_diff = 0;
		for (int i=0; i<255; i++) {
			int diff = Math.abs(i - col_blue) * Math.abs(i - col2_blue);
			if (diff > best_diff) {
				best_diff = diff;
				blue = i;
			}
		}

		return (color & 0xff000000) | (blue<<16) | (green<<8) | red;
	}

	
	
	/**
	 * Only an expanded node holding a non-null nodes_content value returns false; folded nodes,
	 * items without that column and null content all show the label.
	 */
	private boolean showFolded(VisualItem item) {
		if (item.getBoolean("landalia.folded")) {
			return true;
		}
			
		// node has no subgraph
		if (!item.canGetString("landalia.nodes_content")) {
			return true;
		}
		
		// node has no subgraph (compatibility with old sessions)
		if (item.canGetString("landalia.nodes_content") && (item.getString("landalia.nodes_content") == null)) {
			return true;
		}
		
		// expanded
		return false;
	}
	
	/**
	 * Plain text is split at "\n" and each line is measured; width is the widest line, height is
	 * the font height times the line count. An HTML view supplies its preferred spans instead. The
	 * raw sizes go into item columns before being clamped for layout.
	 */
	protected void computeInnerDimensions(VisualItem item, String text) {

		int render_flags = item.getInt("landalia.render_flags");

		// measure the size of the text
		m_inner_dx = 0;
		m_inner_dy = 0;
		m_line_count = -1;

		View view = (View) item.get("landalia.view");
		if (view == null) {
			
			Font font = item.getFont();
			FontMetrics fm = DEFAULT_GRAPHICS.getFontMetrics(font);

			int nlines = 1;
			
			StringBuffer newText = null;
			m_graphics.setFont(item.getFont());

			int w=0;
			int start = 0;
			int end = text.indexOf(m_delim);
			m_text_width = 0;

			// Example: "a\nbc" measures "a" here, raises nlines to 2, and leaves "bc" for the
			// final measurement after the loop.
			while (end >= 0) {
				String line = text.substring(start, end);
				Rectangle2D sr = fm.getStringBounds( line, m_graphics);
				w = (int) Math.round(sr.getWidth());
				if ( m_maxTextWidth > -1 && w > m_maxTextWidth ) {
					if ( newText == null ) {
						newText = new StringBuffer(text.substring(0,start));
					}
					newText.append(StringLib.abbreviate(line,fm,m_maxTextWidth));
					newText.append(m_delim);
					w = m_maxTextWidth;
				} else if ( newText != null ) {
					newText.append(line).append(m_delim);
				}

				m_text_width = Math.max(m_text_width, w);
				start = end + 1;
				end = text.indexOf(m_delim, start);
				nlines++;
			}
			// The loop stops at the last delimiter, so the trailing line, or the whole text when
			// there is no "\n", is measured here.
			String line = text.substring(start);
			Rectangle2D sr = fm.getStringBounds(line, m_graphics);
			w = (int) Math.round(sr.getWidth());
			if ( m_maxTextWidth > -1 && w > m_maxTextWidth ) {
				if ( newText == null ) {
					newText = new StringBuffer(text.substring(0,start));
				}
				newText.append(StringLib.abbreviate(line,fm,m_maxTextWidth));
				w = m_maxTextWidth;
			} else if ( newText != null ) {
				newText.append(line);
			}

			m_text_width = Math.max(m_text_width, w);

			// Example: three lines with a 15-pixel font height give 45.
			m_text_height = fm.getHeight()*nlines;
			m_line_count = nlines;
		} else {
			m_text_width = Math.round(view.getPreferredSpan(View.X_AXIS));
			m_text_height = Math.round(view.getPreferredSpan(View.Y_AXIS));	
		}

		// Saving and restoring the validated flag leaves the item's validation state as it was
		// despite the writes below.
		boolean bvalid = item.isValidated();
		item.setInt("landalia.text_width", m_text_width);
		item.setInt("landalia.text_height", m_text_height);
		// clear the lowest render flag bit
        item.setInt("landalia.render_flags", render_flags & ~1);
		item.setValidated(bvalid);

		// Compute final inner dimensions.
		m_text_width = Math.max(m_text_width,10);
		m_text_height = Math.max(m_text_height,10);
		m_inner_width = m_text_width;
		m_inner_height = m_text_height;

		// we need the rect on at least one side
		float mult_max_width = item.getFloat("landalia.mult_mux_width") + 2f;
		// Example: a column value of 20 forces both inner dimensions to at least 22.
		m_inner_width = Math.max(m_inner_width, mult_max_width);
		m_inner_height = Math.max(m_inner_height, mult_max_width);
	}

	/**
	 * @see prefuse.render.Renderer#getRawShape(prefuse.visual.VisualItem)
	 */
	protected Shape getRawShape(VisualItem item) {

		// Folded or content-less nodes show their label, expanded ones their nodes content;
		// subgraph items are overridden to the label just below.
		m_text =
			item.getString(
				showFolded(item)
					? "landalia.label"
					: "landalia.nodes_content");


		if (item.getBoolean("landalia.isSubgraph")) {
			m_text = item.getString("landalia.label");
		}
		
		View view = (View) item.get("landalia.view");
		// The HTML view is built once and stored on the item, so later calls reuse it even if the
		// text changes; the validated flag is preserved around the store.
		if (view == null && BasicHTML.isHTMLString(m_text)) {
			view = BasicHTML.createHTMLView(m_rootGraph.getLastView(), m_text);
			boolean bbvalid = item.isValidated();
			item.set("landalia.view", view);
			item.setValidated(bbvalid);
		}

		// get the current node shape
		NodeShape form =
			NodeShape.fromInt(item.getInt("landalia.shape"));

		// create approriate node
		computeInnerDimensions(item, m_text);
		
		double tw = m_inner_width;
		double th = m_inner_height;
		double h, w;

		// compute the outer dimensions of the node (size + margins)
		switch (form) {
			case CIRCLE :
			case CIRCLE_DOUBLE :
				// The circle's diameter is the diagonal of the inner box so its corners touch the
				// circle: a 30 by 40 box gives 50, plus 6 padding gives 56.
				w = h = Math.sqrt(tw * tw + th * th);
				w += 2 * m_horizBorder;
				h += 2 * m_vertBorder;
				break;
			case ELLIPSE :
			case ELLIPSE_DOUBLE :
				// Scaling each axis by the square root of 2 makes the ellipse pass through the
				// inner box's corners; the 6 matches twice the padding. A width of 30 gives about
				// 48.4.
				w = (1.4142136 * tw) + 6;
				h = (1.4142136 * th) + 6;
				break;
			default :
				w = tw + 2 * m_horizBorder;
				h = th + 2 * m_vertBorder;
		}

		// now, compute more of the outer dimensions (based on border width)
		BasicStroke stroke = (BasicStroke) item.get("landalia.stroke");
		double stroke_width = stroke.getLineWidth();

		// for the normal border...
		w += stroke_width * 2;
		h += stroke_width * 2;

		// for double border (if used)
		switch (form) {
			case CIRCLE_DOUBLE :
			case ELLIPSE_DOUBLE :
			case RECTANGLE_DOUBLE :
			case ROUNDRECTANGLE_DOUBLE :
				// Double-border shapes reserve room for a second stroke plus another padding on
				// each side.
				w += stroke_width * 2 + 2 * m_horizBorder;
				h += stroke_width * 2 + 2 * m_vertBorder;
				break;
			default :
		}
		
		switch (form) {
			case CIRCLE :
			case CIRCLE_DOUBLE :
			case ELLIPSE :
			case ELLIPSE_DOUBLE:
				m_bbox = m_ellipse;
				break;
			case RECTANGLE :
			case RECTANGLE_DOUBLE:
				m_bbox = m_rectangle;
				break;
			case ROUNDRECTANGLE :
			case ROUNDRECTANGLE_DOUBLE:
				m_bbox = m_rrectangle;
				break;
			default :
		}

		// Frame is centred on the item position, shifted by the inner offsets; a shape value with
		// no matching case keeps the previously chosen m_bbox.
		m_bbox.setFrame(item.getX() - w / 2 + m_inner_dx, item.getY() - h / 2 + m_inner_dy, w, h);

		double cornerArc = 8;
		// Also gives the shared round rectangle its fixed 8-pixel corner arc; it only matters when
		// m_bbox is that object.
		m_rrectangle.setRoundRect(item.getX() - w / 2 + m_inner_dx, item.getY() - h / 2 + m_inner_dy, w, h, cornerArc, cornerArc);

		return m_bbox;
	}

	/**
	 * @see prefuse.render.Renderer#render(java.awt.Graphics2D,
	 *      prefuse.visual.VisualItem)
	 */
	public void render(Graphics2D g, VisualItem item) {

		// get the node shape
		NodeShape form =
			NodeShape.fromInt(item.getInt("landalia.shape"));

		// The shape's frame is changed below for drawing and restored at the end, because getShape
		// hands out the shared object.
		RectangularShape shape = (RectangularShape) getShape(item);
		Rectangle2D r = shape.getFrame();

		// get the stroke
		BasicStroke stroke = (BasicStroke) item.get("landalia.stroke");
		float stroke_thickness = stroke.getLineWidth();
		// Pulls the frame inward for strokes thicker than 1: thickness 3 gives indent 1, narrowing
		// each axis by 2.
		double indent = (stroke_thickness - 1) / 2.0f;

		Font font = item.getFont();

		shape.setFrame(
			r.getMinX() + indent,
			r.getMinY() + indent,
			r.getWidth() - 2 * indent,
			r.getHeight() - 2 * indent);

		boolean is_hover = isHover(item);
		
		// Chained contrast while hovering: border moves away from its own colour and white, fill
		// from its own and the new border, text from its own and the new fill; without hover all
		// three pass through.
		int border_color = optHoverColor(is_hover, item.getInt("landalia.strokecolor"), 0xffffffff);
		
		int fill_color = optHoverColor(is_hover, item.getInt("landalia.fillcolor"), border_color);
		
		int text_color = optHoverColor(is_hover, item.getInt("landalia.textcolor"), fill_color);


		//*************************
		// render the node's fill
		//*************************

		g.setColor(ColorLib.getColor(fill_color));
		g.fill(shape);

		//*************************
		// render the node within
		//*************************

		double x = shape.getX() + m_horizBorder;
		// Top of the text inside the inner box, which is taller than the text when the clamps in
		// computeInnerDimensions raised it.
		double y = shape.getY() + m_vertBorder + (m_inner_height - m_text_height)/2;
		double tx = x;
		double ty = y;

		View view = (View) item.get("landalia.view");

		// TODO: get the text draw aligned.
		g.setColor(ColorLib.getColor(text_color));
		g.setFont(font);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
						 RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		if (view == null) {
			FontMetrics fm = DEFAULT_GRAPHICS.getFontMetrics(font);
			double tw = shape.getWidth() - 2 * m_horizBorder;
			double th = shape.getHeight() - 2 * m_vertBorder;

			// compute the vertical middle
			y += (th - m_inner_height)/2;

			// An expanded subgraph draws its label at the top of the shape, pushed down one more
			// double padding for double-border shapes.
			if ( item.getBoolean("landalia.isSubgraph") && !showFolded(item) ) {
				y = shape.getY() + m_vertBorder ;
				switch (form) {
					case CIRCLE_DOUBLE :
					case ELLIPSE_DOUBLE :
					case RECTANGLE_DOUBLE :
					case ROUNDRECTANGLE_DOUBLE :
						y += 2 * m_vertBorder;
						break;
					default:
				}

			}

			// drawString takes a baseline, so the ascent is added to the top coordinate.
			y += fm.getAscent();
			int lh = fm.getHeight();

			int start = 0;
			int end = m_text.indexOf(m_delim);
			// Each line is centred horizontally within the interior width tw.
			while (end >= 0) {
				Rectangle2D sr =
					fm.getStringBounds(m_text.substring(start,end), g);
				float sw = (float) sr.getWidth();
				g.drawString(
					m_text.substring(start, end),
					(float) x + ((float)tw-sw)/2,
					(float) y);
				start = end + 1;
				end = m_text.indexOf(m_delim, start);
				y += lh;
			}
			Rectangle2D sr =
				fm.getStringBounds(m_text.substring(start),g);
			float sw = (float) sr.getWidth();
			g.drawString(
				m_text.substring(start),
				(float) x +((float)tw-sw)/2 ,
				(float) y);
		} else {

			Rectangle bb = new Rectangle();
			// The view is centred in the whole shape using its measured text size, but painted
			// into a box of the inner size.
			tx = shape.getX() + (shape.getWidth() - m_text_width)/2;
			ty = shape.getY() + (shape.getHeight() - m_text_height)/2;

			
			if ( item.getBoolean("landalia.isSubgraph") && !showFolded(item) ) {
				ty = shape.getY() + m_vertBorder ;
				switch (form) {
					case CIRCLE_DOUBLE :
					case ELLIPSE_DOUBLE :
					case RECTANGLE_DOUBLE :
					case ROUNDRECTANGLE_DOUBLE :
						ty += 2 * m_vertBorder;
						break;
					default:
				}

			}
			
			bb.setRect(tx, ty, m_inner_width, m_inner_height);
			g.setStroke(m_basic_stroke1);
			view.paint(g, bb);
		}
		//*************************
		// draw the border line
		//*************************

		g.setStroke((BasicStroke) item.get("landalia.stroke"));
		g.setColor(ColorLib.getColor(border_color));

		// double border
		switch (form) {
			case CIRCLE_DOUBLE :
			case ELLIPSE_DOUBLE :
			case RECTANGLE_DOUBLE :
			case ROUNDRECTANGLE_DOUBLE :
				// The inner ring sits 3 pixels plus one stroke width inside the outer one; the
				// case falls through into the empty default.
				double indent2 = indent + 3 + stroke_thickness;
				shape.setFrame(
					r.getMinX() + indent2,
					r.getMinY() + indent2,
					r.getWidth() - 2 * indent2,
					r.getHeight() - 2 * indent2);
				g.draw(shape);
			default :
		}

		// full border
		shape.setFrame(
			r.getMinX() + indent,
			r.getMinY() + indent,
			r.getWidth() - 2 * indent,
			r.getHeight() - 2 * indent);
		g.draw(shape);

		// restore original shape frame
		shape.setFrame(r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight());
		
	}

	/**
	 * Bounds use the fixed 1-pixel stroke rather than the item's own stroke.
	 */
	public void setBounds(VisualItem item) {
		GraphicsLib.setBounds(item, getShape(item), m_basic_stroke1);
	}

}
