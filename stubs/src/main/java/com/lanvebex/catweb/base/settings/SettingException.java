/* Stand-in for the portal host: a setting could not be read or written. */
package com.lanvebex.catweb.base.settings;

public class SettingException extends Exception {

	private static final long serialVersionUID = 1L;

	public SettingException() {
		super();
	}

	public SettingException(String message) {
		super(message);
	}

}
