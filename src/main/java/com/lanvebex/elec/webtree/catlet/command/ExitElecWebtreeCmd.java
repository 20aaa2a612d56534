/*
 * Closes its master CATlet when started and shows the waiting cursor meanwhile; the other
 * lifecycle methods do nothing.
 */
package com.lanvebex.elec.webtree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

/**
 *  Closes the embedded webtree CATlet.
**/
public class ExitElecWebtreeCmd extends Command
{
    public void initialize ()
    {}
    
    public void start ()
    {
	CommonSupport.showWaitingCursor ();
        CommonSupport.closeCATlet (getMasterCATlet());
	// This event fires only after closeCATlet returns; if closing throws, no event is fired and
	// the cursor is not hidden.
	fireCommandEvent (new CommandEvent(this, this, 1));	
	CommonSupport.hideWaitingCursor ();
    }
    
    public void stop ()
    {}
	
	public void cleanup ()
	{}
	
	public void suspend ()
	{
	}
	
	public void resume ()
	{
	}

	public void setMasterCATlet (ICATlet master_)
	{
	    super.setMasterCATlet (master_);
	}

}
