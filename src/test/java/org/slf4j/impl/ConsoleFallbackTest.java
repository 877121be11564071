/*
 * Checks that outside Android the SLF4J binding prints to System.out. One test captures System.out
 * and matches the level, logger name, padded thread name and formatted message in the printed
 * line. The other expects LoggerFactory, loaded with no Android classes present, to hand out a
 * ConsoleLogger. Both restore System.out in finally so later tests print normally.
 */
package org.slf4j.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.regex.Pattern;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs on the plain JVM, where the SDK's stub android.jar makes android.util.Log throw, and
 * where no Android classes are present at all.
 */
public class ConsoleFallbackTest {

	@Test
	public void plainJvmPrintsToConsole() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Logger log = LoggerFactory.getLogger("com.example.Tool");
			log.warn("copied {} files", 3);
		} finally {
			System.setOut(out);
		}
		String thread = (Thread.currentThread().getName() + "                    ").substring(0, 20);
		String text = printed.toString();
		assertTrue(text, text.matches("(?s).*:   WARN com\\.example\\.Tool +\\[" + Pattern.quote(thread) + "\\]   copied 3 files\\R.*"));
	}

	@Test
	public void plainJvmWithoutAndroidClassesUsesConsole() throws Exception {
		URL[] jars = { StaticLoggerBinder.class.getProtectionDomain().getCodeSource().getLocation(),
				LoggerFactory.class.getProtectionDomain().getCodeSource().getLocation() };
		PrintStream out = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
		// With a null parent, only the JDK bootstrap classes and the two listed locations are
		// visible, so no Android classes can be found.
		try (URLClassLoader loader = new URLClassLoader(jars, null)) {
			Object logger = loader.loadClass(LoggerFactory.class.getName())
					.getMethod("getLogger", String.class).invoke(null, "com.example.Tool");
			assertEquals(ConsoleLogger.class.getName(), logger.getClass().getName());
		} finally {
			System.setOut(out);
		}
	}
}
