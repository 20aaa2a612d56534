package com.lanvebex.elec.base.catlet.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An <code>ElecSchCable</code> represent represents cable object.<br>
 *
 */
public final class ElecSchCable extends ElecObject implements ElecDocument
{
	/** Storage name of the document to manage persistency */
	private String storageName = "<|STORAGE_UNDEFINED|>";
	/** Table containing the cable extremity associated to the wire
	 * extremity */
	Hashtable cableExtToWireExts;
    /**
     * This <code>flag</code> allows to modify an <code>ElecSchCable</code> object.
     * When the flag is set to <code>true</code>,
     * the <code>ElecSchCable</code> object is modified.
     */
    private boolean isModified = false;

    /**
     * This <code>flag</code> allows to know if the cable as been refreshed by
	 * a mechanism of update
     */
	private boolean isRefreshed = true;


	/**
	 * Constructor.
	 *
	 * @param elecSchCableName String with the physical entity name.
	 * @param elecSchCableType Specialized type.
	 */
	protected ElecSchCable(String elecSchCableName,
						String elecSchCableType)
	{
		super(elecSchCableName,elecSchCableType);
	}

	/**
	 * This method allows to add a set of wire extremities
     * to the ones associated to the cable extremity.
	 *
	 * @param cableExt <code>ElecSchCtr</code> of type ElecSchCableExtremityCtr
     *      on <code>ElecSchCable</code>
	 * @param wireExts <code>ElecSchCtr</code> array of type ElecSchWireExtremityCtr
     *      to be linked to the cable extremity
	 */
	public void addWireExtremities(ElecSchCtr cableExt, ElecSchCtr [] wireExts)
	{
		// The extremity must be non-null, a subtype of ElecSchCableExtremityCtr and a direct sub
		// object of this cable; otherwise the call silently does nothing.
		if ( cableExt == null )
			return ;
		if (!ElecDictionary.isSubTypeOf(cableExt.getType(), "ElecSchCableExtremityCtr") )
			return ;
		if ( listOfSubObjects.contains(cableExt) == false)
			return ;

		// wireExts must not be null here, since its length is read below.
		ElecSchCtr[] actualWireExts = getWireExtremities(cableExt);
		// Existing extremities come first, then the new ones. For example, 2 existing and 3 new
		// give an array of 5, with the new ones at indices 2 to 4. Duplicates and invalid entries
		// are dropped by setWireExtremities.
		ElecSchCtr[] listOfWireExts = new ElecSchCtr[actualWireExts.length+wireExts.length];

		for (int i=actualWireExts.length-1;i>=0;i--) {
			listOfWireExts[i] = actualWireExts[i];
		}
		for (int i=wireExts.length-1;i>=0;i--) {
			listOfWireExts[actualWireExts.length+i] = wireExts[i];
		}

		setWireExtremities(cableExt, listOfWireExts);
	}

	/**
	 * This method allows to associate a set of wire extremities
     * to the cable extremity.
	 *
	 * @param cableExt <code>ElecSchCtr</code> of type ElecSchCableExtremityCtr
     *      on <code>ElecSchCable</code>
	 * @param wireExts <code>ElecSchCtr</code> array of type ElecSchWireExtremityCtr
     *      to be linked to the cable extremity
	 */
	public void setWireExtremities(ElecSchCtr cableExt,ElecSchCtr [] wireExts)
	{
		if ( cableExt == null )
			return ;
		if ( wireExts == null )
			return ;
		if (!ElecDictionary.isSubTypeOf(cableExt.getType(), "ElecSchCableExtremityCtr") )
			return ;
		if ( listOfSubObjects.contains(cableExt) == false)
			return ;

		// The table is created only on the first association.
		if (cableExtToWireExts == null)
		{
			cableExtToWireExts = new Hashtable(2);
		}

		// Any previous list for this extremity is replaced as a whole, not merged.
		if (cableExtToWireExts.containsKey(cableExt)) {
			cableExtToWireExts.remove(cableExt);
		}
		Vector listOfWireExts = new Vector(wireExts.length);

		// An entry is kept only if it is non-null, its father is a direct sub object of this
		// cable, and it is not already listed. The reverse loop stores the list in reverse input
		// order: [w1, w2] becomes [w2, w1].
		for (int idxObj = wireExts.length -1; idxObj >= 0; idxObj--) {
			if ((wireExts[idxObj] != null)
				 && (listOfSubObjects.contains(wireExts[idxObj].getFatherObject()))
				 && (!listOfWireExts.contains(wireExts[idxObj]))) {
				listOfWireExts.addElement(wireExts[idxObj]);
			}
		}
		cableExtToWireExts.put(cableExt,listOfWireExts);
	}

