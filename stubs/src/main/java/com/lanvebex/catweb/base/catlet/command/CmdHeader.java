/* Stand-in for the portal host: the header of a command, behind its toolbar button and menu item. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The host creates it with its no-arg constructor, then calls setCommandClassName and
 * setMasterCATlet. Its valid and visible states drive its button; cleanup comes when the CATlet
 * closes.
 */
public class CmdHeader {

	protected Class commandClass;

	private String commandClassName;
	private ICATlet masterCATlet;
	private boolean valid = true;
	private boolean visible = true;
	private boolean selected;
	private ChangeListener changeListener;

	public CmdHeader() {
	}

	/** Loads the command class; an unknown name leaves commandClass null. */
	public void setCommandClassName(String className) {
		commandClassName = className;
		try {
			commandClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			System.err.println("No command class " + className);
		}
	}

	public String getCommandClassName() {
		return commandClassName;
	}

	public Class getCommandClass() {
		return commandClass;
	}

	public void setMasterCATlet(ICATlet catlet) {
		masterCATlet = catlet;
	}

	public ICATlet getMasterCATlet() {
		return masterCATlet;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
		changed();
	}

	public boolean isValid() {
		return valid;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		changed();
	}

	public boolean isVisible() {
		return visible;
	}

	/** Whether this header's command is the one running in its workshop. */
	public boolean isSelected() {
		return selected;
	}

	/** Starts this header's command as a click on its button would. */
	public void startCommand() {
		if (masterCATlet instanceof JCATlet && ((JCATlet) masterCATlet).getDisplayedWorkshop() != null) {
			((JCATlet) masterCATlet).getDisplayedWorkshop().run(this);
		}
	}

	public void cleanup() {
	}

	/** Host side: the running state, set by the workshop. */
	public void setSelected(boolean selected) {
		this.selected = selected;
		changed();
	}

	/** Host side: the one listener (the button) told when valid, visible or selected change. */
	public void setChangeListener(ChangeListener listener) {
		changeListener = listener;
	}

	/** Host side: the command instance this header keeps for its whole life; none here. */
	public Command getKeptCommand() {
		return null;
	}

	/** Host side: a new instance of the command, attached to the master CATlet. */
	public Command createCommand() throws ReflectiveOperationException {
		Command command = (Command) commandClass.getDeclaredConstructor().newInstance();
		command.setMasterCATlet(masterCATlet);
		return command;
	}

	private void changed() {
		if (changeListener != null) {
			changeListener.stateChanged(new ChangeEvent(this));
		}
	}
}
