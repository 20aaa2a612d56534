/*
 * Keeps a static set of open CATlets and closes them all in one step when the command starts.
 * Other code registers and unregisters CATlets through addCATlet and removeCATlet. closeCATlets
 * first saves each dirty PersistentCATlet. Then, only if none still reports dirty, it closes every
 * registered CATlet and cleans the electrical design model found by the first CATlet's client ID
 * and server host, together with the configured shell server. start runs this and then fires a
 * command event with code 1.
 */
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

public class ExitCATletCmd extends Command {
	private static final String shellServerElec = ElecConfigurationProperties.getString("ElecAppli.properties", "ServerElec.serverShell");
	
	/**
	 * Shared by all instances; addCATlet ignores null and entries already present by equals, so
	 * each CATlet is held once.
	 */
	private static Vector vectOfCATlets=new Vector(2);

public
static void
addCATlet(ICATlet icatlet) {
	if(icatlet==null) return;
	if(!vectOfCATlets.contains(icatlet)) vectOfCATlets.addElement(icatlet);
}

public
static void
removeCATlet(ICATlet icatlet) {
	if(icatlet==null) return;
	if(vectOfCATlets.contains(icatlet)) vectOfCATlets.removeElement(icatlet);
}

public
static void
closeCATlets() {

	CommonSupport.showWaitingCursor() ;

	// The snapshot array is taken before the empty check; the later loops read it and tobecleaned,
	// not vectOfCATlets itself.
	ICATlet[] tCATlets=new ICATlet[vectOfCATlets.size()];
	
	vectOfCATlets.copyInto(tCATlets) ;
	
	if (vectOfCATlets.size() == 0) {
		CommonSupport.hideWaitingCursor() ;
		return;
	}
	ICATlet firstCATlet = tCATlets[0];
	String clientID = firstCATlet.getClientID();
	String hostName = firstCATlet.getServerHost();
	Vector tobecleaned = new Vector(vectOfCATlets.size());

	// Dirty persistent CATlets are saved first; every CATlet is queued for closing.
	for (int u = 0; u < tCATlets.length; u++) {
		if (tCATlets[u] instanceof PersistentCATlet) {
			if (((PersistentCATlet)tCATlets[u]).isDirty()) {
				((PersistentCATlet)tCATlets[u]).save();
				tobecleaned.addElement(tCATlets[u]);
			} else {
				tobecleaned.addElement(tCATlets[u]);
			}
		} else {
			tobecleaned.addElement(tCATlets[u]);
		}
	}

	// Re-checks dirty state after the saves. If any persistent CATlet is still dirty, nothing is
	// closed or cleaned, but the waiting cursor is still hidden.
	boolean foundDirtyCATlets = false;
	for (int w = 0; w < tCATlets.length && !foundDirtyCATlets; w++) {
		if (tCATlets[w] instanceof PersistentCATlet) {
			if (((PersistentCATlet)tCATlets[w]).isDirty()) foundDirtyCATlets = true;
		}
	}

	if (!foundDirtyCATlets) {
		Enumeration e = tobecleaned.elements();
		while (e.hasMoreElements()) {
			CommonSupport.closeCATlet((ICATlet)e.nextElement());
		}
	}

	if (!foundDirtyCATlets) {
		ElectricalSystemDesignModel designModel = ElectricalSystemDesignModel.getInstance(clientID, hostName, shellServerElec);
		if(designModel != null) {
			designModel.clean();
		}
	}
	CommonSupport.hideWaitingCursor() ;
}

public void initialize()	{
}

public void start()	{
	closeCATlets();
	fireCommandEvent(new CommandEvent(this, this, 1));
}

public void stop() {
}

public void cleanup() {
}

public void suspend() {
}

public void resume() {
}

}
