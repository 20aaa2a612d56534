/*
 * Lays out a two-column 2D preview of electrical systems, devices or signals as reps with
 * locations and sizes. Each generate method first resets state with clearPreview. It then builds
 * reps with createRepForElecObject, which records every rep in objToRep, and passes top-level reps
 * to addRepInColumn, which appends each to the shorter column at a provisional spot.
 * placeRepsInLayout must run last: it widens the gap for signal buses, realigns the right column,
 * places nested and extremity reps through moveRepInColumn, and draws each signal as a bus with
 * segments. getRep, getReps and getPreviewSize read the result afterwards.
 */
package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecFnctContactPoint;
import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecFnctEquipment;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecOffSheet;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Layout state lives in instance fields and each generate call replaces it, so reps from an
 * earlier call can no longer be found through getRep afterwards.
 */
public final class CATEfd2DPreviewGenerator {

  /**
   * HORIZONTAL swaps x and y throughout: columns then run along x, and the widths and heights
   * computed for VERTICAL are exchanged.
   */
  public static final int HORIZONTAL = 0 ; 
  public static final int VERTICAL   = 1 ;

  /**
   * LEFT and RIGHT name columns, not orientations; addRepInColumn returns them and moveRepInColumn
   * uses them to choose which parent edge owned reps line up with.
   */
  public static final int LEFT       = 2 ;
  public static final int RIGHT      = 3 ;
  
  /**
   * Read when reps are sized and when they are placed, so it must be set before a generate call to
   * affect that preview.
   */
  private int orientation            = VERTICAL ;

  /**
   * Maps each model object to its rep, including nested devices and extremities that never enter a
   * column; layout uses it to find child, extremity and segment reps.
   */
  private Hashtable objToRep     = new Hashtable() ;  

  /**
   * Top-level reps of the left column in insertion order; leftOccupiedSpace is the running length
   * along the column (y when VERTICAL) and leftLocation the column position across it.
   */
  private Vector leftDeviceReps  = new Vector() ;
  private int leftOccupiedSpace  ;
  private int leftLocation  ;
  
  /**
   * Right column counterpart; rightLocation starts as a provisional position and is recomputed in
   * placeRepsInLayout so that right reps end at it.
   */
  private Vector rightDeviceReps = new Vector() ;
  private int rightOccupiedSpace ;
  private int rightLocation;

  /**
   * Signal reps are kept out of both columns; the index of a signal in this vector sets its bus
   * position between the columns.
   */
  private Vector vectSignalReps  = new Vector() ;

  protected static final int BLOCK_OFFSET                  =  5 ;
  protected static final int SUBDEVICES_OFFSET             =  2 ;
  protected static final int SIGNAL_OFFSET                 =  6 ;
  protected static final int SIGNAL_SIZE                   =  2 ;
  protected static final int EXTREMITY_SIZE                =  4 ;

  protected static final Dimension EQUIPMENT_SIZE          = new Dimension( 60, 30 );
  protected static final Dimension CONNECTOR_SIZE          = new Dimension( 25, 30 );
  protected static final Dimension CONTACT_SIZE            = new Dimension( 6, 6 );    
  protected static final Dimension OFFSHEET_SIZE           = new Dimension( 25, 10 );    

  /**
   * Width reserved per column: 60 + (25 + 6) / 2 + 5 + 6 = 60 + 15 + 11 = 86, with integer
   * division dropping the half.
   */
  protected static final int COLUMN_SIZE                   = 
          EQUIPMENT_SIZE.width + 
         (CONNECTOR_SIZE.width + CONTACT_SIZE.width)/2 +
          BLOCK_OFFSET + 
          SIGNAL_OFFSET;
  
                                                          public
                                                                                                 
                                                                                                 
  
                                                          void
  setOrientation( int aKOrientation )     throws IllegalArgumentException
  {
    // Only HORIZONTAL and VERTICAL are accepted, so LEFT and RIGHT are rejected as well; existing
    // reps are not resized or moved by a change, which takes effect on the next generate call.
    if( ( aKOrientation != HORIZONTAL ) &&
        ( aKOrientation != VERTICAL ) )
      {
        throw new IllegalArgumentException( "setOrientation=" + aKOrientation );
      }

    orientation = aKOrientation;
  }
  public int  getOrientation( ) { return( orientation ); }  

   

  /**
   * nbColumns is 0 with no reps and 1 otherwise, so an empty preview measures 5 by 5. Example
   * after a VERTICAL layout with 3 signals and column lengths 80 and 120: width 201 + 5 = 206,
   * height 120 + 5 = 125.
   */
  Dimension  getPreviewSize( )
  {
    // XXX Compute the size
    int nbColumns = Math.min( getReps().length , 1 );

    int previewWidth  = (nbColumns * rightLocation)                          + BLOCK_OFFSET ;
    int previewHeight = (nbColumns * Math.max( leftOccupiedSpace, rightOccupiedSpace )) + BLOCK_OFFSET ; 
    Dimension vector = null;
    // For HORIZONTAL the same two numbers are swapped, because columns then run along x.
    if ( orientation == VERTICAL )
      vector = new Dimension( previewWidth, previewHeight ) ;
    else
       vector = new Dimension( previewHeight, previewWidth ) ;

    return( vector );
  }

  
//
// API
//

