/*
 * Shows a dialog that asks for a document name and a document type, then has the model create an
 * electrical document of that type. The constructor reads candidate type names from configuration;
 * start() keeps those whose dictionary usage passes a threshold, builds the frame and preselects
 * the type chosen last time, which is held in a static field shared by every instance. The OK and
 * Cancel buttons, the Enter key in the name field and closing the window all end up in
 * actionPerformed. A cancel or a successful OK disposes the dialog, hides the status bar message
 * and fires a CommandEvent. setMasterCATlet must run before OK is pressed, because it supplies the
 * model that creates the document.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJFrame;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecGroupObject;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.swing.ElecListCellRenderer;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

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
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Command which creates an empty Electrical system design document.
 * Documents types come from configuration file.
 * Default is : ElecSystem, ASMPRODUCT
 */
public final class ElecCreateSystemCmd extends Command
        implements ActionListener, WindowListener {

    /**
     * Type names offered in the combo, in configuration order; set once by the constructor and
     * read by each start().
     */
    private String [] rootDocumentTypes; 
    
    /**
     * Screen size taken when the command is built; start() centres the dialog with a fresh Toolkit
     * query instead.
     */
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // useful components
    private CATJFrame dialogFrame;
    /**
     * Button and label texts are looked up by key once per instance, when the fields are
     * initialised.
     */
    private String okLabel = BaseLanguage.getWidgetsString("Button_OK");
    private String cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");

    private String CMD_TITLE = BaseElecLanguage.getWidgetsString("CreateSystem_Command_Title");
    private String SYSTEM_NAME_LBL = BaseElecLanguage.getWidgetsString("DocumentName_Label");
    private String DOCUMENT_TYPE_LBL = BaseElecLanguage.getWidgetsString("DocumentType_Label");
    
    // UI stuff
    private CATJButton cancel;
    /**
     * Compared by identity in actionPerformed to tell which component fired.
     */
    private CATJButton ok;

    // System name
    private CATJLabel systemNameLbl;
    /**
     * Enter in this field fires an action that actionPerformed turns into a click on OK.
     */
    private CATJTextField systemNameText;
    
    // System document type
    private CATJLabel documentTypeLbl;    
    private CATJComboBox documentTypeCombo;
    /**
     * Static, so the choice outlives this instance and preselects the combo for the next command;
     * -1 means nothing chosen yet.
     */
    private static int lastSelectedComboIndex = -1;

    /** status bar message */
    private String STATUSBAR_MESSAGE = BaseElecLanguage
            .getMessagesString("Message_CreateSystem_StatusBar");

    /**
     * Constructor
     */
    public ElecCreateSystemCmd() {
        // One-slot arrays; setMasterCATlet fills them with the master's model and view.
        models = new Model[1];
        views = new ViewInterface[1];
        
        try {
        	// The count key gives N, and the keys cmd.newdocument.type.0 to type.N-1 give the
        	// names; with a count of 3, three keys are read.
        	int nbTypes = Integer.valueOf(ElecConfigurationProperties.getString(
                "ElecAppli.properties", 
                "cmd.newdocument.nbtypes")).intValue();
        	// A count of zero gives an empty array with no exception, so the combo starts empty
        	// and no type is preselected.
        	rootDocumentTypes = new String[nbTypes];
    		for (int ii=0; ii<nbTypes; ii++) {
                rootDocumentTypes[ii] = ElecConfigurationProperties.getString(
                         "ElecAppli.properties", 
                         "cmd.newdocument.type."+ii);    	    	
	    	}
        } catch (Exception e) {
        	// Any failure, whether a missing or unparsable count, a negative count or a failed
        	// read of a type key, throws away what was read and uses the two built-in types
        	// instead.
        	CATESDTrace.printStackTrace(e);
        	rootDocumentTypes = new String[2];
    		rootDocumentTypes[0] = "ElecSystem";
            rootDocumentTypes[1] = "ASMPRODUCT";

        	// Traces the fallback list so the types actually offered can be checked in the log.
        	CATESDTrace.println("ElecCreateSystemCmd: gona use following types: " );
    		for (int ii=0; ii<rootDocumentTypes.length; ii++) {
            	CATESDTrace.println("    " + rootDocumentTypes[ii]);
    		}
        }
    }

    /**
     * Anything that needs to occur before a command starts should be done in
     * initialize.
     */
    public void initialize() {
        CATESDTrace.println("ElecCreateSystemCmd -> initialize");
    }

    /**
     * called after initialize()
     */
    public void start() {
        CATESDTrace.println("ElecCreateSystemCmd.start -> begin...");

        // Hidden again by stop(), by cancel, or by a successful OK.
        getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);

        Frame parentFrame = (Frame)
                SwingUtilities.getAncestorOfClass(Frame.class,
                        (JCATlet)getMasterCATlet());
        // A new frame is built on every start(), so a resume after suspend shows a fresh dialog
        // and not the disposed one.
        dialogFrame = new CATJFrame(CMD_TITLE);            
        dialogFrame.setResizable(true);
        dialogFrame.addWindowListener(this);
        dialogFrame.getContentPane().setLayout(new BorderLayout());
        CATJPanel mainPanel = new CATJPanel();
        // Grid bag layout definition
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        mainPanel.setLayout(gridbag);
        
        // The trailing spaces leave a gap between the label and the field to its right.
        systemNameLbl = new CATJLabel(SYSTEM_NAME_LBL+"  ");
        // Label constraints
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        // RELATIVE puts the label just before the last cell of its row; the field that follows,
        // with REMAINDER, ends the row, giving one label-and-field pair per row.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(systemNameLbl, constraints);
        mainPanel.add(systemNameLbl);
	
        systemNameText = new CATJTextField("", 30);
        // System name text constraints
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(systemNameText, constraints);
        systemNameText.addActionListener(this);
        mainPanel.add(systemNameText);

        Vector documentTypes = new Vector(rootDocumentTypes.length);
        ElecDicObjectType dicType = null;
        for (int ii=0; ii<rootDocumentTypes.length; ii++) {
        	// Keep only the dictionary types without a positive usage
            dicType = ElecDictionary.getDicObjectTypeFromName(rootDocumentTypes[ii]);
            if (dicType.getUsage() <= ElecDicObjectType.CREATE) {
            	documentTypes.addElement(dicType);
            }
    	}
	    // The Vector is copied into a typed array so the combo holds ElecDicObjectType items and
	    // actionPerformed can cast the selection back.
	    ElecDicObjectType[] typesArray = new ElecDicObjectType[documentTypes.size()];
	    documentTypes.copyInto(typesArray);
        // Document type Combo
        documentTypeCombo = new CATJComboBox(typesArray);
        documentTypeCombo.setRenderer(new ElecListCellRenderer());
        
        // Use last one if any
        // Static variable in memory to remember chosen type for next commands usage
        if ( (lastSelectedComboIndex >= 0) &&
        	 (lastSelectedComboIndex < documentTypeCombo.getItemCount()) ) {
            documentTypeCombo.setSelectedIndex(lastSelectedComboIndex);
        } else if (typesArray.length > 0) {
        	// use first one by default
            documentTypeCombo.setSelectedItem(typesArray[0]);
            lastSelectedComboIndex = documentTypeCombo.getSelectedIndex();
        }

        documentTypeLbl = new CATJLabel(DOCUMENT_TYPE_LBL+"  ");
        // Label constraints
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(documentTypeLbl, constraints);
        mainPanel.add(documentTypeLbl);
        
        // The constraints object is shared and this inset is never reset, so it applies to the
        // combo, the last component given constraints, adding 3 pixels above it.
        constraints.insets = new Insets(3,0,0,0);
        // Document type combo constraints
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(documentTypeCombo, constraints);
        mainPanel.add(documentTypeCombo);

        dialogFrame.getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // Waiting for the image makes it fully loaded before the scaled panel first paints it.
        Image backgroundImage =
                ImageLoader.loadImagefromClassRoot(
                        "Resources/DialogBackground.jpg");
        ImageLoader.waitForImage(backgroundImage);
        CATJBitmapPanel buttonPane = new CATJBitmapPanel(backgroundImage);
        buttonPane.setScale(true);
        buttonPane.setBorder(new EtchedBorder());
        ok = new CATJButton(okLabel);
        cancel = new CATJButton(cancelLabel);
        ok.addActionListener(this);
        cancel.addActionListener(this);
        // force the two button to have the same size 
        ok.setSize(cancel.getSize());
        buttonPane.add(ok);
        buttonPane.add(cancel);

        dialogFrame.getContentPane().add(
                buttonPane, BorderLayout.SOUTH);
        dialogFrame.getContentPane().add(
                new CATJPanel(), BorderLayout.NORTH);
        dialogFrame.getContentPane().add(
                new CATJPanel(), BorderLayout.EAST);
        dialogFrame.getContentPane().add(
                new CATJPanel(), BorderLayout.WEST);
        
        // Fixed starting size; with a 1920 by 1080 screen the dialog lands at x = (1920 - 400) / 2
        // = 760 and y = (1080 - 130) / 3 = 316, centred across and a third of the way down.
        dialogFrame.setSize(400, 130);
        // Validation lays out the content before the size is read back for placement.
        dialogFrame.validate();
        int width = dialogFrame.getSize().width;
        int height = dialogFrame.getSize().height;
        int screenWidth =
                Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight =
                Toolkit.getDefaultToolkit().getScreenSize().height;
        int locationWidth = (screenWidth - width) / 2;
        int locationHeight = (screenHeight - height) / 3;
        dialogFrame.setLocation(locationWidth, locationHeight);
        
        dialogFrame.setVisible(true);
        CATESDTrace.println("ElecCreateSystemCmd.start -> done");
    }

    /**
     * Called before the command ends.
     */
    public void stop() {
        // Hide the status bar message
        getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);

        // Also run from suspend(), so the status message is hidden whenever the command pauses.
        CATESDTrace.println("++++++++++++++++++ ElecCreateSystemCmd stop");
    }

    /**
     * In each command references to objects need to be set to null to assist
     * with gc. In this method you should set all command variables to null.
     */
    public void cleanup() {
        models = null;
        views = null;
        ScreenSize = null;
    }

    /**
     * Do everything that needs to be done to pause the command
     */
    public void suspend() {
        // The status message is hidden and the dialog disposed; resume() runs start() again,
        // which builds a new dialog.
        stop();
        if (dialogFrame != null) {
            dialogFrame.dispose();
        }
        CATESDTrace.println("++++++++++++++++++ ElecCreateSystemCmd suspend");
    }

    /**
     * Restore command variables
     */
    public void resume() {
        CATESDTrace.println("++++++++++++++++++ ElecCreateSystemCmd resume");

        start();
    }

    /**
     * Set the master catlet
     *
     * @param master a ICATlet master
     */
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);
        CATESDTrace.println("ElecCreateSystemCmd.setMasterCATlet");
        // Both slots are needed by actionPerformed, which casts models[0] to
        // ElectricalSystemDesignModel when OK creates a document.
        views[0] = master.getView();
        models[0] = master.getModel();
    }

    /**
     * Handle the action on the two buttons <i>OK</i> et <i>Cancel</i>
     * and on the system name field
     *
     * @param a the ActionEvent that occured
     */
    public void actionPerformed(ActionEvent a) {
    	CATESDTrace.println("actionPerformed --> " + a.getActionCommand());
        // Cancel checks the master for null before hiding the message, so it also works when the
        // master is gone.
        if (a.getSource() == cancel) {
            dialogFrame.dispose();
            if (getMasterCATlet() != null) {
                getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
            }
            fireCommandEvent(new CommandEvent(this, this, 1));
        } else if (a.getSource() == systemNameText) {
            // Sends Enter in the name field down the same path as a click on OK, which comes back
            // here with ok as the source.
            ok.doClick();
        } else if (a.getSource() == ok) {
            // The name is trimmed; an empty or blank name leaves the dialog open and does nothing
            // else.
            String documentName = systemNameText.getText().trim();
            if (documentName != null && !"".equals(documentName)) {

                // The index is saved before the creation is tried, so it is remembered even if no
                // document gets created.
                lastSelectedComboIndex = documentTypeCombo.getSelectedIndex();
            	
            	ElecObject newObject = null;
            	ElecDicObjectType selectedType = null;
            	// If the selection is not an ElecDicObjectType, the type becomes null and an empty
            	// type name is passed on.
            	try {
                    selectedType =
                        (ElecDicObjectType) documentTypeCombo.getSelectedItem();
            	} catch (Exception e) {
            		selectedType = null;
            	}
            	String selectedTypeName = "";
                if (selectedType != null) {
                	selectedTypeName = selectedType.getName();
                }
                // This object is used only to test what kind of object the chosen type produces;
                // the document itself is made by createElectricalDocument.
                newObject = CATEfdModelServices.createObject(documentName, selectedTypeName);
                // Only a result that is an ElecDocument or an ElecGroupObject leads to a document;
                // otherwise the failure is traced and the dialog stays open for another try.
                if ( ((newObject instanceof ElecDocument) || 
                      (newObject instanceof ElecGroupObject)) &&
                     (newObject != null) ) {
                    ((ElectricalSystemDesignModel)models[0]).createElectricalDocument(
                        documentName, selectedTypeName, null, null, null);
                    dialogFrame.dispose();
                    getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
                    fireCommandEvent(new CommandEvent(this, this, 1));                    
                } else {
                    CATESDTrace.println("CreateElectricalDocument document not created", 1);                        
                }
            }
        }
    }

    /**
     * Do nothing
     *
     * @param we the WindowEvent that occured
     */
    public void windowClosed(WindowEvent we) {
    }

    /**
     * Click the cancel button
     *
     * @param we the WindowEvent that occured
     */
    public void windowClosing(WindowEvent we) {
        // Closing the window takes the cancel path, so the status message is hidden and the
        // CommandEvent is fired just as with the Cancel button.
        cancel.doClick();
    }

    /**
     * Do nothing
     *
     * @param we the WindowEvent that occured
     */
    public void windowActivated(WindowEvent we) {
    }

    /**
     * Do nothing
     *
     * @param we the WindowEvent that occured
     */
    public void windowDeactivated(WindowEvent we) {
    }

    /**
     * Do nothing
     *
     * @param we the WindowEvent that occured
     */
    public void windowDeiconified(WindowEvent we) {
    }

    /**
     * Do nothing
     *
     * @param we the WindowEvent that occured
     */
    public void windowIconified(WindowEvent we) {
    }

    /**
     * Do nothing
     *
     * @param we the WindowEvent that occured
     */
    public void windowOpened(WindowEvent we) {
    }

}
