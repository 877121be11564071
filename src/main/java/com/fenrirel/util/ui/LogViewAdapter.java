/*
 * Shows captured log entries in an Android list, one row per entry, and receives new entries by
 * being registered as a LogCapture listener. log() may run on any thread, so it only posts the
 * recent-entries list to a Handler; the handler swaps the adapter's list and calls
 * notifyDataSetChanged on its own looper thread. getView, getCount, getItem, getItemId and the
 * handler all synchronize on the adapter, so a row is never built while the list reference is
 * being replaced. The static view IDs must be set through setResources before the first row is
 * drawn, because getView inflates and looks up views with them.
 */
package com.fenrirel.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrirel.util.log.LogCapture;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LogViewAdapter extends BaseAdapter implements LogCapture.LogListener {

	/**
	 * Layout and view IDs shared by every adapter instance; they stay 0 until setResources runs,
	 * and an icon ID of 0 or less means no icon view is touched.
	 */
	private static int icon, list_item, top_left, top_right, bot_left, bot_right;
	
	/**
	 * The layout ID comes first here, although icon is declared first in the field list.
	 */
	public static void setResources(int list_item, int icon, int top_left, int top_right, int bot_left, int bot_right) {
		LogViewAdapter.icon = icon;
		LogViewAdapter.list_item = list_item;
		LogViewAdapter.top_left = top_left;
		LogViewAdapter.top_right = top_right;
		LogViewAdapter.bot_left = bot_left;
		LogViewAdapter.bot_right = bot_right;
	}
	
    Color warn = new Color();

	public LogViewAdapter(Context context) {
		this.context = context;
	}

	private Context context;
	private List<LogCapture.LogEntry> entries;

	@Override
	public synchronized View getView(int position, View convertView,
			ViewGroup parent) {
		// A recycled row is reused as is; a layout is inflated only when the list has none to
		// offer.
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(list_item, null);
		}
		// The icon view is hidden in every row.
		if (icon > 0) {
			ImageView iv = (ImageView) v.findViewById(icon);
			iv.setVisibility(View.GONE);
		}
		
        TextView tl = (TextView) v.findViewById(top_left); 
        // All four fields are cleared before filling, so a recycled row never keeps the previous
        // entry's text; the bottom-right field is never filled afterwards.
        tl.setText(""); 

        TextView tr = (TextView) v.findViewById(top_right); 
        tr.setText(""); 

        TextView bl = (TextView) v.findViewById(bot_left); 
        bl.setText(""); 

        TextView br = (TextView) v.findViewById(bot_right); 
        br.setText(""); 

		// Only positions inside the current list get text and a background colour.
		if (position < entries.size()) {
			LogCapture.LogEntry entry = entries.get(position);
			tl.setText(baseLoggerName(entry.getLogger()));
			tr.setText(timestamp(entry.getTime()));
			// Only text starting with "{" is tried as JSON; if parsing fails, pretty() returns it
			// unchanged.
			if (entry.getMsg().startsWith("{")) {
				bl.setText(pretty(entry.getMsg()));
			} else {
				bl.setText(entry.getMsg());
			}

			// Levels are matched as exact uppercase strings, the same ones AndroidLogger passes to
			// LogCapture; INFO, TRACE and any other value get the default background.
			if ("WARN".equals(entry.getLevel())) {
				v.setBackgroundColor(Color.parseColor("#fff899"));
			} else if ("ERROR".equals(entry.getLevel())) {
				v.setBackgroundColor(Color.parseColor("#ffd3d3"));
			} else if ("DEBUG".equals(entry.getLevel())) {
				v.setBackgroundColor(Color.parseColor("#c0e0ff"));
			} else {
				v.setBackgroundColor(Color.parseColor("#EEEEEE"));
			}
		}
		return v;
	}

	/**
	 * Re-serializes a JSON object with 4-space indentation; on a JSONException the original text
	 * is returned, so "{broken" is shown as it came.
	 */
	private CharSequence pretty(String msg) {
		try {
			JSONObject obj = new JSONObject(msg);

			return obj.toString(4);
		} catch (JSONException e) {
		}
		return msg;
	}

	/**
	 * Keeps only the hour, minute and second in the default time zone, zero-padded: 9:05:03
	 * becomes "09:05:03" and the date is dropped.
	 */
	private String timestamp(long t) {
		Date date = new Date(t);

		return String.format("%1$02d:%2$02d:%3$02d", date.getHours(),
				date.getMinutes(), date.getSeconds());
	}

	@Override
	public synchronized int getCount() {
		// entries stays null until the handler delivers the first list, so the view shows no rows
		// before then.
		if (entries == null)
			return 0;
		return entries.size();
	}

	@Override
	public synchronized Object getItem(int position) {
		if (entries == null || position >= entries.size())
			return 0L;
		return entries.get(position);
	}

	@Override
	public synchronized long getItemId(int position) {
		return entries.get(position).id;
	}
	
	@Override
	public void log(LogCapture.LogEntry newEntry, List<LogCapture.LogEntry> recentEntries) {
    	
        // Only recentEntries is forwarded, and the adapter keeps that list reference as given;
        // newEntry is not used here.
        Message msg = moveToMainThreadHandler.obtainMessage();
        msg.obj = recentEntries; 
        moveToMainThreadHandler.sendMessage(msg);
	    
	}
	
    // Hands the captured entries over to the UI thread before refreshing the list
    protected Handler moveToMainThreadHandler = new Handler() {
        // Runs on the looper of the thread that created the adapter; LogViewer creates it in
        // onCreate.
        public void handleMessage(Message msg) {
            // Locks the same monitor as the synchronized adapter methods, so the swap and refresh
            // happen while no row is being built.
            synchronized(LogViewAdapter.this) {
                entries = (List) msg.obj;
		        notifyDataSetChanged();
            }
        }
    };
    /**
     * Maximum length of a name returned by shortLoggerName, including the trailing "+".
     */
    protected static final int LOGCAT_MAX = 23;
    protected static ConcurrentHashMap<String, String> shortLoggerNames = new ConcurrentHashMap<String, String>();


	/**
	 * Drops the package part and caps the length, caching each result:
	 * "com.example.VeryLongClassNameForTesting" yields the 27-character
	 * "VeryLongClassNameForTesting", which is cut to its first 22 characters plus "+" to give
	 * "VeryLongClassNameForTe+".
	 */
	public static String shortLoggerName(String longLoggerName) {
		String name = shortLoggerNames.get(longLoggerName);
		
		if(name == null) {
			// A second lookup under the lock means two threads that miss at the same time compute
			// and store the name only once.
			synchronized(shortLoggerNames) {
				name = shortLoggerNames.get(longLoggerName);
				if(name == null) {
					name = longLoggerName;
					int lastDot = name.lastIndexOf('.');
					if (lastDot >= 0)
						name = name.substring(lastDot + 1);
					if (name.length() > LOGCAT_MAX)
						name = name.substring(0, LOGCAT_MAX - 1)+"+";
					shortLoggerNames.put(longLoggerName, name);
				}
			}
		}
		
		return name;

	}
	
	/**
	 * Same package stripping as shortLoggerName but with no length cap: "a.b.C" gives "C", and a
	 * name with no dot is returned whole.
	 */
	private CharSequence baseLoggerName(String loggerName) {
		int lastDot = loggerName.lastIndexOf('.');
		if (lastDot < 0)
			return loggerName;

		return loggerName.substring(lastDot + 1);
	}


}
