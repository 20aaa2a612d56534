/*
 * Asks the master webtree CATlet to open the ElectricalSystemDesignCATlet by firing a portal URL
 * event that names its bean URL, then fires a command event. Because initialize calls start
 * directly, the request goes out as soon as the command is initialized. The class also keeps its
 * own list of PortalURLListeners and can fire events to them, separately from the master's
 * listeners that start uses.
 */
package com.lanvebex.elec.webtree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.webtree.catlet.CATElecWebtreeCATlet;

import java.util.Vector;

/**
 *  Starts the ElectricalSystemDesign CATlet.
**/
public class StartEsdCmd extends Command
{
	public void initialize ()
	{
		// If the master is not yet set or is not a CATElecWebtreeCATlet, the resulting exception
		// is caught and traced inside start.
		start();
	}
	
	public void start ()
	{
		CATESDTrace.println("-> StartEsdCmd.start",2);

		CommonSupport.showWaitingCursor ();
		
		try {
			PortalURL target = new PortalURL(
				"bean://com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet"
			);
			PortalURL[] targets = { target };
			PortalURLEvent evt = new PortalURLEvent(
				this, targets, 0
			);
			((CATElecWebtreeCATlet)getMasterCATlet()).firePortalURLEvent(evt);
		}
		catch (Exception e) {
			CATESDTrace.println("***** Exception while StartEsdCmd.start");
			e.printStackTrace();
		}
		// This event fires whether or not the portal URL request succeeded.
		fireCommandEvent (new CommandEvent(this, this, 1));

		CommonSupport.hideWaitingCursor ();

		CATESDTrace.println("<- StartEsdCmd.start",2);
	}
	
	public void stop()
	{
	}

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
	
	//--- PortalURLListener
	
	private Vector listeners = new Vector();
	
	public void addPortalURLListener(PortalURLListener l) {
		CATESDTrace.println("StartEsdCmd.addPortalURLListener",2);
		listeners.addElement(l);
		CATESDTrace.println("   nb of listeners="+listeners.size(),3);
	}
	
	public void removePortalURLListener(PortalURLListener l) {
		CATESDTrace.println("StartEsdCmd.removePortalURLListener",2);
		listeners.removeElement(l);
	}
	
	public void firePortalURLEvent(PortalURLEvent evt) {
		CATESDTrace.println("->StartEsdCmd.firePortalURLEvent",2);
		CATESDTrace.println("   nb of listeners="+listeners.size(),3);

		// The loop walks the live vector, so a listener that adds or removes listeners during the
		// call changes which listeners are reached.
		for (int i=0; i<listeners.size(); i++) {
			((PortalURLListener)listeners.elementAt(i)).portalURLSelected(evt);
		}

		CATESDTrace.println("<-StartEsdCmd.firePortalURLEvent",2);
	}

}
