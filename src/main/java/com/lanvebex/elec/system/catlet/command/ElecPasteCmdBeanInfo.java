/*
 * Describes the paste command as a bean: the display name comes from the localized widget strings,
 * and no events or properties are published.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ElecPasteCmdBeanInfo extends CommandBeanInfo {
	private String CMD_VALIDATE_TITLE = BaseElecLanguage.getWidgetsString("ElecPaste_Command_Title");

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
	/**
	 * Starts from the superclass descriptor and only replaces its display name with the localized
	 * title.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(CMD_VALIDATE_TITLE);
		return bd;
	}
}
