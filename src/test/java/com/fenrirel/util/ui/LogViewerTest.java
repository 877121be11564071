/*
 * Drives the LogViewer activity under Robolectric: messages logged through SLF4J should appear as
 * list rows showing the short logger name, the time, the message text, a background colour per
 * level and a hidden icon. A click on the last row should toggle the list between normal and
 * always-scroll transcript mode. Once the activity is destroyed, no more rows should be added.
 * tearDown puts the global level back to WARN, because LogLevelConfig is shared by every test.
 */
package com.fenrirel.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrirel.util.log.LogCapture;
import com.fenrirel.util.test.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.LogLevel;
import org.slf4j.impl.LogLevelConfig;

@RunWith(RobolectricTestRunner.class)
public class LogViewerTest {

	@After
	public void tearDown() {
		LogLevelConfig.setLogLevel(LogLevel.WARN);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Passes no convertView, so the row is built fresh; the expected time is the entry's own
	 * timestamp formatted as HH:mm:ss, so it cannot drift from the clock.
	 */
	private static void checkRow(ListView list, int position, String msg, String colour) {
		ListAdapter adapter = list.getAdapter();
		View row = adapter.getView(position, null, list);
		LogCapture.LogEntry entry = (LogCapture.LogEntry) adapter.getItem(position);
		assertEquals("Screen", text(row, R.id.top_left));
		assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(entry.getTime())), text(row, R.id.top_right));
		assertEquals(msg, text(row, R.id.bot_left));
		assertEquals(Color.parseColor(colour), ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(View.GONE, row.findViewById(R.id.icon).getVisibility());
	}

	@Test
	public void viewerShowsEntriesLiveTogglesFollowAndStopsWhenClosed() {
		LogViewAdapter.setResources(R.layout.log_row, R.id.icon, R.id.top_left, R.id.top_right, R.id.bot_left, R.id.bot_right);
		ActivityController<LogViewer> controller = Robolectric.buildActivity(LogViewer.class).setup();
		ListView list = controller.get().getListView();
		LogLevelConfig.setLogLevel(LogLevel.DEBUG);
		Logger log = LoggerFactory.getLogger("com.example.app.Screen");
		log.warn("low disk");
		log.error("{\"user\":{\"id\":7}}");
		log.debug("tick");
		// Idling the main looper runs any queued work, so all three rows are in place before the
		// adapter is read.
		shadowOf(Looper.getMainLooper()).idle();

		// Rows are read from the end because the list may already hold entries from earlier tests.
		int count = list.getAdapter().getCount();
		checkRow(list, count - 3, "low disk", "#fff899");
		// The JSON message is expected pretty-printed with four-space indentation.
		checkRow(list, count - 2, "{\n    \"user\": {\n        \"id\": 7\n    }\n}", "#ffd3d3");
		checkRow(list, count - 1, "tick", "#c0e0ff");

		list.performItemClick(null, count - 1, 0);
		assertEquals(ListView.TRANSCRIPT_MODE_NORMAL, list.getTranscriptMode());
		list.performItemClick(null, count - 1, 0);
		assertEquals(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL, list.getTranscriptMode());

		// After destroy, a new warn must leave the row count unchanged, so a closed viewer takes
		// no further entries.
		controller.pause().stop().destroy();
		log.warn("after close");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void shortLoggerNameKeepsLastSegmentCutToLogcatLimit() {
		assertEquals("Foo", LogViewAdapter.shortLoggerName("com.example.Foo"));
		assertEquals("Foo", LogViewAdapter.shortLoggerName("Foo"));
		assertEquals("Abcdefghijklmnopqrstuvw", LogViewAdapter.shortLoggerName("a.Abcdefghijklmnopqrstuvw"));
		// A name segment longer than the limit is cut and ends with '+', while one exactly at the
		// limit is kept whole.
		assertEquals("Abcdefghijklmnopqrstuv+", LogViewAdapter.shortLoggerName("a.Abcdefghijklmnopqrstuvwx"));
		assertSame(LogViewAdapter.shortLoggerName("a.b.Foo"), LogViewAdapter.shortLoggerName("a.b.Foo"));
	}
}
