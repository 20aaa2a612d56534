package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJSplitPane;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecConnectable;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSchCable;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.swing.ElecObjectList;
import com.lanvebex.elec.base.swing.ElecTableSorter;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This view is composed of 2 rows. The upper row contains a title.
 * The lower row is split into two parts. -The top one contains a table with modified or not connections. -The bottom one contains two lists of devices you can
 * bind to the selected line of the table
 */
public final class ElecSchCableCnxView extends AbstractRightView implements ListSelectionListener, ActionListener {
    
    private 
    /** View title */
    final String           SCHCNX_VIEW_TITLE = BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Title");
    
    /** Title of the left list (modifiable object list) */ 
    private final String           LEFT_LIST_TITLE   = BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_FromList_Title");
    
    /** Title of the right list (modifiable object list) */ 
    private final String           RIGHT_LIST_TITLE  = BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_ToList_Title");
    
    /** popup command to disconnect the "from" extremity */
    private final String           LEFT_DISCONNECT_CMD =  BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_FromDisconnect_Title");
    
    /** popup command to disconnect the "to" extremity */
    private final String           RIGHT_DISCONNECT_CMD=  BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_ToDisconnect_Title");
    
    /** table model of this view, it contains connection data */  
    private ElecSchCableCnxTableModel  model;	
    
    /** main view panel */  
    private CATJPanel              mainPanel;
    
    /** title label */  
    private CATJLabel              viewTitleLabel;
    
    /**
     * Sits between the model and the table, so a table row index is a sorted view index; it must
     * go through getIndexes() before any model call.
     */
    private ElecTableSorter        tableSorter;
    
    /** Table grouping the connections */  
    private CATJTable              cnxTable;
    
    /** label of the left modifiable object list */
    private TitledBorder           leftListTitle;
    
    /** label of the right modifiable object list */
    private TitledBorder           rightListTitle;
    
    /** list containing all connectable available for the "from" extremity */
    private ElecObjectList         leftConnectableList;  
    
    /** list containing all connectable available for the "to" extremity */
    private ElecObjectList         rightConnectableList;
 