  public CATIEfd2DRep  getRep( Object anObj )
  {
    
    // Gives null for any object without a rep, including objects outside the current preview.
    CATIEfd2DRep rep = null ;
    if ( objToRep.containsKey( anObj ) )
      rep = ( CATIEfd2DRep )objToRep.get( anObj ) ;

    return( rep );
  }

  /**
   * The order follows the Hashtable enumeration, not layout order, and the array holds nested
   * device, extremity, signal and off-sheet reps as well as column reps.
   */
  public CATIEfd2DRep[]  getReps( )
  {
    Vector vectReps = new Vector( ) ;

    Enumeration enumLeft = objToRep.elements( ) ;
    while ( enumLeft.hasMoreElements( ) )
      vectReps.addElement( ( CATIEfd2DRep) enumLeft.nextElement( ) ) ;

    CATIEfd2DRep[] array = new CATIEfd2DRep[ vectReps.size() ] ;
    vectReps.copyInto( array ) ;

    return( array ) ;
  }

  public void
  clearPreview( )
  {
    objToRep        = new Hashtable( ) ;

    leftDeviceReps  = new Vector( ) ;
    rightDeviceReps = new Vector( ) ;

    vectSignalReps = new Vector( ) ;

    // Right starts at 10 and left at 5, so the first rep added goes to the left column; later reps
    // go to whichever column is shorter.
    leftOccupiedSpace  = BLOCK_OFFSET  ;
    rightOccupiedSpace = BLOCK_OFFSET * 2 ;

    leftLocation       = BLOCK_OFFSET ;
    // Provisional right column position 5 + 2 * 86 = 177, before room for signal buses is added in
    // placeRepsInLayout.
    rightLocation      = leftLocation + COLUMN_SIZE * 2 ;
  }


//
// Preview operations for System objet (full preview)
//

  public void
  generatePreviewForSystems( ElecSystem[] systems )     
  {
    // Clearing first is required because rep creation appends to the columns and adds to the
    // occupied lengths.
    clearPreview() ;

//
// Create the Reps
//
    createRepsForSystems( systems ) ;

//
// Places the Reps
//  
    placeRepsInLayout( ) ;
  }

  /**
   * Walks systems from last to first, adding devices to the columns as found; signals are only
   * collected and handled after every system, so their off-sheets come after all devices in the
   * columns.
   */
  private final void
  createRepsForSystems( ElecSystem[] systems )     
  {
    Vector vectExternSignal = new Vector( ) ;

    int nbSystem = systems.length -1 ;
    for ( int i = nbSystem; i >= 0; i-- )
    {
      ElecSystem system = systems[ i ] ;
//
// Creates the Left Reps
//
      ElecObject[] equipments = system.getSubElecObjects( "ElecFnctEqt" ) ;
      ElecObject[] connectors = system.getSubElecObjects( "ElecFnctCon" ) ;
      ElecObject[] signals    = system.getSubElecObjects( "ElecSignal" ) ;
     
//
// Set the external signals aside
//
      for ( int j = signals.length - 1; j >= 0; j-- )
      {
        // A group signal contributes its member signals, one level deep, in place of itself, so
        // the group gets no signal rep.
        if ( signals[j].getType().equals( "ElecGroupSignal" ) )
        {
          ElecObject[] signalsForBus = signals[j].getSubElecObjects( "ElecSignal" ) ;
          for ( int k = signalsForBus.length - 1; k >= 0; k-- )
            vectExternSignal.addElement( signalsForBus[ k ] ) ;
        }
        else
          vectExternSignal.addElement( signals[ j ] ) ;
      }

//          
// Places the Device
//  
      for ( int j = equipments.length - 1; j >= 0; j-- )
      {
        ElecObject anEqt = equipments[ j ] ;
        // Creating a device rep also creates reps for its nested devices and its extremities, but
        // only this top-level rep enters a column; moveRepInColumn later places the rest around
        // it.
        CATIEfd2DRep rep = createRepForElecObject( anEqt ) ;
        addRepInColumn( rep ) ;
      }
      for ( int j = connectors.length - 1; j >= 0; j-- )
      {
        ElecObject aConnector = connectors[ j ] ;
        CATIEfd2DRep rep = createRepForElecObject( aConnector ) ;
        addRepInColumn( rep ) ;
      }

    }

//  
// Process the external Signal (off-sheet & Extremeties)
//    
    Enumeration enumSignal = vectExternSignal.elements();
    while ( enumSignal.hasMoreElements() )
    {
      ElecSignal anSignal = (ElecSignal)enumSignal.nextElement() ;

      // createRepForElecObject returns a CATEfd2DSignalRep for an ElecSignal; it sets no size,
      // which placeRepsInLayout assigns when it draws the bus.
      CATEfd2DSignalRep repSignal = (CATEfd2DSignalRep)createRepForElecObject( anSignal ) ;
      vectSignalReps.addElement( repSignal ) ;

      // Off-sheets are column reps like devices, so each one takes space in the shorter column.
      ElecObject[] offsheets = anSignal.getSubElecObjects( "ElecOffSheet" ) ;
      for ( int k = offsheets.length - 1; k >= 0; k-- )
      {
        ElecObject aOffSheet = offsheets[ k ] ;
        CATIEfd2DRep rep = createRepForElecObject( aOffSheet ) ;
        addRepInColumn( rep ) ;
      }
    }
  }

//
// Preview operations for ElecSignal,ElecFnctDevce Or ElecSystem (local preview)
//

