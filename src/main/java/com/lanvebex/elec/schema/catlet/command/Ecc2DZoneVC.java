/*
 * Switches the electrical design tool to a 2D zone view. When the master is an
 * ElectricalSystemDesignCATlet, it creates and registers a new Ecd2DZoneView, then pushes the
 * model's current electrical item into it as a highlight event before handing the master to the
 * parent command.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.schema.catlet.view.Ecd2DZoneView;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.command.SelectViewCommand.SelectViewCommand;

public final class Ecc2DZoneVC extends SelectViewCommand
{
  public String getViewClassName()
  {
    return "com.lanvebex.elec.schema.catlet.view.Ecd2DZoneView";
  }

  public void setMasterCATlet(ICATlet argMasterCATlet)
  {
    CATESDTrace.println("Ecc2DZoneVC -> setMasterCATlet");
    // Any other master type skips view creation and only reaches the parent call.
    if (argMasterCATlet instanceof ElectricalSystemDesignCATlet) {
		ElectricalSystemDesignCATlet ecdTlet = (ElectricalSystemDesignCATlet)argMasterCATlet; 
		Ecd2DZoneView theView = new Ecd2DZoneView();
		// Activation d'affichage de la vue Ecd2DZoneView
		ecdTlet.addView(theView);
		// Reads the model's current item and sends it to the newly added view as a model-driven
		// highlight, so the view starts out showing that item.
		ElecItem currentElecObject = ((ElectricalSystemDesignModel) argMasterCATlet.getModel()).getCurrentElecObject();
        theView.elecObjectStateChanged(new ElecObjectEvent(this, currentElecObject, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL));
	}
	super.setMasterCATlet(argMasterCATlet);
  }
}
