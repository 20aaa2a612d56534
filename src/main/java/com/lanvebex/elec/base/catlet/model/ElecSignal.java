package com.lanvebex.elec.base.catlet.model;

import java.util.Vector;

/**
 * ElecSignal class.
 * A signal is a logical representation of a connectivity network
 * It can be the similar to the netlist in EDA
 */

public final class ElecSignal extends ElecConnectableObject
{

  protected ElecSignal(String name)
  {
    super( name, "ElecSignal" );
  }

  //
  // ElecExtremity point to the Signal
  //
  private Vector listOfPointedExtremities = new Vector();
  /**
   * The signal's list and the extremity's listOfPointerSignals are updated together. Adding an
   * extremity a second time does nothing.
   */
  public void addPointedExtremity( ElecExtremity extremity )
  {
    if ( !listOfPointedExtremities.contains(extremity) ) {
      listOfPointedExtremities.addElement(extremity);
      extremity.listOfPointerSignals.addElement(this);
    }
  }

  /**
   * Removing an extremity that is not pointed to does nothing.
   */
  public void removePointedExtremity( ElecExtremity extremity )
  {
    if ( listOfPointedExtremities.contains(extremity) ) {
      listOfPointedExtremities.removeElement(extremity);
      extremity.listOfPointerSignals.removeElement(this);
    }
  }

  public ElecExtremity[] getPointedExtremity()
  {
    // The result is a copy; changing it does not change the signal.
    ElecExtremity[] pointedExts = new ElecExtremity[listOfPointedExtremities.size()];
    listOfPointedExtremities.copyInto(pointedExts);
    return pointedExts;
  }
}
