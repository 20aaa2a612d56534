/*
 * Takes the selected electrical object out of every zone group that contains it, once the user
 * confirms. start picks up the object, finds its groups through
 * EcdAddZoneElementCmd.getInvolvedGroups, and either posts an OK/Cancel question or ends the
 * command at once. userAnswered then does the removal and ends the command.
 * contextualMenuCreationAsked and elecObjectStateChanged keep contextObj and isValid current
 * between runs. The static destroyAckMessage flag, shared by all instances, records that a
 * question is on screen, so cleanup, stop and suspend know to take it down.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecGroupObject;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.corba.Uuid;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.view.ElecViewsContainer;
import com.lanvebex.elec.system.catlet.view.view2d.Efd2Dview;

import java.text.MessageFormat;

final public class EcdRemoveZoneElementCmd extends ElecCxtMenuCmd implements QuestionSource,
                                                                             ElecObjectListener
{

    private static final String okLabel     = BaseLanguage.getWidgetsString("Button_OK");
    private static final String cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");

    private static final String CMD_QUEST    = BaseElecLanguage.getMessagesString("Message_RemoveZoneElement_1");
    private static final String CMD_TITLE = BaseElecLanguage.getWidgetsString("ElecRemoveZoneElement_Command_Title");

    private Object                      contextObj  = null; // Contain selected object.
    private ElectricalSystemDesignModel masterModel = null; // Pointer to master model
    /**
     * Set only in start, right after the question is posted; cleared only by cleanup, stop and
     * suspend, each of which also destroys the question when the flag is set.
     */
    private static boolean              destroyAckMessage = false; // Is a Question to be destroyed
    public  void initialize()
    {
    }

    public void start()
    {
        CATESDTrace.println("EcdRemoveZoneElementCmd.start -> begin...");

        //get current selected object
        ICATlet cat = getMasterCATlet();
        if (cat instanceof ElectricalSystemDesignCATlet)
        {
            // retrieve current view
            ElecViewsContainer views = (ElecViewsContainer) cat.getView();

            // The model's current object replaces contextObj only when the right-hand view is the
            // 2D view; otherwise contextObj keeps the object from the last contextual menu or
            // highlight event.
            if (views.getShownRightView() instanceof Efd2Dview)
            {
                ElecItem object = masterModel.getCurrentElecObject();
                if (object instanceof ElecObject)
                    contextObj = (ElecObject) object;
            }
        }
        
        // The instanceof guard keeps null or non-ElecObject values out of getInvolvedGroups; the
        // empty array then sends control to the else branch, which ends the command without
        // asking.
        ElecGroupObject[] invGroups = (contextObj instanceof ElecObject) ? EcdAddZoneElementCmd.getInvolvedGroups((ElecObject) contextObj) : new ElecGroupObject[0];
        if ((contextObj instanceof ElecObject) && (invGroups.length > 0))
        {
            // Ask the user to confirm the removal of the object from its zone.
            Object args[] = {((ElecObject)contextObj).getName(),
                             invGroups[0].getName()};
            // Only the first involved group is named, even when there are several;
            // getInvolvedGroups walks the document's groups from last to first, so for groups [A,
            // B] that both contain the object the question names B. The reply comes back through
            // userAnswered as the clicked label text.
            CommonSupport.sendAckMessage(0,
                                         MessageFormat.format(CMD_QUEST, args),  
                                okLabel,
                                cancelLabel,
                    this);
            destroyAckMessage = true;
        }
        else
            // Terminate command
            fireCommandEvent(new CommandEvent(this, this, 1));

        CATESDTrace.println("EcdRemoveZoneElementCmd.start -> done");
    }

    public void cleanup()
    {
        // Destroying the question here, in stop and in suspend, means a pending question does not
        // outlive the command's active state.
        if (destroyAckMessage)
            CommonSupport.destroyAckMessage();
        destroyAckMessage=false;
        // Kill...
        contextObj = null;
        masterModel = null;
    }

    public void stop()
    {
        if (destroyAckMessage)
            CommonSupport.destroyAckMessage();
        destroyAckMessage=false;
    }

    public void resume()
    {
        start();
    }

    public void suspend()
    {
        if (destroyAckMessage)
            CommonSupport.destroyAckMessage();
        destroyAckMessage=false;
    }

    /**
     * Sets pointer to master model
     * @param master the master CATlet
    */
    public void setMasterCATlet(ICATlet master)
    {
        super.setMasterCATlet(master);
        // start and userAnswered both dereference masterModel, so this must run before them;
        // cleanup sets it back to null.
        masterModel = ElectricalSystemDesignModel.getInstance(null, null, null);
    }


    public void userAnswered(String answer)
    {
        // The answer is matched against the button labels; any other text leaves the command
        // running.
        if (okLabel.equals(answer))
        {
            // The groups are looked up again at answer time, so the removal follows the model as
            // it is when the user confirms, not as it was when the question was posted.
            ElecGroupObject[] invGroups = (contextObj instanceof ElecObject) ? EcdAddZoneElementCmd.getInvolvedGroups((ElecObject) contextObj) : new ElecGroupObject[0];
            //Delete element with involvedGroups
            if ((contextObj instanceof ElecObject) && (invGroups.length > 0))
            {
                // Each group gets its own try, so a failure reports the server message and the
                // loop goes on with the remaining groups. The workset call comes before the local
                // removeElement, so if it throws, the local group keeps the member.
                for (int i = invGroups.length-1; i >= 0; i--)
                {
                    //    Delete  member               
                    try
                    {
                        Uuid[] uMembers = new Uuid[1];
                        uMembers[0] = new Uuid(((ElecObject)contextObj).getUUID());
                        masterModel.getWorksetModel().removeGroupMembers(invGroups[i].getUUID(), uMembers);
                        invGroups[i].removeElement((ElecObject)contextObj); 

                        // fire the notification to inform the group needs a regroup
                        masterModel.fireElecObjectEvent(new ElecObjectEvent(masterModel, (ElecObject)contextObj, ElecObjectEvent.ELECOBJECT_MODEL_CHANGED));
    
                        /* Update the UI to make it displays the new group's name. */
                        masterModel.updateElectricalObject((ElecObject)contextObj);
                    
                        //Fire the notification to inform the document has been modified
                        masterModel.fireElecObjectEvent(new ElecObjectEvent(masterModel, (ElecObject)contextObj, ElecObjectEvent.ELECOBJECT_ATTRIBUTES));
                     }
                     catch (Exception ex)
                     {
                         CATESDTrace.printStackTrace(ex);
                         CommonSupport.sendNonAckMessage(1, BaseElecLanguage.getMessagesString("Message_Elec_Server_8"));
                     }

                }
            }
            // The command ends after OK whether or not anything was removed.
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
        else if (cancelLabel.equals(answer))
            fireCommandEvent(new CommandEvent(this, this, 1));
    }


    public void contextualMenuCreationAsked(ContextualMenuEvent event)
    {

        contextObj = event.getContextualObject();
        isValid = false;

        if(contextObj instanceof ElecObject)
		{
            ElecGroupObject invGp[] = EcdAddZoneElementCmd.getInvolvedGroups((ElecObject) contextObj);
            // The command is offered only for an object that belongs to at least one group.
            isValid = invGp.length > 0;
        }
		
		// This check can only switch isValid off: under V5R7 without V5R8, an object whose root
		// document's storage name contains "_DB_PRC_" is refused even if it is grouped.
		if(CATLevel.getInstance().isActiveLevel("V5R7") && !CATLevel.getInstance().isActiveLevel("V5R8") && contextObj instanceof ElecItem)
		{
			ElecItem       rootObj = CATEfdModelServices.getPathToRootItem((ElecItem)contextObj);
			if(rootObj instanceof ElecDocument)
			{
				ElecDocument rootDocument = (ElecDocument)rootObj;
				int posdb = rootDocument.getStorageName().indexOf("_DB_PRC_");
	
				if(posdb >= 0)
					isValid = false;
			}
		}
		
    }

    /**
     * Callback called when an electrical object changes in the model.
     * @param event the event generated by the model.
     */
    public void elecObjectStateChanged(ElecObjectEvent event)
    {
		
        //Update command menu when there are some changes on the model
        if((event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER) || (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL))
        {
			// This replaces contextObj with the changed item, unless the question is open.
			Object askedObj = contextObj;
			// The call recomputes isValid for the highlighted item; putting the old contextObj
			// back while the question is open keeps userAnswered acting on the object the question
			// named.
			contextualMenuCreationAsked(new ContextualMenuEvent(this,event.getItem()));
			if (destroyAckMessage)
				contextObj = askedObj;
        }
    }

}
