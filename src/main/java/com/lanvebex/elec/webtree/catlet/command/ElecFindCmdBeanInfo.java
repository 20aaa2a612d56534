/*
 * Supplies JavaBeans metadata for ElecFindCmd: it declares no published events or properties and
 * relabels the inherited bean descriptor with the localized find command title.
 */
package com.lanvebex.elec.webtree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ElecFindCmdBeanInfo extends CommandBeanInfo
{
   // --------------------------------------------------------
   //
   // Class attributes
   //
   // --------------------------------------------------------
   private String CMD_TITLE = BaseElecLanguage.getWidgetsString("Find_Command_Title");

   
   // --------------------------------------------------------
   //
   // Methods
   //
   // --------------------------------------------------------
   // no published events
   public EventSetDescriptor[] getPublishedEventDescriptors()
   {
      // Returns null rather than an empty array to declare that no events are published.
      return null;
   }
  
   // no published properties
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      return null;
   }
  


   //****************************************************************************

   public BeanDescriptor getBeanDescriptor()
   {
	  // The display name uses the same resource key as the find dialog's title, so both show the
	  // same text.
	  BeanDescriptor bd = super.getBeanDescriptor();
	  bd.setDisplayName(CMD_TITLE);
	  return bd;
   }

}
