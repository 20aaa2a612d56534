package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Install the command in the Warehouse menu which creates an electrical system document.
 */
public class ElecCreateSystemCmdBeanInfo extends CommandBeanInfo {

    /**
     * Uses the same title key as the command's dialog, so the menu entry and the dialog title
     * match.
     */
    private String CMD_SAVE_TITLE =
        BaseElecLanguage.getWidgetsString("CreateSystem_Command_Title");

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
     * Gives the menu name
     *
     * @return the BeanDescriptor of this bean
     */
    public BeanDescriptor getBeanDescriptor() {
        // Only the display name is replaced; the rest of the descriptor comes from
        // CommandBeanInfo.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(CMD_SAVE_TITLE);
        return bd;
    }
}
