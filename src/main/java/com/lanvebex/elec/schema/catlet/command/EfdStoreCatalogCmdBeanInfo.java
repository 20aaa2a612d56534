package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * BeanInfo for class <b>EfdStoreCatalogCmd</b>.
 *
 * @see CommandBeanInfo 
 */
public  class EfdStoreCatalogCmdBeanInfo extends CommandBeanInfo
{
    /**
     * Looked up each time a BeanInfo instance is created, not once per class.
     */
    private String _TITLE = BaseElecLanguage.getWidgetsString("EfdStoreCatalog_Cmd_Title");

    /**
     * No published event descriptors.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
      return null;
    
    }                


    /**
     * No property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
    	return null;
    }                

    /**
     * Bean descriptor of <b>EfdStoreCatalogCmd</b>.
     * Redefines method getBeanDescriptor() of BeanInfo. 
     */   
    public BeanDescriptor getBeanDescriptor() 
    {
    	// Starts from the descriptor built by CommandBeanInfo and replaces only its display name
    	// with the localized title.
    	BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(_TITLE);
        return beanDescriptor;
    }
}
