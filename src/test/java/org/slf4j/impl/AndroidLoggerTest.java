/*
 * Checks under Robolectric that SLF4J loggers write to logcat, read back through ShadowLog, and
 * also reach LogCapture, filtered by the level set in LogLevelConfig. setUp registers a listener
 * that collects captured entries. tearDown removes it and resets the level to WARN, which the
 * level test expects as the starting value. The tests cover the logcat tag, the priority for each
 * level (TRACE maps to VERBOSE), argument formatting, the thread-name prefix, passing the
 * throwable through, and a level change reaching a logger obtained earlier.
 */
package org.slf4j.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import com.fenrirel.util.log.LogCapture;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RunWith(RobolectricTestRunner.class)
public class AndroidLoggerTest {

	private final List<LogCapture.LogEntry> captured = new ArrayList<LogCapture.LogEntry>();
	private final LogCapture.LogListener listener = new LogCapture.LogListener() {
		public void log(LogCapture.LogEntry newEntry, List<LogCapture.LogEntry> recentEntries) {
			captured.add(newEntry);
		}
	};
	private Logger log;

	@Before
	public void setUp() {
		log = LoggerFactory.getLogger("com.example.app.Foo");
		LogCapture.addListener(listener);
	}

	@After
	public void tearDown() {
		LogCapture.removeListener(listener);
		LogLevelConfig.setLogLevel(LogLevel.WARN);
	}

	private static String label() {
		// Pads and cuts to 20 characters including the '[', so at most 19 characters of the name
		// survive; for "main" this gives "[main" plus 15 spaces, then "] ".
		return ("[" + Thread.currentThread().getName() + "                    ").substring(0, 20) + "] ";
	}

	@Test
	public void warnGoesToLogcatAndCaptureWhileDefaultDropsInfo() {
		assertSame(log, LoggerFactory.getLogger("com.example.app.Foo"));
		log.info("dropped");
		log.warn("disk {} of {}", 3, 4);

		// The expected tag is "G." followed by the last segment of the logger name.
		List<LogItem> items = ShadowLog.getLogsForTag("G.Foo");
		assertEquals(1, items.size());
		assertEquals(Log.WARN, items.get(0).type);
		assertEquals(label() + "disk 3 of 4", items.get(0).msg);
		assertEquals(1, captured.size());
		assertEquals("WARN", captured.get(0).getLevel());
		assertEquals("com.example.app.Foo", captured.get(0).getLogger());
		assertEquals(label() + "disk 3 of 4", captured.get(0).getMsg());
	}

	@Test
	public void levelSwitchReachesExistingLoggers() {
		assertEquals(LogLevel.WARN, LogLevelConfig.getLogLevel());
		LogLevelConfig.setLogLevel(LogLevel.DEBUG);
		log.debug("shown");
		log.trace("dropped");

		List<LogItem> items = ShadowLog.getLogsForTag("G.Foo");
		assertEquals(1, items.size());
		assertEquals(Log.DEBUG, items.get(0).type);
		assertEquals("shown", captured.get(0).getMsg());
		assertEquals(1, captured.size());
	}

	@Test
	public void plainOverloadsUseTheirPriorityAndThreadLabel() {
		LogLevelConfig.setLogLevel(LogLevel.TRACE);
		RuntimeException boom = new RuntimeException("boom");
		log.trace("step");
		log.error("failed", boom);

		List<LogItem> items = ShadowLog.getLogsForTag("G.Foo");
		assertEquals(Log.VERBOSE, items.get(0).type);
		assertEquals(label() + "step", items.get(0).msg);
		assertEquals(Log.ERROR, items.get(1).type);
		assertEquals(label() + "failed", items.get(1).msg);
		assertSame(boom, items.get(1).throwable);
	}
}
