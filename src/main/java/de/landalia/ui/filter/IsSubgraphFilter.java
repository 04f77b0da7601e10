/*
 * Returns the tuple's boolean landalia.isSubgraph column, treating a tuple without that boolean
 * column as no subgraph.
 */
package de.landalia.ui.filter;

import prefuse.data.Tuple;

public class IsSubgraphFilter extends GFilter
{
	@Override
	public boolean getBoolean(Tuple t)
	{
		if (t.canGetBoolean("landalia.isSubgraph"))
			return t.getBoolean("landalia.isSubgraph");
		else
			return false;
	}

	@Override
	public String getGeneratedName()
	{
		return "IsSubgraph()";
	}
}
