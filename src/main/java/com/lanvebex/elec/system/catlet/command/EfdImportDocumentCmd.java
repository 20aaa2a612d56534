/*
 * A context-menu command that inserts one or more chosen .CATProduct files as existing components
 * under the object the menu was opened on. contextualMenuCreationAsked records that object, and
 * only an ElecObject of type "ASMPRODUCT" is kept. isValid and start both require level V5R6, a
 * non-standalone model mode and a recorded target. start opens a remote file chooser dialog, which
 * is built on first use and then reused. filesOpened performs the insertion, while stop, suspend
 * and resume only hide, show or detach the dialog. The status bar text lives in STATUSBAR_MESSAGE
 * and is always hidden with the same string before that field is reassigned.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.system.catlet.command.SystemCommandView.RemoteFileChooser;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public final class EfdImportDocumentCmd extends ElecCxtMenuCmd implements FilesListener {

	private Dimension ScreenSize;
	private CommandDialog dialog;
	private RemoteFileChooser fileChooser;
	// message currently shown in the status bar
	private String STATUSBAR_MESSAGE;
	/**
	 * Holds the Class for java.awt.Frame, resolved through classForName on the first dialog build
	 * and reused after that.
	 */
	static Class frameClass;
	/**
	 * Set only by contextualMenuCreationAsked and null unless the context object was an ASMPRODUCT
	 * ElecObject; filesOpened passes it as the parent of each inserted component.
	 */
	private ElecObject targetObject;
	
	public EfdImportDocumentCmd()
	{
		// Slot 0 is left null by setMasterCATlet and slot 1 receives the master CATlet's model;
		// every model access in this class reads slot 1.
		models = new Model[2];
		this.ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	}
	
	// Command implementation
		public void initialize() {
		CATESDTrace.println("EfdImportDocumentCmd -> initialize", 2);
	}
	
	public void start()
	{
			
		CATESDTrace.println("EfdImportDocumentCmd.start -> begin...", 1);
	
		// When V5R6 is inactive, start only traces: it opens no dialog and fires no command event.
		boolean  isValidV5R6 = CATLevel.getInstance().isActiveLevel("V5R6");
		if (isValidV5R6)
		{		
			ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) (models[1]);
			
			if (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {

				if (targetObject != null) {

						STATUSBAR_MESSAGE = BaseElecLanguage.getMessagesString("Message_OpenSystem_File_StatusBar");
						openFileChooser();
				}
				else {
					// With no valid target, start also only traces, and the command is left
					// without a dialog or a command event.
					CATESDTrace.println("EfdImportDocumentCmd.start: current object not valid", 1); 
				}
			}
			else {
				// Standalone mode is refused with a message, and the command ends at once by
				// firing a CommandEvent with id 1.
				CommonSupport.sendNonAckMessage(2, BaseElecLanguage.getMessagesString("Message_Mode_3"));
				fireCommandEvent(new CommandEvent(this, this, 1));
			}
		}
		else
		{
			CATESDTrace.println("EfdImportDocumentCmd.start: V5R6 is not active", 1); 
		}

	}
	
	/**
	 * The chooser and dialog are created only while dialog is null, that is on first use or after
	 * cleanup; the listener is added on every call and removed again in stop.
	 */
	private void openFileChooser() {
		CATESDTrace.println("->EfdImportDocumentCmd.openFileChooser", 1); 
		
		getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);
		
		if (dialog == null) {

			String loadButton = BaseElecLanguage.getWidgetsString("LoadButton_Title");
			String cancelButton = BaseLanguage.getWidgetsString("Button_Cancel");

			// Construction du fileChooser
			this.fileChooser = new RemoteFileChooser();
			this.fileChooser.setApproveButtonText(loadButton);
			this.fileChooser.setCancelButtonText(cancelButton);
			// Multiple selection is enabled, so filesOpened may receive several files in one
			// event.
			this.fileChooser.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			// Construction du dialog
			Frame frame = (Frame) SwingUtilities.getAncestorOfClass(frameClass == null ? (frameClass = classForName("java.awt.Frame")) : frameClass, (JCATlet) getMasterCATlet());
			// Construction et initialisation du dialog

			dialog = new CommandDialog(frame, STATUSBAR_MESSAGE) {

				// A fixed 450x300 preferred size, which is used below for both the dialog size and
				// its centring.
				public Dimension getPreferredSize() {
					return new Dimension(450, 300);
				}
			};
			dialog.stopCommandOnClose(this);
			dialog.getContentPane().add(fileChooser);

			// Centrage du dialog
			dialog.setSize(dialog.getPreferredSize());
			dialog.validate();
			int width = dialog.getSize().width;
			int height = dialog.getSize().height;
			int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
			int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
			// Centring example: a 450x300 dialog on a 1920x1080 screen is placed at ((1920-450)/2,
			// (1080-300)/2) = (735, 390).
			int width_loc = (screenWidth - width) / 2;
			int height_loc = (screenHeight - height) / 2;
			dialog.setLocation(width_loc, height_loc);

		} // fin de if dialog null

		// on attache cette commande au fileChooser
		this.fileChooser.addFilesListener(this);

		// affichage
		dialog.setVisible(true);
		CATESDTrace.println("EfdImportDocumentCmd.start -> setVisible(true) done", 1); 
		CATESDTrace.println("<-EfdImportDocumentCmd.start", 1); 
	}
	
	
	
	/**
	 * In standalone mode stop does nothing. Otherwise it hides the status text and the dialog and
	 * detaches the listener, but keeps the dialog for reuse.
	 */
	public void stop() {
		CATESDTrace.println("++++++++++++++++++ EfdImportDocumentCmd stop", 1);
		
			ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) (models[1]);
			if (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
				
				
				CATESDTrace.println("hideStatusBarMessage");
				getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
								
				if (dialog != null) {
					dialog.setVisible(false);
				}
	
				if (this.fileChooser != null) {
					this.fileChooser.removeFilesListener(this);
				}
	
			}
		}
	
	public boolean isDeletable() { 
		return false;
	}
		

	/**
	 * Disposing and nulling the dialog and chooser makes the next openFileChooser rebuild them.
	 * models becomes an empty array, so setMasterCATlet must run again before start.
	 */
	public void cleanup() {
		models = new Model[2];
		if (dialog != null) {
			dialog.dispose();
		}
		dialog = null;
		fileChooser = null;
		this.ScreenSize = null;
		this.STATUSBAR_MESSAGE = null;
	}

	/**
	 * suspend and resume toggle the dialog only in ESD_FILE mode, and they dereference dialog, so
	 * they rely on openFileChooser having built it.
	 */
	public void suspend() {
		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) (models[1]);
		if (ElectricalSystemDesignModel.getMode() == ElectricalSystemDesignModel.ESD_FILE) {
			dialog.setVisible(false);
		}
	}

	public void resume() {
		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) (models[1]);
		if (ElectricalSystemDesignModel.getMode() == ElectricalSystemDesignModel.ESD_FILE) {
			dialog.setVisible(true);
		}
	}
	
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		CATESDTrace.println("EfdImportDocumentCmd.setMasterCATlet", 1); 

		models[0] = null;
		models[1] = masterCATlet.getModel();
					
	}
	
	
	
		
	/*****************************************************************
	* ContextualMenuListener:
	****************************************************************/
	// retrieving contextual objects passed in the event
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		
		// Current object initialization
		this.targetObject = null;
	
		// Resetting the target first means a previous menu's object is never kept when the new
		// context object does not qualify.
		Object currentObject = event.getContextualObject();
		
		if (currentObject instanceof ElecObject){
	    	// Put current object in a ElecObject
	    	ElecObject currentElecObject = (ElecObject)currentObject;
			// Check if the object can receive the imported document		
			if ("ASMPRODUCT".equals(currentElecObject.getType())) {
				this.targetObject = currentElecObject;
			}				
		}
	}
	
	public boolean isValid()
	{
		
		boolean  isValidV5R6 = CATLevel.getInstance().isActiveLevel("V5R6");
		if (!isValidV5R6) return false;
		
		ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) (models[1]);
		if ( ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {

			// Mirrors the checks made by start, so the command is offered only when start would
			// open the dialog.
			return (this.targetObject != null);

		}
		return false;
	}
	
	
	
	/*****************************************************************
	* FilesListener:
	****************************************************************/
	/**
	 * Implementation of the FilesListener interface.
	 */
	
	public void filesOpened(FilesEvent event) {
		
		// The file array is read again for each index in the loop below.
		int nbfiles = event.getFiles().length;
		CATESDTrace.println("EfdImportDocumentCmd.filesOpened -> nb of files = " + nbfiles, 1); 
		boolean cmdterminated = false;
		// we don't really handle multiple files in one shot but no side effects at least
		CommonSupport.showWaitingCursor();
		
		for (int ifiles = 0; ifiles < nbfiles; ifiles++) {
		

			String fileName = event.getFiles()[ifiles].getPathName();
			CATESDTrace.println("File opened :" + fileName, 3);
				
			// only .CATProduct documents are imported
			if ( (fileName.regionMatches(fileName.length() - 11, ".CATProduct", 0, 11))) {

				// Set once any file matches; files that do not match are ignored without a
				// message.
				cmdterminated = true;
				// the user has selected a system document
				
				getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
				// The old text is hidden before the field is reassigned, because
				// hideStatusBarMessage takes the same string that was displayed.
				STATUSBAR_MESSAGE = BaseElecLanguage.getMessagesString("Message_LoadingSystem_StatusBar");
				getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);

	         ((ElectricalSystemDesignModel) models[1]).insertExistingComponent(targetObject, fileName );

				getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
				STATUSBAR_MESSAGE = BaseElecLanguage.getMessagesString("Message_SystemLoaded_StatusBar");
				getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);

			} // fin de test sur l'extension

		} // fin de boucle sur les fichiers selectionnes
		
		CommonSupport.hideWaitingCursor();
		
		// If no file matched, the dialog stays open so the user can choose again; otherwise it is
		// hidden and the command ends.
		dialog.setVisible(!cmdterminated);
		
		if (cmdterminated)
			fireCommandEvent(new CommandEvent(this, this, 1));
		
	}
	
	public void filesSelected(FilesEvent event) {
	}
	
	public void filesUnselected(FilesEvent event) {
		// Hides the dialog and ends the command with the same event as a successful import.
		dialog.setVisible(false);
		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	/*****************************************************************
	* utility function:
	****************************************************************/

	// resolves a class by name, used for the Frame lookup of the dialog
	static Class classForName(String className) {
		// The checked ClassNotFoundException is turned into an error so the call can be used
		// inline in the frame lookup expression.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
