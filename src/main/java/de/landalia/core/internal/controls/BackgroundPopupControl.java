/*
 * Reacts to right-button releases on the graph display's background by opening a context menu. In
 * standalone mode it builds a Swing popup offering PNG export, SVG export, a relayout and
 * zoom-to-fit, each handed to the GView. Otherwise it shows an SWT menu supplied by the active
 * Eclipse workbench part. In standalone mode, mouse movement also writes the pointer coordinates
 * into the enclosing frame's title.
 */
package de.landalia.core.internal.controls;

import de.landalia.core.GView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.eclipse.ui.PlatformUI;

import prefuse.controls.ControlAdapter;

public class BackgroundPopupControl extends ControlAdapter {
	/**
	 * Looked up lazily on first use and then reused for every later popup, so it stays bound to
	 * whichever part was active at that first lookup.
	 */
	private org.eclipse.swt.widgets.Menu menu;
	private GView view;
	private boolean standalone;

	public BackgroundPopupControl(GView view, boolean standalone) {
		this.view = view;
		this.standalone = standalone;
	}
	
	protected void showSWTPopup() {
		// SWT widgets may only be touched on the SWT display thread, while this runs on the Swing
		// event thread; asyncExec queues the work there without blocking Swing.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run() {
				if(menu == null) {
					menu = (org.eclipse.swt.widgets.Menu) 
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().getAdapter(org.eclipse.swt.widgets.Menu.class);
				}
				menu.setVisible(true);
				PlatformUI.getWorkbench().getDisplay().getActiveShell().update();
			}
		});			
	}
	
	protected void showStandalonePopup(MouseEvent e) {
		JPopupMenu popmenu = new JPopupMenu();
		JMenuItem pngItem = new JMenuItem("Graph exportieren nach PNG");
		pngItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
        FileFilter  filter = new FileFilter() {
					
					@Override
					public boolean accept(File f) {
						// Directories must pass so the user can navigate. The filter only narrows
						// the listing and does not append ".png" to a typed name.
						return f.isDirectory() || f.getName().endsWith(".png");
					}

					@Override
					public String getDescription() {
						return "PNG-Datei";
					}
				
				};
        fc.addChoosableFileFilter(filter);
				// Cancel or a dialog error leaves without exporting.
				if(fc.showSaveDialog(view) != JFileChooser.APPROVE_OPTION) return;
				File file = fc.getSelectedFile();
				if(file == null) return;
				try {
					view.exportToImage(file.getPath());
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(view, e1.getMessage(), "Export fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		popmenu.add(pngItem);		
	
		JMenuItem svgItem = new JMenuItem("Graph exportieren nach SVG");
		svgItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				if(fc.showSaveDialog(view) != JFileChooser.APPROVE_OPTION) return;
				File file = fc.getSelectedFile();
				if(file == null) return;
				try {
					view.exportToSVG(file.getPath());
				} catch (IOException ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(view, ex.getMessage(), "Export fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		popmenu.add(svgItem);		
		
		JMenuItem layoutItem = new JMenuItem("Layout Graph");
		layoutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				view.layoutAndFitGraph();
			}
		});
		popmenu.add(layoutItem);		
		
		JMenuItem zoomToFitItem = new JMenuItem("ZoomToFit");
		zoomToFitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				view.zoomToFit();
			}
		});
		popmenu.add(zoomToFitItem);		
		
		// The menu is rebuilt on every right click and opened at the pointer, relative to the
		// component that received the event.
		popmenu.show(e.getComponent(), e.getX(), e.getY());
	}
	
	public void mouseReleased(MouseEvent e) {
		if(!SwingUtilities.isRightMouseButton(e))
			return;
		if(standalone) 
			showStandalonePopup(e);
		else 
			showSWTPopup();
	}
	
	public void mouseMoved(MouseEvent e) {
		// Walks four parents up from the view and assumes that ancestor is a JFrame. Its title
		// then becomes the point's toString, e.g. "java.awt.Point[x=120,y=45]".
		if(standalone) ((JFrame) view.getParent().getParent().getParent().getParent()).setTitle(e.getPoint().toString());
	}
}
