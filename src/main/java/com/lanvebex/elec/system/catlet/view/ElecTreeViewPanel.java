package com.lanvebex.elec.system.catlet.view;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * <b>Role</b> : Modifies the view by overloading the method <code>getMinimumSize</code>
 * 
 * @see javax.swing.JPanel
 */
final class ElecTreeViewPanel
extends JPanel
{	
    /**
     * Constructs an ElecTreeViewPanel.
     * @param inView <code>ElecTreeView</code> object that contains this panel
     */
	ElecTreeViewPanel(ElecTreeView inView)
	{
		super();
		
		view = inView;
	}
	
	/**
	 * @see javax.swing.JComponent#getMinimumSize
	 */
	public Dimension getMinimumSize()
	{
		// A zero minimum lets the enclosing layout shrink this panel completely instead of
		// stopping at its children's minimum.
		return new Dimension (0, 0);
	}
	
    /**
     * To get <code>ElecTreeView</code> view.
     */
	private final ElecTreeView view;
}
