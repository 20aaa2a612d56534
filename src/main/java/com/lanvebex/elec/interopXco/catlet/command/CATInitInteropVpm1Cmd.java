/*
 * Runs once when the macro starts, to connect the electrical design model to server callbacks.
 * setMasterCATlet stores the master catlet's model and subscribes it to CORBA callbacks. start and
 * resume only fire a command event, and cleanup releases the model reference.
 */
package com.lanvebex.elec.interopXco.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;

/**
 * Command called on macro start that enables to subscribe to CORBA callbacks<BR>
 */

public class CATInitInteropVpm1Cmd extends Command {

    /**
     * Constructor
     */
    public CATInitInteropVpm1Cmd() {
        super();
        // A single slot, filled by setMasterCATlet, so it must run before start or resume use the
        // model.
        models = new Model[1];
    }

    public void initialize() {}

    /**
     * Method called after catlets construction
     */
    public void setMasterCATlet (ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        // The stored model is cast to ElectricalSystemDesignModel on the next line, so a master
        // catlet with a different model type throws ClassCastException here.
        models[0] = masterCATlet.getModel();
        ((ElectricalSystemDesignModel)models[0]).subscribeToCORBACallbacks();
        CATESDTrace.println("EFD has initialized callbacks from server", 1);
    }


    public void start() {
        // Fires an event with code 1 right away, with no work of its own.
        fireCommandEvent( new CommandEvent(this, this, 1) );
    }

    public void resume() {
        fireCommandEvent( new CommandEvent(this, this, 1) );
    }


    public void stop() {
    }

    public void suspend() {
    }

    public void cleanup() {
        models = null;
    }

    public boolean isValid() {
        return true;
    }
}
