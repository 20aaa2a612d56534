package com.lanvebex.elec.event;

import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.util.EventObject;

/**
 * Describes a change to an ElecItem; stateChange holds one of the ELECOBJECT_ codes, which are not
 * consecutive.
 */
public class ElecObjectEvent extends EventObject
{
  /** The Elec object children creation event */
  public static final int ELECOBJECT_CHILDREN_CREATED = 0;
  /** A highlight made by the user event */
  public static final int ELECOBJECT_HIGHLIGHT_BY_USER = 1;
  /** A highlight made by the model event */
  public static final int ELECOBJECT_HIGHLIGHT_BY_MODEL = 2;
  /** A change of attributes event */
  public static final int ELECOBJECT_ATTRIBUTES = 3;
  /** A connection event */
  public static final int ELECOBJECT_CONNECTED = 5;
  /** A disconnection event */
  public static final int ELECOBJECT_DE_CONNECTED = 6;
  /** An Elec object deletion event */
  public static final int ELECOBJECT_DELETED = 9;
  /** A modified pointed event */
  public static final int ELECOBJECT_POINTED = 10;
  /** A change of model event */
  public static final int ELECOBJECT_MODEL_CHANGED = 12;
  /** A change of extremities refinement */
  public static final int ELECOBJECT_EXTREMITIES_REFINED = 13;
  /** A change of system closing event */
  public static final int ELECOBJECT_SYSTEM_CLOSED = 14;

  private ElecItem    item;
  private int         stateChange;
  private ElecObject  itemFather; /* Eventually the father of this object when this object's creation occurs */
  /**
   * Null until a children setter or adder runs, so readers must test for null.
   */
  private ElecObject[] listChildren = null;

	/**
	* @param nStateChange Type of state changed
	*/
  public ElecObjectEvent(Object source, ElecItem element, int nStateChange)
	{
    super(source);

    item = element;
    // Stored without checking it against the ELECOBJECT_ codes.
    stateChange = nStateChange;
  }

  public ElecItem getItem()
	{
    return(item);
  }

  public int getStateChange()
	{
    return(stateChange);
  }

	/**
	* @param father ElecObject the Father Node for those nodes created
	*/
	public void setFatherElecObject(ElecObject father)
	{
		itemFather = father;
	}

	/**
	* @return Returns the Father Node for those nodes created in a node creation event.
	*/
	public ElecObject getFatherElecObject()
	{
		return itemFather;
	}

	/**
	* @param listElecChildren list of nodes children
	*/
	public void setElecChildrenObject(ElecObject[] listElecChildren)
	{
		// Throws NullPointerException on a null array; replaces any earlier list with a new array
		// holding the same element references.
		int nNbElementTab = listElecChildren.length;
		listChildren = new ElecObject[nNbElementTab];
		for(int i=0; i< nNbElementTab; i++)
      listChildren[i] = listElecChildren[i];
	}

	/**
	* Add a node child in the list
	*/
  public void addElecChildrenObject(ElecObject elecChildrenObject)
	{
		// A null child is ignored, but duplicates are still appended.
		if(elecChildrenObject== null) return;
		int nNbElementTab = 0;
    ElecObject [] listTempoElec = null;

		if (listChildren == null)
		{
			listChildren = new ElecObject[1];
			listChildren[0] = elecChildrenObject;
		}
		else
		{
			nNbElementTab = listChildren.length;
			listTempoElec = new ElecObject [nNbElementTab];

			for (int i=0; i<nNbElementTab; i++)
        listTempoElec[i] = listChildren[i];

			// Grows by one per call, keeping earlier children first and in order.
			listChildren = new ElecObject [nNbElementTab+1];

			for (int i=0; i<nNbElementTab; i++)
        listChildren[i] = listTempoElec[i];

			listChildren[nNbElementTab] = elecChildrenObject;
		}
	}

	/**
	* Add a list of nodes child
	*/
  public void addElecChildrenObject(ElecObject[] listElecChildrenObject)
	{
		// Only a null array is skipped; null entries inside it are appended. An empty array on an
		// empty list leaves a zero-length list, not null.
		if(listElecChildrenObject== null)
			return;
		int nNbElementTab = 0;
    ElecObject [] listTempoElec = null;

		if (listChildren == null)
		{
			int nNbElementTabToAdd = listElecChildrenObject.length;
			listChildren = new ElecObject [nNbElementTabToAdd];

			for (int i=0; i<nNbElementTabToAdd; i++)
        listChildren[i] = listElecChildrenObject[i];
		}
		else
		{
			nNbElementTab = listChildren.length;
			listTempoElec = new ElecObject [nNbElementTab];

			for (int i=0; i<nNbElementTab; i++)
        listTempoElec[i] = listChildren[i];

			int nNbElementTabToAdd = listElecChildrenObject.length;
			// Example: 2 existing plus 3 added gives length 5, with the new ones at indexes 2 to
			// 4.
			listChildren = new ElecObject [nNbElementTab+nNbElementTabToAdd];

			for (int i=0; i<nNbElementTab; i++)
        listChildren[i] = listTempoElec[i];

			for (int i=0; i<nNbElementTabToAdd; i++)
        listChildren[i+nNbElementTab] = listElecChildrenObject[i];
		}
	}

	/**
	* @return Returns the list of nodes children
	*/
  public ElecObject[] getElecChildrenObject()
	{
		// Returns the internal array, so changes made by the caller alter this event's list.
		return listChildren;
	}

}
