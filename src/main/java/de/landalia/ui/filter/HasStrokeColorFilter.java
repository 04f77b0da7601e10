/*
 * Color filter bound to the landalia.strokecolor column; its generated name wraps the color's
 * toString text.
 */
package de.landalia.ui.filter;

import java.awt.Color;

public class HasStrokeColorFilter extends HasColorFilter
{
	public HasStrokeColorFilter(Color c)
	{
		super(c,"landalia.strokecolor");
	}
	
	/**{@inheritDoc}*/
	@Override
	public String getGeneratedName()
	{
		return "HasStrokeColor(" + getColorName() + ")";
	}
	
}
