/*
 * Bean metadata for the special paste command: it gives the command a localized display name and
 * publishes no events or properties.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class     ElecSpecialPasteCmdBeanInfo
extends          CommandBeanInfo
{
	/**
	 * Resolved per instance from the widgets string table under this key.
	 */
	private String    CMD_VALIDATE_TITLE  = BaseElecLanguage.getWidgetsString("ElecSpecialPaste_Command_Title");

	/**
	 * Both return null, so no event sets or properties are exposed.
	 */
	public EventSetDescriptor[]  getPublishedEventDescriptors () { return null; }
	public PropertyDescriptor[]  getPropertyDescriptors       () { return null; }

	public BeanDescriptor getBeanDescriptor() {
		// Keeps the base descriptor and only replaces its display name.
		BeanDescriptor beanDesc = super.getBeanDescriptor();
		beanDesc.setDisplayName(CMD_VALIDATE_TITLE);
		return beanDesc;
	}
}
