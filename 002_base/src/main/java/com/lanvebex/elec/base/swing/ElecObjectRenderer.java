/*
 * Builds, for each rendered electrical object, a list of small overlay icons (masks) and draws
 * them stacked over the cell; the list and table renderers call createListOfMasks while
 * configuring a cell and drawListOfMasks from paint. Which masks apply depends on the object's
 * class, its document flags, a multi-sheet attribute, and a connectivity state. That state comes
 * from recursive counts over the sub-object tree. One static flag, shared by every renderer,
 * switches the connection-related masks on or off.
 */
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

//=============================================================================

/**
 * This class represents the mask objects
 * <br> 
 * <b>Role</b> Allows to display only the mask object 
 * <br>
 * <b>Use:</b> Used to create the customized rendering 
 * component that provides rendering of mask object. , which  will be displayed as an object 
 * like modified, database mask, etc.
 * @see		ElecObjectListCellRenderer
 *
 */  


public final class ElecObjectRenderer
{

  /**
   * When false, createListOfMasks skips every class-specific mask; the unresolved-state clearing
   * and the browse mask still apply.
   */
  private static boolean displayConnectionIcons = true;

  /**
   * Affects every later cell configuration, since the flag is static and read on each call.
   */
  public static final void setDisplayConnectionIcons(boolean b)
  {
    displayConnectionIcons = b;
  }


  public static final boolean getDisplayConnectionIcons()
  {
    return displayConnectionIcons;
  }


  /**
   * Returns a fresh copy of the object's GUI type name, or null for non-ElecObject values or when
   * no GUI type is set; the two boolean parameters are not read.
   */
  public static final String getTextForToolTip(Object value, boolean hasFocus, boolean showSelection) {
    if( value instanceof ElecObject ) {
      ElecObject elecObject = (ElecObject)value;
      if (elecObject.getTypeForGUI()!=null) {
        return new String(elecObject.getTypeForGUI());
      }
      else {
        return null;
      }
    }
    else {
      return null;
    }
  }


  //-----------------------------------------------------------------------------

