/*
 * Wraps a prefuse node row and writes its label, folded state, HTML content and scripts into
 * landalia columns. Each visual change clears the cached landalia.view and sets bit 1 of
 * landalia.render_flags, which marks the node's view to be rebuilt.
 */
package de.landalia.core;

import de.landalia.ui.Script;
import de.landalia.ui.TextNode;

import prefuse.data.Node;

public class GNode implements TextNode, GGetNode {
	private Node node;
	
	GNode(Node n) {
		node = n;
		// Nodes start folded, so construction throws if the table lacks a boolean landalia.folded
		// column; content then gets a placeholder naming the row.
		this.setFolded(true);
		n.set("landalia.nodes_content", "<html><b>Content</b> of #" + n.getRow() + "</html>");
	}

	//----------------------------------------------------------------
	//SECTION GETTERS AND SETTERS
	//----------------------------------------------------------------
	public Node getNode() {return node;}
	
	public void setLabel(String label) {
		if(label == null) return;
		node.setString("landalia.label", label);
		node.set("landalia.view", null); //reset view
		// OR keeps the other flag bits: flags 4 become 5.
		node.setInt("landalia.render_flags", node.getInt("landalia.render_flags") | 1); //rebuild view
	}
	
	public void setFolded(boolean folded) {
		// Throws when landalia.folded cannot hold a boolean, for example when the column is
		// absent.
		if(!node.canSetBoolean("landalia.folded")) throw new RuntimeException("folded field not found");
		node.setBoolean("landalia.folded", folded);
		node.set("landalia.view", null); //reset view
		node.setInt("landalia.render_flags", node.getInt("landalia.render_flags") | 1); //rebuild view
	}
	
	//----------------------------------------------------------------
	//SECTION ATTRIBUTE UPDATE AND GETTER FUNCTIONS
	//----------------------------------------------------------------
	public Script addScript(Script script) {
		// A null script is ignored and null is returned; otherwise the script is appended to the
		// node's ScriptList.
		if(script == null) return null;
		ScriptList l = (ScriptList) node.get("landalia.script");
		l.add(script);
		return script;
	}
	
	public void setHTML(String html) {
		if(html == null) return;
		node.setString("landalia.nodes_content", html);
		node.set("landalia.view", null); //reset view
		node.setInt("landalia.render_flags", node.getInt("landalia.render_flags") | 1); //rebuild view
	}
}
