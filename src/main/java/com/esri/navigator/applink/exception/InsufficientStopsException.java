/*
 * Checked exception for a route request or URI with no stop; the no-argument constructor uses the
 * default message.
 */
package com.esri.navigator.applink.exception;

public class InsufficientStopsException extends Exception {
	private final static String DEFAULT_MESSAGE = "At least one stop is required";

	public InsufficientStopsException(String detailMessage) {
		super(detailMessage);
	}

	public InsufficientStopsException() {
		this(DEFAULT_MESSAGE);
	}

}
