/* Stand-in for the portal host: a header that keeps one instance of its command for its whole life. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;

public class PermanentCommandHeader extends CmdHeader {

	/** Created and attached (setMasterCATlet) when the header gets its CATlet; null if that failed. */
	protected Command command;

	public PermanentCommandHeader() {
	}

	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		if (command == null && commandClass != null) {
			try {
				command = createCommand();
				// a command may start invalid (its own isValid() says so from the start)
				if (!command.isValid()) {
					setValid(false);
				}
			} catch (ReflectiveOperationException | RuntimeException e) {
				System.err.println("Cannot create command " + getCommandClassName() + ": " + e);
			}
		}
	}

	public Command getKeptCommand() {
		return command;
	}
}
