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
 * 
 * The Connector cell renderer in table format. This provides rendering for <CODE>ElecCnxTable</CODE> component.
 * <br> <b>Role:</b> This CellRenderer provides rendering for the cells of the 
 * <code>ElecCnxTable</code> component: name, type icon and masks of each <code>ElecObject</code>.
 *
 * @see		      ElecCnxTable
 *
 */ 
public final class ElecCnxTableCellRenderer extends PortalDefaultTableCellRenderer
{
  //-----------------------------------------------------------------------------

  private Vector listOfMaskIcons   = null;

  //-----------------------------------------------------------------------------
  // Constructs an ElecCnxTableCellRenderer.
  //-----------------------------------------------------------------------------
  /**
   * Creates a default table cell renderer.
   */
  public ElecCnxTableCellRenderer()
  {}

  //-----------------------------------------------------------------------------
  /** Returns the customized cell renderer component.
   * <br> It returns the component used for drawing the cell. 
   * This method is used to configure the renderer appropriately before 
   * rendering the cell and returning the component.
   * 
   * @param table The table that asks the renderer to draw. 
   * @param value The value of the cell to be rendered, which can be null. 
   * @param isSelected Whether the cell is selected. 
   * @param hasFocus Whether the cell has the focus.
   * @param row The row of the cell.
   * @param column The column of the cell.
   * 
   * @return This renderer.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {
    // The super call first sets the colors, border and a default text for the value; the
    // ElecObject branch then replaces the text and icon.
    super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    // One renderer instance serves every cell, so the masks of the previous cell are cleared
    // before this one is configured.
    listOfMaskIcons = null;
    if( value instanceof ElecObject ) {
      ElecObject obj = (ElecObject)value;
      setText( obj.getName() );
      Icon icon = ElecObjectIcon.getIcon( obj.getType() );
      setIcon(icon);
      // The masks are computed here and kept for paint(), which draws them for this cell.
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
    // The masks are drawn after the normal painting, so they lie over the icon and text.
    super.paint(g);
    // Nothing is drawn when listOfMaskIcons is null, that is for cells that do not hold an
    // ElecObject.
    ElecObjectRenderer.drawListOfMasks( g, listOfMaskIcons );
  }
} // End of the class
//=============================================================================
