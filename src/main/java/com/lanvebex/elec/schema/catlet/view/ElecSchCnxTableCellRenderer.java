package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecObjectIcon;
import com.lanvebex.elec.base.swing.ElecObjectRenderer;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.awt.Component;
import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Table cell renderer for objects connected to an ElecConnector.
 */
public final class ElecSchCnxTableCellRenderer
  extends PortalDefaultTableCellRenderer
{

// ---------------------------------------------------------------------------
// MEMBERS
// ---------------------------------------------------------------------------
  
  /** The icons representing the masks. */
  private Vector listOfMaskIcons = null;
  
  /** The string associated with 0..n cell. */
  private final String NB_CONNECTED_MSG = 
      BaseElecLanguage.getWidgetsString("ElecSchCnxView_NbConnected_Cell"); //$NON-NLS-1$

// ---------------------------------------------------------------------------
// PUBLIC API
// ---------------------------------------------------------------------------
  
  /**
   *---------------------------------------------------------------------------
   * Returns the component used for drawing the cell. This method is
   * used to configure the renderer appropriately before drawing.
   * @param iTable      The Jtable that is asking the renderer to draw.
   * @param iValue      The value of the cell to be rendered.
   * @param iIsSelected true if the cell is to be rendered with
   *                    highlighting.
   * @param iHasFocus   true if the cell has the focus.
   * @param iRow        the row index of the cell being drawn.
   * @param iCol        the column index of the cell being drawn.
   * @return Component  the Component that the renderer uses to do its drawing.
   *---------------------------------------------------------------------------
   */
  public Component getTableCellRendererComponent(JTable iTable,
                                                          Object iValue,
                                                          boolean iIsSelected,
                                                          boolean iHasFocus,
                                                          int iRow,
                                                          int iCol)
  {
    // The superclass configures the label first, including colors and default text; the branches
    // below only override text and icon.
    super.getTableCellRendererComponent(iTable,
                                        iValue,
                                        iIsSelected,
                                        iHasFocus,
                                        iRow,
                                        iCol);

    // reset the list of icons
    listOfMaskIcons = null;
    
    // defines text and icon
    if (iValue instanceof ElecObject)
    {
      ElecObject ao_object = (ElecObject)iValue;
      setText(ao_object.getName());
      setIcon(ElecObjectIcon.getIcon(
                                                      ao_object.getType()));
      // Masks are kept in a field because paint draws them later. Resetting the field to null
      // above stops one cell's masks from being drawn on the next cell painted by this shared
      // instance.
      listOfMaskIcons = ElecObjectRenderer.createListOfMasks(
                                             ao_object, iIsSelected, iHasFocus);

    }
    else if (iValue instanceof ElecObject[])
    {
      ElecObject [] o_connectedAray = (ElecObject[])iValue;
      // The count is passed as a String, so the pattern gets no locale grouping: 1234 connected
      // objects show "1234" rather than "1,234".
      Object[] values = { Integer.toString(o_connectedAray.length) };
      setText(MessageFormat.format(NB_CONNECTED_MSG, values));
      // The icon is cleared explicitly because the shared label would otherwise keep the icon of
      // the previously rendered cell.
      setIcon(null);
    }
    else if (iValue instanceof Vector)
    {
      Vector aVector = (Vector)iValue;
      Object[] values = { Integer.toString(aVector.size()) };
      setText(MessageFormat.format(NB_CONNECTED_MSG, values));
      setIcon(null);
    }
    else
    {
      // Any other value keeps the text set by the superclass and shows no icon.
      setIcon(null);
    }

    return this;
  }

// ---------------------------------------------------------------------------

  /**
   *---------------------------------------------------------------------------
   * Paints this component, then draws the list of masks over it.
   *
   * @param iGraphics The component's graphics object.
   *---------------------------------------------------------------------------
   */
  public void paint(Graphics iGraphics)
  {
    super.paint(iGraphics);
    // Masks are drawn after the label so they overlay it. listOfMaskIcons is non-null only for a
    // single ElecObject cell.
    ElecObjectRenderer.drawListOfMasks(iGraphics, listOfMaskIcons);
  }
}
