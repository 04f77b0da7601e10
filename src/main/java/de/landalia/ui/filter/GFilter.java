package de.landalia.ui.filter;

import prefuse.data.expression.AbstractPredicate;

/**
 * Base of all filters: a prefuse predicate that is named by the filter itself.
 */
public abstract class GFilter extends AbstractPredicate implements Filter
{
	public abstract String getGeneratedName();

	public String getName()
	{
		return getGeneratedName();
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
