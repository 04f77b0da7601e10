/*
 * Combines two filters by logical OR over the inherited list, returning true at the first filter
 * that accepts a tuple.
 */
package de.landalia.ui.filter;

import prefuse.data.Tuple;

public class OrFilter extends GListFilter
{
	public OrFilter(Filter f1, Filter f2)
	{
		super();
		list.add(f1);
		list.add(f2);
	}

	@Override
	public boolean getBoolean(Tuple t)
	{
		for (Filter f : list)
			if (f.getBoolean(t)) return true;

		return false;
	}

	@Override
	public String getGeneratedName()
	{
		return "Or(" + list.toString() + ")";
	}
	
}
