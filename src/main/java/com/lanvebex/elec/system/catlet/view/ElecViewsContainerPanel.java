package com.lanvebex.elec.system.catlet.view;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * <b>Role</b> : Modifies the layout's behavior by overloading the method<code> getMinimumSize</code>
 * 
 * @see javax.swing.JPanel
 */
final class ElecViewsContainerPanel
extends JPanel
{	
    /**
     * Constructs an ElecViewsContainerPanel.
     * @param inContainer <code>ElecViewsContainer</code> object that contains this panel
     */
	ElecViewsContainerPanel(ElecViewsContainer inContainer)
	{
		super();
		
		container = inContainer;
	}
	
	
	/**
	 * @see javax.swing.JComponent#getMinimumSize
	 */
	public Dimension getMinimumSize()
	{
		// A zero minimum lets the enclosing layout shrink this panel completely instead of
		// stopping at its children's minimum size.
		return new Dimension (0, 0);
	}
	
    /**
     * To get <code>ElecViewsContainer</code> views container.
     */
	private final ElecViewsContainer container;
}
