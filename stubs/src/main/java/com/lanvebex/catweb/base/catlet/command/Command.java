/* Stand-in for the portal host: the base class of a command run from a header's button or menu item. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.util.Vector;

/**
 * The host calls setMasterCATlet, initialize, start; the command ends itself with a CommandEvent of
 * type 1, and the host then calls stop and cleanup.
 */
public abstract class Command {

	protected Model[] models;
	protected ViewInterface[] views;

	private ICATlet masterCATlet;
	private final Vector<CommandListener> commandListeners = new Vector<>();

	public Command() {
	}

	public abstract void initialize();

	public abstract void start();

	public abstract void stop();

	public abstract void resume();

	public abstract void cleanup();

	public void suspend() {
	}

	public boolean isValid() {
		return true;
	}

	public boolean isDeletable() {
		return true;
	}

	public void setMasterCATlet(ICATlet catlet) {
		masterCATlet = catlet;
	}

	public ICATlet getMasterCATlet() {
		return masterCATlet;
	}

	public void addCommandListener(CommandListener listener) {
		commandListeners.addElement(listener);
	}

	public void removeCommandListener(CommandListener listener) {
		commandListeners.removeElement(listener);
	}

	/** Tells the listeners now: type 1 to commandUnselected, any other to commandSelected. */
	public void fireCommandEvent(CommandEvent event) {
		for (CommandListener listener : new Vector<>(commandListeners)) {
			if (event.getType() == 1) {
				listener.commandUnselected(event);
			} else {
				listener.commandSelected(event);
			}
		}
	}
}
