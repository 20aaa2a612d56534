/*
 * Asks the user which documents to reload from the server and carries out that choice on the
 * design model. start shows a dialog whose radio buttons list the options, offering the
 * current-document option only when the current item lies in a document, and keeps the group in
 * lastCreatedCheckboxGroup. actionPerformed reads the selected label back from that group and
 * refreshes all documents, the not-updated ones or only the current one. stop and cleanup clear
 * the group. userAnswered is a separate path that refreshes everything after a question is
 * answered.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecFolder;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <b>ElecRefreshFromServerCmd</b> refreshes the documents from the server. 
 */
public final class ElecRefreshFromServerCmd extends Command implements QuestionSource, ActionListener {
    
    // Local Definitions
    private String okLabel = BaseLanguage.getWidgetsString("Button_OK");
    private String cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");
    
    private String CMD_REFRESH_Quest = BaseElecLanguage.getMessagesString("Message_Elec_CATlet_2");
    private String CMD_REFRESH_TITLE = BaseElecLanguage.getWidgetsString("Refresh_Command_Title");
    /**
     * The option labels are also the values that actionPerformed matches against, so the trailing
     * spaces here are part of the comparison.
     */
    private String CMD_REFRESH_OPTION_ALL = "All documents            ";
    private String CMD_REFRESH_OPTION_ALL2 = "All not-updated documents";
    private String CMD_REFRESH_OPTION_CURRENT = "Only the current document";

    /**
     * When true, stop, cleanup and suspend dismiss the acknowledgement message before resetting
     * the flag.
     */
    private boolean destroyAckMessage = false;
    /**
     * Group from the dialog most recently shown; actionPerformed reads the selection from it.
     */
    private CheckboxGroup lastCreatedCheckboxGroup = null;

    /**
     * Public empty constructor.
     */
    public ElecRefreshFromServerCmd(){ }
  
    /**
     * Implements the Command <b> initialize </b> method.
     */
  public void initialize() { }
    
    /**
     * Implements the Command <b> start </b> method.
     */
  public void start(){
    CATESDTrace.println("ElecRefreshFromServerCmd.start -> begin...");

    // get the current document
    ElecDocument currentDocument = getCurrentDocument();

    // dialog box
    DialogBox dlgBox = new DialogBox(CommonSupport.getMainFrame(), CMD_REFRESH_TITLE, true);
    dlgBox.setButtonsCombination(0);
          
    // add the listener to the DialogBox
    dlgBox.addButtonActionListener(this);
        
    // Panel
    Panel panel = new Panel();
    // Zero columns lets the grid add columns as needed; the four rows hold the question plus two
    // or three options.
    panel.setLayout(new GridLayout(4,0));
    
    Label question = new Label("What do you want to refresh from server ?");
    
    // Checkbox
    CheckboxGroup sonsGroup = new CheckboxGroup();
    this.lastCreatedCheckboxGroup = sonsGroup;
    // The current-document option is offered and preselected only when the current item has a
    // document as its root; otherwise the not-updated option is the default.
    if (currentDocument != null) {
      Checkbox someChild = new Checkbox(CMD_REFRESH_OPTION_CURRENT, sonsGroup, true);
      Checkbox allChild2 = new Checkbox(CMD_REFRESH_OPTION_ALL2, sonsGroup, false);
      Checkbox allChild = new Checkbox(CMD_REFRESH_OPTION_ALL, sonsGroup, false);
      panel.add(question);
      panel.add(someChild);
      panel.add(allChild2);
      panel.add(allChild);
    } else {
      Checkbox allChild2 = new Checkbox(CMD_REFRESH_OPTION_ALL2, sonsGroup, true);
      Checkbox allChild = new Checkbox(CMD_REFRESH_OPTION_ALL, sonsGroup, false);
      panel.add(question);
      panel.add(allChild2);
      panel.add(allChild);
    }
    
    // add it to the DialogBox
    dlgBox.add(panel);

    dlgBox.setSize(500, 180);
    //center the dialog
    int wDlg =dlgBox.getSize().width;
    int hDlg=dlgBox.getSize().height;
    int wScreen = Toolkit.getDefaultToolkit().getScreenSize().width;
    int hSreen =Toolkit.getDefaultToolkit().getScreenSize().height;
    // Centers the dialog; for example, 500x180 on a 1920x1080 screen lands at (710, 450).
    dlgBox.setLocation(((wScreen-wDlg)/2),((hSreen-hDlg)/2));

    // The user's choice arrives through actionPerformed, which was registered above.
    dlgBox.setVisible(true);
        
      
    CATESDTrace.println("ElecRefreshFromServerCmd.start -> done");
  }
    
    /**
     * Implements the Command <b> stop </b> method.
     */
     public void stop(){
      if (this.destroyAckMessage){
          CommonSupport.destroyAckMessage();
      }
      this.destroyAckMessage = false;
      this.lastCreatedCheckboxGroup = null;
    CATESDTrace.println("ElecRefreshFromServerCmd.stop -> done");
    }
    /**
     * Implements the Command <b> cleanup </b> method.
     */
  public void cleanup(){
          if (this.destroyAckMessage){
              CommonSupport.destroyAckMessage();
          }
          this.destroyAckMessage = false;
      this.lastCreatedCheckboxGroup = null;
    }
    /**
     * Implements the Command <b> suspend </b> method.
     */
    public void suspend(){
          if (this.destroyAckMessage){
              CommonSupport.destroyAckMessage();
          }
          this.destroyAckMessage = false;

    CATESDTrace.println("ElecRefreshFromServerCmd.suspend -> done");
    }
    /**
     * Implements the Command <b> resume </b> method.
     */
    public void resume(){
    this.start();
    CATESDTrace.println("ElecRefreshFromServerCmd.resume -> done");
    }


