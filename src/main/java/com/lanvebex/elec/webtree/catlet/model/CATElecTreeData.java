/*
 * Tree node that pairs a display label with a user object, usually an ElecObject; toString returns
 * the label, so trees show it. The sort comparison in CATElecTreeModel treats a node whose user
 * object is null as a category.
 */
package com.lanvebex.elec.webtree.catlet.model;

import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.util.CATESDTrace;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  This object is store in the tree nodes.
**/
public class CATElecTreeData extends DefaultMutableTreeNode {

    protected String label;

    /* Constructors */

    public CATElecTreeData()
    {
        label = new String();
	this.setUserObject (null);
    }

    public CATElecTreeData(String label_,
			   Object  obj_)
    {
        label = label_;
	this.setUserObject (obj_);
    }

    public CATElecTreeData(ElecObject obj_)
    {
	// With a null object the label stays null, so toString and getString return null.
	this.setUserObject (obj_);
	if (obj_ != null) {
	    label = obj_.getName();
	}
	else {
	    CATESDTrace.println("CATElecTreeData -> constructor has null param");
	}
    }


    /* Accesors */

    public void setString (String label_)
    {
        label = label_;
    }

    public String getString ()
    {
        return label;
    }

    public String toString ()
    {
        return label;
    }

    public ElecObject getElecObject ()
    {
	Object user_data = this.getUserObject();
	// Returns null when the user object is not an ElecObject, although getObject still returns it.
	if (user_data instanceof ElecObject)
	    return (ElecObject) user_data;
	else
	    return null;
    }

    public Object getObject()
    {
	return this.getUserObject();
    }

    public void setElecObject (ElecObject obj_)
    {
	this.setUserObject (obj_);
    }


}
