/*
 * Bean metadata for the properties view command: a localized display name, with no published
 * events or properties.
 */
package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public final class       PropertyVCBeanInfo
extends                  CommandBeanInfo
{
	/**
	 * Resolved per instance from the widgets string table.
	 */
	private String    CMD_TITLE      = BaseElecLanguage.getWidgetsString("ElecProperties_Command_Title");

	// properties
	public EventSetDescriptor[]  getPublishedEventDescriptors () { return null;    }
	/**
	 * Both return null, so no properties or event sets are exposed.
	 */
	public PropertyDescriptor[]  getPropertyDescriptors       () { return null;    }

	public BeanDescriptor getBeanDescriptor()
	{

		// Only the display name of the base descriptor changes.
		BeanDescriptor beanDesc = super.getBeanDescriptor();
		beanDesc.setDisplayName(CMD_TITLE);
		return beanDesc;
	}

}
