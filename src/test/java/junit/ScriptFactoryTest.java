/*
 * Joins two TestScriptFactory instances into one GScriptFactory and checks that a script asked for
 * by language comes from the factory of that language. The script carries the URLs that
 * GScriptEnvironmentFactory holds for that language, or an empty environment where none were
 * added. The made counts show which factory served each call, and an unknown language gives null.
 */
package junit;

import de.landalia.core.GScriptEnvironmentFactory;
import de.landalia.core.GScriptFactory;
import de.landalia.ui.Script;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import junit.framework.TestCase;

import org.eclipse.core.resources.IFile;

public class ScriptFactoryTest extends TestCase {

	public void testJoinedFactoriesMakeScriptsWithTheirEnvironment() throws Exception {
		TestScriptFactory a = new TestScriptFactory("lang-a");
		TestScriptFactory b = new TestScriptFactory("lang-b");
		GScriptFactory factory = new GScriptFactory();
		factory.add(a);
		factory.add(b);
		GScriptEnvironmentFactory environments = new GScriptEnvironmentFactory();
		URL url = new URL("file:/plugins/lang-b.jar");
		environments.addURL("lang-b", url);
		factory.setScriptEnvironmentFactory(environments);

		Script s = factory.getScript("lang-b", "label", "code");
		assertEquals("label", s.getLabel());
		assertEquals(Collections.singletonList(url), s.getEnvironment());
		assertEquals(Collections.singletonList(url), factory.getScript("lang-b", "file", (IFile) null).getEnvironment());
		assertTrue(factory.getScript("lang-a", "label", "code").getEnvironment().isEmpty());
		// lang-a made one code script, while lang-b made one code script and one file script,
		// hence 2.
		assertEquals(1, a.made);
		assertEquals(2, b.made);

		// The lists compare in order, so the languages come back in the order their factories were
		// added.
		assertEquals(Arrays.asList("lang-a", "lang-b"), new ArrayList<String>(factory.getSupportedScripts()));
		assertFalse(factory.canGetScript("lang-c"));
		assertNull(factory.getScript("lang-c", "label", "code"));
	}
}
