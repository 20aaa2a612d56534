package com.lanvebex.elec.base.swing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Custom renderer to dispay icons in a table
 */
public final class ElecCnxTableCellRenderer extends PortalDefaultTableCellRenderer
{


    /**
     * Masks for the cell configured last. One component serves every cell, so this is reset on
     * each call and then read by paint.
     */
    private Vector listOfMaskIcons = null;

    /**
     * Returns the table cell renderer component.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int columnIndex) {

        // let the superclass build the cell
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, columnIndex);

        // then modify icon and text if needed
        listOfMaskIcons = null;

        // Only ElecObject values get their name, type icon and masks; any other value keeps the
        // superclass text and shows no icon.
        if (value instanceof ElecObject) {
            ElecObject model = (ElecObject) value;
            setText(model.getName());
            setIcon(ElecObjectIcon.getIcon(model.getType()));

            // create the list of masks
            listOfMaskIcons = ElecObjectRenderer.createListOfMasks(model, isSelected, hasFocus);

        } else {
            setIcon(null);
        }
        return this;
    }

    /**
     * Draws an icon's label and text in the current graphics context.
     */
    public void paint(Graphics g) {
        // let the superclass draw the cell
        super.paint(g);

        // draw the masks, if any
        ElecObjectRenderer.drawListOfMasks(g, listOfMaskIcons);
    }
}
