/*
 * Lets the user store the electrical document that is currently highlighted into a chosen catalog,
 * under a chosen family. The dialog, its widgets, the catalog model, the current document and the
 * catalog-validity flag are all static, so every instance shares one dialog. That dialog is built
 * on the first start and released by cleanup. Highlight events record the document and set the
 * inherited isValid flag. Entering or browsing a catalog path loads that catalog into the model
 * and refills the family list, and OK stores the document by its UUID with the selected family and
 * mapping choice before acting as a Close click.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.corba.Catalog;
import com.lanvebex.elec.corba.Family;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.command.SystemCommandView.RemoteFileChooser;
import com.lanvebex.elec.system.catlet.model.ElecEqutPartAssocModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Command to store the current document in a particular catalog
 *
 */
public final class EfdStoreCatalogCmd extends ElecCxtMenuCmd
    implements WindowListener, ElecObjectListener, ActionListener, FilesListener {

    /**
     * Text and action command of the Close button; actionPerformed tells buttons apart by event
     * source identity, so the action command string itself is never compared in this class.
     */
    protected static final String closeLabel = BaseLanguage.getWidgetsString("Button_Cancel");
    private static final String OK_LABEL = BaseLanguage.getWidgetsString("Button_OK");
    private static final String STORECATALOG_CMD_TITLE = BaseElecLanguage.getWidgetsString("EfdStoreCatalog_Cmd_Title");
    private static final String SELECT_CATALOG_TITLE = BaseElecLanguage.getWidgetsString("SelectCatalogFile_DialogBox_Title");
    private static final String DOCPATH_LABEL = BaseElecLanguage.getWidgetsString("EfdStoreCatalog_DocumentPath_Label");
    private static final String DOMAINE_LABEL = BaseElecLanguage.getWidgetsString("EfdStoreCatalog_StoreOption_Label");
    private static final String CATALOGUE_LABEL = BaseElecLanguage.getWidgetsString("Catalogue_Label");
    private static final String FAMILY_LABEL = BaseElecLanguage.getWidgetsString("Family_Label");
    private static final String CATALOG_NOT_VALID = BaseElecLanguage.getMessagesString("Message_CatalogNotValid");
    /**
     * Read from ElecAppli.properties and passed to the file chooser as its only allowed extension.
     */
    private static final String CATALOG_EXTENSION = ElecConfigurationProperties.getString("ElecAppli.properties","CatalogExtension");

    private static final String MAPPING_LABEL = BaseElecLanguage.getWidgetsString("EfdStoreCatalog_MappingCheckbox_Label");

    /**
     * When false, updateGUIForCurrentObject empties the family list and returns without asking the
     * model for families. It is set to false when a new catalog path is entered, when a store or
     * load fails, and by cleanup. Only a successful setCurrentCatalog in the catalog-field branch
     * sets it back to true.
     */
    private static boolean            isCurrentCatalogValid = true   ;
    /**
     * Root document of the last highlighted item, or null if that root is not an ElecDocument;
     * written only by elecObjectStateChanged, shown in docNameTxt and cast to ElecObject by OK to
     * get its UUID.
     */
    private static ElecDocument       currentElecDocument   = null   ;

    /**
     * Initial dialog size; the centering math in start uses the dialog size after this is applied.
     */
    private static Dimension dimFrame   = new Dimension(450,180);
    private static final Dimension ScreenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Null means the widget tree does not exist yet; start builds every widget only while this is
     * null, and cleanup disposes the dialog and sets it back to null.
     */
    private static CommandDialog    myFrame         = null  ;

    private static CATJTextField    docNameTxt      = null  ;
    private static CATJTextField    catV5FileName   = null  ;
    private static CATJButton       catV5BrowseButton     = null  ;
    private static CATJComboBox     famNameBox      = null  ;
    /**
     * Maps each family name shown in famNameBox to its Family object, so OK can turn the selected
     * string back into a Family; cleared and refilled together with the combo box.
     */
    private static Hashtable        nameToFamily    = null;
    private static CATJCheckBox     mappingCheckbox = null  ;
    private static CATJButton       closeButton     = null  ;
    private static CATJButton       okButton        = null  ;

    /**
     * Fetched once by start from the configured server shell; cleanup nulls it so the next start
     * fetches it again.
     */
    private static ElecEqutPartAssocModel catalogModel = null;

    /**
     * Created together with fileChooser on the first browse and reused for later browses until
     * cleanup disposes it.
     */
    private static CommandDialog    fileDialog    = null;
    private static RemoteFileChooser fileChooser  = null;

    /**
     * EfdStoreCatalogCmd constructor
     * The Ok command button must be disabled by default
     */
    public EfdStoreCatalogCmd() {
        super();
        //disabled set the current item isValid flag
        super.isValid = false;
        // Created only when absent, because the map is static and a later instance must not
        // replace the one the shared dialog is using; start also recreates it after cleanup has
        // nulled it.
        if (nameToFamily == null)
            nameToFamily = new Hashtable();
    }

    /**
     * Initialization for this command
     */
    @Override
    public void initialize() {}

    /**
     * Create the dialog box
     */
    @Override
    public void start() {
        // The model is looked up only on the first start after class load or after cleanup, not on
        // every start.
        if (catalogModel == null) {
            String serverShell = ElecConfigurationProperties.getString("ElecAppli.properties","ServerElec.serverShell");
            catalogModel = ElecEqutPartAssocModel.getInstance(serverShell);
        }
        // Later starts skip construction and only refresh the existing widgets below.
        if (myFrame == null) {
            if (nameToFamily == null)
                nameToFamily = new Hashtable();
            // Create the layout
            GridBagConstraints  gbc = new GridBagConstraints();
            // The same constraints object is reused for every widget; GridBagLayout.setConstraints
            // stores a copy, so each widget keeps the values set just before its own call.
            gbc.fill = GridBagConstraints.BOTH;
            GridBagLayout gbl   = new GridBagLayout();

            // Create the dialog box
            Frame theFrame = (Frame) javax.swing.SwingUtilities.getAncestorOfClass(Frame.class,(JCATlet) getMasterCATlet());
            myFrame = new CommandDialog(theFrame, STORECATALOG_CMD_TITLE);
            myFrame.setSize(dimFrame);
            myFrame.getContentPane().setLayout(new BorderLayout());
            myFrame.addWindowListener(this);

            /* 1 - create a line to display the document stored */
            Container cnt = new CATJPanel();
            cnt.setLayout(gbl);
            CATJLabel Lab = new CATJLabel(DOCPATH_LABEL, SwingConstants.LEFT);
            gbc.insets = new Insets(8, 5, 8, 5);
            gbc.weightx = 0.; gbc.weighty = 0.;
            // RELATIVE makes the label the next-to-last cell of the row, and REMAINDER on the text
            // field lets it take the rest of the row.
            gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth=GridBagConstraints.RELATIVE;
            gbl.setConstraints(Lab, gbc);
            cnt.add(Lab);
            docNameTxt = new CATJTextField();
            docNameTxt.setEditable(false);
            gbc.insets = new Insets(8, 0, 8, 0);
            gbc.weightx = 1.; gbc.weighty = 0.;
            gbc.gridx = 1; gbc.gridy = 0; gbc.gridwidth=GridBagConstraints.REMAINDER;
            gbl.setConstraints(docNameTxt, gbc);
            cnt.add(docNameTxt);
            myFrame.getContentPane().add(cnt, BorderLayout.NORTH);

            /* 2 - create the catalog section */
            cnt = new CATJPanel();
            gbc.fill = GridBagConstraints.BOTH;
            cnt.setLayout(gbl);
            Lab = new CATJLabel(CATALOGUE_LABEL, SwingConstants.LEFT);
            gbc.insets = new Insets(2, 5, 2, 5);
            gbc.weightx = 0.; gbc.weighty = 0.;
            gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth=1;
            gbl.setConstraints(Lab, gbc);
            cnt.add(Lab);
            catV5FileName = new CATJTextField();
            gbc.insets = new Insets(2, 0, 2, 0);
            gbc.weightx = 1.; gbc.weighty = 0.;
            gbc.gridx = 1; gbc.gridy = 0; gbc.gridwidth=1;
            gbl.setConstraints(catV5FileName, gbc);
            // Pressing Enter in this field sends an action event to the catV5FileName branch,
            // which loads the typed catalog and refills the family list.
            catV5FileName.addActionListener(this);
            cnt.add(catV5FileName);

            // create the open file button
            catV5BrowseButton = new CATJButton("...");
            gbc.insets = new Insets(2, 0, 2, 5);
            gbc.weightx = 0.; gbc.weighty = 0.;
            gbc.gridx = 2; gbc.gridy = 0; gbc.gridwidth=1;
            gbl.setConstraints(catV5BrowseButton, gbc);
            catV5BrowseButton.addActionListener(this);
            cnt.add(catV5BrowseButton);

            Lab = new CATJLabel(FAMILY_LABEL, SwingConstants.LEFT);
            gbc.insets = new Insets(2, 5, 2, 5);
            gbc.weightx = 0.; gbc.weighty = 0.;
            gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth=GridBagConstraints.RELATIVE;
            gbl.setConstraints(Lab, gbc);
            cnt.add(Lab);
            famNameBox = new CATJComboBox();
            famNameBox.setEditable(false);
            gbc.insets = new Insets(2, 0, 2, 5);
            gbc.weightx = 1.; gbc.weighty = 0.;
            gbc.gridx = 1; gbc.gridy = 1; gbc.gridwidth=GridBagConstraints.REMAINDER;
            gbl.setConstraints(famNameBox, gbc);
            // The handler for this combo box only traces the selection; updateGUIForCurrentObject
            // detaches it while adding items.
            famNameBox.addActionListener(this);
            cnt.add(famNameBox);

            // When checked, families are looked up for the document's class and OK passes true as
            // the doPart argument of the store call; toggling it refills the family list.
            mappingCheckbox = new CATJCheckBox(MAPPING_LABEL);
            mappingCheckbox.setSelected(false);
            gbc.insets = new Insets(2, 5, 2, 5);
            gbc.weightx = 1.; gbc.weighty = 0.;
            gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth=GridBagConstraints.REMAINDER;
            gbl.setConstraints(mappingCheckbox, gbc);
            mappingCheckbox.addActionListener(this);
            cnt.add(mappingCheckbox);

            myFrame.getContentPane().add(cnt, BorderLayout.CENTER);

            // Create a panel for buttons
            Image buttonImage = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
            ImageLoader.waitForImage(buttonImage);
            CATJBitmapPanel buttonPanel = new CATJBitmapPanel(buttonImage);
            buttonPanel.setScale(true);
            buttonPanel.setBorder(new EtchedBorder());
            // the OK button
            okButton = new CATJButton(OK_LABEL);
            okButton.setActionCommand(OK_LABEL);
            okButton.addActionListener(this);
            // updateGUIForCurrentObject enables it only once at least one family is listed.
            okButton.setEnabled(false); // must be disabled until we know

            buttonPanel.add(okButton);
            //  the Close  button
            closeButton = new CATJButton(closeLabel);
            closeButton.setActionCommand(closeLabel);
            closeButton.addActionListener(this);
            buttonPanel.add(closeButton);

            myFrame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

            // Centers the Frame
            int LeftPlace = (ScreenSize.width / 2) - ((myFrame.getSize()).width / 2);
            int TopPlace  = (ScreenSize.height - (myFrame.getSize()).height) / 3;
            myFrame.setLocation(LeftPlace, TopPlace);
        }

        // update the dialog
        Catalog cat = catalogModel.getCurrentCatalog();
        // If the model already holds a current catalog in "V5" mode, its name is put in the field
        // and the field's action is replayed, which reloads that catalog and refills the families.
        // Otherwise the dialog is refreshed from the current flag and document only.
        if ((cat!=null)&&("V5".equals(cat.mode))) {
            catV5FileName.setText(cat.name);
            this.actionPerformed(new ActionEvent(catV5FileName, ActionEvent.ACTION_PERFORMED, catV5FileName.getText()));
        }
        else {
            updateGUIForCurrentObject() ;
        }

        // Show the dialog
        myFrame.setVisible(true);
        myFrame.show();
    }

    /**
     * stop the command
     */
    @Override
    public void stop() {}

    /**
     * force not to delete the command
     */
    public boolean isDeletable() {
        return false;
    }

    /**
     * Clean Up memory before exit the programme
     */
    @Override
    public void cleanup() {
        super.cleanup();
        // These fields are static, so cleanup resets the document and validity flag for every
        // instance, not just this one.
        isCurrentCatalogValid = false;    //Catalog not valid
        currentElecDocument   = null   ;  //No document

        //Clean memory
        if (myFrame != null) {
            // Widgets are released only if the dialog was built; each listener is detached before
            // its reference is dropped.
            docNameTxt = null;
            catV5FileName.removeActionListener(this);
            catV5FileName = null;
            catV5BrowseButton.removeActionListener(this);
            catV5BrowseButton = null;
            famNameBox.removeActionListener(this);
            famNameBox = null;
            nameToFamily.clear();
            nameToFamily = null;
            closeButton.removeActionListener(this);
            closeButton = null;
            okButton.removeActionListener(this);
            okButton = null;
            // Dropping the model forces start to call getInstance again on the next run.
            catalogModel = null;
            if (fileDialog != null) {
                fileDialog.dispose();
            }
            fileDialog = null;

            myFrame.setVisible(false);
            myFrame.dispose();
            myFrame = null;
        }

        // The chooser exists only after a browse; this command was registered on it as a files
        // listener in openFileChooser.
        if (fileChooser != null) {
            fileChooser.removeFilesListener(this);
            fileChooser = null;
        }
    }

    /**
     * Suspend the command
     */
    @Override
    public void suspend() {}

    /**
     * Resume the command and start
     */
    @Override
    public void resume() {
        // start reuses the dialog if it still exists and refreshes it before showing it again.
        start();
    }

    @Override
    public void contextualMenuCreationAsked(ContextualMenuEvent cme) {
        // nothing to do
    }

    /******
     * Updating GUI
     **********************************************/
    /**
     * Update the dialog of this command
     */
    private void updateGUIForCurrentObject(){
        // Put the waiting cursor
        CommonSupport.showWaitingCursor();

        //Display the document name
        if (currentElecDocument != null) {
            // Shows the storage name of the current document, or the literal "none" when no
            // document is recorded.
            docNameTxt.setText(currentElecDocument.getStorageName());
        } else  {
            docNameTxt.setText("none");
        }
        // look for the families from the catalog model
        try
        {
            // With an invalid catalog, only the list is emptied before the early return; okButton
            // and nameToFamily keep their state.
            if (!isCurrentCatalogValid) {
                // remove all items from family list one by one,
                // with the action listener detached
                famNameBox.removeActionListener(this);
                // Items are removed from the last index down to index 0 while the listener is
                // detached, so the removals do not run the famNameBox branch of actionPerformed.
                int numfam = famNameBox.getItemCount();
                while (numfam>0) {
                    famNameBox.removeItemAt(numfam-1);
                    numfam--;
                    }
                famNameBox.addActionListener(this);
                CommonSupport.hideWaitingCursor();
                return;
            }

            // check if the catalog is valid
            {
                try {
                    // A failure clears the flag, disables OK and empties the family list through
                    // the outer handler.
                    catalogModel.setCurrentCatalog(catV5FileName.getText());
                } catch (Exception e) {
                    isCurrentCatalogValid = false;
                    CATESDTrace.printStackTrace(e);
                    okButton.setEnabled(false);
                    // Rethrown so the outer handler at the end of this method empties the family
                    // list as well.
                    throw e;
                }
            }

            // remove all items from family list one by one,
            // with the action listener detached
            famNameBox.removeActionListener(this);
            int numFam = famNameBox.getItemCount();
            while (numFam>0) {
                famNameBox.removeItemAt(numFam-1);
                numFam--;
            }
            // Cleared together with the combo box so that names from a previous catalog cannot map
            // to stale Family objects.
            nameToFamily.clear();
            famNameBox.addActionListener(this);
            // The listener is added back and then removed again at once, so it stays detached
            // while families are added below.
            famNameBox.removeActionListener(this);
            Family [] fams = null;
            try {
                 // When checked, families are requested for the document's type only if the
                 // document is an ElecObject; otherwise fams stays null and the list stays empty.
                 if (mappingCheckbox.isSelected()) {
                    if (currentElecDocument instanceof ElecObject) {
                        ElecObject eo = (ElecObject)currentElecDocument;
                        fams = catalogModel.getFamiliesFromClass(eo.getType(), false);
                    }
                }
                else {
                    // get only no mapped families
                    fams = catalogModel.getFamiliesFromClass("",false);
                }
            } catch(Exception exc) {
                // A lookup failure is only traced; fams stays null, the list stays empty and OK
                // ends up disabled.
                CATESDTrace.printStackTrace(exc);
                CATESDTrace.println("EfdStoreCatalogCmd.updateGUIForCurrentObject: cannot get families", 1);
            }
            if (fams != null) {
                for (int i=0;i<fams.length;i++) {
                    CATESDTrace.println("EfdStoreCatalogCmd.updateGUIForCurrentObject ->"+fams[i].name);
                    // work on a copy of the family name
                    String famName = new String(fams[i].name);
                    // Duplicate names keep the first Family and appear once. For example, families
                    // named A, B, A give the entries A, B, with A mapped to the first Family.
                    if (!nameToFamily.containsKey(famName)) {
                        nameToFamily.put(famName, fams[i]);
                        famNameBox.addItem(famName);
                    }
                }
            }
            // The listener is reattached before the first item is selected, so that selection can
            // reach the famNameBox branch, which only traces it.
            famNameBox.addActionListener(this);

            // The first family is preselected, so OK never starts with an empty selection while
            // enabled.
            if (famNameBox.getItemCount() >= 1 ) {
                famNameBox.setSelectedIndex(0);
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        } catch (Exception e) {
            // Catches the rethrown catalog failure and any other error, then empties the family
            // list from the last index down. The listener is still attached here.
            CATESDTrace.printStackTrace(e);                  //Trace the error message
            // remove all items from family list one by one
            int numfam = famNameBox.getItemCount();
            while (numfam>0) {
                famNameBox.removeItemAt(numfam-1);
                numfam--;
            }
        }

        // Remove the waiting cursor
        CommonSupport.hideWaitingCursor();
    }

    /**************
     *  Command listener methods
     **********************************************/
    /**
     * ElecObjectEvent handling
     */
    public void elecObjectStateChanged(ElecObjectEvent eoe) {
        try {
            // Only highlight events, from the model or the user, and attribute changes on the
            // current document are handled; all other state changes are ignored.
            if (eoe.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL ||
                eoe.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER   ) {

                ElecItem doc = null;
                ElecItem selectedItem = eoe.getItem();
                ElecItem rootItem = null;

                // The document is the root of the selected item, found by walking up to the top of
                // its path; it is kept only if that root is an ElecDocument.
                if (selectedItem != null)
                    rootItem = CATEfdModelServices.getPathToRootItem(selectedItem) ;

                if (rootItem instanceof ElecDocument)
                    doc = (ElecDocument)rootItem;

                //Check the selection validity
                // is it a document or a connector?
                if (doc instanceof ElecDocument)  {
                    currentElecDocument = (ElecDocument)doc;
                    // A document with changes that are not yet saved makes the command invalid.
                    super.isValid = !currentElecDocument.isModified();
                } else  {
                    currentElecDocument = null;
                    super.isValid = false;
                }

                // When the "V5R7" level is active, a document whose storage name contains
                // "_DB_PRC_" also makes the command invalid, whatever its modified state.
                if (CATLevel.getInstance().isActiveLevel("V5R7"))
                {
                    ElecItem selectedDocument = CATEfdModelServices.getPathToRootItem(selectedItem);
                    if (selectedDocument instanceof ElecDocument)
                    {
                       ElecDocument eleDoc = (ElecDocument)selectedDocument;
                       if (eleDoc.getStorageName().indexOf("_DB_PRC_") >= 0)
                       {
                           super.isValid = false;
                       }
                    }
                }

                // The dialog is refreshed only if it exists and is showing; otherwise the next
                // start refreshes it.
                if ((myFrame != null)&&(myFrame.isVisible()))
                {
                    updateGUIForCurrentObject();
                }
            }
            else if (eoe.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES && eoe.getItem() == currentElecDocument) {
                // Reached only for an attribute change on the current document itself (same
                // reference), so validity follows that document's modified flag.
                if (currentElecDocument != null)
                    super.isValid = !currentElecDocument.isModified();
                if ((myFrame != null)&&(myFrame.isVisible())) {
                    updateGUIForCurrentObject();
                }
            }

        } catch (Exception e) {
            // Any failure is traced and swallowed, so the event source never sees an exception
            // from this listener.
            CATESDTrace.printStackTrace(e);
            return;
        }
    }

    /*------ Action listener methods ------*/
    /**
     * Treat the different buttons
     */
    public void actionPerformed(ActionEvent evt) {
        // Branches compare the event source by identity against the shared static widgets.
        if (evt.getSource() == okButton)  {
            CATESDTrace.println("EfdStoreCatalogCmd.actionPerformed with OK");
            CommonSupport.showWaitingCursor();
            try {
                catalogModel.setCurrentCatalog(catV5FileName.getText());
                Catalog currentCat = catalogModel.getCurrentCatalog();
                // A null current document makes this cast and call throw, and the handler below
                // reports it with the invalid-catalog message.
                byte id[] = ((ElecObject)currentElecDocument).getUUID();
                // Looks up the Family by the selected display name; an empty selection gives null
                // here.
                Family currentFam = (Family)nameToFamily.get(famNameBox.getSelectedItem());
                boolean doPart = mappingCheckbox.isSelected();
                // The mapping checkbox decides whether parts are also processed (the doPart
                // argument).
                catalogModel.StoreDocumentInCatalog(currentCat,id,currentFam,doPart);
            }
            catch (Exception e) {
                // trace the error message
                CATESDTrace.printStackTrace(e);
                Object[] args = {catV5FileName.getText()};
                String msg = MessageFormat.format(CATALOG_NOT_VALID, args);
                CommonSupport.sendNonAckMessage(1, msg);
                CATESDTrace.println("EfdStoreCatalogCmd -> "+msg,1);
                // Any failure in the steps above is reported with CATALOG_NOT_VALID, formatted
                // with the catalog path. The flag is then cleared and the dialog refreshed, which
                // empties the family list.
                isCurrentCatalogValid = false;
                updateGUIForCurrentObject();
            }

            CommonSupport.hideWaitingCursor();
            // Success and failure both end by clicking Close, which fires the command event and
            // hides the dialog.
            closeButton.doClick(); // click on the close button

        }
        else if (evt.getSource() == mappingCheckbox) {
            updateGUIForCurrentObject();
        }
        else if (evt.getSource() == closeButton)  {
            // Fires the same CommandEvent (code 1) as windowClosing; the dialog is only hidden,
            // not disposed, so the next start reuses it.
            fireCommandEvent(new CommandEvent(this, this, 1));
            myFrame.setVisible(false);
        }
        else if  (evt.getSource() == catV5FileName)  {
            try {
                // get current catalog name
                String oldName = catV5FileName.getText();
                CATESDTrace.println("EfdStoreCatalogCmd.actionPerformed: with catV5FileName "+oldName);
                // The flag is cleared and the dialog refreshed first, so the old family list is
                // emptied before the new path is loaded.
                isCurrentCatalogValid = false;
                updateGUIForCurrentObject();
                // put the waiting cursor if change the file
                CommonSupport.showWaitingCursor();
                // This load decides validity. The second refresh then calls setCurrentCatalog
                // again with the same path before it reads the families.
                catalogModel.setCurrentCatalog(catV5FileName.getText());
                isCurrentCatalogValid = true;
                CommonSupport.hideWaitingCursor();
                updateGUIForCurrentObject();
            }
            catch (Exception e) {
                // On failure the cursor is restored, the invalid-catalog message is sent with the
                // path, and the list is emptied through the cleared flag.
                CommonSupport.hideWaitingCursor();
                // trace the error message
                CATESDTrace.printStackTrace(e);
                CATESDTrace.println("EfdStoreCatalogCmd -> exception while setCurrentCatalog V5 file name");
                // Display a message for a bad catalog
                Object[] args = {catV5FileName.getText()};
                String msg = MessageFormat.format(CATALOG_NOT_VALID, args);
                CommonSupport.sendNonAckMessage(1, msg);
                CATESDTrace.println("EfdStoreCatalogCmd -> "+msg,1);
                isCurrentCatalogValid = false;
                updateGUIForCurrentObject();
            }
        }
        // open file chooser when push "..." button
        else if  (evt.getSource() == catV5BrowseButton) {
            try {
                CATESDTrace.println("EfdStoreCatalogCmd.actionPerformed: open file browser "+catV5FileName.getText());
                // Failures while building or showing the chooser are only traced.
                this.openFileChooser();
            } catch (Exception e) {
                CATESDTrace.printStackTrace(e);
            }
            CATESDTrace.println("EfdStoreCatalogCmd.actionPerformed: done with file browser");
        } else if (evt.getSource() == famNameBox) {
            // get the selected element
            CATESDTrace.println("EfdStoreCatalogCmd.actoinPerformed: with famNameBox");
            try {
                // Only traces the selection; OK reads the selected item itself, through
                // nameToFamily.
                Object o = famNameBox.getSelectedItem();
                CATESDTrace.println("EfdStoreCatalogCmd family "+o+"  "+famNameBox.getSelectedIndex());
            } catch (Exception e){
                CATESDTrace.println("###### EfdStoreCatalogCmd Catalogue Family: exception="+e.toString());
                CATESDTrace.printStackTrace(e);
            } // end of try
            CATESDTrace.println("EfdStoreCatalogCmd.actionPerformed: done with famNameBox");
        } // end if
    } // end of actionPerformed

    /*------ Window listener methods ------*/
    public void  windowClosed(WindowEvent we) {}

    public void windowClosing(WindowEvent we) {
        // Closing the window fires the same event as the Close button, but does not hide the
        // dialog itself.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void windowActivated(WindowEvent we) {}
    public void windowDeactivated(WindowEvent we) {}
    public void windowDeiconified(WindowEvent we) {}
    public void windowIconified(WindowEvent we) {}
    public void windowOpened(WindowEvent we) {}

    /**
     * Opens file chooser dialog to get the name of the V5 catalog.
     */
    private void openFileChooser() {
        // The chooser and its dialog are built once and kept in static fields for later browses.
        if (fileDialog == null) {
            String label = BaseLanguage.getWidgetsString("Button_Cancel");

            fileChooser = new RemoteFileChooser();
            fileChooser.setApproveButtonText(OK_LABEL);
            fileChooser.setCancelButtonText(label);
            String []fileExtensions = {CATALOG_EXTENSION};
            fileChooser.setFileExtensions(fileExtensions);

            // The owner frame is looked up from the store dialog, so the chooser dialog belongs to
            // the same frame.
            Frame theFrame = (Frame) javax.swing.SwingUtilities.getAncestorOfClass(Frame.class, myFrame);
            fileDialog = new CommandDialog(theFrame, SELECT_CATALOG_TITLE) {
                // Cancelling the dialog cancels the chooser's pending file selection.
                public void cancelTerminate(){
                    fileChooser.cancelFilesSelection();
                }
            };
            fileDialog.stopCommandOnClose(this);
            fileDialog.getContentPane().add(fileChooser);
            fileDialog.setSize(fileDialog.getPreferredSize());
            fileDialog.validate();

            // Puts the dialog in the middle of the screen
            int width = fileDialog.getSize().width;
            int height = fileDialog.getSize().height;
            int screen_width = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
            int screen_height = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height;
            // Worked example with a 1920x1080 screen and a 600x400 dialog: X = 660 and Y = 340.
            // The chooser is fully centered, unlike the store dialog, which sits one third of the
            // way down.
            int X = (screen_width - width)/2;
            int Y = (screen_height - height)/2;
            fileDialog.setLocation(X, Y);
        }

        // Registers this command for filesOpened and filesUnselected before the dialog is shown.
        fileChooser.addFilesListener(this);

        // Positions the root path of file chooser over the path of the list control if it corresponds to an existing directory
        if (catV5FileName != null) {
            // The chooser's root moves to the typed path only when that path is non-blank after
            // trimming and exists on the remote side.
            String path = catV5FileName.getText();
            if (path != null) {
                path = path.trim();
                if (!path.equals("")) {
                    if (fileChooser.remoteFileExist(path)) {
                        String rootPath = fileChooser.getPath(path);
                        fileChooser.setRootPath(rootPath);
                    }
                }
            }
        }
        fileDialog.setVisible(true);
        CATESDTrace.println("<-EfdStoreCatalogCmd.openFileChooser",3);
    }

    /**
    * Start method when this listener receives FilesEvent of type FILES_OPENED.
    */
    public void filesOpened(FilesEvent evt) {
        // One catalog selected if it comes from multiple dialog
        int max = evt.getFiles().length;

        // Constructs a full path path of the file
        String nameCatalog = evt.getFiles()[max-1].getPathName();

        // When several files are opened, the last entry of the array is used; for example, with
        // three files the one at index 2 is used.
        fileDialog.setVisible(false);
        catV5FileName.setText(nameCatalog);
        // Replays the field's action event, so a chosen file is loaded exactly as if its path had
        // been typed and Enter pressed.
        actionPerformed(new ActionEvent(catV5FileName, ActionEvent.ACTION_PERFORMED, catV5FileName.getText()));
    }

    // Nothing to do.
    public void filesSelected(FilesEvent evt) {}

    /**
     * Unselecting files only hides the chooser dialog; the catalog field keeps its current text.
     */
    public void filesUnselected(FilesEvent evt) {
        fileDialog.setVisible(false);
    }

} // end of class
