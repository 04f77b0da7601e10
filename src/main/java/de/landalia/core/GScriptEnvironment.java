/*
 * A LinkedList of URLs usable wherever a ScriptEnvironment is expected.
 */
package de.landalia.core;

import de.landalia.ui.ScriptEnvironment;

import java.net.URL;
import java.util.LinkedList;

public class GScriptEnvironment extends LinkedList<URL> implements
		ScriptEnvironment {
	private static final long serialVersionUID = 1L;
}
