/*
 * Renders table cells: an ElecObject cell shows its name and type icon, and mask icons from
 * ElecObjectRenderer are drawn over it in paint. getTableCellRendererComponent stores the masks in
 * a field that the next paint call reads, so each cell must be prepared before it is painted.
 */
package com.lanvebex.elec.base.swing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JTable;

/**
 * 
 * Renderer for <code>ElecObjectList</code> cells in order to display their symbol and their path.
 * 
**/
public final class ElecObjectListCellRenderer extends PortalDefaultTableCellRenderer
{
    /**
     * Masks for the cell last prepared; null when that cell's value is not an ElecObject.
     */
    private Vector listOfMaskIcons;

    /**
     * Constructor.
     */
    public ElecObjectListCellRenderer() 
    {
        super();
        this.listOfMaskIcons = null;
    }
    
    /**
     * Create the look and feel of the renderer.
     */
    public Component getTableCellRendererComponent(JTable table      ,
                                                   Object value      ,
                                                   boolean isSelected,
                                                   boolean hasFocus  ,
                                                   int row, int column)
    {
        super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

        // Cleared first so a non-ElecObject cell does not draw masks left from the previous cell.
        this.listOfMaskIcons = null;

        if ( value instanceof ElecObject )
        {
            ElecObject obj = (ElecObject)value;
            setText(obj.getName());
            setIcon(ElecObjectIcon.getIcon(obj.getType()));
            this.listOfMaskIcons = ElecObjectRenderer.createListOfMasks(obj, isSelected, hasFocus);
        }
        else
            setIcon(null);

        return this;      
    }

    /**
     * Draw the renderer.
     */
    public void paint(Graphics g)
    {
        super.paint(g);

        // Drawn after super.paint so the masks lie over the text and icon; a null list draws
        // nothing.
        ElecObjectRenderer.drawListOfMasks(g, this.listOfMaskIcons);
    }
}