  public static final Vector createListOfMasks( Object value, boolean hasFocus, boolean showSelection) {
    // A new list on each call, so masks from a previous cell never carry over; the add order is
    // the draw order.
    Vector list = new Vector(1);

    if( value instanceof ElecObject ) {
      ElecObject obj  = (ElecObject)value;
      if( displayConnectionIcons == true ) 
      {
        // Adds the connectivity mask on the Electrical entity if it is necessary.
        if( obj instanceof ElecFnctDevice)
        {
          // 1: green, 2: yellow, 3: red, 0: no mask
          int state = getStateOfObject(obj);
          // getStateOfObject yields 0 to 3; 0 matches no case, so no connectivity mask is added.
          switch( state )
          {
            case 1:
              addMaskImage( ElecObjectIcon.connectedMaskGreen, list );
            break;
            case 2:
              addMaskImage( ElecObjectIcon.connectedMaskYellow, list );
            break;
            case 3:
              addMaskImage( ElecObjectIcon.connectedMaskRed, list );
            break;
          }
        }
        // Adds the modified mask on the document if it is necessary.
        else if( obj instanceof ElecDocument)
        {
          // Each of the three document checks either adds or removes its own mask independently,
          // so a document can show modified, need-refresh and database masks together.
          if( ((ElecDocument)obj).isModified() )
            addMaskImage( ElecObjectIcon.modifiedMask, list );
          else
            removeMaskImage( ElecObjectIcon.modifiedMask, list );

          if( ((ElecDocument)obj).isRefreshed() )
            removeMaskImage( ElecObjectIcon.needRefreshMask, list );
          else
            addMaskImage( ElecObjectIcon.needRefreshMask, list );

          String tmpStr = ((ElecDocument)obj).getStorageName();
          // Only a storage name beginning with this exact prefix gets the database mask; a null
          // name gets none.
          if( (tmpStr != null) && tmpStr.startsWith("<|STORAGE_SERVERONLY|>") )
            addMaskImage( ElecObjectIcon.databaseMask, list );
          else
            removeMaskImage( ElecObjectIcon.databaseMask, list );
        }
        // Adds the multi-sheet mask on the net signal if it is necessary.
        else if( obj instanceof ElecSignal)
        {
          removeMaskImage( ElecObjectIcon.multisheetMask, list );
          // The mask needs the attribute to exist and hold Boolean true; a missing attribute or a
          // value of any other type leaves no mask.
          ElecDicAttribute attMS = obj.getAttributeFromName("EFD_Is_MultiSheet");
          if( attMS != null )
          {
            Object tmpVal = obj.getAttributeValue(attMS);
            if(( tmpVal instanceof Boolean ) && ( ((Boolean)tmpVal).booleanValue() ))
              addMaskImage( ElecObjectIcon.multisheetMask, list );
          }
        }
        // Adds the connectivity mask on the SchCtrPoint if it is necessary.
        else if( obj instanceof ElecSchCtr)
        {
          // Any connected element at all gives the yellow mask; there is no green or red grading
          // here.
          if( ((ElecSchCtr)obj).getConnected().length > 0 )
            addMaskImage( ElecObjectIcon.connectedMaskYellow, list );
        }

        // Adds the exclamation mask when the device itself has connections
        if( value instanceof ElecFnctDevice  && !(value instanceof ElecFnctContactPoint))
        {
          // Counts only the device's own connections, not those of its sub-objects; the cast needs
          // every such value to be an ElecConnectableObject.
          if( ((ElecConnectableObject)value).getNumberOfConnections() > 0 )
            addMaskImage( ElecObjectIcon.connectedMaskExc, list );
          else
            removeMaskImage( ElecObjectIcon.connectedMaskExc, list );
        }
        else
        {
          removeMaskImage( ElecObjectIcon.connectedMaskExc, list );
        }
      }


      // Objects in state 0 get no mask
      if( obj.getState() == ElecObject.STATE_NOT_RESOLVED )
      {
        // Unresolved objects lose every mask added above, whatever the flag said.
        removeAllMaskImages(list);
      }
    }
    else
    {
      removeAllMaskImages( list );
    }

    // Runs after the clearing steps and outside the flag check, so any browsable value, even a
    // non-ElecObject or an unresolved one, keeps the browse mask.
    if (value instanceof ElecBrowsable) 
      addMaskImage( ElecObjectIcon.browseMask, list );

    return list;
  }


  //-----------------------------------------------------------------------------

  public static final void drawListOfMasks( Graphics g, Vector list) {
    // A null list draws nothing; an empty list draws nothing either.
    if( list != null ) 
    {
      // Observer that ignores the image loading status.
      ImageObserver myObserver = new IgnoringImageObserver();

      int nbImages = list.size();
      ImageIcon[] iconsTab = new ImageIcon[nbImages];
      // Every element must be an ImageIcon, which holds because only addMaskImage fills the list.
      list.copyInto(iconsTab); 
      // Draws the mask icons at the same place, each one on top of the previous ones.
      for( int i = 0; i<nbImages; i++)
        g.drawImage( iconsTab[i].getImage(), 0, 0, myObserver);
    }
  }


  //-----------------------------------------------------------------------------

  protected final static int getStateOfObject( ElecObject elec )
  {
    // The caller only passes ElecFnctDevice objects here, and the cast needs them to be
    // connectable.
    ElecConnectableObject inst = (ElecConnectableObject)elec;

    // Total number of connections. Note : some connections are on sub elec Objects.
    double numberOfConnections = getTotalNumberOfConnections( inst );

    // Total number of connections on contact points. Note : some connections are also on sub ElecObjects.
    double numberOfConnectionsOnContactPoint = getTotalNumberOfConnectionOnCP( inst );

    // Total number of contact points. Note : some contact points are also on sub ElecObjects.
    double numberOfContactPoints = getTotalNumberOfContactPoint( elec );
    int retVal = 0;
    // Example with 4 contact points in the tree: 0 connections on them gives 0, 1 gives 1 (below
    // 2), 2 or 3 give 2, and 4 or more give 3; testing zero first keeps a device without
    // connections unmarked.
    if (numberOfConnectionsOnContactPoint == 0) 
    {
      retVal = 0;
    }
    else if (numberOfConnectionsOnContactPoint >= numberOfContactPoints) 
    {
      retVal = 3;
    }
    else if (numberOfConnectionsOnContactPoint >= numberOfContactPoints/2) 
    {
      retVal = 2;
    }
    else if (numberOfConnectionsOnContactPoint < numberOfContactPoints/2) 
    {
      retVal = 1;
    }
    return retVal;
  }


