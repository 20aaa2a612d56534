package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecBrowsable;
import com.lanvebex.elec.base.catlet.model.ElecConnectable;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecGroupSignal;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSchCable;
import com.lanvebex.elec.base.catlet.model.ElecSchDevice;
import com.lanvebex.elec.base.catlet.model.ElecSchWire;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.swing.ElecObjectIcon;
import com.lanvebex.elec.base.swing.ElecObjectList;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.view.BOMView.PropertiesPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 *	the ElecPropertiesView displays the attributes of the ElecObject that it manages.</br>
 *		It also fires events.
 */
public final class ElecPropertiesView extends CATJPanel 
									  implements ElecObjectListener,
												 ActionListener
{
	/**
	 * The labels are looked up once, when the class loads.
	 */
	private static String ELECOBJECT_NAME_LABEL = BaseElecLanguage.getWidgetsString("ElecObject_Name_Label");
	private static String ELECOBJECT_TYPE_LABEL = BaseElecLanguage.getWidgetsString("ElecObject_Type_Label");
	private static String GOTO_BUTTON_LABEL = BaseElecLanguage.getWidgetsString("Button_goto_Label");
	private static String GOTOTHIS_BUTTON_LABEL = BaseElecLanguage.getWidgetsString("Button_gotothis_Label");
	public static String ELEC_PROPERTY_TABBEDPANE_LABEL = BaseElecLanguage.getWidgetsString("Elec_Property_TabbedPane_Label");
	public static String MISC_PROPERTY_TABBEDPANE_LABEL = BaseElecLanguage.getWidgetsString("Misc_Property_TabbedPane_Label");
	public static String CONNECTION_TABBEDPANE_LABEL = BaseElecLanguage.getWidgetsString("Connections_TabbedPane_Label");

	private ElecObject displayedObj;

	// Properties panel to store the electric properties of an object	
	private PropertiesPanel elecPropertiesPanel;
	
	// Properties panel to store the properties of an object
	private PropertiesPanel miscPropertiesPanel;
    	
	// The list of electric objects connected to this object
	private ElecObjectList listOfConnectedObjects;
					
	private CATJTextField objNameTxt;
	private CATJLabel objIconLbl;
	private CATJLabel objTypeTxt;
	private CATJButton gotoButton;
	private CATJButton gotoThisButton;	
	private CATJTabbedPane tabbedPane;
	
	private Vector elecObjectListeners;
	
	/**
	 * constructor
	 */
	public ElecPropertiesView(ElecObject objectToDisplay)
	{
	 	super();
	 	
	 	// The displayedObj is assumed to be valid at all time (assert)
	 	displayedObj = objectToDisplay;
	 	
	 	elecObjectListeners = new Vector();
	 	
		// This gbc is reused for every component. setConstraints copies it, so each field must be
		// reset before the next call, and fields that are not reset, such as fill, carry over.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;			  
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
			
		//Displays the name of the object 
	 	CATJLabel objNameLabel = new CATJLabel(ELECOBJECT_NAME_LABEL, SwingConstants.LEFT);	
	 	gbc.insets = new Insets(10, 5, 2, 0);
	 	gbc.weightx = 0.0;
	 	gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
	 	gbc.gridwidth = 1;
	  	gbl.setConstraints(objNameLabel, gbc);
	 	add(objNameLabel);
		
 		objNameTxt = new CATJTextField();
		gbc.insets  =new Insets(10, 6, 2, 5);
 		gbc.weightx = 1.0;	
 		gbc.weighty = 0.0;
 		gbc.gridx = 1;
 		gbc.gridy = 0;
 		gbc.gridwidth = 2;
		gbl.setConstraints(objNameTxt, gbc);
		add(objNameTxt);

		// The tab pane spans all three columns and takes all spare height (weighty 1).
		tabbedPane = new CATJTabbedPane(SwingConstants.TOP);
		gbc.insets  =new Insets(0, 2, 2, 2);
		gbc.fill = GridBagConstraints.BOTH;
 		gbc.weightx = 1.0;	
 		gbc.weighty = 1.0;
 		gbc.gridx = 0;
 		gbc.gridy = 2;
 		gbc.gridwidth = 3;
		gbl.setConstraints(tabbedPane, gbc);
		add(tabbedPane);
		
		// The following is in the first tab in fact ...
		// Electric properties tab
		CATJPanel elecPanel = new CATJPanel();
		// One GridBagLayout serves both this panel and elecPanel. Its constraints are stored per
		// component, so the two containers do not interfere.
		elecPanel.setLayout(gbl);
		//Displays the type of the object
	 	CATJLabel objTypeLabel = new CATJLabel(ELECOBJECT_TYPE_LABEL, SwingConstants.LEFT);	
	 	gbc.insets = new Insets(4, 5, 0, 0);
	 	gbc.weightx = 0.0;	
	 	gbc.weighty = 0.0;
	 	gbc.gridx = 0;
	 	gbc.gridy = 0;
		gbc.gridwidth = 1;
	 	gbl.setConstraints(objTypeLabel, gbc);
	 	elecPanel.add(objTypeLabel);
		
	 	//Displays the type icon of the object
 		objIconLbl = new CATJLabel();
		gbc.insets = new Insets(4, 6, 0, 0);
 		gbc.weightx = 0.0;	
 		gbc.weighty = 0.0;
 		gbc.gridx = 1;
 		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbl.setConstraints(objIconLbl, gbc);
	 	elecPanel.add(objIconLbl);
		
	 	//Displays the type of the object
 		objTypeTxt = new CATJLabel();
		gbc.insets = new Insets(4, 0, 0, 5);
 		gbc.weightx = 1.0;	
 		gbc.weighty = 0.0;
 		gbc.gridx = 2;
 		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbl.setConstraints(objTypeTxt, gbc);
	 	elecPanel.add(objTypeTxt);
	 	
	 	// Properties panel
		elecPropertiesPanel = new PropertiesPanel();
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;	
 		gbc.weighty = 1.0;
 		gbc.gridx = 0;
 		gbc.gridy = 1;
		gbc.gridwidth = 3;
	  	gbl.setConstraints(elecPropertiesPanel, gbc);
		elecPanel.add(elecPropertiesPanel);
		
		tabbedPane.addTab(ELEC_PROPERTY_TABBEDPANE_LABEL, elecPanel);
			
		// If the object displayed may have connections to show
		if (displayedObj instanceof ElecConnectable ||
			displayedObj instanceof ElecGroupSignal ||
			displayedObj instanceof ElecSignal ||
			displayedObj instanceof ElecSchCable ||
			displayedObj instanceof ElecSchDevice ||
			displayedObj instanceof ElecSchWire ) {
			
		 	// The list and both buttons exist only for these types and stay null otherwise.
		 	// updateGUIForCurrentObject repeats the same type test before touching them.
		 	listOfConnectedObjects = new ElecObjectList();
			listOfConnectedObjects.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		 	
		 
		 	// Create the buttons
			gotoButton = new CATJButton(GOTO_BUTTON_LABEL);
			gotoButton.addActionListener(this);
			gotoThisButton = new CATJButton(GOTOTHIS_BUTTON_LABEL);
			gotoThisButton.addActionListener(this);
		
			// Put them on a panel
			CATJPanel buttonPanel = new CATJPanel();
			buttonPanel.setLayout(new GridLayout(1, 2));
			buttonPanel.add(gotoThisButton);
			buttonPanel.add(gotoButton);
			
			// Put everything in a panel
			CATJPanel connectionPanel = new CATJPanel();
			connectionPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			connectionPanel.setLayout(new BorderLayout());
			connectionPanel.add(listOfConnectedObjects, BorderLayout.CENTER);
			connectionPanel.add(buttonPanel, BorderLayout.SOUTH);
		
			tabbedPane.addTab(CONNECTION_TABBEDPANE_LABEL, connectionPanel);
		}
				
		// Misc tab
		miscPropertiesPanel = new PropertiesPanel(2);
		
		tabbedPane.addTab(MISC_PROPERTY_TABBEDPANE_LABEL, miscPropertiesPanel);
		// The view is filled only after every panel exists, because this call writes into all of
		// them.
		updateGUIForCurrentObject();
	}


	/**
	* selectedTab <CATString> is the label of the tab you want to select
	*/
	public void setSelectedTab(String selectedTab)
	{
		// indexOfTab gives -1 for an unknown title, so an unknown label leaves the selection
		// unchanged. So does the connections label when the object has no connections tab.
		int index = tabbedPane.indexOfTab(selectedTab);
		if (index >= 0) {
			tabbedPane.setSelectedIndex(index);
		}
	}

	 /**
	 * update the observed object with the given data
	 */
	public void validateData()
	{
	  	// Stops all pending editing for the both tables
  		elecPropertiesPanel.editingStopped();
		miscPropertiesPanel.editingStopped();

		// Editing was stopped first so that a cell still open is committed into the values read
		// below. The name is written even when unchanged.
		displayedObj.setName(objNameTxt.getText());

		ElecDicAttribute[] elecAttTypes = elecPropertiesPanel.getAttributeTypes();
		Object[] elecAttValues = elecPropertiesPanel.getAttributeValues();
		// The shown values are the same array as the values, not a copy.
		Object[] elecAttShownValues = elecAttValues;
		
		ElecDicAttribute[] miscAttTypes = miscPropertiesPanel.getAttributeTypes();
		Object[] miscAttValues = miscPropertiesPanel.getAttributeValues();
		Object[] miscAttShownValues = miscAttValues;

		// Change the electric properties that have changed of value
		int nbElecAtt = elecAttTypes.length;
		// If the type and value arrays differ in length, the whole table is skipped and only
		// traced.
		if (nbElecAtt == elecAttValues.length) {
			for (int i=0; i<nbElecAtt; i++) {
			// Null cells are skipped. A value equal to the object's current one is not written
			// again, so only edited cells reach addAttribute.
			if (elecAttValues[i] != null) {
					Object ob = displayedObj.getAttributeValue(elecAttTypes[i]);
					if (!elecAttValues[i].equals(ob)) {
						// For type 2 the value argument is a fixed Double 0 and only the text
						// carries the entry. Other types pass the value itself as well.
						switch (elecAttTypes[i].getType()) {
						case ElecDicAttribute.DOUBLE_TYPE : 
							displayedObj.addAttribute(elecAttTypes[i], new Double(0.), 
														elecAttValues[i].toString());
							break;
						default : 
							displayedObj.addAttribute(elecAttTypes[i], elecAttShownValues[i], 
														elecAttValues[i].toString());
							break;
						}	
					}					
				}
			}
		} else {
			CATESDTrace.println("ElecPropertiesView.validateData: nbElecAtt!=elecAttShownValues.length");
		}
		
		// Change the misc properties that have changed of value
		int nbMiscAtt = miscAttTypes.length;
		if (nbMiscAtt == miscAttValues.length) {
			for (int i=0; i<nbMiscAtt; i++) {
				if (miscAttValues[i] != null) {
					Object ob = displayedObj.getAttributeValue(miscAttTypes[i]);
					if (!miscAttValues[i].equals(ob)) {
						switch (miscAttTypes[i].getType()) {
						case ElecDicAttribute.DOUBLE_TYPE : 
							displayedObj.addAttribute(miscAttTypes[i], new Double(0.), 
														miscAttValues[i].toString());
							break;
						default : 
							displayedObj.addAttribute(miscAttTypes[i], miscAttShownValues[i], 
														miscAttValues[i].toString());
							break;
						}
					}
				}
			}
		} else {
			CATESDTrace.println("ElecPropertiesView.validateData: nbMiscAtt!=miscAttShownValues.length");
		}
		// The event is fired after both tables are processed, even when nothing was written.
		fireElecObjectEvent(new ElecObjectEvent(this, displayedObj, ElecObjectEvent.ELECOBJECT_ATTRIBUTES));
	}
	

	/**
	 *  update the GUI with the current ElecObject's attributes
	 */
	private void updateGUIForCurrentObject()
	{
		// Fill the name of the object. The field can be edited. The name will be updated on Validate. 
		objNameTxt.setText(displayedObj.getName());
		
		objIconLbl.setIcon(ElecObjectIcon.getIcon(displayedObj.getType()));
		
		// Put the name of this kind of object.
		objTypeTxt.setText(displayedObj.getTypeForGUI());

		// Fill the attributes' table. The attributes' name and value can be edited. All values will be updated on Validate.
		elecPropertiesPanel.fillTableWithObjectAttributes(displayedObj);
		
		// Both tables stay read-only while being filled. Their final editability is decided below
		// from the root of the object's path.
		elecPropertiesPanel.setTableEditable(false);
		
		// Repaint
		elecPropertiesPanel.repaint();

		
		// Fill the attributes' panel. The attributes' name and value can be edited. All values will be updated on Validate.
		miscPropertiesPanel.fillTableWithObjectAttributes(displayedObj);
		
		miscPropertiesPanel.setTableEditable(false);
			
		// Repaint
		miscPropertiesPanel.repaint();

		
		// If current object is a BROWSABLE i.e. belongs to a readonly part
		ElecObject[] pathToRootObject = displayedObj.getPathToRootObject();
		// An ElecBrowsable root makes both tables read-only.
		if (pathToRootObject[0] instanceof ElecBrowsable) {
			// Set non editable
			elecPropertiesPanel.setTableEditable(false);
			miscPropertiesPanel.setTableEditable(false);
		} else {
			// Set editable
			elecPropertiesPanel.setTableEditable(true);
			miscPropertiesPanel.setTableEditable(true);
		}

		// If the object displayed may have connections to show
		if (displayedObj instanceof ElecConnectable ||
			displayedObj instanceof ElecGroupSignal ||
			displayedObj instanceof ElecSignal ||
			displayedObj instanceof ElecSchCable ||
			displayedObj instanceof ElecSchDevice ||
			displayedObj instanceof ElecSchWire ) {
	        // Fill the list of connected objects. The user can click on the goto button to select the object.
			listOfConnectedObjects.removeAllElements();
			// The list is cleared first so repeated refreshes do not accumulate entries.
			fillListWithObject(displayedObj);
		}
		
		
	}
	
	
	/**
	 * This walks the subtree depth-first. Each connectable node adds its connected ElecObjects,
	 * then children are visited, and for signals the pointed extremities too. An object reached
	 * along several paths is added once per path. Null nodes are traced and ignored.
	 */
	private void fillListWithObject(ElecObject obj)
	{
		if (obj != null) {
			CATESDTrace.println("ElecPropertiesView.fillListWithObject -> start with " + obj.getName());
			if (obj instanceof ElecConnectable) {
				ElecConnectable[] connected =
					((ElecConnectable) obj).getConnected();
				for (int i = 0; i < connected.length; i++) {
					// Only connected items that are ElecObjects can enter the list.
					if (connected[i] instanceof ElecObject) {
						listOfConnectedObjects.addElement(connected[i]);
					}
				}
			}
			ElecObject[] children = obj.getSubElecObjects();
			for (int i = 0; i < children.length; i++) {
				fillListWithObject(children[i]);
			}
			if (obj instanceof ElecSignal) {
				ElecExtremity[] pointed = ((ElecSignal) obj).getPointedExtremity();
				for (int i = 0; i < pointed.length; i++) {
					fillListWithObject(pointed[i]);
				}
			}
		} else {
			CATESDTrace.println("ElecPropertiesView.fillListWithObject -> obj==null");
		}
	}
	
	
  	public void actionPerformed(ActionEvent ae)
  	{
 		// Goto fires only when both a row and a column are selected, and uses the first selected
 		// row. The list is in single selection mode.
 		if (ae.getSource() == gotoButton) {
 		 	int[] selRows = null;
  			int selCol = -1;
  		
 		  	// Fill the array of rows
			selCol = listOfConnectedObjects.getSelectedColumn();
			selRows = listOfConnectedObjects.getSelectedIndices();
			if ((selRows.length >= 1) && (selCol >= 0)) {
  		  		Object ob = listOfConnectedObjects.getValueAt(selRows[0], selCol);
  		  		if(ob instanceof ElecObject) {
					fireElecObjectEvent(new ElecObjectEvent(this, (ElecObject)ob, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER));
				}	
			}
  		} else if (ae.getSource() == gotoThisButton) {
		  	fireElecObjectEvent(new ElecObjectEvent(this, displayedObj, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER));
  		}
  		CATESDTrace.println("ElecPropertiesView.actionPerformed");
  	}

	
	
	/**
	 * The listeners are copied under the lock and called outside it. A listener may therefore add
	 * or remove listeners while being notified without affecting this delivery.
	 */
	public void fireElecObjectEvent(ElecObjectEvent eoe)
	{
		Vector recipients = new Vector();
		
		synchronized (this) {
			recipients = (Vector) elecObjectListeners.clone();
		}

		// Fire the event
		for (int i=0; i<recipients.size(); i++) { 
			ElecObjectListener selObjLis = (ElecObjectListener) recipients.elementAt(i); 
	  		selObjLis.elecObjectStateChanged(eoe);
		}	
	}
	
	
	
	
   	/**
     *  Register the ElecObjectListener
     */
  	public synchronized void addElecObjectListener(ElecObjectListener l)
  	{
  		CATESDTrace.println("ElecPropertiesView.addElecObjectListener");
  		elecObjectListeners.addElement(l);
  	}

	/**
     *  Unregister the ElecObjectListener
     */
	public synchronized void removeElecObjectListener(ElecObjectListener l) 
	{
		elecObjectListeners.removeElement(l);
  	}

  	
	
	/**
     * The object changed
     */
	public void elecObjectStateChanged(ElecObjectEvent evt) 
	{

		// If current object is a BROWSABLE i.e. belongs to a readonly part
		ElecObject[] pathToRootObject = null;
		// Editability follows the root of the displayed object, not of the item that fired.
		pathToRootObject = displayedObj.getPathToRootObject();
		if (pathToRootObject != null && pathToRootObject[0] instanceof ElecBrowsable) {
			elecPropertiesPanel.setTableEditable(false);
			miscPropertiesPanel.setTableEditable(false);
		} else {
			elecPropertiesPanel.setTableEditable(true);
			miscPropertiesPanel.setTableEditable(true);
		}

		CATESDTrace.println("ElecPropertiesView.elecObjectChanged "+evt);
		// Item concerned by the event
		ElecItem itemThatFired = evt.getItem();

		// What is the state change ?
		int stateChanged = evt.getStateChange();


		if (stateChanged == ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED) {
			// If the changed item has the same root as the item that we currently display
			if (CATEfdModelServices.getPathToRootItem(displayedObj) == CATEfdModelServices.getPathToRootItem(itemThatFired)) {
				// The event is forwarded with the displayed object, not the item that fired.
				fireElecObjectEvent(new ElecObjectEvent(this, displayedObj, ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED));
			}
		} else if (itemThatFired == displayedObj || 
				   stateChanged == ElecObjectEvent.ELECOBJECT_CONNECTED ||
				   stateChanged == ElecObjectEvent.ELECOBJECT_DE_CONNECTED || 
				   stateChanged == ElecObjectEvent.ELECOBJECT_EXTREMITIES_REFINED) {
			// A refresh happens when the displayed object itself fired, or for codes 5, 6 and 13
			// from any item. Other events only change editability.
			updateGUIForCurrentObject();
		}
		
		
	}

}
