package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecObjectList;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class defines a panel consisting in two lists where the
 * user can move elements from one to the other by using two go left/right buttons
 */

public final class ElecManageListPanel extends CATJPanel implements ActionListener,
																	  ListSelectionListener
{
	// Max number of columns for each part of the panel
	private static final int MAX_LEFT_COLUMNS = 3;
	private static final int MAX_RIGHT_COLUMNS = 3;

    /** This action command expresses the ask for moving selected
	 *  elements of the left element list into the right 
	 */
    public static final String TO_RIGHT = "ElecMngLstPnl:left->right";
    /** This action command expresses the ask for moving selected
	 *  elements of the right element list into the left 
	 */
    public static final String TO_LEFT = "ElecMngLstPnl:right->left";
	
	// Used borders for lists
	private TitledBorder  leftListTitle;
	private TitledBorder  rightListTitle;

	private CATJPanel leftPanel;	
	private CATJPanel rightPanel;

	// Buttons for moving from one list to the other
	private CATJButton goRightButton;
	private CATJButton goLeftButton;

	// Element list for left part of the panel 
	private ElecObjectList leftElecObjectList;
	// Element list for right part of the panel 
	private ElecObjectList rightElecObjectList;

	// Vector of listeners
	private Vector vectActionListeners;
	
	/**
	 * Constructs a new default <tt>ElecManageListPanel</tt> object.
	 */
	public ElecManageListPanel()
	{		
		//Set layout
		GridBagLayout gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);

		///////////
		// Object used for defining layout features for widgets
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Defines dynamic resizing 
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		///////////

		///////////
		// Create left panel
		leftPanel = new CATJPanel();
		// Empty until setLeftListLabel gives it a title.
		leftListTitle = new TitledBorder("");
		leftPanel.setBorder(leftListTitle);
		leftPanel.setLayout(new BorderLayout());
		
		//Define some GridBagLayout features
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagLayout.setConstraints(leftPanel, gridBagConstraints);
		// Add it to the graphical component
		this.add(leftPanel);
		///////////


		///////////
		// Create panel for buttons and add it to the main panel
		CATJPanel buttonPanel = new CATJPanel();
		GridBagLayout buttonGridBagLayout = new GridBagLayout();
		buttonPanel.setLayout(buttonGridBagLayout);

		///////////
		// Object layout features
		GridBagConstraints buttonGridBagConstraints = new GridBagConstraints();

		///////////////
		// Go right button
		buttonGridBagConstraints.fill = GridBagConstraints.NONE;
		buttonGridBagConstraints.anchor = GridBagConstraints.CENTER;
		
		goRightButton = new CATJButton("->");
		goRightButton.setActionCommand(TO_RIGHT);
		goRightButton.addActionListener(this);
		// This button is set by default as not enabled
		goRightButton.setEnabled(false);

		//Define some Grid features
		buttonGridBagConstraints.insets = new Insets(5, 0, 5, 0);
		buttonGridBagConstraints.weightx = 0;
		buttonGridBagConstraints.weighty = 0;
		buttonGridBagConstraints.gridx = 0;
		// The two buttons stack in one column, rows 0 and 1, with 5 pixels above and below each,
		// so 10 pixels separate them.
		buttonGridBagConstraints.gridy = 0;
		buttonGridBagLayout.setConstraints(goRightButton, buttonGridBagConstraints);
		// Add it to the graphical component
		buttonPanel.add(goRightButton);
		///////////////

		///////////////
		// Go left button
		goLeftButton = new CATJButton("<-");
		goLeftButton.setActionCommand(TO_LEFT);
		goLeftButton.addActionListener(this);
		// This button is set by default as not enabled
		goLeftButton.setEnabled(false);

		//Define some Grid features
		buttonGridBagConstraints.insets = new Insets(5, 0, 5, 0);
		buttonGridBagConstraints.weightx = 0;
		buttonGridBagConstraints.weighty = 0;
		buttonGridBagConstraints.gridx = 0;
		buttonGridBagConstraints.gridy = 1;
		buttonGridBagLayout.setConstraints(goLeftButton, buttonGridBagConstraints);
		// Add it to the graphical component
		buttonPanel.add(goLeftButton);
		///////////////
		
		//Define some GridBag features for the button panel
		// The button panel does not grow horizontally
		gridBagConstraints.insets = new Insets(0, 2, 5, 0);
		// weightx 0 keeps the button column at its preferred width; both list panels have weightx
		// 1, so extra width is split evenly between them.
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagLayout.setConstraints(buttonPanel, gridBagConstraints);

		this.add(buttonPanel);
		///////////

		///////////
		// Create right panel and add it to the graphical component
		rightPanel = new CATJPanel();
		rightListTitle = new TitledBorder("");
		rightPanel.setBorder(rightListTitle);
		rightPanel.setLayout(new BorderLayout());

		//Define some Grid features
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagLayout.setConstraints(rightPanel, gridBagConstraints);

		// adds the right panel to the main panel
		this.add(rightPanel);
		///////////
		
		///////////
		// Object list for element of the left part of the panel
		leftElecObjectList = new ElecObjectList();
		leftElecObjectList.setRowSelectionAllowed(true);
		// Several rows can be selected so one click moves them all.
		leftElecObjectList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		leftElecObjectList.addListSelectionListener(this);
		leftElecObjectList.setMaxDisplayedColumnCount(MAX_LEFT_COLUMNS);
		// add the list to the graphical component
		leftPanel.add(leftElecObjectList, BorderLayout.CENTER);
		///////////

		///////////
		// Object list for element of the right part of the panel
		rightElecObjectList = new ElecObjectList();
		rightElecObjectList.setRowSelectionAllowed(true);
		rightElecObjectList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		rightElecObjectList.addListSelectionListener(this);
		rightElecObjectList.setMaxDisplayedColumnCount(MAX_RIGHT_COLUMNS);
		// add the list to the graphical component
		rightPanel.add(rightElecObjectList, BorderLayout.CENTER);
		///////////
	}

	/**
	 * Sets the data of the left list.
	 * @param v the vector that contains the items that are to be the left list elements.
	 */
	public void setLeftListData(Vector v)
	{
		leftElecObjectList.setListData(v);
	}

	/**
	 * Sets the data of the right list.
	 * @param v the vector that contains the items that are to be the right list elements.
	 */
	public void setRightListData(Vector v)
	{
		rightElecObjectList.setListData(v);
	}

	/**
	 * Sets the data of the left list.
	 * @param listElements the array that contains the items that are to be the left list elements.
	 */
	public void setLeftListData(ElecObject[] listElements)
	{
		leftElecObjectList.setListData(listElements);
	}

	/**
	 * Sets the data of the right list.
	 * @param listElements the array that contains the items that are to be the right list elements.
	 */
	public void setRightListData(ElecObject[] listElements)
	{
		rightElecObjectList.setListData(listElements);
	}

	/**
	 * add one <tt>ElecObject</tt> to the left list
	 * @param obj
	 */
	public void addLeftElement(ElecObject obj)
	{
		leftElecObjectList.addElement(obj);
	}

	/**
	 * add one <tt>ElecObject</tt> to the right list
	 * @param obj
	 */
	public void addRightElement(ElecObject obj)
	{
		rightElecObjectList.addElement(obj);
	}

	/**
	 * remove one <tt>ElecObject</tt> from the left list
	 * @param obj
	 */
	public void removeLeftElement(ElecObject obj)
	{
		leftElecObjectList.removeElement(obj);
	}

	/**
	 * remove one <tt>ElecObject</tt> from the right list
	 * @param obj
	 */
	public void removeRightElement(ElecObject obj)
	{
		rightElecObjectList.removeElement(obj);
	}

	/**
	 * remove all <tt>ElecObject</tt> from the left list
	 */
	public void removeAllLeftElements()
	{
		leftElecObjectList.removeAllElements();
		// Only the remove-all methods repaint and revalidate; single adds and removes leave that
		// to the caller, as actionPerformed does.
		leftElecObjectList.repaint();
		leftElecObjectList.revalidate();
	}

	/**
	 * remove all <tt>ElecObject</tt> from the right list
	 */
	public void removeAllRightElements()
	{
		rightElecObjectList.removeAllElements();
		rightElecObjectList.repaint();
		rightElecObjectList.revalidate();
	}


	/**
	 * Returns the Vector that contains all the items in the left list.
	 * @return the Vector that contains the items of the left list.
	 */
	public Vector getLeftDataVector()
	{
		// Returned as getElements gives it; unlike getLeftListData, no new array is built here.
		return leftElecObjectList.getElements();
	}

	/**
	 * Returns the Vector that contains all the items in the right list.
	 * @return the Vector that contains the items of the right list.
	 */
	public Vector getRightDataVector()
	{
		return rightElecObjectList.getElements();
	}

	/**
	 * Returns a copy of the array that contains all the items in the left list.
	 * @return the array that contains the items.
	 */
	public ElecObject[] getLeftListData()
	{
		Vector v = leftElecObjectList.getElements();
		ElecObject[] objects = new ElecObject[v.size()];
		// copyInto throws ArrayStoreException if the list holds anything that is not an
		// ElecObject.
		v.copyInto(objects);
		return objects;
	}

	/**
	 * Returns a copy of the array that contains all the items in the right list.
	 * @return the array that contains the items.
	 */
	public ElecObject[] getRightListData()
	{
		Vector v = rightElecObjectList.getElements();
		ElecObject[] objects = new ElecObject[v.size()];
		v.copyInto(objects);
		return objects;
	}

	/**
	 * Get selected <tt>ElecObject</tt> from the left list. 
	 * @return an array of ElecObject, empty if no value is selected
	 */
	private ElecObject[] getLeftSelectedObjects()
	{
		Object[] selectValues = leftElecObjectList.getSelectedValues();
		// Every selected value must be an ElecObject; the Vector setters accept any element, and
		// another type makes this cast throw ClassCastException.
		ElecObject[] elecObjects = new ElecObject[selectValues.length];
		// copy object values in specific data structure
		for (int i=elecObjects.length -1;i >= 0;i--)
			elecObjects[i] = (ElecObject)selectValues[i];
		return elecObjects;
	}

	/**
	 * Get selected <tt>ElecObject</tt> from the right list. 
	 * @return an array of ElecObject, empty if no value is selected
	 */
	private ElecObject[] getRightSelectedObjects()
	{
		Object[] selectValues = rightElecObjectList.getSelectedValues();
		ElecObject[] elecObjects = new ElecObject[selectValues.length];
		// copy object values in specific data structure
		for (int i=elecObjects.length -1;i >= 0;i--)
			elecObjects[i] = (ElecObject)selectValues[i];
		return elecObjects;
	}

	/**
	 * Sets the text of the goRight button
	 * @param text
	 */
	public void setGoRightButtonText(String text)
	{
		goRightButton.setText(text);
	}

	/**
	 * Sets the text of the goLeft button
	 * @param text
	 */
	public void setGoLeftButtonText(String text)
	{
		goLeftButton.setText(text);
	}

	/**
	 * Sets the title of the left list title
	 * @param text
	 */
	public void setLeftListLabel(String text)
	{
		// This is the border installed on leftPanel in the constructor, so the title changes in
		// place.
		leftListTitle.setTitle(text);
	}

	/**
	 * Sets the title of the right list title
	 * @param text
	 */
	public void setRightListLabel(String text)
	{
		rightListTitle.setTitle(text);
	}

    /**
     * Called whenever the value of the selection changes.
	 * @param e the event that characterizes the change.
     */
	public void valueChanged(ListSelectionEvent e)
	{
		//Manage left list selection
		//goRightButton will only be active if selection is not empty
		if (e.getSource() == leftElecObjectList && leftElecObjectList != null)
		{
			// The button state follows only whether the selection is empty, not what is selected.
			int[] indices = leftElecObjectList.getSelectedIndices();
			
			//If selection is not empty, active the button 
			if ((indices != null) && (indices.length > 0))
				goRightButton.setEnabled(true);
			else
				goRightButton.setEnabled(false);
		}
		//Manage right list selection
		//goLeftButton will only be active if selection is not empty
		else if (e.getSource() == rightElecObjectList && rightElecObjectList != null)
		{
			int[] indices = rightElecObjectList.getSelectedIndices();
			
			//If selection is not empty, active the button 
			if ((indices != null) && (indices.length > 0))
				goLeftButton.setEnabled(true);
			else
				goLeftButton.setEnabled(false);
		}
	}

    /**
     * Callback fired by the list buttons.
	 * @param e the event that characterizes the change.
     */
	public void actionPerformed(ActionEvent e)
	{
		//If one button is pushed, moves selected items from their
		//list to the other
		if (e.getSource() == goLeftButton)
		{
			ElecObject[] items = getRightSelectedObjects();
			//Place all selected items from the right list
			//to the left list
			for (int i=items.length -1;i >= 0;i--)
			{
				// Items are moved one by one from the last selected to the first, so they are
				// appended to the left list in the reverse of the order getRightSelectedObjects
				// returned them.
				removeRightElement(items[i]);
				addLeftElement(items[i]);
			}
            // With the selection cleared, a second click finds nothing selected and moves nothing.
            rightElecObjectList.clearSelection();
            this.repaint();
            this.revalidate();
			// Re-fired with the panel as source and the button's command, TO_LEFT here. The event
			// carries no items; listeners read the moved objects from the lists.
			this.fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand(), e.getModifiers()));
		}
		else
		if (e.getSource() == goRightButton)
		{
			ElecObject[] items = getLeftSelectedObjects();
			//Place all selected items from the left list
			//to the right list
			for (int i=items.length -1;i >= 0;i--)
			{
				removeLeftElement(items[i]);
				addRightElement(items[i]);
			}
            leftElecObjectList.clearSelection();
            this.repaint();
            this.revalidate();
			// Same as the left move, with TO_RIGHT as the command.
			this.fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand(), e.getModifiers()));
		}
	}

	/**
	 * adds an ActionListener.
	 */
	public synchronized void addActionListener(ActionListener l)
	{
		// Created on first registration; the same listener added twice is stored twice and
		// notified twice.
		if (vectActionListeners == null)
			vectActionListeners = new Vector();
		vectActionListeners.addElement(l);
	}

	/**
	 * removes an ActionListener.
	 */
	public synchronized void removeActionListener(ActionListener l)
	{
		if (vectActionListeners != null)
			vectActionListeners.removeElement(l);
	}


	/**
	 * Notifies a snapshot of the registered ActionListeners.
	 */
	public void fireActionEvent(ActionEvent e)
	{
		// The vector stays null until the first addActionListener; with no listener registered
		// nothing is fired.
		if (vectActionListeners == null)
			return;
		
		Vector listeners;
		
		synchronized(this)
		{
			// The vector is cloned under the same lock as add and remove, so a listener added or
			// removed while events are delivered does not change this pass.
			listeners = (Vector) vectActionListeners.clone();
		}

		// Listeners are called from the last registered to the first.
		for (int i=listeners.size()-1;i >= 0;i--)
			((ActionListener) listeners.elementAt(i)).actionPerformed(e);
	}
	
	///////////////////////////////////////////////////////////
}
