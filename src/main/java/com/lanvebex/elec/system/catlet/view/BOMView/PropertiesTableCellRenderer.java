/*
 * Renders cells in the properties table. An attribute cell shows a state icon and its GUI name
 * with the unit symbol when one applies, and other values show as text or as an icon. The three
 * icon images are loaded once per class from file names in the application configuration.
 */
package com.lanvebex.elec.system.catlet.view.BOMView;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDicUnit;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class PropertiesTableCellRenderer extends PortalDefaultTableCellRenderer
{
  // IMAGES
  private static Image mandatotyImage = null;
  private static Image noMandatotyImage = null;
  /**
   * Each image load is wrapped on its own, so one failure is logged and leaves only that image
   * null.
   */
  private static Image lockedImage = null;
  static
  {
    try
    {
      mandatotyImage = ImageLoader.loadImagefromClassRoot(ElecConfigurationProperties.getString("ElecAppli.properties", "Image.FileName.Mandatory"));
    }
    catch(Exception ex)
    {
      System.out.println("PropertiesTableCellRenderer -> Couldn't load image 1: " + ex);
    } //catch(Exception ex)
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    try
    {
      noMandatotyImage = ImageLoader.loadImagefromClassRoot(ElecConfigurationProperties.getString("ElecAppli.properties", "Image.FileName.NotMandatory"));
    }
    catch(Exception ex)
    {
      System.out.println("PropertiesTableCellRenderer -> Couldn't load image 2: " + ex);
    } //catch(Exception ex)
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    try
    {
      lockedImage = ImageLoader.loadImagefromClassRoot(ElecConfigurationProperties.getString("ElecAppli.properties", "Image.FileName.Locked"));
    }
    catch(Exception ex)
    {
      System.out.println("PropertiesTableCellRenderer -> Couldn't load image 3: " + ex);
    } //catch(Exception ex)
  } //PropertiesTableCellRenderer static initialize
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // setValue(Object value)
  public void setValue(Object value)
  {
    // Mandatory attributes get the mandatory icon. Attributes with DISPLAY usage get the locked
    // icon, and all others get the not-mandatory icon.
    if(value instanceof ElecDicAttribute)
    {
      ElecDicAttribute attribute = (ElecDicAttribute) value;
      if(attribute.getMandatory())
        setIcon(new ImageIcon(mandatotyImage));
      else if(attribute != null && attribute.getUsage() == ElecDicAttribute.DISPLAY)
        setIcon(new ImageIcon(lockedImage));
      else
        setIcon(new ImageIcon(noMandatotyImage));

      // When the dictionary has a current global unit for the attribute's magnitude, the text
      // becomes "name (symbol)". Otherwise it is the name alone.
      ElecDicUnit currentUnit = ElecDictionary.getCurrentGlobalUnit(((ElecDicAttribute)value).getMagnitud());
      if(currentUnit != null)
        this.setText(((ElecDicAttribute)value).getNameForGUI() + " (" + currentUnit.getSymbol() + ")");
      else
        this.setText(((ElecDicAttribute)value).getNameForGUI());
    }
    else if(value instanceof Boolean)
      this.setText(value.toString());
    else if(value instanceof ImageIcon)
      this.setIcon((Icon)value);
    else
    {
      // Any other non-null value is shown by its toString, and null clears the text.
      if(value != null)
        this.setText(value.toString());
      else
        this.setText(null);
    }
  } //setValue(Object value)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
} //PropertiesTableCellRenderer class
