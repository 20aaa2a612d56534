/*
 * Wraps an editable, single-selection ElecTree in a panel and keeps it in step with the electrical
 * design model. Events from the model arrive through elecObjectStateChanged and select, add,
 * refresh, rebuild or remove tree nodes. User highlights and attribute edits coming from the tree
 * or its ElecTreeModel go the other way, into the model singleton. Contextual menu requests from
 * the tree are re-issued with this view as source and dispatched by type to the registered
 * contextual menu listeners, except display requests, which the view handles itself by showing the
 * popup over the tree's JTree.
 */
package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

public class ElecTreeView implements ViewInterface, ActionListener, ElecObjectListener, ContextualMenuListener
{
	private JPanel mainPanel;

	private ElecTree elecTree;

	private Vector elecObjectListeners;

	private Vector contextualMenuListeners;

	public ElecTreeView()
	{
		CATESDTrace.println("ElecTreeView.ElecTreeView -> begin");
		elecObjectListeners    = new Vector();
		contextualMenuListeners = new Vector();
		// Reporting a 0x0 minimum lets an enclosing container such as a split pane shrink this
		// panel completely instead of stopping at the tree's minimum size.
		mainPanel	     = new JPanel()
		{
			public Dimension getMinimumSize()
			{
				return new Dimension(0,0);
			}
		};

		GridBagLayout gblayout = new GridBagLayout();
		GridBagConstraints gbconstraint = new GridBagConstraints();
		mainPanel.setLayout(gblayout);
		mainPanel.setBackground(new Color(180, 194, 216));
		mainPanel.setForeground(Color.black);

		elecTree = new ElecTree();
		elecTree.setEditable(true);
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		// Only one node can be selected, which fits the highlight handler below, where a single
		// last-selected object is compared with the highlighted one.
		selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		elecTree.setSelectionModel(selectionModel);

		// The view listens to its own tree, so events that start in the tree come back through
		// elecObjectStateChanged and the contextual menu callbacks, where a check on the event
		// source tells them apart from model events.
		elecTree.addElecObjectListener(this);
		elecTree.addContextualMenuListener(this);

		gbconstraint.fill    = GridBagConstraints.BOTH;
		gbconstraint.weightx = 1.0;
		gbconstraint.weighty = 1.0;
		gbconstraint.gridwidth = GridBagConstraints.REMAINDER;
		gblayout.setConstraints(elecTree,gbconstraint);
		mainPanel.add(elecTree);
		new ElecTreeMouseAdapter(elecTree);

		String rootname = BaseElecLanguage.getWidgetsString("ElecTree_Root_Label");
		elecTree.getRoot().setString(rootname);

		elecTree.updateView();

		CATESDTrace.println("ElecTreeView.ElecTreeView -> end");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanvebex.catweb.base.catlet.view.ViewInterface#getGUI()
	 */
	public Component getGUI()
	{
		CATESDTrace.println("ElecTreeView.getGUI");
		return mainPanel;
	}

	public ElecTree getElecTree()
    {
        CATESDTrace.println("ElecTreeView.getElecTree");
        return elecTree;
	}

	/**
	 * Re-issues the request as a new event whose source is this view, carrying the same popup,
	 * menu name and contextual object; which listener callback it reaches depends on the type the
	 * plain event reports in fireContextualMenuEvent.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent contextualMenuEvent)
	{
		// build copy Contextual menu event
		ContextualMenuEvent newcontextualMenuEvent =
		    new ContextualMenuEvent(this,
			contextualMenuEvent.getPopupMenu(),
			contextualMenuEvent.getCtxMenuName());
		newcontextualMenuEvent.setContextualObject(contextualMenuEvent.getContextualObject());	
		fireContextualMenuEvent(newcontextualMenuEvent);
	}
    
	/**
	 * Not forwarded to listeners: the popup is shown over the tree's JTree at the coordinates
	 * already stored as its location, so those coordinates are taken as relative to the JTree.
	 */
	public void contextualMenuDisplayAsked(ContextualMenuEvent contextualMenuEvent)
	{
        JPopupMenu popupMenu = (JPopupMenu)contextualMenuEvent.getPopupMenu();
        Point location = popupMenu.getLocation();
        popupMenu.show(elecTree.getJTree(), location.x, location.y);

	}
    
	/**
	 * The anonymous subclass reports type 2, so fireContextualMenuEvent routes this copy to each
	 * listener's contextualMenuSelected.
	 */
	public void contextualMenuSelected(ContextualMenuEvent contextualMenuEvent)
	{
		// build copy Contextual menu event
		ContextualMenuEvent newcontextualMenuEvent =
		    new ContextualMenuEvent(this,
			contextualMenuEvent.getPopupMenu(),
			contextualMenuEvent.getCtxMenuName()) {
			// selection type
			public int getType() {return 2;}
		};
		newcontextualMenuEvent.setContextualObject(contextualMenuEvent.getContextualObject());
		fireContextualMenuEvent(newcontextualMenuEvent);
	}

	public synchronized void addContextualMenuListener(ContextualMenuListener contextualMenuListener)
	{
		// A listener already present, compared with equals, is not added a second time, so it
		// receives each event once.
		if (contextualMenuListeners.indexOf(contextualMenuListener) == -1)
			contextualMenuListeners.addElement(contextualMenuListener);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener contextualMenuListener)
	{
		contextualMenuListeners.removeElement(contextualMenuListener);
	}

	public void fireContextualMenuEvent(ContextualMenuEvent contextualMenuEvent)
	{
		// Make a copy of the listeners vector
		Vector targets = new Vector();
		
		// Listeners are iterated over a snapshot taken under the same lock as add and remove, so
		// registering or unregistering during dispatch does not disturb the loop and only takes
		// effect from the next event.
		synchronized (this) 
		{
			targets = (Vector) contextualMenuListeners.clone();
		}
		// Dispatch by type: 1 goes to contextualMenuDisplayAsked, 2 to contextualMenuSelected, and
		// any other value, for example 0, to contextualMenuCreationAsked.
		if (contextualMenuEvent.getType() == 1)
		{
			for (int i = 0; i < targets.size(); i++)
			{
			    ((ContextualMenuListener) targets.elementAt(i)).contextualMenuDisplayAsked(contextualMenuEvent);
			}
		}
		else if (contextualMenuEvent.getType() == 2)
        {
            for (int i = 0; i < targets.size(); i++)
            {
                ((ContextualMenuListener) targets.elementAt(i)).contextualMenuSelected(contextualMenuEvent);
            }
        }
        else // any other type: creation asked
        {
            for (int i = 0; i < targets.size(); i++)
            {
                ((ContextualMenuListener) targets.elementAt(i)).contextualMenuCreationAsked(contextualMenuEvent);
            }
        }
	}


    /*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent arg0)
	{
		CATESDTrace.println("ElecTreeView: propertyChange");
	}

    /*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0)
	{
		CATESDTrace.println("ElecTreeView.actionPerformed");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.elec.event.ElecObjectListener#elecObjectStateChanged(com.lanvebex.elec.event.ElecObjectEvent)
	 */
	public void elecObjectStateChanged(ElecObjectEvent event)
	{
        CATESDTrace.println("ElecTreeView.elecObjectChanged -> state=" + event.getStateChange());

		try
		{
			// Events whose source is the model drive tree updates; events from any other source
			// are handled in the else branch, which pushes tree changes back into the model.
			if (event.getSource() instanceof ElectricalSystemDesignModel)
			{
                if ((event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL)
                || (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER))
                {
                    if ( event.getItem() instanceof ElecObject)
                    {
                        // Select the object in the tree unless it is already selected
                        ElecObject currentObj = elecTree.getLastSelectedObject();
                        ElecObject activeObj = (ElecObject)event.getItem();
                        // The comparison is by reference; when the highlighted object is already
                        // the tree's last selection, setSelectedObject is not called again.
                        if(currentObj != activeObj)
                        {
                            elecTree.setSelectedObject(activeObj);
                        }
                    } 
                } 
                
                else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED)
			    {
				    // Stays null when the event item is not an ElecObject, in which case each
				    // child is passed to addNode with a null parent; a null child array adds
				    // nothing.
				    ElecObject parentObj = null;
                    if ( event.getItem() instanceof ElecObject)
                        parentObj = (ElecObject)event.getItem();
					ElecObject[] others = event.getElecChildrenObject();
					
                    if ( others != null)
                    {
                        for (int i=0;i<others.length;i++)
						{
							// Add all objects in the Tree
							elecTree.addNode(parentObj, others[i]);
						}
					}
				}
                
                else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES)
				{
					elecTree.updateNodeView((ElecObject)event.getItem());
				}
                
                else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_MODEL_CHANGED)
			    {
				    // The subtree is rebuilt before the view update so that the update works on
				    // the new nodes.
				    elecTree.rebuildSubTreeFromElecObject((ElecObject)event.getItem());
				    elecTree.updateView((ElecObject)event.getItem());
			    }
                
                else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_DELETED)
                {
                    elecTree.removeNodeForElecObject((ElecObject)event.getItem());
                }
                
