/*
 * Frame that hosts the properties panel of one electrical object and handles its buttons by
 * matching the action command against the close and OK labels of ElecPropertiesCmd. Close only
 * sends a window-closing event. OK first calls validateData on each ElecPropertiesView placed
 * directly in the content pane, then closes the same way.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.swing.CATJFrame;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.system.catlet.view.ElecPropertiesView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/** 
 * The class to display the properties panel of one electrical object.
 */
class ActionFrame extends CATJFrame implements ActionListener
{
   /** 
	 * Constructor 
	 */
	public ActionFrame()
	{
		super();
	}

   /** 
	 * Constructor with a title
	 */
	public ActionFrame(String title)
	{
		super(title);
	}

	/**
	 * Perform action (close window and validate modifications).
	 */
	public void actionPerformed(ActionEvent e)
	{		
		if (e.getActionCommand().equals(ElecPropertiesCmd.closeLabel))	
		{
			// Going through processWindowEvent runs the frame's default close operation and its
			// window listeners, as a close from the system menu would.
			processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
		else if (e.getActionCommand().equals(ElecPropertiesCmd.okLabel))
		{
			Component[] lstOfComp = this.getContentPane().getComponents();
			if ( lstOfComp != null)
			{
		  		CATESDTrace.println("      lstOfComp!=null");
				for(int i=0; i<lstOfComp.length; i++)
				{
					// Only direct children of the content pane are checked, so a view nested
					// inside another panel is not validated.
					if (lstOfComp[i] instanceof ElecPropertiesView) 
					{
		  				CATESDTrace.println("      removeElecObjectListener");
						((ElecPropertiesView)lstOfComp[i]).validateData();
					}
				}	
			}
			// Closing comes after the loop, so all validation is finished before the window goes
			// away.
			processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}
}
