package com.lanvebex.elec.base.swing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;

/**
 * Table cell renderer which fills the cell when it is both selected and focused.
 */
public final class ElecTableCellRenderer extends PortalDefaultTableCellRenderer
{
    /**
     * One instance renders many cells, so these fields hold the state of the cell set up last,
     * which paint reads back.
     */
    protected boolean selected   ;
    protected boolean hasTheFocus;

    /**
     * Constructor.
     */
    public ElecTableCellRenderer()  {  super();   }

    public Component getTableCellRendererComponent(JTable table      ,
                                                   Object value      ,
                                                   boolean isSelected,
                                                   boolean hasFocus, 
                                                   int row, int column)
   //----------------------------------------------------------------------------------------------
   // Remember the selection and focus state; the focus is not passed to the superclass.
   //----------------------------------------------------------------------------------------------
   {
        this.selected    = isSelected;
        this.hasTheFocus = hasFocus  ;
  
        // false is passed for focus, so the superclass does not draw its focus look. paint marks
        // the focused, selected cell instead.
        super.getTableCellRendererComponent(table,value,isSelected,false,row,column);

        return this;      
   }

    /**
     * Draw the renderer.
     * @param g The <code>Graphics</code> used to draw.
     */
    public void paint(Graphics g)
    {
        // The fill uses the Graphics' current color and comes before super.paint, which draws the
        // cell content over it. It leaves out the last pixel column and row.
        if ( this.selected == true && this.hasTheFocus == true)
            g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);

        super.paint(g);
    }
}
