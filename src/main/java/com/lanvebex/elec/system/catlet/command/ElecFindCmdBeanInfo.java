package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean for the Find Command.
 *
 * @CAA2Level L0
 * @CAA2Usage U0
 * 
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */

public class ElecFindCmdBeanInfo extends CommandBeanInfo {

	/**
	 * Read once for each BeanInfo instance. It uses the same key as the dialog title, so the
	 * display name matches the dialog.
	 */
	private String CMD_TITLE = BaseElecLanguage.getWidgetsString(
                                   "Find_Command_Title");


    /**
     * Returns an array of EventSetDescriptors
     * describing the events that may be published by Find.
     * 
     * @return <b>null</b> because there are no Event published by
     * this command
     * 
     * @CAA2Level L0
     * @CAA2Usage U0
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * Returns an array of PropertyDescriptors
     * describing the Find Command Bean properties that
     * can be manipulated by the user.
     * 
     * @return <b>null</b> because there are no Property retrieved
     * from Find Command
     * 
     * @CAA2Level L0
     * @CAA2Usage U0
    */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Returns the Find Command Bean Description.
     * 
     * @return the Find command Bean Description.
     *
     * @CAA2Level L0
     * @CAA2Usage U0
     */
    public BeanDescriptor getBeanDescriptor() {
        // Keep the descriptor from the superclass and replace only its display name with the
        // localized title.
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(CMD_TITLE);
        return descriptor;
    }
} // ElecFindCmdBeanInfo class