  public void
  generateLocalPreview( ElecObject anObj )     
  {
    clearPreview() ;

    // A system goes through the full path. Otherwise the signals to show are every signal reached
    // by a device or its nested devices, the signal itself, or the parent signal of an extremity
    // or off-sheet; any other type leaves the list empty, so only the final owner step runs.
    if ( anObj instanceof ElecSystem )
    {
      ElecSystem systems[] = new ElecSystem[ 1 ] ;
      systems[ 0 ] = (ElecSystem)anObj ;
      createRepsForSystems( systems ) ;
    }
    else
    {
      Vector vectSignal = new Vector( ) ;

      if ( anObj instanceof ElecFnctDevice )
        vectSignal = getAllConnectedSignals( (ElecFnctDevice)anObj );
      else
        if ( anObj instanceof ElecSignal )
        {
          vectSignal = new Vector( 1 ) ;
          vectSignal.addElement( anObj ) ;
        }
        else
          if ( ( anObj instanceof ElecExtremity ) || ( anObj instanceof ElecOffSheet ) )
          {
            vectSignal = new Vector( 1 ) ;
            // The cast requires the parent of an extremity or off-sheet to be an ElecSignal.
            vectSignal.addElement( ( ElecSignal )anObj.getFatherObject( ) ) ;
          }

      Enumeration enumSignal = vectSignal.elements();
      while ( enumSignal.hasMoreElements() )
      {
        ElecSignal aSignal = (ElecSignal)enumSignal.nextElement() ;

//          
// Places the Device
//
        ElecObject[] extremities = aSignal.getSubElecObjects( "ElecSignalExtremity" ) ;

        for ( int k = extremities.length - 1; k >= 0; k-- )
        {
          ElecObject aExtremity = extremities[ k ] ;
          ElecObject[] connectedDevices = (( ElecExtremity)aExtremity).getConnectedObjects( ) ;
          for ( int l = connectedDevices.length - 1; l >= 0; l-- )
          {
            // The element at index 1 of the path to the root is used as the column-level owner of
            // a connected object; the objToRep check keeps a device reached through several
            // extremities or signals from being added twice.
            ElecObject aDevice = connectedDevices[ l ].getPathToRootObject() [ 1 ] ;
            if ( !objToRep.containsKey( aDevice ) )
              addRepInColumn( createRepForElecObject( aDevice ) ) ;
          }
        }

//
// Create the signal Rep and associated off-sheets
//
        CATEfd2DSignalRep repSignal = ( CATEfd2DSignalRep )createRepForElecObject( aSignal ) ;
        vectSignalReps.addElement( repSignal ) ;

        ElecObject[] offsheets = aSignal.getSubElecObjects( "ElecOffSheet" ) ;
        for ( int k = offsheets.length - 1; k >= 0; k-- )
        {
          ElecObject aOffSheet = offsheets[ k ] ;
          CATIEfd2DRep rep = createRepForElecObject( aOffSheet ) ;
          addRepInColumn( rep ) ;
        }
      }

      // Adds the owner of the requested object only if the object has no rep yet; a signal, or a
      // device already added above, skips this step.
      if ( !objToRep.containsKey( anObj ) )
        addRepInColumn( createRepForElecObject( anObj.getPathToRootObject() [ 1 ] ) ) ;
    }

    placeRepsInLayout( ) ;
  }

