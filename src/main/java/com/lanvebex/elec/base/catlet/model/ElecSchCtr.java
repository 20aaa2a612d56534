package com.lanvebex.elec.base.catlet.model;

import com.lanvebex.elec.base.util.CATESDTrace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ElecSchCtr class. A extremity ( pin, mating ..) of an ElecSchModule.
 */
public final class ElecSchCtr extends ElecObject implements ElecConnectable
{
  /**
   * Created on the first addConnection call; null means no connection was ever added. Each
   * ElecSchCnx is stored in the lists of both its extremities, so the two lists must change
   * together.
   */
  private Vector vectOfConnections = null;

  /**
   * Connection properties
   */
  public final static String UNKNOWN_CNX = "Unknown_CnxType";
  public final static String FROMTO_CNX = "FromTo_CnxType";
  public final static String POTENTIAL_CNX = "Potential_CnxType";
  public final static String MATING_CNX = "Mating_CnxType";
  public final static String ASSEMBLY_CNX = "Assembly_CnxType";

  protected ElecSchCtr(String name,
          String type){
    super(name, type);
  }


  /**
   * Return the Connected extremities.
   * @return ElecConnectable []. NEVER NULL but could be of zero length
   */
  public final ElecConnectable[] getConnected()
  {
      // No connection added yet, so the result is an empty array, never null.
      if (vectOfConnections == null){
          return new ElecConnectable[0];
      }
      // One entry per stored connection, in list order.
      ElecConnectable[] connected = new ElecConnectable[vectOfConnections.size()];
      int index = 0;
      Enumeration e = vectOfConnections.elements();
      while (e.hasMoreElements()) {
        ElecSchCnx cnx = (ElecSchCnx)e.nextElement();
        ElecSchCtr[] connectedCtr = cnx.getConnectedCtr();
        // A connection holds its ends as (from, to), so the far end is whichever slot does not
        // hold this.
        if (this == connectedCtr[0]) {
            connected[index] = connectedCtr[1];
        } else {
            connected[index] = connectedCtr[0];
        }
        index++;
      }
      return connected;
  }

  /**
   * Fire a connection between the current ElecSchCtr and the one passed
   * as argument. This Ctr will try to connect with it.
   * <code>ctr1.connect(ctr2)</code>
   * will connect ctr1 to ctr2.
   * @param ElecConnetable that will be attempt to connect with
   * @exception IllegalArgumentException tf the argcannot be converted into
   * an ElecSchCtr.
   * @exception ElecException if connecting the two extremities fails.
   **/
  public final void connect( ElecConnectable ctr )
  {
    // This check comes first because the casts below and in isConnectableTo assume an ElecSchCtr.
    if ( !(ctr instanceof ElecSchCtr) )
    {
      throw new IllegalArgumentException("Argument must be instance of ElecSchCtr");
    }
    // check the connection is possible
    if ( ! isConnectableTo( ctr ) ) {
      // Only the trace carries the two paths; the thrown ElecException has an empty message.
      CATESDTrace.println("ElecSchCtr:cannot connect "+getPathNamesToRootObject() + " to " +
           ((ElecObject)ctr).getPathNamesToRootObject() ,1);
      throw new ElecException("",ElecException.SCH_CONNECTION_FAILED );
    }

    // Nothing to do if the two ctrs are already connected
    if (CATEfdModelServices.areConnected(this,(ElecSchCtr)ctr) ){
        return;
    }
    // Handle the special case of Wire or Cable Extremity Ctr
    // which can be connected to More than one Ctr but the system
    // will automatically enforce:
    //   User connect           resulting in
    //   ---------------------- ---------------------------
    //   cnx (wire , MyCtr)     break current and make cnx
    //   cnx (MyCtr, wire )     break current and make cnx
    //   cnx (Cable, MyCtr)     break current and make cnx
    //   cnx (MyCtr, Cable )     break current and make cnx
    //   cnx (Pin  , MyCtr) ->  if ok then make cnx
    //   cnx (MyCtr, Pin  ) ->  if ok then make cnx
    if ( "ElecSchWireExtremityCtr".equals(getType()) ||
            "ElecSchCableExtremityCtr".equals(getType())){
      // getConnected returns a new array, so disconnecting while walking it does not disturb the
      // loop.
      ElecConnectable[] ctrs = getConnected();
      for ( int ii = ctrs.length-1; ii >= 0; ii-- ) {
        disconnect( ctrs[ii] );
      }
    }
    if ( "ElecSchWireExtremityCtr".equals(((ElecSchCtr)ctr).getType()) ||
            "ElecSchCableExtremityCtr".equals(((ElecSchCtr)ctr).getType())){
      ElecConnectable[] others = ((ElecSchCtr)ctr).getConnected();
      for ( int ii = others.length-1; ii >= 0; ii-- ) {
        ((ElecSchCtr)ctr).disconnect( others[ii] );
      }
    }

    // This ctr is recorded as the from side, and the connection type is computed in that order.
    ElecSchCnx cnx = new ElecSchCnx( this, (ElecSchCtr)ctr);
    // The same connection object goes to both ends, so getConnected on either side sees the other
    // and disconnect can remove it from both.
    addConnection( cnx );
    // add the connection to the other ctr as well
    ((ElecSchCtr)ctr).addConnection(cnx);
  }

