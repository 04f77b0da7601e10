/*
 * Accepts a tuple when exactly one of the two wrapped filters accepts it; both filters are always
 * evaluated.
 */
package de.landalia.ui.filter;

import prefuse.data.Tuple;

public class XorFilter extends GFilter
{
	private Filter f1;
	private Filter f2;
	
	public XorFilter(Filter f1, Filter f2)
	{
		this.f1 = f1;
		this.f2 = f2;
	}
	
	@Override
	public boolean getBoolean(Tuple t)
	{
		return f1.getBoolean(t) ^ f2.getBoolean(t);
	}
	
	@Override
	public String getGeneratedName()
	{
		return "("+f1.getName()+")^("+f2.getName()+")";
	}
}
