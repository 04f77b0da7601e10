package de.landalia.ui.filter;

import prefuse.data.Node;
import prefuse.data.Tuple;

public class IsGraphMemberRecursive extends GFilter
{
	protected int masterNodeID;
	
	public IsGraphMemberRecursive(int masterNodeID)
	{
		this.masterNodeID = masterNodeID;
	}
	
	@Override
	public boolean getBoolean(Tuple t)
	{
		// Only nodes can be graph members.
		if (!(t instanceof Node)) return false;
		
		// Walks up the parentNode chain until it reaches masterNodeID, the root (-1), or a tuple
		// without that field.
		while (true)
		{
			if (!t.canGetInt("landalia.parentNode")) break;
			int parent = t.getInt("landalia.parentNode");
			if (parent == masterNodeID)
				return true;

			// The parent is the root graph (indicated by -1), so the search ends here.
			if (parent == -1)
				return false;
			
			// Otherwise, check this tuple's master graph.
			t = t.getTable().getTuple(parent);
		}
		return false;
	}

	@Override
	public String getGeneratedName()
	{
		return "IsGraphMemberRecursive(" + masterNodeID + ")";
	}
}
