/*
 * Supplies the bean metadata for a command whose display name is the localized schematic BOM
 * command title, and declares no published events and no properties of its own.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * View command bean info.
 */
public final class EfdSchBomVCBeanInfo extends CommandBeanInfo
{
  /**
   * The title is looked up once for each instance, when the instance is constructed, so it shows
   * the language in effect when this BeanInfo was created.
   */
  private String CMD_TITLE =
  BaseElecLanguage.getWidgetsString("ElecSchBOM_Command_Title");

  /**
   * Returns the event descriptors.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return (null);
  }

  /**
   * Returns the property descriptors.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return (null);
  }

  /**
   * Returns the bean descriptor.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bdesc = super.getBeanDescriptor();
    bdesc.setDisplayName(CMD_TITLE);
    return (bdesc);
  }
}
