/*
 * Creates scripts by language name, either from a label and code text or from a file path and
 * file, and reports which languages it supports.
 */
package de.landalia.ui;

import java.util.Collection;

import org.eclipse.core.resources.IFile;

public interface ScriptFactory {
	
	public Script getScript(String languageName, String label, String scriptString);
	public Script getScript(String languageName, String scriptFilePath, IFile file);
	
	public Collection<String> getSupportedScripts();
	public boolean canGetScript(String languageName);
}
