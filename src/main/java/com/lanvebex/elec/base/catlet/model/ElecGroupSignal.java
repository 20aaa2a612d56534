package com.lanvebex.elec.base.catlet.model;

/**
 * An <code>ElecGroupSignal</code> represents a set of signal
 * in a system.<br>
 *
 */
public final class ElecGroupSignal extends ElecObject  {

	/** Father system of the group signal object */
	private ElecSystem fatherSystem;

	/**
	 * Constructor.
	 *
	 * @param groupSignalName String containing the name of the group
	 *		 signal.
	 */
	protected ElecGroupSignal(String groupSignalName) 
	{
		// The type is fixed to "ElecGroupSignal" and the father system starts unset.
		super(groupSignalName, "ElecGroupSignal");
		fatherSystem = null;
	}

    /**
     * Sets the father system of the group signal object.
     *
     * @param fs The father system.
     */
    public void setFatherSystem(ElecSystem fs)
	{
		fatherSystem = fs;
	}
   
	/**
	 * Gets the father system of the group signal object.
	 *
	 * @return ElecSystem The father system of the group signal object.
	 */
	public ElecSystem getFatherSystem()
	{
		return fatherSystem;
	}

	/**
	 * Get the list of all contained signals.
	 *
	 * @return <code>ElecSignal[]</code> The list  of all contained
	 *					 <code>ElecSignal</code> objects in the group signal
	 *					 object.
	 */
	public final ElecSignal[] getAllSignals() {
		// Searches every level below this object, not just the direct children.
		ElecObject list[] =
				getAllSubElecObjects("ElecSignal");
		ElecSignal[] signalList = new ElecSignal[list.length];
		
		// Each cast requires every object whose type is a subtype of "ElecSignal" to be an
		// ElecSignal instance; otherwise a ClassCastException is thrown. The index is kept, so the
		// order is unchanged.
		for (int idx = list.length -1; idx >= 0; idx--) {
				signalList[idx] = (ElecSignal)list[idx];
		}
		return signalList;
	}
}
