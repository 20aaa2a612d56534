package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

/**
 * Class which serve as the header of the SchBom view command.
 * The goal is to disable the command when the current document is a Process one (V5R7 level only).
 */
public final class EfdSchBomVCHeader extends CmdHeader implements ElecObjectListener {
	
	public EfdSchBomVCHeader() {
		// The command is valid by default; selection events may disable it later.
		setValid(true);
	}

	/**
	 * Initializes the "master" CATlet
	 *
	 * @param theMaster the workset CATlet
	 */
	 public void setMasterCATlet(ICATlet theMaster) {
		super.setMasterCATlet(theMaster);
		// The model is cast without a check. cleanup reaches the same model to remove this
		// listener, so setMasterCATlet must run before cleanup.
		ElectricalSystemDesignModel worksetModel = (ElectricalSystemDesignModel)theMaster.getModel();
		worksetModel.addElecObjectListener(this);
	}

	/**
	 * Removes elecobject listener on model
	 */
	public void cleanup ( ) {
		ICATlet master = getMasterCATlet();
		ElectricalSystemDesignModel worksetModel = (ElectricalSystemDesignModel)master.getModel();
		worksetModel.removeElecObjectListener(this);
	}
	
	/**
	 * Called by system when an electrical objects has been selected or created.
	 * 
	 * @param event An object containing all informations about the event
	 */
	 public void elecObjectStateChanged(ElecObjectEvent event) {
	 	// Each selection or creation first re-enables the command, then the level test may disable
	 	// it again.
	 	if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER || event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL) {
	 		setValid(true);
	 		ElecItem item=event.getItem();
	 		// Only with V5R7 active and V5R8 inactive is the command disabled, and only when the
	 		// root document's storage name contains "_DB_PRC_".
	 		if (CATLevel.getInstance().isActiveLevel("V5R7")&&!CATLevel.getInstance().isActiveLevel("V5R8")) {
	 			ElecItem root=CATEfdModelServices.getPathToRootItem(item);
	 			if(root instanceof ElecDocument && ((ElecDocument)root).getStorageName().indexOf("_DB_PRC_")>=0)
	 				setValid(false);
	 		}
	 	}
	}
}
