package com.lanvebex.elec.base.catlet.model;

/**
 * An <code>ElecOffSheet</code> represents a element entity in a data model,
 * sub elements and attributes.
 */
public final class ElecOffSheet extends ElecObject  {

  /**
   * Constructor.
   *
   * @param offSheetName String containing the name of the off sheet.
   */
  protected ElecOffSheet(String offSheetName) 
  {
	  // The type is always fixed to "ElecOffSheet"; no other type can be set here.
	  super(offSheetName, "ElecOffSheet");
  }
}