                else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED)
                {
                    // The view detaches itself while the node is removed, so whatever the tree
                    // raises to its listeners during removal does not re-enter this handler, then
                    // re-registers to keep receiving later events.
                    elecTree.removeElecObjectListener(this);
                    elecTree.removeNodeForElecObject((ElecObject)event.getItem());
                    elecTree.addElecObjectListener(this);
                }
			}
            else // Other possible source for ElecObjectEvt
            {
                // A user highlight counts only when it comes from this view's own tree; it then
                // becomes the model's current object.
                if (   (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER)
                    && event.getSource() == this.elecTree)
                {
					ElectricalSystemDesignModel.getInstance(null,null,null).setCurrentElecObject(event.getItem()) ;
                }
				else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES)
				{
					// Attribute changes are sent to the model only when they come from an
					// ElecTreeModel, that is, from edits made in the tree.
					if (event.getSource() instanceof ElecTreeModel)
					{
						// Modification from elec tree
						ElecObject modObj = (ElecObject)event.getItem();
						ElectricalSystemDesignModel eSys = ElectricalSystemDesignModel.getInstance(null,null,null);
						if ( modObj != null)
						{
							// The edited object goes in a one-element array, separately from the
							// children listed in the event, so the model gets two
							// modifyElectricalObjects calls when both are present.
							ElecObject[] modifiedInstances = new ElecObject[1];
							modifiedInstances[0] = modObj;
							CATESDTrace.println("ElecTreeView.elecObjectChanged -> modified obj="+modObj.getName());
							eSys.modifyElectricalObjects(modifiedInstances);
						}
						ElecObject[] chg = event.getElecChildrenObject();
						if ( (chg != null) && (chg.length>0))
						{
							CATESDTrace.println("ElecTreeView.elecObjectChanged -> lst of obj modified");
							eSys.modifyElectricalObjects(chg);
						}
						else
						{
							CATESDTrace.println("ElecTreeView.elecObjectChanged -> NO lst of obj modified");
						}
					}
				}
            }
		}
		catch (Exception ex)
		{
			// Any exception, including a ClassCastException from the casts above when an item is
			// not an ElecObject, is traced and swallowed, so it does not propagate back to the
			// object that fired the event.
			CATESDTrace.println("ElecTreeView.elecObjectStateChanged : ex=" + ex);
		}
    }
}
