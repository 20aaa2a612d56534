package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJSplitPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecConnectable;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSchCtr;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.swing.ElecTableSorter;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.command.ElecPropertiesCmd;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;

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

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ElecSchCnxView is a view used at the right of the main frame.
 * It allows to operate connections between connectors of a connector. <br>
 * This class defines a swing GUI that is composed of: <br>
 * (1) a top label that is the Title<br>
 * (2) a splitted pane composed of a top table to select the connector and
 * two lists to manage connections<br>
 * (3) bottom buttons ("OK", "Cancel")<br>
 * "OK" button enables to set connection related to current connector accordingly to the GUI<br>
 * "Cancel" button enables to reset GUI according to data set in the E model<br>
 */

public final class ElecSchCnxView extends AbstractRightView implements ListSelectionListener, ActionListener {
    // GUI constants
    private final String SCHCNX_VIEW_TITLE = BaseElecLanguage.getWidgetsString("ElecSchCnxView_Title");
    private final String SCHCNX_TABLE_TITLE = BaseElecLanguage.getWidgetsString("ElecSchCnxView_Table_Title");

    private final String SCHCNX_BUTTON_ADD = BaseElecLanguage.getWidgetsString("ElecSchCnxView_Button_Add");
    private final String SCHCNX_BUTTON_REMOVE = BaseElecLanguage.getWidgetsString("ElecSchCnxView_Button_Remove");
    private final String PROPERTY_CMD_TITLE = BaseElecLanguage.getWidgetsString("ElecProperties_Command_Title");

    private final String CONNECTIBLE_LIST_TITLE = BaseElecLanguage.getWidgetsString("ElecSchCnxView_ListConnectible_Title");
    private final String CONNECTED_LIST_TITLE = BaseElecLanguage.getWidgetsString("ElecSchCnxView_ListConnected_Title");

    private final String SCHCNX_FILTER_ALL = BaseElecLanguage.getWidgetsString("ElecSchCnxView_Filter_AllConnectible");
    private final String SCHCNX_FILTER_CONNECTED = BaseElecLanguage.getWidgetsString("ElecSchCnxView_Filter_Connected");
    private final String SCHCNX_FILTER_FREE = BaseElecLanguage.getWidgetsString("ElecSchCnxView_Filter_FreeConnectible");

    // GUI members
    private ElecSchCnxTableModel model;
    private CATJPanel mainPanel;

    private CATJLabel viewTitleLabel;
    private ElecTableSorter tableSorter;
    
    private ElecSchCnxTable table;

    private ElecManageListPanel listsPanel;

    // Action buttons
    private CATJButton okButton;
    private CATJButton cancelButton;

    private CATJComboBox filterCombo;

    private ElecPropertiesCmd propertiesCmd = null;

