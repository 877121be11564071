/*
 * Tests LogCapture through a listener that records each new entry and each snapshot it receives in
 * two parallel lists. The tests check entry fields, consecutive ids, snapshot order, the cap on
 * kept entries and how a Throwable is folded into the message. LogCapture's history and listeners
 * are static and shared with other tests, so assertions index snapshots from the end, and tearDown
 * removes the listener so it collects nothing from later tests.
 */
package com.fenrirel.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class LogCaptureTest {

	private final List<LogCapture.LogEntry> newEntries = new ArrayList<LogCapture.LogEntry>();
	private final List<List<LogCapture.LogEntry>> recentLists = new ArrayList<List<LogCapture.LogEntry>>();
	private final LogCapture.LogListener listener = new LogCapture.LogListener() {
		public void log(LogCapture.LogEntry newEntry, List<LogCapture.LogEntry> recentEntries) {
			newEntries.add(newEntry);
			recentLists.add(recentEntries);
		}
	};

	@After
	public void tearDown() {
		LogCapture.removeListener(listener);
	}

	/**
	 * Counts back from the end: back 0 is the newest entry and back 1 the one before it, because
	 * the shared history may already hold older entries.
	 */
	private static LogCapture.LogEntry last(List<LogCapture.LogEntry> list, int back) {
		return list.get(list.size() - 1 - back);
	}

	@Test
	public void listenerGetsEachEntryWithRecentOnesUntilRemoved() {
		LogCapture.addListener(listener);
		LogCapture.capture("INFO", "a.B", "one");
		LogCapture.capture("WARN", "a.C", "two");

		assertEquals(2, newEntries.size());
		LogCapture.LogEntry one = newEntries.get(0), two = newEntries.get(1);
		assertEquals("two", two.getMsg());
		assertEquals("WARN", two.getLevel());
		assertEquals("a.C", two.getLogger());
		assertEquals(one.id + 1, two.id);
		assertSame(two, last(recentLists.get(1), 0));
		assertSame(one, last(recentLists.get(1), 1));

		LogCapture.removeListener(listener);
		LogCapture.capture("INFO", "a.B", "three");
		assertEquals(2, newEntries.size());
	}

	@Test
	public void capDropsOldestAndSnapshotsStayUnchanged() {
		LogCapture.addListener(listener);
		// Runs MAX_ENTRIES + 1 captures, m0 to m500, so whatever the history held before, the last
		// snapshot is full, starts at m1, and m0 has been dropped.
		for (int i = 0; i <= LogCapture.MAX_ENTRIES; i++)
			LogCapture.capture("INFO", "a.B", "m" + i);

		List<LogCapture.LogEntry> full = recentLists.get(recentLists.size() - 1);
		assertEquals(LogCapture.MAX_ENTRIES, full.size());
		assertEquals("m1", full.get(0).getMsg());
		assertEquals("m" + LogCapture.MAX_ENTRIES, last(full, 0).getMsg());
		List<LogCapture.LogEntry> first = recentLists.get(0);
		assertEquals("m0", last(first, 0).getMsg());
	}

	@Test
	public void throwableStackTraceFollowsTheMessage() {
		LogCapture.addListener(listener);
		LogCapture.capture("ERROR", "a.B", "failed", new IllegalStateException("bad state"));

		String msg = newEntries.get(0).getMsg();
		assertTrue(msg, msg.startsWith("failed\njava.lang.IllegalStateException: bad state"));
		assertTrue(msg, msg.contains("at com.fenrirel.util.log.LogCaptureTest."));
	}
}
