package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * <b>Role</b> : Allows to define the <code>CommandDialog</code> specific to <code>ElecSaveCmd</code> class.
 * Overloads the default method <code>getPreferredSize</code> to set modifications on dialog's geometry.
 */
final class ElecSaveCmdDialog
extends CommandDialog
{
	/**
	 * @see CommandDialog#CommandDialog
	 */
	ElecSaveCmdDialog(ElecSaveCmd inCmd, Frame inFrame, String inDialogTitle)
	{
		super(inFrame, inDialogTitle);
		
		cmd = inCmd;
	}

	/**
	 * To get <code>ElecSaveCmd</code> command.
	 */
	private final ElecSaveCmd cmd;
	
	
	/**
	 * Resets dialog's size
	 */
	public Dimension getPreferredSize()
	{
		// Always 450 by 300, whatever the dialog holds, so any sizing from the preferred size
		// gives this geometry.
		return new Dimension(450,300);				
	}
}
