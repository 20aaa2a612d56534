package com.lanvebex.elec.base.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Manages the localization aspects of the module base package.
 */
public final class BaseElecLanguage extends Language {
    
    /** unique instance of the Language class. */
    private static Language instance = new BaseElecLanguage("elecwidgets", "elecmessages");

	/**
	 * Constructor.
	 *
	 * @param widgetsBundle widgets bundle id
	 * @param messagesBundle messages bundle id
	 */
	BaseElecLanguage(String widgetsBundle, String messagesBundle) {
		super(widgetsBundle, messagesBundle);
    }

    /**
     * Returns the localized string corresponding to the string that is searched from the UI.
     *
     * @param str The string to be found
     * @return The value associated with the string if there is one, otherwise the string unchanged
     */
    public static String getWidgetsString(String str) {
		return instance._getWidgetsString(str);
    }

    /**
     * Returns the localized string corresponding to the string that is searched from the UI.
     *
     * @param str The string to be found
     * @return The value associated with the string if there is one, otherwise the string unchanged
     */
    public static String getMessagesString(String str) {
		return instance._getMessagesString(str);
    }
}
