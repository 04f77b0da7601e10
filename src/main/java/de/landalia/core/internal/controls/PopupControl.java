/*
 * Opens a context menu on right-button release over items that carry a ScriptList in their
 * "landalia.script" field. Subclasses supply the base menu through initMenu and restrict which
 * items qualify through showPopup. The item's scripts are then appended as menu entries, each
 * running its script through EclipseUI.
 */
package de.landalia.core.internal.controls;

import de.landalia.core.ScriptList;
import de.landalia.core.eclipse.EclipseUI;
import de.landalia.ui.Script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IStatus;

import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;

public class PopupControl extends ControlAdapter {

	protected JPopupMenu initMenu(VisualItem item) {
		return new JPopupMenu();
	}
	
	protected JPopupMenu prepareScriptMenu(ScriptList scripts, JPopupMenu popmen) {
		for(Script s : scripts) {
			JMenuItem item = new JMenuItem(s.getLabel());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The script runs through EclipseUI.runScript, and any Throwable it raises is
					// logged as an error instead of escaping the runner.
					EclipseUI.runScript(new Runnable() {
						public void run() {
							try {
								s.run();
							} catch (Throwable e) {
								EclipseUI.log(IStatus.ERROR, "Script threw unexspected exception.", e);
							}
						}
					});
					
			}});
			popmen.add(item);
		}
		// An empty list still yields a menu, holding one placeholder entry.
		if(scripts.size() == 0) 
			popmen.add("no scripts available");
		return popmen;
	}
	
	protected boolean showPopup(VisualItem item) {
		return true;
	}
	
	public void itemReleased(VisualItem item, MouseEvent e) {
		if(!SwingUtilities.isRightMouseButton(e)) return;
		if (!showPopup(item)) return;
		// Items without a ScriptList in that field get no menu at all, even if initMenu would add
		// entries.
		if(item instanceof VisualItem && item.canGet("landalia.script", ScriptList.class)) {
			JPopupMenu popmenu = prepareScriptMenu((ScriptList) item.get("landalia.script"), initMenu(item));
			if(popmenu.getSubElements().length == 0)
				return;
			popmenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
}
