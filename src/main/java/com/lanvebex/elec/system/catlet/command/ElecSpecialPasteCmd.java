/*
 * Context-menu command that pastes text from the system clipboard into a devices panel.
 * contextualMenuCreationAsked records the right-clicked object and sets the inherited validity
 * flag. start later reads the clipboard as a string, hands it to the recorded panel, and then
 * fires a command event to the master CATlet's view, which setMasterCATlet registered as a
 * listener. contextObj is the state shared between the menu callback and start, so the menu event
 * must come first for anything to be pasted.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.system.catlet.view.BOMView.DevicesPanel;

import java.awt.Label;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class     ElecSpecialPasteCmd
extends          ElecCxtMenuCmd
implements       ClipboardOwner
{
	/**
	 * Obtained once in the constructor and reused for every paste.
	 */
	private Clipboard     clipboard;
	/**
	 * Set only by contextualMenuCreationAsked; while it is null, start pastes nothing.
	 */
	private Object        contextObj = null;

	public ElecSpecialPasteCmd() {
		super();
		// One-slot arrays for the inherited models and views fields.
		models    = new Model[1];
		views     = new ViewInterface[1];
		// The Label is created only to reach the AWT Toolkit, which supplies the system clipboard.
		clipboard = (new Label()).getToolkit().getSystemClipboard();
	}

	@Override
	public void initialize() {
	}

	@Override
	public void start() {
		CATESDTrace.println("ElecSpecialPasteCmd.start -> begin...");

		// A paste happens only when a panel was recorded and the clipboard yielded text; otherwise
		// control falls through to the event.
		if(contextObj != null) {
			String value = getClipboardData();
			if(value != null) {
				//what type of object?
				if(contextObj instanceof DevicesPanel){
					((DevicesPanel)contextObj).specialPasteData(value);
				}
			}
		}
		// Fired in every case, even when nothing was pasted, so the listening view hears that the
		// command ran.
		fireCommandEvent(new CommandEvent(this, this, 1));
		CATESDTrace.println("ElecSpecialPasteCmd.start -> done");
	}

	@Override
	public void stop() {
		CATESDTrace.println("ElecSpecialPasteCmd.stop -> done");
	}

	@Override
	public void cleanup() {
	}

	@Override
	public void suspend() {
		CATESDTrace.println("ElecPasteCmd.suspend -> done");
	}

	@Override
	public void resume() {
		// Resuming runs the whole paste again with the current clipboard contents and the same
		// context object.
		start();
		CATESDTrace.println("ElecPasteCmd.resume -> done");
	}

	@Override
	public void setMasterCATlet(ICATlet tlet) {
		super.setMasterCATlet(tlet);
		// The master's view must implement CommandListener or this cast throws; it is the receiver
		// of the event that start fires.
		addCommandListener((CommandListener)tlet.getView());
	}


	public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
		CATESDTrace.println("ElecPasteCmd.contextualMenuCreationAsked");

		//Verify validity
		if(evt.getContextualObject() instanceof DevicesPanel){
			// Only a DevicesPanel is kept; any other object clears the field so that a stale panel
			// is never pasted into.
			contextObj = evt.getContextualObject();
			isValid    = true;
		} else {
			contextObj = null;
			isValid    = false;
		}
	}

	private String getClipboardData() {
		CATESDTrace.println("DevicesPanel --> getClipboardData");

		// The empty string is never returned as is: a successful read overwrites it, and absent
		// contents return null.
		String         result="";
		Transferable   contents = clipboard.getContents(this);

		if (contents != null) {
			try {
				// The string flavor yields a String; an unsupported flavor or read failure lands
				// in the catch and returns null, so start skips the paste.
				result = (String) contents.getTransferData(DataFlavor.stringFlavor);
			}
			catch(Exception ex) {
				System.err.println("Clipboard  couldn't get contents in format: " + DataFlavor.stringFlavor.getHumanPresentableName());
				return null;
			}
			CATESDTrace.println(result);
			return result;
		}
		// An empty clipboard also gives null.
		return null;
	}

	/**
	 * Required by ClipboardOwner; AWT calls it when another owner replaces the clipboard, and it
	 * only logs.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		CATESDTrace.println("Clipboard contents replaced");
	}
}
