package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.view.BOMView.DevicesPanel;
import com.lanvebex.elec.system.catlet.view.BOMView.ElecObjectPropertiesView;
import com.lanvebex.elec.system.catlet.view.BOMView.PropertiesPanel;
import com.lanvebex.elec.system.catlet.view.ElecViewsContainer;
import com.lanvebex.elec.system.catlet.view.view2d.Efd2Dview;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JTextField;

/**
 * Cut command: moves the current electrical object to the model's private clipboard and deletes it,
 * or moves the selected data of a devices panel, properties panel or text field to the system clipboard.
 * A callback contextualMenuCreationAsked() updates the command context and its validity.
 */
public final class ElecCutCmd extends ElecCxtMenuCmd implements ClipboardOwner, ElecObjectListener {

	/**
	 * Fetched once here and set to null by cleanup(). The text-field branch of start() uses it
	 * directly, so start() must not run after cleanup().
	 */
	private Clipboard clipboard;
	
	// the current context object depends on callbacks or events (contextual menu, contextual event...)
	private Object contextObj = null;

	/**
	 * Creates a new ElecCutCmd object.
	 */
	public ElecCutCmd() {
		// Stays invalid until a contextual menu or a selection event supplies something cuttable.
		isValid = false;
		// These are one-slot arrays. setMasterCATlet() fills models[0], which start() casts to
		// ElectricalSystemDesignModel, so a master CATlet must be set before start().
		models = new Model[1];
		views = new ViewInterface[1];
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}	

	/**
	 *  To perform intialization of the ICommand instance before it is used
	 */
	public void initialize() {}

	/**
	 *  To start the ICommand instance
	 */
	public void start() {

   		CATESDTrace.println("ElecCutCmd.start -> begin...");
	    
	    // need to update the current command context if no contextual menu have been received before 
	    // (this can occur when cut from main menu or toolbar)
		ICATlet tlet = getMasterCATlet();
		// The model's current object replaces the context only while the 2D view is shown on the
		// right. Otherwise start() uses whatever the last contextual menu or selection event
		// stored in this instance's contextObj.
		if ((tlet instanceof ElectricalSystemDesignCATlet) && 
			((ElecViewsContainer)tlet.getView()).getShownRightView() instanceof Efd2Dview) {
			ElecItem obj = ((ElectricalSystemDesignModel)models[0]).getCurrentElecObject();
			if (obj instanceof ElecObject) {
				contextObj = (ElecObject)obj;
			}
		}

		// An ElecObject goes to the model's private clipboard. Any other context clears that
		// clipboard, and panels and text fields use the system clipboard instead.
		if (contextObj instanceof ElecObject) {
			try {
				// The duplicate, not the original, is stored, and it is stored before
				// deleteElectricalObjects() runs. If anything here throws, the delete is skipped.
				ElecObject newObj = ElecCopyCmd.duplicateElecObject((ElecObject)contextObj);
				// the copy keeps the identifier of the original object
				newObj.setUUID(((ElecObject)contextObj).getUUID());
				// update the underlying model objects and current state (internal private clipboard at model level)
				CATESDTrace.println("ElecCutCmd.start -> before clipboard.setContents : obj name="+newObj.getName());
				ElectricalSystemDesignModel elecModel = (ElectricalSystemDesignModel)models[0];
				elecModel.setPrivateClipboardContent(newObj);
				CATESDTrace.println("ElecCutCmd.start -> after clipboard.setContents : obj name="+newObj.getName());
					
				// delete the current selection
				ElecObject[] tab = new ElecObject[1];
				tab[0] = (ElecObject)contextObj;
				((ElectricalSystemDesignModel)models[0]).deleteElectricalObjects(tab);
			}
			catch (Exception e) {
				// The exception is only traced, and the command-finished event below is still
				// fired.
				CATESDTrace.println("ElecCutCmd.start -> ex="+e);
			}
		} else {
			// empty the model (private) clipboard
			ElectricalSystemDesignModel elecModel = (ElectricalSystemDesignModel)models[0];
			// This also runs when contextObj matches none of the branches below, null included, so
			// the private clipboard ends up empty.
			elecModel.setPrivateClipboardContent(null);
            if (contextObj instanceof DevicesPanel) {
                String text = ((DevicesPanel)contextObj).getSelectedData();
                setClipboardContent(text);
                // delete the selected data
                ((DevicesPanel)contextObj).deleteSelectedData();
            } else if (contextObj instanceof PropertiesPanel) {
                String text = ((PropertiesPanel)contextObj).getSelectedData();
                setClipboardContent(text);
                // delete the selected data
                ((PropertiesPanel)contextObj).deleteSelectedData();
            } else if (contextObj instanceof JTextField) {
                String txt         = ((JTextField)contextObj).getText();
                int    startIndex  = ((JTextField)contextObj).getSelectionStart();
                int    endIndex    = ((JTextField)contextObj).getSelectionEnd();
                int    length      = txt.length();
                // Example: text "abcdef" with selection 2..4 puts "cd" on the system clipboard and
                // leaves "abef" in the field.
                String selectedStr = txt.substring(startIndex,endIndex);
                // As in setClipboardContent(), this instance becomes the owner and lostOwnership()
                // is called when other contents replace it.
                clipboard.setContents(new StringSelection(selectedStr), this);
                // delete the selected data
                StringBuffer sbuf = new StringBuffer();
                // A start of 0 or an end equal to the length appends nothing, so cutting all the
                // text leaves an empty field. An empty selection (start == end) rebuilds the text
                // unchanged.
                if (startIndex >= 0) {
                    sbuf.append(txt.substring(0,startIndex));
                }
                if (endIndex < length) {
                    sbuf.append(txt.substring(endIndex,length));
                }
                ((JTextField)contextObj).setText(sbuf.toString());
            }
        }
	    // broadcast that the command is finished
		fireCommandEvent(new CommandEvent(this, this, 1));
					
		CATESDTrace.println("ElecCutCmd.start -> done");
	}

