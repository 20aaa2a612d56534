package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Class Group description for action ElecSaveCmd.
 * 
 */
public class ElecSaveCmdBeanInfo extends CommandBeanInfo
{
	/**
	 * Localised title, read once per BeanInfo instance, used as the command's display name.
	 */
	private String CMD_SAVE_TITLE = BaseElecLanguage.getWidgetsString("Save_Command_Title"); //$NON-NLS-1$

	/**
	   * Creates an instance of ElecSaveCmdBeanInfo
	   */
	  public ElecSaveCmdBeanInfo()
	  {
	  } // ElecSaveCmdBeanInfo()

	  /**
	   * Returns the published event descriptors.
	   */
	  public EventSetDescriptor[] getPublishedEventDescriptors()
	  {
	    return null;
	  } // getPublishedEventDescriptors()

	  /**
	   * Returns the property descriptors.
	   */
	  public PropertyDescriptor[] getPropertyDescriptors()
	  {
	    // For property descriptors, java.beans reads null as no explicit information, leaving it
	    // to introspection.
	    return null;
	  } // getPropertyDescriptors()

	  /**
	   * Returns the description of the Bean.
	   */
	  public BeanDescriptor getBeanDescriptor()
	  {
	    // Keeps the inherited descriptor and only replaces its display name.
	    BeanDescriptor bd = super.getBeanDescriptor();
	    bd.setDisplayName(CMD_SAVE_TITLE);
	    return bd;
	  } // getBeanDescriptor()
}
