package com.lanvebex.elec.base.catlet.model;

import java.util.Vector;

/**
 * An <code>ElecGroupObject</code>  represents groups of group of signals is
 * hierarchical systems.<br>
 *
 */
public class ElecGroupObject extends ElecProduct
{
	/**
	 * The Vector of the <code>ElecObject</code> ("ElecGroupSignal" or
	 * "ElecGroupGroupSignal") in the group of group of signals.
	 */
	private Vector vectorOfelements;

	/**
	 * Constructor.
	 *
	 * @param groupSignalName String containing the name of the group of group
	 *		 signals.
	 * @param groupSignalType The type of the group object.
	 */
	protected ElecGroupObject(String groupSignalName, String groupSignalType)
	{
		// The product constructor sets type "ASMPRODUCT". It is overwritten right away, so the GUI
		// type name follows groupSignalType.
		super(groupSignalName);
		setType(groupSignalType);
		// Elements are kept apart from sub objects. Adding one sets no father and does not change
		// getSubElecObjects.
		vectorOfelements = new Vector();
	}

	/**
	 * Add an <code>ElecObject</code> object in the group of group of signals.
	 *
	 * @param pElecObject The <code>ElecObject</code> object to add.
	 *
	 * @return int :
	 *			 <li>negative if there is an error:<br>
	 *						 -1: if the signal is already in the group,-2 if pElecObject is null
	 *			 <li>0 if <code>pElecObject</code> has been added
	 */
	public int addElement(ElecObject pElecObject)
	{
		final int pbElement = -2;
		final int pbPresent = -1;
		final int valOk	= 0;

		// The null check comes first, so null is never stored and the vector never holds it.
		if (pElecObject == null)
			return pbElement;

		// Membership uses equals, so an equal object already present is refused with -1.
		if (vectorOfelements.contains(pElecObject))
			return pbPresent;

		vectorOfelements.addElement(pElecObject);
		
		return valOk;
	}

	/**
	 * remove an <code>ElecObject</code> object in the group of group of signals.
	 *
	 * @param pElecObject	The <code>ElecObject</code> object to remove.
	 *
	 * @return int :
	 *			 <li>negative if there is an error:<br>
	 *						 -1: if the signal is not in the group,
	 *			 <li>0 if <code>pElecObject</code> has been removed
	 */
	public int removeElement(ElecObject pElecObject)
	{
		final int pbPresent = -1;
		final int valOk	= 0;

		// A null argument also returns -1, because null is never added.
		if (!vectorOfelements.contains(pElecObject))
			return pbPresent;

		vectorOfelements.removeElement(pElecObject);
		
		return valOk;
	}

	/**
	 * From a <code>ElecGroupObject</code> object, remove all
	 * <code>ElecObject</code> in the group of group of signals.
	 */
	public void removeAllElements()
	{
		  vectorOfelements.removeAllElements();
	}

	/**
	 * Get the vector of elements of the group of group.
	 *
	 * @return ElecObject[] Array of ElecObject.
	 */
	public ElecObject[] getElements()
	{
		// Returns a new array, so changing it does not change the group.
		ElecObject[] elements= new ElecObject[vectorOfelements.size()];
		vectorOfelements.copyInto(elements);
		return elements;
	}

  public boolean contains(ElecObject pElecObject) {
	return vectorOfelements.contains(pElecObject);
  }

}
