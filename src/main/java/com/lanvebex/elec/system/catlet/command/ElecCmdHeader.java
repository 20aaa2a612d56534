/*
 * Command header that sets the validity and visibility of commands by their class name. Save,
 * close-system, export-system and CSV-export start out invalid. Of these, save, close and export
 * are then updated on every highlight event and are valid only when the highlighted item's root is
 * an ElecDocument. The refresh-from-server command is valid and visible only in debug mode.
 * setMasterCATlet registers for model events and replays the current object so the initial state
 * matches the model, and cleanup unregisters.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

/**
 * This CmdHeader activates/inactivates some commands depending on the
 * current electrical object.
 */
public class ElecCmdHeader extends CmdHeader implements ElecObjectListener {

	/*****************************************************************
	 * CmdHeader Overload:
	 ****************************************************************/

	public void setCommandClassName(String commandClassName) {
		super.setCommandClassName(commandClassName);
		// These commands start out invalid until a highlight event shows that an ElecDocument is
		// current.
		if (commandClassName.equals("com.lanvebex.elec.system.catlet.command.ElecSaveCmd")) {
			setValid(false);
		} else if (commandClassName
				.equals("com.lanvebex.elec.system.catlet.command.ElecCloseSystemCmd")) {
			setValid(false);
		} else if (commandClassName
				.equals("com.lanvebex.elec.system.catlet.command.ElecExportSystemCmd")) {
			setValid(false);
		} else if (commandClassName
				.equals("com.lanvebex.elec.system.catlet.command.CATExportToCsvCmd")) {
			// CSV export is disabled here and is not among the classes that elecObjectStateChanged
			// updates.
			setValid(false);
		} else if (commandClassName
				.equals("com.lanvebex.elec.system.catlet.command.ElecRefreshFromServerCmd")) {
			// activate this for debug only			
			String debugMode = CommonSupport.getParameter("debug");
			boolean valid = false;
			// The check ignores case: "true" or "TRUE" enables the command, while a missing
			// parameter or any other value hides and disables it.
			if (debugMode != null && (debugMode.toUpperCase()).compareTo("TRUE") == 0) valid = true;
			setValid(valid);
			setVisible(valid);
		}
	}

	/*****************************************************************
	 * CATlet Links:
	 ****************************************************************/

	public void setMasterCATlet(ICATlet masterCATlet) {
		
		super.setMasterCATlet(masterCATlet);

		// Register this header to ElecObject events
		CATESDTrace.println("ElecCmdHeader -> setMasterCATlet");
		((ElectricalSystemDesignModel) masterCATlet.getModel())
		.addElecObjectListener(this);
		// Replaying the current object as a model highlight sets the initial validity without
		// waiting for the next event.
		ElecItem item = ((ElectricalSystemDesignModel) masterCATlet.getModel())
		.getCurrentElecObject();
		elecObjectStateChanged(new ElecObjectEvent(this, item,
				ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL));
	}

	/*****************************************************************
	 * Cleaning:
	 ****************************************************************/

	public void cleanup() {
		((ElectricalSystemDesignModel) getMasterCATlet().getModel())
		.removeElecObjectListener(this);
	}

	/*****************************************************************
	 * ElecObjectListener:
	 ****************************************************************/

	public void elecObjectStateChanged(ElecObjectEvent event) {
		if ((event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER)
				|| (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL)) {
			if (commandClass.getName()
					.equals(
					"com.lanvebex.elec.system.catlet.command.ElecSaveCmd")
					|| commandClass
					.getName()
					.equals(
					"com.lanvebex.elec.system.catlet.command.ElecCloseSystemCmd")
					||commandClass
					.getName()
					.equals(
					"com.lanvebex.elec.system.catlet.command.ElecExportSystemCmd")	) {
				// Any result that is not an ElecDocument, null included, makes the command
				// invalid.
				Object o = CATEfdModelServices.getPathToRootItem(event.getItem());			
				if (o instanceof ElecDocument){
					setValid(true);
				} else {
					setValid(false);
				}
			}
		}
	}
}
