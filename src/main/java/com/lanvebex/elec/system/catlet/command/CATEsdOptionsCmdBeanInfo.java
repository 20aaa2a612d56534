package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the ESD options command; it publishes no events or properties and supplies only a
 * localized display name.
 */
public class CATEsdOptionsCmdBeanInfo extends CommandBeanInfo 
{
	  private String CMD_UNITS_TITLE = BaseElecLanguage.getWidgetsString("EsdOptions_Command_Title");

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
    // The display name is the localized widget string read when this bean info is created.
    desc.setDisplayName(CMD_UNITS_TITLE);
    return desc;
  }

}
