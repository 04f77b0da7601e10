/*
 * Returns the tuple's boolean landalia.folded column, treating a tuple that lacks that boolean
 * column as not folded.
 */
package de.landalia.ui.filter;

import prefuse.data.Tuple;

public class IsFoldedFilter extends GFilter
{
	@Override
	public boolean getBoolean(Tuple t)
	{
		if (t.canGetBoolean("landalia.folded"))
			return t.getBoolean("landalia.folded");
		else
			return false;
	}

	@Override
	public String getGeneratedName()
	{
		return "IsFolded()";
	}
}
