/*
 * Keeps a bounded history of log entries in static state that the whole process shares, and pushes
 * each new entry to listeners. capture stamps an entry with the next id and the current time,
 * appends it, trims the oldest past MAX_ENTRIES, then copies the history once and passes that copy
 * to every listener, all under the class lock. The Throwable overload writes the stack trace into
 * the message text and then delegates. Listeners sit in a copy-on-write list, and adding or
 * removing one does not take the class lock.
 */
package com.fenrirel.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the most recent log entries in memory and hands each new one to the registered listeners,
 * on the thread that logged it.
 */
public class LogCapture {

	/**
	 * Called with the new entry and a snapshot of the recent entries, oldest first. Later captures
	 * never change that snapshot, so a listener may keep it and read it on another thread.
	 */
	public interface LogListener {
		void log(LogEntry newEntry, List<LogEntry> recentEntries);
	}

	public static class LogEntry {
		public final long id;
		private final long time;
		private final String level, logger, msg;

		LogEntry(long id, long time, String level, String logger, String msg) {
			this.id = id;
			this.time = time;
			this.level = level;
			this.logger = logger;
			this.msg = msg;
		}

		public String getLevel() {
			return level;
		}

		public String getLogger() {
			return logger;
		}

		public String getMsg() {
			return msg;
		}

		public long getTime() {
			return time;
		}
	}

	/**
	 * Past this many entries the oldest is dropped.
	 */
	public static final int MAX_ENTRIES = 500;

	private static final LinkedList<LogEntry> recent = new LinkedList<LogEntry>();
	private static final List<LogListener> listeners = new CopyOnWriteArrayList<LogListener>();
	private static long nextId;

	public static void addListener(LogListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(LogListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The entry's message is the message, a line break and the Throwable's stack trace.
	 */
	public static void capture(String level, String logger, String msg, Throwable t) {
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		capture(level, logger, msg + "\n" + trace);
	}

	/**
	 * Listeners are called under the lock, so each one sees the entries in the order they were
	 * captured.
	 */
	public static synchronized void capture(String level, String logger, String msg) {
		// nextId starts at 0 and only changes here, inside the synchronized method, so ids rise by
		// exactly one per capture across all loggers and never repeat.
		LogEntry entry = new LogEntry(nextId++, System.currentTimeMillis(), level, logger, msg);
		recent.add(entry);
		// The list grows by one per call, so one removal brings it back to the cap: the 501st
		// capture drops the first entry and leaves 500.
		if (recent.size() > MAX_ENTRIES)
			recent.removeFirst();
		if (listeners.isEmpty())
			return;
		// One copy per capture goes to every listener, and later adds and removals on recent
		// cannot alter it.
		List<LogEntry> snapshot = new ArrayList<LogEntry>(recent);
		for (LogListener listener : listeners)
			listener.log(entry, snapshot);
	}
}
