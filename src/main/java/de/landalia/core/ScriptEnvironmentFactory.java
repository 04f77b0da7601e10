/*
 * Maps each language name to a list of URLs and hands out a script environment per language.
 */
package de.landalia.core;

import de.landalia.ui.ScriptEnvironment;

import java.net.URL;
import java.util.List;
import java.util.Map;

public interface ScriptEnvironmentFactory extends Map<String, List<URL>> {
	
	void addURL(String language, URL plugin);
	
	ScriptEnvironment getEnvironment(String language);
}
