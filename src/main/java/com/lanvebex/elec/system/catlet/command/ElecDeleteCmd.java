package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.ElecFolder;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.view.BOMView.DevicesPanel;
import com.lanvebex.elec.system.catlet.view.BOMView.ElecObjectPropertiesView;
import com.lanvebex.elec.system.catlet.view.BOMView.PropertiesPanel;
import com.lanvebex.elec.system.catlet.view.ElecViewsContainer;
import com.lanvebex.elec.system.catlet.view.view2d.Efd2Dview;

import java.text.MessageFormat;

import javax.swing.JTextField;

/**
 * Delete command: deletes the selected data of a devices panel, properties panel or text field,
 * or deletes the current electrical object after a user confirmation.
 * A callback contextualMenuCreationAsked() updates the command context and its validity.
 */
public class ElecDeleteCmd extends ElecCxtMenuCmd implements QuestionSource, ElecObjectListener {

	// local labels
	private static String okLabel = BaseLanguage.getWidgetsString("Button_OK");
	/**
	 * userAnswered() compares the reply with these exact labels, so the question must be sent with
	 * okLabel and cancelLabel.
	 */
	private static String cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");
	/**
	 * This is a MessageFormat pattern; start() formats it with the names of the objects to delete
	 * as arguments.
	 */
	private static String CMD_DELETE_Quest = BaseElecLanguage.getMessagesString("Message_Elec_CATlet_0");

	// the current context object depends on a callback (contextual menu); an object may be delete after a confirmation...
	private Object contextObj 		= null;
	/**
	 * The source of the last contextual menu seen by this instance.
	 */
	private Object contextSrc 		= null;
	/**
	 * True while a confirmation dialog may be open. stop(), suspend() and cleanup() close the
	 * dialog and reset the flag.
	 */
	private static boolean destroyAckMessage = false;
	/**
	 * Set when the question is asked and read by userAnswered(). Because it is static, all
	 * instances share one pending target.
	 */
	private static ElecObject[] destroyTarget = null;

	/**
	 * Creates a new ElecDeleteCmd object.
	 */
	public ElecDeleteCmd() {
		// setMasterCATlet() fills models[0], which start() and userAnswered() cast to
		// ElectricalSystemDesignModel.
		models = new Model[1];
		views = new ViewInterface[1];
	}

	/**
	 *  To perform intialization of the ICommand instance before it is used
	 */
	public void initialize() { }

	/**
	 *  To start the ICommand instance
	 */
	public void start() {

   		CATESDTrace.println("ElecDeleteCmd.start -> begin...");

	    // need to update the current command context if no contextual menu have been received before 
	    // (this can occur when delete from main menu or toolbar)
		ICATlet tlet = getMasterCATlet();
		// The model's current object replaces the context only while the 2D view is shown on the
		// right, which covers delete from the main menu or toolbar.
		if ((tlet instanceof ElectricalSystemDesignCATlet) && 
			((ElecViewsContainer)tlet.getView()).getShownRightView() instanceof Efd2Dview) {
			ElecItem obj = ((ElectricalSystemDesignModel)models[0]).getCurrentElecObject();
			if (obj instanceof ElecObject) {
				contextObj = (ElecObject)obj;
			}
		}

		// Panels and text fields are handled at once without confirmation. Only an ElecObject
		// waits for userAnswered() before the finished event is fired.
		if(contextObj instanceof DevicesPanel) {
            ((DevicesPanel)contextObj).deleteSelectedData();
		    // broadcast that the command is finished							   
		    fireCommandEvent(new CommandEvent(this, this, 1));
		}
		else if(contextObj instanceof PropertiesPanel) {
            ((PropertiesPanel)contextObj).deleteSelectedData();
		    // broadcast that the command is finished							   
		    fireCommandEvent(new CommandEvent(this, this, 1));
        }
        else if (contextObj instanceof JTextField) {
            String txt         = ((JTextField)contextObj).getText();
            int    startIndex  = ((JTextField)contextObj).getSelectionStart();
            int    endIndex    = ((JTextField)contextObj).getSelectionEnd();
            int    length      = txt.length();
            // delete the selected data
            StringBuffer sbuf = new StringBuffer();
            // Example: "abcdef" with selection 1..3 becomes "adef". Unlike cut, nothing is put on
            // the clipboard.
            if (startIndex >= 0) {
                sbuf.append(txt.substring(0,startIndex));
            }
            if (endIndex < length) {
                sbuf.append(txt.substring(endIndex,length));
            }
            ((JTextField)contextObj).setText(sbuf.toString());
		    // broadcast that the command is finished							   
		    fireCommandEvent(new CommandEvent(this, this, 1));
        }
		else if (contextObj instanceof ElecObject) {

		    // This holds a single object, but the name loop and userAnswered() work on the whole
		    // array.
		    destroyTarget = new ElecObject[1];
            destroyTarget[0] = (ElecObject)contextObj;

			// create a filler Object array for the MessageFormat argument (with the string names)
			Object[] objArray = new Object[destroyTarget.length];
			for(int i=0; i<destroyTarget.length; i++) {
				objArray[i] = destroyTarget[i].getName();
			}
			// warn user if attempting to delete ...
            CommonSupport.sendAckMessage(0, MessageFormat.format(CMD_DELETE_Quest,objArray),okLabel,cancelLabel,this);
            // No finished event is fired on this path; userAnswered() fires it once the user
            // replies.
            destroyAckMessage = true;
		}
		else {
		    // broadcast that the command is finished							   
		    fireCommandEvent(new CommandEvent(this, this, 1));
		}
		CATESDTrace.println("ElecDeleteCmd.start -> done");
	}

