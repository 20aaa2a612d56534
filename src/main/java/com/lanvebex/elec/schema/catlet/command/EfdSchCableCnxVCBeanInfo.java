/*
 * Bean metadata for the cable composition view command: the display name comes from the localized
 * view title, and no events or properties are declared.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public final class EfdSchCableCnxVCBeanInfo extends CommandBeanInfo
{
  /**
   * The title is resolved when this BeanInfo is constructed, not each time a descriptor is
   * requested.
   */
  private String CMD_TITLE = BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Title");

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
    // This replaces the inherited display name on the returned descriptor.
    bdesc.setDisplayName(CMD_TITLE);
    return (bdesc);
  }
}
