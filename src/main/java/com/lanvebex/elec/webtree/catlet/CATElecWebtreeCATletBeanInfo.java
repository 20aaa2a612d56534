/*
 * Supplies JavaBeans metadata for CATElecWebtreeCATlet: one published PortalURL event set whose
 * listener method is portalURLSelected, an icon whose file name comes from ElecAppli.properties,
 * and a display name built from the localized catlet title.
 */
package com.lanvebex.elec.webtree.catlet;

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
 * Describes the properties of the {@link CATElecWebtreeCATlet} class.
 */
public class CATElecWebtreeCATletBeanInfo extends JCATletBeanInfo
{
  private static String CATLET_TITLE = BaseElecLanguage.getWidgetsString("Electrical_CATlet_Title");


  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    try
    {
      // Both classes are looked up from their names given as strings.
      Class beanClass = getClass("com.lanvebex.elec.webtree.catlet.CATElecWebtreeCATlet");
      Class beanListenerClass = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
      Object category = null;


      // With this constructor java.beans expects addPortalURLListener and removePortalURLListener
      // on the bean class, which the catlet provides.
      EventSetDescriptor portalURLEventDescriptor = new EventSetDescriptor(
                                                          beanClass, "PortalURL",
                                                          beanListenerClass, "portalURLSelected"
                                                         );
      portalURLEventDescriptor.setDisplayName("PortalURL selected");
  
      return new EventSetDescriptor[] {portalURLEventDescriptor };
    }
    catch(IntrospectionException intrEx)
    {
      // A failed introspection is turned into an unchecked Error, so the caller gets no
      // descriptors at all.
      throw new Error(intrEx.toString());
    }
  }


  /**
   * iconKind is not examined, so every kind gets the same image, or null when the property is
   * absent.
   */
  public java.awt.Image getIcon(int iconKind)
  { 
      String prop = "Image30.FileName.EFD";
      String fileName = ElecConfigurationProperties.getString("ElecAppli.properties",prop);
	  if (fileName != null)
		return ImageLoader.loadImagefromClassRoot(fileName);
	  else
      {
		CATESDTrace.println(this.getClass().toString() + " : no image file defined");
		return null;
	  } // endif ( fileName != null )
  }

  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd = super.getBeanDescriptor();
    // The suffix is appended with no space, so a title X gives the display name Xtree.
    bd.setDisplayName(CATLET_TITLE+"tree");
    return bd;
  }
  
}
