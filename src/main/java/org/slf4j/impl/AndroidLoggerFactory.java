/*
 * Caches one AndroidLogger per logger name and creates it on first request, so repeated lookups of
 * a name return the same instance.
 */
package org.slf4j.impl;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;

/**
 * Implementation of {@link ILoggerFactory} returning the appropriate
 * named {@link AndroidLogger} instance.
 */
public class AndroidLoggerFactory implements ILoggerFactory {

  /**
   * HashMap does no locking of its own, so every access to it stays inside getLogger's
   * synchronized block.
   */
  private final Map<String, AndroidLogger> loggerMap;

  public AndroidLoggerFactory() {
    loggerMap = new HashMap<String, AndroidLogger>();
  }

  /**
   * Return an appropriate {@link AndroidLogger} instance by name.
   */
  public AndroidLogger getLogger(String name) {
    // Lookup and creation share one lock, so each name maps to exactly one AndroidLogger.
    AndroidLogger slogger = null;

    synchronized (this) {
      slogger = loggerMap.get(name);
      if (slogger == null) {
        slogger = new AndroidLogger(name);
        loggerMap.put(name, slogger);
      }
      return slogger;
    }
  }

}
