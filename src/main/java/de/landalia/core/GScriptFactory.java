/*
 * Tries member factories in list order, and the first whose canGetScript accepts the class name
 * builds the script. That script's environment then gets the URLs that the optional
 * ScriptEnvironmentFactory holds for the same class name. If no member accepts the name, both
 * getScript overloads return null.
 */
package de.landalia.core;

import de.landalia.ui.Script;
import de.landalia.ui.ScriptEnvironment;
import de.landalia.ui.ScriptFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.core.resources.IFile;

/**
 * Supplies an interface for one or more ScriptFactory s, if they belong in one
 * ScriptGraph.
 * 
 */
public class GScriptFactory extends LinkedList<ScriptFactory> implements
		ScriptFactory {

	private static final long serialVersionUID = 2151699316112771462L;

	protected ScriptEnvironmentFactory sef;

	/**
	 * Without a ScriptEnvironmentFactory set, an empty environment is returned, so getScript adds
	 * nothing.
	 */
	protected ScriptEnvironment getEnvironment(String className) {
		if (sef == null) {
			return new GScriptEnvironment();
		}
		return sef.getEnvironment(className);
	}

	public boolean canGetScript(String className) {
		for (ScriptFactory factory : this) {
			if (factory.canGetScript(className)) {
				return true;
			}
		}
		return false;
	}

	public Script getScript(String className, String label, String text) {
		for (ScriptFactory factory : this) {
			if (factory.canGetScript(className)) {
				Script sc = factory.getScript(className, label, text);
				// The environment entries are appended to whatever the member factory already put
				// there, and nothing is replaced.
				sc.getEnvironment().addAll(getEnvironment(className));
				return sc;
			}
		}
		return null;
	}

	/**
	 * Lists are concatenated in member order, so a name supported by two members appears twice.
	 */
	public Collection<String> getSupportedScripts() {
		Collection<String> scripts = new ArrayList<String>();
		for (ScriptFactory factory : this) {
			scripts.addAll(factory.getSupportedScripts());
		}
		return scripts;
	}

	public Script getScript(String className, String label, IFile file) {
		for (ScriptFactory factory : this) {
			if (factory.canGetScript(className)) {
				Script sc = factory.getScript(className, label, file);
				sc.getEnvironment().addAll(getEnvironment(className));
				return sc;
			}
		}
		return null;
	}

	public void setScriptEnvironmentFactory(ScriptEnvironmentFactory sef) {
		this.sef = sef;
	}
}
