/*
 * Keeps a device's document state, a storage name plus modified and refreshed flags, each read and
 * written through plain accessors with no checks or side effects; construction goes unchanged to
 * ElecObject.
 */
package com.lanvebex.elec.base.catlet.model;

/**
 * ElecDevice class. Class for dealing with Devices ( plugs, modules ..)
 *
 */
public final class ElecSchDevice extends ElecObject implements ElecDocument
{

  /**
   * Holds a fixed marker string until setStorageName replaces it.
   */
  private String storageName = "<|STORAGE_UNDEFINED|>";
  /**
   * Starts false and changes only through setModified.
   */
  private boolean isModified = false;
  private boolean isRefreshed = true;

  protected ElecSchDevice(String name,
          String type){
    super(name, type);
  }

  public void setStorageName( String name )
  {
    this.storageName = name;
  }

  public String getStorageName()
  {
    return this.storageName;
  }

  public boolean isModified()
  {
    return isModified;
  }

  public void setModified( boolean bool )
  {
    isModified = bool;
  }

  public boolean isRefreshed()
  {
    return isRefreshed;
  }

  public void setRefreshed( boolean refreshed )
  {
    isRefreshed = refreshed;
  }

}
