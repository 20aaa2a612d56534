package com.lanvebex.elec.base.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;

/**
 * Base for commands that fill contextual menus. Subclasses must build the menu, while the display
 * and selection callbacks do nothing unless overridden.
 */
public abstract class ElecCxtMenuCmd extends Command implements ContextualMenuListener
{

	protected boolean isValid = true;

	public ElecCxtMenuCmd()
	{
		super();
	}

	/**
	 * Method to be called when the command is to be destroyed.
	 */
	public void cleanup()
	{
		// This drops the model and view references kept in the inherited Command fields.
		models = null;
		views = null;
	}

	/**
	 * A valid Command is a Command that can be executed.
	 *
	 * @return
	 *	true - the Command can be executed.
	 *  <br>false - the Command is not yet defined completly and cannot be
	 *  executed.
	 *  <br><b>By default this attribute is set to true</b>
	 */
	public boolean isValid()
	{
		return isValid;
	}

	/**
	 * A NoDeletable Command is a Command that can not be deleted from
	 * the tree by the developer. This method returns false by default.
	 *
	 * @return 
	 *	true - the command can be deleted
	 *	<br>false - no deletion can be done
	 */
	public boolean isDeletable()
	{
		// Always false, so every subclass is non-deletable unless it overrides this.
		return false;
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent arg0)
	{

	}

	public abstract void contextualMenuCreationAsked(ContextualMenuEvent arg0);

	public void contextualMenuSelected(ContextualMenuEvent arg0)
	{

	}
}
