/*
 * Accepts exactly those tuples that are prefuse Node instances, whatever their column values.
 */
package de.landalia.ui.filter;

import prefuse.data.Node;
import prefuse.data.Tuple;

public class IsNodeFilter extends GFilter
{
	@Override
	public boolean getBoolean(Tuple t)
	{
		return (t instanceof Node);
	}

	@Override
	public String getGeneratedName()
	{
		return "IsNode()";
	}
}
