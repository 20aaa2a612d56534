package com.lanvebex.elec.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Closes every registered CATlet, saving the dirty persistent ones first, then cleans the shared
 * model.
 */
public class ExitCATletCmd extends Command {
	
	private static final String shellServerElec = ElecConfigurationProperties.getString("ElecAppli.properties","ServerElec.serverShell");
	/**
	 * Shared by all instances. It never holds null or the same CATlet twice.
	 */
	private static Vector vectOfCATlets = new Vector(2);
	
	public static void addCATlet(ICATlet catletVar) {
		
		// If there is no CATlet to add, return.
		if (catletVar==null) return;
		
		// Check if there is already a CATlet in the vector.
		if (!vectOfCATlets.contains(catletVar)) {
			vectOfCATlets.addElement(catletVar);
		}
	}
	
	public static void removeCATlet(ICATlet catletVar) {
		
		// If there is no CATlet to remove, return.
		if (catletVar==null) return;
		
		// Check if the CATlet is in the vector.
		if (vectOfCATlets.contains(catletVar)) {
			vectOfCATlets.removeElement(catletVar);
		}
	}
	
	public static void closeCATlets() {

		// Show the waiting cursor.
		CommonSupport.showWaitingCursor();
		
		// Get the CATlet to be closed.
		ICATlet[] aICATlets = new ICATlet[vectOfCATlets.size()];
		// The loops below work on this copy, so changes to the vector during closing do not affect
		// this pass.
		vectOfCATlets.copyInto(aICATlets);
		
		// If no CATlet to close exit immediately.
		if (vectOfCATlets.size()==0) {
			CommonSupport.hideWaitingCursor();
			return;
		}

		// The first CATlet's client ID and host are used to find the model that is cleaned for all
		// of them.
		String clientID = aICATlets[0].getClientID();
		String hostAdress = aICATlets[0].getServerHost();

		// vectOfCATletToClose contains all the CATlet to close at the end of the function.
		Vector vectOfCATletToClose = new Vector(vectOfCATlets.size());
		for (int i=0; i<aICATlets.length; i++) {
			// If the CATlet is persistent, save it when it is dirty
			if (aICATlets[i] instanceof PersistentCATlet) {
				// A dirty persistent CATlet is saved, then queued to close like the others.
				if (((PersistentCATlet)aICATlets[i]).isDirty()) ((PersistentCATlet)aICATlets[i]).save();
				vectOfCATletToClose.addElement(aICATlets[i]);
			}
			else vectOfCATletToClose.addElement(aICATlets[i]);	
		}
		
		//is to know if there are some CATlets to be saved.
		boolean saveCATlet = false;
		// isDirty is read again after saving. If any CATlet is still dirty, nothing is closed and
		// the model is not cleaned; for example, with three CATlets and one still dirty, none
		// close.
		for (int i=0; i<aICATlets.length && saveCATlet==false; i++) {
			if (aICATlets[i] instanceof PersistentCATlet) {
				if (((PersistentCATlet)aICATlets[i]).isDirty()) saveCATlet = true;
			}
		}
	
		// If no CATlet is still to be saved, close all the CATlets to close.
		if (!saveCATlet) {
			for (Enumeration e = vectOfCATletToClose.elements(); e.hasMoreElements(); ) { 
        		ICATlet catletToClose = (ICATlet)e.nextElement();
				CommonSupport.closeCATlet(catletToClose);
			}
		}
		
		//We then clean the closed documents.
		if (saveCATlet!=true) {
			// The model is cleaned only when every queued CATlet was closed.
			ElectricalSystemDesignModel model = ElectricalSystemDesignModel.getInstance(
				clientID, hostAdress, shellServerElec);
			if (model!=null) {
				model.clean();
			}
		}	

		// Restore the default cursor.
		CommonSupport.hideWaitingCursor();
	}
	
	/**
	 * Initialize the Command.
	 */
	public void initialize() {
	}

    /**
     * Launch the Command
     */
    public void start() {

		// The end event is fired even when nothing was closed.
		closeCATlets();

        // Fire that the command is ended (to be destroyed).
        fireCommandEvent(new CommandEvent(this,this,1));
    }
    
    /**
     * Stop the Command.
     */
    public void stop() {
    }

	/**
     * Method to be called when the command is to be destroyed.
     */
    public void cleanup() {
    }

	/**
     * Suspend the Command.
     */
    public void suspend() {
    }

	/**
     * Resume the Command.
     */
    public void resume() {
    }	
}
