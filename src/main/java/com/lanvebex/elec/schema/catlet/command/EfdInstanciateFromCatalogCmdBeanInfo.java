/*
 * Holds bean metadata for the instanciate-from-catalog command; its only customization is a
 * display name taken from the localized widgets strings and written onto the superclass
 * descriptor, with null for properties and published events.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  BeanInfo for EfdInstanciateFromCatalogCmd associated Command
 */
public class EfdInstanciateFromCatalogCmdBeanInfo extends CommandBeanInfo {

    private String CMD_VALIDATE_TITLE =
                BaseElecLanguage.getWidgetsString(
                        "EfdInstanciateFromCatalog_Command_Title");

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
    
        // The display name is written onto the descriptor from the superclass on each call, using
        // the title looked up when this instance was built.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(CMD_VALIDATE_TITLE);      
        return bd;       
        
    }   
}
