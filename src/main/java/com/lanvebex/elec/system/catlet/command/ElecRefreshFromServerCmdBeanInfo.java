/*
 * Bean descriptor for the refresh command: it reuses the base class descriptor with the localized
 * refresh title as its display name and returns null for both the published event sets and the
 * property descriptors.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ElecRefreshFromServerCmdBeanInfo extends CommandBeanInfo {

    private String CMD_SAVE_TITLE = BaseElecLanguage.getWidgetsString("Refresh_Command_Title");

    public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
    }
    public BeanDescriptor getBeanDescriptor() { 
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(CMD_SAVE_TITLE);
	return bd;
    }
}
