/*
 * Accepts a tuple whose integer column landalia.shape equals the given node shape's integer code;
 * a tuple without that integer column is rejected.
 */
package de.landalia.ui.filter;

import de.landalia.ui.NodeShape;

import prefuse.data.Tuple;

public class HasShapeFilter extends GFilter
{
	protected NodeShape shape;
	
	public HasShapeFilter(NodeShape shape)
	{
		this.shape = shape;
	}
	
	@Override
	public boolean getBoolean(Tuple t)
	{
		if (t.canGetInt("landalia.shape"))
		{
			if (t.getInt("landalia.shape") == shape.getInt())
				return true;
			else
				return false;
		}
		else
			return false;
	}

	@Override
	public String getGeneratedName()
	{
		return "HasShape(" + shape + ")";
	}
}
