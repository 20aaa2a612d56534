/*
 * Closes the electrical document that the latest highlighted item leads to, asking first when that
 * document has unsaved changes. elecObjectStateChanged tracks the document and drives isValid.
 * start closes an unmodified document at once, or posts a Yes/No/Cancel question whose answer
 * arrives in userAnswered. Yes runs an ElecSaveCmd on the same document, and its completion comes
 * back through commandUnselected, which closes the document only if the save left it unmodified.
 * No, Cancel and the save completion each end the command by firing a CommandEvent with id 1.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

public final class ElecCloseSystemCmd extends Command implements QuestionSource, CommandListener, ElecObjectListener {

	// Fields definition:
	//=================
	
	private final String MSG_MODIFIED	= BaseElecLanguage.getMessagesString("Message_Current_System_Modified");
	/**
	 * userAnswered compares the answer with these localized strings using equals, and any answer
	 * other than Yes or No is handled as Cancel.
	 */
	private final String BUTTON_YES		= BaseLanguage.getWidgetsString("Button_Yes");
	private final String BUTTON_NO 		= BaseLanguage.getWidgetsString("Button_No");
	private final String BUTTON_CANCEL	= BaseLanguage.getWidgetsString("Button_Cancel");
	
	
	/**
	 * A fresh save command is created for each Yes answer and cleaned up by cleanup.
	 */
	private ElecSaveCmd save;
	private ElecDocument currentDoc;
	/**
	 * True only while currentDoc holds the ElecDocument reached from the last highlight event;
	 * isValid returns it.
	 */
	private boolean estValide = false; 

	public ElecCloseSystemCmd() {
		models = new Model[1];
	}


	// Command implementation
	public void initialize() {
	}
	
	public void start() {
		CATESDTrace.println("ElecCloseSystemCmd.start -> begin...");
	
		if (currentDoc != null)
		{
			// The command stays running here until userAnswered is called back.
			if (currentDoc.isModified())
			{
				String[] buttons = {BUTTON_YES, BUTTON_NO, BUTTON_CANCEL};
				// open message to ask question
				CommonSupport.sendAckMessage(0, MSG_MODIFIED, buttons, this);
			} else
			{
				closeDocument();
				fireCommandEvent(new CommandEvent(this, this, 1));
			}
		} else 
		{
			// normally we shall never come here because isValid should return false
			CATESDTrace.println("ElecCloseSystemCmd.start -> done (should not have been started)", 1);
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
		
		CATESDTrace.println("ElecCloseSystemCmd.start -> done");
	}
	
	
	public void stop() {
		CATESDTrace.println("ElecCloseSystemCmd.stop ->");
		CATESDTrace.println("ElecCloseSystemCmd.stop -> done");
	}
	
	
	/**
	 * Also cleans up any save command that is still held, and clears the tracked document so
	 * isValid returns false.
	 */
	public void cleanup() {
		models = null;
		currentDoc = null;
		if (save!=null) save.cleanup();
		save = null;
		estValide = false;
	}


	public void suspend() {
	}


	public void resume() {
	}
	
	
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		models[0] = masterCATlet.getModel();		
	}
	
	/*****************************************************************
	 * ElecObjectListener:
	 ****************************************************************/

	public void elecObjectStateChanged(ElecObjectEvent event) {
		// Only user or model highlight events change the tracked document, and the document is
		// kept only when the item's root is an ElecDocument.
		if ((event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER)
				|| (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL)) {
			estValide = false;
			currentDoc = null;
			Object o = null;
			o = CATEfdModelServices.getPathToRootItem(event.getItem());			
			if (o instanceof ElecDocument){
				estValide = true;				
				currentDoc = (ElecDocument)o;
			}
		}
		return;
	}	
	
	public boolean isValid() {
		return estValide;
	}	
	
	public boolean isDeletable() { return false;
	}
	
	/*****************************************************************
	 * QuestionListener:
	 ****************************************************************/
	
	public void userAnswered(String answer) {
		
		if (answer.equals(BUTTON_YES)){
			
			// The save command gets a synthetic highlight of currentDoc so it targets the same
			// document. This command registers as its listener before start so that the save's
			// completion reaches commandUnselected.
			save = new ElecSaveCmd();
			save.setMasterCATlet(getMasterCATlet());
			ElecObjectEvent evt = new ElecObjectEvent(this, currentDoc, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER);
			save.elecObjectStateChanged(evt);
			save.addCommandListener(this);
			save.start();	
			
		} else if (answer.equals(BUTTON_NO)){	
			closeDocument();
			fireCommandEvent(new CommandEvent(this, this, 1));

		} else { // Cancel button
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}
		
	/*****************************************************************
	 * CommandListener:
	 ****************************************************************/

		
	public void commandSelected(CommandEvent event) {

	}

	public void commandUnselected(CommandEvent event) {
		if (event.getCommand() != null){		
			// Stops the command that just finished, which is the save started on Yes.
			event.getCommand().stop();
		}
			
		// If the save left the document modified, it stays open, but the command still ends.
		if (currentDoc != null && ! currentDoc.isModified())
		{
			closeDocument();		
		}
		  
		fireCommandEvent(new CommandEvent(this, this, 1));
	}	
	
	private void closeDocument(){
		if (this.currentDoc != null)
		{			
			// Sets the document as the model's current object, clears it, sets it again, closes
			// it, and finally leaves the model with no current object.
			ElecDocument rootprod = currentDoc;
			((ElectricalSystemDesignModel) models[0]).setCurrentElecObject(rootprod);
			((ElectricalSystemDesignModel) models[0]).setCurrentElecObject(null);
			((ElectricalSystemDesignModel) models[0]).setCurrentElecObject(rootprod);
			//close document
			((ElectricalSystemDesignModel) models[0]).closeDocument(rootprod);
			((ElectricalSystemDesignModel) models[0]).setCurrentElecObject(null);
		
		} else {
			// normally we shall never come here because isValid should return false
			CATESDTrace.println("ElecCloseSystemCmd.start -> done (should not have been started)");
		}
	}
	
	
	
}
