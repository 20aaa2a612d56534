/*
 * Opens a properties window for the electrical object picked in a contextual menu and keeps that
 * window linked to the design model until it closes. contextualMenuCreationAsked stores the picked
 * object and sets isValid. start builds a frame around an ElecPropertiesView with OK and close
 * buttons, registers this command as a listener of the view and the view as a listener of the
 * model, and records the frame in openedFrame. Events from the view reach elecObjectStateChanged,
 * which pushes edits and selections to the model or clicks a close button. windowClosing and
 * cleanup undo the listener registrations.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJFrame;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.view.ElecPropertiesView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.border.EtchedBorder;

/**
 * Command to display an Electrical Item properties
 */
public class ElecPropertiesCmd extends ElecCxtMenuCmd implements WindowListener, ElecObjectListener {

    /**
     * These localized strings are read once, when the class loads, and are shared by every
     * instance.
     */
    private static String PROPERTY_CMD_TITLE = BaseElecLanguage.getWidgetsString("ElecProperties_Command_Title");
    protected static String closeLabel = BaseLanguage.getWidgetsString("Button_Close");
    protected static String cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");
    protected static String okLabel = BaseLanguage.getWidgetsString("Button_OK");

    /**
     * Object chosen by the last contextual menu request; start opens no frame while it is null.
     */
    private ElecObject displayedObj = null;    
    /**
     * Size applied to every properties window before it is centered.
     */
    private static Dimension dimFrame = new Dimension(350, 400);
    /**
     * Screen size captured when the command is constructed and used to center each frame.
     */
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Frames opened by start that cleanup still has to close; each start call that builds a frame
     * appends one.
     */
    private Vector openedFrame = null;
    /**
     * Close button of the most recently built frame; elecObjectStateChanged clicks it when the
     * button of the view's own frame cannot be found.
     */
    private CATJButton closeButton = null;
    private CATJButton okButton = null;
    
    /**
     * Tab selected in each new view; subclasses or package code can assign another label before
     * start runs.
     */
    protected String defaultTab = ElecPropertiesView.ELEC_PROPERTY_TABBEDPANE_LABEL;
    
    /**
     * Public empty constructor.
     */
    public ElecPropertiesCmd(){
	openedFrame = new Vector ();
	this.defaultTab = ElecPropertiesView.ELEC_PROPERTY_TABBEDPANE_LABEL;
    }
    
    /**
     * Implements the Command <b> initialize </b> method.
     */
    public void initialize () {
    }
    
    /**
     * Implements the Command <b> start </b> method.
     */
    public void start () {
	CATESDTrace.println("ElecPropertiesCmd.start -> begin...");

	// Without a displayed object no frame is built, but the command event below still fires.
	if (displayedObj != null) {		
	    
	// ACTION FRAME	    			
	    CATESDTrace.println("ElecPropertiesCmd.start -> create the frame for the command");
	    CATJFrame frame =  new ActionFrame (PROPERTY_CMD_TITLE);
	
	    frame.setSize(dimFrame);
	    frame.setDefaultCloseOperation(CATJFrame.DISPOSE_ON_CLOSE);

	    ElecPropertiesView elecPropertiesView =  new ElecPropertiesView(displayedObj);
	    elecPropertiesView.setSelectedTab(defaultTab);
		// The view reports selections and edits back to this command through
		// elecObjectStateChanged.
		elecPropertiesView.addElecObjectListener(this);			
	    frame.getContentPane().add(elecPropertiesView, BorderLayout.CENTER);

	// BUTTON
	    Image image = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
		// Blocks until the background image has loaded before it is handed to the panel.
		ImageLoader.waitForImage(image);
		CATJBitmapPanel southPanel = new CATJBitmapPanel(image);
		southPanel.setScale(true);
		EtchedBorder etchedBorder = new EtchedBorder();
		southPanel.setBorder(etchedBorder);
	    okButton = new CATJButton(okLabel);
	    okButton.setActionCommand(okLabel);
	    // Both buttons report to the frame itself as their action listener.
	    okButton.addActionListener((ActionFrame)frame);
			
	    closeButton = new CATJButton(cancelLabel);
	    // The button shows the cancel text but carries closeLabel as its action command, which is
	    // what findCloseButton searches for.
	    closeButton.setActionCommand (ElecPropertiesCmd.closeLabel);
	    closeButton.addActionListener((ActionFrame)frame);
			
		southPanel.add(okButton);
	    southPanel.add(closeButton);
	    frame.getContentPane().add(southPanel, BorderLayout.SOUTH);        	

	    // Add the ElecPropertiesView as an ElecObjectListener of
	    // the model (and thus of displayed Object)
	    ElectricalSystemDesignModel model = ElectricalSystemDesignModel.getInstance(null, null, null);
	    // getInstance may return null; the view is then not registered with the model.
	    if (model != null) {
		model.addElecObjectListener(elecPropertiesView);
	    }

	    frame.addWindowListener(this);
	    // Recorded so that cleanup can close this frame later.
	    openedFrame.addElement(frame);
    	
	    // Centers the frame; for example, a 350x400 frame on a 1920x1080 screen is placed at
	    // (960-175, 540-200) = (785, 340).
	    frame.setLocation(ScreenSize.width/2-frame.getSize().width/2,
			      ScreenSize.height/2-frame.getSize().height/2);
	    frame.setVisible(true);
	    frame.show();
			
	} else {
		    CATESDTrace.println("ElecPropertiesCmd.start -> displayedObj==null");
	}

	fireCommandEvent(new CommandEvent(this, this, 1));
	CATESDTrace.println("ElecPropertiesCmd.start -> done");
    }
    