  /**
   * Orders column insertion by connectivity: each device taken from the pending list is followed
   * at once by the pending devices and off-sheets that share a signal with it, so related reps are
   * added one after another.
   */
  public void
  generateOptimizedPreviewForSystems( ElecSystem[] systems )     
  {
    clearPreview() ;

    Vector vectExternSignal = new Vector( ) ;
    Vector vectExternObj    = new Vector( ) ;
    Vector vectExternOffsheet    = new Vector( ) ;
   
//
// Creates the Left Reps
//
    int nbSystem = systems.length -1 ;
    for ( int i = nbSystem; i >= 0; i-- )
    {
      ElecSystem system = systems[ i ] ;

      ElecObject[] equipments = system.getSubElecObjects( "ElecFnctEqt" ) ;
      ElecObject[] connectors = system.getSubElecObjects( "ElecFnctCon" ) ;
     
      vectExternObj.ensureCapacity( equipments.length + connectors.length ) ;
      
      for ( int j = equipments.length - 1; j >= 0; j-- )
        vectExternObj.addElement( equipments[ j ] ) ;

      for ( int j = connectors.length - 1; j >= 0; j-- )
         vectExternObj.addElement( connectors[ j ] ) ;

//
// Set the external signals aside
//
      ElecObject[] signals    = system.getSubElecObjects( "ElecSignal" ) ;
      for ( int j = signals.length - 1; j >= 0; j-- )
      {
        if ( signals[j].getType().equals( "ElecGroupSignal" ) )
        {
          ElecObject[] signalsForBus = signals[j].getSubElecObjects( "ElecSignal" ) ;
          for ( int k = signalsForBus.length - 1; k >= 0; k-- )
            vectExternSignal.addElement( signalsForBus[ k ] ) ;
        }
        else
          vectExternSignal.addElement( signals[ j ] ) ;
      }
    }

//
// Get all off-sheets
//

    Enumeration enumExternSignal = vectExternSignal.elements( );
    // Off-sheets of every signal are gathered first so a connected device can claim and remove
    // them from the pending list.
    while ( enumExternSignal.hasMoreElements() )
    {
      ElecSignal aSignal = (ElecSignal)enumExternSignal.nextElement() ;
      ElecObject[] offsheets = aSignal.getSubElecObjects( "ElecOffSheet" ) ;
      for ( int k = offsheets.length - 1; k >= 0; k-- )
        vectExternOffsheet.addElement( offsheets[ k ] ) ;
    }

//
// Creates the reps from an equipment and its connected objects
//
    while ( !vectExternObj.isEmpty( ) )
    {
      // Takes element 0 and removes it by value; the cast requires each pending equipment and
      // connector to be an ElecFnctDevice. The loop ends once every pending device has been placed
      // here or as a connected device.
      ElecFnctDevice anEqt = ( ElecFnctDevice)vectExternObj.elementAt( 0 ) ;
      vectExternObj.removeElement( anEqt ) ;

      CATIEfd2DRep eqtRep = createRepForElecObject( anEqt ) ;
      addRepInColumn( eqtRep ) ;

      Vector vectConnectedDevices = new Vector( ) ;
      Vector vectSignal           = new Vector( ) ;

      getConnectedDevices( anEqt, vectConnectedDevices, vectSignal ) ;
      Enumeration enumConnectedDevices = vectConnectedDevices.elements( ) ;
      while ( enumConnectedDevices.hasMoreElements( ) )
      {
        ElecObject aDevice = ( ElecObject)enumConnectedDevices.nextElement( ) ;
        // A nested device is replaced by its path element at index 1, so the membership test
        // compares against the top-level lists collected above.
        if ( aDevice instanceof ElecFnctDevice )
          aDevice = aDevice.getPathToRootObject()[ 1 ] ; 

        // Removing from the pending list before creating the rep keeps each device or off-sheet
        // from being placed twice.
        if ( vectExternObj.contains( aDevice ) )
        {
          vectExternObj.removeElement( aDevice ) ;
          addRepInColumn( createRepForElecObject( aDevice ) ) ;
        }
        if ( vectExternOffsheet.contains( aDevice ) )
        {
          vectExternOffsheet.removeElement( aDevice ) ;
          addRepInColumn( createRepForElecObject( aDevice ) ) ;
        }
      }

      Enumeration enumConnectedSignal = vectSignal.elements( ) ;
      while ( enumConnectedSignal.hasMoreElements( ) )
      {
        ElecSignal aSignal = ( ElecSignal)enumConnectedSignal.nextElement( ) ;
        // Only signals still pending get a rep, so a signal shared by several devices gets just
        // one.
        if ( vectExternSignal.contains( aSignal ) ) 
        {
          vectExternSignal.removeElement( aSignal ) ;
          CATEfd2DSignalRep repSignal = ( CATEfd2DSignalRep )createRepForElecObject( aSignal ) ;
          vectSignalReps.addElement( repSignal ) ;
        }
      }
    }
    
//  
// Create the extern signal rep
//
    enumExternSignal = vectExternSignal.elements() ;
    // Signals and off-sheets never reached from a device are added after all connected groups.
    while ( enumExternSignal.hasMoreElements() )
    {
      ElecSignal anSignal = (ElecSignal)enumExternSignal.nextElement() ;
      CATEfd2DSignalRep repSignal = (CATEfd2DSignalRep)createRepForElecObject( anSignal ) ;
      vectSignalReps.addElement( repSignal ) ;
    }

// 
// Creates the off sheet reps
//
    Enumeration enumExternOffsheet = vectExternOffsheet.elements( );
    while ( enumExternOffsheet.hasMoreElements() )
    {
      ElecObject aOffsheet = ( ElecObject)enumExternOffsheet.nextElement( );
      addRepInColumn( createRepForElecObject( aOffsheet ) ) ;
    }

    placeRepsInLayout( ) ;

  }

  /**
   * Fills io_vect with the objects connected to each signal reached through the device's
   * extremities, plus those signals' off-sheets, and io_vectSignals with the signals; nested
   * devices are visited first and both lists stay free of duplicates. Returns unchanged when
   * io_vect or anEqt is null; io_vectSignals is not checked.
   */
  private final void
  getConnectedDevices( ElecFnctDevice anEqt, Vector io_vect, Vector io_vectSignals )
  {
    if ( ( io_vect == null ) || ( anEqt == null ) )
       return ;

    ElecObject[] subElec = anEqt.getSubElecObjects( ) ;
    for ( int i = subElec.length - 1; i >= 0; i-- )
    {
      if ( subElec[ i ] instanceof ElecFnctDevice )
         getConnectedDevices( ( ElecFnctDevice )subElec[ i ], io_vect, io_vectSignals ); 
    }

    ElecObject[] connectedObjects = anEqt.getConnectedObjects( ) ;
    for ( int i = connectedObjects.length - 1; i >= 0; i-- )
    {
      if ( connectedObjects[ i ] instanceof ElecExtremity ) 
      {
        ElecSignal signal = ( ElecSignal )(( ElecExtremity)connectedObjects[ i ]).getFatherObject( ) ;
        // Each signal is expanded once, which also skips repeated work when several extremities
        // belong to the same signal.
        if ( !io_vectSignals.contains( signal ) )
        {
          io_vectSignals.addElement( signal ) ;

          ElecObject[] signalObj = signal.getConnectedObjects( ) ;
          for ( int j = signalObj.length - 1; j >= 0; j-- )
          {
            if ( !io_vect.contains( signalObj[ j ] ) )
              io_vect.addElement( signalObj[ j ] ) ;
          }

          signalObj = signal.getSubElecObjects( "ElecOffSheet" ) ;
          for ( int j = signalObj.length - 1; j >= 0; j-- )
          {
            if ( !io_vect.contains( signalObj[ j ] ) )
              io_vect.addElement( signalObj[ j ] ) ;
          }
        }
      }
    } 
  }

//
// Places the Reps
//

