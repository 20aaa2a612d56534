package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean for the Goto Command.
 *
 * @CAA2Level L1
 * @CAA2Usage U5
 *
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */

public class ElecGotoCmdBeanInfo extends CommandBeanInfo {

	/**
	 * The localized title is looked up once for each instance. getBeanDescriptor then uses it as
	 * the bean's display name.
	 */
	private String CMD_VALIDATE_TITLE = BaseElecLanguage.getWidgetsString(
            					"ElecGoto_Command_Title");


    /**
     * Returns an array of EventSetDescriptors
     * describing the events that may be published by ElecGotoCmd.
     * 
     * @return <b>null</b> because there are no Event published by
     * this command
     * 
     * @CAA2Level L1
     * @CAA2Usage U3
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * Returns an array of PropertyDescriptors
     * describing the ElecGotoCmd Bean properties that
     * can be manipulated by the user.
     * 
     * @return <b>null</b> because there are no Property retrieved
     * from ElecGotoCmd
     * 
     * @CAA2Level L1
     * @CAA2Usage U3
    */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Returns the ElecGotoCmd Bean Description.
     * 
     * @return the ElecGotoCmd command Bean Description.
     *
     * @CAA2Level L1
     * @CAA2Usage U3
     */
    public BeanDescriptor getBeanDescriptor() {
        // Start from the superclass descriptor so its other settings are kept; only the display
        // name is replaced.
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(CMD_VALIDATE_TITLE);
        return descriptor;
    }

} //ElecGotoCmdBeanInfo class
