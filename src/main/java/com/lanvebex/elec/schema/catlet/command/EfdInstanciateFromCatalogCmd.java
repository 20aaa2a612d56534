package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.corba.Catalog;
import com.lanvebex.elec.corba.CatalogReference;
import com.lanvebex.elec.corba.Family;
import com.lanvebex.elec.corba.Keyword;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.command.EfdCatalogBrowserCmd;

import javax.swing.event.ChangeEvent;

/**
 * The <code>EfdInstanciateFromCatalogCmd</code> class presents a catalog browser to the user to instanciate 
 * a document from a catalog reference.
 */
public final class EfdInstanciateFromCatalogCmd extends EfdCatalogBrowserCmd {
    private static final String DOCFROMCATALOG_CMD_TITLE = BaseElecLanguage.getWidgetsString("EfdInstanciateFromCatalog_Command_Title");
    /**
     * Despite its constant-style name, this flag changes on every run: start reads it from
     * configuration and cleanup resets it to true.
     */
    private boolean CLOSE_AFTER_OK = true;
    
    private ElectricalSystemDesignModel worksetModel;
    
    /**
     * <code>EfdInstanciateFromCatalogCmd</code> constructor.
     */
    public EfdInstanciateFromCatalogCmd() {
	currentElecObj = null;
    }

    /**
     * Starts the Command. 
     */
    public void start ( ) {
	// The entry trace shows the value left by the previous run or by cleanup, not the configured
	// one.
	CATESDTrace.println( "->EfdInstanciateFromCatalogCmd.start: CLOSE_AFTER_OK="+CLOSE_AFTER_OK, 1);
	String closeAfterOkValue = ElecConfigurationProperties.getString("ElecAppli.properties", "cmd.instanciateFromCatalog.closeAfterOk");
	// Only the value "false", in any case, turns closing off. A missing key or any other value
	// keeps it on; for example "False" gives false and "no" gives true.
	if(closeAfterOkValue!=null && closeAfterOkValue.equalsIgnoreCase("false")){
		CLOSE_AFTER_OK = false;
	}else{
		CLOSE_AFTER_OK = true;
	}
	super.start();
	CATESDTrace.println("<-EfdInstanciateFromCatalogCmd.start: CLOSE_AFTER_OK="+CLOSE_AFTER_OK, 1);
    }

    /**
     * Gets the graphic title of the Command.
     *
     * @return The command graphic title
     */
    public String getTitle() {
	return DOCFROMCATALOG_CMD_TITLE;
    }

    /**
     * Initializes the "master" CATlet
     *
     * @param theMaster the workset CATlet
     */
    public void setMasterCATlet(ICATlet theMaster) {
	super.setMasterCATlet(theMaster);
	// worksetModel stays null when the master's model is of another type, and then
	// findCatalogReferences never enables OK.
	if (theMaster.getModel() instanceof ElectricalSystemDesignModel) {
	    worksetModel = (ElectricalSystemDesignModel)theMaster.getModel();
	}
    }

    /**
     * Frees the resources allocated by the Command. 
     */
    public void cleanup ( ) {
	super.cleanup();
	worksetModel = null;
	CLOSE_AFTER_OK = true;
    }
    
    /**
     * Gets the list of families of the current catalog; none for a V4 catalog.
     */
    public Family[] getListOfFamilies() {
	Family[] families = null;
	Catalog catalog = EfdCatalogBrowserCmd.catalogModel.getCurrentCatalog();
	// No current catalog gives an empty array, and so does a V4 catalog.
	if (catalog == null)
	    return new Family[0];
	
	if ("V4".equals(catalog.mode)) {
	    families = new Family[0];
	}
	else {
	    // If the server call throws, families stays null, so callers must handle null as well as
	    // an empty array.
	    try {
	    families = EfdCatalogBrowserCmd.catalogModel.getFamiliesFromClass("", false); 
	    }catch(Exception e){CATESDTrace.printStackTrace(e); }
	}
	return families;
    }
    
    /**
     * Creates the contextual menu associated to the Command.
     *
     * @param event The event information
     */
     public void contextualMenuCreationAsked(ContextualMenuEvent event) {
     }
 	 	
