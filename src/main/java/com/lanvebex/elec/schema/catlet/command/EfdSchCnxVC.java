/*
 * Opens the connection view in the same way as the cable composition command. With an electrical
 * system design CATlet, setMasterCATlet builds the view, adds it to that CATlet and feeds it a
 * model highlight event for the model's current electrical object, then delegates to the inherited
 * binding. Any other CATlet reaches the inherited binding directly.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.schema.catlet.view.ElecSchCnxView;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.command.SelectViewCommand.SelectViewCommand;

/**
 * Select the View of the CnxView.
 */
public final class EfdSchCnxVC extends SelectViewCommand
{
  /**
   * Returns the View Class name.
   */
  public String getViewClassName()
  {
    // This must name the class created in setMasterCATlet.
    return (new String("com.lanvebex.elec."
    +"schema.catlet.view.ElecSchCnxView"));
  }

  /**
   * Set the CATlet to bind.
   */
  public void setMasterCATlet(ICATlet masterCATlet)
  {
    CATESDTrace.println("EfdSchCnxVC -> setMasterCATlet");

    // Create View
    if (masterCATlet instanceof ElectricalSystemDesignCATlet)
    {
      ElecSchCnxView view = new ElecSchCnxView();

      // Add View to the CATlet
      ElectricalSystemDesignCATlet elecCATlet =
      (ElectricalSystemDesignCATlet) masterCATlet;
      elecCATlet.addView(view);

      // Initialize the View
      ElectricalSystemDesignModel emodel =
      (ElectricalSystemDesignModel) masterCATlet.getModel();
      ElecItem currentElecObject = emodel.getCurrentElecObject();
      ElecObjectEvent oevent=
      new ElecObjectEvent(this, currentElecObject, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL);
      view.elecObjectStateChanged(oevent);
    }

    // Reached for every argument, null included, and only after any view has been registered and
    // primed.
    super.setMasterCATlet(masterCATlet);
  }

}