    /**
     * ElecSchCnxView constructor initializes GUI component depending on the connector
     */
    public ElecSchCnxView() {

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        mainPanel = new CATJPanel();
        mainPanel.setLayout(new BorderLayout());
        
        // Building upper title part of the panel
        CATJPanel jpTitle = new CATJPanel();
        constraints = new GridBagConstraints();
        gridbag = new GridBagLayout();
        jpTitle.setLayout(gridbag);
        
        // Create label at the top of the Panel that displays the selected object
        viewTitleLabel = new CATJLabel(SCHCNX_VIEW_TITLE);
        viewTitleLabel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        
        constraints.insets = new Insets(5,5,0,5);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(viewTitleLabel, constraints);
        jpTitle.add(viewTitleLabel);
        
        mainPanel.add(jpTitle, BorderLayout.NORTH);

        // Top part of the split pane: table title, filter box and table
        CATJPanel jpTopSplit = new CATJPanel();
        // The same GridBagLayout instance lays out both panels. Constraints are registered for
        // each component before it is added.
        jpTopSplit.setLayout(gridbag);

        // Create label associated to the table
        CATJLabel tableTitle = new CATJLabel(SCHCNX_TABLE_TITLE);

        // Adds components with a grid bag layout managements:
        // 1st a label then a combo box to filter the elements of the table
        constraints.insets = new Insets(5,5,5,3);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(tableTitle, constraints);
        jpTopSplit.add(tableTitle);

        String[] choiceStr = {SCHCNX_FILTER_ALL, SCHCNX_FILTER_CONNECTED, SCHCNX_FILTER_FREE};

        filterCombo = new CATJComboBox(choiceStr);
        filterCombo.addActionListener(this);

        constraints.insets = new Insets(5,0,5,5);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.gridwidth = 1;
        gridbag.setConstraints(filterCombo, constraints);
        jpTopSplit.add(filterCombo);

        // Tab for user selection for connections management
        model = new ElecSchCnxTableModel();
        tableSorter = new ElecTableSorter(model);
        table = new ElecSchCnxTable(tableSorter);
		// Header clicks re-sort the view, so view rows no longer match model rows. Every lookup
		// from a selected row must go through tableSorter.getIndexes().
		tableSorter.addMouseListenerToHeaderInTable(table);
        
        CATJScrollPane scrollPaneTable = new CATJScrollPane(table);


         // Enable activation of Context Menu when right click
        ElecSchCnxTableMouseAdapter adapter = new ElecSchCnxTableMouseAdapter(this,table,this);
        table.addMouseListener(adapter);

        // Single selection keeps each list-panel edit tied to exactly one row.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Add listener on the table (to set available connectible elements)
        table.getSelectionModel().addListSelectionListener(this);

        constraints.insets = new Insets(0,0,0,0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        // The table spans both columns under the label and the filter box, and takes all extra
        // space.
        constraints.gridwidth = 2;
        gridbag.setConstraints(scrollPaneTable, constraints);
        jpTopSplit.add(scrollPaneTable);

        // Connectible elements management when selecting a line of the table:
        // two lists to manage connections
      	listsPanel = new ElecManageListPanel();

      	listsPanel.setLeftListLabel(CONNECTIBLE_LIST_TITLE);
      	listsPanel.setRightListLabel(CONNECTED_LIST_TITLE);
      	listsPanel.setGoRightButtonText(SCHCNX_BUTTON_ADD);
      	listsPanel.setGoLeftButtonText(SCHCNX_BUTTON_REMOVE);
      	listsPanel.addActionListener(this);

        // Split Tab
        CATJSplitPane splitPane = new CATJSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setPreferredSize(new Dimension(200, 400));
        splitPane.setSize(new Dimension(200, 400));
        splitPane.setOneTouchExpandable(true);
        splitPane.setLeftComponent(jpTopSplit);
        splitPane.setRightComponent(listsPanel);
        splitPane.setBorder(new EmptyBorder(0, 5, 0, 5));

        mainPanel.add(splitPane, BorderLayout.CENTER);
        // The divider is placed at two thirds of the preset 400-pixel height, which is 2 * (400 /
        // 3) = 266 with integer division. It is set again after updateUI because updateUI installs
        // a new UI delegate.
        splitPane.setDividerLocation(2 * (splitPane.getSize().height / 3));
        splitPane.updateUI();
        splitPane.setDividerLocation(2 * (splitPane.getSize().height / 3));

        // bottom buttons OK and Cancel
        CATJPanel buttonPane = new CATJPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        // OK Button
        okButton = new CATJButton(BaseLanguage.getWidgetsString("Button_OK"));
        okButton.addActionListener(this);
        // Cancel Button
        cancelButton = new CATJButton(BaseLanguage.getWidgetsString("Button_Cancel"));
        cancelButton.addActionListener(this);

        buttonPane.add(okButton);
        buttonPane.add(cancelButton);

        mainPanel.add(buttonPane, BorderLayout.SOUTH);

    } // end of constructor

    /**
     * Returns the main entry point of this view
     */
    public Component getGUI() {
        return mainPanel;
    }

    /**
     * Reloads the current view on apply current object on the view : sets the related
     * data from the e model on all widgets.
     * Dedicated virtual method of the generic class that should be overriden on each view.
     */
    public void drawGUIForCurrentObject() {

        //1) Reload ConnectableElements table
        //Initialize from current selected connector the number of rows of the table
        //First remove all rows of the table
        while (this.model.getRowCount() > 0) {
            // Clears the model one row at a time until it is empty, before rebuilding it for the
            // current filter.
            this.model.removeRow(0);
        }

        ElecObject connector = null;
        if (getCurrentElecItem() instanceof ElecObject) {
            connector = (ElecObject) getCurrentElecItem();
        }
       
        if (null != connector) {
        // Set view title with selected connector
        viewTitleLabel.setText(SCHCNX_VIEW_TITLE + ": " + connector.getName());

          ElecObject[] connectableElements = null;
       
          
          // Rows come from the connector's ElecSchCtr sub-objects. The connector itself is listed
          // first, and only when it is an ElecSchCtr subtype that implements ElecConnectable.
          connectableElements = connector.getAllSubElecObjects("ElecSchCtr");

          // The combo box starts on its first entry, so the first load uses the all-connectible
          // filter.
          String filterOption = this.filterCombo.getSelectedItem().toString();
          //Initialize rows of the ConnectableElementTable
          if (SCHCNX_FILTER_CONNECTED.equals(filterOption)) {
	          if (ElecDictionary.isSubTypeOf(connector.getType(), "ElecSchCtr") && (connector instanceof ElecConnectable)) {
	              ElecConnectable[] tmpConnected = ((ElecConnectable) connector).getConnected();
	              if (tmpConnected.length != 0) {
	              	this.model.addRow((ElecConnectable) connector, castToElecObjects(tmpConnected));
	              }            	
	          }

	          ElecConnectable[] tmpConnected = null; 
	          
	          for (int obj = 0; obj < connectableElements.length; obj++) {
	        	  if (connectableElements[obj] instanceof ElecConnectable) {
		          	
		        	  ElecConnectable tmpConnectable =
		            	(ElecConnectable) connectableElements[obj];
			          tmpConnected = tmpConnectable.getConnected();
			          if (tmpConnected.length != 0) {
			          	this.model.addRow(tmpConnectable, castToElecObjects(tmpConnected));
			          }
	          	}
	          }
          }
          else if (SCHCNX_FILTER_FREE.equals(filterOption)) {
              if (ElecDictionary.isSubTypeOf(connector.getType(), "ElecSchCtr") && (connector instanceof ElecConnectable)) {
              ElecConnectable connectableTmp = (ElecConnectable) connector;
              ElecObject dataTmp[] = null;
              ElecConnectable[] tmpConnected = connectableTmp.getConnected();
              if (tmpConnected.length == 0) {
              	this.model.addRow((ElecConnectable) connector, dataTmp);
              }
              
              }

              ElecObject dataTmp[] = null;
              ElecConnectable[] tmpConnected = null; 
              
              for (int obj = 0; obj < connectableElements.length; obj++) {
                  if (connectableElements[obj] instanceof ElecConnectable) {
                 	
            	  ElecConnectable tmpConnectable =
                	(ElecConnectable) connectableElements[obj];
                  tmpConnected = tmpConnectable.getConnected();
                  if (tmpConnected.length == 0) {
                  	this.model.addRow(tmpConnectable, dataTmp);
                  }
                  }
              }          	  
          	  
          }
          else if (SCHCNX_FILTER_ALL.equals(filterOption)) {
              if (ElecDictionary.isSubTypeOf(connector.getType(), "ElecSchCtr") && (connector instanceof ElecConnectable)) {
	              // Initialize table with selected connector
            	  // first elt of the table is the PIN object itself
                  ElecConnectable connectableTmp = (ElecConnectable) connector;
                  ElecObject dataTmp[] = null;
                  ElecConnectable[] tmpConnected = connectableTmp.getConnected();
                  if (tmpConnected.length != 0) {
                  	this.model.addRow((ElecConnectable) connector, castToElecObjects(tmpConnected));
                  }
                  else {
                      // Initialize table with selected connector and all connectable elements
                      this.model.addRow((ElecConnectable) connector, dataTmp);
                  }
              }

              ElecObject dataTmp[] = null;
              ElecConnectable[] tmpConnected = null; 
              
              for (int obj = 0; obj < connectableElements.length; obj++) {
                  if (connectableElements[obj] instanceof ElecConnectable) {
                 	
            	  ElecConnectable tmpConnectable =
                	(ElecConnectable) connectableElements[obj];
                  tmpConnected = tmpConnectable.getConnected();
                  if (tmpConnected.length == 0) {
                  	this.model.addRow(tmpConnectable, dataTmp);
                  }
                  else {
                     // Initialize table with selected connector and all connectable elements
                     this.model.addRow(tmpConnectable, castToElecObjects(tmpConnected));
                  }
                  
                  }
              }
          } 
          
          
          
      }

        if (this.table != null) {
            // Final reset of current table line index to 0

            this.table.clearSelection();
            // Selecting view row 0 fires valueChanged, which fills both lists for that row. With
            // no rows, the cleared selection empties both lists.
            if ((this.table.getRowCount())>0) this.table.setRowSelectionInterval(0, 0);

            this.table.repaint();
            this.table.revalidate();
        }
    }

    /**
     * Transmits the connections removed and created in the table to the E model.
     */
    public void validateData() {

        ElectricalSystemDesignModel eSDModel = ElectricalSystemDesignModel.getInstance(null, null, null);
       
        ElecObject oldL[] = null;
        ElecObject newL[] = null;

        if (null != eSDModel) {
            int vectorSize = this.model.getRowCount();
            
            java.util.Vector<MyElecSchCnx> tobeDeletedCnx = new java.util.Vector<MyElecSchCnx>(vectorSize);
            java.util.Vector<MyElecSchCnx> tobeCreatedCnx = new java.util.Vector<MyElecSchCnx>(vectorSize);

            // Transmits delta concerning removed and created connections
            // to the E model.
          	ElecConnectable connectable;
          	
            // Only rows flagged as modified produce changes. Each one is diffed old against new.
            // For example, old {A, B} and new {B, C} queue the disconnection of A and the
            // connection of C, both paired with the row's connectable.
            for (int i = this.model.getRowCount()-1; i >= 0; i--) {
                if (this.model.isCnxModifiedAtRow(i)) {
					connectable = this.model.getConnectibleAtRow(i);

  	                oldL = this.model.getOldConnectedAtRow(i);
                    newL = this.model.getNewConnectedAtRow(i);

                    // A null new list makes every old connection a removal and no creation. A null
                    // old list makes every new entry a creation. Both follow from the null rules
                    // of the two helpers.
                    ElecObject[] remListItems = getElementsOnlyInLeftList(oldL, newL);
                    ElecObject[] creaListItems = getElementsOnlyInRightList(oldL, newL);

                    if (remListItems != null) {
	                    for (int cnt = remListItems.length-1; cnt >= 0; cnt--) {
	                        if (remListItems[cnt] instanceof ElecConnectable) {
	                        	tobeDeletedCnx.addElement(new MyElecSchCnx(connectable, (ElecConnectable)remListItems[cnt]));
	                        }
	                    }
                    }

                    if (creaListItems != null) {
                    	for (int cnt = creaListItems.length-1; cnt >= 0; cnt--) {
                            if (creaListItems[cnt] instanceof ElecConnectable) {
                            	tobeCreatedCnx.addElement(new MyElecSchCnx(connectable, (ElecConnectable)creaListItems[cnt]));
                            }
                        }
                    }
                }

            }


            //2) Transmits data to the E model
            if (tobeDeletedCnx != null) {
                int n = tobeDeletedCnx.size();

                ElecConnectable[] tobeDeletedSrcO = new ElecConnectable[n];
                ElecConnectable[] tobeDeletedDestO = new ElecConnectable[n];

                //Copy all elements of buffer vectors into the arrays used by disconnectElecSchObjects method
                for (int i = n - 1; i >= 0; i--) {
                	MyElecSchCnx cnx = tobeDeletedCnx.elementAt(i);
                	tobeDeletedSrcO[i] = cnx.fromObj;
                	tobeDeletedDestO[i] = cnx.toObj;
                }

                // The model is called only when at least one pair was queued. An empty selection
                // of changes causes no model call.
                if (tobeDeletedSrcO != null && tobeDeletedSrcO.length > 0 && tobeDeletedDestO != null
                        && tobeDeletedDestO.length > 0) {

                    eSDModel.disconnectElecSchObjects(tobeDeletedSrcO,
                            tobeDeletedDestO);
                }
            }

            if (tobeCreatedCnx != null) {
                int n = tobeCreatedCnx.size();

              ElecConnectable[] tobeCreatedSrcO = new ElecConnectable[n];
              ElecConnectable[] tobeCreatedDestO = new ElecConnectable[n];
                
                //Copy all elements of buffer vectors into the arrays used by connectElecSchObjects method
                for (int i = n - 1; i >= 0; i--) {
                    	MyElecSchCnx cnx = tobeCreatedCnx.elementAt(i);
                    	tobeCreatedSrcO[i] = cnx.fromObj;
                    	tobeCreatedDestO[i] = cnx.toObj;                    
                }
                
                // Same rule as for disconnections: the model is called only with at least one
                // pair.
                if (tobeCreatedSrcO != null && tobeCreatedSrcO.length > 0 && tobeCreatedDestO != null
                        && tobeCreatedDestO.length > 0) {

                	
                	eSDModel.connectElecSchObjects(tobeCreatedSrcO, tobeCreatedDestO);
                }
            }
        }

    }

    /**
     * Updates data. Useless in this class but required to inherits from RightView interface
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Treatment of table selection changes
     * - Update the two lists according to the current selected object
     */
    public void valueChanged(ListSelectionEvent evt) {
        int ir, nl, selectedRow, selectedObjIndex;
        int[] sortedIndexes;

        if (evt.getSource() == this.table.getSelectionModel()) {
            selectedRow = this.table.getSelectedRow();
            if (selectedRow >= 0) {
                sortedIndexes = this.tableSorter.getIndexes();
                selectedObjIndex = sortedIndexes[selectedRow];
           
                ElecObject[] currentConnected;
                // The right list shows the pending edit when the row was modified, otherwise the
                // connections read from the model.
                if (model.isCnxModifiedAtRow(selectedObjIndex)){
                	currentConnected = model.getNewConnectedAtRow(selectedObjIndex);
                }
                else {
                	currentConnected = model.getOldConnectedAtRow(selectedObjIndex);
                }
            	
                this.listsPanel.setRightListData(currentConnected);
        
                
                ElecConnectable currentConnectible = model.getConnectibleAtRow(selectedObjIndex);
                
                // Candidates already shown in the right list are not offered again in the left list.
                ElecObject[] connectibleList = getElementsOnlyInLeftList(
                        getConnectableTo(currentConnectible,ElectricalSystemDesignModel.getInstance(null,null,null)),
                        currentConnected);

                // Marks which candidates are already in the left list. The left list is reconciled
                // rather than replaced.
                boolean[] existInGUI = new boolean[connectibleList.length];
                //Initialization of the boolean array (to false)
                for (nl = existInGUI.length - 1; nl >= 0; nl--) {
                    existInGUI[nl] = false;
                }

                //Managing removing elements
                //get left list elements (the ones loaded in the GUI)
                ElecObject[] itemsList = this.listsPanel.getLeftListData();
                //Parse them to see if they must be removed
                for (ir = itemsList.length - 1; ir >= 0; ir--) {
                    boolean found = false;
                    for (nl = connectibleList.length - 1; (nl >= 0 && (!found)); nl--) {
                        // Matching is by reference, so an equal but distinct object counts as
                        // missing. It is then removed and added again.
                        if (itemsList[ir] == connectibleList[nl]) {
                            existInGUI[nl] = true;
                            found = true;
                        }
                    }

                    //Item has not been found in the connectible list!!
                    if (!found) {
                        //remove it from GUI list!
                        this.listsPanel.removeLeftElement(itemsList[ir]);
                    }
                }

                //Now add missing elements
                for (nl = existInGUI.length - 1; nl >= 0; nl--) {
                    if (!(existInGUI[nl])) {
                        this.listsPanel.addLeftElement(connectibleList[nl]);
                    }
                }

                this.listsPanel.repaint();
                this.listsPanel.revalidate();

            } else {
                this.listsPanel.removeAllLeftElements();
                this.listsPanel.removeAllRightElements();
            }
        }
    }

    /**
     * Treatment of ActionEvent
     */
    public void actionPerformed(ActionEvent evt) {

       // These two commands come from the list panel after elements move between lists. The whole
       // right list becomes the row's new connection set.
       if (evt.getActionCommand().equals("ElecMngLstPnl:left->right") ||
       		evt.getActionCommand().equals("ElecMngLstPnl:right->left")) {
       		int selectedRow = this.table.getSelectedRow();
            if (selectedRow >= 0) { 
               // Converts the view row to the model row.
               int selectedObjIndex = this.tableSorter.getIndexes()[selectedRow];
               //get selected connectibles objects
               ElecObject[] connectedList = this.listsPanel.getRightListData();
               model.setNewConnectedAtRow(selectedObjIndex, connectedList);
               this.table.repaint();
               this.table.revalidate();
            }
       }
       else if (evt.getActionCommand().equals(this.SCHCNX_BUTTON_REMOVE)) {	// removal
       		this.RemoveConnections();
       }
       else if (evt.getSource() == this.okButton) {
       		this.validateData();        	
       }
       else if (evt.getSource() == this.cancelButton) {
    	   // Data validation by the user can be stopped
    	   this.drawGUIForCurrentObject();
       }
       else if (evt.getSource() == this.filterCombo) {
    	   // Pending changes are validated before reloading with the new filter
    	   this.validateData();
    	   this.drawGUIForCurrentObject();
       }
       else if (evt.getActionCommand().equals(PROPERTY_CMD_TITLE) ) {
    	   this.EditProperties();
       }

    }

    /**
     * Treatment of command selection changes. Useless because any command is available
     * in this view. Required method because the ElecSchCnxView is a
     * subscribtion to the CommandEvent class.
     */
    public void commandSelected(CommandEvent commandEvent) {
    }

    /**
    * Treatment of command deselection changes. Useless because we
    * don't have state on commands. Required method because the ElecSchCnxView
    * is a subscribtion to the CommandEvent class.
    */
    public void commandUnselected(CommandEvent commandEvent) {
    }

    /**
    * Callback called when something occured with a tracked element
    */
    public void elecObjectStateChanged(ElecObjectEvent elecObjectEvent) {
        // Only state changes 1 and 2 replace the current item. Any event still triggers a redraw
        // while the view is activated.
        if (elecObjectEvent.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER
                || elecObjectEvent.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL) {
            setCurrentElecItem(elecObjectEvent.getItem());
        }
        if (isActivated())
            drawGUIForCurrentObject();
    }

    /**
    ** Clears the new connections of the selected rows of the table
    *
    */
   private void RemoveConnections( ) {
   	    int selectedRow;
   	    int selectedObjIndex;
   	    // The table uses single selection, so this loop handles at most one row. Each row index is
   	    // mapped through the sorter.
   	    int[] selectedRows = this.table.getSelectedRows();
    int[] sortedIndexes = this.tableSorter.getIndexes();
   	    for (int i = selectedRows.length - 1; i >= 0; i--) {
   	    	selectedRow = selectedRows[i];
   		    selectedObjIndex = sortedIndexes[selectedRow];
   	    	// A null new list stands for "no connection". At validation, every old connection of
   	    	// that row becomes a disconnection.
   	    	model.setNewConnectedAtRow(selectedObjIndex, null);
   	   }
   	   
   		table.repaint();

   }
    
    private void EditProperties() {
	    CATESDTrace.println("***** ElecSchCnxView.EditProperties", 1);
	    
		
    	ElecObject selectedObject = null;
	    int selectedRowIndex = this.table.getSelectedRow();
	    int selectedColumnIndex = this.table.getSelectedColumn();
	    // Both indexes are view coordinates, which JTable.getValueAt expects. Only a cell that
	    // holds an ElecObject opens properties.
	    if(selectedRowIndex >= 0 && selectedColumnIndex >= 0) {
	      Object valueOfSelectedCell = this.table.getValueAt(selectedRowIndex,selectedColumnIndex);
	      if (valueOfSelectedCell instanceof ElecObject) {
	        selectedObject = (ElecObject) valueOfSelectedCell;
	      }
	    }
	    if (selectedObject != null) {
	      // to emulate contextual menu, to open the properties dialog for the selected object
	      if (this.propertiesCmd == null) {
	        this.propertiesCmd = new ElecPropertiesCmd();
	        this.propertiesCmd.initialize();
	      }
	      // A contextual menu event carrying the selected object is built so that the command acts
	      // as if it had been opened from a context menu.
	      ContextualMenuEvent contextualMenuEvent = new ContextualMenuEvent(this, null, null);
	      contextualMenuEvent.setContextualObject(selectedObject);
	      this.propertiesCmd.contextualMenuCreationAsked(contextualMenuEvent);
	      this.propertiesCmd.start();
	    }
    }

    // //////////////////////////////////////////////////////////////
    private final static ElecObject[] getConnectableTo(final ElecConnectable currentConnectible,final ElectricalSystemDesignModel eSDModel)
    {
        java.util.Vector<ElecObject> localConnectibleElements = new java.util.Vector<ElecObject>();

        ElecConnectable[] connectedTo = currentConnectible.getConnected();
        
		// Wire and cable extremities accept only one connection. Once connected, they are offered
		// no candidates at all.
		if ("ElecSchWireExtremityCtr".equals(((ElecObject) currentConnectible).getType()) || "ElecSchCableExtremityCtr".equals(((ElecObject) currentConnectible).getType()))
		{
			// no more than 1 connex
			if (connectedTo.length > 0){
				return new ElecObject[0];
			}
		}else if (currentConnectible instanceof ElecSchCtr){
			
		}
					
        // Candidates are searched in the whole tree under the root item of the current
        // connectible.
        ElecItem elecItem = CATEfdModelServices.getPathToRootItem(currentConnectible);
        if (elecItem instanceof ElecObject) {
                getConnectableRecurse(currentConnectible,(ElecObject)elecItem,localConnectibleElements);
        }
        
		/* For Pin Connectible only:
		 * the cable extremities of cables connected to the current connectible
		 * are removed from the connectible list.
		 */
		if("ElecSchWidePinCtr".equals(((ElecObject) currentConnectible).getType())){
			
			for (int cnt = connectedTo.length-1; cnt >= 0; cnt--) 
			{
				if( ElecDictionary.isSubTypeOf(((ElecObject) connectedTo[cnt]).getType(), "ElecSchCableExtremityCtr" ) )
				{
					ElecObject cabletoDisconnect = ((ElecObject)connectedTo[cnt]).getFatherObject();
					ElecObject[] cabletoDisconnect2 = null;
					if( cabletoDisconnect != null )
						cabletoDisconnect2 = cabletoDisconnect.getSubElecObjects("ElecSchCableExtremityCtr");
					if( cabletoDisconnect2 != null ){
						for(int cc=cabletoDisconnect2.length-1; cc >=0; cc--)
						localConnectibleElements.removeElement(cabletoDisconnect2[cc]);
					}
				}
			}
		}
		
        ElecObject[] result = new ElecObject[localConnectibleElements.size()];
        localConnectibleElements.copyInto(result);
        return result;
    }

    // //////////////////////////////////////////////////////////////
    private final static void getConnectableRecurse(ElecConnectable current,ElecObject connectable, java.util.Vector localConnectibleElements)
    {
        // A node is a candidate only if the current element accepts it, it is not yet listed, and
        // the two are not already connected. The listed check prevents duplicates.
        if((connectable instanceof ElecConnectable) && connectable!=null && current.isConnectableTo((ElecConnectable)connectable)
                && !localConnectibleElements.contains(connectable )
                && !CATEfdModelServices.areConnected(current, (ElecConnectable)connectable)){

        	boolean pinConnectable = true; 
	        
            // Wire and cable extremities accept only one connection
            if ("ElecSchWireExtremityCtr".equals(connectable.getType()) || "ElecSchCableExtremityCtr".equals(connectable.getType()))
            {
            	if(((ElecConnectable)connectable).getConnected().length == 0){
            		pinConnectable = true;
            	}
            	else
            		pinConnectable = false;
            }
        	ElecConnectable[] connected = ((ElecConnectable)connectable).getConnected();
        	// A candidate that already takes part in a mating connection is rejected.
        	for(int i=connected.length-1; i>=0 && pinConnectable; i--){
        		if("Mating_CnxType".equals(ElecSchCtr.getSchCnxType((ElecSchCtr)connectable,(ElecSchCtr)connected[i])))
        			pinConnectable=false;
        	}
        	
        	// Two pins that would be connected by mating are not offered to each other.
        	if(pinConnectable && "Mating_CnxType".equals(ElecSchCtr.getSchCnxType((ElecSchCtr)current,(ElecSchCtr)connectable)) && 
        			"ElecSchPinCtr".equals(((ElecObject) current).getType()) && "ElecSchPinCtr".equals(connectable.getType()))
        		pinConnectable=false;
        	
        	if (pinConnectable)
            	localConnectibleElements.addElement(connectable);
        }

        // Children are visited whether or not their parent qualified, so the whole subtree is
        // searched.
        ElecObject[] children = connectable.getSubElecObjects();
        for (int i = children.length - 1; i >= 0; i--) {
            getConnectableRecurse(current,children[i],localConnectibleElements);
        }
    }

    	
	/*
	 * Returns the elements of list1 that are not present in list2
	 */
	private static ElecObject[] getElementsOnlyInLeftList(ElecObject[] list1,
			ElecObject[] list2) {
		
		// A null right list returns the left list unchanged, so all of it counts as removed. A
		// null left list gives null.
		if (list2 == null){
			return list1;
		}
		if (list1 == null){
			return list1;
		}

		java.util.Vector<ElecObject> result = new java.util.Vector<ElecObject>(list1.length);
		java.util.Vector<ElecObject> tmp2 = new java.util.Vector<ElecObject>(list2.length);
		
		for (int i = list2.length-1; i >= 0; i--) {
			tmp2.addElement(list2[i]);
		}
		
		// Membership uses Vector.contains, which relies on equals. The result comes out in reverse
		// order of list1.
		for (int i = list1.length-1; i >= 0; i--) {
			if (!tmp2.contains(list1[i])){
				result.addElement(list1[i]);
			}
		}
		
		ElecObject[] tmp;
		tmp = new ElecObject[result.size()];
		result.copyInto(tmp);		
		
		return tmp;
	}


	/*
	 * Returns the elements of list2 that are not present in list1
	 */
	private static ElecObject[] getElementsOnlyInRightList(ElecObject[] list1,
			ElecObject[] list2) {

		// A null left list returns the right list unchanged, so all of it counts as new. A null
		// right list gives null.
		if (list1 == null)
			return list2;

		if (list2 == null)
			return list2;

		java.util.Vector<ElecObject> result = new java.util.Vector<ElecObject>();
		java.util.Vector<ElecObject> tmp2 = new java.util.Vector<ElecObject>(list1.length);

		for (int i = list1.length-1; i >= 0; i--) {
			tmp2.addElement(list1[i]);
		}

		// The result comes out in reverse order of list2. Membership is tested with equals.
		for (int i = list2.length-1; i >= 0; i--) {
			if (!tmp2.contains(list2[i])) {
				result.addElement(list2[i]);
			}
		}

		ElecObject[] tmp = new ElecObject[result.size()];
		result.copyInto(tmp);

		return tmp;

			}
	
	
	
	/**
	 * Keeps length and positions. An entry that is not an ElecObject becomes null, and a null
	 * input gives null.
	 */
	private static ElecObject[] castToElecObjects(ElecConnectable[] data) {
		if (data == null) {
			return null;
		}
		ElecObject result[] = new ElecObject[data.length];
		for (int cnt = data.length-1; cnt >= 0; cnt--) {
			if( data[cnt] instanceof ElecObject)
				result[cnt] = (ElecObject) data[cnt];
			else
				result[cnt] = null;
		}
		return result;
	}	

    // inner class to handle MouseEvent from table
    // only showContext menu as now
    static class ElecSchCnxTableMouseAdapter extends MouseAdapter {
    	private ElecSchCnxTable adaptedTable;
    	private ActionListener listener;
        private final ElecSchCnxView view;
    	
        public ElecSchCnxTableMouseAdapter(ElecSchCnxView view, ElecSchCnxTable adaptedTable,
                ActionListener listener) {
            this.view = view;
            this.adaptedTable = adaptedTable;
            this.listener = listener;
    	}
    	
    	public void mouseReleased(MouseEvent event) {
    		int row = adaptedTable.rowAtPoint(event.getPoint());
    		int col = adaptedTable.columnAtPoint(event.getPoint());

        	// right click
        	if ((event.isPopupTrigger() || (event.getModifiers() == MouseEvent.BUTTON3_MASK ))&& row != -1 ) {
        		
        		adaptedTable.setRowSelectionInterval(row, row);
        		
        		adaptedTable.setColumnSelectionInterval(col, col);

    			final CATJPopupMenu connectionPopup = new CATJPopupMenu();

    	        final CATJMenuItem remPinElemPopupMenuItem = new CATJMenuItem(
                view.SCHCNX_BUTTON_REMOVE );
    	        remPinElemPopupMenuItem.setActionCommand(view.SCHCNX_BUTTON_REMOVE);
    	        connectionPopup.add(remPinElemPopupMenuItem);
    	        
                view.table.getSelectedRow();
                view.table.getSelectedColumn();
                
                adaptedTable.add(connectionPopup);

                // The listener is the view, whose actionPerformed dispatches on this item's action
                // command.
                remPinElemPopupMenuItem.addActionListener(this.listener);

                connectionPopup.show(adaptedTable, event.getX(), event.getY());

        	}

    	}

    }

    /**
     * One connection to create or delete: fromObj is the row's connectable, toObj is the other
     * end.
     */
    class MyElecSchCnx{
    	public ElecConnectable fromObj;
    	public ElecConnectable toObj;
    	
    	public MyElecSchCnx(ElecConnectable fromObj, ElecConnectable toObj) {
    		super();
    		this.fromObj = fromObj;
    		this.toObj = toObj;
    	}
    }
    
}