	/**
	 * This method returns the wire extremities associated to the cable
     * extremity, dropping those whose father is no longer a sub object.
	 *
	 * @param cableExt <code>ElecSchCtr</code> of type ElecSchCableExtremityCtr
     *      on <code>ElecSchCable</code>
	 * @return res <code>ElecSchCtr</code> array of type ElecSchWireExtremityCtr
     *      associated to the cable extremity
	 */
	public ElecSchCtr[] getWireExtremities(ElecSchCtr cableExt)
	{
		if ( cableExt == null )
			return (new ElecSchCtr[0]);
		if (!ElecDictionary.isSubTypeOf(cableExt.getType(), "ElecSchCableExtremityCtr") )
			return (new ElecSchCtr[0]);
		if ( listOfSubObjects.contains(cableExt) == false)
			return (new ElecSchCtr[0]);
		if (cableExtToWireExts == null)
			return (new ElecSchCtr[0]);

		if ( cableExtToWireExts.containsKey(cableExt) == false )
			return (new ElecSchCtr[0]);

		// The stored list itself is emptied and refilled, so wire extremities whose father is no
		// longer a sub object are dropped for good.
		Vector listOfWireExts = (Vector)cableExtToWireExts.get(cableExt);

		ElecSchCtr[] result = new ElecSchCtr[listOfWireExts.size()];
		listOfWireExts.copyInto(result);
		listOfWireExts.removeAllElements();

		ElecObject father;
		// The reverse loop flips the stored order again on each call.
		for (int idxObj = result.length -1; idxObj >= 0; idxObj--) {
			father = result[idxObj].getFatherObject();
			if ( (father != null) && (listOfSubObjects.contains(father)) ) {
				listOfWireExts.addElement(result[idxObj]);
			}
		}
 
		result = new ElecSchCtr[listOfWireExts.size()];
		listOfWireExts.copyInto(result);
		listOfWireExts = null;
		return result;
	}

	/**
	 * This method gets the cable extremity linked to the wire extremity
	 *
	 * @param wireExt <code>ElecSchCtr</code> of type ElecSchWireExtremityCtr
     *      on <code>ElecSchWire</code>
	 */
	public ElecSchCtr getCableExtremity(ElecSchCtr wireExt)
	{
		if (cableExtToWireExts == null)
			return null;

		ElecSchCtr tmpCableExt, result = null;
		ElecSchCtr[] tmpwireExts;

		// Stops at the first cable extremity that holds the wire extremity. Each check also prunes
		// that extremity's list through getWireExtremities.
		for (Enumeration enumeration = cableExtToWireExts.keys();
			  (enumeration.hasMoreElements()) && (result == null);) {
			tmpCableExt = (ElecSchCtr)enumeration.nextElement();
			tmpwireExts = getWireExtremities(tmpCableExt);
			for (int idxObj = tmpwireExts.length -1; idxObj >= 0; idxObj--) {
				// Compared by identity, not equals.
				if (tmpwireExts[idxObj] == wireExt)
					result = tmpCableExt;
			}
		}
		return result;
	}

	/**
	 * Set the storage name of the document for persistency services
	 *
	 */
	public void setStorageName(String storage) {
		this.storageName = storage;
	}

	/**
	 * Get the storage name of the document for persistency services
	 *
	 */
	public String getStorageName() {
		 return storageName;
	}

    /**
     * Gets the <code>ElecSchCable</code> state.
     *
     * @return boolean The product state. <code>true</code> if the <code>ElecSchCable</code>
	 * has been modified (object creation,sub objects creations, update,...), and
	 * <code>false</code> otherwise.
     */
    public boolean isModified()
    {
      // A new cable starts as not modified, unlike ElecProduct.
      return isModified;
    }

    /**
     * Sets the "modified" state to the product.
     *
     * @param flag The new modified state.
     */
    public void setModified(boolean flag)
    {
      isModified = flag;
    }

    /**
     * Gets the <code>ElecSchCable</code> refreshed state.
     *
     * @return boolean The refreshed flag of this ElecSchCable.
     */
    public boolean isRefreshed()
    {
      return isRefreshed;
    }

    /**
     * Sets the refreshed state of the ElecSchCable.
     *
     */
    public void setRefreshed(boolean flag)
    {
      isRefreshed = flag;
    }}
