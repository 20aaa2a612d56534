/*
 * Supplies bean introspection data for the electrical system design CATlet: one published event
 * set for electrical object state changes, an icon whose file name comes from a configuration
 * property, and a localized display name. The three methods are independent of each other and
 * share only the title, which is looked up once.
 */
package com.lanvebex.elec.system.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
 * Describes the properties, the events, ... of the ElectricalSystemDesignCATlet.
 */
public class ElectricalSystemDesignCATletBeanInfo extends JCATletBeanInfo
{
	/**
	 * Resolved once when the class loads, so every later getBeanDescriptor call reuses the same
	 * localized string.
	 */
	private static String CATLET_TITLE = BaseElecLanguage.getWidgetsString("Electrical_CATlet_Title");
	
	/** 
	 * Returns the event set descriptor array
	 * @return the event set descriptor array
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() 
	{
	    EventSetDescriptor[] esd = {};
		try
		{
			Class c = getClass("com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet");
			Class listenerClass = getClass("com.lanvebex.elec.event.ElecObjectListener");
			String[] listenerMethodNames = new String[1] ;
			listenerMethodNames[0] = "elecObjectStateChanged" ;			
			esd = new EventSetDescriptor[1] ;
			// Binds the event name "ElectricalObject" to the listener method
			// elecObjectStateChanged and the add/remove registration methods; the
			// EventSetDescriptor constructor throws IntrospectionException if these methods cannot
			// be found on the given classes.
			esd[0] = new EventSetDescriptor(c,"ElectricalObject",
											listenerClass,
											listenerMethodNames, 
											"addElecObjectListener" ,
											"removeElecObjectListener");
			esd[0].setDisplayName("Electrical Object");
		}
		catch (IntrospectionException e)
		{
			// An introspection failure becomes an unchecked Error, so callers never receive a
			// partly filled array.
			throw new Error(e.toString());
		}

	    return esd;   
	}

	/**
	 * Returns the icon representing this Catlet.
	 * @param iconKind - int
	 * @return Image
	 */
	public Image getIcon(int iconKind) 
	{
		String strIcon;
		
		strIcon = ElecConfigurationProperties.getString("ElecAppli.properties", "Image30.FileName.EFD");
		
		// If no image file name is configured, a trace line is printed and null is returned; the
		// same lookup is used for every iconKind.
		if(strIcon == null)
		{
			CATESDTrace.println(this.getClass().toString()+" : no image file defined");	
			return null;
		}

		return ImageLoader.loadImagefromClassRoot(strIcon);
	}
		
	/**
	 * Returns the BeanDescriptor for this bean. 
	 * @return BeanDescriptor
	 **/
	public BeanDescriptor getBeanDescriptor()
	{
		// Keeps the inherited descriptor and replaces only its display name.
		BeanDescriptor bean = super.getBeanDescriptor();
		bean.setDisplayName(CATLET_TITLE);
		return bean ;
	}
}
