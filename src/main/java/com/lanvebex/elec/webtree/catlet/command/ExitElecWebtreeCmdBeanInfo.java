/*
 * Describes ExitElecWebtreeCmd as a bean with no published events and no properties, and gives it
 * a display name taken from the widget strings.
 */
package com.lanvebex.elec.webtree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ExitElecWebtreeCmdBeanInfo extends CommandBeanInfo
{

	/**
	 * The title is looked up once per BeanInfo instance, when that instance is constructed.
	 */
	private String CMD_EXIT_TITLE = BaseElecLanguage.getWidgetsString( "ExitCATlet_Command_Title" );

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null ;
	}
	
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null ;
    }
	
    public BeanDescriptor getBeanDescriptor ()
    {	
        // The superclass descriptor is reused, and only its display name changes.
        BeanDescriptor r = super.getBeanDescriptor();
    	r.setDisplayName (CMD_EXIT_TITLE);
    	return (r);
    }
    
}
