/* Stand-in for the portal host: a command was selected (type 0) or has ended (type 1). */
package com.lanvebex.catweb.base.catlet.command;

import java.util.EventObject;

public class CommandEvent extends EventObject {

	private final Command command;
	private final int type;

	public CommandEvent(Object source, Command command, int type) {
		super(source);
		this.command = command;
		this.type = type;
	}

	public Command getCommand() {
		return command;
	}

	public int getType() {
		return type;
	}
}
