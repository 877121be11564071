/*
 * SLF4J logger that sends every enabled message both to Android logcat and to LogCapture. Each
 * level first asks the shared LogLevelConfig; if that level is enabled, logcat receives the
 * message under a short tag, and LogCapture receives the level string, the full logger name and
 * the message. Placeholder messages are built with MessageFormatter, and every logcat line carries
 * a padded label naming the calling thread, cached per thread name. The level strings passed to
 * LogCapture are the ones LogViewAdapter matches to pick row colours.
 */
package org.slf4j.impl;

import android.util.Log;

import com.fenrirel.util.log.LogCapture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

public class AndroidLogger extends MarkerIgnoringBase {

    private static final long serialVersionUID = -1227274521521287937L;
    protected String shortName;
    protected LogLevelConfig config;

    /**
     * The logcat tag is "G." plus the last dotted segment: "com.x.Foo" gives "G.Foo", and a name
     * with no dot is used whole.
     */
    AndroidLogger(String name) {
        this.name = name;
        int dot = name.lastIndexOf('.');
        if(dot>=0)
            shortName = "G."+name.substring(dot+1);
        else
          shortName = "G."+name;
        // The config is shared, so a setLogLevel call affects every logger at its next check.
        config = LogLevelConfig.getInstance();
    }

    public boolean isTraceEnabled() {
        return config.isTraceEnabled();
    }

    public void trace(String msg) {
        if (isTraceEnabled()) {
            // Plain messages get the thread label only in logcat; LogCapture receives the bare
            // text.
            Log.v(shortName, thread()+ msg);
			LogCapture.capture("TRACE", name, msg);
        }
    }

    public void trace(String format, Object param1) {
        if (isTraceEnabled()) {
            // The format helpers prepend the thread label, so formatted messages reach LogCapture
            // with it; the message is formatted once per destination.
            Log.v(shortName, format(format, param1, null));
			LogCapture.capture("TRACE", name, format(format, param1, null));
        }
    }

    public void trace(String format, Object param1, Object param2) {
        if (isTraceEnabled()) {
            Log.v(shortName, format(format, param1, param2));
        	LogCapture.capture("TRACE", name, format(format, param1, param2));

        }
    }

    public void trace(String format, Object[] argArray) {
        if (isTraceEnabled()) {
            Log.v(shortName, format(format, argArray));
        	LogCapture.capture("TRACE", name, format(format, argArray));
        }

    }

    public void trace(String msg, Throwable t) {
        if (isTraceEnabled()) {
            // The Throwable goes to logcat, which appends its stack trace, and to LogCapture
            // alongside the message.
            Log.v(shortName, thread()+ msg, t);
        	LogCapture.capture("TRACE", name, msg, t);
        }
    }

    public boolean isDebugEnabled() {
        return config.isDebugEnabled();
    }

    public void debug(String msg) {
        if (isDebugEnabled()) {
            Log.d(shortName, thread()+ msg);
    		// "DEBUG" is one of the level strings LogViewAdapter colours by.
    		LogCapture.capture("DEBUG", name, msg);
        }
    }

    public void debug(String format, Object arg1) {

        if (isDebugEnabled()) {

            Log.d(shortName, format(format, arg1, null));
    		LogCapture.capture("DEBUG", name, format(format, arg1, null));

        }
    }

    public void debug(String format, Object param1, Object param2) {
        if (isDebugEnabled()) {
            Log.d(shortName, format(format, param1, param2));
        	LogCapture.capture("DEBUG", name, format(format, param1, param2));

        }
    }

    public void debug(String format, Object[] argArray) {
        if (isDebugEnabled()) {
            Log.d(shortName, format(format, argArray));
        	LogCapture.capture("DEBUG", name, format(format, argArray));

        }
    }

    public void debug(String msg, Throwable t) {
        if (isDebugEnabled()) {
            Log.d(shortName, thread()+ msg, t);
        	LogCapture.capture("DEBUG", name, msg, t);

        }
    }

    public boolean isInfoEnabled() {
    	return config.isInfoEnabled();
    }

    public void info(String msg) {
        if (isInfoEnabled()) {
            Log.i(shortName, thread()+ msg);
            // LogViewAdapter has no colour for "INFO", so these rows get its default background.
            LogCapture.capture("INFO", name, msg);
        }
    }

    public void info(String format, Object arg) {
        if (isInfoEnabled()) {
            Log.i(shortName, format(format, arg, null));
        LogCapture.capture("INFO", name, format(format, arg, null));
        }
    }

