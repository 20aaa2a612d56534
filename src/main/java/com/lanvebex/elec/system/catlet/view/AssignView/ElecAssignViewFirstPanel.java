package com.lanvebex.elec.system.catlet.view.AssignView;

import com.lanvebex.catweb.base.swing.CATJPanel;

import java.awt.Dimension;

/**
 * <b>Role</b> : Modifies the layout's behavior by overloading the method<code> getMinimumSize</code>
 * 
 * @see javax.swing.JPanel
 */
final class ElecAssignViewFirstPanel
extends CATJPanel
{	
    /**
     * Constructs an ElecAssignViewFirstPanel.
     * @param inView <code>ElecAssignView</code> object that contains this panel
     */
	ElecAssignViewFirstPanel(ElecAssignView inView)
	{
		super();
		
		view = inView;
	}
	
	/**
	 * @see javax.swing.JComponent#getMinimumSize
	 */
	public Dimension getMinimumSize()
	{
		// No minimum width, but the layout can never shrink this panel below 20 pixels of height.
		return new Dimension (0, 20);
	}
	
    /**
     * To get <code>ElecAssignView</code> view.
     */
	private final ElecAssignView view;
}
