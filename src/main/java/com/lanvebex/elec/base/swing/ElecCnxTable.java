package com.lanvebex.elec.base.swing;

import com.lanvebex.catweb.base.swing.CATJTable;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Allows to redefine a few functions on JTable
 *
 */
public final class ElecCnxTable extends CATJTable
{
    /**
     * Cell renderer for the table
     */
    protected TableCellRenderer theCellRenderer = new ElecCnxTableCellRenderer();

    /**
     * Constructor
     */
    public ElecCnxTable(TableModel dm) {
        super(dm);
        initialize();
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Sets up resizing, selection, the cell renderer and tooltips.
     */
    private void initialize() {
        // Mode 0 is JTable.AUTO_RESIZE_OFF, so columns keep their own widths and the table scrolls
        // horizontally instead of squeezing them.
        super.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        super.getTableHeader().setReorderingAllowed(false);
        super.setRowSelectionAllowed(true);

        try {
            // Every column without a more specific class uses the Elec renderer; if registration
            // throws, the JTable default renderer stays.
            setDefaultRenderer(Class.forName("java.lang.Object"), theCellRenderer);
        } catch (Exception e) {

        }
        // to enable Tooltips detection
        ToolTipManager.sharedInstance().registerComponent(this);
    }
}
