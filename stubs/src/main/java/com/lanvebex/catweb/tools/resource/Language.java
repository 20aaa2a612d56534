/* Stand-in for the portal host: a pair of resource bundles (widget labels, messages) read from the class path. */
package com.lanvebex.catweb.tools.resource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Language {

	private final ResourceBundle widgets;
	private final ResourceBundle messages;

	/**
	 * @param widgetsBundle base name of the widget labels bundle, e.g. "elecwidgets"
	 * @param messagesBundle base name of the messages bundle, e.g. "elecmessages"
	 */
	protected Language(String widgetsBundle, String messagesBundle) {
		widgets = load(widgetsBundle);
		messages = load(messagesBundle);
	}

	/** @return the widget label for the key, or the key itself when the bundle has none. */
	public String _getWidgetsString(String key) {
		return lookUp(widgets, key);
	}

	/** @return the message for the key, or the key itself when the bundle has none. */
	public String _getMessagesString(String key) {
		return lookUp(messages, key);
	}

	private static ResourceBundle load(String baseName) {
		try {
			return ResourceBundle.getBundle(baseName);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	private static String lookUp(ResourceBundle bundle, String key) {
		if (bundle == null || key == null)
			return key;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

}
