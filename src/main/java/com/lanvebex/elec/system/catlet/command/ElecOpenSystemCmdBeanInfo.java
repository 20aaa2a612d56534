/*
 * Describes the open-system command as a bean: it publishes no events or properties, and it shows
 * the command under a display name read from the localized widget strings.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ElecOpenSystemCmdBeanInfo extends CommandBeanInfo {

    private String CMD_SAVE_TITLE = BaseElecLanguage.getWidgetsString("OpenSystem_Command_Title");

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() { 
       return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Only the display name is changed; the other fields come from the CommandBeanInfo
        // descriptor.
        BeanDescriptor desc = super.getBeanDescriptor();
        desc.setDisplayName(CMD_SAVE_TITLE);
        return desc;
    } 
 
}
