package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSchCable;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

/**
 * The <code>ElecExportCmdHeader</code> subclass is the header used for the export CmdHeader wide
 * command
 * 
 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
 */

public class ElecExportCmdHeader extends CmdHeader implements ElecObjectListener {

  /**
   * Sets the command class name
   * 
   * @param className the new command class name
   */
  public void setCommandClassName(String className) {
    // The command starts greyed out; only a later state 1 or 2 event can make it valid.
    super.setCommandClassName(className);
    setValid(false);
  }

  /**
   * Sets the master CATlet. Registers the header to the model listeners
   * 
   * @param masterCATletReference reference on master CATlet.
   */
  public void setMasterCATlet(ICATlet masterCATletReference) {
    // The superclass call comes first, so getMasterCATlet() already returns this CATlet when
    // cleanup later removes the listener.
    super.setMasterCATlet(masterCATletReference);
    CATESDTrace.println("ElecExportCmdHeader -> setMasterCATlet");
    ((ElectricalSystemDesignModel) (masterCATletReference.getModel()))
        .addElecObjectListener(this);
    // Simulate an event on the current object to grey or activate the cmd
    ElecItem currentElecObj = ((ElectricalSystemDesignModel) (masterCATletReference
        .getModel())).getCurrentElecObject();
    // State 2 goes through the same validation as a real event, so the initial state matches the
    // current object.
    elecObjectStateChanged(new ElecObjectEvent(this, currentElecObj, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL));
  }

  /**
   * Cleans the master CATlet. Removes the header from the model listeners
   */
  public void cleanup() {
    ((ElectricalSystemDesignModel) (getMasterCATlet().getModel()))
        .removeElecObjectListener(this);
  }

  /**
   * Manages events coming from the model.
   * 
   * @param event The event to manage.
   * @see com.lanvebex.elec.event.ElecObjectEvent
   */
  public void elecObjectStateChanged(ElecObjectEvent event) {
    // Only states 1 and 2 re-evaluate validity; all other states leave it unchanged. A null item
    // or a non-ElecObject item makes the command invalid.
    if ((event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER)
    // Store the object of the event and set the header valid if required
        || (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL)) {
      boolean valid = false;
      ElecItem item = event.getItem();
      // Active the command when electrical systems are selected
      if (item instanceof ElecObject) {
        // Accept only alone Electrical system or any cable
        if (((ElecObject) item).getFatherObject() == null) {
          // A top-level object (one with no father) is accepted; a cable is accepted even when it
          // has a father.
          valid = true;
        }
        if (item instanceof ElecSchCable) {
          valid = true;
        }
      }
      setValid(valid);
    }
  }

}
