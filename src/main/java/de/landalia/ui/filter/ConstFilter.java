/*
 * Filter that ignores the tuple and always answers the boolean fixed at construction.
 */
package de.landalia.ui.filter;

import prefuse.data.Tuple;

public class ConstFilter extends GFilter
{
	boolean b;

	public ConstFilter(boolean b)
	{
		this.b = b;
	}
	
	@Override
	public boolean getBoolean(Tuple t)
	{
		return b;
	}

	@Override
	public String getGeneratedName()
	{
		return b ? "true" : "false";
	}
}