	/**
	 *  To stop the ICommand instance
	 */
	public void stop() {
		
		// close the warning dialog if currently open
		if (destroyAckMessage) {
			CommonSupport.destroyAckMessage(); 
		}
		destroyAckMessage = false;
		CATESDTrace.println("ElecDeleteCmd.stop -> done");
	}

	/**
	 *  To terminate all processings of the ICommand instance
	 */	
	public void cleanup() {
		// close the warning dialog if currently open
		if (destroyAckMessage) {
			CommonSupport.destroyAckMessage(); 
		}
		destroyAckMessage = false;
		models = null;
		views = null;
		contextObj = null;
	}

	/**
	 *  To suspend the ICommand instance
	 */
	public void suspend() {
		
		// close the warning dialog if currently open
		if (destroyAckMessage) {
			CommonSupport.destroyAckMessage(); 
		}
		destroyAckMessage = false;
		CATESDTrace.println("ElecDeleteCmd.suspend -> done");
	}

	/**
	 *  To resume the ICommand instance
	 */
	public void resume() {
		// Make actions
		start();
		CATESDTrace.println("ElecDeleteCmd.resume -> done");
	}

	/**
	 *  To specify the ICATlet instance owning the ICommand instance.
	 * @param o the parent CATlet.
	 */
	public void setMasterCATlet(ICATlet o) {
		super.setMasterCATlet(o);
		models[0] = o.getModel();
	}

	/**
	 *  To inform about the user's reply.
	 * @param ack java.lang.String - The button that was pushed by the user.
	 */
	public void userAnswered(String ack) {
		// accept destruction
		if (okLabel.equals(ack) && (destroyTarget!=null)) {
			// The finished event is fired only for the OK or Cancel label; any other reply leaves
			// the command waiting.
			try {	
				// if the current object is being deleted, need to reposition the current command context to its father object
				boolean currentObjDeleted = false;
				// the activation context is the current object, or the object owning the current folder
				ElecObject fatherObj = null;
				// The current object, or the owner of the current folder, decides whether the
				// current position lies inside a deleted branch.
				ElecItem it = ((ElectricalSystemDesignModel)models[0]).getCurrentElecObject();
				if (it instanceof ElecFolder) {
					fatherObj = ((ElecFolder)it).getFatherElecObject();
				} else if (it instanceof ElecObject) {
					fatherObj = (ElecObject)it;
				}

				// check if the activation context is one of the object in the deleted list
				if (fatherObj!=null) {
					
					ElecObject newCurrentObj = null;
					// Example: current object C lies under B, which lies under root A. Deleting B
					// finds B on C's path, so the current object moves to A.
					ElecObject[] tab = fatherObj.getPathToRootObject();
        			// Both loops stop at the first match, so only one replacement current object
        			// is chosen.
        			for (int i=0; i<tab.length && !currentObjDeleted; i++) {
						for (int j=0; j<destroyTarget.length && !currentObjDeleted; j++) {
							if (tab[i]==destroyTarget[j]) {
								currentObjDeleted = true;
								// the new current obj is the father of the deleted object
								newCurrentObj = destroyTarget[j].getFatherObject();
							}
						}
					}
					// The current object is moved to the father before deleteElectricalObjects()
					// removes the branch.
					if (currentObjDeleted) {
						((ElectricalSystemDesignModel)models[0]).setCurrentElecObject(newCurrentObj);
					}
				}
								
				((ElectricalSystemDesignModel)models[0]).deleteElectricalObjects(destroyTarget);
				// This is reached only when the delete returns normally. After an exception the
				// target stays set, and a later OK reply would delete it again.
				destroyTarget = null;
			}
			catch (Exception e) {
				// The exception is only traced, and the finished event below is still fired.
				CATESDTrace.printStackTrace(e);
			}
			// broadcast that the command is finished
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
		else if (cancelLabel.equals(ack)) {
			// broadcast that the command is finished
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}

	/**
	 * Updates the command context and validity from the contextual menu event.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent e) {

		// default behavior: update the current command to be valid if something deletable is selected
		CATESDTrace.println("ElecDeleteCmd.contextualMenuCreationAsked");
		// This is used by start() of this instance, whatever the validity computed below.
		contextObj = e.getContextualObject();
		contextSrc = e.getSource();

		// if this is a window in a panel, the command is activated independently from the panel selection
		if (contextObj instanceof JTextField) {
			isValid = true;
		} else if (contextSrc instanceof ElecObjectPropertiesView) {
			// This tests the event source, not contextObj, so anything shown from the properties
			// view enables delete.
			isValid = true;
		}
		else if(contextObj instanceof DevicesPanel) {
		    isValid = true;
        }
		else if (contextObj instanceof ElecObject) {
			// can't delete the root object or an unknown / unloaded document object
			String contextType = ((ElecObject)contextObj).getType();
			// A root object is one without a father object. getType() must not return null here.
			if (contextType.equals("ElecUnknownType") || contextType.equals("ElecUnloadDocument") || ((ElecObject)contextObj).getFatherObject() == null) {
				isValid = false;
			} else {
				isValid = true;
			}
		} else {
			// This also covers a null contextual object, meaning nothing is selected.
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
}
