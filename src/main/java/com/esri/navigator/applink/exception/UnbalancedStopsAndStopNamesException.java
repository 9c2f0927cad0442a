/*
 * Checked exception for a URI that gives stopnames but not exactly one per stop; the no-argument
 * constructor uses the default message.
 */
package com.esri.navigator.applink.exception;

public class UnbalancedStopsAndStopNamesException extends Exception {
	private static final String DEFAULT_MESSAGE = "If a stopname is used, then one must be provided for each stop";

	public UnbalancedStopsAndStopNamesException(String detailMessage) {
		super(detailMessage);
	}

	public UnbalancedStopsAndStopNamesException() {
		this(DEFAULT_MESSAGE);
	}

}
