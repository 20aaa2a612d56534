package com.lanvebex.elec.base.swing;

import com.lanvebex.elec.base.catlet.model.ElecBrowsable;
import com.lanvebex.elec.base.catlet.model.ElecConnectableObject;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecFnctContactPoint;
import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSchCtr;
import com.lanvebex.elec.base.catlet.model.ElecSignal;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * 
 * Renderer class for <code>ElecObjectList</code> and <code>ElecObjectTree</code> components.
 * 
**/
public final class ElecObjectRenderer
{
    // Param.
    private static boolean displayConnectionIcons = true;

    /**
     * Whether the connection icons are displayed or not in the cell.
     * @param displayIcons Whether the icons are displayed or not.
     */
    public final static void setDisplayConnectionIcons(boolean displayIcons) { displayConnectionIcons = displayIcons; } 

    /**
     * Get the icons display state.
     * @return Whether the connection icons are displayed or not.
     */    
    public final static boolean getDisplayConnectionIcons() { return displayConnectionIcons; }
  
    /**
     * Returns the GUI type of the value as tool tip text.
     * @return The GUI type of the value, or null.
     */
    public final static String getTextForToolTip(Object value, boolean isSelected, boolean hasFocus) 
    {
        // Values that are not ElecObjects, or that have no GUI type, give null.
        String data     = null;
        
        if ( value instanceof ElecObject )
        {
            ElecObject obj = (ElecObject)value;
            
            String obj_type_gui = obj.getTypeForGUI();
            if ( obj_type_gui != null ) data = new String(obj_type_gui);
        }   
        
        return data;        
    }

    /**
     * Returns the list of icons associated with the value.
     * @return The list of icons associated with the value.
     */  
    public final static Vector createListOfMasks(Object value, boolean isSelected, boolean hasFocus) 
    {
        // A new vector is built on every call, so the result depends only on the object's current
        // state. Vector order is drawing order, with later icons lying over earlier ones.
        Vector icons = new Vector(1);
        
        if( value instanceof ElecObject )
        {
            ElecObject obj = (ElecObject)value;
            
            if ( ElecObjectRenderer.displayConnectionIcons )
            {
                // Add the light associated to a device (green, yellow or red).
                if ( obj instanceof ElecFnctDevice )
                {
                    // Codes from getStateOfObject map as 1 green, 2 yellow and 3 red. 0 adds no
                    // light.
                    switch( getStateOfObject(obj) )
                    {
                        case 1 : { addMaskImage(ElecObjectIcon.connectedMaskGreen, icons );  } break;
                        case 2 : { addMaskImage(ElecObjectIcon.connectedMaskYellow,icons );  } break;
                        case 3 : { addMaskImage(ElecObjectIcon.connectedMaskRed,   icons );  } break;
                        default: 
                        {
                            // No color assossiated
                        }
                    }
                }
                // Add the mask for modified document.       
                else
                if ( obj instanceof ElecDocument )
                {
                    if(((ElecDocument)obj).isModified()) { addMaskImage(ElecObjectIcon.modifiedMask,icons); }
                    else                                 { removeMaskImage(ElecObjectIcon.modifiedMask, icons); }
                    if(((ElecDocument)obj).isRefreshed()){ removeMaskImage(ElecObjectIcon.needRefreshMask,icons); }
                    else                                 { addMaskImage(ElecObjectIcon.needRefreshMask,icons); }
                    String s = ((ElecDocument)obj).getStorageName();
                    // Documents whose storage name begins with this marker get the database mask.
                    if((s!=null) && s.startsWith("<|STORAGE_SERVERONLY|>")){ addMaskImage(ElecObjectIcon.databaseMask, icons);}
                    else { removeMaskImage(ElecObjectIcon.databaseMask, icons); }
                }
                else
                // Add the mask for multisheet signal.       
                if ( obj instanceof ElecSignal )
                {
                    removeMaskImage(ElecObjectIcon.multisheetMask, icons);
                    // The multisheet mask appears only when the attribute exists and its value is
                    // Boolean true. Any other value leaves it off.
                    ElecDicAttribute att = obj.getAttributeFromName("EFD_Is_MultiSheet");
                    if (att != null)
                    {    
                        Object isMultiSheet = obj.getAttributeValue(att);
                        if ((isMultiSheet instanceof Boolean) && ((Boolean)isMultiSheet).booleanValue()==true) { addMaskImage(ElecObjectIcon.multisheetMask, icons); } 
                    }
                }
                // Add a yellow light for a schematic connector having connected objects.
                else
                if ( obj instanceof ElecSchCtr )
                {
                    if((((ElecSchCtr)obj).getConnected()).length > 0) addMaskImage(ElecObjectIcon.connectedMaskYellow, icons);
                }
                // Add the connectedMaskExc mask for devices, other than contact points,
                // having connections.
                if ((value instanceof ElecFnctDevice) && !(value instanceof ElecFnctContactPoint))
                {
                    // Counts only the connections on the device itself, not those on its
                    // sub-objects as getStateOfObject does.
                    int nbOfConAll = ((ElecConnectableObject)value).getNumberOfConnections();
                    if(nbOfConAll > 0)  { addMaskImage(ElecObjectIcon.connectedMaskExc, icons); }
                    else                { removeMaskImage(ElecObjectIcon.connectedMaskExc, icons); }
                }
                else { removeMaskImage(ElecObjectIcon.connectedMaskExc, icons); }
            }

            // No masks for objects in state 0.
            if (obj.getState() == ElecObject.STATE_NOT_RESOLVED)
            {
                // State 0 clears every mask added above, including the device light.
                removeAllMaskImages(icons);
            }
        }
        else { removeAllMaskImages(icons); }

        // This is added after the clearing, so browsable values show the browse mask even in state
        // 0 or when they are not ElecObjects.
        if (value instanceof ElecBrowsable) { addMaskImage(ElecObjectIcon.browseMask, icons); }
        return icons;
    }