    /**
     * Compared by identity in actionPerformed to tell OK from Cancel.
     */
    private CATJButton             okButton;
    private CATJButton             cancelButton;
    /**
     * Creates a new <code>ElecSchCableCnxView</code>.
     */
    public ElecSchCableCnxView()
    {
        // Shown here and hidden again at the end of the constructor, so the wait cursor covers the
        // whole widget build.
        CommonSupport.showWaitingCursor();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
       
        // Here is the structure
        
        // Main Panel
        // ---Top part of the View (title)
        // ------viewTitle (title)
        // ---Bottom part of the view (Table + connectable lists)
        // ------split
        // ----------Table with the connections
        // ----------Panel with the lists
        // -------------LeftList
        // -------------RightList
        
        mainPanel = new CATJPanel();
        (mainPanel).setLayout(new BorderLayout());

        CATJPanel topPanel = new CATJPanel();
        GridBagConstraints d = new GridBagConstraints();
        GridBagLayout gridbagTitle = new GridBagLayout();
        topPanel.setLayout(gridbagTitle);

        viewTitleLabel = new CATJLabel(SCHCNX_VIEW_TITLE);
        (viewTitleLabel).setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        d.insets = new Insets(5, 5, 5, 5);
        d.fill = GridBagConstraints.BOTH;
        d.anchor = GridBagConstraints.NORTH;
        d.weightx = 1;
        d.weighty = 0;
        // REMAINDER gives the title label the whole row; weightx 1 with weighty 0 stretches it
        // across the width but keeps its natural height.
        d.gridwidth = GridBagConstraints.REMAINDER;
        gridbagTitle.setConstraints(viewTitleLabel, d);

        topPanel.add(viewTitleLabel);

        (mainPanel).add(topPanel, BorderLayout.NORTH);

       
        CATJPanel diagramPanel = new CATJPanel();
        diagramPanel.setLayout(gridbagTitle);
      
        // Creates the table model of that view
        model = new ElecSchCableCnxTableModel();
       
        // Add a sort order to the table

        tableSorter = new ElecTableSorter(model);
        // The table shows the sorter, not the model, so displayed order can differ from model
        // order once a header is clicked.
        cnxTable = new CATJTable(tableSorter);
        try {
        	// A renderer for Object is the fallback for every column without a more specific class
        	// renderer. If registration fails, only the trace is printed and the default renderer
        	// stays.
        	Class classObject = Class.forName("java.lang.Object");  
        	(cnxTable).setDefaultRenderer(classObject,
        			new ElecSchCnxTableCellRenderer());
        }
        catch (Exception e) {
        	CATESDTrace.printStackTrace(e);
        }
        // Header clicks re-sort the rows through the sorter.
        tableSorter.addMouseListenerToHeaderInTable(cnxTable);
        CATJScrollPane scrollPane1 = new CATJScrollPane(cnxTable);
       
        // Add a popup menu to disconnect the 2 extremities of a connection
        ElecSchCableCnxTableMouseAdapter mouseAdapter = new ElecSchCableCnxTableMouseAdapter(this,cnxTable, this);
        (cnxTable).addMouseListener(mouseAdapter);
        
        //single line selection only
        ((cnxTable).getSelectionModel()).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // adds listener of the table
        ((cnxTable).getSelectionModel()).addListSelectionListener(this);
        
        // forbids column reordering
        ((cnxTable).getTableHeader()).setReorderingAllowed(false);
        // end of TABLE
        // ************************************************************************************

        // beginning of Right Part
        CATJPanel listsPanel = new CATJPanel();
        // split 2 lists
        listsPanel.setLayout(new GridLayout(1, 2));

        // Holds the "from" list, which valueChanged fills with the devices the selected row's from
        // extremity can connect to.
        CATJPanel leftListPanel = new CATJPanel();
        leftListTitle = new TitledBorder(LEFT_LIST_TITLE);
        (leftListPanel).setBorder(leftListTitle);
        (leftListPanel).setLayout(new BorderLayout());

        // Creates a non modifiable list of all fromDevice device
        leftConnectableList = new ElecObjectList(new ElecSchCnxObjectListModel());
        (leftConnectableList).setRowSelectionAllowed(true);
        (leftConnectableList).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        (leftConnectableList).addListSelectionListener(this);
        (leftConnectableList).setNullObjectAllowed(true);

        (leftListPanel).add(leftConnectableList, BorderLayout.CENTER);

        // Holds the "to" list, filled the same way for the to extremity.
        CATJPanel rightListPanel = new CATJPanel();
        rightListTitle = new TitledBorder(RIGHT_LIST_TITLE);
        (rightListPanel).setBorder(rightListTitle);
        (rightListPanel).setLayout(new BorderLayout());

        // Creates a non modifiable list of all toDevice device
        rightConnectableList = new ElecObjectList(new ElecSchCnxObjectListModel());
        (rightConnectableList).setRowSelectionAllowed(true);
        (rightConnectableList).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        (rightConnectableList).addListSelectionListener(this);
        (rightConnectableList).setNullObjectAllowed(true);

        (rightListPanel).add(rightConnectableList, BorderLayout.CENTER);
        
        // Added left to right in a 1x2 grid, so "from" is always left and "to" right.
        listsPanel.add(leftListPanel);
        listsPanel.add(rightListPanel);

        // -------------------------
        CATJSplitPane paneSplit = new CATJSplitPane(
                CATJSplitPane.VERTICAL_SPLIT);
        (paneSplit).setPreferredSize(new Dimension(200, 400));
        (paneSplit).setSize(new Dimension(200, 400));
        (paneSplit).setOneTouchExpandable(true);

        (paneSplit).setLeftComponent(scrollPane1);
        (paneSplit).setRightComponent(listsPanel);
        (paneSplit).setBorder(new EmptyBorder(0, 5, 0, 5));

        (mainPanel).add(paneSplit, BorderLayout.CENTER);

        // The explicit 200x400 size gives getSize() a height before layout: 2 * (400 / 3) = 2 *
        // 133 = 266. The call is repeated after updateUI because a fresh UI delegate can reset the
        // divider.
        paneSplit.setDividerLocation(2 * (paneSplit.getSize().height / 3));
        paneSplit.updateUI();
        paneSplit.setDividerLocation(2 * (paneSplit.getSize().height / 3));

       
        // add 2 buttons end of the view : OK / Cancel
        CATJPanel okCancelPanel = new CATJPanel();
        // Right-aligned with 5 px gaps.
        okCancelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        okButton = new CATJButton(BaseLanguage.getWidgetsString("Button_OK"));            
        (okButton).addActionListener(this);          
        cancelButton = new CATJButton(BaseLanguage.getWidgetsString("Button_Cancel"));
        (cancelButton).addActionListener(this);

        okCancelPanel.add(okButton);
        okCancelPanel.add(cancelButton);

        (mainPanel).add(okCancelPanel, BorderLayout.SOUTH);

        CommonSupport.hideWaitingCursor();
    }