  private final void
  placeRepsInLayout( )
  {
    // Widens the gap for the buses: with 3 signals, 5 + 172 + 3 * 8 = 201. Right reps placed
    // earlier at the provisional 177 are moved in the loop below.
    rightLocation      = leftLocation + COLUMN_SIZE * 2   + ( vectSignalReps.size()* ( SIGNAL_OFFSET + SIGNAL_SIZE ) );

    for ( int i = 0, end = leftDeviceReps.size( ); i < end; i++ )
    {
      CATIEfd2DRep rep = ( CATIEfd2DRep )leftDeviceReps.elementAt( i ) ;
      // Left reps keep their location; the call re-places their nested and extremity reps around
      // it.
      moveRepInColumn( rep, rep.getRepLocation(), LEFT ) ;
    }

    for ( int i = 0, end = rightDeviceReps.size( ); i < end; i++ )
    {
      CATIEfd2DRep rep = ( CATIEfd2DRep )rightDeviceReps.elementAt( i ) ;
      Point location   = rep.getRepLocation() ;
      // Right reps end exactly at rightLocation: a 60-wide rep with rightLocation 201 gets x =
      // 141.
      if ( orientation == VERTICAL )
        location.x = ( rightLocation - rep.getRepSize( ).width ) ;
      else
        location.y = ( rightLocation - rep.getRepSize( ).height ) ;
      moveRepInColumn( rep, location, RIGHT ) ;
    }
   
    
//
// Draw the signal vertical lines
//   
    int offsetAxis = 1 ;
    for ( int i = 0, end = vectSignalReps.size( ); i < end; i++ )
    {
      CATEfd2DSignalRep repSignal = ( CATEfd2DSignalRep )vectSignalReps.elementAt( i ) ;
      ElecSignal aSignal = (ElecSignal)repSignal.getUserObject() ;

      Point   busLeftLocation    = null ;
      Dimension busSize          = null ;
      // Bus i sits at leftLocation + COLUMN_SIZE + i * 8 across the columns: 91 for the first, 107
      // for the third.
      int xOffSet                = leftLocation + COLUMN_SIZE + ( i * ( SIGNAL_OFFSET + SIGNAL_SIZE ) ) ;
      int maxSize                = BLOCK_OFFSET ;
      int maxSizeLength          = SIGNAL_SIZE ;
      // The default bus runs from BLOCK_OFFSET over the longer column's length and is kept when no
      // segment is found.
      int maxLength              = Math.max( leftOccupiedSpace, rightOccupiedSpace ) ;
      if ( orientation == VERTICAL )
      {
        busLeftLocation = new Point( xOffSet, maxSize ) ;
        busSize         = new Dimension( maxSizeLength, maxLength ) ;
      }
      else
      {
        busLeftLocation = new Point( maxSize, xOffSet ) ;
        busSize         = new Dimension( maxLength, maxSizeLength ) ;
      }

      repSignal.setRepLocation( busLeftLocation ) ;
      repSignal.setRepSize(     busSize ) ;

      int maxSignalSize = 0 ;
      // min starts past the end of the bus and max at 0, so the first segment center found
      // replaces both.
      int minSignalSize = maxSize + maxLength ;

//
// Create the segments
//      
      ElecObject[] subElec = aSignal.getSubElecObjects( ) ;
      for ( int j = subElec.length - 1; j >= 0; j-- )
      {
        CATIEfd2DRep rep = ( CATIEfd2DRep )objToRep.get( subElec[ j ] ) ;
        if ( rep != null )
        {
          Point location  = rep.getRepLocation( ) ;
          Dimension size  = rep.getRepSize( ) ;
          Point startPt   = new Point( location.x + size.width/2, location.y + size.height/2 ) ;
          Point endPt     = null ;
          if ( orientation == VERTICAL ) 
          { 
            maxSignalSize = Math.max( maxSignalSize, startPt.y ) ;
            minSignalSize = Math.min( minSignalSize, startPt.y ) ;
            // The start point moves one unit up from the rep center and the bus end is set one
            // unit below it.
            startPt.y -= offsetAxis ;
            endPt       = new Point( xOffSet, location.y + size.height/2 + offsetAxis ) ;
          }
          else
          {
            maxSignalSize = Math.max( maxSignalSize, startPt.x ) ;
            minSignalSize = Math.min( minSignalSize, startPt.x ) ;
            startPt.x -= offsetAxis ;
            endPt       = new Point( location.x + size.width/2 + offsetAxis, xOffSet ) ;
          }
          repSignal.addSignalSegment( endPt, startPt ) ;
        }
      }

      // A pointed extremity has a rep only if its device was created in this preview; the others
      // are skipped.
      ElecExtremity[] subExtemity = aSignal.getPointedExtremity( ) ;
      for ( int j = subExtemity.length - 1; j >= 0; j-- )
      {
        CATIEfd2DRep rep = ( CATIEfd2DRep )objToRep.get( subExtemity[ j ] ) ;
        if ( rep != null )
        {
          Point location  = rep.getRepLocation( ) ;
          Dimension size  = rep.getRepSize( ) ;
          Point startPt   = new Point( location.x + size.width/2, location.y + size.height/2 ) ;
          Point endPt     = null ;
          if ( orientation == VERTICAL ) 
          { 
            maxSignalSize = Math.max( maxSignalSize, startPt.y ) ;
            minSignalSize = Math.min( minSignalSize, startPt.y ) ;

            startPt.y -= offsetAxis ;
            endPt     = new Point( xOffSet, location.y + size.height/2 + offsetAxis ) ;
          }
          else
          {
            maxSignalSize = Math.max( maxSignalSize, startPt.x ) ;
            minSignalSize = Math.min( minSignalSize, startPt.x ) ;
            startPt.x     -= offsetAxis ;
            endPt         = new Point( location.x + size.width/2 + offsetAxis, xOffSet ) ;
          }
          repSignal.addSignalSegment( endPt, startPt ) ;
        } 
      }
      
      // True only when no segment was added: any segment makes max at least min, so the check
      // fails; the full-length default bus then stays.
      if ( ( maxSignalSize + offsetAxis ) <= ( minSignalSize - offsetAxis ) )
        continue ;
 
      Point location = null ;
      Dimension size = null ;
      if ( orientation == VERTICAL )
      {
        // The bus shrinks to span the segment centers plus one unit at each end: centers 40 and
        // 100 give y 39 and length 62.
        location  = new Point( xOffSet, minSignalSize - offsetAxis ) ;
        size      = new Dimension( SIGNAL_SIZE, maxSignalSize - minSignalSize + 2*offsetAxis ) ;
      }
      else
      {
        location  = new Point( minSignalSize - offsetAxis, xOffSet ) ;
        size      = new Dimension( maxSignalSize - minSignalSize + 2*offsetAxis, SIGNAL_SIZE ) ;
      }

      repSignal.setRepLocation( location ) ;
      repSignal.setRepSize( size ) ;

    }
  }

//
// Rep operations
//

