package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.catweb.base.swing.CATJTree;

import java.awt.event.MouseEvent;

import javax.swing.tree.TreeModel;

/**
 * <b>Role</b> : The tree not processing the right button mouse press event.
 * 
 */
final class ElecTreeJTree extends CATJTree {

	/**
	 * Constructor.
	 */
	ElecTreeJTree(ElecTree inTree, TreeModel model) {
		super(model);

		tree = inTree;
	}

	/**
	 * To get <code>ElecTree</code> view.
	 */
	private final ElecTree tree;

	/**
	 * Ignores the right button mouse press event, processes all others.
	 * 
	 * @see javax.swing.JTree#processMouseEvent
	 */
	protected void processMouseEvent(MouseEvent e) {
		// This matches a popup trigger or exactly button 3 with no other modifier. Only the press
		// is dropped, so the right press leaves the selection unchanged while release and click
		// still pass.
		if (e.isPopupTrigger() || e.getModifiers() == MouseEvent.BUTTON3_MASK) {
			if (e.getID() != MouseEvent.MOUSE_PRESSED) {
				super.processMouseEvent(e);
			}

		} else {
			super.processMouseEvent(e);
		}
	}
}
