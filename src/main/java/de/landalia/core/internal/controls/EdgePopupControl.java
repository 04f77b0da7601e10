/*
 * Limits script popups to edge items, starting from an empty menu so only the inherited script
 * entries appear.
 */
package de.landalia.core.internal.controls;

import javax.swing.JPopupMenu;

import prefuse.visual.EdgeItem;
import prefuse.visual.VisualItem;

public class EdgePopupControl extends PopupControl {

	@Override
	protected JPopupMenu initMenu(VisualItem item) {
		return new JPopupMenu();
	}

	@Override
	protected boolean showPopup(VisualItem item) {
		if(!(item instanceof EdgeItem))
			return false;
		return true;
	}
	
}
