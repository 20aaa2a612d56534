package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CATElecPrintCmdBeanInfo extends CommandBeanInfo
{
	/**
	 * Defines the events for the print command (none)
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() 
	{
		// Callers receive null, not an empty array, and must check for it.
		return null;  
	}
	
	  /**
	   * Defines the properties for the print command (none)
	   */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Under the java.beans BeanInfo contract, null leaves the properties to automatic
		// introspection.
		return null;
	}	
  
	/** 
	 * Returns the BeanDescriptor for this bean. 
	 * @return BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// Display name of the print command
		String title =  BaseElecLanguage.getWidgetsString("Print_Command_Title");

		// Uses the same resource key as the dialog title, so the command name matches its window.
		BeanDescriptor   bean = super.getBeanDescriptor();		
		bean.setDisplayName(title) ;
		return bean ;
	}
}
