/* Stand-in for the portal host: the non-modal dialog of a command. */
package com.lanvebex.catweb.base.catlet.command;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class CommandDialog extends JDialog {

	private Command commandToStop;

	public CommandDialog(Frame owner, String title) {
		super(owner, title, false);
	}

	/** When the user closes the window: cancelTerminate(), then the command ends (event type 1). */
	public void stopCommandOnClose(Command command) {
		if (commandToStop == null) {
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					cancelTerminate();
					commandToStop.fireCommandEvent(new CommandEvent(commandToStop, commandToStop, 1));
				}
			});
		}
		commandToStop = command;
	}

	/** Called when the user closes the window; nothing by default. */
	public void cancelTerminate() {
	}

	/** Hides the dialog without ending its command. */
	public void closeDialog() {
		setVisible(false);
	}
}