  private final int
  addRepInColumn( CATIEfd2DRep a_rep )
  {  
    // createRepForElecObject returns null for types it does not handle; such input is traced and
    // ignored, returning 0 rather than LEFT or RIGHT.
    if ( a_rep == null )
    {
      CATESDTrace.println( "#####CATEfd2DPreviewGenerator.addRepInColumn: aRep==null", 1 ) ;
      return( 0 ) ;
    }

    int currentColummn      = 0 ;

    int objSize             ;
    if ( orientation == VERTICAL )
      objSize = a_rep.getRepSize().height ;
    else
      objSize = a_rep.getRepSize().width ;

    // Ties go left. From clearPreview with 30-high reps, the first goes left (5 is not more than
    // 10) at offset 5 and left becomes 40; the second goes right at offset 10 and right becomes
    // 45.
    if ( leftOccupiedSpace > rightOccupiedSpace )
    {
      currentColummn = RIGHT ;
      rightDeviceReps.addElement( a_rep ) ;
      rightOccupiedSpace += objSize + BLOCK_OFFSET ;
    }
    else
    {
      currentColummn = LEFT ;
      leftDeviceReps.addElement( a_rep ) ;
      leftOccupiedSpace  += objSize + BLOCK_OFFSET  ;
    }

    int newLocation     ;
    int offset          ;
    if ( currentColummn == LEFT )
    {
      newLocation  = leftLocation ;
      // The length was already increased, so subtracting the rep and its gap gives the column
      // length before this rep, which is where it starts.
      offset       = leftOccupiedSpace - objSize - BLOCK_OFFSET ;
    }
    else
    {
      newLocation  = rightLocation ;
      offset = rightOccupiedSpace - objSize - BLOCK_OFFSET ;
    }

    Point newPoint ;
    if ( orientation == VERTICAL )
    {
       // VERTICAL uses the column position as x and the offset as y; HORIZONTAL swaps them.
       newPoint = new Point( newLocation, offset ) ;
    }
    else
    {
      newPoint = new Point( offset, newLocation ) ;
      // In HORIZONTAL layout, text reps get TOP alignment in the left column and BOTTOM in the
      // right.
      if ( a_rep instanceof CATEfd2DTextRep )
      {
        if ( currentColummn == LEFT )
          (( CATEfd2DTextRep)a_rep ).setVerticalAlignment( CATEfd2DTextRep.TOP ) ;
        else
          (( CATEfd2DTextRep)a_rep ).setVerticalAlignment( CATEfd2DTextRep.BOTTOM ) ;
      }
     }

    a_rep.setRepLocation( newPoint ) ;

    return( currentColummn ) ;
  }

