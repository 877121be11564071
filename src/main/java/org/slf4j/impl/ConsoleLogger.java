/*
 * SLF4J logger for plain Java that prints to standard output and ignores LogLevelConfig. Trace
 * output is always dropped; of the debug methods, only the single-string form prints; info, warn
 * and error always print. Every line starts with the current date, the level right-aligned in 5
 * columns, the logger name padded to 35 and the thread name in brackets, then the message, with a
 * stack trace after it when a Throwable is given.
 */
package org.slf4j.impl;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

public class ConsoleLogger extends MarkerIgnoringBase {

    private static final long serialVersionUID = -1227274521521287937L;
    protected String shortName;

    /**
     * "a.b.Foo" gives a shortName of "Q.Foo".
     */
    ConsoleLogger(String name) {
        this.name = name;
        int dot = name.lastIndexOf('.');
        if(dot>=0)
            shortName = "Q."+name.substring(dot+1);
        else
          shortName = "Q."+name;
    }

    public boolean isTraceEnabled() {
        // All five trace methods below have empty bodies.
        return false;
    }

    public void trace(String msg) {
    }

    public void trace(String format, Object param1) {
    }

    public void trace(String format, Object param1, Object param2) {
    }

    public void trace(String format, Object[] argArray) {
    }

    public void trace(String msg, Throwable t) {
    }

    public boolean isDebugEnabled() {
        return false;
    }

    public void debug(String msg) {
    	// Prints even though isDebugEnabled reports false; the other debug methods discard their
    	// input.
    	printLog("DEBUG", name, msg);
    }

    public void debug(String format, Object arg1) {
    }

    public void debug(String format, Object param1, Object param2) {
    }

    public void debug(String format, Object[] argArray) {
    }

    public void debug(String msg, Throwable t) {
    }

    public boolean isInfoEnabled() {
        // Returns a fixed true; info, warn and error output is never filtered here.
        return true;
    }

    public void info(String msg) {
    	printLog("INFO", name, msg);
    }

    public void info(String format, Object arg) {
    	printLog("INFO", name, format(format, arg, null));
    }

    public void info(String format, Object arg1, Object arg2) {
    	printLog("INFO", name, format(format, arg1, arg2));
    }

    public void info(String format, Object[] argArray) {
    	printLog("INFO", name, format(format, argArray));
    }

    public void info(String msg, Throwable t) {
    	printLog("INFO", name, msg, t);
    }

    public boolean isWarnEnabled() {
        return true;
    }

    public void warn(String msg) {
    	printLog("WARN", name, msg);
    }

    public void warn(String format, Object arg) {
    	printLog("WARN", name, format(format, arg, null));
    }

    public void warn(String format, Object arg1, Object arg2) {
    	printLog("WARN", name, format(format, arg1, arg2));
    }

    public void warn(String format, Object[] argArray) {
    	printLog("WARN", name, format(format, argArray));
    }

    public void warn(String msg, Throwable t) {
    	printLog("WARN", name, msg, t);
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public void error(String msg) {
    	printLog("ERROR", name,  msg);
    }

    public void error(String format, Object arg) {
    	printLog("ERROR", name, format(format, arg, null));
    }

    public void error(String format, Object arg1, Object arg2) {
    	printLog("ERROR", name, format(format, arg1, arg2));
    }

    public void error(String format, Object[] argArray) {
    	printLog("ERROR", name, format(format, argArray));
    }

    public void error(String msg, Throwable t) {
        printLog("ERROR", name, msg, t);
    }

    /**
     * The message line is printed first; the stack trace then goes to standard error through
     * printStackTrace, and a null Throwable prints only the line.
     */
    public void printLog(String level, String logger, String message, Throwable t) {
    	printLog(level, logger, message);
    	if(t != null)
    		t.printStackTrace();
    }
    
    public void printLog(String level, String logger, String message) {
    	// %5s right-aligns the level, so "WARN" becomes " WARN"; %-35s pads short logger names but
    	// never cuts long ones; print leaves the line open so println adds the message.
    	System.out.print(String.format("%s:  %5s %-35s [%-20s]   ", new Date().toString(), level, logger, thread()));
    	System.out.println(message);
    	
    }
    
    
    private String format(String format, Object arg1, Object arg2) {
        // No thread label is added here, because printLog already places the thread in its own
        // column.
        return  MessageFormatter.format(format, arg1, arg2);
    }

    
    private String format(String format, Object[] args) {
        return   MessageFormatter.arrayFormat(format, args);
    }

    private String thread() {
        String name = Thread.currentThread().getName();
        String display = threadStrings.get(name);
        if(display == null){
            // Same hourly clearing on a cache miss as in AndroidLogger.
            if(lastClear < (System.currentTimeMillis() - (60 * 60 * 1000))) {
                threadStrings.clear();
                lastClear = System.currentTimeMillis();
            }
            // Pads or cuts the name to exactly 20 characters; printLog adds the brackets.
            display = (name + SPACES).substring(0, 20);
            threadStrings.put(name, display);
        }
        return display;
    }
    final static String SPACES = "                                                  ";
    Map<String, String> threadStrings = new ConcurrentHashMap<String, String>();
    long lastClear;
}
