package com.lanvebex.elec.base.swing;

import com.lanvebex.catweb.base.swing.CATJTable;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

//=============================================================================
/**
 * A facility to display the <CODE>ElecConnector</CODE> objects in a table form.
 * <br>
 * <b>Role:</b> Compared with the super class <code>CATJTable</code>,
 * columns are not resized automatically, the table header cannot be
 * reordered, rows can be selected and cells are drawn with an
 * <code>ElecCnxTableCellRenderer</code>.
 * <br>
 * <b>Use:</b> Use <CODE>ElecCnxTable</CODE> to manage and display
 *  the ( <code> ElecConnector </code> ) data under a table form. 
 * <br> Specific callbacks can be obtained through the 
 * <code> ListSelectionListener </code> interface, which is not implemented 
 * inside <CODE>ElecCnxTable</CODE> class.
 * 
 * @see		      CATJTable
 * @see		      ElecCnxTableCellRenderer
 *
 */  
public final class ElecCnxTable extends CATJTable
{
  // ------------------------------------------------------------------------
  /** @nodoc */
  protected TableCellRenderer theCellRenderer = new ElecCnxTableCellRenderer();

  // ------------------------------------------------------------------------
  /** 
   * Constructs an <code>ElecCnxTable</code> that is initialized 
   * with <code>dm</code> as the data model and 
   * with the default column and selection models. 
   * Columns are not resized automatically and row selection is allowed.
   * 
   *  @param dm <CODE>TableModel</CODE> that manages the 
   * data model for the table
   * 
   * @see			JTable
   */
  public ElecCnxTable(TableModel dm)
  {
    super(dm);
    // Runs after super(dm) returns, when the field initializers have run, so theCellRenderer is
    // already set when it is registered below.
    initialize();
    getTableHeader().setReorderingAllowed(false);
  }

  // ------------------------------------------------------------------------
  /**Initializes the Column Resizing state as AUTO_RESIZE_OFF, allows the 
   *  row selection and sets the rendering component as ElecCnxTableCellRenderer.
   *
   */
  private void initialize() 
  {
    // No automatic column resizing
    super.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    super.getTableHeader().setReorderingAllowed(false);

    // Allows the row selection
    super.setRowSelectionAllowed(true);

    // Defines the rendering component for the table columns
    try
    {
      // Registers the renderer for Object, which JTable uses for any column whose class has no
      // renderer of its own, so all such cells are drawn by theCellRenderer. An exception leaves
      // the default renderer in place.
      this.setDefaultRenderer(Class.forName("java.lang.Object"), theCellRenderer);
    }
    catch (Exception e)
    {}

    // Registers this JTable for using ToolTip
    ToolTipManager.sharedInstance().registerComponent(this);
  }
}
//=============================================================================
