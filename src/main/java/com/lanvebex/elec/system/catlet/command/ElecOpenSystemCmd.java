/*
 * Loads an electrical system design from a .CATProduct file into the model that the master CATlet
 * provides. When start runs outside standalone mode, it loads the current "ElecUnloadDocument"
 * object directly by its name; otherwise it shows a file chooser dialog and registers this command
 * as its FilesListener. filesOpened loads each chosen .CATProduct file and ends the command, and
 * filesUnselected ends it without loading. setMasterCATlet must run before start, stop, suspend or
 * resume, because those methods read models[1].
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.system.catlet.command.SystemCommandView.RemoteFileChooser;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public final class ElecOpenSystemCmd extends Command implements FilesListener {

	 private Dimension ScreenSize;	
	 private CommandDialog dialog;
	 private RemoteFileChooser fileChooser; 
	 private String STATUSBAR_MESSAGE;

	public ElecOpenSystemCmd() {
        	// Slot 1 receives the CATlet model in setMasterCATlet, and slot 0 stays null.
        	models = new Model [2];
		ScreenSize = (Toolkit.getDefaultToolkit()).getScreenSize();
	}
	
	public void initialize() {
	 	CATESDTrace.println ("ElecOpenSystemCmd -> initialize");
	}

	public void start() {

		CATESDTrace.println ("ElecOpenSystemCmd.start -> begin...",1);
	
		ElectricalSystemDesignModel ElecModel = (ElectricalSystemDesignModel) models[1];
	
		// In standalone mode, the else branch only reports a message and finishes the command.
		if (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
	
			STATUSBAR_MESSAGE = BaseElecLanguage.getMessagesString("Message_OpenSystem_File_StatusBar");

			ElecItem currentElecObj = ((ElectricalSystemDesignModel) models[1]).getCurrentElecObject();
			// Without braces, this if takes the inner if/else as its body, so the later else pairs
			// with this instanceof test, and any other kind of current object also opens the
			// chooser.
			if (currentElecObj instanceof ElecObject) 
			if ( "ElecUnloadDocument".equals (((ElecObject) currentElecObj).getType()) ) {
				String filename = ((ElecObject) currentElecObj).getName();
				if (filename != null) {
				  CATESDTrace.println ("ElecOpenSystemCmd.start -> open 'unloaded' document", 3);
				  CATESDTrace.println ("  -> filename="+filename, 3);
				  ((ElectricalSystemDesignModel) models[1]).loadFromCATProductFile (filename);
				  // Every path that ends the command fires a CommandEvent with code 1, whether it
				  // loaded, cancelled or refused in standalone mode.
				  fireCommandEvent ( new CommandEvent(this, this, 1) );
				}
				else
				   openFileChooser();
			}
			else
				   openFileChooser();

				   
			else
				   openFileChooser();
			
		}
		else 
		{
		
			CommonSupport.sendNonAckMessage(2,
				BaseElecLanguage.getMessagesString("Message_Mode_3")
			);
			fireCommandEvent ( new CommandEvent(this, this, 1) );
		}



	}


	private void openFileChooser() {
	
	      	CATESDTrace.println ("->ElecOpenSystemCommand.openFileChooser",3);

		// STATUSBAR_MESSAGE was set in start, and stop hides the same string, so it must not
		// change while the chooser is open.
		getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);
		
		// Displays file chooser
		if (dialog==null) {
		
			String APPROVE_TEXT = BaseElecLanguage.getWidgetsString("LoadButton_Title");
			String CANCEL_TEXT  = BaseLanguage.getWidgetsString("Button_Cancel");

			fileChooser = new RemoteFileChooser();
			fileChooser.setApproveButtonText(APPROVE_TEXT);
			fileChooser.setCancelButtonText(CANCEL_TEXT);
			fileChooser.setSelectionMode (JFileChooser.FILES_AND_DIRECTORIES);
			
			// frameClass is looked up once and cached statically, and the dialog is parented to
			// the Frame that contains the master CATlet.
			Frame awtFrame = (Frame) SwingUtilities.getAncestorOfClass ((frameClass==null?(frameClass=classForName("java.awt.Frame")):frameClass), (JCATlet) getMasterCATlet());

			// The dialog and chooser are built only on the first call; later calls reuse them and
			// only refresh and show them.
			dialog = new CommandDialog (awtFrame, STATUSBAR_MESSAGE) {
				public java.awt.Dimension getPreferredSize() {
					return new Dimension (450,300);
				}
			};
			
			dialog.stopCommandOnClose ( this );
			dialog.getContentPane().add (fileChooser);
			dialog.setSize (dialog.getPreferredSize());
			dialog.validate();
			
			// Centers the dialog on the screen
			int w=dialog.getSize().width;
			int h=dialog.getSize().height;
			// For example, on a 1920x1080 screen the 450x300 dialog lands at (735, 390).
			int x=(Toolkit.getDefaultToolkit().getScreenSize().width-w) / 2;
			int y=(Toolkit.getDefaultToolkit().getScreenSize().height-h) / 2;
			
			dialog.setLocation (x, y);
			
		}
		
		
		fileChooser.refreshFilesList();
		// The listener is added on every call and removed in stop.
		fileChooser.addFilesListener (this);
		dialog.setVisible(true);
		CATESDTrace.println ("ElecOpenSystemCommand.start -> setVisible(true) done",3);
	
		CATESDTrace.println ("<-ElecOpenSystemCommand.start",3);
	
	
	}


	public void stop() {
 		CATESDTrace.println ("++++++++++++++++++ ElecOpenSystemCmd stop",3);
		
		getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
			
		 ElectricalSystemDesignModel ElecModel = (ElectricalSystemDesignModel) models[1];
		 if (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
		 	CATESDTrace.println ("hideStatusBarMessage");
			// The dialog and chooser are null if start loaded directly without opening the
			// chooser, hence these checks.
			if (dialog != null) dialog.setVisible(false);
			if (fileChooser != null) fileChooser.removeFilesListener(this);
		}
	}
	
	public boolean isDeletable() {
	  return false;
	}

	public void cleanup() {
	  models = null;
	  dialog = null;
	  fileChooser = null;
	  ScreenSize = null;
	  STATUSBAR_MESSAGE = null;
	}

	public void suspend() { 
	  CATESDTrace.println ("++++++++++++++++++ ElecOpenSystemCmd suspend",1); 
	  ElectricalSystemDesignModel ElecModel = (ElectricalSystemDesignModel) models[1];
	  if (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {			
			// Unlike stop, this assumes the dialog exists, that is, the chooser path was taken.
			dialog.setVisible(false); 
	  }
	}

	public void resume() { 
		CATESDTrace.println ("++++++++++++++++++ ElecOpenSystemCmd resume",1); 
		ElectricalSystemDesignModel ElecModel = (ElectricalSystemDesignModel) models[1];
		if (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {			
			dialog.setVisible(true);
			fileChooser.refreshFilesList(); 
		}
	}

	public void setMasterCATlet(ICATlet catlet) {
	  super.setMasterCATlet(catlet);
	  CATESDTrace.println ("ElecOpenSystemCmd.setMasterCATlet",3);
	  models[0] = null;
	  models[1] = catlet.getModel();
	}


	public boolean isValid() {
		return true;
	}


	public void filesOpened(FilesEvent event) {
		
		int nb = event.getFiles().length;
		boolean keepDialogVisible = true;

		CATESDTrace.println ("ElecOpenSystemCmd.filesOpened -> nb of files = "+nb,3);
		
		CommonSupport.showWaitingCursor();
		// Each .CATProduct file in the event is loaded in order, and other files are ignored.
		for (int i = 0; i < nb; i++) {
			String fileName = event.getFiles()[i].getPathName();
			CATESDTrace.println ("File opened :"+fileName,3);
	
			// This compares the last 11 characters, case-sensitively: "a.CATProduct" (length 12)
			// is compared from offset 1. Names shorter than 11 give a negative offset, so
			// regionMatches returns false.
			if ( fileName.regionMatches(fileName.length()-11, ".CATProduct", 0,11) ) {
					// One matching file is enough to close the dialog and finish the command; if
					// none match, the dialog stays open for another choice.
					keepDialogVisible = false;
		 		getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
                                // The status bar shows a loading message during the load and is
                                // then replaced by a loaded message.
                                STATUSBAR_MESSAGE = BaseElecLanguage.getMessagesString("Message_LoadingSystem_StatusBar");
                                getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);
				
				((ElectricalSystemDesignModel) models[1]).loadFromCATProductFile (fileName);

				getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
				STATUSBAR_MESSAGE = BaseElecLanguage.getMessagesString("Message_SystemLoaded_StatusBar");
				getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);
			}

		}
		CommonSupport.hideWaitingCursor();
		dialog.setVisible (keepDialogVisible);
		if ( !keepDialogVisible ) fireCommandEvent ( new CommandEvent(this, this, 1) );
	}


	public void filesSelected  (FilesEvent event) { }
	/**
	 * Unselecting is handled as a cancel: the dialog is hidden and the command finishes with no
	 * load.
	 */
	public void filesUnselected(FilesEvent event) { 
		dialog.setVisible (false);
		fireCommandEvent ( new CommandEvent(this, this, 1) );

	}


	 static Class frameClass;

	 static Class classForName(String s) {
	 	try {
	 		return Class.forName(s);
	 	} catch(ClassNotFoundException e) {
	 		// The checked exception is turned into an Error, so callers need no try block.
	 		throw new NoClassDefFoundError(e.getMessage());
	 	}
	 }


}
