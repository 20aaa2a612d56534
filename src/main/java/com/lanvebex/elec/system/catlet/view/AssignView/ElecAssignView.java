package com.lanvebex.elec.system.catlet.view.AssignView;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJSplitPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.elec.base.catlet.model.ElecConnectableObject;
import com.lanvebex.elec.base.catlet.model.ElecConnection;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecFolder;
import com.lanvebex.elec.base.catlet.model.ElecGroupSignal;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecProduct;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.swing.ElecCnxTable;
import com.lanvebex.elec.base.swing.ElecCnxTableModel;
import com.lanvebex.elec.base.swing.ElecTableSorter;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;
import com.lanvebex.elec.system.catlet.view.ElecTree;
import com.lanvebex.elec.system.catlet.view.ElecTreeMouseAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * The view to assign devices to a signal and conversely.
 */
public final class ElecAssignView extends AbstractRightView implements ActionListener
{
	// 
	// CLASS CONSTANTS
	//
	private static final String CONNECT_DEVICES_VIEW_TITLE	= BaseElecLanguage.getWidgetsString("ConnectDevicesToSignal_View_Title");
	private static final String CONNECT_SIGNALS_VIEW_TITLE	= BaseElecLanguage.getWidgetsString("ConnectSignalsToDevice_View_Title");
	private static final String TREE_TITLE					= BaseElecLanguage.getWidgetsString("AssignView_Tree_Title");
	private static final String LIST_TITLE					= BaseElecLanguage.getWidgetsString("AssignView_List_Title");
	private static final String	ADD_BUTTON_TITLE			= BaseElecLanguage.getWidgetsString("AddConnectedObject_Button_Title");
	private static final String	REMOVE_BUTTON_TITLE			= BaseElecLanguage.getWidgetsString("RemoveConnectedObject_Button_Title");
	private CATJPanel			mainPanel;
	private CATJLabel			viewTitleLabel;
	private CATJButton			addButton;
	private CATJButton			removeButton;
	private CATJButton			okButton;
	private CATJButton			cancelButton;
	private ElecCnxTableModel	elecCnxTableModel;
	private ElecCnxTable		elecCnxTable;
	private ElecTableSorter		tableSorter;
	private CATJScrollPane		scrollPane;
	private ElecTree				elecObjectTree;
	/**
	 * Holds ElecConnection objects that the user removed and that are deleted on OK.
	 */
	private Vector				listOfConnectionsToKill		= new Vector(0);
	/**
	 * Holds the signals or devices the user added, one entry per new table row, in row order.
	 */
	private Vector				listOfConnectionsToCreate	= new Vector(0);
        private ElecObject oldCurrentObject;

	// 
	// PUBLIC METHODS
	//

