/*
 * Controls whether the resolve-links command is enabled. Attaching to a master CATlet registers it
 * on the electrical model and disables and hides it without the EFD license; cleanup detaches
 * through the same master CATlet. Each model event first disables the command in standalone mode.
 * Otherwise highlight events enable it only for a system item that is not itself browsable.
 */
package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.elec.base.catlet.model.ElecBrowsable;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

public final class ResolveLinksVCHeader extends CmdHeader implements ElecObjectListener
{
	public ResolveLinksVCHeader()
	{
		// Starts disabled until a non-browsable system is highlighted.
		this.setValid(false);
	}

	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);

		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) catlet.getModel();
		model.addElecObjectListener(this);

		if (!model.isLicenseGranted("EFD.prd"))
		{
			setValid(false);
			setVisible(false);
		}
	}

	public void cleanup()
	{
		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) getMasterCATlet().getModel();
		model.removeElecObjectListener(this);
	}

	public void elecObjectStateChanged(ElecObjectEvent evt)
	{

		// Standalone mode is checked first and disables the command for any event kind.
		if (ElectricalSystemDesignModel.getMode() == ElectricalSystemDesignModel.ESD_STANDALONE)
			setValid(false);

		else if ((evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER) || (evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL))
		{

			// Any highlighted item that is not an ElecSystem disables the command.
			if (evt.getItem() instanceof ElecSystem)
			{

				// Here the item itself is tested for being browsable, not its root path.
				if (evt.getItem() instanceof ElecBrowsable)
					setValid(false);
				else
				{
					setValid(true);
				}
			}
			else
				setValid(false);
		}
	}
}
