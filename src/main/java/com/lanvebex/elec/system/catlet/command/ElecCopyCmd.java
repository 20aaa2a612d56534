package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecObjectSerialize;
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
 * Entry point in the CATlet for managing the Edit/Copy command.<br>
 * The copy of an ElecObject is made by duplicateElecObject which returns a new instance of an 
 * ElecObject.
 * The duplicated object is kept in the private clipboard of the model and put in the
 * system clipboard through ElecObjectSerialize.
 * Text selected in a devices panel, a properties panel or a text field is copied as a string.
 * For any other contextual object, the private clipboard is cleared.
 */
public final class ElecCopyCmd extends ElecCxtMenuCmd
                implements ClipboardOwner, ElecObjectListener {

    /**
     * It holds the last object reported to this instance by the contextual menu or by a state
     * change, and start() copies whatever it holds at that moment.
     */
    private Object contextObj = null;
    private static Clipboard clipboard;

    /**
     * Constructs a ElecCopyCmd object
     */
    public ElecCopyCmd() {
        // One-slot arrays. models[0] is filled in setMasterCATlet and cast to
        // ElectricalSystemDesignModel in start().
        models = new Model[1];
        views = new ViewInterface[1];
        // Static: each new instance replaces it with the system clipboard, and cleanup() sets
        // it to null.
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * Anything that needs to occur before a command starts should be done in
     * initialize.
     */
    public void initialize() {
    }

    /**
     * called after initialize()
     */
    public void start() {
        CATESDTrace.println("ElecCopyCmd.start -> begin...");

        // When the 2D view is shown, the model's current ElecObject replaces the contextual
        // object. If the current item is not an ElecObject, contextObj keeps its previous value.
        ICATlet master = getMasterCATlet();
        if (master instanceof ElectricalSystemDesignCATlet) {
            ElecViewsContainer vc = (ElecViewsContainer)master.getView();
            ViewInterface shownView = vc.getShownRightView();
            if (shownView instanceof Efd2Dview) {
                ElecItem obj = ((ElectricalSystemDesignModel)models[0]).getCurrentElecObject();
                if (obj instanceof ElecObject){
                    contextObj = (ElecObject)obj;
                }
            }
        }

        if (contextObj instanceof DevicesPanel) { // case JTree panel
            clipboard.setContents(
                    new StringSelection(
                            ((DevicesPanel)contextObj).getSelectedData()),
                    this);
        } else if (contextObj instanceof PropertiesPanel) { // case JTable panel
            clipboard.setContents(
                    new StringSelection(
                            ((PropertiesPanel)contextObj).getSelectedData()),
                    this);
        } else if (contextObj instanceof JTextField){ // case JTextField
            /* Only the selected part of the text is copied */
            int selStart = ((JTextField)contextObj).getSelectionStart();
            // With no selection, start equals end and an empty string is copied.
            int selEnd   = ((JTextField)contextObj).getSelectionEnd();
            clipboard.setContents(
                    new StringSelection(
                            ((JTextField)contextObj).getText()
                            .substring(selStart, selEnd)),
                    this);
        } else if (contextObj instanceof ElecObject) {
            // case a graphic selection
            try {
                // The duplicate is a new object but takes the source's UUID, so both clipboards
                // carry the original's identity.
                ElecObject dupliObj = duplicateElecObject((ElecObject)contextObj);
                // keep the uuid of the current object
                dupliObj.setUUID(((ElecObject)contextObj).getUUID());
                CATESDTrace.println("ElecCopyCmd.start -> before clipboard.setContents : obj name="+ dupliObj.getName());
                // The private clipboard is set before the system clipboard. If serialization
                // throws, the private copy stays set and the exception is only traced.
                ElectricalSystemDesignModel model =
                    (ElectricalSystemDesignModel) models[0];
                //save the object in the private version of the clipboard
                model.setPrivateClipboardContent(dupliObj);
                //put the object in the system clipboard
                ElecObjectSerialize.putElecObjectToClipboard(dupliObj, clipboard);
                CATESDTrace.println("ElecCopyCmd.start -> after clipboard.setContents");
            } catch (Exception ex) {
                // Only traced; the command event below still fires.
                CATESDTrace.println("ElecCopyCmd.start -> ex=" + ex);            
            }
        } else {
            // Any other contextual object, including null, empties the private clipboard and
            // leaves the system clipboard as it was.
            ElectricalSystemDesignModel model =
                (ElectricalSystemDesignModel) models[0];
            //clear the private version of the clipboard
            model.setPrivateClipboardContent(null);
        }
        // Reached on every path, including after a traced exception.
        fireCommandEvent(new CommandEvent(this, this, 1));
        CATESDTrace.println("ElecCopyCmd.start -> done");
    }

    /**
     * Called before the command ends.
     */
    public void stop() {
    }

    /**
     * In each command references to objects need to be set to null to assist
     * with gc. In this method you should set all command variables to null.
     */
    public void cleanup() {
        models = null;
        views = null;
        clipboard = null;
    }

    /**
     * Do everything that needs to be done to pause the command
     */
    public void suspend() {
    }

    /**
     * Restore command variables
     */
    public void resume() {
        // Resuming repeats the whole copy with the current contextObj.
        start();
    }

    /**
     * Set the master catlet
     *
     * @param master a ICATlet master
     */
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);
        // Must run before start(), which casts models[0] to ElectricalSystemDesignModel.
        models[0] = master.getModel();
    }

    /**
     * Called by the contextual menu
     *
     * @param cme a ContextualMenuEvent
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent cme) {
        CATESDTrace.println("ElecCopyCmd.contextualMenuCreationAsked");

        // Stored even when the command turns out invalid; start() later acts on this value.
        contextObj = cme.getContextualObject();
        if (contextObj instanceof ElecObject) {
            CATESDTrace.println(" ->contextObj="
                    +((ElecObject)contextObj).getName());
        } else {
            CATESDTrace.println(" ->contextObj="+ contextObj);
        }
        // Tested first: anything raised by ElecObjectPropertiesView is valid, whatever the
        // contextual object, null included.
        if (cme.getSource() instanceof ElecObjectPropertiesView) {
            isValid = true;
        } else if (contextObj instanceof DevicesPanel) {
            isValid = true;
        } else if (contextObj instanceof JTextField){
            isValid = true;
        } else if (contextObj == null)  {
            isValid = false;
        } else if (contextObj instanceof ElecObject) {
            // Unknown types and unloaded-document placeholders cannot be copied; any other
            // ElecObject type can.
            String objectType = ((ElecObject)contextObj).getType();
            if (objectType.equals("ElecUnknownType") ||
                objectType.equals("ElecUnloadDocument")) {
                isValid = false;
            } else {
                isValid = true;
            }
        } else {
            // A PropertiesPanel is valid only through the ElecObjectPropertiesView source test
            // above, though start() handles it.
            isValid = false;
        }
    }

    /**
     * Called when the state (construction or selection) of an Elec object changed
     *  
     *  @param eoe an ElecObjectEvent to manage the last selected object
     */
    public void elecObjectStateChanged(ElecObjectEvent eoe)  {
        // State changes 1 and 2 take the same path as a contextual-menu request, so the event's
        // item becomes contextObj and isValid is recomputed.
        if (eoe.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER ||
            eoe.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL) {
            contextualMenuCreationAsked(new ContextualMenuEvent(this, eoe.getItem()));
        }
    }

    /**
     * Traces the loss of the clipboard ownership
     *
     * @param cb ClipBoard in use
     * @param contents associated Transferable
     */
    public void lostOwnership(Clipboard cb, Transferable contents) {
        // Only traced; ownership is taken again on the next copy.
        CATESDTrace.println("ElecCopyCmd.lostOwnership -> "
                + "Clipboard contents replaced");
    }

    /**
     * Create an object with the same name, type and attribute values than the given object.
     * @param obj : the object to be duplicated
     * @return the duplicated object
     */
    public static ElecObject duplicateElecObject(ElecObject obj) {
        // Null in gives null out.
        if (obj == null) {
            return null;
        } else {
            CATESDTrace.println("ElecCopyCmd.duplicateElecObject -> obj="+ obj.getName());
            // Copies name, type, instance flag and attributes. The UUID is not copied here, so a
            // caller that needs it sets it, as start() does.
            ElecObject newObj = CATEfdModelServices.createObject(obj.getName(), obj
                    .getType());
            newObj.setIsInstance(obj.isInstance());
            newObj.addAttributes(obj.getAttributeTypes(), obj
                    .getAttributeValues(), obj.getAttributeShownValues());
            // Sub-objects are duplicated depth-first. A signal extremity is left out together with
            // its whole subtree, and a null array yields a copy with no children.
            ElecObject subObjects[] = obj.getSubElecObjects();
            if (subObjects != null) {
                for (int i = 0; i < subObjects.length; i++) {
                    //do not duplicate signal extremity objects
                    if (!"ElecSignalExtremity"
                            .equals(subObjects[i].getType())) {
                        ElecObject subObject = duplicateElecObject(subObjects[i]);
                        newObj.addSubElecObject(subObject);
                    }
                }
            }
            return newObj;
        }
    }

    private void setClipboardContent(String string) {
        StringSelection stringSelection = new StringSelection(string);
        clipboard.setContents(stringSelection, this);
    }
}