    /**
     * The whole view is this one panel; the host places it.
     */
    public Component getGUI() {
        return (mainPanel);
    }

    /**
     * Rebuilds the table from the current item and discards every pending edit, which Cancel and
     * OK both rely on. If no cable is found, fillTableModel gets null.
     */
    public void drawGUIForCurrentObject() {

        model.clear();
        // Refresh view with the knowledge that the infomodel object has changed.
        // get the selected object
        ElecSchCable currentCable = null;
        ElecObject currentObject = null;
        // Non-ElecObject items leave currentObject null, so the table is filled for a null cable.
        if ( getCurrentElecItem() instanceof ElecObject ){
        	currentObject = (ElecObject) getCurrentElecItem();
        }
       
        if (currentObject != null) {
          //Compute the path to root of the selected object.  
          ElecObject[] pathToRoot = currentObject.getPathToRootObject();

          // search the path for the first cable, starting from the last element
          for (int i = (pathToRoot).length - 1; i >= 0 && currentCable == null; i--) {
              // The loop stops at the first cable met from the end of the path, so that cable wins
              // over any other cable in the path.
              if (pathToRoot[i] instanceof ElecSchCable) {
            	  currentCable = (ElecSchCable) pathToRoot[i];
              }
          }
        }

        // refresh the table model
        model.fillTableModel(currentCable);

        // According the selected object in the table, we have to allow the user to modify
        // the connections of the extremities in the lists (left should be connectable with
        // the fromConnector and the other with the rightConnector)
        (leftConnectableList).removeListSelectionListener(this);
        (rightConnectableList).removeListSelectionListener(this);
        (leftConnectableList).removeAllElements();
        (rightConnectableList).removeAllElements();
        // List listeners are off here so clearing the lists cannot write a null device into a row.
        // Selecting row 0 still fires the table listener, which refills the lists for that row.
        if (cnxTable != null) {
        	(cnxTable).clearSelection();
            // An empty table keeps no selection, so the lists stay empty.
            if (((cnxTable).getRowCount() > 0))
            	(cnxTable).setRowSelectionInterval(0, 0);

            (cnxTable).repaint();
            (cnxTable).revalidate();
        }

        // adds listeners of the lists
        (leftConnectableList).addListSelectionListener(this);
        (rightConnectableList).addListSelectionListener(this);      
    }

