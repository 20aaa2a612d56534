/*
 * Describes the connect-components command as a bean: getBeanDescriptor takes the superclass
 * descriptor and sets its display name to a localized title, while neither property nor published
 * event descriptors are supplied.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Efd connect components command BeanInfo  
 */
public class EfdConnectComponentsCmdBeanInfo extends CommandBeanInfo {
    
    private String _TITLE = BaseElecLanguage
                .getWidgetsString("EfdConnectComponents_Cmd_Title");
 
    /**
     * No Property Descriptor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {                          
        // Under java.beans conventions a null return lets the Introspector fall back to its own
        // reflective analysis for properties.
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
        bd.setDisplayName(_TITLE);       
        return bd;       
        
    }   
  
}
