/* Stand-in for the portal host: the host's own labels and messages (bundles catwebwidgets, catwebmessages). */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.resource.Language;

public class BaseLanguage {

	private static final Language INSTANCE = new Language("catwebwidgets", "catwebmessages") {
	};

	/** @return the host's label for the key (e.g. "Button_OK"), or the key itself. */
	public static String getWidgetsString(String key) {
		return INSTANCE._getWidgetsString(key);
	}

	/** @return the host's message for the key (e.g. "Message_4"), or the key itself. */
	public static String getMessagesString(String key) {
		return INSTANCE._getMessagesString(key);
	}

}
