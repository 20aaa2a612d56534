/*
 * Supplies bean metadata for the part-association command. The descriptor from the base class gets
 * the localized command title as its display name, while null is returned for event sets and
 * properties.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The <code>ElecEqutPartAssocCmdBeanInfo</code> class is used to getting bean informations from
 * ElecEqutPartAssocCmd class. Only the getBeanDescriptor() method are implemented.
 */
public class ElecEqutPartAssocCmdBeanInfo extends CommandBeanInfo {

  /**
   * Uses the same widget key as the command's own title, so the bean display name matches the
   * dialog title.
   */
  private String CMD_VALIDATE_TITLE =
      BaseElecLanguage.getWidgetsString("ElecEqutPartAssoc_Command_Title");

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    // For the java.beans Introspector, null means falling back to automatic analysis rather than
    // declaring no properties.
    return null;
  }

  @Override
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(CMD_VALIDATE_TITLE);
    return bd;
  }

}
