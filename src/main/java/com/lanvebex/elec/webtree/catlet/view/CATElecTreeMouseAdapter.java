package com.lanvebex.elec.webtree.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.webtree.catlet.model.CATElecTreeData;

/**
 * Only mouseReleased acts; the other handlers are empty. The constructor attaches this adapter to
 * the JTree itself.
 */
public class CATElecTreeMouseAdapter extends java.awt.event.MouseAdapter implements java.awt.event.MouseMotionListener {
	
	private CATElecTree adaptedElecTree;
	private javax.swing.JTree adaptedTree;
	private javax.swing.JPopupMenu popupMenu;
	

    /**
     * Mouse press position
     */
    private int mousePressedPosx, mousePressedPosy ;

	
	/**
	 * Each construction registers another pair of listeners on the JTree, so building two adapters
	 * for one tree gives two menus per click.
	 */
	public CATElecTreeMouseAdapter (CATElecTree elecTree) {
		super();
		popupMenu = new javax.swing.JPopupMenu();
		
		adaptedElecTree = elecTree;
		adaptedTree = adaptedElecTree.getJTree();
		adaptedTree.addMouseListener (this);
		adaptedTree.addMouseMotionListener (this);
	}
	
	
	public void mouseClicked (java.awt.event.MouseEvent me) {
	}
	
	public void mousePressed (java.awt.event.MouseEvent me) {
	}
	
	public void mouseReleased (java.awt.event.MouseEvent me) {

		// Whether the mouse event is a contextual menu request
		initialiseContextualMenu (me);	
		// The menu is rebuilt on every release, even one that does not open it. Right button
		// releases open it even where the platform reports the popup trigger on press.
		if ((me.isPopupTrigger()) || ((me.getModifiers() & me.BUTTON3_MASK) == me.BUTTON3_MASK)) {
			showContextualMenu (me);
		}
	}
	
	
	public void mouseDragged (java.awt.event.MouseEvent me) {
		
	}
	
	
	public void mouseMoved (java.awt.event.MouseEvent me) {
		
	}


/**
 * Create the elecTree contextual menu
 * @param me The java.awt.event.MouseEvent which appends when a right click is done in the elecTree
 */
	private void initialiseContextualMenu (java.awt.event.MouseEvent me) {
		CATESDTrace.println ("CATElecTreeMouseAdapter-> initialiseContextualMenu");

		// Clear the popupmenu
		popupMenu.removeAll();

		// Construction of ContextualMenuEvent
		ContextualMenuEvent mce = new ContextualMenuEvent (adaptedTree, popupMenu, "");

		// Set of active menu item in the contextualEvent.
		Object contextualObject  = null;
		// The closest path is used, so a click below the last row still targets that row. The path
		// is null only when the tree shows no rows. Every node is cast to CATElecTreeData.
		javax.swing.tree.TreePath path = adaptedTree.getClosestPathForLocation (me.getX(), me.getY());
		if (path != null) {
			contextualObject = ((CATElecTreeData)path.getLastPathComponent()).getUserObject();
		} else {
			CATESDTrace.println ("CATElecTreeMouseAdapter-> path is null");
		}
		mce.setContextualObject (contextualObject);
		adaptedElecTree.contextualMenuCreationAsked (mce);
		CATESDTrace.println ("CATElecTreeMouseAdapter-> popup menu created");
	}
	
	
	/**
	 * Private methode to show the juste created popup menu
	 * @param me The java.awt.event.MouseEvent which appends when a right click is done in the elecTree
	 */
	private  void showContextualMenu (java.awt.event.MouseEvent me) {
		// Whether the mouse event is a contextual menu request
		if ((me.isPopupTrigger()) || ((me.getModifiers() & me.BUTTON3_MASK) == me.BUTTON3_MASK)) {
			CATESDTrace.println ("CATElecTreeMouseAdapter-> showContextualMenu");
			// The mouse position relative to the JTree is stored on the popup because the display
			// handler reads it back through getLocation().
			popupMenu.setBounds (me.getX(), me.getY(), popupMenu.getSize().width, popupMenu.getSize().height);
			popupMenu.setLocation (me.getX(), me.getY());
			// Type 1 makes fireContextualMenuEvent route this event to contextualMenuDisplayAsked;
			// the creation event keeps the constructor's type.
			ContextualMenuEvent mce = new ContextualMenuEvent (adaptedTree, popupMenu, "") {
				// display request type
				public int getType() {return 1;};
			};
			Object contextualObject  = null;
			javax.swing.tree.TreePath path = adaptedTree.getClosestPathForLocation (me.getX(), me.getY());
			if (path != null) {
				contextualObject = ((CATElecTreeData)path.getLastPathComponent()).getUserObject();
			} else {
				CATESDTrace.println ("CATElecTreeMouseAdapter-> path is null");
			}
			mce.setContextualObject (contextualObject);
			adaptedElecTree.contextualMenuDisplayAsked (mce);
			CATESDTrace.println ("CATElecTreeMouseAdapter-> popup menu showned");		
		}
	}
	
}
