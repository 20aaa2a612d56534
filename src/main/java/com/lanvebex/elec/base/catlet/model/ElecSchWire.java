package com.lanvebex.elec.base.catlet.model;

/**
 * ElecWire Class. Represents a wire used to connect extremities
 * together in an ElecSchSystemModule.
 * The connection is done with cable or wire extremity
 * If you connect a module to another you have
 *      ElecSchModule      ElecSchWire/Cable  ElecSchModule      ElecSchWire/Cable
 *      wireExtremity  <-> wireExtremity      wireExtremity  <-> wireExtremity
 */
public final class ElecSchWire extends ElecObject {

  /**
   * The class is final, so only code in this package can construct it.
   */
  protected ElecSchWire(String name,
          String type) {
    super(name, type);
  }
}
