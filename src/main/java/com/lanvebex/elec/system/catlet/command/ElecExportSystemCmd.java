package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.base.util.Filter;
import com.lanvebex.elec.system.catlet.command.SystemCommandView.ElecLocalView;
import com.lanvebex.elec.system.catlet.model.CATCsvExchangeModel;
import com.lanvebex.elec.system.catlet.model.CATElecCheckModel;
import com.lanvebex.elec.system.catlet.model.CATHtmlReportModel;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * The command which allows to save an electrical document (electrical system or capture sheet) in
 * an external format (*.csv or *.html).
 * 
 * @see com.lanvebex.elec.system.catlet.model.CATCsvExchangeModel
 * @see ElecLocalView
 * @see Filter
 * @see FilesListener
 */

public final class ElecExportSystemCmd extends Command
    implements FilesListener, QuestionSource {

  /**
   * Localized message for "Yes" or "Oui" (French).
   */
  private final static String YESLABEL = BaseLanguage.getWidgetsString("Button_Yes");
  /**
   * Localized message for "No" or "Non" (French).
   */
  private final static String NOLABEL = BaseLanguage.getWidgetsString("Button_No");

  /**
   * Localized message for the exportation action.
   */
  private final static String STATUSBAR_MESSAGE =
      BaseElecLanguage.getMessagesString("Message_ExportSystem_StatusBar");

  /**
   * Localized message to describe the command for the browser window and the icon ToolTipText.
   */
  private final static String CMD_EXPORT_TITLE =
      BaseElecLanguage.getWidgetsString("ExportSystem_Command_Title");

  /**
   * Localized message shown when compatibility check report generation failed.
   */
  private final static String MSG_CHKV4_FAILED =
      BaseElecLanguage.getMessagesString("Message_CheckV4_ReportFailed");

  /**
   * Localized message shown when trying to override an existing file.
   */
  private final static String MSG_ASK_OVERRIDE =
      BaseElecLanguage.getMessagesString("Message_OverrideExistingFile");

  /**
   * Get the state of the compatibility check mode for CATIA V4 from configuration file
   * "ElecAppli.properties".
   */
  private final static String CHECKV4 = ElecConfigurationProperties.getString(
    "ElecAppli.properties", "compatibility.CATIAV4.checkOnExport");

  /**
   * The interface which is used to get the file path.
   */
  private static ElecLocalView loadView = null;

  /**
   * The document to export.
   */
  private static ElecDocument theExportedDocument = null;

  /**
   * The destination file name.
   */
  private static String theFileName = null;

  /**
   * The filter used to show/accept CSV files.
   */
  private Filter filterCsv = null;

  /**
   * The filter used to show/accept HTML files
   */
  private Filter filterHtml = null;

  /** 
  * Another filter used to show/accept XML files.
  */
  private Filter filterXml = null;

  /**
   * The filter used to show/accept XML MGC files.
   */
  private Filter filterXmlMentor = null;

  // ***********************************//
  // ** Commands methods implementation **//
  // ***********************************//
  /**
   * Default constructor. Initializes the filters.
   */
  public ElecExportSystemCmd() {

    // There is a single model slot, filled by setMasterCATlet; start reads models[0], so
    // setMasterCATlet must run first.
    models = new Model[1];

    // Create a filter for .csv files
    if (filterCsv == null) {
      String description = BaseElecLanguage.getWidgetsString("FilterCsv_Description");

      // The property holds the extension without a dot; for example "csv" gives the filter ".csv"
      // and the description suffix " (*.csv)".
      String extension = ElecConfigurationProperties.getString("ElecAppli.properties",
        "csv.file.extension");
      extension = "." + extension;

      description += " (*" + extension + ")";
      filterCsv = new Filter(extension, description);
    }

    // Create a filter for .html files
    if (filterHtml == null) {
      // Get localized document type
      String description = BaseElecLanguage.getWidgetsString("FilterHmtl_Description");

      // The count key and the indexed keys .0 to .n-1 define the list; for example, two entries
      // "html" and "htm" give " (*.html; *.htm)". A missing or non-numeric count, or any other
      // failure, falls back to a single ".html" filter.
      try {
        // Get the number of extensions
        int nbExtensions = Integer.valueOf(
          ElecConfigurationProperties.getString("ElecAppli.properties",
            "cmd.report.html.file.nbextensions")).intValue();

        // Get the extension list
        String[] extensionArray = new String[nbExtensions];
        String extensionToFormat = " (";

        for (int i = 0; i < nbExtensions; i++) {
          extensionArray[i] = "." + ElecConfigurationProperties.getString(
            "ElecAppli.properties", "cmd.report.html.file.extension." + i);

          extensionToFormat += "*" + extensionArray[i];

          // A separator is placed between entries only, never after the last one.
          if (i < nbExtensions - 1) {
            extensionToFormat += "; ";
          }
        }

        extensionToFormat += ")";
        description += extensionToFormat;

        filterHtml = new Filter(extensionArray, description);
      } catch (Exception e) {
        CATESDTrace.printStackTrace(e);

        // Set default value and return
        filterHtml = new Filter(".html", description + " (*.html)");
      }
    }

    // Create a filter for .mgc files
    if (filterXmlMentor == null) {
      String description = BaseElecLanguage.getWidgetsString("FilterXmlMgc_Description");

      String extension = ElecConfigurationProperties.getString("ElecAppli.properties",
        "cmd.report.xmlmgc.file.extension");
      extension = "." + extension;

      description += " (*" + extension + ")";
      filterXmlMentor = new Filter(extension, description);
    }
  }

  public void initialize() {
  // Nothing to do
  }

  /**
   * The export command starts. Displays the interface which allows to get the file path and add
   * files listeners.
   */
  public void start() {
    // Cleared first so that a document from an earlier run is never exported. Because the field is
    // static, it is shared by every instance.
    theExportedDocument = null;
    // Retrieves the current electrical design object
    ElecItem currentDocument =
        ((ElectricalSystemDesignModel) (models[0])).getCurrentElecObject();

    // Checks that the current object is a document: system or capture sheet.
    if (currentDocument instanceof ElecDocument) {
      theExportedDocument = (ElecDocument) (currentDocument);
    } else {
      CATESDTrace.println("ElecExportSystemCmd.start -> no current document", 1);
      // With no current document the command ends at once, without showing the view.
      fireCommandEvent(new CommandEvent(this, this, 1));
      return;
    }

    // Instantiate the loadView if needed: ElecLocalView (allows to get a file path)
    if (loadView == null) {
      // Prepare the filters
      Filter[] theFilters = new Filter[] {
          filterHtml, filterCsv};

      // The view is static and built only once, so the filters of the first instance are the ones
      // kept by every later instance. HTML is listed before CSV.
      loadView = new ElecLocalView(1, CMD_EXPORT_TITLE, theFilters);
    }

    // Add the listener of the loadview
    loadView.addFilesListener(this);

    // Sets the status bar message
    getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);

    String exportedDocName = theExportedDocument.getName();
    // The document name is proposed as the default file name.
    loadView.setFileName(exportedDocName);

    loadView.setVisible((JCATlet) (getMasterCATlet()));

    CATESDTrace.println("ElecImportSystemCmd.start -> done", 3);
  }

  /**
   * The export command stops. Hides the status bar message and removes the files listener.
   */
  public void stop() {
    getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);

    if (loadView != null) {
      // Listeners are added in start and resume and removed in stop and suspend; keep these paired
      // to avoid duplicate notifications.
      loadView.removeFilesListener(this);
    }
  }

  /**
   * This method is called when the command is definitely removed.
   */
  public void cleanup() {
  // Nothing to do
  }

  /**
   * The export command is suspended. Removes the files listener.
   */
  public void suspend() {
    if (loadView != null) {
      loadView.removeFilesListener(this);
    }
  }

  /**
   * The export command is resumed. Adds the files listener.
   */
  public void resume() {
    if (loadView != null) {
      loadView.addFilesListener(this);
    }
  }

  /**
   * This method is called when attaching the command to its MasterCATlet.
   * 
   * @param masterCatlet The Master Catlet
   */
  public void setMasterCATlet(ICATlet masterCatlet) {
    super.setMasterCATlet(masterCatlet);

    // Gets the model references...
    models[0] = masterCatlet.getModel();
  }

  /**
   * Always valid.
   * 
   * @see com.lanvebex.catweb.base.catlet.command.Command#isValid()
   */
  public boolean isValid() {
    return true;
  }

  // ******************************************//
  // ** FilesListener and QuestionSource **//
  // ** implementation to manage interactions **//
  // ** with loadView. **//
  // ******************************************//
  /**
   * Sent when a file has been selected and valid the loadView. If the destination file already
   * exists, asks the user whether to override it; otherwise exports the document.
   * 
   * @param event The FilesEvent which wraps the file path.
   * @see ElecLocalView
   */
  public void filesSelected(FilesEvent event) {
    // Only the first selected file is used.
    theFileName = (event.getFiles()[0]).getPathName();

    CATESDTrace.println("File opened :" + theFileName, 3);

    // Check if the destination file already exists
    if (fileExist(theFileName)) {
      // No end event is fired here; the command stays active until userAnswered receives the
      // reply.
      String[] subMsgs = new String[] {
          theFileName};
      CommonSupport.sendAckMessage(0, MessageFormat.format(
        MSG_ASK_OVERRIDE, subMsgs), YESLABEL, NOLABEL, this);
    } else {
      exportDocument(theExportedDocument, theFileName);

      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }

  /**
   * Event sent by the loadView when closing it.
   * 
   * @param event
   */
  public void filesUnselected(FilesEvent event) {
    fireCommandEvent(new CommandEvent(this, this, 1));
  }

  /**
   * Notification sent by the loadView when the file has been successfully opened. Does nothing.
   * 
   * @param event the files event
   */
  public void filesOpened(FilesEvent event) {
  }

  /**
   * Allows to reply to a question sent to the user asking to confirm a write replacing. Redisplay
   * the local view if the answer is no, export the document otherwise.
   * 
   * @param reply the answer entered by the user.
   */
  public void userAnswered(String reply) {
    // Only the localized YES label counts as yes; any other reply shows the view again with the
    // same name. The end event is fired only for yes; otherwise the command stays active.
    if (reply.equals(YESLABEL)) {
      exportDocument(theExportedDocument, theFileName);

      fireCommandEvent(new CommandEvent(this, this, 1));
    } else {
      loadView.setFileName(theFileName);

      loadView.setVisible((JCATlet) (getMasterCATlet()));
    }
  }

  /**
   * Export the electrical <tt>document</tt> in the file <tt>fileName</tt>. The <tt>fileName</tt>
   * extension defines the format used to save the <tt>document</tt>. If the extension is unknown,
   * displays a message.
   * 
   * @param document the document to be saved.
   * @param fileName the destination file path.
   * @return true is the exportation is successful, false otherwise.
   */
  final private boolean exportDocument(ElecDocument document, String fileName) {

    boolean result = false;

    // The format is chosen by filter acceptance, and CSV is tested first. A name accepted by both
    // filters is exported as CSV.
    if (filterCsv.accept(fileName)) {
      // Generate a compatibility report for CATIA V4 if enabled
      if ((CHECKV4 != null) && CHECKV4.equalsIgnoreCase("YES")
          && (document instanceof ElecSystem)) {
        StringBuffer reportAsString = new StringBuffer();
        if (!CATElecCheckModel.checkV4Compatibility((ElecSystem) document,
          reportAsString)) {
          CATElecCheckModel.displayReport(CMD_EXPORT_TITLE, reportAsString.toString());
        }
      }

      // Export the document in .csv format
      CommonSupport.showWaitingCursor();
      try {
        new CATCsvExchangeModel().exportDocuments(fileName, new ElecDocument[] {
            document});
        result = true;
      } catch (Exception e) {
        CATESDTrace.printStackTrace(e);
        CommonSupport.sendNonAckMessage(1,
          "Document '" + fileName + "' not exported (" + e.getMessage() + ")");
      }
      // This is reached even after a caught exception, so the waiting cursor is always hidden.
      CommonSupport.hideWaitingCursor();
    } else
      if (filterHtml.accept(fileName)) {
        CommonSupport.showWaitingCursor();
        try {
          // Export the document in .html format and generates a CSS file if it does not already
          // exist
          CATHtmlReportModel cssModel = new CATHtmlReportModel();
          cssModel.exportDocument(document, fileName);
          // Set once the HTML file is written, so a later failure in the CSS step does not make
          // the export count as failed.
          result = true;

          String path = ElecLocalView.getPath(fileName);

          CATESDTrace.println("ElecExportSystemCmd: path=" + path, 1);

          // No separator is added here, so the CSS file sits in the same directory as the HTML
          // file only if the path already ends with one.
          String cssFile = new String(path + cssModel.getCSSFileName());
          CATESDTrace.println("ElecExportSystemCmd: css file name=" + cssFile,
            1);
          // Generates a CSS file if it does not already exist
          if (!fileExist(cssFile)) {
            // An existing CSS file is never overwritten.
            cssModel.exportDefaultCSS(cssFile);
          } else {
            CATESDTrace.println("ElecExportSystemCmd: css file already exists",
              1);
          }
        } catch (Exception e) {
          CATESDTrace.printStackTrace(e);
          if (!result) {
            CommonSupport.sendNonAckMessage(1,
              "Document '" + fileName + "' not exported (" + e.getMessage() + ")");
          }
        }
        CommonSupport.hideWaitingCursor();
      }
      // Unknown file extension
      else {
        // An unknown extension returns false without writing anything.
        CommonSupport.sendNonAckMessage(1,
          "Document '" + fileName + "' not exported (unknown extension)");
      }
    return result;
  }

  /**
   * Checks if a file already exists.
   * 
   * @param fileName file to be checked.
   * @return true if the file exist, false otherwise.
   */
  private static final boolean fileExist(String fileName) {
    CATESDTrace.println("->ElecExportSystemCmd.fileExist: file name=" + fileName,
      1);
    boolean result = false;
    try {
      // FileReader also throws FileNotFoundException for a directory or an unreadable file, so
      // those count as not existing. An IOException from close keeps the true result.
      FileReader in = new FileReader(fileName);
      result = true;
      in.close();
    } catch (FileNotFoundException fnfe) {
      result = false;
    } catch (IOException ioe) {
    }

    CATESDTrace.println("<-ElecExportSystemCmd.fileExist: return " + result, 1);

    return result;
  }
}
