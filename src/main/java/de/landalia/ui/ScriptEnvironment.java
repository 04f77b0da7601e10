/*
 * A script environment that is simply a list of URLs.
 */
package de.landalia.ui;

import java.net.URL;
import java.util.List;

public interface ScriptEnvironment extends List<URL> {
	
}