  /**
   * Disconnect the this Ctr object from the one passed
   * as argument.
   * @param ElecConnectable that will be attempt to disconnect from
   */
  public final void disconnect( ElecConnectable ctr )
  {
    if (vectOfConnections == null){
      return;
    }
    int ii = 0;
    // The index advances only when nothing was removed, because removeElementAt shifts the next
    // element into slot ii.
    while (ii < vectOfConnections.size()){
      ElecSchCnx cnx = (ElecSchCnx)vectOfConnections.elementAt(ii);
      ElecSchCtr[] connectedCtr = cnx.getConnectedCtr();
      // The pair is matched in either order, so a connection made from either side is found.
      if (( connectedCtr[0] == this && connectedCtr[1] == ctr ) ||
          ( connectedCtr[1] == this && connectedCtr[0] == ctr ))
      {
        vectOfConnections.removeElementAt(ii);
        ((ElecSchCtr)ctr).vectOfConnections.removeElement(cnx);
      }else{
        ii++;
      }
    }
  }

  //#########################################################################
  // Connection methods
  //#########################################################################
  /**
   * Return true of the calling instance is connectable to the argument.
   * return false otherwise.
   */
  public boolean isConnectableTo(ElecConnectable connectable)
  {
    // returned value, default is false
    boolean result = false;

    // Always false with itself
    if ( connectable instanceof ElecSchCtr && this != connectable ) {
      String poConnectionType;
      // getSchCnxType treats both argument orders alike, so the result does not depend on which
      // side asks.
      poConnectionType = getSchCnxType( this, (ElecSchCtr)connectable ) ;
      // A mating pair also needs one father to be a socket subtype and the other a plug subtype,
      // in either order. Two sockets or two plugs give false.
      if ( MATING_CNX.equals( poConnectionType )) {

        // The two Ctr are valid Mating => now check they belong to valid plug/socket
        String thisFatherType = this.getFatherObject().getType();
        String otherFatherType = ((ElecObject)connectable).getFatherObject().getType();
        if (ElecDictionary.isSubTypeOf(thisFatherType,"ElecSchSocket") && ElecDictionary.isSubTypeOf(otherFatherType,"ElecSchPlug"))
        {
          result = true;
        }
        else if (ElecDictionary.isSubTypeOf(otherFatherType,"ElecSchSocket") && ElecDictionary.isSubTypeOf(thisFatherType,"ElecSchPlug"))
        {
          result = true;
        }
      } else if (POTENTIAL_CNX.equals(poConnectionType)){
        ElecObject potentialFather = this.getFatherObject();
        ElecObject father = ((ElecObject)connectable).getFatherObject();
        // Potential connections are allowed only between ctrs with the same father, and only when
        // that father is a terminal board.
        if (potentialFather == father){
          result = ElecDictionary.isSubTypeOf(potentialFather.getType(),"ElecSchTerminalBoard");
        }
      } else if ( FROMTO_CNX.equals(poConnectionType) ){
        // This is an exact type match, not a subtype test, so only a plain wire extremity gets the
        // extra plug check.
        if ( "ElecSchWireExtremityCtr".equals(this.getType())){
          // Case this Ctr is a special WireExtremity
          result = ElecSchCtr.isWireExtremityConnectableToPin(this,(ElecSchCtr)connectable);
        } else if ( "ElecSchWireExtremityCtr".equals(((ElecSchCtr)connectable).getType())){
          result = ElecSchCtr.isWireExtremityConnectableToPin((ElecSchCtr)connectable,this);
        }else{
          // The two Ctr are valid FromTo cnx type
          result = true;
        }
      } else if ( ASSEMBLY_CNX.equals( poConnectionType )) {
        result = true;
      } else if ( poConnectionType != null ){
        // any other known connection type is accepted
        result = true;
      }
    }
    return result;
  }

