/*
 * Declaration order is the ranking, so reordering these constants changes what valueOf returns.
 */
package org.slf4j.impl;

/**
 * The levels that LogLevelConfig compares, from TRACE, the lowest, to ERROR, the highest.
 */
public enum LogLevel {
	TRACE, DEBUG, INFO, WARN, ERROR;

	/**
	 * Orders the levels by their declaration: TRACE gives 0 and ERROR gives 4.
	 */
	public int valueOf() {
		return ordinal();
	}
}
