package de.landalia.ui.filter;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the filters that combine a list of filters.
 */
public abstract class GListFilter extends GFilter
{
	protected List<Filter> list = new LinkedList<Filter>();
}