    /**
     * Commits pending edits. Each modified extremity gives an old pair to disconnect and a new
     * pair to connect. A null old device means nothing to disconnect; a null new device (the blank
     * list entry) means disconnect only. Does nothing if the design model is null.
     */
    public void validateData() 
    {		
        // get the design model
        ElectricalSystemDesignModel schModel = ElectricalSystemDesignModel.getInstance(null,null,null);
        if( schModel != null ) 
        {
            int len = (model.getRowCount());
             
            // Each row gives at most one from pair and one to pair, hence 2 * rows as the starting
            // capacity.
            Vector oldCableCnxs = new Vector(2*len);
            Vector newCableCnxs = new Vector(2*len);
            
            // Rows are visited last to first, so the vectors hold pairs in reverse row order; the
            // arrays below keep that order index for index.
            for(int i = len - 1; i >= 0; i--) 
            {
                if ( model.isFromCnxModifiedAtRow(i) ) {
                	 ElecConnectable cableCnx = model.getFromExtremityAtRow(i);
                    ElecConnectable oldFromCnx = model.getOldFromDeviceCtrAtRow(i);
                    ElecConnectable newFromCnx = model.getNewFromDeviceCtrAtRow(i);
                    if ((oldFromCnx != null)) {
                    	oldCableCnxs.addElement(new MyElecSchCnx(cableCnx,oldFromCnx));
                    }

                    if ((newFromCnx != null)) {
                    	newCableCnxs.addElement(new MyElecSchCnx(cableCnx,newFromCnx));
                    }
                 
                }
                
                if ( model.isToCnxModifiedAtRow(i) ){
                	ElecConnectable cableCnx = model.getToExtremityAtRow(i);
                    ElecConnectable oldToCnx = model.getOldToDeviceCtrAtRow(i);
                    ElecConnectable newToCnx = model.getNewToDeviceCtrAtRow(i);
                    if ((oldToCnx != null)) {
                    	oldCableCnxs.addElement(new MyElecSchCnx(cableCnx,oldToCnx));
                    }
                    if ((newToCnx != null)) {
                    	newCableCnxs.addElement(new MyElecSchCnx(cableCnx,newToCnx));
                    }
				}
            }
            //-------------
            // Disconnect
            //-------------
            int cableCnxsLen = oldCableCnxs.size();
            // Parallel arrays: cableCnxs[i] is disconnected from devicesCnxs[i].
            ElecConnectable[] cableCnxs = new ElecConnectable[cableCnxsLen]; 
            ElecConnectable[] devicesCnxs = new ElecConnectable[cableCnxsLen];
          
            for(int i = cableCnxsLen-1; i >= 0; i--) {
            	MyElecSchCnx cableCnx = (MyElecSchCnx) oldCableCnxs.elementAt(i);
                cableCnxs[i] = cableCnx.fromObj;
                devicesCnxs[i] = cableCnx.toObj;
            }
            
            //-------------
            // Connect
            //-------------
            cableCnxsLen = newCableCnxs.size();
            // Parallel arrays: newCableCnxs1[i] is connected to newDevicesCnxs[i].
            ElecConnectable[] newCableCnxs1 = new ElecConnectable[cableCnxsLen]; 
            ElecConnectable[] newDevicesCnxs = new ElecConnectable[cableCnxsLen];
            
            for(int i = cableCnxsLen-1;i >= 0;i--) {
                MyElecSchCnx cnx = (MyElecSchCnx) newCableCnxs.elementAt(i);
                newCableCnxs1[i] = cnx.fromObj;
                newDevicesCnxs[i] = cnx.toObj;
            }
              
            
            
			// Disconnects run before connects, so an extremity moved to another device is released
			// before it is bound again. Empty arrays skip the model call.
			if ((cableCnxs != null) && (cableCnxs.length > 0)) {
				if (devicesCnxs != null && devicesCnxs.length > 0 ) {
		               // disconnect all old connections
					schModel.disconnectElecSchObjects(cableCnxs,devicesCnxs);
		 		}
			}
			
			// Skipped when no row sets a new device.
			if ((newCableCnxs1 != null) && (newCableCnxs1.length > 0)) {
				if (newDevicesCnxs != null && newDevicesCnxs.length > 0 ) {
					// connect all new connections
					schModel.connectElecSchObjects(newCableCnxs1,newDevicesCnxs);
				}
			}
		}
    }

