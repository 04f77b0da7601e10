/*
 * Holds an opaque red color in an instance field, not a static one.
 */
package de.landalia.ui;

import java.awt.Color;

public class Constants {
	public final Color red = new Color(255,0,0,255);
}