 	 /**
     * Called by system when an electrical objects have been selected.
     * 
     * @param event An object containing all informations about the event
     */
     public void elecObjectStateChanged(ElecObjectEvent event) {
         try{
	 // On state 1 or 2 the command is valid only for an ElecObject of type "ASMPRODUCT". Any other
	 // ElecObject is still kept as currentElecObj for an open frame.
	 if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL || event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER) {
	     isValid = false;
	     currentElecObj = null;
	     ElecItem point = event.getItem();
	     if (point instanceof ElecObject) {
	         String stype = ((ElecObject) point).getType();
	         currentElecObj = (ElecObject)point;
	         isValid = ("ASMPRODUCT".equals(stype));
	     }
	     
	     if (myFrame!=null && myFrame.isVisible()) {
	        updateGUIForCurrentObject();
	     }
			 
	 } else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES) {
	     // State change 3 refreshes the open frame only when it concerns the object already shown;
	     // the test is identity, not equals.
	     if (event.getItem() == currentElecObj && myFrame!=null && myFrame.isVisible()) {
	         updateGUIForCurrentObject();
	     }
	 }
         }catch(Exception e){
             CATESDTrace.printStackTrace(e);
         }
     }

    /**
     * Finds the catalog references matching the filter criteria.
     */
    public void findCatalogReferences() {
        CommonSupport.showWaitingCursor();
        
        // Ending the edit in the filter table before reading the filter lets a cell value still
        // being typed take part in the search.
        ChangeEvent ev = new ChangeEvent(tableFilter);
        tableFilter.editingStopped(ev);
        Keyword[] newSearchFilter = dataModelFilter.getFilter();
        CatalogReference[] references = null;
        
        try {
            Family f = (Family)nameToFamily.get(famNameBox.getSelectedItem()); 
            // If the lookup fails, references stays null and is passed to the result table as
            // null.
            references = EfdCatalogBrowserCmd.catalogModel.getParts(f, newSearchFilter, null);
        }catch(Exception e){CATESDTrace.printStackTrace(e); }

        dataModelResult.removeAllRows();
        dataModelResult.fillTableModelWithObjects(references);
        tableResult.clearSelection();
        
        int nbSelected = tableResult.getSelectedRowCount();
        if (nbSelected > 0) {
            if (worksetModel != null) {
                okButton.setEnabled(true);
            }
        } else {
	        okButton.setEnabled(false);
        }
	tableResult.revalidate();

	// Select the first one
	if (tableResult.getRowCount() > 0 ) {
	    // When there are results, the first row is selected by default.
	    tableResult.setRowSelectionInterval(0,0);
	}
        
        CommonSupport.hideWaitingCursor();
    }

    /**
     * called back after approve button pressed
     */
    public boolean approveButtonSelected() {
        CATESDTrace.println("EfdInstanciateFromCatalogCmd.actionPerformed with OK");
  
        CommonSupport.showWaitingCursor();
  
        // CORBA callbacks are suspended while the document is instantiated. They are resubscribed
        // after the catch, so a caught exception does not leave them off.
        worksetModel.unsubscribeToCORBACallbacks();
        boolean instantiate = false;

	try {
	    ElecDocument doc = null;
	    // Step A: get current catalog reference
	    int idxSelected = tableResult.getSelectedRow();
	    CatalogReference refSum = dataModelResult.getCatalogReferenceAtRow(idxSelected);
	    // Step B: get current catalog
	    Catalog catalog = EfdCatalogBrowserCmd.catalogModel.getCurrentCatalog();
	    // Step C : get family
	    Family f = (Family)nameToFamily.get(famNameBox.getSelectedItem());
	    // call server
	    byte[] prepropertyDesignatorUUID = currentElecObj.getUUID();
	    byte[] rootDocUUID = EfdCatalogBrowserCmd.catalogModel.InstanciateDocumentFromCatalog(prepropertyDesignatorUUID,catalog, f, refSum);
	    doc =  worksetModel.getCompleteDocumentFromServer(rootDocUUID, currentElecObj, false);

	    if(doc!=null){
            // The new document starts unmodified, while the document at path[0], the root of the
            // current object, is marked modified.
            doc.setModified(false);
            /* set root of current elecobject as modified */
            ElecObject[] path = currentElecObj.getPathToRootObject();
            ((ElecDocument) path[0]).setModified(true);

            // When closing after OK, the new document becomes the current object; otherwise the
            // current selection is kept.
            if(CLOSE_AFTER_OK){
            	worksetModel.setCurrentElecObject(doc);
            }
	    }

	    // This is reached even when doc is null; only an exception stops the close below.
	    instantiate = true;

        }catch(Exception e){
            CATESDTrace.printStackTrace(e);
            CommonSupport.sendNonAckMessage(1, BaseElecLanguage.getMessagesString("Message_Elec_Server_8"));
        }
        worksetModel.subscribeToCORBACallbacks();
        CommonSupport.hideWaitingCursor();

        if(instantiate && CLOSE_AFTER_OK){
        	closeButton.doClick();
        }
        // Returns false after a failed instantiation.
        return instantiate;
    }
}
