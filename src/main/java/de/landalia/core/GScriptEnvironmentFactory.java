/*
 * Maps a language key to the URLs registered for it, creating the list on first use. Each
 * getEnvironment call copies those URLs into a new GScriptEnvironment, so later addURL calls don't
 * change environments already handed out.
 */
package de.landalia.core;

import de.landalia.ui.ScriptEnvironment;

import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GScriptEnvironmentFactory extends HashMap<String, List<URL>>
		implements ScriptEnvironmentFactory {
	private static final long serialVersionUID = 1L;

	public void addURL(String language, URL url) {
		List<URL> list = get(language);
		if (list == null) {
			list = new LinkedList<URL>();
			put(language, list);
		}
		list.add(url);
	}

	public ScriptEnvironment getEnvironment(String language) {
		ScriptEnvironment se = new GScriptEnvironment();
		// An unknown language yields an empty environment rather than null.
		if (get(language) != null) {
			se.addAll(get(language));
		}
		return se;
	}
}
