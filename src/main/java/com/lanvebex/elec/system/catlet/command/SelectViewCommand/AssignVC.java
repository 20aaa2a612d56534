/*
 * Command that opens the assign view by returning that view's fully qualified class name.
 */
package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

public final class       AssignVC
extends                  SelectViewCommand
{
	// implementation-
	public String  getViewClassName()
	{
		return new String("com.lanvebex.elec.system.catlet.view.AssignView.ElecAssignView");
	}
}
