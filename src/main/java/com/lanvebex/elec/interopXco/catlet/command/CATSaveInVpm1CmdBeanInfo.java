/*
 * Bean metadata for the VPM1 save command, which reuses the inherited bean descriptor and sets
 * only its display name to a localized title.
 */
package com.lanvebex.elec.interopXco.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CATSaveInVpm1CmdBeanInfo extends CommandBeanInfo {

    /**
     * Looked up from the localized widget strings each time an instance of this bean info is
     * created.
     */
    private String CMD_TITLE =  BaseElecLanguage.getWidgetsString("SaveVPM1_Command_Title");

    public EventSetDescriptor[] getPublishedEventDescriptors(){
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors(){
        return null;
    }

    public BeanDescriptor getBeanDescriptor () {
        // The descriptor comes from the superclass, and only its display name is overridden.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName ( CMD_TITLE );
        return bd;
    }
}
