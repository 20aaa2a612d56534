/*
 * Binds a command to its parent CATlet's model and, once bound, subscribes that model to CORBA
 * callbacks from the server. The single model slot is created in the constructor and filled by
 * setMasterCATlet, so that call must come before anything reads models[0]; start and resume only
 * fire a command event with code 1.
 */
package com.lanvebex.elec.interopXco.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;

public class CATInitInteropVpm1Cmd extends Command
{
    public CATInitInteropVpm1Cmd()
    {
        //Hardcode here the models you use
        super.models = new Model[1];
    }
	
	public void initialize()
	{
		//do nothing
	}

	public void cleanup()
	{
		// After this, setMasterCATlet would fail on models[0] because the array no longer exists.
		super.models = null;
	}
	
	public void setMasterCATlet(ICATlet parentCATlet)
	{
		super.setMasterCATlet(parentCATlet);
		//Here we use array index to retreive the model
		super.models[0] = parentCATlet.getModel();
		
		ElectricalSystemDesignModel electricalSystemDesignModel = 
			(ElectricalSystemDesignModel) this.models[0];
		electricalSystemDesignModel.subscribeToCORBACallbacks();
		CATESDTrace.println("EFD has initialized callbacks from server", 1);
	}

	public boolean isValid()
	{
		return true;
	}

	public void start()
	{
        this.fireCommandEvent(new CommandEvent(this, this, 1));
	}
	
	public void resume()
	{
        this.fireCommandEvent(new CommandEvent(this, this, 1));
	}
	
	public void suspend()
	{
	}	
	
	public void stop()
	{
	}
}