  //-----------------------------------------------------------------------------

  protected final static double getTotalNumberOfConnections( ElecConnectableObject inst ) 
  {
    double retVal = 0;
    // Sums its own connections and, recursively, those of connectable sub-objects; a
    // non-connectable sub-object and everything below it are skipped.
    ElecObject[] subObjects = inst.getSubElecObjects();
    for (int i =0; i<subObjects.length; i++) 
    {
      if (subObjects[i] instanceof ElecConnectableObject) 
      {
        retVal += getTotalNumberOfConnections((ElecConnectableObject)subObjects[i]);
      }
    }
    retVal += inst.getNumberOfConnections();
    return retVal;
  }

  //-----------------------------------------------------------------------------

  protected final static double getTotalNumberOfConnectionOnCP( ElecConnectableObject elec ) 
  {
    double retVal = 0;
    ElecObject[] subObjects = elec.getSubElecObjects();
    for (int i =0; i<subObjects.length; i++) 
    {
      if (subObjects[i] instanceof ElecConnectableObject) 
      {
        retVal += getTotalNumberOfConnectionOnCP((ElecConnectableObject)subObjects[i]);
      }
    }
    // Like the total count, but only contact points add their own connections; other connectable
    // objects only pass on their children's sums.
    if (elec instanceof ElecFnctContactPoint) 
    {
      retVal += (double) elec.getNumberOfConnections();
    }
    return retVal;
  }


  //-----------------------------------------------------------------------------

  protected final static double getTotalNumberOfContactPoint( ElecObject elecObject ) {
    double retVal = 0;
    // Unlike the two connection counts, this recurses through every sub-object, connectable or
    // not, and counts each contact point once.
    ElecObject[] subObjects = elecObject.getSubElecObjects();
    for (int i =0; i<subObjects.length; i++) {
      retVal += getTotalNumberOfContactPoint(subObjects[i]);
    }
    if (elecObject instanceof ElecFnctContactPoint) {
      retVal += 1;
    }
    return retVal;
  }


  //-----------------------------------------------------------------------------

  protected final static void addMaskImage( ImageIcon icon, Vector list)
  {
    // Null icons are ignored, and an icon already present is not added again, so it keeps its
    // first position in the draw order.
    if( icon == null )
      return;

    if( list == null )
    {
      list = new Vector(1);
      list.addElement( icon );
    }
    else if( list.indexOf( icon ) == -1 )
    {
      list.addElement( icon );
    }
  }


  //-----------------------------------------------------------------------------

  protected final static void removeMaskImage( ImageIcon icon, Vector list)
  {
    if( list != null )
    {
      // Removes the first equal element; since additions skip duplicates, that is the only copy.
      list.removeElement( icon );
    }
  }


  //-----------------------------------------------------------------------------

  protected final static void removeAllMaskImages( Vector list)
  {
    if( list != null )
    {
      list.removeAllElements();
    }
  }


  //-----------------------------------------------------------------------------
  // Inner class for ImageObserver interface.
  //-----------------------------------------------------------------------------

  final static class IgnoringImageObserver implements java.awt.image.ImageObserver
  {
    //-----------------------------------------------------------------------------

    public IgnoringImageObserver()
    {}


    //-----------------------------------------------------------------------------

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
      // Returning false tells AWT that no further updates are wanted, so a partly loaded mask
      // image does not trigger repaints through this observer.
      return false;
    }
  }

  //-----------------------------------------------------------------------------

}
//=============================================================================
