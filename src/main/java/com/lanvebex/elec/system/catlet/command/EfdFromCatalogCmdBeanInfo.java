package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the command that creates functional objects from a catalog; it publishes no events
 * or properties.
 */
public class EfdFromCatalogCmdBeanInfo extends CommandBeanInfo 
{
  /**
   * This uses the same key as the command's own title, so the bean's display name matches the
   * command title.
   */
  private String CMD_VALIDATE_TITLE = BaseElecLanguage.getWidgetsString("EfdFromCatalog_Command_Title");

  /**
   * Get the list of published events or null if there is no event to publish.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  /**
   * Get the list of published properties or null if there is no property to publish.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  /**
   * Get the description.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor desc = super.getBeanDescriptor();
    desc.setDisplayName(CMD_VALIDATE_TITLE);
    return desc;
  }

}
