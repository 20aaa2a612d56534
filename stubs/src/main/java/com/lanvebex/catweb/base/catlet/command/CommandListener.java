/* Stand-in for the portal host: told when a command is selected or ends. */
package com.lanvebex.catweb.base.catlet.command;

import java.util.EventListener;

public interface CommandListener extends EventListener {

	void commandSelected(CommandEvent event);

	/** The command has ended (event type 1). */
	void commandUnselected(CommandEvent event);
}
