/*
 * Holds one process-wide log threshold, read by every AndroidLogger through a shared instance. A
 * level counts as enabled when the configured level's valueOf() is at or below that level's own
 * valueOf().
 */
package org.slf4j.impl;

public class LogLevelConfig {
	
	private static LogLevelConfig defaultInstance;

	/**
	 * Static, so every instance sees the same value; WARN is used until setLogLevel is called.
	 */
	private static LogLevel logLevel = LogLevel.WARN;
	
	public static LogLevelConfig getInstance() {
		// The shared instance is created on the first call.
		if (defaultInstance == null) {
			defaultInstance = new LogLevelConfig();
		}
		return defaultInstance;
	}
	
	public static LogLevel getLogLevel() {
		return logLevel;
	}
	
	public static void setLogLevel(LogLevel logLevel_) {
		logLevel = logLevel_;
	}

	public boolean isTraceEnabled() {
		return logLevel.valueOf() <= LogLevel.TRACE.valueOf();
	}

	public boolean isDebugEnabled() {
		return logLevel.valueOf() <= LogLevel.DEBUG.valueOf() ;
	}

	public boolean isInfoEnabled() {
		return logLevel.valueOf() <= LogLevel.INFO.valueOf() ;
	}

	public boolean isWarnEnabled() {
		return logLevel.valueOf() <= LogLevel.WARN.valueOf() ;
	}

	public boolean isErrorEnabled() {
		return logLevel.valueOf() <= LogLevel.ERROR.valueOf() ;
	}

}
