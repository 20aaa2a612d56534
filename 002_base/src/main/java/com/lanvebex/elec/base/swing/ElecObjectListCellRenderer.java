package com.lanvebex.elec.base.swing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;

//=============================================================================
/**
 * A custom cell renderer providing rendering for
 * ElecObjects.
 * 
 * <br> <b>Role:</b> A custom rendering component for tables. This 
 * <code>ElecObjectListCellRenderer</code> can be applied to any 
 * <code>Object</code> in the JTable component. 
 * <br><b>Use:</b> Install it on the JTable with the method 
 * <code>setDefaultRenderer()</code>.
 *
 * @see		JTable
 *
 */ 
public final class ElecObjectListCellRenderer extends PortalDefaultTableCellRenderer
{
  //-----------------------------------------------------------------------------

  private Vector listOfMaskIcons   = null;

  //-----------------------------------------------------------------------------
  /** Constructs a default table cell renderer.
   * 
   */
  public ElecObjectListCellRenderer()
  {}

  //-----------------------------------------------------------------------------
  /** Returns the renderer configured for the given cell.
   * 
   * @param table The table that asks the renderer to draw. 
   * @param value The value of the cell to be rendered, which can be null. 
   * @param isSelected Whether the cell is selected. 
   * @param hasFocus Whether the cell has the focus.
   * @param row The row of the cell.
   * @param column The column of the cell.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {
    // The super call sets colors, border and a default text first; an ElecObject then gets its own
    // name and type icon.
    super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
    // One renderer instance serves every cell, so the masks of the previous cell are cleared
    // before this one is set up.
    listOfMaskIcons = null;
    if( value instanceof ElecObject ) {
      ElecObject obj = (ElecObject)value;
      setText( obj.getName() );
      Icon icon = ElecObjectIcon.getIcon( obj.getType() );
      setIcon(icon);
      // Kept for paint(), which draws them over this cell.
      listOfMaskIcons = ElecObjectRenderer.createListOfMasks( obj, isSelected, hasFocus );
    }
    else
      setIcon(null);

    return this;
  }

  //-----------------------------------------------------------------------------
  /** Paints the component, then draws the masks of the rendered object on top.
   * 
   * @param g Graphics context on which rendering is currently being done.
   */
  public void paint(Graphics g) 
  {
    super.paint(g);
    // Cells that do not hold an ElecObject have a null list and get no masks; the masks are drawn
    // after the normal painting so they lie on top.
    if (listOfMaskIcons!=null)
      ElecObjectRenderer.drawListOfMasks( g, listOfMaskIcons );
  }
} // End class
//=============================================================================