    /**
     * Implements the Command <b> stop </b> method.
     */
    public void stop(){
	CATESDTrace.println("ElecPropertiesCmd.stop -> done");
    }

    /**
     * Implements the Command <b> cleanup </b> method.
     */
    public void cleanup(){
		CATESDTrace.println("ElecPropertiesCmd.cleanup -> start");
		// Each pass closes the first remaining frame; removing it at the end is what lets the loop
		// terminate.
		while (! this.openedFrame.isEmpty()){
			CATJFrame frame = (CATJFrame)this.openedFrame.firstElement();
			// The synthesized closing event makes windowClosing detach the view and model
			// listeners before the frame is disposed.
			windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			frame.setVisible(false);
			frame.dispose();
			this.openedFrame.removeElement(frame);
		}
    }

    /**
     * Implements the Command <b> resume </b> method.
     */
    public void resume(){
	// Each resume builds a new frame for the same displayedObj and adds it to openedFrame.
	start();
	CATESDTrace.println("ElecPropertiesCmd.resume -> done");
    }
    
    /**
     * Called when a "Contextual Menu" creation is asked.
     * @param event the contextual menu event
     */
    public void contextualMenuCreationAsked (ContextualMenuEvent event){
	CATESDTrace.println("ElecPasteCmd.contextualMenuCreationAsked");
		
    // get the contextual object
		Object contextualObj = event.getContextualObject();
		// Any contextual object that is not an ElecObject, including null, clears the displayed
		// object and makes the command invalid.
		if (contextualObj instanceof ElecObject) {
	    	displayedObj = (ElecObject) contextualObj;
	    	isValid = true;
		} else {
	    	displayedObj = null;
	    	isValid = false;
		}
		
	// Not valid when the root document's storage name contains "_DB_PRC_"
		if (CATLevel.getInstance().isActiveLevel("V5R7")
	        && !CATLevel.getInstance().isActiveLevel("V5R8")) {
	    	// This check runs only while level V5R7 is active and V5R8 is not; the walk to the
	    	// root runs only for ElecItem objects, so otherwise nodeObj stays null and validity is
	    	// unchanged.
	    	ElecItem nodeObj = null;
	    	if (this.displayedObj instanceof ElecItem) {
				nodeObj = CATEfdModelServices.getPathToRootItem(this.displayedObj);
	    	}
	    	if (nodeObj instanceof ElecDocument) {
				String logName = ((ElecDocument) nodeObj).getStorageName();
				if (logName.indexOf("_DB_PRC_") >= 0) {
		    		isValid = false	;
				}
	    	}
		}		
    }

    public void windowClosed (WindowEvent event) {
	CATESDTrace.println("ElecPropertiesCmd.windowClosed");
    }
    
