/*
 * Bean metadata for the connection view command: it labels the command with the localized
 * connection view title and declares neither published events nor properties.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public final class EfdSchCnxVCBeanInfo extends CommandBeanInfo
{
  private String CMD_TITLE = BaseElecLanguage.getWidgetsString("ElecSchCnxView_Title");

  /**
   * Returns the event descriptors.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    // Null, not an empty array, is returned here and for the property descriptors.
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
    // The localized title overrides the inherited display name.
    bdesc.setDisplayName(CMD_TITLE);
    return (bdesc);
  }
}
