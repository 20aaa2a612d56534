package com.lanvebex.elec.system.catlet.command.SystemCommandView;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <b>Role</b> : a listener on the Remote File Chooser's files list that, on a
 * double-click, validates the clicked item (if this is a file) or changes the
 * current directory (if this is a directory), and on a simple click on a file
 * sets its name in the textfield.
 * 
 * @see RemoteFileChooser
 */
final class RemoteFileChooserMouseAdapter extends MouseAdapter {
	/**
	 * Constructor.
	 */
	RemoteFileChooserMouseAdapter(RemoteFileChooser inChooser) {
		chooser = inChooser;
	}

	/**
	 * To get <code>RemoteFileChooser</code> owning this listener.
	 */
	private final RemoteFileChooser chooser;

	/**
	 * Called when a user-mouse-clicked on the table does occur.
	 * <p>
	 * <b>Action taken</b> :
	 * <ul>
	 * <li>simple click on a file sets the file name in the textfield</li>
	 * <li>double-click on a file validates the selected file as a return</li>
	 * <li>double-click on a directory sets it as the current directory</li>
	 * </ul>
	 */
	public void mouseClicked(MouseEvent e) {
		// rowAtPoint gives -1 outside any row. Column 0 holds the Node or Leaf object of the row.
		int row = chooser.fileTableList.rowAtPoint(e.getPoint());
		// no row under the mouse gives no selected object
		Object selectedObj = row >= 0 ? chooser.fileTableList.getModel().getValueAt(row, 0) : null;

		// double click
		if (e.getClickCount() >= 2) {
			// clicked on a row
			if (row >= 0) {
				// clicked on a Directory row
				if (selectedObj instanceof Node) {
					// clicking on a Directory makes this Directory the current
					// directory

					// clear the selection
					chooser.fileTableList.clearSelection();
					// The new path joins the current root value, the server separator and the
					// clicked directory value. For example, root "lib" and directory "cables" give
					// "lib", the separator, then "cables".
					String ParentDirValue = chooser.remoteFileModel
							.getRootNode().getValue();
					String FileValue = ((Node) selectedObj).getValue();
					chooser.setRootPath(ParentDirValue
							+ chooser.SERVER_FILE_SEPARATOR + FileValue);
				}

				// clicked on a File row
				else if (selectedObj instanceof Leaf) {
					// clicking on a File makes it the selected file, ie
					// validates it
					chooser.fileTableList.setRowSelectionInterval(row, row);
					// The row is selected first so that the approve button's listeners see the
					// clicked file when doClick runs them.
					chooser.approvButton.doClick();
				}
			}
		}
		// simple click
		else if (e.getClickCount() == 1) {
			// clicking on a File sets its name in the textfield
			if ((selectedObj instanceof Node) == false) {
				// A click on a directory or outside any row leaves the text field unchanged.
				if (selectedObj instanceof Leaf) {
					chooser.fillTextFieldWithSelection();
				}
			}
		}
	}
}
