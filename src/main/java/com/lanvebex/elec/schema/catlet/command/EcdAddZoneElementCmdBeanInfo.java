/*
 * Bean metadata for the add-zone-element command: it publishes no events or properties and labels
 * the inherited bean descriptor with a title taken from the localized widgets strings.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class EcdAddZoneElementCmdBeanInfo extends CommandBeanInfo
{
  private String CMD_VALIDATE_TITLE = BaseElecLanguage.getWidgetsString("ElecAddZoneElement_Command_Title");
            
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
    // Starts from the parent descriptor and overrides only its display name, keeping everything
    // else the parent set.
    BeanDescriptor bdesc = super.getBeanDescriptor();
    bdesc.setDisplayName(this.CMD_VALIDATE_TITLE);
    return bdesc;
  }
}
