package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

/**
 * The base command opens the view whose fully qualified class name is returned below.
 */
public final class PropertyVC extends SelectViewCommand
{
 
 /** method to provide the View class name for this Command */
  public String  getViewClassName()
  {
    // provide the View class name to be instantiated
  	return new String("com.lanvebex.elec.system.catlet.view.BOMView.ElecObjectPropertiesView");
  }

}
