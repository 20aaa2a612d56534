/*
 * Wraps a command as a permanent header for the embedded webtree and keeps the header's validity
 * in step with that command. Once setMasterCATlet has run, the header listens to the master's
 * electrical model and to its contextual menus. It passes each event on to the command when the
 * command implements the matching listener, then copies the command's validity. cleanup undoes
 * both registrations, so it must come after setMasterCATlet.
 */
package com.lanvebex.elec.webtree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.PermanentCommandHeader;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.webtree.catlet.CATElecWebtreeCATlet;

/**
 *  Define the header of the embedded webtree commands.
**/
public final class ElecTreePermanentCmdHeader 
    extends PermanentCommandHeader 
        implements ElecObjectListener, ContextualMenuListener
{
    public void setCommandClassName (String classname_)
    {
        super.setCommandClassName (classname_);
	
        // Only exact fully qualified names match; a null name throws NullPointerException here,
        // after the superclass call.
        if (classname_.equals("com.lanvebex.elec.system.catlet.command.ElecSaveCmd") ||
	    classname_.equals("com.lanvebex.elec.system.catlet.command.ElecCloseSystemCmd") ||
	    classname_.equals("com.lanvebex.elec.system.catlet.command.ElecExportSystemCmd")) {
	    // The save, close and export commands start disabled, but a later forwarded event can
	    // enable them again by copying the command's own validity.
	    setValid (false);
        }
    }

    public void setMasterCATlet (ICATlet master_)
    {
        super.setMasterCATlet(master_);
	
	((ElectricalSystemDesignModel)master_.getModel()).addElecObjectListener(this);
	((CATElecWebtreeCATlet)master_).addContextualMenuListener(this);
    }

    public void cleanup ()
    {
	ICATlet master = getMasterCATlet();
	((ElectricalSystemDesignModel)master.getModel()).removeElecObjectListener(this);
	((CATElecWebtreeCATlet)master).removeContextualMenuListener(this);
    }

    public void contextualMenuCreationAsked (ContextualMenuEvent event_)
    {
        if (command instanceof ContextualMenuListener) {
            ((ContextualMenuListener)command).contextualMenuCreationAsked (event_);
	    // Validity is read after the command has handled the event, so the header reflects any
	    // change the event caused.
	    setValid(command.isValid());
        }
    }

    public void contextualMenuDisplayAsked (ContextualMenuEvent event_)
    {
        if (command instanceof ContextualMenuListener) {
            ((ContextualMenuListener)command).contextualMenuDisplayAsked (event_);
	    setValid(command.isValid());
        }
    }

    public void contextualMenuSelected (ContextualMenuEvent event_)
    {
        if (command instanceof ContextualMenuListener) {
            ((ContextualMenuListener)command).contextualMenuSelected (event_);
	    setValid(command.isValid());
        }
    }

    public void elecObjectStateChanged (ElecObjectEvent event_)
    {
        if (command instanceof ElecObjectListener) {
            ((ElecObjectListener)command).elecObjectStateChanged (event_);
	    setValid(command.isValid());
        }	
    }

}
