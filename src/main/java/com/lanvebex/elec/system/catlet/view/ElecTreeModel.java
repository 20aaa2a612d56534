package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <b>Purpose : the model to use with the JTree</b>
 */
public class ElecTreeModel
	extends DefaultTreeModel
{
  public static int currentSortMode = 0;
  public static String[] sortModes;
  /**elec object listeners (used when names are changed inside). more convenient than user events*/
  private Vector elecObjectListeners = new Vector ();

  static {
    try {
      sortModes = new String[2];
      sortModes[0] = BaseElecLanguage.getWidgetsString ("Sort_by_name_label");
      sortModes[1] = BaseElecLanguage.getWidgetsString ("Sort_by_type_label");
    } catch (Exception e) {
      System.err.println ("ElecTreeModel -> could not load sort modes");
      sortModes[0] = "Sort by name";
      sortModes[1] = "Sort by type";
    }
  }

  /**
   * Creates a model with root as the root node.
   *  Root can be null.
   */
  public ElecTreeModel (TreeNode root) {
    super (root);
  }

  /**
   * inserts a child n treeNode aTreeNodeParent at a given position
   */
  public void insertNodeInto (ElecTreeData elecTreeNodeToAdd, ElecTreeData aTreeNodeParent) {
    int nbChildren = aTreeNodeParent.getChildCount ();
    int i = 0; //position of new node to ad
    if (nbChildren == 0) {
      //no children yet
      i = 0;
    } else if (compareNodes ((ElecTreeData) aTreeNodeParent.getChildAt (0), elecTreeNodeToAdd) > 0) {
      //new child should be first child
      i = 0;
    } else {
      //look for its place
      boolean stopSearching = false;
      i = 0;
      while (i < nbChildren && stopSearching == false) {
        if (compareNodes ((ElecTreeData) aTreeNodeParent.getChildAt (i), elecTreeNodeToAdd) > 0) {
          stopSearching = true;
        } else {
          i++;
        }
      }
    }
    aTreeNodeParent.setAllowsChildren (true);
    super.insertNodeInto (elecTreeNodeToAdd, aTreeNodeParent, i);
  }

  /**
   * sorts the model with leaf of root nodes inside
   * the model must be sorted from higer level to lower. 
   */

  public void sortTreeModel (ElecTreeData treeParentToSort, boolean recursively) {
    //detach all children
    Enumeration treeParentToSortChildren = treeParentToSort.children ();
    ElecTreeData[] elecTreeNodeArray = new ElecTreeData[treeParentToSort.getChildCount ()];
    int i = 0;
    while (treeParentToSortChildren.hasMoreElements ()) {
      elecTreeNodeArray[i] = (ElecTreeData) treeParentToSortChildren.nextElement ();
      i++;
    }
    treeParentToSort.removeAllChildren ();
    nodeStructureChanged (treeParentToSort);
    // add them all in the new order
    for (i = 0; i < elecTreeNodeArray.length; i++) {
      insertNodeInto (elecTreeNodeArray[i], treeParentToSort);
      if (recursively) {
        sortTreeModel (elecTreeNodeArray[i], true);
      }
    }
  }

  /**
   * returns all sort modes displayable on GUI
   */
  public String[] getSortModes () {
    return sortModes;
  }

  /**
   * returns current sort mode
   */
  public String getSortMode () {
    if (currentSortMode == -1) {
      return null;
    } else {
      return sortModes[currentSortMode];
    }
  }

  /**
   * sets current sort mode (better than the event/listener pattern ...)
   */
  public void setSortMode (String sortMode) {
    int i = sortModes.length - 1;
    while (i >= 0 && sortModes[i].equals (sortMode) == false) {
      i--;
    }
    currentSortMode = i;
  }

  /**
   * @return 0 if node1 == node2, 
   *         a positive value if node1 > node2 according to criterion,
   *         a negative value if node1 < node2 according to criterion
   */
  public int compareNodes (ElecTreeData node1, ElecTreeData node2) {
    // nodes without user object are folders
    int returnCode = 0;
    String name1 = node1.getString ().toLowerCase ();
    String name2 = node2.getString ().toLowerCase ();
    if (node1.getUserObject () != null && node2.getUserObject () != null) {
      // names to lower case and compute comparison according to lower case
      if (currentSortMode == 0) {
        returnCode = name1.compareTo (name2);
      } else if (currentSortMode == 1) {
        String typeElec2 = new String (new char[] {});
        String typeElec1 = new String (new char[] {});
        ElecObject node1Object = node1.getElecObject ();

        if (node1Object != null) {
          typeElec1 = node1Object.getTypeForGUI ();
        }

        ElecObject node2Object = node2.getElecObject ();

        if (node2Object != null) {
          typeElec2 = node2Object.getTypeForGUI ();
        }
        returnCode = typeElec1.compareTo (typeElec2);
        if (returnCode == 0) {
          // sort by names 
          returnCode = name1.compareTo (name2);
        }
      } else {
        returnCode = 1;
      }
    } else if (node1.getUserObject () == null) {
      // node1 is a folder
      if (node2.getUserObject () == null) {
        // node2 also, then compare
        returnCode = name1.compareTo (name2);
      } else {
        //node1 is a folder : goes first
        returnCode = -1;
      }
    } else {
      //node2 is a folder : goes first
      returnCode = 1;
    }
    return returnCode;
  }

  /**
   * this is only to allow the user to rename any node of the tree
   * by clicking on the cell. Applicable to the root nodes ass well.
   */
  public void valueForPathChanged (TreePath elecTreePath, Object anObject) {
    if (anObject != null) {
      CATESDTrace.println ("ElecTreeModel.valueForPathChanged -> newValue=" + anObject.toString ());
    } else {
      CATESDTrace.println ("ElecTreeModel.valueForPathChanged -> newValue=null");
    }
    ElecTreeData elecTreeData = (ElecTreeData) elecTreePath.getLastPathComponent ();
    if (anObject instanceof ElecObject) {
      // the object represented by the tree node is entirely replaced
      // so user object and string representation are changed
      elecTreeData.setUserObject (anObject);
      elecTreeData.setString (((ElecObject) anObject).getName ());
    } else if (anObject instanceof String && elecTreeData.getUserObject () instanceof ElecObject) {
      //only the represented object is renamed
      CATESDTrace.println ("ElecTreeModel.valueForPathChanged -> change object's name");
      ElecObject modifiedObject = (ElecObject) elecTreeData.getUserObject ();
      modifiedObject.setName ((String) anObject);
      fireElecObjectEvent (new ElecObjectEvent (this, // source
          modifiedObject, // modified object
          ElecObjectEvent.ELECOBJECT_ATTRIBUTES // id
      ));
    }
    nodeChanged (elecTreeData);
  }

  /**
   * Fires this ElecObjectEvent to the listeners
   * @param e, ElecObjectEvent of modification
   */
  public void fireElecObjectEvent (ElecObjectEvent e) {
    Vector listeners = new Vector ();
    synchronized (this) {
      listeners = (Vector) elecObjectListeners.clone ();
    }
    for (int i = 0; i < listeners.size (); i++) {
      ElecObjectListener listener = (ElecObjectListener) listeners.elementAt (i);
      listener.elecObjectStateChanged (e);
    }
  }

  /**
   * Adds a ElecObjectListener
   * @param e, ElecObjectListener to add
   */
  public synchronized void addElecObjectListener (ElecObjectListener e) {
    CATESDTrace.println ("ElecTreeModel.addElecObjectListener");
    elecObjectListeners.addElement (e);
  }

  /**
   * Removes a ElecObjectListener
   * @param e remove this ElecObjectListener
   */
  public synchronized void removeElecObjectListener (ElecObjectListener e) {
    elecObjectListeners.removeElement (e);
  }

}