  /**
   * Return true if the ElecSchCtr passed as the first argument
   * can be connected to the ElecSchCtr passed as the second argument.
   * @param wireExtremity
   * @param pin
   * @return true if pin belongs to the object the cable extremity is connected to
   */
  private final static boolean isWireExtremityConnectableToPin(ElecSchCtr wireExtremity, ElecSchCtr pin) {
    // Both checks compare exact type names, so subtypes of these types are rejected.
    if (!"ElecSchWireExtremityCtr".equals(wireExtremity.getType())) {
      throw new IllegalArgumentException("First argument must be an ElecSchWireExtremityCtr");
    }
    if (!"ElecSchPinCtr".equals(pin.getType())) {
      throw new IllegalArgumentException("First argument must be an ElecSchPinCtr");
    }

    ElecSchCtr cableExtremity = null;

    // Get the ElecSchWireCable holding the WireExtremityCtr
    ElecObject wireOrCable = wireExtremity.getFatherObject();
    // The grandparent of the wire extremity is the wire or cable. Only a cable can lead on to a
    // plug.
    if (wireOrCable != null){
        wireOrCable = wireOrCable.getFatherObject();
    }

    if (wireOrCable instanceof ElecSchCable){
        // get the cable extremity matching the wire extremity
        cableExtremity = ( (ElecSchCable) wireOrCable).getCableExtremity(wireExtremity);
    }

    ElecObject plug = null;
    // Get the plug the CableExtremity is going to
    if (cableExtremity != null) {
      // ElecConnectable[] array
      ElecConnectable [] connectedCtrs = cableExtremity.getConnected();
      if (connectedCtrs.length > 0) {
        // Only the first ctr connected to the cable extremity is followed.
        plug = (ElecObject) ( connectedCtrs[0]);
      }
    } else {
      return false;
    }

    if (plug == null ){
      return false;
    }else{
      // The plug is the father of that connected ctr.
      plug = plug.getFatherObject();
    }

    if (plug == null){
      return false;
    }

    // get all the pins on this plug
    ElecObject[] pins = plug.getAllSubElecObjects("ElecSchPinCtr");
    // The result is true only when pin is, by identity, one of the plug's ElecSchPinCtr
    // sub-objects.
    for (int ii=pins.length-1; ii >= 0; ii--){
      if (pins[ii] == pin){
        return true;
      }
    }
    return false;
  }

  //
  // Inner class used to store connections
  //
  class ElecSchCnx
  {
    private ElecSchCtr _fromCtr;
    private ElecSchCtr _toCtr;
    /**
     * The type is fixed at construction from the from/to types. It is UNKNOWN_CNX when no rule
     * matches, so it is never null.
     */
    private String _cnxType;

    /**
     * Creates a new ElecSchCnx.
     * @param ElecSchCtr the 1st extremity to connect
     * @param ElecSchCtr the 2nd extremity to connect
     */
    protected ElecSchCnx(ElecSchCtr fromPort, ElecSchCtr toPort)
    {
      _fromCtr = fromPort;
      _toCtr = toPort;
      _cnxType = ElecSchCtr.getSchCnxType( fromPort, toPort );
      if (_cnxType == null) {
        _cnxType = UNKNOWN_CNX;
      }

    }

