/*
 * Controls whether the analyse-links command is enabled. After it is attached to a master CATlet
 * it listens to the electrical model's object events, and it disables and hides itself when the
 * EFD license is missing. Each later event about an ElecObject sets validity from whether that
 * object's root path begins with a browsable item. cleanup reaches the model through the master
 * CATlet, so it needs setMasterCATlet to have run first.
 */
package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.elec.base.catlet.model.ElecBrowsable;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

public final class       AnalyseLinksVCHeader
extends                  CmdHeader
implements               ElecObjectListener
{
	// constructor
	public AnalyseLinksVCHeader()
	{
		// Enabled by default until an event says otherwise.
		this.setValid(true);
	}

	// overriden methods -
	public void setMasterCATlet(ICATlet catlet)
	{
		CATESDTrace.println("AnalyseLinksVCHeader -> super.setMasterCATlet");
		super.setMasterCATlet(catlet);

		// The master's model must be an ElectricalSystemDesignModel or this cast throws.
		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel)catlet.getModel();
		model.addElecObjectListener(this);

		//check if the EFD license
		if (!model.isLicenseGranted("EFD.prd"))
		{
			// Later events can still change validity; visibility is not touched again here.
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
		ElecObject selectedElem  = null;

		// Items that are not ElecObjects leave validity as it was.
		if (evt.getItem() instanceof ElecObject)
		{
			selectedElem = (ElecObject)evt.getItem();
			// case of navigation browser selection --> command invalid
			if (selectedElem.getPathToRootObject()[0] instanceof ElecBrowsable)
			{
				// Only the first entry of the root path decides: browsable means disabled, and
				// anything else enables the command.
				this.setValid(false);
			}
			else
			{
				// default behaviour
				this.setValid(true);
			}
		}
	}

}
