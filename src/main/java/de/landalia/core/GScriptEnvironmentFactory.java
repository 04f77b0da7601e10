package de.landalia.core;

import de.landalia.ui.ScriptEnvironment;

import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GScriptEnvironmentFactory extends HashMap<String, List<URL>>
		implements ScriptEnvironmentFactory {
	private static final long serialVersionUID = 1L;

	public void addURL(String factoriesId, URL url) {
		List<URL> list = get(factoriesId);
		if (list == null) {
			list = new LinkedList<URL>();
			put(factoriesId, list);
		}
		list.add(url);
	}

	public ScriptEnvironment getEnvironment(String scriptFactoriesId) {
		ScriptEnvironment se = new GScriptEnvironment();
		if (get(scriptFactoriesId) != null) {
			se.addAll(get(scriptFactoriesId));
		}
		return se;
	}
}
