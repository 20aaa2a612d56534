package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;

/**
 * Class which serve as the header of the Schcnx view command.
 * The goal is to disable the command when there are no licences.
 */
public final class EfdSchCnxVCHeader extends CmdHeader {
	
	public EfdSchCnxVCHeader() {
		super();
		// The command stays valid and visible unless the licence check below fails; with no model
		// instance, it stays valid.
		setValid(true);
	}
	
	/**
	 * Initializes the "master" CATlet.
	 *
	 * @param theMaster the system workset CATlet
	 */
	public void setMasterCATlet(ICATlet theMaster) {
		super.setMasterCATlet(theMaster);
		ElectricalSystemDesignModel worksetModel = (ElectricalSystemDesignModel)ElectricalSystemDesignModel.getInstance(null, null, null);
		if (worksetModel != null) {
			// Without the ECD licence the command is both disabled and hidden, and nothing in this
			// class shows it again.
			if (!worksetModel.isLicenseGranted("ECD.prd")) {
				setValid(false);
				setVisible(false);
			}
		}
	}
}
