package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * <b>Role</b> : Allows to define the <code>CommandDialog</code> specific to <code>EfdImportDocumentCmd</code> class.
 * Overloads the default method <code>getPreferredSize</code> to set modifications on dialog's geometry.
 */
final class EfdImportDocumentCmdDialog
extends CommandDialog
{
	/**
	 * @see CommandDialog#CommandDialog
	 */
	EfdImportDocumentCmdDialog(EfdImportDocumentCmd inCmd, Frame inFrame, String inDialogTitle)
	{
		super(inFrame, inDialogTitle);
		
		cmd = inCmd;
	}

	/**
	 * To get <code>EfdImportDocumentCmd</code> command.
	 */
	private final EfdImportDocumentCmd cmd;
	
	
	/**
	 * Resets dialog's size
	 */
	public Dimension getPreferredSize()
	{
		// Always 450 wide by 300 high, whatever the dialog holds, so any sizing from the preferred
		// size gives this geometry.
		return new Dimension(450,300);				
	}
}
