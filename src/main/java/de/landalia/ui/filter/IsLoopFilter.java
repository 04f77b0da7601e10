/*
 * Accepts edges whose source and target node are the same object by reference; any non-edge tuple
 * is rejected.
 */
package de.landalia.ui.filter;

import prefuse.data.Edge;
import prefuse.data.Tuple;

public class IsLoopFilter extends GFilter
{

	@Override
	public boolean getBoolean(Tuple t)
	{
		if (t instanceof Edge)
		{
			Edge e = (Edge)t;
			if (e.getSourceNode() == e.getTargetNode())
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	public String getGeneratedName()
	{
		return "IsLoop()";
	}
}
