package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.base.util.Filter;
import com.lanvebex.elec.system.catlet.command.SystemCommandView.ElecLocalView;
import com.lanvebex.elec.system.catlet.model.CATCsvExchangeModel;

import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Command that brings Catia Csv documents to the current system.
 * 
 * @CAA2Level L1
 * @CAA2Usage U1
 * 
 * @see com.lanvebex.catweb.base.catlet.command.Command
 */
public final class ElecImportSystemCmd extends Command implements FilesListener {
   
    /**
     * This is static, so every instance of the command shares one file view. It is built only on
     * the first start, and its filter is fixed at that time.
     */
    private static ElecLocalView loadView = null;
    private static final String STATUSBAR_MESSAGE =
                      BaseElecLanguage.getMessagesString("Message_ImportSystem_StatusBar");

    private static final String FILTER_DESCRIPTION =
            BaseElecLanguage.getWidgetsString("Filter_Description");
    /**
     * The extension comes from configuration with no leading dot, and a dot is added wherever it
     * is used. For example, "csv" becomes ".csv" and "*.csv".
     */
    private static final String FILTER_CSV =
        ElecConfigurationProperties.getString("ElecAppli.properties",
                                              "csv.file.extension");
    private static final String FILTER_CSV_DESCRIPTION =
            BaseElecLanguage.getWidgetsString("FilterCsv_Description");

/**
 * ElecImportSystemCmd constructor comment.
 * 
 * @CAA2Level L1
 * @CAA2Usage U1
 */
public ElecImportSystemCmd() {
	super();
	models = new Model[1];
    views = new ViewInterface[1];
}

//-------------------------------------------------------------------------
// public void initialize()
//-------------------------------------------------------------------------

/**
 * Initialize this Catlet application. This is called before
 * the first call of the start method.
 * 
 * @CAA2Level L1
 * @CAA2Usage U3
 */
public void initialize() {
}

//-------------------------------------------------------------------------
// public void start()
//-------------------------------------------------------------------------

/**
 * Start this Catlet application.
 * 
 * @CAA2Level L1
 * @CAA2Usage U1
 */
public void start() {
	CATESDTrace.println("ElecImportCmd.start -> begin...");

    if (loadView == null) {
        Filter csvFilter = new Filter("."+FILTER_CSV, FILTER_CSV_DESCRIPTION +" (*."+FILTER_CSV+")");
        Filter[] filterArray = new Filter[1];
        filterArray[0] = csvFilter;
        loadView = new ElecLocalView(0, BaseElecLanguage.getWidgetsString(
                                     "ImportSystem_Command_Title"), filterArray);
    }
    // Each start registers this command as a listener; stop and suspend remove it again.
    loadView.addFilesListener(this);
	this.getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);
	loadView.setFileName("*");
	loadView.setVisible((JCATlet)this.getMasterCATlet());
    // The command event fires right after the view is shown, not when files are chosen;
    // filesSelected fires its own event.
    fireCommandEvent(new CommandEvent(this,this,1));

	CATESDTrace.println("ElecImportSystemCmd.start -> done");
}

//-------------------------------------------------------------------------
// public void stop()
//-------------------------------------------------------------------------

/**
 * Stop this Catlet application.
 * 
 * @CAA2Level L1
 * @CAA2Usage U1
 */
public void stop() {
    CATESDTrace.println("ElecImportSystemCmd.stop -> done");
	this.getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
    // loadView is created by start, so stop is valid only after start has run at least once.
    loadView.removeFilesListener(this);

	CATESDTrace.println("ElecImportSystemCmd.stop -> done");
}

//-------------------------------------------------------------------------
// public void cleanup()
//-------------------------------------------------------------------------

/**
 * Clean this Catlet application. This is called only after stop().
 * 
 * @CAA2Level L1
 * @CAA2Usage U3
 */
public void cleanup() {
}

//-------------------------------------------------------------------------
// public void suspend()
//-------------------------------------------------------------------------

/**
 * Tell this Catlet application to suspend.
 * 
 * @CAA2Level L4
 * @CAA2Usage U1
 */
public void suspend() {
    loadView.removeFilesListener(this);
    CATESDTrace.println("ElecImportSystemCmd.suspend -> done");
}

//-------------------------------------------------------------------------
// public void resume()
//-------------------------------------------------------------------------

/**
 * Tell this Catlet application to resume.
 * 
 * @CAA2Level L4
 * @CAA2Usage U3
 */
