/*
 * Describes StartEsdCmd as a bean that publishes one event set, PortalURL, delivered through
 * PortalURLListener.portalURLSelected. It has no properties and takes its display name from the
 * widget strings.
 */
package com.lanvebex.elec.webtree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class StartEsdCmdBeanInfo extends CommandBeanInfo
{

	private String CMD_TITLE = BaseElecLanguage.getWidgetsString( "StartEsdCATlet_Command_Title" );

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		try {
			Class publishedClass = getClass("com.lanvebex.elec.webtree.catlet.command.StartEsdCmd");
			Class listenerClass = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
			Object eventAnnotation = null; // no annotations for the moment
			
			// This constructor locates addPortalURLListener and removePortalURLListener on
			// StartEsdCmd from the event set name, so renaming those methods or the event set
			// breaks introspection.
			EventSetDescriptor portalURLEventDescriptor = 
				 new EventSetDescriptor(publishedClass,
										"PortalURL",
										listenerClass,
										"portalURLSelected");

			portalURLEventDescriptor.setDisplayName("PortalURL selected");

			return new EventSetDescriptor[] {portalURLEventDescriptor};
		}
		catch (IntrospectionException e) {
			// A failed introspection becomes an Error that carries only the message text.
			throw new Error(e.toString());
		}
	}
	
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null ;
    }
	
    public BeanDescriptor getBeanDescriptor ()
    {	
        BeanDescriptor r = super.getBeanDescriptor();
    	r.setDisplayName (CMD_TITLE);
    	return (r);
    }
}
