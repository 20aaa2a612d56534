package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.util.CATESDTrace;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <b>Purpose : associates an object and its string representation in tree view</b>
 */
public class ElecTreeData
	extends DefaultMutableTreeNode
{
  protected String label;

  /**
   * Constructor
   */
  public ElecTreeData () {
    super ();
    label = new String ();
    setUserObject (null);
  }

  /**
   * Constructor for roots
   * @param label, label for the root
   * @param userObj, user object for the root
   */
  public ElecTreeData (String label, Object userObj) {
    super ();
    this.label = label;
    setUserObject (userObj);
  }

  /**
   * Constructor for leaves
   * @param elecObject, object to represent in the tree
   */
  public ElecTreeData (ElecObject elecObject) {
    super ();
    setUserObject (elecObject);
    if (elecObject != null) {
      label = elecObject.getName ();
    } else {
      CATESDTrace.println ("ElecTreeData -> constructor has null param");
    }
  }

  /**
   * modifies the label used to display informations on renderers
   */
  public void setString (String s) {
    label = s;
  }

  /**
   * returns the label used to display informations on renderers
   */
  public String getString () {
    return label;
  }

  /**
   * override of the super toString method
   * @return this object's string representation by label field
   */
  public String toString () {
    return label;
  }

  /**
   * returns the user object if it is an ElecObject
   * @return the ElecObject, or null
   */
  public ElecObject getElecObject () {
    Object obj = getUserObject ();
    if (obj instanceof ElecObject) {
      return (ElecObject) obj;
    } else {
      return null;
    }
  }

  /**
   * returns the user object
   * @return the user object
   */
  public Object getObject () {
    return getUserObject ();
  }

  /**
   * sets the ElecObject as user object
   */
  public void setElecObject (ElecObject elecObject) {
    setUserObject (elecObject);
  }

}
