/*
 * Opens FirstGraph in a JFrame through a GView with its outline and waits for the layout and the
 * first paint. The view is then driven with mouse events dispatched on the event thread. Tests
 * check hover and drag of a subgraph, zoom and pan through the selection item, the popup menus of
 * subgraphs, nodes and background, image and SVG export, and the chooser and error dialog of the
 * PNG export. Helpers find items by label, map item bounds to view pixels through the view's
 * transform, and find dialogs by polling the open windows.
 */
package junit;

import de.landalia.core.GRootGraph;
import de.landalia.core.GScriptFactory;
import de.landalia.core.GView;
import de.landalia.core.ScriptList;
import de.landalia.samples.FirstGraph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import junit.framework.TestCase;

import prefuse.activity.Activity;
import prefuse.activity.ActivityAdapter;
import prefuse.visual.VisualItem;

/**
 * FirstGraph in a standalone view with its outline, driven by mouse events.
 */
public class ViewTest extends TestCase {
	private GRootGraph g;
	private GView view;
	private JFrame frame;

	protected void setUp() throws Exception {
		g = new GRootGraph();
		FirstGraph first = new FirstGraph(g);
		GScriptFactory factory = new GScriptFactory();
		// FirstGraph's scripts are of the BEANSHELL_SCRIPT language, so this factory serves them
		// as TestScripts whose runs can be counted.
		factory.add(new TestScriptFactory(FirstGraph.BEANSHELL_SCRIPT));
		first.setScriptFactory(factory);
		first.getGraph();
		view = g.getView(true);
		// The outline is made before the frame shows, as the zoom test reads the selection that
		// follows the view.
		view.getOutline();
		// The listener is added before the frame is shown, so a layout that showing the frame
		// starts cannot finish unseen.
		final CountDownLatch laidOut = new CountDownLatch(1);
		view.getVisualization().getAction("layout").addActivityListener(new ActivityAdapter() {
			public void activityFinished(Activity a) {
				laidOut.countDown();
			}
		});
		frame = new JFrame();
		frame.add(view);
		frame.setSize(700, 800);
		frame.setVisible(true);
		// setUp fails if the layout has not finished within 30 seconds.
		assertTrue(laidOut.await(30, TimeUnit.SECONDS));
		// the view finds its items once it has painted them after the layout
		VisualItem n1 = node("hier klicken");
		// Polls at most 100 times, 100 ms apart, about 10 seconds in all; the loop then ends
		// without failing.
		for (int i = 0; i < 100 && view.findItem(centre(n1)) != n1; i++) {
			view.repaint();
			Thread.sleep(100);
		}
	}

	protected void tearDown() {
		// Each test gets a new frame from setUp, so the old one is disposed here.
		frame.dispose();
	}

	/**
	 * Returns the first node item with that label, or null when there is none.
	 */
	private VisualItem node(String label) {
		Iterator<VisualItem> it = view.getVisualization().items("graph.nodes");
		while (it.hasNext()) {
			VisualItem item = it.next();
			if (label.equals(item.getString("landalia.label"))) return item;
		}
		return null;
	}

	private VisualItem parent(VisualItem item) {
		// parentNode holds the row of the parent item in the same table.
		return (VisualItem) item.getTable().getTuple(item.getInt("landalia.parentNode"));
	}

	private Point centre(VisualItem item) {
		Rectangle2D b = item.getBounds();
		// Bounds are in absolute coordinates; the view's transform maps them to the view pixels
		// that mouse events use.
		Point2D p = view.getTransform().transform(new Point2D.Double(b.getCenterX(), b.getCenterY()), null);
		return new Point((int) p.getX(), (int) p.getY());
	}

	// a point of the view over the item, not over another item
	private Point pointOn(VisualItem item) {
		Rectangle2D b = item.getBounds();
		// Scans the bounds in steps of 2% of width and height, row by row, and keeps the first
		// point the view resolves to this item. A point over a member node inside a subgraph is
		// therefore skipped.
		for (double fy = 0.02; fy < 1; fy += 0.02) {
			for (double fx = 0.02; fx < 1; fx += 0.02) {
				Point2D p = view.getTransform().transform(
						new Point2D.Double(b.getX() + fx * b.getWidth(), b.getY() + fy * b.getHeight()), null);
				Point pt = new Point((int) p.getX(), (int) p.getY());
				if (view.findItem(pt) == item) return pt;
			}
		}
		// fail throws, so the return below is never reached.
		fail("no point on " + item);
		return null;
	}

