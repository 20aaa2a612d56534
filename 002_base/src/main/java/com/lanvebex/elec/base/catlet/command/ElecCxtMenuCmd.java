package com.lanvebex.elec.base.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;

/**
 * Base for contextual-menu commands. Subclasses must build the menu entries, while the display and
 * selection callbacks default to doing nothing.
 */
public abstract class ElecCxtMenuCmd extends Command implements ContextualMenuListener {

/**
 * Starts valid; subclasses may clear it to report the command unusable.
 */
protected boolean isValid=true;

/**
 * Drops the inherited model and view references.
 */
public void cleanup() {
	super.models=null;
	super.views=null;
}

public boolean isValid(){
	return this.isValid;
}

/**
 * These commands can never be deleted.
 */
public boolean isDeletable(){
	return false;
}

/**
 * This method is called when a new menu is attached by the client to the view.
 * @param event contextual menu event is raised for the current selection in the view
 * @see ContextualMenuEvent
 */
public abstract void contextualMenuCreationAsked(ContextualMenuEvent event);

/**
 * This method is called just before the menu is displayed
 * to the user, that is when the user right clicks on a
 * selected object, or on the background when at least
 * one object is already selected. Default implementation is void.
 * @param event context sensible menu event to display
 * @see ContextualMenuEvent
 */
public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
}

/**
 * This method is called after the user pressed a single item of until now
 * contextual menu (ie the already displayed submenu).
 * Default implementation is void.
 * @param event context sensible menu event to display
 * @see ContextualMenuEvent
 */
public void contextualMenuSelected(ContextualMenuEvent event) {
}

}