	/**
	 * Constructor
	 */
	public ElecAssignView()
	{
		GridBagConstraints gbc;
		GridBagLayout gbl;
		//------------------------------------------------------------
		mainPanel = new CATJPanel();
		mainPanel.setLayout(new BorderLayout(10,10));
		gbc = new GridBagConstraints();
		gbl = new GridBagLayout();

		//------------------------------------------------------------
		CATJPanel titlePanel = new CATJPanel();
		titlePanel.setLayout(gbl);
		titlePanel.setBorder(new EmptyBorder(5,0,0,0));
		// A non-empty placeholder gives the label a text height before any title is set.
		viewTitleLabel = new CATJLabel("    ");
		viewTitleLabel.setBorder(new BevelBorder(BevelBorder.RAISED));
		gbc.insets = new Insets(0,5,0,5);
		gbc.fill   = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbl.setConstraints(viewTitleLabel, gbc);
		titlePanel.add(viewTitleLabel);

		mainPanel.add(titlePanel, BorderLayout.NORTH);

		//------------------------------------------------------------
		CATJPanel buttonPanel = new CATJPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		okButton = new CATJButton(BaseLanguage.getWidgetsString("Button_OK"));

		okButton.addActionListener(this);
		cancelButton = new CATJButton(BaseLanguage.getWidgetsString("Button_Cancel"));

		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		//------------------------------------------------------------
		CATJPanel treePanel = 
		new CATJPanel()
		{
			// A tiny minimum size lets the split divider shrink this pane almost completely.
			public Dimension getMinimumSize()
			{
				return new Dimension(0,20);
			}
		};
		treePanel.setPreferredSize(new Dimension(100,100));
		GridBagConstraints gbcTree = new GridBagConstraints();
		GridBagLayout gblTree = new GridBagLayout();
		treePanel.setLayout(gblTree);

		elecObjectTree = new ElecTree();
		elecObjectTree.getRoot().setString(TREE_TITLE);
		elecObjectTree.addElecObjectListener(this);
		new ElecTreeMouseAdapter(elecObjectTree);

		gbcTree.fill   = GridBagConstraints.BOTH;
		gbcTree.weightx = 1.0;
		gbcTree.weighty = 1.0;
		gbcTree.gridwidth = GridBagConstraints.REMAINDER;
		gblTree.setConstraints(elecObjectTree, gbcTree);
		treePanel.add(elecObjectTree);

		//------------------------------------------------------------
		addButton = new CATJButton(ADD_BUTTON_TITLE);
		addButton.addActionListener(this);
		removeButton = new CATJButton(REMOVE_BUTTON_TITLE);
		removeButton.addActionListener(this);
		CATJPanel addRemovePanel = new CATJPanel();
		addRemovePanel.add(addButton);
		addRemovePanel.add(removeButton);
	
		//------------------------------------------------------------
		CATJPanel listPanel =
		new CATJPanel()
		{
			public Dimension getMinimumSize() 
			{
				return new Dimension(0,20);
			}
		};
		listPanel.setPreferredSize(new Dimension(100,100));
		GridBagConstraints gbcList = new GridBagConstraints();
		GridBagLayout gblList = new GridBagLayout();
		listPanel.setLayout(gblList);

		gbcList.fill   = GridBagConstraints.BOTH;
		gbcList.weightx = 1.0;
		gbcList.weighty = 0.0;
		gbcList.gridwidth = GridBagConstraints.REMAINDER;
		gblList.setConstraints(addRemovePanel, gbcList);
		listPanel.add(addRemovePanel);

		CATJLabel listTitleLabel = new CATJLabel(LIST_TITLE);
		gbcList.fill   = GridBagConstraints.BOTH;
		gbcList.weightx = 1.0;
		gbcList.weighty = 0.0;
		gbcList.gridwidth = GridBagConstraints.REMAINDER;
		gblList.setConstraints(listTitleLabel, gbcList);
		listPanel.add(listTitleLabel);

		elecCnxTableModel = new ElecCnxTableModel();
		tableSorter = new ElecTableSorter(elecCnxTableModel);
		elecCnxTable = new ElecCnxTable(tableSorter);
		// Header clicks re-sort the rows, which is why view rows must later be mapped to model
		// rows.
		tableSorter.addMouseListenerToHeaderInTable(elecCnxTable);

		scrollPane = new CATJScrollPane(elecCnxTable);
		gbcList.fill   = GridBagConstraints.BOTH;
		gbcList.weightx = 1.0;
		gbcList.weighty = 1.0;
		gbcList.gridwidth = GridBagConstraints.REMAINDER;
		gblList.setConstraints(scrollPane, gbcList);
		listPanel.add(scrollPane);

		listPanel.setPreferredSize(new Dimension(200, 200));
		listPanel.setSize(new Dimension(200, 200));
		listPanel.setMinimumSize(new Dimension(80, 80));

		//------------------------------------------------------------
		CATJSplitPane splitPane = 
		new CATJSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setPreferredSize(new Dimension(200, 400));
		splitPane.setSize(new Dimension(200, 400));
		splitPane.setLeftComponent(treePanel);
		splitPane.setRightComponent(listPanel);
		splitPane.setBorder(new EmptyBorder(0,5,0,5));
		mainPanel.add(splitPane, BorderLayout.CENTER);

		// getSize() gives the value set above before layout, so the divider starts at 400 / 2 =
		// 200.
		splitPane.setDividerLocation(splitPane.getSize().height / 2);
		
		oldCurrentObject = null;
		
		splitPane.updateUI();
		// Set again after updateUI() so the divider position still applies once the UI has been
		// replaced.
		splitPane.setDividerLocation(splitPane.getSize().height / 2);
	}

	/**
	 * Getter of the main panel.
	 * @return Component.
	 */
	public Component getGUI()
	{
		return mainPanel;
	}

