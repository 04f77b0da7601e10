/*
 * Accepts a tuple whose integer column landalia.arrow equals the given arrow type's integer code;
 * tuples lacking that integer column are rejected.
 */
package de.landalia.ui.filter;

import de.landalia.ui.EdgeArrowType;

import prefuse.data.Tuple;

public class HasArrowTypeFilter extends GFilter
{
	protected EdgeArrowType type;
	
	public HasArrowTypeFilter(EdgeArrowType type)
	{
		this.type = type;
	}

	@Override
	public boolean getBoolean(Tuple t)
	{
		if (t.canGetInt("landalia.arrow"))
		{
			if (t.getInt("landalia.arrow") == type.getInt())
				return true;
		}
		return false;
	}

	@Override
	public String getGeneratedName()
	{
		return "HasArrowType(" + type + ")";
	}
}
