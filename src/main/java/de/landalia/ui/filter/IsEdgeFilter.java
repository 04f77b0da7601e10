/*
 * Accepts exactly those tuples that are prefuse Edge instances, whatever their column values.
 */
package de.landalia.ui.filter;

import prefuse.data.Edge;
import prefuse.data.Tuple;

public class IsEdgeFilter extends GFilter
{
	@Override
	public boolean getBoolean(Tuple t)
	{
		return (t instanceof Edge);
	}

	@Override
	public String getGeneratedName()
	{
		return "IsEdge()";
	}
}