  /**
   * Sets a rep's location and recursively places the reps it owns: nested devices stacked along
   * the column with SUBDEVICES_OFFSET gaps, then extremities on the parent edge that faces the
   * buses. The size lookups need a rep in objToRep for each nested object and connected extremity.
   */
  private final void
  moveRepInColumn( CATIEfd2DRep a_rep, Point a_newLocation, int colummn )
  {
    a_rep.setRepLocation( a_newLocation ) ;

    ElecObject[] subElec = (( ElecObject)a_rep.getUserObject()).getSubElecObjects( ) ;
    int offset           = SUBDEVICES_OFFSET ;
    for ( int i = subElec.length - 1; i >= 0; i-- )
    {
      CATIEfd2DRep rep = ( CATIEfd2DRep )objToRep.get( subElec[ i ] ) ;
      int left  = 0 ;
      int top   = 0 ;
      if ( colummn == LEFT )
      {
        if ( orientation == VERTICAL )
        {
          // Left column: nested reps line up with the parent's far edge, the side facing the
          // buses; a parent at x 5 with width 60 and a 25-wide child gives x 40.
          left = a_newLocation.x + a_rep.getRepSize( ).width - rep.getRepSize( ).width ;
          top  = offset + a_newLocation.y ;
          offset += rep.getRepSize( ).height + SUBDEVICES_OFFSET ;
        }
        else
        {
          left = offset + a_newLocation.x ;
          offset += rep.getRepSize( ).width + SUBDEVICES_OFFSET ;
          top  = a_newLocation.y +  a_rep.getRepSize( ).height - rep.getRepSize( ).height ;
        }
      }
      else
      {
        if ( orientation == VERTICAL )
        {
          // Right column: nested reps line up with the parent's near edge, which faces the buses.
          left = a_newLocation.x ;
          top  = offset + a_newLocation.y ;
          offset += rep.getRepSize( ).height + SUBDEVICES_OFFSET ;
        }
        else
        {
          left = offset + a_newLocation.x ;
          offset += rep.getRepSize( ).width + SUBDEVICES_OFFSET ;
          top  = a_newLocation.y  ;
        }
      }

      moveRepInColumn( rep, new Point( left, top ), colummn  ) ;
    }

//
// Set Extremety points positions
//  
    Object userObject = a_rep.getUserObject() ;
    // Extremity offsets carry on from where the nested devices ended, except for a contact point,
    // whose offset is reset to 1 before each extremity.
    if ( userObject instanceof ElecFnctDevice  )
    {
      ElecObject[] connectedObjects = (( ElecFnctDevice)userObject).getConnectedObjects( ) ;
      for ( int i = connectedObjects.length - 1; i >= 0; i-- )
      {
        if ( connectedObjects[ i ] instanceof ElecExtremity )
        {
          CATIEfd2DRep rep = ( CATIEfd2DRep )objToRep.get( connectedObjects[ i ] ) ;
          if ( userObject instanceof ElecFnctContactPoint )
             offset = 1 ;

          int left = 0 ;
          int top  = 0 ;
          if ( colummn == LEFT )
          {
            if ( orientation == VERTICAL )
            {
              // Extremities straddle the parent edge facing the buses: a parent at x 5 with width
              // 60 and a 4-wide extremity gives x 63, half outside.
              left = a_newLocation.x + a_rep.getRepSize( ).width - rep.getRepSize( ).width/2 ;
              top  = offset + a_newLocation.y ;
              offset += rep.getRepSize( ).height + SIGNAL_OFFSET ;
            }
            else
            {
              left = offset + a_newLocation.x ;
              offset += rep.getRepSize( ).width + SIGNAL_OFFSET ;
              top  = a_newLocation.y +  a_rep.getRepSize( ).height - rep.getRepSize( ).height/2 ;
            }
          }
          else
          {
            if ( orientation == VERTICAL )
            {
              // x - width + width/2 centers a 4-wide extremity on the parent's left edge, at x -
              // 2.
              left = a_newLocation.x - rep.getRepSize( ).width + rep.getRepSize( ).width/2 ;
              top  = offset + a_newLocation.y ;
              offset += rep.getRepSize( ).height + SIGNAL_OFFSET ;
            }
            else
            {
              left = offset + a_newLocation.x ;
              offset += rep.getRepSize( ).width + SIGNAL_OFFSET ;
              // Same straddling across the parent's top edge; the unary plus leaves the value at y
              // - height + height/2.
              top  = a_newLocation.y - +  rep.getRepSize( ).height + rep.getRepSize( ).height/2 ;
            }
          }

          moveRepInColumn( rep, new Point( left, top ), colummn  ) ;
        } 
      }
    }
  }

