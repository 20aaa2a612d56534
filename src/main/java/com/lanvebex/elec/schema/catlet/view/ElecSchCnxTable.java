package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.catweb.base.swing.CATJTable;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table listing connections view Renderer Editor definition
 */
public final class ElecSchCnxTable
  extends CATJTable
{
  
// ---------------------------------------------------------------------------
// MEMBERS
// ---------------------------------------------------------------------------

  /** Table cell renderer (accepts multiple values) */
  private TableCellRenderer theMultivalueRenderer;

  /** Table cell editor (accepts multiple values) */
  private TableCellEditor theMultivalueEditor;
  
// ---------------------------------------------------------------------------
    
  /**
   *---------------------------------------------------------------------------
   * Constructor.
   * @param iModel the table model
   *---------------------------------------------------------------------------
   */
  public ElecSchCnxTable(TableModel iModel)
  {
    // initialize super
    super(iModel);
    initializeCnx();
    getTableHeader().setReorderingAllowed(false);
  }

// ---------------------------------------------------------------------------
// PRIVATE API
// ---------------------------------------------------------------------------

  /**
   *---------------------------------------------------------------------------
   * Initialization of the object cnx table
   *---------------------------------------------------------------------------
   */
  private void initializeCnx()
  {
    // One renderer and one editor instance serve every cell of the table, so both must reset their
    // state on each call.
    theMultivalueRenderer = new ElecSchCnxTableCellRenderer();
    theMultivalueEditor = new ElecSchCnxTableCellEditor();
    
    // disable column reordering and allow row selection
    getTableHeader().setReorderingAllowed(false);
    setRowSelectionAllowed(true);

    // set the renderer
    try
    {
      // Registering for Object.class makes these the default renderer and editor for every column
      // whose class has no more specific default, because JTable looks up defaults by walking up
      // the column class's superclasses.
      Class cls = Class.forName("java.lang.Object");
      setDefaultRenderer(cls, theMultivalueRenderer);
      setDefaultEditor(cls, theMultivalueEditor);
    }
    catch(Exception e)
    {}

    // enable the tooltips
    ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
    toolTipManager.registerComponent(this);
  }

// ---------------------------------------------------------------------------
// PUBLIC API
// ---------------------------------------------------------------------------
  
  /** 
   *---------------------------------------------------------------------------
   * Repaints the table and keeps the "<=>" column at minimal width.
   *---------------------------------------------------------------------------
   */
  public void repaint()
  {
    super.repaint();
    try
    {
      // getColumnIndex throws IllegalArgumentException when no column has the identifier "<=>";
      // the catch below then leaves all widths unchanged.
      int col_index = getColumnModel().getColumnIndex("<=>");
      TableColumn cnn_col = getColumnModel().getColumn(col_index);

      if (cnn_col != null)
      {
    	// Min, max and width are all pinned to 1 pixel, and resizing is turned off. Reapplying
    	// this on every repaint keeps the column narrow even when the column model is rebuilt with
    	// default widths.
    	cnn_col.setMaxWidth(1);
        cnn_col.setMinWidth(1);
        cnn_col.setWidth(1);
        cnn_col.setResizable(false);
      }
    }
    catch (Exception e)
    {}
  }
}
