package com.lanvebex.elec.webtree.catlet.model;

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
 *  This tree model has a notion of mode.
**/
public class CATElecTreeModel extends DefaultTreeModel
{
    public static String[] sortModes ;
    public static int      currentSortMode = 0 ; // default sort mode : by name

    static {
        try {
            sortModes = new String[2];
            sortModes[0] = BaseElecLanguage.getWidgetsString ("Sort_by_name_label");
            sortModes[1] = BaseElecLanguage.getWidgetsString ("Sort_by_type_label");
        } catch (Exception e) {
	    System.err.println ("CATElecTreeModel -> could not load sort modes");
	    sortModes[0] = "Sort by name";
	    sortModes[1] = "Sort by type";
	}
    }

    public CATElecTreeModel(TreeNode root)
    {
	super(root);
    }

    /** Inserts a node at its sorted position among the parent's children.
    **/
    public void insertNodeInto (CATElecTreeData newChild_,
				CATElecTreeData parent_)
    {
        int i = 0;

	int nbChildren = parent_.getChildCount();
	int childIndex = 0;

	if (nbChildren == 0)
	    childIndex = 0;
	else if (compareNodes((CATElecTreeData)parent_.getChildAt(0),newChild_) > 0)
	    childIndex = 0;
	else {
	    boolean indexFound = false;
	    while (!indexFound && (childIndex < nbChildren)) {
		CATElecTreeData aChild = (CATElecTreeData) parent_.getChildAt (childIndex);
		if (compareNodes (aChild,newChild_) > 0) {
		    indexFound = true;
		}
		else {
		    childIndex++;
		}
	    }
	}
	parent_.setAllowsChildren (true);
        super.insertNodeInto(newChild_,parent_,childIndex);
    }

    /** Sort the model starting from given node
    **/
    public void sortTreeModel (CATElecTreeData node_, boolean recursive_)
    {
	Enumeration children = node_.children();

	CATElecTreeData[] sortNode = new CATElecTreeData[node_.getChildCount()];

	int i = 0;
	while (children.hasMoreElements()) {
	    sortNode[ i++ ] = (CATElecTreeData) children.nextElement();
	}

	node_.removeAllChildren();

	for (i=0; i<sortNode.length; i++)
	{
	    insertNodeInto (sortNode[i],node_);
	    if (recursive_) {
		sortTreeModel (sortNode[i],true);
	    }
	}
    }

    /** gives available sort modes
    **/
    public String[] getSortModes ()
    {
	return sortModes;
    }

    /** gives current sort mode
    **/
    public String getSortMode ()
    {
	if (currentSortMode == -1)
	    return null;
	else
	    return sortModes [currentSortMode];
    }

    /** Sets sort mode. The sort mode must be a valid string amongst the ones
	given by getSortModes.
    **/
    public void setSortMode (String newSortMode_)
    {
	int newSortModeIndex = sortModes.length - 1;
	while ((newSortModeIndex >= 0) &&
	       (!sortModes[newSortModeIndex].equals(newSortMode_)))
	{
	    newSortModeIndex--;
	}

	currentSortMode = newSortModeIndex;
    }

    /** Compare two nodes :
	if sort by name, compares names, otherwise compares types.
    **/
    public int compareNodes(CATElecTreeData node1_,
			    CATElecTreeData node2_)
    {
	int compare = 0;

	String object1String = node1_.getString().toLowerCase();
	String object2String = node2_.getString().toLowerCase();

        if ((node1_.getUserObject()==null) ||
	    (node2_.getUserObject()==null))
	{
	    if (node1_.getUserObject()==null)
	    {
		if (node2_.getUserObject()==null)
		{
		    // case where object1 && object2 are categories
		    // we use the name as criteria in all sort modes
		    compare = object1String.compareTo(object2String);
		}
		else
		{
		    // case where object1 is a category while object2 is not
		    // so we put object1 first
		    compare = -1;
		}
	    }
	    else
	    {
		// case where object1 is not a category while object2 is
		// so we put object2 first
		compare = 1;
	    }
	}
	else
	{
	    if(currentSortMode == 0)
	    {
		compare = object1String.compareTo(object2String);
	    }
	    else if(currentSortMode == 1)
	    {
		char[] stringArray = {};
		String ss = new String (stringArray);

		String object1TypeForGUI = "";
		ElecObject object1_ = node1_.getElecObject();
		if (object1_ != null) {
		    object1TypeForGUI = object1_.getTypeForGUI();
		}
		String object2TypeForGUI = "";
		ElecObject object2_ = node2_.getElecObject();
		if (object2_ != null) {
		    object2TypeForGUI = object2_.getTypeForGUI();
		}

		compare = object1TypeForGUI.compareTo(object2TypeForGUI);
		if (compare == 0) {
		    compare = object1String.compareTo(object2String);
		}
	    }
	    else
		compare = 1;
	}

	return compare;
    }

    /** Methods which must be used when value of a node is changed :
	applies modification on ElecObject to the node label and fires
	ElecObjectEvent.
    **/
    public void valueForPathChanged (TreePath path_, Object newValue_)
    {
	if (newValue_ != null )
	  CATESDTrace.println( "CATElecTreeModel.valueForPathChanged -> newValue=" + newValue_.toString() );
	else
	  CATESDTrace.println( "CATElecTreeModel.valueForPathChanged -> newValue=null");
	
	CATElecTreeData selNode = null;
	selNode = (CATElecTreeData) path_.getLastPathComponent();

	if (newValue_ instanceof ElecObject)
	{
	    ElecObject tmpObj = (ElecObject) newValue_;
	    selNode.setUserObject(newValue_);
	    selNode.setString(tmpObj.getName());
	}
	else if (newValue_ instanceof String)
	{
	    if (selNode.getUserObject() instanceof ElecObject)
	    {
		CATESDTrace.println( "CATElecTreeModel.valueForPathChanged -> change object's name");
		ElecObject tmpObj = (ElecObject) selNode.getUserObject();
		tmpObj.setName((String)newValue_);
		fireElecObjectEvent(new ElecObjectEvent(this, tmpObj, ElecObjectEvent.ELECOBJECT_ATTRIBUTES));
	    }
	}

	nodeChanged(selNode);
    }

    private Vector elecObjectListeners = new Vector();
    /** ElecObjectEvent are generated in other classes. Only generation of ElecObjectEvent due to
	renaming are generated in this class. So we must fire these events. **/

    public void fireElecObjectEvent(ElecObjectEvent newEvent_)
    {

        Vector backup = new Vector();
        synchronized(this)
	{
            backup = (Vector) elecObjectListeners.clone();
        }
        for (int i=0; i<backup.size(); i++)
	{
            ElecObjectListener anAgent = (ElecObjectListener) backup.elementAt(i);
            anAgent.elecObjectStateChanged(newEvent_);
        }
    }

    public synchronized void addElecObjectListener (ElecObjectListener agent_)
    {
	CATESDTrace.println( "CATElecTreeModel.addElecObjectListener");
        elecObjectListeners.addElement(agent_);
    }

    public synchronized void removeElecObjectListener (ElecObjectListener agent_)
    {
        elecObjectListeners.removeElement(agent_);
    }

}
