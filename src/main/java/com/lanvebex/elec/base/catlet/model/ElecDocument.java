package com.lanvebex.elec.base.catlet.model;

/**
 * Interface for electric documents.
 * Documents are file containing data stored and managed inside SystemElec 
 * Tools format.
 */
public interface ElecDocument extends ElecItem {
	/** Storage name when none has been defined */
	final public static String STORAGE_UNDEFINED ="<|STORAGE_UNDEFINED|>";
	/** Storage name when the document is kept on the server only */
	final public static String STORAGE_SERVERONLY ="<|STORAGE_SERVERONLY|>";

  /**
   * Get the storage name of the document.
   * @return the name, if STORAGE_UNDEFINED the name has not been defined. 
   * STORAGE_SERVERONLY if no managed file system is used
   * A string containing the name otherwise
   */
  public String getStorageName();

  /**
   * Set the fully qualified name of the storage used
   * @param fileStorage the name of the file storage for example c:\\user\\myfile.redoc for a local file system
   */
  public void setStorageName(String fileStorage);

  /**
   * Get the state modify of the document
   * @return true if the document has been modified by the user, otherwise false
   */
  public boolean isModified();

  /**
   * Set the modify state of the document
   * @param flag true if the document is modified, otherwise false
   */
  public void setModified(boolean flag);
  
  /**
   * To check the refresh flag of the document
   * @return true if refreshed was called
   */
  public boolean isRefreshed();
  
  /**
   * To set the refresh flag
   * @param flag the new flag
   */
  public void setRefreshed(boolean flag);
  
}
