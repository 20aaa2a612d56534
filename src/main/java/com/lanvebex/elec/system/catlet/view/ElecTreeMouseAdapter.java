/*
 * Turns mouse events on the tree into contextual menu requests to the owning ElecTree. On every
 * release the shared popup menu is emptied and the ElecTree is asked to fill it for the user
 * object of the row closest to the pointer. The ElecTree is then asked to display it when the
 * event is a popup trigger or its modifiers equal META_MASK. The constructor registers the adapter
 * on the tree, so constructing one is enough to wire it.
 */
package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.Event;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * <b>Purpose : mouse events adapter on elec tree.</b>
 * It extends MouseAdapter class, and catches mouseClicked and mouseReleased to
 * create and show the context menu.
 */

public class ElecTreeMouseAdapter extends MouseAdapter implements MouseMotionListener {

	private ElecTree adaptedElecTree;
	private JTree adaptedTree;
	private JPopupMenu popupMenu;
	private int pressedPosx=0;
	private int pressedPosy=0;
	private JScrollBar HScrollBar;
	private JScrollBar VScrollBar;
	private int pressedHValue=0;
	private int pressedVValue=0;
	private double modifierX=0d;
	private double modifierY=0d;
	
	public ElecTreeMouseAdapter(ElecTree anElecTree) {
		popupMenu = new JPopupMenu();
		adaptedElecTree = anElecTree;
		adaptedTree= adaptedElecTree.getJTree();
		// The cast requires getGUI to return a JScrollPane; any other component throws
		// ClassCastException here.
		JScrollPane scrollPane = (JScrollPane)adaptedElecTree.getGUI();
		HScrollBar=scrollPane.getHorizontalScrollBar();
		VScrollBar=scrollPane.getVerticalScrollBar();
		adaptedTree.addMouseListener(this);
		adaptedTree.addMouseMotionListener(this);
	}
	
	public void mouseReleased(MouseEvent e){
		CATESDTrace.println("ElecTreeMouseAdapter : "+e.isPopupTrigger());
		// The menu is rebuilt before the trigger test, so a later double click reuses the items
		// built for the most recent release.
		initialiseContextualMenu(e);
		if (e.isPopupTrigger() || e.getModifiers()==Event.META_MASK){
			showContextualMenu(e);
		}
	}

	public void mouseClicked(MouseEvent e){
		// showContextualMenu repeats the trigger test, so a double click with other modifiers
		// shows nothing.
		if (e.getClickCount()==2){
			CATESDTrace.println(">>> Click :"+e.getClickCount());
			showContextualMenu(e);
		}
	}
	
	public void mousePressed(MouseEvent e){
	}

	public void mouseDragged(MouseEvent e){
	}

	public void mouseMoved(MouseEvent e){
	}
	
	private void initialiseContextualMenu(MouseEvent e){
		CATESDTrace.println("ElecTreeMouseAdapter-> initialiseContextualMenu");
		// Clearing first lets contextualMenuCreationAsked fill an empty menu instead of appending
		// to the previous one.
		popupMenu.removeAll();
		ContextualMenuEvent cme = new ContextualMenuEvent(adaptedTree,popupMenu,"");
		Object path = null;
		// The closest row is used, so a click below the last row still targets that row; the cast
		// requires every node to be an ElecTreeData.
		TreePath treePath = adaptedTree.getClosestPathForLocation(e.getX(),e.getY());
		if (treePath!=null) {
			ElecTreeData treeData = (ElecTreeData) treePath.getLastPathComponent();
			path = treeData.getUserObject();
		}
		else{
			CATESDTrace.println("ElecTreeMouseAdapter-> path is null");
		}
		
		cme.setContextualObject(path);
		adaptedElecTree.contextualMenuCreationAsked(cme);
		CATESDTrace.println("ElecTreeMouseAdapter-> popup menu created");
	}
	
	private void showContextualMenu(MouseEvent e){
		if (e.isPopupTrigger() || e.getModifiers()==Event.META_MASK){
			CATESDTrace.println("ElecTreeMouseAdapter-> showContextualMenu");
			popupMenu.setBounds(e.getX(),e.getY(),popupMenu.getSize().width,popupMenu.getSize().height);
			// getType is overridden to return 1, unlike the event built in
			// initialiseContextualMenu.
			ContextualMenuEvent cme = new ContextualMenuEvent(adaptedTree,popupMenu,""){
				public int getType(){
					return 1; 
				}
			};
			Object path = null;
			TreePath treePath = adaptedTree.getClosestPathForLocation(e.getX(),e.getY());
			if (treePath!=null) {
				ElecTreeData treeData = (ElecTreeData) treePath.getLastPathComponent();
				path = treeData.getUserObject();
			}
			else{
				CATESDTrace.println("ElecTreeMouseAdapter-> path is null");
			}
			
			cme.setContextualObject(path);
			adaptedElecTree.contextualMenuDisplayAsked(cme);
			CATESDTrace.println("ElecTreeMouseAdapter-> popup menu showned");
		}
	}
}
