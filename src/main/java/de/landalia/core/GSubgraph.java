/*
 * Views one node of a shared prefuse graph as a subgraph and reads and writes that node's
 * landalia.* columns. setFolded throws when the folded column can't take a boolean. addScript
 * casts the script column to ScriptList and appends to it.
 */
package de.landalia.core;

import de.landalia.ui.Script;
import de.landalia.ui.Subgraph;

import prefuse.data.Graph;
import prefuse.data.Node;

public class GSubgraph extends GGraph implements Subgraph, GGetNode {

	protected Node node;

	@Override
	protected int getRow() {
		return node.getRow();
	}

	/**
	 * The graph is shared, not copied, and the node is used as the row this subgraph reports.
	 */
	public GSubgraph(Graph graph, Node ownNode) {
		super();
		this.graph = graph;
		node = ownNode;
	}

	public Node getNode() {
		return node;
	}

	public void setLabel(String s) {
		node.setString("landalia.label", s);
	}

	public void setFolded(boolean folded) {
		if (!node.canSetBoolean("landalia.folded")) {
			throw new RuntimeException("folded field not found");
		}
		node.setBoolean("landalia.folded", folded);
	}
	
	public Script addScript(Script script) {
		((ScriptList)node.get("landalia.script")).add(script);
		return script;
	}

}