	private static void mouse(final Component c, final int id, final Point p, final int modifiers, final int button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// invokeAndWait runs the dispatch on the event thread and waits, so the view's
				// handlers have finished when mouse returns.
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, false, button));
			}
		});
	}

	// right-clicks at p and gives the popup menu shown
	private JPopupMenu rightClick(Point p) throws Exception {
		// The move comes first, as the hover test shows the view tracks the item under the pointer
		// from moves.
		mouse(view, MouseEvent.MOUSE_MOVED, p, 0, MouseEvent.NOBUTTON);
		mouse(view, MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		mouse(view, MouseEvent.MOUSE_RELEASED, p, 0, MouseEvent.BUTTON3);
		// getSelectedPath is empty when no menu is open, so indexing it then throws instead of
		// returning null.
		return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
	}

	private static JMenuItem item(JPopupMenu menu, String text) {
		// Only the menu's direct children are searched.
		for (Component c : menu.getComponents()) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
		}
		fail("no menu item " + text);
		return null;
	}

	public void testDragSubgraphMovesMembersAndHover() throws Exception {
		VisualItem member = node("hier klicken");
		VisualItem sub = parent(member);
		Point p = pointOn(sub);
		mouse(view, MouseEvent.MOUSE_MOVED, p, 0, MouseEvent.NOBUTTON);
		// Hovering the subgraph also marks its member as hovered.
		assertTrue(sub.getBoolean("landalia.is_hover"));
		assertTrue(member.getBoolean("landalia.is_hover"));

		double subX = sub.getX(), memberY = member.getY();
		mouse(view, MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(view, MouseEvent.MOUSE_DRAGGED, new Point(p.x + 30, p.y + 20), InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
		mouse(view, MouseEvent.MOUSE_RELEASED, new Point(p.x + 30, p.y + 20), 0, MouseEvent.BUTTON1);
		// A drag of 30 by 20 view pixels moves items by 30 / scale and 20 / scale in absolute
		// units; at scale 2 the subgraph's x grows by 15. The member moves by the same amount.
		assertEquals(30 / view.getScale(), sub.getX() - subX, 0.01);
		assertEquals(20 / view.getScale(), member.getY() - memberY, 0.01);
	}

	private double[] selection() {
		// The first tuple of the selection group; x, y and X2, Y2 are read as its opposite
		// corners.
		VisualItem it = (VisualItem) view.getVisualization().getGroup("selection").tuples().next();
		return new double[] { it.getX(), it.getY(), it.getDouble(VisualItem.X2), it.getDouble(VisualItem.Y2) };
	}

	public void testZoomAndPanMoveTheOutlineSelection() throws Exception {
		double[] fit = selection();
		double scale = view.getScale();
		view.zoomIn();
		double[] in = selection();
		// zoomIn multiplies the scale by 1.3, and zoomOut must bring it back to within 1e-9.
		assertEquals(scale * 1.3, view.getScale(), 1e-9);
		assertTrue(in[2] - in[0] < fit[2] - fit[0]);
		view.zoomOut();
		assertEquals(scale, view.getScale(), 1e-9);

		final Point centre = new Point(view.getWidth() / 2, view.getHeight() / 2);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The assert below expects this wheel event at the view centre, with rotation -2,
				// to zoom in by a factor of 1.2.
				view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0,
						centre.x, centre.y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -2));
			}
		});
		assertEquals(scale * 1.2, view.getScale(), 1e-6);
		assertTrue(selection()[2] - selection()[0] < fit[2] - fit[0]);

		// a click in the outline centres the view on the point clicked
		Point corner = new Point(5, 5);
		mouse(view.getOutline(), MouseEvent.MOUSE_PRESSED, corner, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		// The outline point is mapped to absolute coordinates; the centre of the panned selection
		// must lie within 1 unit of it.
		Point2D abs = view.getOutline().getAbsoluteCoordinate(corner, null);
		double[] panned = selection();
		assertEquals(abs.getX(), (panned[0] + panned[2]) / 2, 1);
		assertEquals(abs.getY(), (panned[1] + panned[3]) / 2, 1);
	}

	public void testFoldSubgraphFromItsMenu() throws Exception {
		VisualItem member = node("hier klicken");
		VisualItem sub = parent(member);
		JMenuItem folded = item(rightClick(pointOn(sub)), "folded");
		folded.doClick();
		assertTrue(sub.getBoolean("landalia.folded"));
		assertFalse(member.isVisible());
		// A fresh right-click gets the menu again for the second toggle.
		item(rightClick(pointOn(sub)), "folded").doClick();
		assertFalse(sub.getBoolean("landalia.folded"));
		assertTrue(member.isVisible());
	}

	public void testRunScriptFromNodeMenu() throws Exception {
		VisualItem n1 = node("hier klicken");
		JPopupMenu menu = rightClick(pointOn(n1));
		// The node's menu is expected to hold three entries.
		assertEquals(3, menu.getComponentCount());
		item(menu, "mein zweites Skript").doClick();
		// The second script sits at index 1 of the node's ScriptList; runs of 1 shows that doClick
		// ran it once before returning.
		TestScriptFactory.TestScript second = (TestScriptFactory.TestScript) ((ScriptList) n1.get("landalia.script")).get(1);
		assertEquals(1, second.runs);
	}

	public void testBackgroundMenuAndExports() throws Exception {
		// A point 2 pixels in from the left and bottom edges is taken as empty background.
		JPopupMenu menu = rightClick(new Point(2, view.getHeight() - 2));
		assertEquals(4, menu.getComponentCount());
		item(menu, "Graph exportieren nach PNG");
		item(menu, "Graph exportieren nach SVG");
		item(menu, "Layout Graph");
		item(menu, "ZoomToFit");
		menu.setVisible(false);

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		view.exportToImage(png);
		// The PNG export is expected to be 4 times the view's width.
		assertEquals(4 * view.getWidth(), ImageIO.read(new ByteArrayInputStream(png.toByteArray())).getWidth());
		ByteArrayOutputStream svg = new ByteArrayOutputStream();
		view.exportToSVG(svg);
		String s = svg.toString("UTF-8");
		assertTrue(s.contains("<svg"));
		assertTrue(s.contains("hier klicken"));

		File file = File.createTempFile("graph", ".png");
		file.deleteOnExit();
		view.exportToImage(file.getPath());
		view.exportToSVG(file.getPath());
		// exports by file name leave no file open (/proc/self/fd links each open file)
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(fd.getCanonicalFile().equals(file.getCanonicalFile()));
		}
	}

	/**
	 * Depth-first search that checks c itself before its children, returning the first match or
	 * null.
	 */
	private static <T> T find(Container c, Class<T> type) {
		if (type.isInstance(c)) return type.cast(c);
		for (Component k : c.getComponents()) {
			T t = k instanceof Container ? find((Container) k, type) : null;
			if (t != null) return t;
		}
		return null;
	}

	// waits until a dialog that holds a component of that type shows
	private static <T> T dialog(Class<T> type) throws InterruptedException {
		T t = null;
		// Polls every 100 ms, at most 100 times, and gives null if no showing dialog holds such a
		// component.
		for (int i = 0; i < 100 && t == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (t == null && w instanceof JDialog && w.isShowing()) t = find(((JDialog) w).getContentPane(), type);
			}
		}
		return t;
	}

	private JFileChooser openPNGChooser() throws Exception {
		final JMenuItem png = item(rightClick(new Point(2, view.getHeight() - 2)), "Graph exportieren nach PNG");
		// invokeLater lets this thread go on and find the chooser; if the action shows a modal
		// chooser, a waiting call would not return until it closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				png.doClick();
			}
		});
		return dialog(JFileChooser.class);
	}

	public void testCancelledExportLeavesTheChosenFile() throws Exception {
		File kept = File.createTempFile("kept", ".png");
		kept.deleteOnExit();
		Files.writeString(kept.toPath(), "kept");
		final JFileChooser dialog = openPNGChooser();
		// the PNG filter, once chosen, still shows the folders to go into
		FileFilter png = dialog.getChoosableFileFilters()[1];
		assertEquals("PNG-Datei", png.getDescription());
		assertTrue(png.accept(kept.getParentFile()));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.setSelectedFile(kept);
				dialog.cancelSelection();
			}
		});
		// the menu's action has returned once the event queue is through
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// The file still holds its 4 bytes, so cancelling wrote nothing to it.
		assertEquals("kept".length(), kept.length());
	}

	public void testFailedExportIsShown() throws Exception {
		// The temp file is deleted, so its path names a folder that does not exist and the target
		// inside it cannot be written.
		File missing = File.createTempFile("missing", "");
		missing.delete();
		final File target = new File(missing, "graph.png");
		final JFileChooser dialog = openPNGChooser();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.setSelectedFile(target);
				dialog.approveSelection();
			}
		});
		final JOptionPane message = dialog(JOptionPane.class);
		assertEquals(JOptionPane.ERROR_MESSAGE, message.getMessageType());
		// The error message must name the path that failed.
		assertTrue(message.getMessage().toString().contains(target.getPath()));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Disposing the message's window closes the dialog so later tests do not find it.
				SwingUtilities.getWindowAncestor(message).dispose();
			}
		});
	}
}