    /**
     * Property changes are ignored; this view refreshes through elecObjectStateChanged.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
    }
    
    
    /**
     * Three sources. A pick in either list records a pending device for the selected row. A table
     * row change refills both lists. Lists are refilled with their listener removed so setListData
     * and setSelectedValue do not echo back as user picks.
     */
    public void valueChanged(ListSelectionEvent e) {
        
        int row = -1;
  
            // left list
            if (e.getSource() == leftConnectableList) { 
                row = (cnxTable).getSelectedRow();
                if (row < 0) return;
                // prend en compte le tri pour acceder a la bonne ligne du model
                row = (tableSorter.getIndexes())[row];
                Object[] selectedObjs = (leftConnectableList).getSelectedValues();
                ElecConnectable sel = null;
                // Only the first selected value counts. The blank entry, an empty selection or a
                // non-connectable value stores null, which validateData treats as a disconnect.
                if (( selectedObjs != null )&&( selectedObjs.length > 0 )&&( selectedObjs[0] instanceof ElecConnectable ))
                	sel = (ElecConnectable) selectedObjs[0];
                model.setNewFromDeviceCtrAtRow(row,sel );                               
                (cnxTable).repaint();
                (cnxTable).revalidate();
            } else if (e.getSource() == rightConnectableList) {
                row = (cnxTable).getSelectedRow();
                if (row < 0) return;
                // prend en compte le tri pour acceder a la bonne ligne du model
                row = (tableSorter.getIndexes())[row];
                Object[] selectedObjs = (rightConnectableList).getSelectedValues();
                ElecConnectable sel = null;
                if (( selectedObjs != null )&&( selectedObjs.length > 0 )&& ( selectedObjs[0] instanceof ElecConnectable))
                	sel = (ElecConnectable) selectedObjs[0];
                model.setNewToDeviceCtrAtRow(row,sel );                               
                (cnxTable).repaint();
                (cnxTable).revalidate();
                
            // Table row selection
            } 
            else if ( e.getSource() == (cnxTable).getSelectionModel()) {
                row = (cnxTable).getSelectedRow();
                if (row >= 0) {
                    // prend en compte le tri pour acceder a la bonne ligne du model
                    row = (tableSorter.getIndexes())[row];
                    // The cable's own row has no extremity to rebind, so both lists are emptied.
                    if (model.getObjectAtRow(row) instanceof ElecSchCable) {
                        // cable line selected , empties the lists
                        (leftConnectableList).removeListSelectionListener(this);
                        (leftConnectableList).removeAllElements();
                        (leftConnectableList).addListSelectionListener(this);
                        (rightConnectableList).removeListSelectionListener(this);
                        (rightConnectableList).removeAllElements();
                        (rightConnectableList).addListSelectionListener(this);
                    }
                    else {
                        // Get the design model
                    	ElectricalSystemDesignModel schModel = ElectricalSystemDesignModel.getInstance(null,null,null);
                        // Candidates are searched in the whole tree under the extremity's root,
                        // not only near the cable.
                        ElecObject[] connClones = getConnectableTo(model.getFromExtremityAtRow(row),schModel);     
                        // Creates the list with these connectable                          
                        ElecConnectable currentConn = null;
                        // A pending choice takes priority over the stored device, so reselecting a
                        // row shows the user's unsaved pick.
                        if (model.isFromCnxModifiedAtRow(row) ) {
                        	currentConn = model.getNewFromDeviceCtrAtRow(row);
                        } else {
                        	currentConn = model.getOldFromDeviceCtrAtRow(row);
                        }
                           
                        (leftConnectableList).removeListSelectionListener(this);
                        
                        (leftConnectableList).setListData(connClones);
                        
                        //Adds deactivated connection
                        (leftConnectableList).addElement(null);
                        
                        (leftConnectableList).setSelectedValue(currentConn);
                        (leftConnectableList).addListSelectionListener(this);
                           
                        //Get the Array of connectable element for toExtremity
                        ElecObject[] connClones1 = getConnectableTo(model.getToExtremityAtRow(row),schModel); 
                        // Creates the list with these connectable
                       	currentConn = null;
                       	// Same priority rule as for the from side.
                       	if ( model.isToCnxModifiedAtRow(row)) {   
                       		currentConn = model.getNewToDeviceCtrAtRow(row);
                       	} else {
                       		currentConn = model.getOldToDeviceCtrAtRow(row);
                       	}
                       	
                       	(rightConnectableList).removeListSelectionListener(this);
                        (rightConnectableList).setListData(connClones1);
                        
                        //Adds deactivated connection
                        (rightConnectableList).addElement(null);
                        
                        (rightConnectableList).setSelectedValue(currentConn);
                        (rightConnectableList).addListSelectionListener(this);
                    }
                }
            }
    }

 
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */

