/*
 * Gives the remove-zone-element command its bean metadata: the descriptor built by the superclass
 * is reused with only its display name replaced by a localized widgets string, and the property
 * and published event descriptors are both null.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  BeanInfo for EcdRemoveZoneElementCmd associated Command
 */
public class EcdRemoveZoneElementCmdBeanInfo extends CommandBeanInfo {

    /**
     * Resolved once, when the instance is constructed, so every getBeanDescriptor call on this
     * instance reuses the same text.
     */
    private String CMD_VALIDATE_TITLE =
                BaseElecLanguage.getWidgetsString(
                        "ElecRemoveZoneElement_Command_Title");

    /**
     * No Property Descriptor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        return null;
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {

        return null;
    }   
     
    /**
     * Override the default BeanDescriptor while documenting the following
     * redefined attribute:
     * - DisplayName
     */
    public BeanDescriptor getBeanDescriptor() { 
    
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(CMD_VALIDATE_TITLE);      
        return bd;       
        
    }   
}