    public ElecSchCtr [] getConnectedCtr()
    {
      // Each call builds a new array, with the from side in slot 0 and the to side in slot 1.
      return new ElecSchCtr[] { _fromCtr, _toCtr };
    }

    public String getCnxType()
    {
      return _cnxType;
    }
  }

  /**
   * Add a new connection to the list of current connections
   */
  private final void addConnection(ElecSchCnx cnx )
  {
    // There is no duplicate check; adding the same connection twice stores it twice.
    if ( cnx == null )
      throw new IllegalArgumentException("NULL argument in ElecSchCtr.addConnection");
    ElecSchCtr[] connectedCtr = cnx.getConnectedCtr();
    if ( this != connectedCtr[0] && this != connectedCtr[1] )
      new IllegalArgumentException("This ElecSchCtr is not "+
                                   "involved in the ElecSchCnx");
    if (vectOfConnections == null){
      vectOfConnections = new Vector();
    }
    vectOfConnections.addElement(cnx);
  }


  /**
   * Return the connection type of this connection that joins the two ElecSchCtr
   * passed as input arguments.
   * @return String (one of FROMTO_CNX, POTENTIAL_CNX, MATING_CNX, ASSEMBLY_CNX), or null
   * @see FROMTO_CNX
   * @see POTENTIAL_CNX
   * @see MATING_CNX
   * @see ASSEMBLY_CNX
   */
  public final static String getSchCnxType( ElecSchCtr fromElemCtr, ElecSchCtr toElemCtr )
  {
    if (fromElemCtr == null || toElemCtr == null){
      return null;
    }
    String poConnectionType = null;

    // Rules are tried in order and the first match wins. This matters when a type is a subtype of
    // several of the tested types.
    String fromCtrType = fromElemCtr.getType();
    String toCtrType   = toElemCtr.getType();

    // case where CableCtr is connected to WideCtr or WireCtr to PinCtr
    if (    ( ElecDictionary.isSubTypeOf(fromCtrType,"ElecSchWidePinCtr")      &&
              ElecDictionary.isSubTypeOf(toCtrType,"ElecSchCableExtremityCtr"))      ||
            ( ElecDictionary.isSubTypeOf(fromCtrType,"ElecSchCableExtremityCtr") &&
              ElecDictionary.isSubTypeOf(toCtrType,"ElecSchWidePinCtr")) ||
            ( ElecDictionary.isSubTypeOf(fromCtrType,"ElecSchWireExtremityCtr") &&
              ElecDictionary.isSubTypeOf(toCtrType,"ElecSchPinCtr"))||
            ( ElecDictionary.isSubTypeOf(fromCtrType,"ElecSchPinCtr") &&
                    ElecDictionary.isSubTypeOf(toCtrType,"ElecSchWireExtremityCtr"))){
     poConnectionType = FROMTO_CNX;

    } else if (ElecDictionary.isSubTypeOf(fromCtrType,"ElecSchPinCtr")&&
               ElecDictionary.isSubTypeOf(toCtrType,"ElecSchPinCtr")
               ){
      // Case PinCtr are connected to each other
      if ( fromElemCtr.getFatherObject() ==
           toElemCtr.getFatherObject()){
        // Pins under the same father form a potential connection; pins under different fathers
        // form a mating connection.
        poConnectionType = POTENTIAL_CNX;
      }else{
        poConnectionType = MATING_CNX;
      }
    } else if (ElecDictionary.isSubTypeOf(fromCtrType, "ElecSchMatingCtr") &&
               ElecDictionary.isSubTypeOf(toCtrType  , "ElecSchMatingCtr") ) {
      poConnectionType = MATING_CNX;

    } else if (ElecDictionary.isSubTypeOf(fromCtrType,"ElecSchWidePinCtr") &&
               ElecDictionary.isSubTypeOf(toCtrType,"ElecSchWidePinCtr")) {
      poConnectionType = MATING_CNX;

    } else if (ElecDictionary.isSubTypeOf(fromCtrType,"ElecSchAssemblyCtr") &&
               ElecDictionary.isSubTypeOf(toCtrType,"ElecSchAssemblyCtr")) {
      poConnectionType = ASSEMBLY_CNX;
   }
    return poConnectionType;
  }

}
