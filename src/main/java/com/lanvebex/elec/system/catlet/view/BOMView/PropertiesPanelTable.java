/*
 * Keyboard handling for the properties table of the BOM view. Enter moves right along a row, drops
 * down from the last column, and does nothing on the last cell. Home and End replay arrow presses,
 * Ctrl+C copies the selected cell's value as text, and Ctrl+V writes the clipboard text into the
 * selected cell. Tab, Enter, C, Home and End return after their own handling. V and every other
 * key fall through to a trace line and the default handling.
 */
package com.lanvebex.elec.system.catlet.view.BOMView;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;

import javax.swing.table.TableModel;

/**
 * <b>Role</b> : The properties table of the <code>PropertiesPanel</code>, with its
 * own keyboard handling.
 * 
 */
final class PropertiesPanelTable extends CATJTable {

	/**
	 * Constructor.
	 */
	PropertiesPanelTable(PropertiesPanel inPanel, TableModel inModel) {
		super(inModel);

		panel = inPanel;
	}

	/**
	 * To get <code>PropertiesPanel</code> containing this.
	 */
	private final PropertiesPanel panel;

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
			super.processKeyEvent(e);
			return;
		}
		// ENTER Pressed
		case KeyEvent.VK_ENTER: {
			// With 4 rows and 3 columns, Enter on row 3 column 2 returns without moving. On column
			// 2 of an earlier row it becomes a down arrow, and elsewhere it becomes a right arrow.
			if ((getSelectedColumn() == getColumnCount() - 1)
					&& (getSelectedRow() == getRowCount() - 1))
				return;
			if (getSelectedColumn() == getColumnCount() - 1) {
				e.setKeyCode(KeyEvent.VK_DOWN);
			} else {
				e.setKeyCode(KeyEvent.VK_RIGHT);
			}
			super.processKeyEvent(e);
			return;
		}
		// Copy pressed
		case KeyEvent.VK_C: {
			// Needs exactly CTRL_MASK. A C press without it is still consumed, because the case
			// returns without calling super.
			if (e.getModifiers() == KeyEvent.CTRL_MASK)
			{
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Clipboard clipboard = toolkit.getSystemClipboard();
				StringSelection str = new StringSelection((String) getValueAt(
						getSelectedRow(), getSelectedColumn()));
				clipboard.setContents(str, null);

			}
			return;
		}
		// End Pressed
		case KeyEvent.VK_END: {
			// Sends one fewer right-arrow press than there are columns, so the selection reaches
			// the last column from any starting column.
			for (int i = 0; i < getColumnCount() - 1; i++)
				dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0,
						KeyEvent.VK_RIGHT));
			return;
		}
		// Home Pressed
		case KeyEvent.VK_HOME: {
			for (int i = 0; i < getColumnCount() - 1; i++)
				dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0,
						KeyEvent.VK_LEFT));
			return;
		}
		// Paste pressed
		case KeyEvent.VK_V: {
			if (e.getModifiers() == KeyEvent.CTRL_MASK) {
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Clipboard clipboard = toolkit.getSystemClipboard();
				try {
					String path = (String) clipboard.getContents(null)
							.getTransferData(DataFlavor.stringFlavor);
					// Writes at the selected view row and column, and the repaint makes the new
					// value visible straight away.
					setValueAt(path, getSelectedRow(), getSelectedColumn());
					repaint();
				} catch (Exception ex) {
					CATESDTrace
							.println("Clipboard  couldn't get contents in format: "
									+ DataFlavor.stringFlavor
											.getHumanPresentableName());
				}
			}
			// A V press, pasted or not, then continues to the trace and the default handling
			// below.
			break;
		}
		default:
			break;
		}
		// Traces the key code and character of every key passed on to the default handling.
		CATESDTrace.println("PropertiesPanel: super.processKeyEvent(e) "
				+ "keyCode=" + e.getKeyCode() + " keyChar=" + e.getKeyChar());
		super.processKeyEvent(e);
	}
}