public void resume() {
    loadView.addFilesListener(this);
	CATESDTrace.println("ElecImportSystemCmd.resume -> done");
}

/**
 * Sets the master CATlet and takes its view and model.
 * 
 * @param aMasterCATlet the CATlet of the ImportSystemCommand
 * 
 * @CAA2Level L1
 * @CAA2Usage U3
 **/
public void setMasterCATlet(
                ICATlet aMasterCATlet) {
    super.setMasterCATlet(aMasterCATlet);
    CATESDTrace.println("ElecImportSystemCmd.setMasterCATlet ->");
    views[0] = aMasterCATlet.getView();
    models[0] = aMasterCATlet.getModel();
    CATESDTrace.println("ElecImportSystemCmd.setMasterCATlet <-");
}

/**
 * Returns the command validity.
 * 
 * @return Always <b>true</b>.
 *
 * @CAA2Level L1
 * @CAA2Usage U3
 */
public boolean isValid() {
	return true;
}

/* (non-Javadoc)
 * @see com.lanvebex.catweb.base.event.FilesListener#filesOpened(com.lanvebex.catweb.base.event.FilesEvent)
 */
public void filesOpened(FilesEvent evt) { }

/* (non-Javadoc)
 * @see com.lanvebex.catweb.base.event.FilesListener#filesSelected(com.lanvebex.catweb.base.event.FilesEvent)
 */
public void filesSelected(FilesEvent evt) {
	Document[] selectedFiles = evt.getFiles();
    Vector selectedFilename = new Vector(selectedFiles.length);
    String filepath;
	// Go through the files selected and retrieve its path
  	for (int i = selectedFiles.length-1; i >=0; i--) {
		filepath = selectedFiles[i].getPathName();
		CATESDTrace.println("File opened :"+ filepath);
        // An entry equal to the bare pattern "*.<ext>" ends the walk. That entry and every file
        // before it in the array are dropped.
        if (filepath.equalsIgnoreCase("*."+FILTER_CSV)) break;
		selectedFilename.addElement(filepath);
	}

	// Convert the vector into a tab
	String[] fileToImport = new String[selectedFilename.size()];
	selectedFilename.copyInto(fileToImport);

	// Now launches the Processing Thread in charge of doing the import
    (new ImportThread(this, fileToImport, 
                      (ElectricalSystemDesignModel)models[0], this)).start();
	fireCommandEvent(new CommandEvent(this,this,1));
}

/* (non-Javadoc)
 * @see com.lanvebex.catweb.base.event.FilesListener#filesUnselected(com.lanvebex.catweb.base.event.FilesEvent)
 */
public void filesUnselected(FilesEvent evt) { }

/**
 * Imports the given files one at a time into the target model, off the thread that delivered the
 * selection.
 */
protected static class ImportThread extends Thread {
    private String[] filenames;
    private ElectricalSystemDesignModel targetModel;
	private Command importCmd;

	private final ElecImportSystemCmd owner;

    public ImportThread(ElecImportSystemCmd cmd, 
						String fileList[], 
						ElectricalSystemDesignModel model, 
						Command aCmd) {
		owner = cmd;
        filenames = fileList;
        targetModel = model;
		importCmd = aCmd;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
		// This walks backward over the list that filesSelected built in reverse, so files are
		// imported in their original selection order.
		for (int i= filenames.length - 1; i >= 0; i--) {
            // Only names ending in a dot plus the configured extension, with matching case, are
            // imported. Other names are skipped without a message.
            if(filenames[i].endsWith("."+FILTER_CSV)) {
				// Show the waiting cursor while importing
				com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

				try {
					// A fresh exchange model is created for each file, and every file is imported
					// into the same target model.
					new CATCsvExchangeModel().importDocuments(filenames[i], targetModel);
				} catch(FileNotFoundException e) {

					CATESDTrace.printStackTrace (e);

					// A missing file is reported by name, and the loop goes on to the next file.
					Object[] args = new Object[1];
					args[0] = filenames[i];
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(
							1, 
							MessageFormat.format(BaseElecLanguage.getMessagesString("Message_Import_System_0"), args));
				} catch (Exception e) {
					
					CATESDTrace.printStackTrace (e);
							
					// Some exceptions carry no message, so fall back to toString and the user
					// still sees the exception type.
					if (e.getMessage() != null) {
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(
							1, 
								e.getMessage());
					} else {
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(
							1, 
								e.toString());
					}
				}
				// The cursor is restored after each file, whether the import succeeded or an
				// exception was reported.
				com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
			}
		}
    }
}
}