    /**
     * Draw the icons described by the list.
     * @param g The <code>Graphics</code> into which draw the icons.
     * @param maskIcons The <code>ImageIcon</code> list of masks.
     */
    public final static void drawListOfMasks(Graphics g, Vector maskIcons)
    {
        if ( maskIcons != null )
        {
            // The observer asks for no further updates, so an image that is not fully loaded is
            // not repainted when it completes.
            IgnoringImageObserver observer = new IgnoringImageObserver();
            int nbIcons = maskIcons.size();
            ImageIcon icons[] = new ImageIcon[nbIcons];
            // copyInto throws ArrayStoreException if the vector holds anything other than an
            // ImageIcon. addMaskImage only ever adds ImageIcons.
            maskIcons.copyInto( icons );
            // All masks are drawn at the cell origin, stacked in vector order.
            for(int iconCpt=0; iconCpt<nbIcons; iconCpt++) g.drawImage(icons[iconCpt].getImage(), 0, 0, observer);
        }
    }

    
    //-------------------------------------------------------------------------
    // Element state.
    //-------------------------------------------------------------------------
    
    // Returns 0 if no contact point is connected, 1 if less than half of the
    // contact points are connected, 2 if at least half are connected, 3 if
    // all are connected.
    protected final static int getStateOfObject(ElecObject object)
    {
        double sumNbConAll = getTotalNumberOfConnections((ElecConnectableObject)object);
        double sumNbConCP  = getTotalNumberOfConnectionOnCP((ElecConnectableObject)object);
        double sumCP       = getTotalNumberOfContactPoint(object);
        
        // With 4 contact points: 0 connected gives 0, 1 gives 1, 2 gives 2, and 4 or more gives 3.
        // Doubles keep the half exact: with 3 points, 2 connections reach 1.5 and give 2.
        if      (sumNbConCP == 0)            { return 0; }
        else if (sumNbConCP >= sumCP)        { return 3; }
        else if (sumNbConCP >= sumCP /2.0)   { return 2; }
        else if (sumNbConCP < sumCP/2.0)     { return 1; }
        else
            return 0;
  }
  
  // Returns total number of connections on the component.
  // It counts connections recursively starting from the component itself.
  protected final static double getTotalNumberOfConnections(ElecConnectableObject component)
  {
      double sumNbCon = 0;

      // Retrieve sub-objects recursively till connectors are reached.
      ElecObject[] subObjects = component.getSubElecObjects();
      for(int objCpt=0; objCpt<subObjects.length; objCpt++)
      {
          if ( subObjects[objCpt] instanceof ElecConnectableObject )
                  sumNbCon += getTotalNumberOfConnections((ElecConnectableObject)subObjects[objCpt]);
      }

      // Add number of connections on the component.
      sumNbCon += component.getNumberOfConnections();

      return sumNbCon;
  }

  // Returns the number of connections on contact points only.
  // It counts connections recursively starting from the component itself.
  protected final static double getTotalNumberOfConnectionOnCP(ElecConnectableObject component)
  {
      double sumNbConCP = 0;

      // Retrieve sub-objects recursively till connectors are reached.
      ElecObject[] subObjects = component.getSubElecObjects();
      for(int objCpt=0; objCpt<subObjects.length; objCpt++)
      {
          // Recursion enters only connectable sub-objects, and only contact points add their own
          // connections.
          if ( subObjects[objCpt] instanceof ElecConnectableObject )
              sumNbConCP += getTotalNumberOfConnectionOnCP( (ElecConnectableObject)subObjects[objCpt]);
      }
      
      // Add itself.
      if (component instanceof ElecFnctContactPoint) { sumNbConCP += component.getNumberOfConnections(); }

      return sumNbConCP;
  }
  
  // Returns number of contact points. It counts recursively the contact points in
  // sub-objects of the object.
  protected final static double getTotalNumberOfContactPoint(ElecObject object)
  {
      double sumNbCP = 0;
      
      // Retrieve sub-objects recursively till connectors are reached.
      ElecObject[] subObjects = object.getSubElecObjects();
      for(int objCpt=0; objCpt<subObjects.length; objCpt++)
      {
          // Every sub-object is visited, connectable or not. A cycle among sub-objects would
          // recurse without end.
          sumNbCP += getTotalNumberOfContactPoint(subObjects[objCpt]);
      }

      // Add itself;
      if (object instanceof ElecFnctContactPoint) { sumNbCP += 1.0; }

      return sumNbCP;
  }


  // Method to manage icon list attached.
  
    protected final static void addMaskImage(ImageIcon msk, Vector icons)
    {
        // A null icon is ignored, and an icon already present by equals is not added again, so
        // repeated calls keep one copy.
        if ( msk == null ) return;
        
        if ( icons == null ) { icons = new Vector(1); icons.addElement(msk); }
        else { if ( icons.indexOf(msk) == -1 ) icons.addElement(msk); }
    }

    protected final static void removeMaskImage(ImageIcon msk, Vector icons)
    {
        // Drops the first equal entry. An icon that is not present is ignored.
        if ( icons != null ) icons.removeElement(msk);
    }

    protected final static void removeAllMaskImages(Vector icons)
    {
        if ( icons != null ) icons.removeAllElements();
    }
 
 
 
 /**
 * Image observer that ignores image updates.
 */
    static final class IgnoringImageObserver implements ImageObserver
    {
        public IgnoringImageObserver() { }

        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
        {
            return(false);
        }
    }
}
