/*
 * Bean metadata for the VPM1 init command, which reuses the inherited bean descriptor and only
 * replaces its display name with a fixed literal.
 */
package com.lanvebex.elec.interopXco.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CATInitInteropVpm1CmdBeanInfo extends CommandBeanInfo {

    /**
     * A fixed title that is not looked up in the localized strings, unlike the save command's
     * title.
     */
    private String CMD_TITLE = new String ("Init Interop VPM1");

    public EventSetDescriptor[] getPublishedEventDescriptors(){
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors(){
        return null;
    }

    public BeanDescriptor getBeanDescriptor () {
        // Only the display name is changed on the descriptor the superclass builds.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName ( CMD_TITLE );
        return bd;
    }
}
