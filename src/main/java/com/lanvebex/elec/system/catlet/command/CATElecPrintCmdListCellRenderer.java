/*
 * Renders each list cell of the print command: an ElecObject value shows its name, an icon for its
 * type, and mask icons that are drawn over the standard painting. getListCellRendererComponent
 * computes the masks and keeps them in listOfMaskIcons, and paint then draws them, so a cell must
 * be configured before it is painted. The renderer instance is reused for every cell, so the field
 * only ever holds the masks of the last configured cell.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecObjectIcon;
import com.lanvebex.elec.base.swing.ElecObjectRenderer;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * <b>Role</b> : A specific list cell renderer fitted to CATElecPrintCmd class.
 * Allows the correct rendering of some <code>ElecObject</code>s dedicated attributes.
 * 
 */
final class CATElecPrintCmdListCellRenderer
extends DefaultListCellRenderer
{
	/**
	 * Constructor.
	 */
	CATElecPrintCmdListCellRenderer(CATElecPrintCmd inCmd)
	{ cmd = inCmd; listOfMaskIcons = null; }
	
	/**
	 * To get <code>CATElecPrintCmd</code> command.
	 */
	private final CATElecPrintCmd cmd;
	
	
	/**
	 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Lets the default renderer set the colors, border and text for the value first, so the
		// lines below only override the name and the icon.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Cleared for every cell so that a non-ElecObject cell does not paint masks left over from
		// the previous cell.
		listOfMaskIcons = null;
		if (value instanceof ElecObject)
		{
			ElecObject elemElecObject = (ElecObject) value;
			
			setText(elemElecObject.getName());
				
			setIcon(ElecObjectIcon.getIcon(elemElecObject.getType()));
			
			// The masks are computed from the selection and focus state, so the same object can
			// show different masks when it is selected.
			listOfMaskIcons = ElecObjectRenderer.createListOfMasks(elemElecObject, isSelected, cellHasFocus);
		}
		else
			setIcon(null);

		return this;
	}
	
	
	/**
	 * @see javax.swing.JComponent#paint
	 */
	public void paint(Graphics g)
	{	
		super.paint(g);
		
		// Called after super.paint so that the masks are drawn over the icon and the text.
		ElecObjectRenderer.drawListOfMasks(g, listOfMaskIcons);
	}
	
	
	
	/**
	 * Set by each getListCellRendererComponent call and null for values that are not an
	 * ElecObject.
	 */
	private Vector listOfMaskIcons;
}
