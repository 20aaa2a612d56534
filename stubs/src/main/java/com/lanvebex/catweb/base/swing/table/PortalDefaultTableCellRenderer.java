/* Stand-in for the portal host: the host's default table cell renderer (a plain DefaultTableCellRenderer). */
package com.lanvebex.catweb.base.swing.table;

public class PortalDefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

	public PortalDefaultTableCellRenderer() {
		super();
	}

}
