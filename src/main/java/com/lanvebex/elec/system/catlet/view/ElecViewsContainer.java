/*
 * Lays out an optional left view beside a right panel that stacks up to 20 named views in a
 * CardLayout and shows one at a time. With a left view, both sides sit in a horizontal split pane;
 * without one, the right panel fills the top panel alone. add registers each view deactivated.
 * showView finds a view by instance or by case-insensitive name, deactivates the one shown before,
 * activates the new one and flips the card. Paste and special paste commands are forwarded to the
 * view currently shown.
 */
package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.command.ElecPasteCmd;
import com.lanvebex.elec.system.catlet.command.ElecSpecialPasteCmd;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Electrical Main View 
 * manage the sub views
 * 
 */
public final class ElecViewsContainer implements  ViewInterface, ActionListener,
 ElecObjectListener, CommandListener
{
    /**
     * Null when the container was built without a left view; every use below checks for that.
     */
    private JSplitPane splitPane;

	// Size of the separator between the left and right panels.
	private int SeparatorSize = 5;
	
    private ViewInterface leftView;
    private GridBagLayout leftgblayout;
    private GridBagConstraints leftgbconstraint;
    
	// Panel which contains the different possible view on the right side.
	private JPanel rightPanel;

	// CardLayout
    private CardLayout cardLayout;
    
	// Views shown on the right side.
    private ViewInterface [] rightViews;
    
	// right views names
	private String[] rightViewsName;
	
	// Number of views in the array and size of the array.
	private int nbRightViews, nbMaxRightViews = 20;
	
	// Index in the array of the current active View.
	private int activeViewIndex;

	// Top Panel.
	private JPanel TopPanel;

    private Vector elecObjectListeners;
    
	public ElecViewsContainer(ViewInterface _leftView)
	{
		CATESDTrace.println("ElecViewsContainer --> constructor begin");
		GridBagConstraints gbconstraint = new GridBagConstraints();
		gbconstraint.fill    = GridBagConstraints.BOTH;
		GridBagLayout gblayout = new GridBagLayout();

        TopPanel    = new JPanel();
        elecObjectListeners        = new Vector(0);

		nbRightViews = 0;
		// Both arrays are allocated at full capacity; only the first nbRightViews slots are
		// filled, and a view and its name share an index.
		rightViews       = new ViewInterface[nbMaxRightViews];
		rightViewsName   = new String[nbMaxRightViews];
		// -1 means no view has been shown yet, so showView(int) has nothing to deactivate.
		activeViewIndex = -1;

		rightPanel	 = new JPanel()
		{
			public Dimension getMinimumSize()
			{
				return new Dimension(0,0);
			}
		};
		cardLayout  = new CardLayout();
        TopPanel.setLayout(gblayout);
		rightPanel.setLayout(cardLayout);
		rightPanel.setPreferredSize(new Dimension(300, 200));
		rightPanel.setSize(new Dimension(300, 200));
		rightPanel.setMinimumSize(new Dimension(80,80));
		
        // Sets the left View; without one only the right panel is shown.
		leftView = _leftView;
		// With a left view, its GUI is sized 200 wide and the divider is placed at that width, so
		// in the 500-wide split pane the left view starts at 200 pixels and the right panel gets
		// the rest minus the 5-pixel divider.
		if (leftView != null)
		{
			leftView.getGUI().setSize(new Dimension(200, 200));
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setPreferredSize(new Dimension(500, 200));
			splitPane.setSize(new Dimension(500, 200));
			splitPane.setOneTouchExpandable(true);
        	splitPane.setDividerLocation(leftView.getGUI().getSize().width);
			splitPane.setLeftComponent(leftView.getGUI());
			splitPane.setRightComponent(rightPanel);
			splitPane.setDividerLocation(leftView.getGUI().getSize().width);
			splitPane.setDividerSize(SeparatorSize);

			gbconstraint.insets = new Insets(0, 0, 0, 0);
			gbconstraint.weightx = 1;
			gbconstraint.weighty = 1;
			gbconstraint.gridx = 0;
			gbconstraint.gridy = 0;
			gbconstraint.gridwidth = GridBagConstraints.REMAINDER;
			gblayout.setConstraints(splitPane, gbconstraint);
			TopPanel.add(splitPane);
		}
		else
		{		
			gbconstraint.insets = new Insets(0, 0, 0, 0);
			gbconstraint.weightx = 1;
			gbconstraint.weighty = 1;
			gbconstraint.gridx = 0;
			gbconstraint.gridy = 0;
			gbconstraint.gridwidth = GridBagConstraints.REMAINDER;
			gblayout.setConstraints(rightPanel, gbconstraint);
			TopPanel.add(rightPanel);
        } 
	}

	public void setDividerLocation(int width)
	{
		// Has no effect when there is no split pane.
		if (splitPane != null)
			splitPane.setDividerLocation(width);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent arg0)
	{
		CATESDTrace.println("ElectricalView: propertyChange");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0)
	{
	} 
 
    public boolean add(String _str, AbstractRightView _rightView)
	{
		// Once all 20 slots are used, the view is not added and false is returned.
		if (nbRightViews < nbMaxRightViews)
		{
			// Example: with 2 views registered, the count becomes 3 and the new view goes into
			// slot 2, its name doubling as its CardLayout key; it starts deactivated until
			// showView picks it.
			nbRightViews++;
			rightViewsName [nbRightViews-1] = new String (_str);
			rightViews [nbRightViews-1] = _rightView;
            rightPanel.add(rightViews [nbRightViews-1].getGUI(), _str);
            ((AbstractRightView)(rightViews [nbRightViews-1])).setActivated(false);
			return true;
		}
		else
			return false;
	}

	/**
     * @param _view
     */
    public void showView(ViewInterface _view)
    {
		int vueNo = 0;

		// Linear search by reference; for an unregistered view, vueNo ends equal to nbRightViews,
		// which is the number written in the trace.
		while ((vueNo < nbRightViews) && (rightViews[vueNo] != _view))
		{
			vueNo++;
		};
		if (vueNo < nbRightViews)
		{
			showView(vueNo);
		}
		else
		{
			CATESDTrace
					.println("ElecViewsContainer.showView(ViewInterface) -> "
							+ vueNo + " is an invalid index");
		}	
    }

	public void showView(String viewName)
	{
		int vueNo = 0;
		// The first name matching without regard to case wins, and the card is then shown under
		// the stored name, so "name" reaches a view added as "Name".
		while ((vueNo < nbRightViews) && (!viewName.equalsIgnoreCase(rightViewsName[vueNo])))
		{
			vueNo++;
		};

		if (vueNo < nbRightViews)
		{
			showView(vueNo);
		}
		else
		{
			CATESDTrace
					.println("ElecViewsContainer.showView(String) -> "
							+ vueNo + " is an invalid index");
		}	
	}

	private void showView(int vueNo)
	{
		// Showing the view that is already active deactivates and then reactivates it.
		if (activeViewIndex >= 0)
		{
			CATESDTrace.println("ElecViewsContainer.showView(int) -> view no "+ activeViewIndex + " was activated");
            //remove the last activation
            ((AbstractRightView)rightViews[activeViewIndex]).setActivated(false);
		}

		activeViewIndex = vueNo;
        ((AbstractRightView)rightViews[activeViewIndex]).setActivated(true);
		cardLayout.show(rightPanel, rightViewsName[activeViewIndex]);
		rightPanel.validate();
		if (splitPane != null)
			splitPane.validate();
	}

	public Component getGUI()
	{
		return TopPanel;
	}

	public ViewInterface getShownRightView()
	{
		// Valid only after a view has been shown: while activeViewIndex is -1, the array access
		// throws.
		return rightViews [activeViewIndex];
	}


	// =====================================================================================
	// ElecObjectListener
	// =====================================================================================
	public void elecObjectStateChanged(ElecObjectEvent event)
	{
			CATESDTrace.println(
				"ElecViewsContainer.elecObjectChanged "+event);
	}	

    /**
	 * Register an ElecListener with the current View
	 *
	 * @param listener the object which wants to be notified when 
	 * event occurs
	 */
	public synchronized void addElecObjectListener(ElecObjectListener listener)
	{
		CATESDTrace.println("ElecViewsContainer.addElecObjectListener");
		// No duplicate check is made, so adding the same listener twice stores it twice;
		// removeElecObjectListener removes one entry per call.
		elecObjectListeners.addElement(listener);
	}
	
	/**
	 * Unregister a ElecListener with the current View
	 *
	 * @param listener the object which wants to be notified when 
	 * event occurs
	 */
	public synchronized void removeElecObjectListener(ElecObjectListener listener)
	{
		elecObjectListeners.removeElement(listener);
	}

    /**
     * Returns the cursor in place before the switch to the wait cursor, so the caller can restore
     * it with setCursor when its work ends.
     */
    public Cursor setWaitingCursor()
    {
        Cursor currentCur = this.getGUI().getCursor();
        getGUI().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        return currentCur;
    }
    
    public void setCursor(Cursor cur)
    {
        getGUI().setCursor( cur);
    }

    public void commandSelected(CommandEvent commandEvent)
	{
		CATESDTrace.println("ElecViewsContainer.commandSelected -> begin");
		// Only paste and special paste commands are forwarded to the right view shown at that
		// moment; that view must implement CommandListener and a view must have been shown, or the
		// cast or the array access throws.
		if ( (commandEvent.getSource() instanceof ElecPasteCmd)
			|| (commandEvent.getSource() instanceof ElecSpecialPasteCmd))
		{
                CATESDTrace.println(
                        "ElecViewsContainer.commandSelected -> ElecValidateCmd");
                ((CommandListener)this.getShownRightView()).commandSelected(commandEvent);
		}
		CATESDTrace.println("ElecViewsContainer.commandSelected -> done");
	}

	public void commandUnselected(CommandEvent commandEvent)
	{
		CATESDTrace.println("ElecViewsContainer.commandUnselected");
	}

}
