/*
 * Bean metadata for the close-system command. It publishes no events or properties, and its bean
 * descriptor comes from CommandBeanInfo with the display name set to the localized
 * "CloseSystem_Command_Title" widget string.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ElecCloseSystemCmdBeanInfo extends CommandBeanInfo
{

	/**
	 * Looked up once, when the BeanInfo instance is created.
	 */
	private String CMD_SAVE_TITLE = BaseElecLanguage.getWidgetsString("CloseSystem_Command_Title");

	

	public EventSetDescriptor [] getPublishedEventDescriptors()
{
			return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bn = super.getBeanDescriptor();

		bn.setDisplayName(this.CMD_SAVE_TITLE);

		return bn;
	}

}
