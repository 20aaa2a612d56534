package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The <code>ElecExportSystemCmdBeanInfo</code> class is used to getting bean informations from
 * ElecExportSystemCmd class. Only the getBeanDescriptor() method are implemented.
 * 
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */
public class ElecExportSystemCmdBeanInfo extends CommandBeanInfo {

  /**
   * Localized message to describe the command for the browser window and the icon ToolTipText.
   */
  private String CMD_SAVE_TITLE = BaseElecLanguage.getWidgetsString("ExportSystem_Command_Title");

  /**
   * Nothing to initialise; the title field is set by its initialiser.
   */
  public ElecExportSystemCmdBeanInfo() { // Default constructor
  }

  /**
   * Returning null leaves the Introspector to derive events and properties by reflection.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  /**
   * Only the display name of the superclass descriptor is replaced, using the same key as the
   * command title.
   */
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(CMD_SAVE_TITLE);
    return bd;
  }
}
