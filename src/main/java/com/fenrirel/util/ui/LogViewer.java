/*
 * Activity that lists captured log entries through a LogViewAdapter, which it registers with
 * LogCapture in onCreate and removes in onDestroy. The list starts by always scrolling to the
 * newest entry, and tapping any row toggles that behaviour.
 */
package com.fenrirel.util.ui;

import android.app.ListActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenrirel.util.log.LogCapture;

public class LogViewer extends ListActivity {

	private LogViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LogViewAdapter(getApplicationContext());
        
        ListView listView = getListView();
        listView.setBackgroundColor(Color.WHITE);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setTextFilterEnabled(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter); 
        // Registered only after setAdapter, so the first delivered list already has a view to
        // refresh.
        LogCapture.addListener(adapter);

    }
    
	@Override
	protected void onDestroy() {
		// Pairs with addListener in onCreate so LogCapture stops posting to a destroyed activity's
		// adapter.
		LogCapture.removeListener(adapter);
		super.onDestroy();
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Tapping any row switches between following new entries and staying put; while
		// auto-scroll is off the scrollbar stays visible.
		if (l.getTranscriptMode() == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
			l.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			l.setScrollbarFadingEnabled(false);
		} else {
			l.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			l.setScrollbarFadingEnabled(true);
		}
	}
	

}
