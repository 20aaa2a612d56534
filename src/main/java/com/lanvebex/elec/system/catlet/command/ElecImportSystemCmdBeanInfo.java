package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean for the Import System Command.
 *
 * @CAA2Level L0
 * @CAA2Usage U0
 * 
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */

public class ElecImportSystemCmdBeanInfo extends CommandBeanInfo {

	/**
	 * This uses the same key as the file view's title in start, so the bean's display name matches
	 * the dialog.
	 */
	private String CMD_SAVE_TITLE = BaseElecLanguage.getWidgetsString(
                                   "ImportSystem_Command_Title");


    /**
     * Returns an array of EventSetDescriptors
     * describing the events that may be published by Import System.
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
     * describing the Import System Command Bean properties that
     * can be manipulated by the user.
     * 
     * @return <b>null</b> because there are no Property retrieved
     * from Import System Command
     * 
     * @CAA2Level L0
     * @CAA2Usage U0
    */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Returns the Import System Command Bean Description.
     * 
     * @return the Import System Command Bean Description.
     *
     * @CAA2Level L0
     * @CAA2Usage U0
     */
    public BeanDescriptor getBeanDescriptor() {
        // Keep the superclass descriptor so its other settings stay; only the display name is
        // replaced with the localized title.
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(CMD_SAVE_TITLE);
        return descriptor;
    }
    
} //ElecImportSystemCmdBeanInfo
