package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Provides BeanInfo for ElecCopyCmd class and gives its display name.
 */
public class ElecCopyCmdBeanInfo extends CommandBeanInfo {

    /**
     * Looked up once per BeanInfo instance; the localized command title becomes the display name.
     */
    private String CMD_VALIDATE_TITLE = BaseElecLanguage.getWidgetsString("ElecCopy_Command_Title");

    /**
     * Do nothing.
     *
     * @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * Do nothing.
     *
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Gives the display name
     *
     * @return the BeanDescriptor of this bean
     */
    public BeanDescriptor getBeanDescriptor() {
        // Only the display name is replaced; the rest of the descriptor comes from
        // CommandBeanInfo.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(CMD_VALIDATE_TITLE);
        return bd;
    }
}
