/*
 * Describes the 2D zone view command as a bean for the command framework: it publishes no events
 * and no properties, and gives the base bean descriptor a localized title as its display name.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public final class Ecc2DZoneVCBeanInfo extends CommandBeanInfo
{
  /**
   * Looked up once per BeanInfo instance from the widgets string table.
   */
  private String CMD_TITLE = BaseElecLanguage.getWidgetsString("Ecd2D_Command_Title");

  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    /* no event is published */
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    /* no property is described */
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bdesc = super.getBeanDescriptor();
    bdesc.setDisplayName(this.CMD_TITLE);
    return bdesc;
  }
}