  /**
   * Returns null for types other than device, signal and off-sheet, without recording anything;
   * recording replaces any earlier rep for the same object.
   */
  private final CATIEfd2DRep 
  createRepForElecObject( ElecObject a_Obj )
  {
    CATIEfd2DRep aRep = null ;
    if ( a_Obj instanceof ElecFnctDevice )
    {
      aRep = new CATEfd2DFnctDeviceRep( ( ElecFnctDevice)a_Obj ) ;
      // The size depends on orientation at this moment, which is why orientation must be set
      // before generating.
      aRep.setRepSize( getRepSizeForDevice( ( ElecFnctDevice)a_Obj ) ) ;

      objToRep.put( a_Obj, aRep ) ;

      // Nested objects get their own reps recursively; the return values are unused because layout
      // reaches them through objToRep.
      ElecObject[] subDevices = a_Obj.getSubElecObjects( ) ;
      if ( subDevices != null )
      {
        for ( int i = subDevices.length - 1; i >= 0; i-- )
          createRepForElecObject( subDevices[ i ] ) ;
      }

// Create Signal Exremety Rep
      ElecObject[] connectedObjects = (( ElecFnctDevice)a_Obj).getConnectedObjects( ) ;
      for ( int i = connectedObjects.length - 1; i >= 0; i-- )
      {
        if ( connectedObjects[ i ] instanceof ElecExtremity )
        {
          CATEfd2DExtremityRep extRep = new CATEfd2DExtremityRep( ( ElecExtremity)connectedObjects[ i ] ) ;
          // Extremity reps are fixed 4 by 4 squares so moveRepInColumn can center them on an edge
          // with width/2.
          extRep.setRepSize( new Dimension( EXTREMITY_SIZE, EXTREMITY_SIZE ) ) ;
          objToRep.put( connectedObjects[ i ], extRep ) ;
        }
      }
    }
    else if ( a_Obj instanceof ElecSignal )
    {
      aRep = new CATEfd2DSignalRep( ( ElecSignal)a_Obj ) ;
      objToRep.put( a_Obj, aRep ) ;
    }
    else if ( a_Obj instanceof ElecOffSheet )
    {
      aRep = new CATEfd2DOffsheetRep( ( ElecOffSheet)a_Obj ) ;
      objToRep.put( a_Obj, aRep ) ;
      Dimension newSize = null ;
      // Off-sheets are 25 by 10 when VERTICAL and turned to 10 by 25 when HORIZONTAL.
      if ( orientation == VERTICAL )
         newSize = new Dimension( OFFSHEET_SIZE.width, OFFSHEET_SIZE.height ) ;
      else
         newSize = new Dimension( OFFSHEET_SIZE.height, OFFSHEET_SIZE.width ) ;

      aRep.setRepSize( newSize ) ;
    }

    return( aRep ) ;
  }

  /**
   * Computes the length along the column first and swaps at the end for HORIZONTAL. Example: an
   * equipment with two contact points and three connections gives 2 * 3 + 6 + 6 + 30 = 48, above
   * the default 30, so 60 by 48 when VERTICAL.
   */
  private final Dimension
  getRepSizeForDevice( ElecFnctDevice a_Electobj )
  {
    int newHeight = 0 ;
    int newWidth  = 0 ;
 
    if ( a_Electobj instanceof ElecFnctContactPoint )
    {
       newWidth   = CONTACT_SIZE.width  ;
       newHeight  = CONTACT_SIZE.height  ;
    }
    else
    { 
      ElecObject[] subObjects = a_Electobj.getSubElecObjects( ) ;      
      if ( subObjects != null )
      {
        newHeight = SUBDEVICES_OFFSET * ( subObjects.length + 1 ) ;
        for ( int i = subObjects.length - 1; i >= 0; i-- )
        {
          // XXX Width is not taken into account
          Dimension size = getRepSizeForDevice( ( ElecFnctDevice) subObjects[ i ] ) ;
          // The cast requires every nested object to be an ElecFnctDevice; in HORIZONTAL a child's
          // size is already swapped, so its width is its length along the column.
          if ( orientation == VERTICAL )
            newHeight += size.height ;
          else 
            newHeight += size.width ;
        }
      }

      // Ten units per connection; the result never drops below the default height of 30 for
      // equipment or connector.
      newHeight += 10 * a_Electobj.getNumberOfConnections( ) ;
      int defaultHeight = 0 ;
      if ( a_Electobj instanceof ElecFnctEquipment )
      {
        newWidth  = EQUIPMENT_SIZE.width  ;
        defaultHeight = EQUIPMENT_SIZE.height ;
      }
      else
      {
        newWidth = CONNECTOR_SIZE.width  ;
        defaultHeight = CONNECTOR_SIZE.height ;
      }
      newHeight = Math.max( newHeight, defaultHeight ) ;
    }

    Dimension vector = null;
    if ( orientation == VERTICAL )
      vector = new Dimension( newWidth, newHeight ) ;
    else
       vector = new Dimension( newHeight, newWidth ) ;

    return( vector ) ;
  }

  private final Vector 
  getAllConnectedSignals( ElecFnctDevice a_obj )
  {
    // Own signals come first, then those of nested devices, with duplicates dropped; the initial
    // capacity is the connection count.
    Vector signals = new Vector( a_obj.getNumberOfConnections( ) ) ;

    ElecObject connectedObjects[] = a_obj.getConnectedObjects( ) ;
    for ( int i = connectedObjects.length - 1; i >= 0; i-- )
    {
      if ( connectedObjects[ i ] instanceof ElecExtremity )
      {
        ElecExtremity extremity = (ElecExtremity)connectedObjects[ i ] ;
        // The cast requires each extremity's parent to be an ElecSignal.
        ElecSignal    signal    = (ElecSignal)extremity.getFatherObject() ;
        if ( !signals.contains( signal ) )
          signals.addElement( signal ) ;
      }
    }

    ElecObject subDevices[] = a_obj.getSubElecObjects( ) ;
    for ( int i = subDevices.length - 1; i >= 0; i-- )
    {
      if ( subDevices[ i ] instanceof ElecFnctDevice )
      {
        Vector auxVector = getAllConnectedSignals( (ElecFnctDevice)subDevices[ i ] ) ;
        for ( int j = auxVector.size() - 1; j >= 0; j-- )
        {
          Object aSignal = auxVector.elementAt( j ) ;
          if ( !signals.contains( aSignal ) )
            signals.addElement( aSignal ) ;
        }
      }
    }
    return( signals ) ;
  }
}
