package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.elec.base.catlet.model.ElecSchCable;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

/**
 * Class which serve as the header of the SchCableFlow diagram view command.
 * The command is hidden without the ECD licence, and only valid when the 
 * current object is an ElecSchCable.
 */
public final class EfdSchCableCnxVCHeader extends CmdHeader implements ElecObjectListener {
	/**
	 * Records whether the licence was granted, so cleanup removes the listener only when
	 * setMasterCATlet added it.
	 */
	boolean licenseGranted = false;

	/**
	 * Constructs a new header command, initially invalid.
	 */
	public EfdSchCableCnxVCHeader() {
		setValid(false);
	}
	
	/**
	 * Initializes the "master" CATlet.
	 * Register itself as an ElectricalObjectListener when the licence is granted.
	 *
	 * @param theMaster the system workset CATlet
	 */
	public void setMasterCATlet(ICATlet theMaster) {
		super.setMasterCATlet(theMaster);
		ElectricalSystemDesignModel worksetModel = (ElectricalSystemDesignModel)ElectricalSystemDesignModel.getInstance(null, null, null);
		if (worksetModel != null) {
			// The assignment inside the test stores the licence result. With no model instance,
			// licenseGranted stays false and the command stays invalid but visible.
			if (!(licenseGranted = worksetModel.isLicenseGranted("ECD.prd"))) {
				setValid(false);
				setVisible(false);
			}else{
				worksetModel.addElecObjectListener(this);
			}
		}
	}
	
	/**
	 * Frees the resources allocated by the Command. 
	 */
	public void cleanup ( ) { 
		super.cleanup();

		ElectricalSystemDesignModel worksetModel = (ElectricalSystemDesignModel)ElectricalSystemDesignModel.getInstance(null, null, null);
		if (worksetModel != null) {
			if (licenseGranted) worksetModel.removeElecObjectListener(this);
		}
	}
	
	/**
	 * Called by system when an electrical objects has been selected or created.
	 * 
	 * @param event An object containing all informations about the event
	 */
	public void elecObjectStateChanged(ElecObjectEvent event) {
		int type = event.getStateChange();
		
		// Without the licence, events are ignored. With it, the command is valid only while the
		// selected item is an ElecSchCable.
		if (licenseGranted&&(type==2||type==1)) {
			setValid((event.getItem() instanceof ElecSchCable));
		}
	}
}
