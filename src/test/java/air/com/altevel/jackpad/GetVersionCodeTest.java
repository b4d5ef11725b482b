/*
 * Checks that GetVersionCode prints its build's version: first as loaded normally, against the
 * project.version system property, then loaded afresh beside a temporary version.txt holding
 * 2.0.0.
 */
package air.com.altevel.jackpad;

import static org.junit.Assert.assertEquals;

import com.altevel.util.PrintedLines;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class GetVersionCodeTest
{
	@Test
	public void printsTheVersionTheBuildGives() throws Exception
	{
		PrintedLines printed = PrintedLines.capture();
		GetVersionCode.main(new String[0]);
		assertEquals(System.getProperty("project.version"), printed.next(""));

		// a build of another version gives that version
		Path otherBuild = Files.createTempDirectory("build");
		Files.write(otherBuild.resolve("version.txt"), "2.0.0\n".getBytes());
		URL classes = GetVersionCode.class.getProtectionDomain().getCodeSource().getLocation();
		// This loader has no parent and lists the temporary folder before the compiled classes, so
		// it loads GetVersionCode again and finds that folder's version.txt first.
		ClassLoader loader = new URLClassLoader(new URL[] { otherBuild.toUri().toURL(), classes }, null);
		loader.loadClass(GetVersionCode.class.getName()).getMethod("main", String[].class).invoke(null, (Object)new String[0]);
		assertEquals("2.0.0", printed.next(""));
	}
}