	/**
	 * @param itemIn:	the object to set as the current object for the view
	 */
	public void setCurrentElecItem(ElecItem itemIn)
	{
		//Si l'item est un dossier, on remonte
		//jusqu'au premier ancetre qui n'est pas un dossier.
		if (itemIn instanceof ElecFolder)
		{
			// Climbs past nested folders. If every ancestor is a folder, the loop ends on a null
			// father and the view gets null as its item.
			ElecItem father = ((ElecFolder)itemIn).getFather();
			while (father instanceof ElecFolder)
		{
				father = ((ElecFolder)father).getFather();
			}
			itemIn = father;
		}
                // The previous object is captured before super replaces it, so the next redraw can
                // tell whether the tree must be rebuilt; it stays null when the previous one was
                // not an ElecObject.
                oldCurrentObject = null;
                         if(getCurrentElecObject() instanceof ElecObject)
                               oldCurrentObject =getCurrentElecObject();
		super.setCurrentElecItem(itemIn);
	}

	/**
	 * Refreshes the title, the tree, the table and the buttons for the current object.
	 */
	public void drawGUIForCurrentObject()
	{
		ElecObject	currentObject =	null;
		if(getCurrentElecObject() instanceof ElecObject)
			currentObject =getCurrentElecObject();

		/* position of viewTitleLabel */
		if (currentObject instanceof ElecSignal)
		{
			viewTitleLabel.setText(CONNECT_DEVICES_VIEW_TITLE);
			addButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
		else if (currentObject instanceof ElecExtremity)
		{
			viewTitleLabel.setText(CONNECT_DEVICES_VIEW_TITLE);
			addButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
		else if (currentObject instanceof ElecGroupSignal)
		{
			viewTitleLabel.setText(CONNECT_DEVICES_VIEW_TITLE);
			addButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
		else if (currentObject instanceof ElecFnctDevice)
		{
			viewTitleLabel.setText(CONNECT_SIGNALS_VIEW_TITLE);
			addButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
		else // default
		{
			CATESDTrace.println("ElecAssignView.drawGUIForCurrentObject -> default obj type");
			viewTitleLabel.setText(" ");
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
		viewTitleLabel.validate();
		mainPanel.validate();

		/* Redraw ElecTree if the current object father has changed. */
		boolean drawFlag = true;
		// The tree is kept only when the new and previous objects share the same first element of
		// their root path and are both devices or both from the signal family (signal, extremity,
		// group signal); anything else rebuilds it.
		if (currentObject != null)
		{
			ElecObject oldFather = null;
			if (oldCurrentObject != null)
				oldFather = oldCurrentObject.getPathToRootObject()[0];
			if (currentObject.getPathToRootObject()[0] == oldFather)
			{
				if (currentObject instanceof ElecFnctDevice)
				{
					if (oldCurrentObject instanceof ElecFnctDevice)
						drawFlag = false;
				}
				else if (	currentObject instanceof ElecSignal  || 
					currentObject instanceof ElecExtremity || 
					currentObject instanceof ElecGroupSignal)
				{
					if (	oldCurrentObject instanceof ElecSignal ||
						oldCurrentObject instanceof ElecExtremity ||
						oldCurrentObject instanceof ElecGroupSignal)
						drawFlag = false;
				}
			}
		}
		if (drawFlag)
		{
			// clear() also wipes the root label, so the title is set again.
			elecObjectTree.clear();
			elecObjectTree.getRoot().setString(TREE_TITLE);
			if (	currentObject instanceof ElecSignal		||
				currentObject instanceof ElecGroupSignal	||
				currentObject instanceof ElecFnctDevice	)
			{
				ElectricalSystemDesignModel model = ElectricalSystemDesignModel.getInstance(null,null,null);
				// With a model, every document that is an ElecObject becomes a root; without one,
				// only the first element of the current object's root path is shown.
				if (model != null)
				{
					ElecDocument[] docs = model.getDocumentsList();
					ElecObject elecDoc = null;
					/* Fill the tree with all the objects connectable to the current object */
					for (int i=0; i<docs.length; i++) 
					{
						if (docs[i] instanceof ElecObject)
							elecDoc = (ElecObject)docs[i];
						else
							continue;
						createNodeForElecObject(null, elecDoc);
					}
				}
				else
					createNodeForElecObject(null, getCurrentElecObject().getPathToRootObject()[0]);
			}
			elecObjectTree.updateView();
		}

		/* Unselect everything and refresh the model. */
		elecCnxTable.clearSelection();
		elecCnxTableModel.clear();
		if (currentObject instanceof ElecObject)
		{
			// Systems and products never get rows in the table.
			if	(! (currentObject instanceof ElecSystem) && ! (currentObject instanceof ElecProduct))
				fillTableWithObject(currentObject);
		}
		elecCnxTable.repaint();
		elecCnxTable.validate();
		scrollPane.repaint();
		scrollPane.validate();

		// Redrawing discards every pending add and remove that has not been validated.
		listOfConnectionsToKill.removeAllElements();
		listOfConnectionsToCreate.removeAllElements();
		// This overrides the button states chosen above; from here on only the multi-sheet check
		// and the system, product and unknown-type checks below can disable buttons.
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);

		//cas d'un signal multi-sheet : on grise les boutons add et remove
		if (currentObject instanceof ElecSignal)
		{
			ElecSignal  signal = (ElecSignal)currentObject;
			ElecDicAttribute attr = signal.getAttributeFromName("EFD_Is_MultiSheet");
			// Buttons are disabled only when the attribute exists and holds Boolean true; a
			// missing or non-Boolean value leaves them enabled.
			if (attr != null)
			{
				Object value = signal.getAttributeValue(attr);
				if (value instanceof Boolean)
				{
					boolean isMultiSheet =  ((Boolean)value).booleanValue();
					if (isMultiSheet)
					{
						addButton.setEnabled(false);
						removeButton.setEnabled(false);
					}
				}
			}
		}

		//cas ou on selectionne un system ou un ElecProduct ==> on grise les 4 boutons
		//cas ou on selectionne un objet inconnu ElecUnknownType ou ElecUnloadDocument
		if (	(currentObject == null)					||
			(currentObject instanceof ElecSystem)			||
			(currentObject instanceof ElecProduct)			||
			(currentObject.getType().equals("ElecUnknownType"))	|| 
			(currentObject.getType().equals("ElecUnloadDocument"))	)
		{
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			okButton.setEnabled(false);
			cancelButton.setEnabled(false);
		}
	}

	// 
	// PRIVATE METHODS
	//

	/** 
	 * Method to fill the table with all the connections of the <CODE>elecObject</CODE>.
	 * If it's a signal, the connection with all the devices are added.
	 * If it's a device, the connection with all the signals connected to it are added.
	 * 
	 * @param elecObject : the object which is selected.
	 */
	private void fillTableWithObject(ElecObject elecObject)
	{
		//
		// add the connection of the object
		//
		if (elecObject instanceof ElecConnectableObject)
		{
			// Rows are collected depth first: the object's own connections, then those of all its
			// sub objects, then, for a signal, those of its pointed extremities.
			ElecConnection connections[] = ((ElecConnectableObject)elecObject).getConnections();
			for (int i=0;i<connections.length; i++)
				elecCnxTableModel.addRow(connections[i]);
		}

		//
		// do the same on all the children of the object
		//
		ElecObject subElecObject[] = elecObject.getSubElecObjects();
		for (int i=0;i<subElecObject.length; i++)
			fillTableWithObject(subElecObject[i]);

		//
		// process all the pointed extremities (for a signal)
		//
		if (elecObject instanceof ElecSignal)
		{
			ElecExtremity extremities[] = ((ElecSignal)elecObject).getPointedExtremity();
			for (int i=0;i<extremities.length; i++)
				fillTableWithObject(extremities[i]);
		}
	} 

	/**
	 * Create node in the tree of ElecObject.
	 *
	 * @param	father	: father node of the object to attach in the tree
	 * @param	objectIn	: the ElecObject to set in the tree
	 */
	private void createNodeForElecObject(ElecObject father, ElecObject objectIn)
	{
		CATESDTrace.println("ElecAssignView.createNodeForElecObject-> obj= " + objectIn.getName() + " type= " + objectIn.getType());
		// The node is added before its children so that each child's father already exists in the
		// tree.
		elecObjectTree.addNode(father, objectIn);
	
		 /* furthermore add all the connectable objects */
		int nbConnectable = objectIn.getNumberOfSubElecObjects();
		if (nbConnectable > 0)
		{
			ElecObject subObjects[] = objectIn.getSubElecObjects();
			// Assumes getSubElecObjects() returns at least getNumberOfSubElecObjects() entries.
			for (int i=0; i<nbConnectable; i++)
			{
				// Systems and products are always descended into so the objects they contain can
				// be reached; other children are kept only when they can be connected to the
				// current object.
				if ((subObjects[i] instanceof ElecSystem) || (subObjects[i] instanceof ElecProduct))
				{
					createNodeForElecObject(objectIn, subObjects[i]);
				}
				else 
				{
					// If we are considering a function device, create node only
					// for signal or group signal
					if (getCurrentElecObject() instanceof ElecFnctDevice)
					{
						if ((subObjects[i] instanceof ElecSignal) || (subObjects[i] instanceof ElecGroupSignal))
						{
							createNodeForElecObject(objectIn, subObjects[i]);
						}
					}
					// If we are considering a signal or a group signal, create node only
					// for function device
					else if ((getCurrentElecObject() instanceof ElecSignal) || (getCurrentElecObject() instanceof ElecGroupSignal))
					{
						if (subObjects[i] instanceof ElecFnctDevice)
						{
							createNodeForElecObject(objectIn, subObjects[i]);
						}
					}
				}
			}
		}
	} 

	// 
	// LISTENER METHODS
	//

	/**
	 * Property change.
	 *
	 * @param pce : PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent pce)
	{
		CATESDTrace.println("ElecAssignView.propertyChange");
	} 

	/** 
	 * Method to respond to user actions.
	 * 
	 * @param event : the event occurred.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Any exception is only traced; rows and pending lists already changed before the failure
		// stay changed.
		try {
			ElecObject listConnected[] = null;
			ElecObject currentObject = getCurrentElecObject();
			
			/* If the current object is a signal, the liste of connected object is the 
			union of the list of signal's sub objects*/
			if (currentObject instanceof ElecSignal)
			{
				CATESDTrace.println("current obj is a signal");
				ElecObject  subObjects[] = currentObject.getSubElecObjects();
				Vector tempVector = new Vector();
				// For a signal, the connected objects are those of its connectable sub objects;
				// duplicates are kept.
				for(int  i = 0 ; i < subObjects.length ; i++)
				{
					if (subObjects[i] instanceof ElecConnectableObject)
					{
						ElecObject[] subConnectedObjects = 	((ElecConnectableObject)subObjects[i]).
												getConnectedObjects();
						for (int j=0; j<subConnectedObjects.length; j++)
						{
							tempVector.addElement(subConnectedObjects[j]);
						}
					}
				}
				listConnected = new ElecObject[tempVector.size()];
				for(int i = 0; i < tempVector.size(); i++)
					listConnected[i] = (ElecObject) tempVector.elementAt(i);
			}

			/* If the current object is a group signal, the liste of connected object is 
			the union of the lists of sub objects of the signals of the group*/
			else if (currentObject instanceof ElecGroupSignal)
			{
				CATESDTrace.println("current obj is a groupSignal");
				ElecGroupSignal groupSignal = (ElecGroupSignal)currentObject;
				ElecSignal[] sheetSignalArray = groupSignal.getAllSignals();
				Vector tempVector = new Vector();
				if (sheetSignalArray != null)
				{
					for (int i=0; i< sheetSignalArray.length; i++)
					{
						ElecObject[] subObjects = sheetSignalArray[i].getSubElecObjects();
						for (int j=0; j<subObjects.length; j++)
						{
							if (subObjects[j] instanceof ElecConnectableObject)
							{
								ElecObject[] subConnectedObjects = 
								((ElecConnectableObject)subObjects[j]).getConnectedObjects();
								for (int k=0; k<subConnectedObjects.length; k++)
								{
									tempVector.addElement(subConnectedObjects[k]);
								}
							}
						}
					}
					
					listConnected = new ElecObject[tempVector.size()];
					tempVector.copyInto(listConnected);
				}
			}
			
			/* If the current object is a device, the liste of connected object is the 
			list of connected objects */
			else if (currentObject instanceof ElecConnectableObject)
			{
				CATESDTrace.println("current obj is a " + currentObject.getClass().getName());
				listConnected = ((ElecConnectableObject)currentObject).getConnectedObjects();
			}
			else 
				listConnected = new ElecObject[0];

			// button "ADD" pressed by user
			if (event.getSource() == addButton)
			{
				CATESDTrace.println("ElecAssignView.actionPerformed-> src= addButton");
				ElecObject[] objectPointedInTree = elecObjectTree.getSelectedObjects();
				if (objectPointedInTree != null)
				{
					CATESDTrace.println("ListConnected --> size = " + listConnected.length);
					CATESDTrace.println("ListConnected --> size = " + listConnected.length);

					Vector tempVector = new Vector();
					// A selected group signal stands for all of its sheet signals; if
					// getAllSignals() returns null it adds nothing.
					for(int i=0; i<objectPointedInTree.length; i++)
					{
						if (objectPointedInTree[i] instanceof ElecGroupSignal)
						{
							ElecGroupSignal groupSignal = (ElecGroupSignal)objectPointedInTree[i];
							ElecSignal[] sheetSignalArray = groupSignal.getAllSignals();
							if (sheetSignalArray != null)
							{
								for (int j=0; j<sheetSignalArray.length; j++)
								{
									tempVector.addElement(sheetSignalArray[j]);									
								}
							}
						}
						else
							tempVector.addElement(objectPointedInTree[i]);
					}

					ElecObject[] allObject = new ElecObject[tempVector.size()];
					tempVector.copyInto(allObject);

					//
					// process all the objects pointed into the tree 
					// 
					for(int i = 0; i < allObject.length; i++)
					{
						ElecObject objectPointed = allObject[i];
		
						//
						// test if the object pointed is already connected
						//
						boolean isNotConnected = true;
						// Objects are matched by identity, not equals().
						for(int j = 0; isNotConnected && j < listConnected.length; j++)
							if(listConnected[j] == objectPointed)
								isNotConnected = false;
		
						//
						// test if the object pointed is already pointed
						//
						if (isNotConnected)
						{
							// The pending list also blocks duplicates, so pointing the same object
							// twice before OK adds it only once.
							isNotConnected = (listOfConnectionsToCreate.indexOf(objectPointed) == -1);
						}
		
						//
						// if this object is not already connected or pointed -> add in Table
						//
						if(isNotConnected)
						{
							// Rows are added only for a device with a signal, or a signal or group
							// signal with a device; any other pairing, including an extremity as
							// the current object, adds nothing.
							if ((getCurrentElecObject() instanceof ElecFnctDevice) && (objectPointed instanceof ElecSignal))
							{
								elecCnxTableModel.addRow((ElecSignal)objectPointed, (ElecFnctDevice)getCurrentElecObject());
								listOfConnectionsToCreate.addElement(objectPointed);								
							}
							else if ((getCurrentElecObject() instanceof ElecSignal) && (objectPointed instanceof ElecFnctDevice))
							{
								elecCnxTableModel.addRow((ElecSignal)getCurrentElecObject(), (ElecFnctDevice)objectPointed);
								listOfConnectionsToCreate.addElement(objectPointed);								
							}
							else if ((getCurrentElecObject() instanceof ElecGroupSignal) && (objectPointed instanceof ElecFnctDevice))
							{
								ElecGroupSignal groupSignal = (ElecGroupSignal)getCurrentElecObject();
								ElecSignal[] sheetSignalArray = groupSignal.getAllSignals();
								if (sheetSignalArray != null)
									for (int j=0; j<sheetSignalArray.length; j++)
									{
										elecCnxTableModel.addRow(sheetSignalArray[j], (ElecFnctDevice)objectPointed);
										// One pending entry is added per sheet signal, so each new
										// row has its own entry and the offset arithmetic used by
										// remove still lines up.
										listOfConnectionsToCreate.addElement(objectPointed);
									}
							}
						}
					}
				}
			}

			// button "REMOVE" pressed by user
			else if (event.getSource() == removeButton)
			{
				int indices[] = elecCnxTable.getSelectedRows();
				CATESDTrace.println("ElecAssignView->actionPerformed on removeButton");
				CATESDTrace.println("     nb of selected rows=" + indices.length);

				// add the objects removed by the user to an array
				// in order to not display them anymore in the list
				// and to delete them when the user validate
				int sortedIndices[] = tableSorter.getIndexes();
				int modelIndices[] = new int[indices.length];
				for (int i=0;i<indices.length; i++)
					modelIndices[i] = sortedIndices[indices[i]];
				Arrays.sort(modelIndices);
				// Rows are walked from the highest selected model row down, so removing a row never
				// shifts the rows still to be processed. New rows come last, so they are taken out
				// before any existing rows in the same pass are counted as killed.
				for (int i=modelIndices.length-1;i>=0; i--)
				{
					CATESDTrace.println("     index["+i+"]="+indices[i]);

					boolean shouldRemove = true;
					// The table shows rows through the sorter, so a selected view row must be
					// mapped through getIndexes() to its model row before it is read or removed.
					ElecConnection connectionToRemove = elecCnxTableModel.getConnectionAtRow(modelIndices[i]);
					if (connectionToRemove != null)
					{
						ElecObject device = connectionToRemove.getDevice();
						// A connection whose device has type "ElecUnknownType" stays in the table
						// and is never scheduled for deletion.
						if (device != null && device.getType().equals("ElecUnknownType")) 
							shouldRemove = false;
						else
							listOfConnectionsToKill.addElement(connectionToRemove);
					}
					else
					{
						// New rows sit after the rows of existing connections, so the offset into
						// listOfConnectionsToCreate is the model row minus the existing rows still
						// shown. Example: 3 connected objects and 1 already marked to kill leave 2
						// existing rows, so model row 4 maps to entry 2. This holds only if
						// listConnected.length matches the number of existing rows.
						int indiceInTemp = modelIndices[i] - (listConnected.length - listOfConnectionsToKill.size());
						listOfConnectionsToCreate.removeElementAt(indiceInTemp);
					}
					if (shouldRemove) elecCnxTableModel.removeRow(modelIndices[i]);
				}
				elecCnxTable.clearSelection();
				elecCnxTable.repaint();
			}

			// button "OK" pressed by user
			else if (event.getSource() == okButton)
			{
				validateData();
			}
			
			// Button "Cancel" pressed by user
			else if (event.getSource() == cancelButton)
			{
				//clean de la table
				drawGUIForCurrentObject();
			}
		}
		catch (Exception ex)
		{
			CATESDTrace.println("ElecAssignView.actionPerformed -> ex=" + ex);
		}
	} 
	
	/**
	 * Method to validate data into electrical system model
	 */
	public void validateData()
	{
		if (	(getCurrentElecObject() instanceof ElecSignal)	|| 
			(getCurrentElecObject() instanceof ElecGroupSignal)	||
			(getCurrentElecObject() instanceof ElecExtremity)	||
			(getCurrentElecObject() instanceof ElecConnectableObject))
		{
			// The OK button is shown as pressed while the changes are written and released at the
			// end.
			okButton.setSelected(true);
			// process the created connections
			if ( getCurrentElecObject() instanceof ElecGroupSignal )
			{
				ElecSignal[] sheetSignalArray = ((ElecGroupSignal)getCurrentElecObject()).getAllSignals();
				if ( sheetSignalArray != null )
					for (int i=0; i<sheetSignalArray.length; i++)
					{
						Vector tempVector = new Vector();
						for (int j=0; j<elecCnxTableModel.getRowCount(); j++)
						{
							// Rows with no connection are new rows; they are grouped by their
							// sheet signal so that each sheet signal gets one connect call with
							// all its new devices.
							if ((elecCnxTableModel.getConnectionAtRow(j) == null )&&(elecCnxTableModel.getNewSignalAtRow(j) == sheetSignalArray[i]))
							{
								tempVector.addElement(elecCnxTableModel.getNewDeviceAtRow(j));
							}
						}
						ElecObject[] selectedObjectArray = new ElecObject[tempVector.size()];
						tempVector.copyInto(selectedObjectArray);
						if (selectedObjectArray.length > 0)
						{
							ElectricalSystemDesignModel model = ElectricalSystemDesignModel.getInstance(null,null,null);
							// All new connections are created first; removed connections are
							// deleted afterwards.
							model.connectElectricalObjects(sheetSignalArray[i], selectedObjectArray);
						}
					}
				listOfConnectionsToCreate.removeAllElements();
			}
			else 
			{
				Vector tempVector = new Vector();
				if (getCurrentElecObject() instanceof ElecSignal)
				{
					for (int i=0; i<elecCnxTableModel.getRowCount(); i++)
					{
						if (elecCnxTableModel.getConnectionAtRow(i) == null )
						{
							tempVector.addElement(elecCnxTableModel.getNewDeviceAtRow(i));
						}
					}
				}
				else if (getCurrentElecObject() instanceof ElecFnctDevice)
				{
					for (int i=0; i<elecCnxTableModel.getRowCount(); i++)
					{
						if (elecCnxTableModel.getConnectionAtRow(i) == null )
						{
							tempVector.addElement(elecCnxTableModel.getNewSignalAtRow(i));
						}
					}
				}
				ElecObject[] selectedObjectArray = new ElecObject[tempVector.size()];
				tempVector.copyInto(selectedObjectArray);
				if (selectedObjectArray.length > 0)
				{
					ElectricalSystemDesignModel model = ElectricalSystemDesignModel.getInstance(null,null,null);
					model.connectElectricalObjects(getCurrentElecObject(), selectedObjectArray);
				}
				listOfConnectionsToCreate.removeAllElements();
			}

			// process the killed connections; each deleted extremity fires state 9, whose handler
			// empties the list, so a copy is walked
			Object[] cnxsToKill = listOfConnectionsToKill.toArray();
			for (int i=0;i<cnxsToKill.length; i++)
			{
				ElecConnection cnxToKill = (ElecConnection) cnxsToKill[i];
				ElecObject[] objArray = new ElecObject[1];
				objArray[0] = cnxToKill.getSignalExtremity();
				ElectricalSystemDesignModel 
				sdModel = ElectricalSystemDesignModel.getInstance(null,null,null);
				// Each removed connection is deleted from its device, given the signal extremity
				// it used.
				sdModel.deleteElectricalConnection(cnxToKill.getDevice(), objArray);
			}
			listOfConnectionsToKill.removeAllElements();
			elecObjectTree.repaint();
			
			// unselect and refresh the table
			elecCnxTable.clearSelection();
			elecCnxTableModel.clear();
			// The table is rebuilt from the model, so it shows only what was committed.
			fillTableWithObject(getCurrentElecObject());
			elecCnxTable.repaint();
			elecCnxTable.validate();
			scrollPane.repaint();
			okButton.setSelected(false);
		}
	}

	//
	// COMMAND METHODS
	//
	public void commandSelected(CommandEvent e)		{}
	public void commandUnselected(CommandEvent e)	{}

	//
	// VIEW ACTIVATION METHODS
	//
	/**
	 * Set the activation state of the view.
	 */
	public void setActivated(boolean activated)
	{
		// Redraws only on the change from inactive to active, and before super so isActivated()
		// still gives the old state.
		if ( (!this.isActivated()) && activated)
		{
			drawGUIForCurrentObject();
		}
		super.setActivated(activated);
	}
	
	// 
	// ElecObjectListener METHODS
	//
	/**
	* Method called every time the state of the Current Item is changed.
	*/
	public void elecObjectStateChanged(ElecObjectEvent e)
	{
		ElecObject selectedObject = null;
		if (e.getItem() instanceof ElecObject)
			selectedObject = (ElecObject)e.getItem();
		try {
			// Only events whose source is the model change the current item; the redraw then waits
			// until the view is active.
			if ( (e.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER ||
				e.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL) &&
				(e.getSource() instanceof ElectricalSystemDesignModel))
			{
				setCurrentElecItem(e.getItem());
				if (isActivated())
					drawGUIForCurrentObject();
			}
			else if (	(e.getStateChange() == ElecObjectEvent.ELECOBJECT_DELETED) ||
					(e.getStateChange() == ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED))
			{
				/* Cas selection def fonct */
				if (!(selectedObject instanceof ElecExtremity))
					drawGUIForCurrentObject();
				listOfConnectionsToKill.removeAllElements();
				listOfConnectionsToCreate.removeAllElements();
				/* unselects and refresh the table */
				elecCnxTable.clearSelection();
				elecCnxTableModel.clear();
				fillTableWithObject(getCurrentElecObject());
				elecCnxTable.repaint();
				elecCnxTable.validate();
				scrollPane.repaint();
			}
		}
		catch (Exception ex)
		{
			CATESDTrace.println("ElecAssignView.elecObjectStateChanged -> " + ex);
		}
	}
}