    public void info(String format, Object arg1, Object arg2) {
        if (isInfoEnabled()) {
            Log.i(shortName, format(format, arg1, arg2));
        	LogCapture.capture("INFO", name, format(format, arg1, arg2));

        }
    }

    public void info(String format, Object[] argArray) {
        if (isInfoEnabled()) {
            Log.i(shortName, format(format, argArray));
        	LogCapture.capture("INFO", name, format(format, argArray));
        }
    }

    public void info(String msg, Throwable t) {
        if (isInfoEnabled()) {
            Log.i(shortName, thread()+ msg, t);
        	LogCapture.capture("INFO", name, msg, t);

        }
    }

    public boolean isWarnEnabled() {
        return config.isWarnEnabled();
    }

    public void warn(String msg) {
        if (isWarnEnabled()) {
            // Enabled under the default WARN level of LogLevelConfig.
            Log.w(shortName, thread()+ msg);
			LogCapture.capture("WARN", name, msg);
        }
    }

    public void warn(String format, Object arg) {
        if (isWarnEnabled()) {
            Log.w(shortName, format(format, arg, null));
        	LogCapture.capture("WARN", name, format(format, arg, null));

        }
    }

    public void warn(String format, Object arg1, Object arg2) {
        if (isWarnEnabled()) {
            Log.w(shortName, format(format, arg1, arg2));
        	LogCapture.capture("WARN", name, format(format, arg1, arg2));

        }
    }

    public void warn(String format, Object[] argArray) {
        if (isWarnEnabled()) {
            Log.w(shortName, format(format, argArray));
        	LogCapture.capture("WARN", name, format(format, argArray));
        }
    }

    public void warn(String msg, Throwable t) {
        if (isWarnEnabled()) {
            Log.w(shortName, thread()+ msg, t);
        	LogCapture.capture("WARN", name, msg, t);

        }
    }

    public boolean isErrorEnabled() {
        return config.isErrorEnabled();
    }

    public void error(String msg) {
        if (isErrorEnabled()) {
            // Error output is gated like the other levels, so it too is dropped if the configured
            // level is above ERROR.
            Log.e(shortName, thread()+ msg);
			LogCapture.capture("ERROR", name, msg);
        }
    }

    public void error(String format, Object arg) {
        if (isErrorEnabled()) {
            Log.e(shortName, format(format, arg, null));
        	LogCapture.capture("ERROR", name, format(format, arg, null));

        }
    }

    public void error(String format, Object arg1, Object arg2) {
        if (isErrorEnabled()) {
            Log.e(shortName, format(format, arg1, arg2));
        	LogCapture.capture("ERROR", name, format(format, arg1, arg2));

        }
    }

    public void error(String format, Object[] argArray) {
        if (isErrorEnabled()) {
            Log.e(shortName, format(format, argArray));
        	LogCapture.capture("ERROR", name, format(format, argArray));

        }
    }

    public void error(String msg, Throwable t) {
        if (isErrorEnabled()) {
            Log.e(shortName, thread()+ msg, t);
        	LogCapture.capture("ERROR", name, msg, t);
        }
    }

    private String format(String format, Object arg1, Object arg2) {
        // MessageFormatter fills each "{}" in order, so ("x={} y={}", 1, 2) gives "x=1 y=2"; a
        // null second argument just goes unused when there is one placeholder.
        return thread() +  MessageFormatter.format(format, arg1, arg2);
    }

    
    private String format(String format, Object[] args) {
        return thread() +  MessageFormatter.arrayFormat(format, args);
    }

    /**
     * Builds "[" + thread name, padded with spaces and cut to 20 characters, then "] ": "main"
     * gives "[main" plus 15 spaces and "] ", and longer names keep only their first 19 characters.
     */
    private String thread() {
        String name = Thread.currentThread().getName();
        String display = threadStrings.get(name);
        if(display == null){
            // lastClear starts at 0, so the first miss clears the empty map; after that, the cache
            // is emptied at most once an hour, on a miss, to keep it from growing with thread
            // names.
            if(lastClear < (System.currentTimeMillis() - (60 * 60 * 1000))) {
                threadStrings.clear();
                lastClear = System.currentTimeMillis();
            }
            display = ("["+name + SPACES).substring(0, 20) + "] ";
            threadStrings.put(name, display);
        }
        return display;
    }
    final static String SPACES = "                                                  ";
    /**
     * Each logger instance keeps its own label cache.
     */
    Map<String, String> threadStrings = new ConcurrentHashMap<String, String>();
    long lastClear;
}
