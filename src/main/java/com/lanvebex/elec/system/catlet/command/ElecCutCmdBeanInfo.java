package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
* Provides information on the ElecCutCmd.
*/

public class ElecCutCmdBeanInfo extends CommandBeanInfo {

	/**
	 * Looked up from the widget resources for each BeanInfo instance and used as the command's
	 * display name.
	 */
	private String CMD_VALIDATE_TITLE = BaseElecLanguage.getWidgetsString("ElecCut_Command_Title");

	/**
	* Default constructor.
	*/	

	public ElecCutCmdBeanInfo() {
		super();
	}

	/**
	* Returns the descriptors for event sets handled  by this BeanInfo object.
	* @return java.beans.EventSetDescriptor[]
	*/

	public EventSetDescriptor[] getPublishedEventDescriptors() { 
		return null;
	}

	/**
	* Returns the descriptors for property sets handled by this BeanInfo object.
	* @return java.beans.PropertyDescriptor[]
	*/

	public PropertyDescriptor[] getPropertyDescriptors() { 
		return null;
	}

	/**
	* Returns the bean descriptor associated to the bean associated to the bean helps by this bean info.
	* @return java.beans.BeanDescriptor
	*/

	public BeanDescriptor getBeanDescriptor() {

		BeanDescriptor bd =  super.getBeanDescriptor();
		
		// Only the display name is changed; the rest of the superclass descriptor is returned as
		// is.
		bd.setDisplayName(CMD_VALIDATE_TITLE);

		return bd;
	}

}