    public void windowClosing (WindowEvent event) {
	CATESDTrace.println("ElecPropertiesCmd.windowClosing");
	// Only CATJFrame windows are inspected; the view is looked for among the direct children of
	// the content pane.
	if (event.getWindow() instanceof CATJFrame) {
	    CATESDTrace.println("      window!=null");
	    // Remove this command as a listener of the ElecPropertiesView,
	    // and the ElecPropertiesView as a listener of the model
	    Component[] lstOfComp = 
		((CATJFrame)event.getWindow()).getContentPane().getComponents();

	    if (lstOfComp != null) {
		ElectricalSystemDesignModel model = 
		    ElectricalSystemDesignModel.getInstance(null, null, null);
		CATESDTrace.println("      lstOfComp!=null");
		for (int i=0; i<lstOfComp.length; i++) {
		    // Reverses both registrations that start made for this view.
		    if ((lstOfComp[i] instanceof ElecPropertiesView)) {
				CATESDTrace.println("      removeElecObjectListener");
				((ElecPropertiesView)lstOfComp[i]).removeElecObjectListener(this);
				if (model != null) {
		    		model.removeElecObjectListener((ElecObjectListener)lstOfComp[i]);
				}
		    }
		}
	    }
	}
    }
    
    public void windowActivated (WindowEvent event) {
	CATESDTrace.println("ElecPropertiesCmd.windowActivated");
    }
    public void windowDeactivated (WindowEvent event) {
	CATESDTrace.println("ElecPropertiesCmd.windowDeactivated");
    }
    public void windowDeiconified (WindowEvent event) {
	CATESDTrace.println("ElecPropertiesCmd.windowDeiconified");
    }
    public void windowIconified (WindowEvent event) {
	CATESDTrace.println("ElecPropertiesCmd.windowIconified");
    }    
    public void windowOpened (WindowEvent event) {
	CATESDTrace.println("ElecPropertiesCmd.windowOpened");
    }

    /**
     * Looks one level into each sibling container of the view, such as the south button panel, for
     * a CATJButton whose action command is closeLabel; returns null when the view has no parent.
     */
    private CATJButton findCloseButton(Component view) {
	Container pane = view.getParent();
	if (pane == null) {
	    return null;
	}
	Component[] comps = pane.getComponents();
	for (int i = 0; i < comps.length; i++) {
	    if (comps[i] instanceof Container) {
		Component[] children = ((Container) comps[i]).getComponents();
		for (int j = 0; j < children.length; j++) {
		    if ((children[j] instanceof CATJButton)
			&& closeLabel.equals(((CATJButton) children[j]).getActionCommand())) {
			return (CATJButton) children[j];
		    }
		}
	    }
	}
	return null;
    }

    /**
     * CATlet Listener Methods.
     */
    public void elecObjectStateChanged(ElecObjectEvent event) {
		// The model is taken from the master CATlet here, not from getInstance.
		ElectricalSystemDesignModel model = 
	    		(ElectricalSystemDesignModel) this.getMasterCATlet().getModel();

		// Events from any other source are ignored.
		if (event.getSource() instanceof ElecPropertiesView) {
	    // an item is selected in the ElecPropertiesView
	    	if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER) {
				model.setCurrentElecObject(event.getItem());
			} 
	    // states 14 and 9 close the frame
	    	else if ((event.getStateChange() == ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED) ||
					(event.getStateChange() == ElecObjectEvent.ELECOBJECT_DELETED)) {
		    	// Goes through the same path as pressing the close button of the frame that holds
		    	// the view raising the event.
		    	CATJButton frameCloseButton = findCloseButton((Component) event.getSource());
		    	// Clicking the frame's own button lets that frame handle the close; the
		    	// closeButton field is only a fallback and belongs to the most recently opened
		    	// frame.
		    	if (frameCloseButton != null) {
		    		frameCloseButton.doClick();
		    	} else {
		    		closeButton.doClick();
		    	}
			} 
	    // called when a value is modified in the ElecPropertiesView
	    // the new value must be taken into account
	    	else {
				// Both the edited item and the children changed as a consequence are sent to the
				// model; any exception is traced and the event is then dropped.
				try {
		    	// the current object
		        	if (event.getItem() instanceof ElecObject) {
		            		model.modifyElectricalObjects(new ElecObject [] {(ElecObject)(event.getItem())});
		        	}	
		    	// the object which have been modified as a result of the change of this item
		        	ElecObject[] modifiedChildList = event.getElecChildrenObject();
		        	if ((modifiedChildList != null) && (modifiedChildList.length != 0)) {
			    		model.modifyElectricalObjects(modifiedChildList);
		        	}
	    		} catch (Exception e) {
		    		CATESDTrace.printStackTrace(e);
				}
	    	}
		}
    }
}
