/*
 * Combines two filters by logical AND over the inherited list, returning false at the first filter
 * that rejects a tuple.
 */
package de.landalia.ui.filter;

import prefuse.data.Tuple;

public class AndFilter extends GListFilter
{
	public AndFilter(Filter f1, Filter f2)
	{
		list.add(f1);
		list.add(f2);
	}
	
	@Override
	public boolean getBoolean(Tuple t)
	{
		for (Filter f : list)
			if (!f.getBoolean(t)) return false;

		return true;
	}

	@Override
	public String getGeneratedName()
	{
		return "And(" + list.toString() + ")";
	}
}
