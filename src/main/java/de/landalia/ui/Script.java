/*
 * A runnable script with a label, its code, a flag for embedded code, a source file and an
 * environment.
 */
package de.landalia.ui;

import org.eclipse.core.resources.IFile;

public interface Script extends Runnable {
	public void run();
	public String getLabel();
	public String getCode();
	public boolean getCodeEmbedded();
	public void setCodeEmbedded(boolean embedded);
	public IFile getFile();
	public ScriptEnvironment getEnvironment();
}
