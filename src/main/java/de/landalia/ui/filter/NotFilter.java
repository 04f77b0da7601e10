/*
 * Negates the wrapped filter's answer for each tuple and names itself by wrapping that filter's
 * name.
 */
package de.landalia.ui.filter;

import prefuse.data.Tuple;

public class NotFilter extends GFilter
{
	private Filter filter;

	public NotFilter(Filter f)
	{
		filter = f;
	}

	@Override
	public boolean getBoolean(Tuple t)
	{
		return !filter.getBoolean(t);
	}
	
	@Override
	public String getGeneratedName()
	{
		return "!("+filter.getName()+")";
	}

}
