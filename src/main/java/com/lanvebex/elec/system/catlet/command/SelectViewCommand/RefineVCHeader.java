/*
 * Controls whether the refine command is enabled, from the electrical model's object events.
 * Attaching to a master CATlet registers the listener and disables and hides the command without
 * the EFD license. cleanup removes the listener through the same master CATlet. Only highlight
 * events, by the user or the model, recompute validity, starting from false. Validity becomes true
 * only for a functional device, signal or extremity whose root path does not begin with a
 * browsable item.
 */
package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.elec.base.catlet.model.ElecBrowsable;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

public final class       RefineVCHeader
extends                  CmdHeader
implements               ElecObjectListener
{
	// constructor
	public RefineVCHeader()
	{
		// Starts disabled until a qualifying object is highlighted.
		this.setValid(false);
	}

	// overriden methods -
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);

		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel)catlet.getModel();
		model.addElecObjectListener(this);

		//check if the EFD license
		if (!model.isLicenseGranted("EFD.prd"))
		{
			// Later highlight events can still enable the command; visibility stays off.
			setValid(false);
			setVisible(false);
		}
	}
	public void cleanup()
	{
		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel)getMasterCATlet().getModel();
		model.removeElecObjectListener(this);
	}

	// ElecObjectListener implementation -
	public void elecObjectStateChanged(ElecObjectEvent evt)
	{
		int   stateChange  = evt.getStateChange();
		// Defaults to false, so an item that is not an ElecObject also disables the command.
		boolean validCmd   = false;

		if (stateChange == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER ||
			stateChange == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL)
		{

			ElecItem selectedElem  = evt.getItem();
			if (selectedElem instanceof ElecObject) {

				// The browsable test comes first: a signal reached through a browsable root is
				// still rejected.
				if (((ElecObject)selectedElem).getPathToRootObject()[0] instanceof ElecBrowsable)
				{
					validCmd = false;
				}
				// default behaviour
				// ElecFnctDevice || ElecSignal || ElecExtremity
				else if ((selectedElem instanceof ElecFnctDevice) ||
					 (selectedElem instanceof ElecSignal)    ||
				     (selectedElem instanceof ElecExtremity))
				{
					validCmd = true;
				}
				else
				{
					validCmd = false;
				}
			}
			// Applied on every highlight event, whichever branch was taken.
			this.setValid(validCmd);
		}
	}

}
