/*
 * Bean metadata for the assign view command: a localized display name and no published events or
 * properties.
 */
package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public final class       AssignVCBeanInfo
extends                  CommandBeanInfo
{
	/**
	 * Resolved per instance from the widgets string table.
	 */
	private String    CMD_ASSIGN_TITLE  = BaseElecLanguage.getWidgetsString("AssignView_Command_Title");

	/**
	 * Both return null, so no event sets or properties are exposed.
	 */
	public EventSetDescriptor[]  getPublishedEventDescriptors () { return null;    }
	public PropertyDescriptor[]  getPropertyDescriptors       () { return null;    }

	public BeanDescriptor getBeanDescriptor()
	{

		// Starts from the base descriptor and only sets the display name.
		BeanDescriptor beanDesc = super.getBeanDescriptor();
		beanDesc.setDisplayName(CMD_ASSIGN_TITLE);
		return beanDesc;
	}

}
