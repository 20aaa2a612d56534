/*
 * Header for the 2D view command, valid from construction and never changed here.
 */
package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public final class       Elec2DVCHeader
extends                  CmdHeader
{
	// constructor
	public Elec2DVCHeader()
	{
		this.setValid(true);
	}
}
