/*
 * Builds a Swing panel that lets the user change which functional device each electrical
 * connection of the highlighted object attaches to. A vertical split pane holds a sortable
 * connection table on top and a sub-device tree below. Clicking a table row loads the tree with
 * the top-level device above that row's device. Double-clicking a tree node, or pressing the
 * refine button, records the chosen device as the row's new device, but only in the table model.
 * OK pushes every changed row into the design model, while Cancel rebuilds the table from the
 * current object, which discards those pending choices.
 */
package com.lanvebex.elec.system.catlet.view.RefineView;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJSplitPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.elec.base.catlet.model.ElecConnectableObject;
import com.lanvebex.elec.base.catlet.model.ElecConnection;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecObject;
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
import com.lanvebex.elec.system.catlet.view.ElecTreeData;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.tree.TreeSelectionModel;

public final class ElecRefineView extends AbstractRightView
		implements ActionListener {
	
	/**
	 * The refine view title
	 */
	private static final String REFINE_VIEW_TITLE = BaseElecLanguage.getWidgetsString("Refine_View_Title");
	/**
	 * The connection table title
	 */
	private static final String CNX_TABLE_TITLE = BaseElecLanguage.getWidgetsString("ElecConnection_Table_Title");
	/**
	 * The devices tree title
	 */
	static final String SUB_DEVICES_TREE_TITLE = BaseElecLanguage.getWidgetsString("Sub_Devices_Tree_Title");
	
	/**
	 * The flag of data validation 
	 */
	private boolean isDataValidated;
	
	private Vector elecObjectListeners; 
			
		
	private CATJPanel mainPanel ;


	/*
	 * The connection table model
	 */
	ElecCnxTableModel elecCnxTableModel;
	/*
	 * The sorter of the connection table
	 */
	ElecTableSorter tableSorter;
	/**
	 * The connection table
	 */
	ElecCnxTable elecCnxTable;
	/**
	 * The scroll pane of table
	 */
	CATJScrollPane scrollPane;
	/**
	 * The title of the tree
	 */
	CATJLabel treeTitleLabel;
	/**
	 * The tree
	 */
	ElecTree elecObjectTree;
	
	/*
	 * The table mouse listener
	 */
	private MouseAdapter tableMouseListener;
	/*
	 * The tree mouse listener
	 */
	private MouseAdapter treeMouseListener;

	/*
	 * The split pane holding the table and the tree
	 */
	private CATJSplitPane splitPane;

	/**
	 * Width in pixels of the split pane divider.
	 */
	private int SeparatorSize = 6;

	/*
	 * The refine button
	 */
	CATJButton refineButton;	
	
	/*
	 * To validate the GUI
	 */
	private CATJButton okButton;
	/*
	 * To cancel the GUI
	 */
	private CATJButton cancelButton;


	/**
	 * Constructor for the ElectricalDesigner refine window.
	 */
	public ElecRefineView() {
		CATESDTrace.println( "ElecRefineView.ElecRefineView -> start" );
		elecObjectListeners = new Vector(0);
		mainPanel = new CATJPanel();
		mainPanel.setLayout(new BorderLayout());
		
		//creation du panel avec le titre refine View
		CATJPanel p1 = new CATJPanel();
		// The title label fills the full row with weighty 0, so it keeps its natural height when
		// the window grows vertically.
		GridBagConstraints constraints1 = new GridBagConstraints();
		GridBagLayout gridbaglayout1 = new GridBagLayout();
		p1.setLayout(gridbaglayout1);
		CATJLabel l1 = new CATJLabel(REFINE_VIEW_TITLE);
		l1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		constraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		constraints1.fill = GridBagConstraints.BOTH;
		constraints1.anchor = GridBagConstraints.NORTH;
		constraints1.weightx= 1.0;
		constraints1.weighty= 0.0;
		constraints1.gridwidth=  GridBagConstraints.REMAINDER;
		gridbaglayout1.setConstraints(l1,constraints1);
		p1.add(l1);
		mainPanel.add(p1,java.awt.BorderLayout.NORTH);
	
		//OK+CANCEL
		CATJPanel p3 = new CATJPanel();
		// Right-aligned OK and Cancel buttons with 5 pixel gaps. Both are routed to
		// actionPerformed, which tells them apart by comparing the event source.
		p3.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		okButton = new CATJButton(BaseLanguage.getWidgetsString("Button_OK"));
		okButton.addActionListener(this);
		cancelButton = new CATJButton(BaseLanguage.getWidgetsString("Button_Cancel"));
		cancelButton.addActionListener(this);
		p3.add(okButton);
		p3.add(cancelButton);
		mainPanel.add(p3,java.awt.BorderLayout.SOUTH);
			
		//Creation de panel1 avec le table 
		CATJPanel panel1 = new CATJPanel(){
			// This fixed 0 by 20 minimum is what the split pane reads, so the divider can squeeze
			// the table panel down to 20 pixels high.
			public Dimension getMinimumSize()
			{
		       	return new Dimension(0, 20);
			}
		};
		panel1.setPreferredSize(new Dimension(100,100));
		GridBagConstraints constraints = new GridBagConstraints();
		GridBagLayout gridbaglayout = new GridBagLayout();
		panel1.setLayout(gridbaglayout);
		CATJLabel tableTitleLabel = new CATJLabel(CNX_TABLE_TITLE);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new java.awt.Insets(0, 0, 0, 0);
		constraints.weightx= 1.0;
		constraints.weighty= 0.0;
		constraints.gridwidth= GridBagConstraints.REMAINDER;
		gridbaglayout.setConstraints(tableTitleLabel,constraints);
		panel1.add(tableTitleLabel);
		elecCnxTableModel = new ElecCnxTableModel();
		// The table shows the sorter's view rather than the model directly. Any selected view row
		// must therefore be mapped through tableSorter.getIndexes() to a model row before the
		// model is read or written.
		tableSorter = new ElecTableSorter(elecCnxTableModel);
		elecCnxTable = new ElecCnxTable(tableSorter);
		tableSorter.addMouseListenerToHeaderInTable(elecCnxTable);
		scrollPane = new CATJScrollPane(elecCnxTable);
		constraints.insets = new java.awt.Insets(0, 0, 0, 0);
		constraints.fill= GridBagConstraints.BOTH;
		constraints.weightx= 1.0;
		constraints.weighty= 1.0;
		constraints.gridwidth=GridBagConstraints.REMAINDER;
		gridbaglayout.setConstraints(scrollPane, constraints);
		panel1.add(scrollPane);
		panel1.setPreferredSize(new Dimension(200, 200));
		panel1.setSize(new Dimension(200, 200));
		panel1.setMinimumSize(new Dimension(80, 80));
		panel1.setBorder(new EmptyBorder(0,0,0,0));
		
		//Creation du panel2 avec le titre sous devices 
		CATJPanel panel2 = new CATJPanel(){
			public Dimension getMinimumSize()
			{
		       	return new Dimension(0, 20);
			}
		};
		panel2.setPreferredSize(new Dimension(100,100));
		GridBagConstraints constraints2 = new GridBagConstraints();
		GridBagLayout gridbaglayout2 = new GridBagLayout();
		panel2.setLayout(gridbaglayout2);
		// The button is disabled by drawGUIForCurrentObject. It is enabled again only when a table
		// row whose device has a known type is clicked.
		refineButton = new CATJButton(BaseElecLanguage.getWidgetsString("Refine_View_Title"));
		refineButton.addActionListener(this);
		constraints2.fill = GridBagConstraints.NONE;
		constraints2.insets = new java.awt.Insets(0, 0, 0, 0);
		constraints2.weightx= 1.0;
		constraints2.weighty= 0.0;
		constraints2.gridwidth= GridBagConstraints.REMAINDER;
		gridbaglayout2.setConstraints(refineButton,constraints2);
		panel2.add(refineButton);
	
		treeTitleLabel = new CATJLabel();
		// MessageFormat inserts argument values literally. The title therefore shows two
		// apostrophes as an empty quoted name until a row is chosen.
		String treeLabel = MessageFormat.format(SUB_DEVICES_TREE_TITLE,new Object[]{new String("''")});
		treeTitleLabel.setText(treeLabel);
		constraints2.fill = GridBagConstraints.BOTH;
		constraints2.insets = new java.awt.Insets(0, 0, 0, 0);
		constraints2.weightx= 1.0;
		constraints2.weighty= 0.0;
		constraints2.gridwidth= GridBagConstraints.REMAINDER;
		gridbaglayout2.setConstraints(treeTitleLabel,constraints2);
		panel2.add(treeTitleLabel);

		elecObjectTree = new ElecTree();
		elecObjectTree.getJTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		new ElecTreeMouseAdapter(elecObjectTree);
		elecObjectTree.getRoot().setString("");
		// This view also receives the tree's ElecObject events. elecObjectStateChanged only acts
		// on events whose source is the design model, so tree-sourced events are traced and
		// ignored.
		elecObjectTree.addElecObjectListener(this);
		constraints2.insets = new java.awt.Insets(0, 0, 0, 0);
		constraints2.weightx= 1.0;
		constraints2.weighty= 0.5;
		constraints2.gridwidth= GridBagConstraints.REMAINDER;
		gridbaglayout2.setConstraints(elecObjectTree,constraints2);
		panel2.add(elecObjectTree);
		panel2.setPreferredSize(new Dimension(200, 200));
		panel2.setSize(new Dimension(200, 200));
		panel2.setMinimumSize(new Dimension(80, 80));
		panel2.setBorder(new EmptyBorder(0,0,0,0));
		// BEGIN: setting up splitpane
		splitPane = new CATJSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setPreferredSize(new Dimension(200, 400));
		splitPane.setSize(new Dimension(200, 400));
		// panel1 was sized 200 by 200, so its width gives 200. In a vertical split this places the
		// divider 200 pixels below the top.
		splitPane.setDividerLocation(panel1.getSize().width);
		// In a vertical split the left component is the top pane and the right component is the
		// bottom pane.
		splitPane.setLeftComponent(panel1);
		splitPane.setRightComponent(panel2);        
		splitPane.setDividerLocation(panel1.getSize().width);
		splitPane.setDividerSize(SeparatorSize);
		splitPane.setBorder(new EmptyBorder(5,5,5,5));
		// END:splitpane
		mainPanel.add(splitPane,java.awt.BorderLayout.CENTER);
		
	
		// Reacts to any click on the table by showing the device hierarchy for the clicked
		// connection's device.
		tableMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int rowSelected = elecCnxTable.getSelectedRow();
								
				if (rowSelected != -1)
				{
					boolean rebuildTree = true;
					// Maps the view row to the model row. For example, if sorting shows model row
					// 3 first, a click on view row 0 gives sorterIndexes[0] == 3.
					int[] sorterIndexes = tableSorter.getIndexes();
					ElecObject connectionDevice = elecCnxTableModel.getOldDeviceAtRow(sorterIndexes[rowSelected]);
					ElecObject parentDevice = connectionDevice;
					// Walk up to the top device just below the system
					while(!(parentDevice.getFatherObject() instanceof ElecSystem) && parentDevice.getFatherObject() != null){
						parentDevice = parentDevice.getFatherObject();
					}
					// The tree is kept when its first child already wraps the same top device. If
					// reading the first child throws, the exception is swallowed and rebuildTree
					// stays true.
					try{
						if(((ElecTreeData)elecObjectTree.getRoot().getFirstChild()).getElecObject()==parentDevice){
							rebuildTree = false;
						}
					}
					catch(Exception ex){
						
					}
					
					if(rebuildTree){
						elecObjectTree.clear();
					
						// A device of type ElecUnknownType gets no tree, and refining is disabled
						// for it.
						if(connectionDevice.getType().equals("ElecUnknownType")){
							refineButton.setEnabled(false);
							String treeLabel = MessageFormat.format(SUB_DEVICES_TREE_TITLE,new Object[]{new String("''")});
							CATESDTrace.println( "ElecRefineView args0="+new String("''"));
							CATESDTrace.println( "ElecRefineView treeLabel="+treeLabel);
							treeTitleLabel.setText(treeLabel);
						}
						else{
							refineButton.setEnabled(true);
							// Builds the tree from the top device, not the row's device. This lets
							// any device in that hierarchy be picked as the new target.
							elecObjectTree.createNodeForElecObject(null,parentDevice);
							String treeLabel = MessageFormat.format(SUB_DEVICES_TREE_TITLE,new Object[]{new String("'"+connectionDevice.getName()+"'")});
							CATESDTrace.println( "ElecRefineView args0="+new String("'"+connectionDevice.getName()+"'"));
							CATESDTrace.println( "ElecRefineView treeLabel="+treeLabel);
							treeTitleLabel.setText(treeLabel);
						}
					}
					// Runs whether or not the tree was rebuilt. Clicking another row under the
					// same top device therefore only moves the tree selection.
					if(!connectionDevice.getType().equals("ElecUnknownType")){
						elecObjectTree.setSelectedObject(connectionDevice);
					}
					
				}
			} 
		};
		elecCnxTable.addMouseListener(tableMouseListener);	
	
		// Double-clicks only: a single click just selects a node. The table row and the tree node
		// must both be selected, and the last selected tree object becomes the row's new device.
		treeMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int rowSelected = elecCnxTable.getSelectedRow();
				ElecObject[] selectedElecObjects = elecObjectTree.getSelectedObjects();
						
				if (selectedElecObjects != null && rowSelected != -1){
					ElecFnctDevice selectedDevice = (ElecFnctDevice)selectedElecObjects[selectedElecObjects.length-1];
					rowSelected = tableSorter.getIndexes()[rowSelected];
					ElecFnctDevice newDevice = elecCnxTableModel.getNewDeviceAtRow(rowSelected);							
					if(e.getClickCount()>=2){							
						// Nothing changes when the node is already the row's new device. Both
						// branches below store the choice in the table model only; the design
						// model is untouched until OK.
						if(selectedDevice != newDevice)
						{
							if(!isReAssign(newDevice,selectedDevice)){
								elecCnxTableModel.setNewDeviceAtRow(rowSelected,selectedDevice);
								elecCnxTable.repaint();
								scrollPane.repaint();
							}	
							else{
								elecCnxTableModel.setNewDeviceAtRow(rowSelected,selectedDevice);
								elecCnxTable.repaint();
								scrollPane.repaint();
							}
						}
					}
				}
			}
		};
		elecObjectTree.getJTree().addMouseListener(treeMouseListener);
		// The table starts empty, so there is nothing pending to validate.
		isDataValidated = true;
	}

	public Component getGUI() {
		CATESDTrace.println( "ElecRefineView.getGUI" );
		return mainPanel;
	}
	

	/**
	 * Rebuilds the table for the current object when its type is one of the listed functional or
	 * signal types. Otherwise it empties the table and hides the whole split pane. A null current
	 * object leaves the type empty, which matches none of the literal names.
	 */
	public void drawGUIForCurrentObject() {
		String type = "";
		if( getCurrentElecObject() != null){
			type = getCurrentElecObject().getType();
		}
		if (	"ElecFnctEqt".equals(type)
				||	"ElecFnctCon".equals(type)
				||	"ElecFnctCntPt".equals(type)
				||	"ElecSignalExtremity".equals(type)
				||	"ElecGroupSignal".equals(type)
				|| 	"ElecSignal".equals( ElecDictionary.getRootClassType( type )) ){
			splitPane.setVisible(true);
			String treeLabel = MessageFormat.format(SUB_DEVICES_TREE_TITLE,new Object[]{new String("''")});
			treeTitleLabel.setText(treeLabel);
			// Clearing the selection and the tree means no row is active after a redraw, so the
			// refine button is disabled in both branches.
			elecCnxTable.clearSelection();
			elecCnxTableModel.clear();
			fillTableWithObject(getCurrentElecObject());
			elecCnxTable.repaint();
			scrollPane.repaint();
			elecObjectTree.clear();
			refineButton.setEnabled(false);
		}
		else{
			elecCnxTable.clearSelection();
			elecCnxTableModel.clear();
			splitPane.setVisible(false);
			refineButton.setEnabled(false);
		}
	}
	
	//adds the connections of the object and of its sub objects to the table
	private final void fillTableWithObject(ElecObject currentElecObject){
		// Depth-first walk. It adds the object's own connections, then recurses into its
		// sub-objects, and for a signal it also recurses into its pointed extremities. addRow is
		// called for each connection reached, with no check here for one already added.
		if(currentElecObject instanceof ElecConnectableObject){
			ElecConnectableObject elecCnxObject = (ElecConnectableObject)currentElecObject;
			ElecConnection[] elecConnections = elecCnxObject.getConnections();
			for(int i=0; i<elecConnections.length; i++){
				ElecConnection elecConnection = elecConnections[i];
				elecCnxTableModel.addRow(elecConnection);
			}
		}
		ElecObject[] elecObj = currentElecObject.getSubElecObjects();
		for(int i=0; i<elecObj.length; i++){
			ElecObject subElecObject = elecObj[i];
			fillTableWithObject(subElecObject);
		}
		if(currentElecObject instanceof ElecSignal){
			ElecSignal elecSignal = (ElecSignal)currentElecObject;
			ElecExtremity[] extremities = elecSignal.getPointedExtremity();
			for(int i=0; i<extremities.length; i++){
				ElecExtremity elecExtremity = extremities[i];
				fillTableWithObject(elecExtremity);
			}
		}
	}
	
	/**
	 * Returns false for any arguments. Every caller therefore takes its first branch, and
	 * validateData applies changes through refineSignalExtremity.
	 */
	final boolean isReAssign(ElecFnctDevice newDevice,ElecFnctDevice oldDevice){
		return false;
	}
	
	/**
	 * Apply the modifications in the model.
	 */
	public void validateData() {
		// Notify the Model of any change
		okButton.setSelected(true);  
		
		// Loops over model rows, not view rows, so sort order does not matter here.
		int numberOfRow = elecCnxTableModel.getRowCount();
		
		for (int i=0;i< numberOfRow;i++){
			ElecConnection connectionAtRow = elecCnxTableModel.getConnectionAtRow(i);
			ElecExtremity signalExtremity = connectionAtRow.getSignalExtremity();
			ElecFnctDevice oldDevice = connectionAtRow.getDevice();
			ElecFnctDevice newDevice = elecCnxTableModel.getNewDeviceAtRow(i);
			// Compares by identity. A row is applied only when a new device was chosen and it is a
			// different object from the connection's current device.
			if(oldDevice != newDevice && newDevice != null){ 
				ElectricalSystemDesignModel model = ElectricalSystemDesignModel.getInstance(null, null, null);		
				// The argument order here is (old, new), while the listeners pass (new, selected).
				// The result is false either way.
				if(!isReAssign(oldDevice,newDevice)){
					model.refineSignalExtremity(signalExtremity,oldDevice,newDevice);
				}
				else{
					ElecSignal signal = (ElecSignal)signalExtremity.getFatherObject();
					model.deleteElectricalConnection(oldDevice,new ElecObject[]{signalExtremity});
					model.connectElectricalObjects(signal,new ElecObject[]{newDevice});
				}
			}
		}
		// The table model still holds the chosen new devices after this. Only a redraw, for
		// example through Cancel or a new highlight, reloads the rows from the model.
		isDataValidated = true;
		okButton.setSelected(false);
		elecObjectTree.repaint();
		elecCnxTable.repaint();
		elecCnxTable.validate();
	}

	/**
	 * Do the necessary action when the data is changed in the model.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only traces the call. Model changes do not refresh this view here; refreshing comes from
		// highlight events in elecObjectStateChanged.
		CATESDTrace.println( "ElecRefineView.propertyChange" );
	}

	/**
	 * Treat action performed on this refine GUI.
	 * @param event
	 */
	public void actionPerformed(ActionEvent event){
		if(event.getSource()==okButton){
			
			validateData();
		}
		else if(event.getSource()==cancelButton){
			// Rebuilds the table from the current object, dropping every new device that was
			// chosen but not applied with OK.
			drawGUIForCurrentObject();
			CATESDTrace.println( "ElecRefineView.actionPerformed" );
		}
		else if(event.getSource()==refineButton){
			// Same effect as double-clicking a tree node. It needs both a selected table row and a
			// selected tree node, and the view row is mapped to the model row through the sorter.
			int rowSelected = elecCnxTable.getSelectedRow();
			ElecObject[] selectedElecObjects = elecObjectTree.getSelectedObjects();

			if (selectedElecObjects != null && rowSelected != -1){
				ElecFnctDevice selectedDevice = (ElecFnctDevice)selectedElecObjects[selectedElecObjects.length-1];
				rowSelected = tableSorter.getIndexes()[rowSelected];
				ElecFnctDevice newDevice = elecCnxTableModel.getNewDeviceAtRow(rowSelected);							
				if(!isReAssign(newDevice,selectedDevice)){
					elecCnxTableModel.setNewDeviceAtRow(rowSelected,selectedDevice);
					elecCnxTable.repaint();
					scrollPane.repaint();
				}	
				else{
					elecCnxTableModel.setNewDeviceAtRow(rowSelected,selectedDevice);
					elecCnxTable.repaint();
					scrollPane.repaint();
				}
			}

		}
	}

	public void commandSelected(CommandEvent event) {
		// Only traces. Selecting the command changes no state in this view.
		CATESDTrace.println( "ElecRefineView.commandSelected -> done" );
	}

	public void commandUnselected(CommandEvent event) {
		// Only traces. Unselecting the command keeps pending table choices.
		CATESDTrace.println( "ElecRefineView.commandUnselected" );
	}

	
	/**
	 * Consume ElecObjectEvent events emitted by the model.
	 */
	public void elecObjectStateChanged(ElecObjectEvent event) {
		CATESDTrace.println("ElecRefineView.elecObjectChanged ");
		try{
			ElecObject currentElecObject = null;
			if (event.getItem() instanceof ElecObject)
				currentElecObject = (ElecObject) event.getItem();
			// Only highlight events, whether by the user or by the model, and only those whose
			// source is the design model, change the current object.
			if ((event.getStateChange()==ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER || event.getStateChange()==ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL) && (event.getSource() instanceof ElectricalSystemDesignModel)) {
					setCurrentElecItem( event.getItem() );
				// When the view is not activated, the current item is still updated but the table
				// is not redrawn.
				if( isActivated() ) drawGUIForCurrentObject();
			}			
		}
		catch (Exception e) {
			// Any exception raised while handling the event is traced and dropped, so a failing
			// redraw does not propagate to the event's sender.
			CATESDTrace.println( "ElecRefineView.elecObjectStateChanged -> "+e );
		}
	}
}
