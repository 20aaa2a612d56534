/*
 * A Swing table set up for listing off-sheet rows. Its columns keep a fixed order, rows are
 * selectable, every Object-class cell is drawn by one shared renderer, and the table shows
 * tooltips. Both `repaint` and `sizeToFit` clamp each column's width to between 50 and 1000 pixels
 * and then revalidate, and `sizeToFit` also splits a given width across the columns.
 */
package com.lanvebex.elec.system.catlet.view.ResolveLinksView;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.elec.base.swing.ElecObjectListCellRenderer;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public final class ElecOffSheetTable extends CATJTable  {
	/**
	 * Installed as the default renderer for Object-class cells, so it draws every column that has
	 * no more specific renderer.
	 */
	protected TableCellRenderer theCellRenderer = new ElecObjectListCellRenderer();

	public ElecOffSheetTable() {
		super();
		this.initialize();
	}
	
	public ElecOffSheetTable(TableModel dm) {
		super(dm);
		this.initialize();
	}
	
	public ElecOffSheetTable(TableModel dm, TableColumnModel cm) {
		super(dm,cm);
		this.initialize();
	}

	public ElecOffSheetTable(TableModel dm, 
			     TableColumnModel cm, 
			     ListSelectionModel sm) 
	{
	    super(dm,cm,sm);
		this.initialize();
	}

	public ElecOffSheetTable(int rows, int cols) {
	    super(rows,cols);
		this.initialize();
	}

	public ElecOffSheetTable(Vector rowData, Vector columnNames) {
	    super(rowData, columnNames);
		this.initialize();
	}

	public ElecOffSheetTable(Object[][] rowData, Object[] colNames) {
	    super(rowData, colNames);
		this.initialize();
	}

	/**
	 * Every constructor ends here, so all of them share the same setup once the superclass has
	 * built the model.
	 */
	private void initialize() {
		super.setAutoResizeMode(AUTO_RESIZE_OFF);
		super.getTableHeader().setReorderingAllowed(false);
		super.setRowSelectionAllowed(true);

		try {
			// `Class.forName` declares a checked exception, which is why the empty catch is
			// needed; the lookup of `java.lang.Object` cannot actually fail.
			setDefaultRenderer(Class.forName("java.lang.Object"),theCellRenderer);
		}
		catch (Exception ex){}

		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * Swing calls `repaint` often, so the width bounds are re-applied to every column on each
	 * call.
	 */
	public void repaint() {
		super.repaint();

		try {
			for (int i=0;i<this.getColumnModel().getColumnCount();i++) {
				TableColumn tableColumn = this.getColumnModel().getColumn(i);
				if (tableColumn != null) {
					tableColumn.setMaxWidth(1000);
					tableColumn.setMinWidth(50);
				}
			}
			this.revalidate();
		}
		catch (Exception ex) {
			CATESDTrace.println("############ ElecCnxTable.repaint-> ex=" + ex);
		}
  }

   public void sizeToFit(int available_width)
  {
      super.repaint();
     
      try {
			for (int i=0;i<this.getColumnModel().getColumnCount();i++) {
				TableColumn tableColumn = this.getColumnModel().getColumn(i);
				if (tableColumn != null) {
					tableColumn.setMaxWidth(1000);
					tableColumn.setMinWidth(50);
                    // The width minus a 40-pixel margin is shared by the column count minus one.
                    // For example, 540 pixels over 6 columns gives 500/5 = 100 each. With a single
                    // column the divisor is zero, and the resulting `ArithmeticException` is
                    // caught and logged below.
                    tableColumn.setPreferredWidth(
                    (available_width-40)/(this.getColumnModel().getColumnCount()-1));
		      
				}
			}
			this.revalidate();
		}
		catch (Exception ex) {
			CATESDTrace.println("############ ElecCnxTable.repaint-> ex=" + ex);
		}		
  }

}
