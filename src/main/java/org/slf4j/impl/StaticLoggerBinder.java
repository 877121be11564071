package org.slf4j.impl;

import android.util.Log;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * The binding of {@link LoggerFactory} class with an actual instance of
 * {@link ILoggerFactory} is performed using information returned by this class.
 * 
 */
public class StaticLoggerBinder implements LoggerFactoryBinder {

	/**
	 * Return the singleton of this class.
	 * 
	 * @return the StaticLoggerBinder singleton
	 */
	public static final StaticLoggerBinder getSingleton() {
		return SINGLETON;
	}

	/**
	 * Declare the version of the SLF4J API this implementation is compiled
	 * against.
	 */
	// to avoid constant folding by the compiler, this field must *not* be final
	public static String REQUESTED_API_VERSION = "1.5.8"; // !final

	/**
	 * Created during class loading. Its constructor picks the factory once for the whole process.
	 */
	private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

	private static String loggerFactoryClassStr;

	private ILoggerFactory loggerFactory;

	private StaticLoggerBinder() {

		// The Android factory is tried first. Any Exception while creating it, or missing Android
		// classes, falls back to the console factory.
		try {
			loggerFactory = new AndroidLoggerFactory();
			loggerFactoryClassStr = AndroidLoggerFactory.class
					.getName();
			Log.i("-----", "Using android logger factory");
		} catch (Exception | NoClassDefFoundError e) {
			loggerFactory = new ConsoleLoggerFactory();
			loggerFactoryClassStr = ConsoleLoggerFactory.class
					.getName();
			
			System.out.println("Using console logger factory");
		}
	}

	/**
	 * Always returns the factory picked in the constructor.
	 */
	public ILoggerFactory getLoggerFactory() {
		return loggerFactory;
	}

	public String getLoggerFactoryClassStr() {
		return loggerFactoryClassStr;
	}
}
