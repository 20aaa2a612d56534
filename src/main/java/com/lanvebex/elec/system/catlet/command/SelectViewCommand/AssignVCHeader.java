/*
 * Controls whether the assign command is enabled, from the electrical model's object events.
 * Attaching to a master CATlet registers the listener and disables and hides the command when the
 * EFD license is missing. On each event for an ElecObject it first disables the command for
 * objects whose root path begins with a browsable item. Otherwise only highlight events, by the
 * user or the model, re-evaluate validity from the item's class and type name. cleanup removes the
 * listener through the same master CATlet, so it needs setMasterCATlet to have run first.
 */
package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.elec.base.catlet.model.ElecBrowsable;
import com.lanvebex.elec.base.catlet.model.ElecConnectableObject;
import com.lanvebex.elec.base.catlet.model.ElecGroupSignal;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

public final class       AssignVCHeader
extends                  CmdHeader
implements               ElecObjectListener
{
	// constructor
	public AssignVCHeader()
	{
		// Starts disabled until a suitable object is highlighted.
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
			// Validity can still be changed by later events; visibility stays off.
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

		// Items that are not ElecObjects leave validity unchanged.
		if (evt.getItem() instanceof ElecObject)
		{
			selectedElem = (ElecObject)evt.getItem();
			// case of navigation browser selection --> command invalid
			if (selectedElem.getPathToRootObject()[0] instanceof ElecBrowsable)
			{
				this.setValid(false);
			}
			else
			{
				// default behaviour
				if (evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER     ||
					evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL)
				{
					ElecItem elementToDo  = evt.getItem();
					// Only connectable objects and group signals qualify at first.
					boolean  validCmd     = elementToDo instanceof ElecConnectableObject || elementToDo instanceof ElecGroupSignal;
					String   type        = (((ElecObject)elementToDo).getType());

					// The type name overrides the class: for example, a connectable object whose
					// type is "ElecUnknownType" ends up invalid.
					if (type.equals("ElecUnknownType") || type.equals("ElecUnloadDocument"))
					{
						validCmd = false;
					}
					this.setValid(validCmd);
				}
			}
		}
	}

}
