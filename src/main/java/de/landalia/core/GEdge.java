/*
 * Wraps a prefuse edge and stores its label and scripts in the landalia.label and landalia.script
 * columns.
 */
package de.landalia.core;

import de.landalia.ui.Edge;
import de.landalia.ui.Script;

public class GEdge implements Edge {
	private prefuse.data.Edge edge;
	
	GEdge(prefuse.data.Edge e) {
		edge = e;
		// An edge in row 3 gets the default label "#3".
		setLabel("#" + e.getRow());
	}

	@Override
	public Script addScript(Script script) {
		if(script == null) return null;
		((ScriptList)edge.get("landalia.script")).add(script);
		return script;
	}

	@Override
	public void setLabel(String label) {
		if(label == null) return;
		edge.setString("landalia.label", label);
	}
}
