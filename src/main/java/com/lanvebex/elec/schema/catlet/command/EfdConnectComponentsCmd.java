package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecConnectable;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

import java.awt.Dimension;
import java.util.Vector;

/**
 * The EfdConnectComponentsCmd is a contextual menu command, valid only when the current item is an
 * <code>ElecConnectable</code>.
 */
public final class EfdConnectComponentsCmd extends ElecCxtMenuCmd implements ElecObjectListener {
    private static final Dimension DIM_FRAME = new Dimension(450, 550);
    
    private static final String CANCEL_LABEL = BaseLanguage.getWidgetsString("Button_Cancel");
    private static final String OK_LABEL = BaseLanguage.getWidgetsString("Button_OK");
    private static final String CMD_TITLE = BaseElecLanguage.getWidgetsString("EfdConnectComponents_Cmd_Title");

    private ElecItem currentElecItem = null;

    /**
     * Command Constructor.
     */
    public EfdConnectComponentsCmd ( ) {
	// The command starts invalid and becomes valid only when a selection event delivers an
	// ElecConnectable.
	isValid = false;
    }
    
    /**
     * Initializes the Command. 
     */
    public void initialize ( ) {
    }

    /**
     * Starts the Command.  
     */
    public void start ( ) {
	CATESDTrace.println("->EfdConnectComponentsCmd.start", 1);
	
	if (currentElecItem instanceof ElecConnectable) {
	    ElectricalSystemDesignModel.getInstance(null, null, null);
	}
	
	// The command event is fired whether or not the current item is connectable.
	fireCommandEvent(new CommandEvent(this, this, 1));
    }
    
    /**
     * Stops the Command. 
     */
    public void stop ( ) {
    }

    /**
     * Tells if the command should be discarded when it stops. 
     */
    public boolean isDeletable ( ) {
	return false;
    }

    /**
     * Frees the resources allocated by the Command. 
     */
    public void cleanup ( ) {
	super.cleanup();
	
	currentElecItem = null;
	// Cleanup restores the constructor's state, so the command stays disabled until the next
	// selection event.
	isValid = false;
    }

    /**
     * Suspends the Command. 
     */
    public void suspend ( ) {
    }
    
    /**
     * Resumes the Command. 
     */
    public void resume ( ) {
	// Resuming runs start again, so listeners receive the command event once more.
	start();
    }
    
    /**
     * Creates the contextual menu associated to the Command.
     *
     * @param event The event information
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
    }

    /**
     * Helper function that returns all ElecObjects that are connectable to a given connector instance
     */
    public final static ElecObject[] getConnectableTo(ElecConnectable conn, ElectricalSystemDesignModel model) {
	// Returns an empty array, never null, when the root of the connector's path is not an
	// ElecObject.
	Vector<ElecObject> connectables = new Vector<ElecObject>();
	ElecItem rootDoc = CATEfdModelServices.getPathToRootItem(conn); 
	if (rootDoc instanceof ElecObject) {
	    getConnectableRecurse(conn, (ElecObject)rootDoc, connectables);
	} 

	ElecObject[] result = new ElecObject[connectables.size()];
	connectables.copyInto(result);
	return result;
    }

    /**
     * Helper function to find connectable instances under a given root
     */
    private final static void getConnectableRecurse(ElecConnectable conn, ElecObject parent, Vector connectables) {
	ElecObject[] children;

	// A candidate is kept only if it is connectable, accepted by the connector, not yet collected
	// and not already connected to it. The contains check skips objects reached twice.
	if (parent instanceof ElecConnectable 
		&& parent != null 
		&& conn.isConnectableTo((ElecConnectable) parent)
		&& !connectables.contains(parent)
		&& !CATEfdModelServices.areConnected(conn, (ElecConnectable) parent)) {
	    connectables.addElement(parent);
	}

	children = parent.getSubElecObjects();
	// Each parent is added before its children, and siblings are walked last to first; the result
	// array follows this order.
	for (int i = children.length - 1; i >= 0; i--) {
	    getConnectableRecurse(conn, children[i], connectables);
	}
    }

    /**
     * Called by system when electrical objects have been selected.
     * 
     * @param event An object containing all informations about the event
     */
    public void elecObjectStateChanged(ElecObjectEvent event) {
	// Only state changes 1 and 2 re-evaluate validity; other changes leave the stored item and
	// validity as they are.
	if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL || 
		event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER) {
	    // Validity is cleared first, so a non-connectable selection disables the command even
	    // though it is still stored as currentElecItem.
	    isValid = false;
	    currentElecItem = event.getItem();
	    if (currentElecItem instanceof ElecConnectable) {
		isValid = true;
	    }
	}
    }
}
