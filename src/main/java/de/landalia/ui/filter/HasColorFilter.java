/*
 * Base for filters matching one named color column against a single color, held both as a Color
 * and as a prefuse int so either column type compares.
 */
package de.landalia.ui.filter;

import java.awt.Color;

import prefuse.data.Tuple;
import prefuse.util.ColorLib;

abstract  class HasColorFilter extends GFilter
{
	protected Color color;
	protected int prefusecolor;
	protected String field;
	
	public HasColorFilter(Color color, String field)
	{
		this.color = color;
		prefusecolor = ColorLib.color(color);
		this.field = field;
	}

	public HasColorFilter(int prefusecolor, String field)
	{
		this.prefusecolor = prefusecolor;
		this.color = ColorLib.getColor(prefusecolor);
		this.field = field;
	}
	
	@Override
	public boolean getBoolean(Tuple t)
	{
		// Color columns use equals, int columns compare packed values, and any other column type
		// rejects the tuple.
		if (t.canGet(field,Color.class))
		{
			if (color.equals(t.get(field)))
				return true;  
			else
				return false;
		}
		else if (t.canGet(field,int.class))
		{
			if (prefusecolor == t.getInt(field))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	protected String getColorName()
	{
		return color.toString();
	}	

}
