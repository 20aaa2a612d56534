package com.lanvebex.elec.webtree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.webtree.catlet.model.CATElecTreeData;
import com.lanvebex.elec.webtree.catlet.model.CATElecTreeModel;

import java.awt.Component;
import java.awt.GridBagConstraints;

/**
 * Relays between the tree and the application: contextual menu events are re-fired with this view
 * as source, and ElecObjectEvents are passed in both directions between the tree and the
 * ElectricalSystemDesignModel.
 */
public class CATElecTreeView
  implements ViewInterface, ElecObjectListener, ContextualMenuListener
{
  /**
   * Read once, when the class is loaded.
   */
  private static String 			ROOT_LABEL = com.lanvebex.elec.base.util.BaseElecLanguage.getWidgetsString ("ElecTree_Root_Label");
  private static javax.swing.JMenuBar 	masterMenu = null;
  private javax.swing.JCheckBoxMenuItem 	menuItem1;
  
  private java.util.Vector 			contextualMenuListeners;
  private java.util.Vector 			elecObjectListeners;
  private javax.swing.JPanel 			mainPanel;
  private CATElecTree 	elecTree;
  private java.awt.GridBagConstraints 	gbconstraint;
  private java.awt.GridBagLayout 		gblayout;
  private javax.swing.JScrollPane 		SystemsScrollPane;
  private CATElecTreeData 			activeSystemNode;

  
  public CATElecTreeView ()
  {
    com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.CATElecTreeView -> begin");
    {
      elecObjectListeners = new java.util.Vector ();
      contextualMenuListeners = new java.util.Vector ();
      activeSystemNode = new CATElecTreeData ();
      // A zero minimum size lets an enclosing layout shrink the panel below the tree's size.
      mainPanel = new javax.swing.JPanel () {
        public java.awt.Dimension getMinimumSize () {
          return new java.awt.Dimension (0, 0);
        };
      };
      gblayout = new java.awt.GridBagLayout ();
      gbconstraint = new java.awt.GridBagConstraints ();
      mainPanel.setLayout (gblayout); // "gblayout" contains the grid bag layout constraints
      mainPanel.setBackground (new java.awt.Color (180, 194, 216));
      mainPanel.setForeground (java.awt.Color.black);
      
      // Elecs window
      elecTree = new CATElecTree ();
      elecTree.getJTree ().getSelectionModel ().setSelectionMode (javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
      elecTree.setEditable (true);
      javax.swing.tree.DefaultTreeSelectionModel tsm = new javax.swing.tree.DefaultTreeSelectionModel ();
      tsm.setSelectionMode (javax.swing.tree.DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
      elecTree.setSelectionModel (tsm);
      // Listeners creation
      elecTree.addElecObjectListener (this);
      elecTree.addContextualMenuListener (this);
      // The elecTree is added to the window
      gbconstraint.fill = GridBagConstraints.BOTH;
      gbconstraint.weightx = 1.0;
      gbconstraint.weighty = 1.0;
      gbconstraint.gridwidth = GridBagConstraints.REMAINDER;
      gblayout.setConstraints (elecTree, gbconstraint);
      mainPanel.add (elecTree);
      // tree listener
      CATElecTreeMouseAdapter mouseAdapater = new CATElecTreeMouseAdapter (elecTree);
      
      // Set before updateView() so the first display already shows the label.
      elecTree.getRoot ().setString(ROOT_LABEL);
      elecTree.updateView ();
      
    }
    com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.CATElecTreeView -> end");
  }

  /*
   * Methods of the ViewInterface interface
   */

  /**
   * Returns the GUI of the <tt>JAView</tt>.
   */
  public Component getGUI()
  {
    com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.getGUI");
    return mainPanel;
  }
  
  /**
   * Returns the <tt>CATElecTree</tt> used by the <tt>JAView</tt>.
   */
  public CATElecTree getElecTree()
  {
    com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.getElecTree");
    return elecTree;
  }
	
  
  
  /*
   * Methods of the ContextualMenuListener interface
   */
	
/**
 * Called by an objet trying to create a popup menu.
 * The model will meet it.
 * @param  event The ctxMenuEvent.
 */
  public void contextualMenuCreationAsked(ContextualMenuEvent event) {
    // Rebuilt with this view as source; only the popup, menu name and contextual object are
    // copied, so the type is the one the constructor gives.
    ContextualMenuEvent mce = new ContextualMenuEvent(this, event.getPopupMenu(), event.getCtxMenuName());
    mce.setContextualObject(event.getContextualObject());
    fireContextualMenuEvent(mce);
  }
	
/**
 * Called by an objet trying to display a popup menu.
 * The application will meet it.
 * @param event The ctxMenuEvent.
 */
  public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
    // The location was set by CATElecTreeMouseAdapter to the mouse position in JTree coordinates,
    // so the JTree is used as the invoker. This event is not forwarded to listeners.
    javax.swing.JPopupMenu popupMenu = (javax.swing.JPopupMenu) event.getPopupMenu();
    java.awt.Point mousePos = popupMenu.getLocation();
    javax.swing.JTree jt = elecTree.getJTree();
    int xPos = jt.getX();
    int yPos = jt.getY();
    popupMenu.show(elecTree.getJTree(), mousePos.x, mousePos.y);
    com.lanvebex.elec.base.util.CATESDTrace.println("CATElecTreeView: popup shown");
  }
  
/**
 * Called by an objet for which a contextual menu is available..
 * The application will meet it.
 * @param ctxMenuEvent
 */
  public void contextualMenuSelected (ContextualMenuEvent ctxMenuEvent) {
	  // Same re-sourcing as for creation, with the selection type, so fireContextualMenuEvent
	  // dispatches it to contextualMenuSelected.
	  ContextualMenuEvent cme = new ContextualMenuEvent(this, ctxMenuEvent.getPopupMenu(), ctxMenuEvent.getCtxMenuName()) {
		  // selection type
		  public int getType() {return 2;}
	  };
	  cme.setContextualObject (ctxMenuEvent.getContextualObject());
      // notifies each listener registered
      fireContextualMenuEvent (cme);
  }
  
/**
 * Registers a listener for the application to be notified of contextual menu request.
 * @param cml The listener.
 */	
  public synchronized void addContextualMenuListener (ContextualMenuListener cml) {
    // Duplicates are ignored here, unlike addElecObjectListener, which adds the same listener
    // again.
    if (contextualMenuListeners.indexOf (cml) == -1)
    	contextualMenuListeners.addElement (cml);
  }
	
/**
 * Removes a listener for the application to be notified of contextual menu request.
 * @param cml The listener.
 */
  public synchronized void removeContextualMenuListener (ContextualMenuListener cml) {
    contextualMenuListeners.removeElement (cml);
  }

  /**
   * Notifies the application that a contextual menu is available or displayed.
   * @param cme The contextual menu event.
   */
  public void fireContextualMenuEvent (ContextualMenuEvent cme) {
    java.util.Vector v = new java.util.Vector ();
    // a synchronized block ensures that no other thread can modify the
    // listeners list at the same time
    synchronized (this) {
		// A copy taken under the lock lets listeners add or remove listeners while being notified,
		// and the calls run outside the lock.
		v = (java.util.Vector) contextualMenuListeners.clone ();
	}
    // Type 1 goes to display, type 2 to selection, and any other value to menu creation.
    if (cme.getType() == 1)
	    // the application displays the MenuItems requested by handlers on this ctxMenuEvent
	    for (int i = 0; i < v.size (); i++) {
			((ContextualMenuListener) v.elementAt (i)).contextualMenuDisplayAsked(cme);
		}
	else if (cme.getType() == 2)
		// the application can handle any command triggered by a MenuItem in a ctxMenu
		for (int i = 0; i < v.size (); i++) {
			((ContextualMenuListener) v.elementAt (i)).contextualMenuSelected(cme);
		}
    else
    	// Base class builds ctxMenu as requested by objects in the catlet.
    	for (int i = 0; i < v.size (); i++) {
	    	((ContextualMenuListener) v.elementAt (i)).contextualMenuCreationAsked(cme);
	    }
  }
  

  /**
   * Called when a bound property changes; only traces the call.
   * @param event The PropertyChangeEvent.
   */
  public void propertyChange (java.beans.PropertyChangeEvent event)
  {
    com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView: propertyChange");
  }
  
  /**
   * Notifies the Electrical Design that the selection has changed or a modification has been performed 
   * @param evt the ElecObjectEvent.
   */
  public void fireElecObjectEvent (ElecObjectEvent evt)
  {
    // creates a Vector of ElecObjectListeners
    java.util.Vector v;
    // a synchronized block ensures that no other thread can modify the list at the same time
    synchronized (this) {
      // Copied under the lock for the same reason as in fireContextualMenuEvent.
      v = (java.util.Vector) elecObjectListeners.clone ();
    }
    
    // notifies each listener ...
    for (int i = 0; i < v.size (); i++) {
      ((ElecObjectListener) v.elementAt (i)).elecObjectStateChanged (evt);
    }
  }
  
  /**
   * Called by an objet that has just changed its state.
   * @param evt the ElecObjectEvent.
   */
  public void elecObjectStateChanged (ElecObjectEvent evt)
  {
    com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.elecObjectChanged -> state=" + evt.getStateChange ());
    // Events from the design model update the tree; events from the tree or its model are pushed
    // back to the design model.
    try {
      if (evt.getSource () instanceof com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel) {
	  
		  // Skipped when the object is already the tree's last selection, so a selection the tree
		  // itself reported is not applied to it again.
		  if (evt.getStateChange () == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER 
				|| evt.getStateChange () == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL) {
			if (evt.getItem () instanceof ElecObject) {
				ElecObject eltSelected = elecTree.getLastSelectedObject();
				ElecObject newEltSelected = (ElecObject)evt.getItem();
				if (eltSelected != newEltSelected)
					elecTree.setSelectedObject ((ElecObject)evt.getItem());
			}
		  } else if (evt.getStateChange () == ElecObjectEvent.ELECOBJECT_ATTRIBUTES) {
			// Mets à jour le l'etat de l'arbre par rapport au modèle
			elecTree.updateNodeView ((ElecObject)evt.getItem());
		  } else if (evt.getStateChange () == ElecObjectEvent.ELECOBJECT_MODEL_CHANGED) {
			// The subtree is rebuilt before the view is refreshed from it.
			elecTree.rebuildSubTreeFromElecObject((ElecObject)evt.getItem());
			elecTree.updateView ((ElecObject)evt.getItem());
		  }
          else if( evt.getStateChange()== ElecObjectEvent.ELECOBJECT_DELETED ){
				elecTree.removeNodeForElecObject ((ElecObject)evt.getItem());
		  }
		  else if( evt.getStateChange() == ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED ){
			  // This view is detached from the tree while the node is removed, so events the tree
			  // fires during removal do not come back here.
			  elecTree.removeElecObjectListener(this);
			  ElecObject loObject = (ElecObject)evt.getItem();
			  elecTree.removeNodeForElecObject(loObject);
			  elecTree.addElecObjectListener(this);
		  }
          else if ((evt.getStateChange()== ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED)  || (evt.getStateChange()== ElecObjectEvent.ELECOBJECT_POINTED)){
			// elecObject stays null when the item is not an ElecObject, and every child is then
			// added under null.
			ElecObject elecObject = null; 
			if(evt.getItem() instanceof ElecObject) elecObject = (ElecObject)evt.getItem();
			ElecObject[] children = evt.getElecChildrenObject ();
			if (children != null) {
				for (int i=0; i<children.length ; i++) {
					elecTree.addNode (elecObject, children[i]);
				}
			}
          }
      } else {
		// Lorsqu'on séléctionne un élément de l'arbre, il est indiqué à l'électroAppli.
		if (evt.getStateChange () == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER 
				&& evt.getSource () == elecTree) {
				// The model is reached through getInstance with null arguments rather than through
				// the event source.
				com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel electricalModel = com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel.getInstance(null,null,null);
				electricalModel.setCurrentElecObject(evt.getItem());
		}
		if (evt.getStateChange () == ElecObjectEvent.ELECOBJECT_ATTRIBUTES
			&&	evt.getSource () instanceof CATElecTreeModel) {
			ElecObject modifiedObject = (ElecObject)evt.getItem();
			com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel electricalModel = com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel.getInstance(null,null,null);
			if (modifiedObject != null) {
				// The modified object and its children are sent in two separate calls.
				ElecObject[] modifiedObjects = new ElecObject[1];
				modifiedObjects[0] = modifiedObject;
				com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.elecObjectChanged -> modified obj="+modifiedObject.getName());
				electricalModel.modifyElectricalObjects (modifiedObjects);
			}
			ElecObject[] children = evt.getElecChildrenObject ();
			if (children != null && children.length>0) {
				com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.elecObjectChanged -> lst of obj modified");
				electricalModel.modifyElectricalObjects (children);
			}
			else {
				com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.elecObjectChanged -> NO lst of obj modified");
			}
		}
      }
    } catch (Exception ex) {
    	com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.elecObjectStateChanged : ex=" + ex);
    	ex.printStackTrace();
    }
  }
  
  /**
   * Registers an <tt>ElecObjectListener</tt>.
   * @param eol <tt>ElecObjectListener</tt>
   */
  public synchronized void addElecObjectListener (ElecObjectListener eol)
  {
    com.lanvebex.elec.base.util.CATESDTrace.println ("CATElecTreeView.addElecObjectListener");
    // No duplicate check: a listener added twice is notified twice per event.
    elecObjectListeners.addElement (eol);
  }
  
  /**
   * Removes an <tt>ElecObjectListener</tt>.
   * @param eol <tt>ElecObjectListener</tt>
   */
  public synchronized void removeElecObjectListener (ElecObjectListener eol)
  {
    elecObjectListeners.removeElement (eol);
  }

}
