package org.slf4j.impl;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;

/**
 * Implementation of {@link ILoggerFactory} returning the appropriate
 * named {@link ConsoleLogger} instance.
 */
public class ConsoleLoggerFactory implements ILoggerFactory {

  private final Map<String, ConsoleLogger> loggerMap;

  public ConsoleLoggerFactory() {
    loggerMap = new HashMap<String, ConsoleLogger>();
  }

  /**
   * Return an appropriate {@link ConsoleLogger} instance by name.
   */
  public ConsoleLogger getLogger(String name) {
    // Lookup and creation share one lock, so each name maps to exactly one ConsoleLogger.
    ConsoleLogger slogger = null;

    synchronized (this) {
      slogger = loggerMap.get(name);
      if (slogger == null) {
        slogger = new ConsoleLogger(name);
        loggerMap.put(name, slogger);
      }
      return slogger;
    }
  }

}
