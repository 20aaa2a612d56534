/*
 * Bean descriptor for the properties command: it keeps the base class descriptor but replaces the
 * display name with the localized command title, and returns null for both the published event
 * sets and the properties.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ElecPropertiesCmdBeanInfo extends CommandBeanInfo {

    private String CMD_VALIDATE_TITLE = BaseElecLanguage.getWidgetsString("ElecProperties_Command_Title");

    public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
    }
    
    public BeanDescriptor getBeanDescriptor() { 
	BeanDescriptor bd = super.getBeanDescriptor();

	bd.setDisplayName(CMD_VALIDATE_TITLE);
	
	return bd;
    }

}
