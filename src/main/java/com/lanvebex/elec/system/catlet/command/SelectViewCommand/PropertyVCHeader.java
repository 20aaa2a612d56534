/*
 * Controls whether the properties command is enabled. setMasterCATlet registers it as a listener
 * on the electrical model, with no license check, and cleanup removes it through the same master
 * CATlet. Each highlight event first enables the command. It then disables the command again when
 * a particular level combination is active and the selected item's root document is stored under a
 * name containing a marker. Events of any other kind leave validity untouched.
 */
package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

public final class       PropertyVCHeader
extends                  CmdHeader
implements               ElecObjectListener
{
	// constructor
	public PropertyVCHeader()
	{
		// Enabled until a highlight event re-evaluates it.
		this.setValid(true);
	}
	public void setMasterCATlet(ICATlet catlet)
	{
		
		super.setMasterCATlet(catlet);
		
		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel)catlet.getModel();
		model.addElecObjectListener(this);
	}
	public void cleanup()
	{
		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel)getMasterCATlet().getModel();
		model.removeElecObjectListener(this);
	}
	// ElecObjectListener implementation -
	public void elecObjectStateChanged(ElecObjectEvent evt)
	{
		int stateChange = evt.getStateChange();
		if (stateChange == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER || stateChange == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL)
		{
			// Reset on each highlight so that an earlier disable does not carry over to the new
			// selection.
			this.setValid(true);

			//Test if it is a prc cable, and if it is R7, disable the command.
			ElecItem selectedObj = evt.getItem();
			// The check applies only when level V5R7 is active and V5R8 is not; with both active,
			// every highlight stays valid.
			if (CATLevel.getInstance().isActiveLevel("V5R7") && (!CATLevel.getInstance().isActiveLevel("V5R8")))
			{
				ElecItem docItem = CATEfdModelServices.getPathToRootItem(selectedObj);
				// The marker may appear anywhere in the storage name (indexOf of 0 or more); root
				// items that are not ElecDocuments never disable the command.
				if (docItem instanceof ElecDocument && ((ElecDocument)docItem).getStorageName().indexOf("_DB_PRC_")>=0)
				{
					this.setValid(false);
				}			
			}
		}
	}	
}
