/*
 * Color filter bound to the landalia.fillcolor column, named after the color's toString text.
 */
package de.landalia.ui.filter;

import java.awt.Color;

public class HasFillColorFilter extends HasColorFilter
{
	public HasFillColorFilter(Color c)
	{
		super(c,"landalia.fillcolor");
	}
	
	@Override
	public String getGeneratedName()
	{
		return "HasFillColor(" + getColorName() + ")";
	}
}