	/**
	 *  To stop the ICommand instance
	 */
	public void stop() {
		CATESDTrace.println("ElecCutCmd.stop -> done");
	}

	/**
	 *  To terminate all processings of the ICommand instance
	 */	
	public void cleanup() {
		// After this, models and clipboard are null, so start() and setMasterCATlet() must not be
		// called again.
		models = null;
		views = null;
		clipboard = null;
	}

	/**
	 *  To suspend the ICommand instance
	 */
	public void suspend() {
		CATESDTrace.println("ElecCutCmd.suspend -> done");
	}

	/**
	 *  To resume the ICommand instance
	 */
	public void resume() {
		// Make actions
		start();
		CATESDTrace.println("ElecCutCmd.resume -> done");
	}

	/**
	 *  To set the ICATlet instance owning the ICommand instance.
	 * @param o the parent CATlet.
	 */
	public void setMasterCATlet(ICATlet o) {
		super.setMasterCATlet(o);
		// Only the model is cached here; views[0] is not filled.
		models[0] = o.getModel();
	}

	/**
	 * Updates the command context and validity from the contextual menu event.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent e) {

		CATESDTrace.println("ElecCutCmd.contextualMenuCreationAsked");
		// update current contextual object that will be used to activate the commands (cf. ElecCxtMenuCmd)
		contextObj = e.getContextualObject();

		// if this is a window in a panel, the command is activated independently from the panel selection
		if (contextObj instanceof JTextField) {
			isValid = true;
		} else if (e.getSource() instanceof ElecObjectPropertiesView) {
			// This tests the event source, not contextObj, so any object coming from the
			// properties view enables cut and is kept as the context.
			isValid = true;
		}
        else if (contextObj instanceof DevicesPanel) {
            isValid = true;
        }
		// nothing selected
		else if (contextObj==null) {
			isValid = false;
		}
		else if (contextObj instanceof ElecObject) {
			// can't cut the root object or an unknown / unloaded document object
			String contextType = ((ElecObject)contextObj).getType();
			// A root object is one without a father object. getType() must not return null here.
			if (contextType.equals("ElecUnknownType") || contextType.equals("ElecUnloadDocument") || ((ElecObject)contextObj).getFatherObject() == null) {
				isValid = false;
			} else {
				isValid = true;
			}
		} else {
			isValid = false;
		}
	}

	/**
	 * The ICommand instance can listen to the ElecObject events raised by the Model object to modify, for example, its status.
	 * @param e the ElecObject event.
	 */
	public void elecObjectStateChanged(ElecObjectEvent e) {

		// selection or deselection
		if ((e.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER)|| (e.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL))
			contextualMenuCreationAsked(new ContextualMenuEvent(this,e.getItem()));
    }
    
	// puts a String to the system clipboard, and makes this class the owner of the Clipboard's contents
	private void setClipboardContent(String aString){
		StringSelection stringSelection = new StringSelection(aString);
		clipboard.setContents(stringSelection, this);
	}

	/**
	 * ClipboardOwner interface implementation
	 */
	public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
		CATESDTrace.println("ElecCutCmd.lostOwnership -> Clipboard contents replaced");
	}
}
