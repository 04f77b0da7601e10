/*
 * Lets an element take a Script and hand back a Script.
 */
package de.landalia.ui;

public interface AddScript {

	public Script addScript(Script script);
	
}