    /**
     * Walks from the current item up to its root and returns that root only if it is an
     * ElecDocument; returns null when the model instance is missing or the root is not a document.
     */
    private ElecDocument getCurrentDocument() {
      ElectricalSystemDesignModel catlet =
      (ElectricalSystemDesignModel)ElectricalSystemDesignModel.getInstance(null, null, null);
    ElecDocument fatherOfCurrentObject = null;

    if (catlet != null) {
      ElecItem documentOfAddedObject = CATEfdModelServices.getPathToRootItem(catlet.getCurrentElecObject());

      if (documentOfAddedObject instanceof ElecDocument) {
        fatherOfCurrentObject = (ElecDocument)documentOfAddedObject;
      }
    }
      return fatherOfCurrentObject;
    }

    // returns the current object, or the first non-folder ancestor
    // when the current item is a folder
    private ElecObject getCurrentObject() {
    ElecObject fatherOfCurrentObject = null;

      ElecItem currentItem = 
      ElectricalSystemDesignModel.getInstance(null, null, null).getCurrentElecObject();

      if (currentItem instanceof ElecObject) {
        fatherOfCurrentObject = (ElecObject)(currentItem);
    } else if (currentItem instanceof ElecFolder) {
      // get the next item
        ElecItem itemOfAddedObject = ((ElecFolder)(currentItem)).getFather();
      // the next item while it is a folder 
        while (itemOfAddedObject instanceof ElecFolder) {
          itemOfAddedObject = ((ElecFolder)itemOfAddedObject).getFather();
        }
        // Example: with folder A inside folder B inside object O, the loop climbs from A to B to O
        // and O is returned; a chain that ends in anything other than an object gives null.
        if (itemOfAddedObject instanceof ElecObject) {
          fatherOfCurrentObject = (ElecObject)itemOfAddedObject;
        } else {
          fatherOfCurrentObject = null;
        }
      }

      return fatherOfCurrentObject;    
    }

    // this method is called by the DialogBox when
    // the user press "ok" or "cancel" button
    public void actionPerformed(ActionEvent e) {
    // Only the action command "OK" leads to a refresh; any other button just ends the command.
    if ("OK".equals(e.getActionCommand() ) ) {
      // get the current document
      ElecDocument currentDocument = getCurrentDocument();
      // checkbox
      String checkbox_label = null;
      // After stop or cleanup the group is null, the label stays null, and none of the refresh
      // branches match.
      if ( this.lastCreatedCheckboxGroup != null ) {
        checkbox_label = this.lastCreatedCheckboxGroup.getSelectedCheckbox().getLabel();
      }
      ElectricalSystemDesignModel catlet = (ElectricalSystemDesignModel) this.getMasterCATlet().getModel();

      if ( CMD_REFRESH_OPTION_ALL.equals(checkbox_label) ) {
          catlet.refreshFromServer();
      } else if ( CMD_REFRESH_OPTION_ALL2.equals(checkbox_label) ) {
        // Init: Get the current object
        ElecObject fatherOfCurrentObject = getCurrentObject();
      ElecDocument[] list = catlet.getDocumentsList();

      // Updated all not-updated document
      for (int iRef = ((list.length)-1); iRef >= 0; iRef--) {
        // Walks the document list from last to first and reloads only the documents that are not
        // yet refreshed.
        if (!(list[iRef].isRefreshed())) {
          catlet.refreshDocumentFromServer(list[iRef]);
        }
      }
      // The current object was captured before the refresh and is looked up again by UUID
      // afterwards, so the selection is set to the object that the refreshed model holds.
      if (fatherOfCurrentObject != null) {
          ElecObject newObjectOfConcern = catlet.getObjectFromUuid(fatherOfCurrentObject.getUUID());
          catlet.setCurrentElecObject(newObjectOfConcern);
      } else {
          catlet.setCurrentElecObject(null);
      }
      } else if ( CMD_REFRESH_OPTION_CURRENT.equals(checkbox_label) ) {
        // Nothing happens when the current item has no document root; if there is no current
        // object, the refreshed document itself becomes current.
        if (currentDocument != null) {
          // Init: Get the current object
          ElecObject fatherOfCurrentObject = getCurrentObject();
          ElecDocument docOfCurrentObject = catlet.refreshDocumentFromServer(currentDocument);

          if (fatherOfCurrentObject != null) {
            ElecObject newObjectOfConcern = catlet.getObjectFromUuid(fatherOfCurrentObject.getUUID());
            catlet.setCurrentElecObject(newObjectOfConcern);
          } else {
            catlet.setCurrentElecObject(docOfCurrentObject);
          }
        }
      }

        // The command event fires whichever branch ran, including when nothing was refreshed.
        fireCommandEvent(new CommandEvent(this, this, 1));
    } else {
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
    }


    // implements Methods
    /**
     * Implements the <b> userAnswered </b> method.
     */
    public void userAnswered(String answer){
        // Called with the answer to a question: the OK label triggers a full refresh whose
        // exceptions are only traced; either recognized answer ends the command, and any other
        // answer does nothing.
        if (okLabel.equals(answer)) {
          // Do what the question suggests
          try {
            ((ElectricalSystemDesignModel)(this.getMasterCATlet().getModel())).refreshFromServer();
          } catch (Exception pEx) {
                CATESDTrace.println("ElecRefreshFromServerCmd.userAnswered -> exception:");
                CATESDTrace.printStackTrace(pEx);
          }
          fireCommandEvent(new CommandEvent(this, this, 1));
          
        } else if (cancelLabel.equals(answer)) {
          // the user answered cancel
          fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }
} // End class