	public void actionPerformed(ActionEvent e) {
		// OK commits, then rebuilds from the model so the table shows the result and no row stays
		// marked as modified.
		if ( e.getSource() == okButton) {
			validateData();
			drawGUIForCurrentObject();
		
		}
		else if ( e.getSource() == cancelButton) {
			// Cancel only rebuilds, and the rebuild drops all pending picks.
			drawGUIForCurrentObject();
			
		}
		else if ( (e.getActionCommand()).equals( LEFT_DISCONNECT_CMD) ){
			(leftConnectableList).setSelectedValue(null);
			
		}
		else if ( (e.getActionCommand()).equals( RIGHT_DISCONNECT_CMD) ){
			(rightConnectableList).setSelectedValue(null);
		
		}
	}

    /**
     * Command selection does not affect this view.
     */
    public void commandSelected(CommandEvent e)
    {
    }

    public void commandUnselected(CommandEvent e)
    {
    }

    /**
     *  Observer method that receives the update call from the item
     */
    public void elecObjectStateChanged(ElecObjectEvent event)
    {
        
        // Only state changes 1 and 2 replace the current item; any other change just refreshes it.
        if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER || event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL)
        {
            setCurrentElecItem(event.getItem());
        }
        // A view that is not activated is not redrawn; drawing happens at its next refresh.
        if (isActivated())
        {
            drawGUIForCurrentObject();
        }
    }

   /**
    * Pairs a cable extremity (fromObj) with a device connector (toObj) while validateData builds
    * its arrays.
    */
   class MyElecSchCnx {
	    
	   public ElecConnectable fromObj;
	   public ElecConnectable toObj;
	   
	   public MyElecSchCnx(ElecConnectable srcCnx,ElecConnectable targetCnx)
	   {
		   fromObj = srcCnx;
		   toObj = targetCnx;
	   }
	}
  
  /**
   * Returns all the Connectable to the given _source.
   * This method examine all the tree to get all the connectable
   * items.
   *
   * @param _source a <CODE>ElecConnectable</CODE> that is used to search the connected objects.
   * @return an array of <CODE>ElecConnectable</CODE>.
   */
  private static final ElecObject[] getConnectableTo(ElecConnectable _source, ElectricalSystemDesignModel _systemDesign ) {
	      
	  // Walks the tree from the root item of _source. If that root is not an ElecObject, the
	  // result is empty. Each candidate appears once.
	  Vector vConnectable = new Vector();
	  
	  ElecItem source = CATEfdModelServices.getPathToRootItem( _source );
	  if ( source instanceof ElecObject ) getConnectableRecurse( _source , (ElecObject) source, vConnectable);
	  ElecObject array[] = new ElecObject[vConnectable.size()];
	  vConnectable.copyInto(array);
	  
	  CATESDTrace.println("ElecSchCableCnxView.getConnectableTo: " + ((ElecObject) _source).getName()+"  nb connected " +array.length, 1);
	  return array;
  }
  
  /**
   * Examine the tree to see if the _la is connectable to the _source.
   * The methods adds the found _la to the given Vector.
   *
   * @param _source a <CODE>ElecConnectable</CODE> that is used to search the connected objects.
   * @param vConnectable the vector receiving the connectable objects
   */
  private static final void getConnectableRecurse(ElecConnectable _source, ElecObject _la, Vector vConnectable) {

	  // Detects the connectable things    
	  boolean isConnectable = false;
	  
	  if ( _la instanceof ElecConnectable ) { 	   
		  if ( _la != null )  {
			  if ( _source.isConnectableTo((ElecConnectable) _la )) {
				  isConnectable = true;
				  
			  } 
		  }
	  }	
	  
		  
	  if (isConnectable) {
		  // Nodes reachable twice are kept once; contains() scans the vector, so cost grows with
		  // the square of the candidate count.
		  if ( ! vConnectable.contains(_la) ) vConnectable.addElement(_la); 
	  }
	  
	  // Each node is tested before its children, and children are visited last to first, so list
	  // order reverses sibling order. Recursion depth equals tree depth.
	  ElecObject[] children = _la.getSubElecObjects();
	  for(int i = children.length - 1 ; i >= 0 ; i--) {
		  getConnectableRecurse(_source, children[i] , vConnectable);
	  }
	  
  }
  /**
   * Right-click popup offering to disconnect the from or to extremity of the clicked row.
   */
  static class ElecSchCableCnxTableMouseAdapter extends MouseAdapter
	{
	    private ActionListener          listener;
	    private CATJTable      adaptedTable;
	    private final ElecSchCableCnxView view;
	    
	    public ElecSchCableCnxTableMouseAdapter(ElecSchCableCnxView view,CATJTable tbl, ActionListener l) {
	        this.view = view;
			adaptedTable = tbl;
	        listener = l;
	    }
	
	    public void mouseReleased(MouseEvent event) {
	        // Define the current position
	    	int row = (adaptedTable).rowAtPoint(event.getPoint());
	        int col = (adaptedTable).columnAtPoint(event.getPoint());
	        // no popup on the cable line (row 0)
	        if (((event.isPopupTrigger()) || ((event.getModifiers()) == MouseEvent.BUTTON3_MASK))
	            && (row != -1) && ((view.tableSorter.getIndexes())[row] != 0)) {
	            // Selects current position
	            (adaptedTable).setRowSelectionInterval(row, row);
	            (adaptedTable).setColumnSelectionInterval(col, col);
	            
	            // Creates the popup-menu
	            CATJPopupMenu tablePopup=new CATJPopupMenu();
	            
	            // Text and action command are the same string, which actionPerformed matches.
	            CATJMenuItem cmd1 = new CATJMenuItem(view.LEFT_DISCONNECT_CMD);
	            (cmd1).setActionCommand(view.LEFT_DISCONNECT_CMD);
	            (tablePopup).add(cmd1);
	            
	            CATJMenuItem cmd2 = new CATJMenuItem(view.RIGHT_DISCONNECT_CMD);
	            (cmd2).setActionCommand(view.RIGHT_DISCONNECT_CMD);
	            (tablePopup).add(cmd2);
	            
	            view.cnxTable.getSelectedRow();
	            view.cnxTable.getSelectedColumn();

	            (adaptedTable).add(tablePopup);
	            (cmd1).addActionListener(listener);
	            (cmd2).addActionListener(listener);	 
	            tablePopup.show(adaptedTable,event.getX(),event.getY());
	        }
	    }
	}
  
}
