/*
 * A ScriptFactory for tests that serves one language and counts in made every script it makes,
 * whichever method is used. Its TestScript counts calls of run in runs, so a test can check that a
 * menu or action really ran a given script.
 */
package junit;

import de.landalia.core.GScriptEnvironment;
import de.landalia.ui.Script;
import de.landalia.ui.ScriptEnvironment;
import de.landalia.ui.ScriptFactory;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IFile;

/**
 * ScriptFactory of the tests: makes scripts of one language that count their runs.
 */
public class TestScriptFactory implements ScriptFactory {
	/**
	 * The single language reported by getSupportedScripts and matched by canGetScript.
	 */
	protected String language;
	// scripts made so far
	public int made;

	public TestScriptFactory(String language) {
		this.language = language;
	}

	public static class TestScript implements Script {
		public int runs;
		protected String label;
		protected String code;
		/**
		 * Each script gets its own environment object rather than a shared one.
		 */
		protected ScriptEnvironment environment = new GScriptEnvironment();

		public TestScript(String label, String code) {
			this.label = label;
			this.code = code;
		}

		public void run() {
			runs++;
		}

		public String getLabel() {
			return label;
		}

		public String getCode() {
			return code;
		}

		public boolean getCodeEmbedded() {
			return true;
		}

		public void setCodeEmbedded(boolean embedded) {}

		public IFile getFile() {
			return null;
		}

		public ScriptEnvironment getEnvironment() {
			return environment;
		}
	}

	/**
	 * languageName is not checked, so a call counts and makes a script for any language.
	 */
	public Script getScript(String languageName, String label, String code) {
		made++;
		return new TestScript(label, code);
	}

	/**
	 * The file is ignored: the script has no code, and getFile still returns null.
	 */
	public Script getScript(String languageName, String label, IFile file) {
		made++;
		return new TestScript(label, null);
	}

	public Collection<String> getSupportedScripts() {
		return Collections.singleton(language);
	}

	/**
	 * An exact, case-sensitive match; a null languageName gives false.
	 */
	public boolean canGetScript(String languageName) {
		return language.equals(languageName);
	}
}
