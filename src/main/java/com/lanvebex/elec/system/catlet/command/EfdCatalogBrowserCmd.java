/*
 * Builds and drives a modal catalog browser in which the user picks a catalog, a family and search
 * criteria, then chooses one catalog part for the current electrical object. start lazily creates
 * the shared catalog model and the dialog, refills the catalog combo and selects the model's
 * current catalog. setCurrentCatalog and updateGUIForCurrentObject then refill the family combo
 * through the subclass's getListOfFamilies and reset both tables' columns for the chosen family.
 * actionPerformed routes each button and combo to its handler: Find runs findCatalogReferences,
 * "..." opens a remote file chooser whose filesOpened callback feeds setCurrentCatalog, and OK and
 * Cancel call approveButtonSelected and cancelButtonSelected. The isCurrentCatalogValid flag is
 * shared by these steps and blocks searching while the selected catalog could not be opened.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecTableSorter;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.corba.Catalog;
import com.lanvebex.elec.corba.CatalogReference;
import com.lanvebex.elec.corba.Family;
import com.lanvebex.elec.corba.Keyword;
import com.lanvebex.elec.system.catlet.command.SystemCommandView.RemoteFileChooser;
import com.lanvebex.elec.system.catlet.model.ElecEqutPartAssocModel;
import com.lanvebex.elec.system.catlet.model.PartTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class EfdCatalogBrowserCmd extends
		com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd
		  implements com.lanvebex.elec.event.ElecObjectListener,  
			  				ActionListener, 
			  				ListSelectionListener,
			  				FilesListener {
    /**
     * Maps three attribute names (the keys) to the labels stored as values; it is static and
     * protected, so it is filled once at class load and readable by subclasses.
     */
    protected static Hashtable V5Att_TO_V4Att = new Hashtable(5);
    static {
        V5Att_TO_V4Att.put("Elec_V4FAMILY","FAMILY");
        V5Att_TO_V4Att.put("Elec_V4LIBRARY","LIBRARY");
        V5Att_TO_V4Att.put("Elec_V4PARTNUM","E/E PART NUMBER");
    }
    /**
     * Used both as the Cancel button text and as its action command.
     */
    static protected final String closeLabel;
    static {
        closeLabel = BaseLanguage.getWidgetsString("Button_Cancel");
    } 

	 	//Titres messages
    static private final String OK_LABEL;
    static {
        OK_LABEL = BaseLanguage.getWidgetsString("Button_OK");
    }
    static private final String SELECT_CATALOG_TITLE;
    static {
        SELECT_CATALOG_TITLE = BaseElecLanguage.getWidgetsString("SelectCatalogFile_DialogBox_Title");
    }
    static private final String NAME_LABEL;
    static {
        NAME_LABEL = BaseElecLanguage.getWidgetsString("Name_Label");
    }
    static private final String DOMAINE_LABEL;
    static {
        DOMAINE_LABEL = BaseElecLanguage.getWidgetsString("Find_Domaine_Label");
    }
	static private final String CATALOGUE_LABEL;
	  static {
	      CATALOGUE_LABEL = BaseElecLanguage.getWidgetsString("Catalogue_Label");
	  }
    static private final String FAMILY_LABEL;
    static {
        FAMILY_LABEL = BaseElecLanguage.getWidgetsString("Family_Label");
    }
    static private final String FIND_CRIT_LABEL;
    static {
        FIND_CRIT_LABEL = BaseElecLanguage.getWidgetsString("Find_Criteria_Type_Label");
    }
    static private final String RESULT_LABEL;
    static {
        RESULT_LABEL = BaseElecLanguage.getWidgetsString("Find_Result_Label");
    }
    static private final String SELECTED_LABEL;
    static {
        SELECTED_LABEL = BaseElecLanguage.getWidgetsString("Selected_Object_Label");
    }
    static private final String FIND_BUTTON;
    static {
        FIND_BUTTON = BaseElecLanguage.getWidgetsString("Button_Find");
    }
 	//Error message for CatalogValidate
    static private final String CATALOG_NOT_VALID;
    static {
        CATALOG_NOT_VALID = BaseElecLanguage.getMessagesString("Message_CatalogNotValid");
    }
    static private final String CATALOG_EXTENSION;
    static {
        // The single extension that the remote file chooser accepts, read from the application
        // properties file.
        CATALOG_EXTENSION = ElecConfigurationProperties.getString("ElecAppli.properties", "CatalogExtension");    
    }
    static private final Dimension ScreenSize;
    static {
        // Read once at class load and used to center the main dialog; the file dialog queries the
        // toolkit again each time instead.
        ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    }
    //Booleen permettant de valider la mise a jour de la famille selectionnee
    private  boolean isCurrentCatalogValid = true;
    	//Objet courant
    protected  ElecObject currentElecObj;
    	//Dimension de la fenetre
    private  Dimension dimFrame;
    {
        // Initial dialog size, which start also uses to center the dialog.
        dimFrame = new Dimension(450,550);
    }
    	//Fenetre du composant
    protected CommandDialog myFrame = null;
    	//Textfield contenant le nom de l'objet selectionne
    protected CATJTextField objNameTxt;
        //ComboBox pour choix du catalogue
    private CATJComboBox catalogsCombo;
    	// Bouton -> pour changement de catalogue -> appel fenetre de select d'un autre catalogue v5
    private CATJButton catV5BrowseButton;
    	//ComboBox pour choix de la family
    protected CATJComboBox famNameBox;
    	//Table de correspondance entre les familles et leurs noms
    protected  Hashtable nameToFamily;
    {
        // Created with each instance; cleanup clears and nulls it, and start recreates it when it
        // rebuilds the dialog.
        if (nameToFamily == null) {
            nameToFamily = new Hashtable();
        }
    }

    	//Table des criteres de recherches
    protected CATJTable tableFilter;
    	//Table du resultat de la recherche
    protected CATJTable tableResult;
    	//Bouton de fermeture
    protected CATJButton closeButton;
    	//Bouton d'approbation
    protected CATJButton okButton;
    	//Bouton de renouvellement de la recherche apres une modification
    private CATJButton findButton;
    	//Modele d'acces aux catalogues
    protected static  ElecEqutPartAssocModel catalogModel;
    	// TableModel contenant les criteres de recherche
    protected PartTableModel dataModelFilter;
    	// TableModel du resultat de la recherche
    protected PartTableModel dataModelResult;
        //Dialog pour le choix d'un catalogue
    protected CommandDialog fileDialog;
        //Composant pour la Browse d'un catalogue v5
    protected RemoteFileChooser fileChooser;	
    
    public EfdCatalogBrowserCmd () {
        super();
    }

    public void initialize() {
    }

    /**
     * Builds the dialog only on the first call (or after cleanup), then on every call refreshes
     * the catalog list, selects the model's current catalog and shows the dialog.
     */
    public void start() {
        CATESDTrace.println("EfdCatalogBrowserCmd.start -> begin",1);
        if (catalogModel==null) {
            CATESDTrace.println("EfdCatalogBrowserCmd.start -> catalogModel == null",1);
            catalogModel = ElecEqutPartAssocModel.getInstance(ElecConfigurationProperties.getString("ElecAppli.properties","ServerElec.serverShell"));			
        }	
        // myFrame doubles as the "GUI already built" marker; resume relies on this to reuse the
        // existing widgets.
        if (myFrame==null) {		
            // Fenetre
            CATESDTrace.println("EfdCatalogBrowserCmd.start -> myFrame == null",1);
            if (nameToFamily == null) {
                nameToFamily = new Hashtable();
            }
            GridBagConstraints c1 = new GridBagConstraints();
            c1.fill = GridBagConstraints.BOTH;
            GridBagLayout gb1 = new GridBagLayout();
            // Finds the Frame that contains the master CATlet so the dialog has an owner; the
            // Frame class object is looked up once and cached in frameClass.
            Frame frame = (Frame) SwingUtilities.getAncestorOfClass(frameClass == null ? (frameClass = classForName("java.awt.Frame"))
                    : frameClass, (JCATlet) getMasterCATlet());
            myFrame = new CommandDialog(frame, getTitle());			
            myFrame.setSize(dimFrame);			
            myFrame.getContentPane().setLayout(new BorderLayout());
            myFrame.stopCommandOnClose(this);			
            CATJPanel panel = new CATJPanel();
            panel.setLayout(gb1);
            myFrame.getContentPane().add(panel);
            CATJPanel panel1 = new CATJPanel();	
            panel1.setLayout(gb1);		
             // JPanel1 contenant le nom de l'objet selectionne
            CATJLabel objNameLabel = new CATJLabel(NAME_LABEL,SwingConstants.LEFT);
            c1.insets = new Insets(2, 5, 2, 5);
            c1.weightx = 0;
            c1.weighty = 0;
            c1.gridx = 0;
            c1.gridy = 0;
            c1.gridwidth = GridBagConstraints.RELATIVE;		
            // GridBagLayout.setConstraints stores a copy, so the same c1 object can be changed and
            // reused for each following component and panel.
            gb1.setConstraints(objNameLabel, c1);						
            panel1.add(objNameLabel);			
                //TextFiedl		
            objNameTxt = new CATJTextField ();
            objNameTxt.setEditable(false);
            // The large right inset keeps the read-only name field narrower than the row.
            c1.insets = new Insets(2, 5, 2, 125);
            c1.weightx = 1;
            c1.weighty = 0;
            c1.gridx = 1;
            c1.gridy = 0;
            c1.gridwidth = GridBagConstraints.REMAINDER;
            gb1.setConstraints(objNameTxt, c1);
            panel1.add(objNameTxt);
            c1.gridx = 0; c1.gridy = 0;
            c1.weightx = 1.0; c1.weighty = 0.0;
            c1.insets = new Insets(2, 5, 2, 5);
            c1.gridwidth = GridBagConstraints.REMAINDER;					
            panel1.setBorder(new TitledBorder(SELECTED_LABEL));
            gb1.setConstraints(panel1, c1);
            panel.add(panel1);
            CATJPanel panel2 = new CATJPanel ();	
            panel2.setBorder(new TitledBorder(DOMAINE_LABEL));
            c1.fill = GridBagConstraints.BOTH;
            panel2.setLayout(gb1);	
                // Label du choix du catalogue 
            CATJLabel catalogueLabel = new CATJLabel(CATALOGUE_LABEL,SwingConstants.LEFT);
            c1.insets = new Insets(2, 5, 2, 5);
            c1.weightx = 0;
            c1.weighty = 0;
            c1.gridx = 0;
            c1.gridy = 0;
            c1.gridwidth = 1;		
            gb1.setConstraints(catalogueLabel, c1);				
            panel2.add(catalogueLabel);
                // ComboBox du choix du catalogue 
            catalogsCombo = new CATJComboBox ();
            // Editable, so a path typed by the user also fires an action event and is passed to
            // setCurrentCatalog.
            catalogsCombo.setEditable(true);
            c1.insets = new Insets(2, 0, 2, 2);
            c1.weightx = 1;
            c1.weighty = 0;
            c1.gridx = 1;
            c1.gridy = 0;
            c1.gridwidth = 1;
            gb1.setConstraints(catalogsCombo, c1);
            // Each combo and button registers this command as listener; actionPerformed tells them
            // apart by event source.
            catalogsCombo.addActionListener(this);			
            panel2.add(catalogsCombo);
                //Bouton Select
            catV5BrowseButton = new CATJButton("...");
            c1.insets = new Insets(2, 0, 2, 5);
            c1.weightx = 0;
            c1.weighty = 0;
            c1.gridx = 2;
            c1.gridy = 0;
            c1.gridwidth = 1;
            gb1.setConstraints(catV5BrowseButton, c1);
            catV5BrowseButton.addActionListener(this);			
            panel2.add(catV5BrowseButton);
            // Label du choix de la famille
            CATJLabel famNameLabel = new CATJLabel(FAMILY_LABEL,SwingConstants.LEFT);
            c1.insets = new Insets(2, 5, 2, 5);
            c1.weightx = 0;
            c1.weighty = 0;
            c1.gridx = 0;
            c1.gridy = 1;
            c1.gridwidth = GridBagConstraints.RELATIVE;	
            gb1.setConstraints(famNameLabel, c1);						
            panel2.add(famNameLabel);			
                // ComboBox du choix de la famille 
            famNameBox = new CATJComboBox ();
            famNameBox.setEditable(false);
            // Like the name field, the right inset keeps the family combo shorter than the full
            // row.
            c1.insets = new Insets(2, 0, 2, 80);
            c1.weightx = 1;
            c1.weighty = 0;
            c1.gridx = 1;
            c1.gridy = 1;
            c1.gridwidth = GridBagConstraints.REMAINDER;   
            gb1.setConstraints(famNameBox, c1);	
            famNameBox.addActionListener(this);
            panel2.add(famNameBox);
                //Affichage nom du choix des criteres de recherche
            CATJLabel findLabel = new CATJLabel(FIND_CRIT_LABEL,SwingConstants.LEFT);
            c1.insets = new Insets(2, 5, 2, 5);
            c1.weightx = 0;
            c1.weighty = 0;
            c1.gridx = 0;
            c1.gridy = 2;
            c1.gridwidth = GridBagConstraints.REMAINDER;		
            gb1.setConstraints(findLabel, c1);
            panel2.add(findLabel);
                //Table des criteres de recherche
            dataModelFilter = new PartTableModel();
            // The filter model is editable and starts with one empty row, where the user types one
            // criterion per column.
            dataModelFilter.setTableEditable(true);
            dataModelFilter.createModel();
            dataModelFilter.addRow();
            tableFilter= new CATJTable (dataModelFilter);
            tableFilter.setRowSelectionAllowed(true);
            tableFilter.setColumnSelectionAllowed(false);
            tableFilter.setCellSelectionEnabled(true);
            // Every column gets a minimum width of 80 and auto resize is turned off, so wide
            // families scroll horizontally instead of squeezing columns.
            for (int i =0; i< tableFilter.getColumnCount();i++) {
                tableFilter.getColumnModel().getColumn(i).setMinWidth(80);
            }
            tableFilter.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tableFilter.getTableHeader().setReorderingAllowed(false);
            tableFilter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            CATJScrollPane scrollFilter = new CATJScrollPane (tableFilter,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollFilter.createHorizontalScrollBar().getSize(); 
            // Gives the filter viewport a minimum height of 35 so its single row stays visible
            // when the dialog is small.
            Dimension dimension = new Dimension(10, 35);
            scrollFilter.getViewport().setMinimumSize(dimension);
            c1.gridx = 0; c1.gridy = 3;
            c1.weightx = 1.0; c1.weighty = 0.0;
            c1.insets = new Insets(5, 5, 5, 5);
            c1.gridwidth = GridBagConstraints.REMAINDER;		
            gb1.setConstraints(scrollFilter, c1);
            panel2.add(scrollFilter);
            c1.gridx = 0; c1.gridy = 1;
            c1.weightx = 1.0; c1.weighty = 0.0;
            c1.insets = new Insets(2, 5, 2, 5);
            c1.gridwidth = GridBagConstraints.REMAINDER;					
            gb1.setConstraints(panel2, c1);
            panel.add(panel2);		

                //Cration dynamique d'un bouton 
            findButton = new CATJButton(FIND_BUTTON);
            findButton.setActionCommand(FIND_BUTTON);
                // list sur le bouton 
            findButton.addActionListener(this);
            c1.gridx = 0; c1.gridy = 3;
            c1.weightx = 0.0; c1.weighty = 0.0;
            c1.insets = new Insets(2, 5, 2, 5);
            c1.gridwidth = GridBagConstraints.REMAINDER;
            c1.anchor = GridBagConstraints.CENTER;
            c1.fill = GridBagConstraints.NONE;
            gb1.setConstraints(findButton, c1);
            panel.add(findButton);
            CATJPanel panel3 = new CATJPanel ();	
            c1.fill = GridBagConstraints.BOTH;
            panel3.setLayout(gb1);
                //Table regroupant le resultat de la recherche datamodelresult;
            dataModelResult = new PartTableModel ();
            // The result table shows the model through a sorter wrapper, so clicks on headers can
            // reorder rows without changing dataModelResult.
            ElecTableSorter sorterWrapper = new ElecTableSorter(dataModelResult); 
            tableResult = new CATJTable (sorterWrapper);
                //Gestion des header
            tableResult.getTableHeader().setReorderingAllowed(false);
            tableResult.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
            dataModelResult.createModel();
            CATJScrollPane scrollResult = new CATJScrollPane (tableResult);
            c1.gridx = 0; c1.gridy = 0;
            // Only the results panel gets vertical weight, so extra dialog height goes to the
            // result table.
            c1.weightx = 1; c1.weighty = 1;
            c1.insets = new Insets(5, 5, 5, 5);
            c1.gridwidth = GridBagConstraints.REMAINDER;		
            gb1.setConstraints(scrollResult, c1);		
            panel3.add(scrollResult);
            panel3.setBorder(new TitledBorder(RESULT_LABEL));
            tableResult.getSelectionModel().addListSelectionListener(this);
            c1.gridx = 0; c1.gridy = 4;
            c1.weightx = 1; c1.weighty = 1;
            c1.insets = new Insets(2, 5, 2, 5);
            c1.gridwidth = GridBagConstraints.REMAINDER;						
            gb1.setConstraints(panel3, c1);
            panel.add(panel3);
            for (int i =0; i< tableResult.getColumnCount();i++) {
                tableResult.getColumnModel().getColumn(i).setMinWidth(80);
            }		
            tableResult.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            Image image = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
            // Waits until the background image is loaded before the bitmap panel is built around
            // it.
            ImageLoader.waitForImage(image);
            CATJBitmapPanel dialogPanel = new CATJBitmapPanel(image);  
            dialogPanel.setScale(true);
            dialogPanel.setBorder(new EtchedBorder ());
            okButton = new CATJButton (OK_LABEL);
            okButton.setActionCommand(OK_LABEL);	
            okButton.addActionListener(this);
            // OK starts disabled and is enabled by valueChanged only while a result row is
            // selected.
            okButton.setEnabled(false);
            dialogPanel.add(okButton);
            closeButton = new CATJButton (closeLabel);
            closeButton.setActionCommand(closeLabel);
            closeButton.addActionListener(this);	
            dialogPanel.add(closeButton);
            c1.gridx = 0; c1.gridy = 5;
            c1.weightx = 1; c1.weighty = 0;
            c1.insets = new Insets(0, 0, 0, 0);
            c1.gridwidth = GridBagConstraints.REMAINDER;			
            gb1.setConstraints(dialogPanel,c1);
            panel.add(dialogPanel);
            // Centers the dialog: with a 1920x1080 screen and the 450x550 size, x = 960 - 225 =
            // 735 and y = 540 - 275 = 265.
            int x = ScreenSize.width/2 - myFrame.getSize().width/2;
            int y = ScreenSize.height/2 - myFrame.getSize().height/2;
            myFrame.setLocation(x,y);			
        } else {
            CATESDTrace.println("EfdCatalogBrowserCmd.start -> myFrame != null",1);
        }
        // The listener is detached while the combo is emptied and refilled, so these changes do
        // not reach actionPerformed and call setCurrentCatalog for each item.
        catalogsCombo.removeActionListener(this);
        try {
            catalogsCombo.removeAllItems(); //Reset du combo
            Catalog[] catalogs = catalogModel.getListOfCatalogs();
            for(int i=0; i<catalogs.length; i++) {
                // A failure while listing catalogs is only traced; the combo keeps whatever items
                // were added before the failure.
                CATESDTrace.println("*****  ->" + catalogs[i].name);
                    catalogsCombo.addItem(catalogs[i].name);
            }
        } catch(Exception e) {
            CATESDTrace.printStackTrace(e);
        }
        catalogsCombo.addActionListener(this);
        // With no current catalog in the model, only the GUI is refreshed; otherwise
        // setCurrentCatalog reselects it and also refreshes the GUI.
        Catalog currentCatalog = catalogModel.getCurrentCatalog();
        if(currentCatalog==null) {
            updateGUIForCurrentObject();
        } else {
            // Set the current catalog and update GUI
            setCurrentCatalog(currentCatalog.name);
        }
        myFrame.setVisible(true);
        myFrame.show();
        // Fires command event id 1 after showing the dialog; cancelButtonSelected fires the same
        // id.
        fireCommandEvent(new com.lanvebex.catweb.base.catlet.command.CommandEvent(this,this,1));    
        CATESDTrace.println("EfdCatalogBrowserCmd.start -> done",1);    
    }

    public void stop() {    
    }

    public boolean isDeletable() {
        return false;
    }

    /**
     * Releases the GUI: detaches every listener this command registered, nulls the widgets and
     * models, disposes both dialogs, and nulls the shared catalog model for every instance.
     */
    public void cleanup() {    
        super.cleanup();
        isCurrentCatalogValid = false;
        currentElecObj = null;
        if (myFrame != null) {
            objNameTxt=null;
            catalogsCombo.removeActionListener(this);
            catalogsCombo=null;
            catV5BrowseButton.removeActionListener(this); 
            catV5BrowseButton = null;
            famNameBox.removeActionListener(this);
            famNameBox=null;
            nameToFamily.clear();
            nameToFamily=null;
            tableFilter=null;
            tableResult.getSelectionModel().removeListSelectionListener(this);
            tableResult.clearSelection();				
            tableResult=null;
            closeButton.removeActionListener(this);
            closeButton=null;
            okButton.removeActionListener(this);
            okButton=null;
            findButton.removeActionListener(this);
            findButton=null;
            catalogModel=null;
            dataModelFilter=null;
            dataModelResult=null;
            if (fileDialog != null) {
                fileDialog.dispose();
            }
            fileDialog = null;
            myFrame.setVisible(false);
            myFrame.dispose();
            myFrame = null;
        }
            // Handled outside the myFrame test because the chooser exists only once
            // openFileChooser has run.
            if(fileChooser != null)
            {
                fileChooser.removeFilesListener
                (this);
                fileChooser = null;
            }
    }

    public void suspend() {
    }

    /**
     * Delegates to start, which reuses the dialog if cleanup has not run and rebuilds it
     * otherwise.
     */
    public void resume() {
            start();
    }

        /**
         * Keeps OK enabled exactly while the result table has a selected row; clearSelection and
         * the first-row selection in findCatalogReferences both pass through here.
         */
        public void valueChanged(ListSelectionEvent e) {
        if (tableResult.getSelectedRowCount()>0) {
            int selectedIndex = tableResult.getSelectedRow ();
            if (selectedIndex>=0) {
                dataModelResult.getCatalogReferenceAtRow(selectedIndex);
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * Makes catName the model's current catalog, shows it as the selected combo item, and
     * refreshes families and tables; on failure it shows a message and leaves the GUI in the
     * invalid state.
     */
    protected void setCurrentCatalog(String catName)
    {
        boolean itemIsInTheList = false;   
        try {
            CATESDTrace.println("EfdCatalogBrowserCmd.setCurrentCatalog "+catName,1);
            // Called first, so an exception here skips the combo update and goes straight to the
            // error path.
            catalogModel.setCurrentCatalog(catName);
            isCurrentCatalogValid = true;
            // The listener is off while items are inserted and selected, so setSelectedItem does
            // not re-enter setCurrentCatalog.
            catalogsCombo.removeActionListener(this);
            // Searches from the last item down and stops at the first match; a name not yet
            // listed, such as a path picked in the file chooser, is inserted at the top.
            for (int i=catalogsCombo.getItemCount()-1; i>=0 && !itemIsInTheList; i--) {
                if ((catalogsCombo.getItemAt(i).toString()).equals(catName)) {
                    itemIsInTheList = true; 
                }
            }
            if (!itemIsInTheList) {
                catalogsCombo.insertItemAt(catName, 0);
            }
            catalogsCombo.setSelectedItem(catName);
            catalogsCombo.addActionListener(this);
            updateGUIForCurrentObject();
        } catch(Exception e) {
            CATESDTrace.printStackTrace(e);
            CATESDTrace.println("EfdCatalogBrowserCmd -> exception while setCurrentCatalog");
			// The catalog name fills placeholder {0} of the "catalog not valid" message.
			Object[] arguments = new Object[1];
			arguments[0] = catName;
            CommonSupport.sendNonAckMessage(1,MessageFormat.format(CATALOG_NOT_VALID, arguments));			
            isCurrentCatalogValid = false;
            updateGUIForCurrentObject();
        }
    }

    /**
     * Refreshes the name field, the family combo and both tables for the catalog selected in the
     * combo, and enables Find only when at least one family is listed.
     */
    protected void updateGUIForCurrentObject() {
        // -1 fits every column (the argument is a column index, not a resize mode)
        tableFilter.sizeColumnsToFit(-1);
        tableResult.sizeColumnsToFit(-1);
        if (currentElecObj!=null) {
            objNameTxt.setText(currentElecObj.getName());
        } else {
            objNameTxt.setText("");
        }	   
        try {
        boolean isV4mode = false;
        // The combo holds plain strings when filled by start or setCurrentCatalog; a Catalog item
        // is read for its name and mode, and only mode "V4" takes the first branch.
        Object selectedValue = catalogsCombo.getSelectedItem();
        Catalog catalog = null;
        if (selectedValue instanceof Catalog)
        {
            catalog = (Catalog) selectedValue;
            isV4mode = "V4".equals(catalog.mode);
        }
        if (isV4mode) {
            catalogModel.setCurrentCatalog(catalog.name); //Indique au modele quel est le catalogue courant.
        } else if (!isCurrentCatalogValid) {
            famNameBox.removeActionListener(this); //Reset de la comboBox
            for (int i=famNameBox.getItemCount();i>0;i--) {
                famNameBox.removeItemAt(i-1);
            }
            famNameBox.addActionListener(this);
            dataModelResult.removeAllRows();
            findButton.setEnabled(false); //Reference au bouton de recherche
            return;
        } else { //Catalogue V5
            // Picks the name from the Catalog item if there is one, otherwise from the item's
            // string; with nothing selected the model is not changed.
            try {
                if (catalog != null)
                    catalogModel.setCurrentCatalog(catalog.name); //Indique au modele quel est le catalogue courant.
                else if (selectedValue != null)
                    catalogModel.setCurrentCatalog(selectedValue.toString());
            } catch (Exception e) {
                // Marks the catalog invalid and calls itself once: the second call takes the
                // invalid branch above, clears the combo and returns, so the recursion is only one
                // level deep.
                isCurrentCatalogValid = false;
                CATESDTrace.printStackTrace(e);
                updateGUIForCurrentObject();
                return;
            }
        }
        // The family combo is emptied with its listener off, so removals do not trigger the family
        // handler in actionPerformed.
        famNameBox.removeActionListener(this); //Reset de la comboBox
        for (int i=famNameBox.getItemCount();i>0;i--) {
            famNameBox.removeItemAt(i-1);
        }
        nameToFamily.clear();
        findButton.setEnabled(false); //Reference au bouton de recherche
        // Families come from the subclass; a null array is handled like an empty one.
        Family[] famArray = getListOfFamilies(); //A definir dans chaque sous classe
        if(famArray != null) {
            for(int i = 0; i<(famArray).length; i++) {
                CATESDTrace.println("*****  ->" + famArray[i].name);
                String name = new String(famArray[i].name);
                // Duplicate names keep the first family: for families named A, B, A the combo
                // shows A and B, and A maps to the first A.
                if(!nameToFamily.containsKey(name)){
                    nameToFamily.put(name, famArray[i]);
                    famNameBox.addItem(name);
                }
            }
        }			
        famNameBox.addActionListener(this);
        // Selecting index 0 happens after the listener is re-added, and the family branch of
        // actionPerformed also updates the headers; the code below then sets them again
        // explicitly.
        if(famNameBox.getItemCount()>0){
            famNameBox.setSelectedIndex(0);
            findButton.setEnabled(true); //Reference au bouton de recherche
                //Mise a jour des tables par rapport a la famille selectionnee
            Family selectedFam = (Family)(nameToFamily.get(famNameBox.getSelectedItem()));
            dataModelFilter.updateColumnHeader(selectedFam, catalogModel);
            dataModelResult.removeAllRows();
            dataModelResult.updateColumnHeader(selectedFam, catalogModel);				
        } else {
            // With no families, both tables have their column headers reset by passing null family
            // and model.
            dataModelResult.removeAllRows();
            dataModelFilter.updateColumnHeader(null, null);
            dataModelResult.updateColumnHeader(null, null);
        }				
        } catch (Exception e) {
            // Any failure in the refresh empties the family combo and disables Find, but leaves
            // the table headers as they were.
            CATESDTrace.printStackTrace(e);
            for (int i=famNameBox.getItemCount();i>0;i--) {
                famNameBox.removeItemAt(i-1);
            }
            findButton.setEnabled(false);
        }
    }

    /**
     * Dispatches on the event source; Find does nothing while the current catalog is invalid.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource()==findButton && isCurrentCatalogValid) {
    	    findCatalogReferences();
        } else if(e.getSource()==okButton) {
            approveButtonSelected();
        }else if(e.getSource()==closeButton) {
            cancelButtonSelected();
        } else if (e.getSource()==catalogsCombo) {
            // Both selecting an item and typing in the editable catalog combo end up here; the
            // selected item is cast to String.
            setCurrentCatalog((String) catalogsCombo.getSelectedItem());
        } else if(e.getSource()==catV5BrowseButton) {
            try {
                CATESDTrace.println("EfdCatalogBrowserCmd CatalogueV5 browser");
                openFileChooser(); // Pour ouverture d'un catalogue v5
           } catch (Exception exc)  {
               CATESDTrace.printStackTrace(exc);
           }
        } else if(e.getSource()==famNameBox) {
            CATESDTrace.println("EfdCatalogBrowserCmd Catalogue");
            try {    
                Object value = famNameBox.getSelectedItem();
                CATESDTrace.println("EfdCatalogBrowserCmd family" + value + "  " + famNameBox.getSelectedIndex());
                if(value != null){
                    Family selectedFam = (Family)(nameToFamily.get(famNameBox.getSelectedItem()));
                    dataModelFilter.updateColumnHeader(selectedFam, catalogModel);
                    dataModelResult.removeAllRows();
                    dataModelResult.updateColumnHeader(selectedFam, catalogModel);				
                } else {
                    dataModelFilter.updateColumnHeader(null, null);
                    dataModelResult.removeAllRows();
                    dataModelResult.updateColumnHeader(null, null);
                }	
            } catch (Exception eFam)  {
                CATESDTrace.println("###### EfdCatalogBrowserCmd.actionPerformed famNameBox:");
                CATESDTrace.printStackTrace(eFam);
            }
        }
    }

    /**
     * Shows a remote file dialog for choosing a catalog file; the dialog and chooser are built on
     * the first call and reused later, and the choice comes back through filesOpened.
     */
    private void openFileChooser() {
        if (fileDialog == null) {
	        String cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");
            fileChooser = new RemoteFileChooser ();
            fileChooser.setApproveButtonText(OK_LABEL);
            fileChooser.setCancelButtonText(cancelLabel);
		    String [] _fileExtension = {CATALOG_EXTENSION};
		    fileChooser.setFileExtensions ( _fileExtension );
            Frame frame = (Frame) SwingUtilities.getAncestorOfClass(frameClass == null ? (frameClass = classForName("java.awt.Frame"))
                                               : frameClass, myFrame);
            // The anonymous subclass fixes the preferred size at 450x300, which is then used as
            // the actual size.
            fileDialog = new CommandDialog(frame,SELECT_CATALOG_TITLE) {
                  public Dimension getPreferredSize() {
                    return new Dimension(450, 300);
                 }
            };
            fileDialog.stopCommandOnClose(this);
            fileDialog.getContentPane().add(fileChooser);
            fileDialog.setSize(fileDialog.getPreferredSize());
            fileDialog.validate();
            int width = fileDialog.getSize().width;
            int height = fileDialog.getSize().height;
            int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
            int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
            // Centers the file dialog: on a 1920x1080 screen, x = (1920 - 450) / 2 = 735 and y =
            // (1080 - 300) / 2 = 390.
            int x = (screenWidth - width)/2;
            int y = (screenHeight - height)/2;
            fileDialog.setLocation(x, y);
    }
        // Registers this command for the open and cancel callbacks.
        fileChooser.addFilesListener(this);
        if (catalogsCombo.getSelectedItem() != null)
        {
           String currentPath = catalogsCombo.getSelectedItem().toString();
           if (currentPath != null){
               String path = currentPath.trim();
               if (!path.equals("")){
                // When the selected catalog entry names an existing remote file, the chooser's
                // root is set to getPath for it, so browsing starts there; blank or unknown
                // entries leave the root unchanged.
                if(fileChooser.remoteFileExist(path))
                    fileChooser.setRootPath(fileChooser.getPath(path));
               }
           }
        }
        fileDialog.setVisible(true);
        // Clears any waiting cursor before the user starts browsing.
        CommonSupport.hideWaitingCursor();
        CATESDTrace.println("<-EfdInstanciateFromCatalogCmd.openFileChooser",3);
        }

    /**
     * Uses the last of the opened files as the new catalog path, hides the file dialog and opens
     * that catalog through setCurrentCatalog.
     */
    public void filesOpened(FilesEvent e) {
        int s = e.getFiles().length;
        String pathName = e.getFiles()[s-1].getPathName();
        fileDialog.setVisible(false);
        setCurrentCatalog(pathName);
    }

    public void filesSelected(FilesEvent e) {
    }

    /**
     * Cancelling the chooser only hides the dialog; the current catalog stays unchanged.
     */
    public void filesUnselected(FilesEvent e) {
        fileDialog.setVisible(false);
    }

    /**
     * Searches the model for parts of the selected family that match the filter row, fills the
     * result table and selects its first row.
     */
    public void findCatalogReferences() {
        CommonSupport.showWaitingCursor();
        javax.swing.event.ChangeEvent ce = new javax.swing.event.ChangeEvent(tableFilter);
        // Stops any cell edit in progress so the value being typed is stored in the filter model
        // before getFilter reads it.
        tableFilter.editingStopped(ce);
        Keyword[] filters = dataModelFilter.getFilter();
        CatalogReference[] parts = null;
        try {
            Family selectedFam = (Family)(nameToFamily.get(famNameBox.getSelectedItem()));
            // The extra search argument depends on the object type: a functional equipment passes
            // its external reference.
            if (ElecDictionary.isSubTypeOf(currentElecObj.getType(), "ElecFnctEqt")) {
                String nominalPart = (String)currentElecObj.getAttributeValue(currentElecObj.getAttributeFromName("Elec_External_Reference"));
                parts = catalogModel.getParts(selectedFam, filters, nominalPart);
            }
            else if (ElecDictionary.isSubTypeOf(currentElecObj.getType(), "ElecFnctCon")) {
                // A connector whose father is exactly of type ElecFnctEqt passes the father's
                // nominal part number and its own id number; other connectors pass their own
                // external reference.
                if ("ElecFnctEqt".equals(currentElecObj.getFatherObject().getType())) {
                    String partNum = (String)currentElecObj.getFatherObject().getAttributeValue(currentElecObj.getFatherObject().getAttributeFromName("Elec_Nominal_Part_Num"));
                    String refDLConnec = (String)currentElecObj.getAttributeValue(currentElecObj.getAttributeFromName("Elec_Id_Number"));
                    parts = catalogModel.getParts(selectedFam, filters, partNum, refDLConnec);
                } else {
                    String nominalPart = (String)currentElecObj.getAttributeValue(currentElecObj.getAttributeFromName("Elec_External_Reference"));
                    parts = catalogModel.getParts(selectedFam, filters, nominalPart);
                }
            } else if (ElecDictionary.isSubTypeOf(currentElecObj.getType(), "ElecSignal")) {
                // Signals pass an empty string, and any other type passes null.
                parts = catalogModel.getParts(selectedFam, filters, "");
            }
            else {
                parts = catalogModel.getParts(selectedFam, filters, null);
            }
        } catch(Exception exc){
            CATESDTrace.printStackTrace(exc);
        }	
        dataModelResult.removeAllRows();
        dataModelResult.fillTableModelWithObjects(parts);
        tableResult.clearSelection();	
        // Selecting row 0 fires valueChanged, which enables OK; with no rows OK stays disabled
        // after clearSelection.
        if (tableResult.getRowCount() > 0) {
            tableResult.setRowSelectionInterval(0,0);
        }	
        tableResult.revalidate();
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Supplies the dialog title; it is read once, when start creates the dialog.
     */
    public abstract String getTitle();	

    /**
     * Called by updateGUIForCurrentObject after the model's current catalog is set; the returned
     * families fill the family combo, and null counts as none.
     */
    public abstract Family[] getListOfFamilies();

    /**
     * Called when OK is pressed; OK is enabled only while a result row is selected.
     */
    public abstract boolean approveButtonSelected();

    /**
     * Fires command event id 1 and hides the dialog without disposing it, so a later start or
     * resume can show it again.
     */
    public boolean cancelButtonSelected() {
        fireCommandEvent(new com.lanvebex.catweb.base.catlet.command.CommandEvent(this,this,1));
        myFrame.setVisible(false);
        return true;
    }
	
    public abstract void contextualMenuCreationAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent e);

    public abstract void elecObjectStateChanged(com.lanvebex.elec.event.ElecObjectEvent evt);	

    // Charge une classe par son nom, comme le fait la JVM pour un litteral de classe
    static Class classForName(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException cnf) {
        throw new NoClassDefFoundError(cnf.getMessage());
      }
    }

    /**
     * Cached Frame class object, loaded on first use through classForName and shared by start and
     * openFileChooser.
     */
    static Class frameClass;
}
