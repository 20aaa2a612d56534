/* Stand-in for the portal host: a design server could not be used. */
package com.lanvebex.catweb.base.util;

public class ServerConnectionException extends Exception {

	private final int failureReason;

	/**
	 * @param failureReason 0 = max retry reached, 1 = no product or configuration for the user,
	 *                      2 = a requested product or configuration was not granted, 3 = licensing failed
	 */
	public ServerConnectionException(int failureReason, String message) {
		super(message);
		this.failureReason = failureReason;
	}

	public int getFailureReason() {
		return failureReason;
	}
}
