/*
 * Devices table of the BOM view, with custom mouse and key handling. A right-button press inside
 * the current selection is dropped, so the selection survives for a context menu. Tab and Enter
 * first stop editing in the panel, and Enter walks down the rows and then right along the last
 * row. Home and End replay arrow presses to reach the edge columns. Ctrl+C and Ctrl+V exchange
 * text between the system clipboard and the panel's selected data, and every other key gets the
 * default handling followed by a redraw of the selected row.
 */
package com.lanvebex.elec.system.catlet.view.BOMView;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * <b>Role</b> : The devices table of the <code>DevicesPanel</code>, with its own
 * mouse and keyboard handling.
 * 
 */
final class DevicesPanelTable extends CATJTable {

	/**
	 * Constructor.
	 */
	DevicesPanelTable(DevicesPanel inPanel, TableModel inModel) {
		super(inModel);

		panel = inPanel;
	}

	/**
	 * To get <code>DevicesPanel</code> containing this.
	 */
	private final DevicesPanel panel;

	public boolean isManagingFocus() {
		return true;
	}

	/**
	 * Ignores the right button press on an already selected cell, so that the
	 * selection is kept.
	 */
	protected void processMouseEvent(MouseEvent e) {

		// The modifiers must equal BUTTON3_MASK exactly, so a right press with another modifier
		// held only matches when the platform reports it as a popup trigger.
		if ((e.getID() == MouseEvent.MOUSE_PRESSED)
				&& (e.isPopupTrigger() || e.getModifiers() == MouseEvent.BUTTON3_MASK)) {
			// Checks every pair of selected row and column. For example, with rows {2,3} and
			// column {1} selected, a press on cell (3,1) returns and is dropped, while a press on
			// (4,1) goes to super, which selects that cell.
			int intRow = rowAtPoint(new Point(e.getX(), e.getY()));
			int intCol = columnAtPoint(new Point(e.getX(), e.getY()));
			int iCol[] = getSelectedColumns();
			int iRow[] = getSelectedRows();

			for (int i = 0; i < iRow.length; i++) {
				for (int j = 0; j < iCol.length; j++) {
					if ((iCol[j] == intCol) && (iRow[i] == intRow))
						return;
				}
			}
			super.processMouseEvent(e);
		}

		else {
			super.processMouseEvent(e);
		}
	}

	/**
	 * Allows to manage the default behavior of the
	 * {@link java.awt.event.KeyEvent}s.
	 * 
	 * @see javax.swing.JComponent#processKeyEvent
	 */
	protected void processKeyEvent(KeyEvent e) {
		switch (e.getKeyCode()) {
		// Tab Pressed
		case KeyEvent.VK_TAB: {
			panel.stopEditing();
			super.processKeyEvent(e);
			break;
		}
		// ENTER Pressed
		case KeyEvent.VK_ENTER: {
			panel.stopEditing();
			// With 5 rows and 3 columns, Enter on row 4 column 0 becomes a right arrow. On row 4
			// column 2 it returns without moving, and on any earlier row it becomes a down arrow.
			if (getSelectedRow() == getRowCount() - 1) {
				if (getSelectedColumn() == getColumnCount() - 1) {
					return;
				} else {
					e.setKeyCode(KeyEvent.VK_RIGHT);
				}
			} else {
				e.setKeyCode(KeyEvent.VK_DOWN);
			}
			super.processKeyEvent(e);
			break;
		}
		// Copy pressed
		case KeyEvent.VK_C: {
			// Needs exactly CTRL_MASK, so Ctrl+Shift+C does not copy. A C press is never passed to
			// super.
			if (e.getModifiers() == KeyEvent.CTRL_MASK)
			{
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Clipboard clipboard = toolkit.getSystemClipboard();
				StringSelection str = new StringSelection(
						panel.thisDevicesPanel.getSelectedData());
				clipboard.setContents(str, null);

			}
			break;
		}
		// End Pressed
		case KeyEvent.VK_END: {
			// Sends one fewer right-arrow press than there are columns, which is enough to reach
			// the last column from any column. Each press re-enters this method through the
			// default branch.
			for (int i = 0; i < getColumnCount() - 1; i++)
				dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0,
						KeyEvent.VK_RIGHT));
			break;
		}
		// Home Pressed
		case KeyEvent.VK_HOME: {
			for (int i = 0; i < getColumnCount() - 1; i++)
				dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0,
						KeyEvent.VK_LEFT));
			break;
		}
		// Paste pressed
		case KeyEvent.VK_V: {
			if (e.getModifiers() == KeyEvent.CTRL_MASK) {
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Clipboard clipboard = toolkit.getSystemClipboard();
				try {
					// A failure to read text from the clipboard, including non-text content, is
					// only traced, and nothing is pasted.
					String path = (String) clipboard
							.getContents(null).getTransferData(
									DataFlavor.stringFlavor);
					panel.thisDevicesPanel.pasteData(path);

				} catch (Exception ex) {
					CATESDTrace
							.println("Clipboard  couldn't get contents in format: "
									+ DataFlavor.stringFlavor
											.getHumanPresentableName());
				}
			}
			break;
		}
		default: {
			super.processKeyEvent(e);
			// After the default handling, an update event for the selected row is fired with the
			// sorter as its source, so that row is redrawn.
			if (getSelectedRow() >= 0)
				tableChanged(new TableModelEvent(panel.devicesTableSorter,
						getSelectedRow(), getSelectedRow(), getSelectedColumn()));

		}
		}
	}
}
