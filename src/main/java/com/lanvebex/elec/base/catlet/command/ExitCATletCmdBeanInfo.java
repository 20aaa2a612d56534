package com.lanvebex.elec.base.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for ExitCATletCmd: a localized display name and only a 30x30 color icon.
 */
public class ExitCATletCmdBeanInfo extends CommandBeanInfo 
{
	private String CMD_EXIT_TITLE = BaseElecLanguage.getWidgetsString("ExitCATlet_Command_Title");
	
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		// A null result lets java.beans fall back to its own property analysis.
		return null;
	}

	/**
     * Returns the bean descriptor which I customized for this bean.
     */
	public BeanDescriptor getBeanDescriptor() {

		BeanDescriptor d = super.getBeanDescriptor();
		d.setDisplayName(CMD_EXIT_TITLE);		
		return d;
	}

	/**
     * Returns an array of images.  The available image kinds in the
     * BeanInfo interface are defined by the constants:
     * ICON_COLOR_16x16, ICON_COLOR_30x30, ICON_MONO_16x16, ICON_MONO_30x30.
     * Only ICON_COLOR_30x30 is provided.
     * @param iconKind  The kind of icon requested, as defined in BeanInfo.
     * A null value is returned if this class has no icons of that kind.
     */
    public Image[] getIcons(int iconKind) {

		// Every icon kind other than 30x30 color returns null.
		if (iconKind!=CommandBeanInfo.ICON_COLOR_30x30) return null;

		Image images[] = null;
		String imageName = ElecConfigurationProperties.getString("ElecAppli.properties" , "Image30.FileName.ElecCloseEsdCmd");
		// If the image property is missing, a 30x30 request also returns null.
		if (imageName != null) {
			Image image = ImageLoader.loadImagefromClassRoot(imageName);
			images = new Image[1];
			images[0] = image;
		}
		// Return the image.
		return images;
    }

	/**
     * Returns the first image given by getIcons for the requested kind.
     * @param iconKind  The kind of icon requested, as defined in BeanInfo.
     * A null value is returned if this class has no icons of that kind.
     */
    public Image getIcon(int iconKind) {

		Image returnImage = null;
		Image images[] = this.getIcons(iconKind);
		// getIcons returns either null or a one-element array, so index 0 is the only image.
		if (images!=null) returnImage = images[0];
		return returnImage;
    }
}
