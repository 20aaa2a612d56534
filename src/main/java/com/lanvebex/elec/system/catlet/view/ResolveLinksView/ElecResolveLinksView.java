/*
 * Builds a Swing panel that lists unresolved off-sheet signal ends for the current system and lets
 * the user link them, one at a time or all together. Once setMasterModel has run and
 * drawGUIForCurrentObject fills the unresolved table, selecting an unresolved row asks the workset
 * server for compatible and already resolved candidates and fills the two lower tables. The
 * Resolve and Auto resolve buttons send the chosen off-sheet UUIDs to the server, then refresh the
 * owning document and rebuild every table. A listening flag is switched off during these server
 * calls so that model events fired by the refresh do not rebuild the tables midway.
 */
package com.lanvebex.elec.system.catlet.view.ResolveLinksView;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecConnectableObject;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecOffSheet;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.corba.ElecError;
import com.lanvebex.elec.corba.ElectricalAttribute;
import com.lanvebex.elec.corba.ElectricalObject;
import com.lanvebex.elec.corba.Uuid;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * A right-hand view that listens to its own table selections and to its two buttons; all state
 * lives in the table models, and the controls are built only once a master model is supplied.
 */
public final class ElecResolveLinksView extends AbstractRightView implements ListSelectionListener,
																		     ActionListener
{
    /**
     * Format pattern for server-side CORBA failures; the exception text is passed in as its single
     * argument.
     */
    private static final String MESSAGE_CORBA_EXCEPTION = BaseElecLanguage.getMessagesString("Message_Elec_Server_0");

	/**
	 * Localized captions for the title, the three table headings, the buttons and the check box,
	 * read once when the class loads.
	 */
	private static String RESOLVE_LINK_VIEW_TITLE = BaseElecLanguage.getWidgetsString("ResolveLink_View_Title");
	private static String ELECOBJECT_NAME_LABEL = BaseElecLanguage.getWidgetsString("ElecObject_Name_Label");
	private static String CNX_TABLE_TITLE = BaseElecLanguage.getWidgetsString("ElecLinkAnalysis_Table_Title");
	private static String DELETE_OFFSHEET_CHECK = BaseElecLanguage.getWidgetsString("DeleteOffSheet_CheckBox_Title");
	private static String RESOLVE = BaseElecLanguage.getWidgetsString("Resolve");
	private static String AUTO_RESOLVE = BaseElecLanguage.getWidgetsString("Auto_Resolve");
	private static String UNRESOLVED = BaseElecLanguage.getWidgetsString("Unresolved");
	private static String COMPATIBLES = BaseElecLanguage.getWidgetsString("Compatible");
	private static String RESOLVED = BaseElecLanguage.getWidgetsString("Resolved");
    
	private CATJPanel mainPanel;
	/**
	 * Gives access to the workset server, to the current system and object, and to UUID-to-object
	 * lookup; every table model is built on it.
	 */
	private ElectricalSystemDesignModel masterModel;

	/**
	 * Row models for the three visible tables; each row pairs an off-sheet with one object
	 * connected to its signal, or null when none is found.
	 */
	private ElecOffSheetTableModel compatibleModel;
	private ElecOffSheetTableModel resolvedModel;
	private ElecOffSheetTableModel unresolvedModel;
	private ElecOffSheetTableModel filterModel;
	
	/**
	 * These three filter models are never shown; only row 0 of each is read, and its attributes
	 * become the filter sent with each server query.
	 */
	private ElecOffSheetTableModel filterCompatibleModel;
	private ElecOffSheetTableModel filterResolvedModel;
	
	private ElecOffSheetTable unresolvedTable;
	private ElecOffSheetTable resolvedTable;
	private ElecOffSheetTable compatibleTable;
	private ElecOffSheetTable filterUnresolvedTable;
	private ElecOffSheetTable filterResolvedTable;
	private ElecOffSheetTable filterCompatibleTable;
	
	private CATJButton autoButton;
	private CATJButton addButton;
	private CATJCheckBox deleteOffsheetCheck;

	/**
	 * Off while a resolve request and its document refresh run, so elecObjectStateChanged skips
	 * the rebuilds those changes would trigger; the catch blocks turn it back on.
	 */
	private boolean isListeningToElecObjectEvent = true;


      /**
       * ElecResolveLink view constructor.
       */

     public ElecResolveLinksView()
	 {
	  // The main panel exists from construction, so getGUI can return it before setMasterModel;
	  // the tables and models are created later, and methods that use them need setMasterModel to
	  // have run first.
	  mainPanel = new CATJPanel();
	  mainPanel.setLayout(new BorderLayout());
	 }

	 /**
	  * Set the master model, and initialize the view at the same time.
	  */

	 public void setMasterModel(ElectricalSystemDesignModel mMdl)
     {
      masterModel = mMdl;
	  // Each call builds a new set of models and tables on the given model and adds another set of
	  // subpanels to mainPanel.
	  initializeView();
	 }

      /**
       * Lays out a title, three stacked label-plus-table panels and a button row, creates all six
       * table models, and wires the selection and action listeners to this view.
       */
      private void initializeView()
	  {
       GridBagLayout bagLayout = new GridBagLayout();
       GridBagConstraints bagConstraints = new GridBagConstraints();
	   CATJPanel titlePanel = new CATJPanel();
       GridBagConstraints userAreaConstraints = new GridBagConstraints();
	   GridBagLayout userAreaLayout = new GridBagLayout();
	   // One GridBagLayout instance serves every subpanel; it keys constraints by component, and
	   // setConstraints copies the constraints object, so reusing userAreaConstraints after each
	   // call is harmless.
	   titlePanel.setLayout(userAreaLayout);

       CATJLabel title= new CATJLabel(RESOLVE_LINK_VIEW_TITLE);
       title.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

	   userAreaConstraints.insets = new Insets(5,5,0,5);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.anchor=GridBagConstraints.NORTH;
       userAreaConstraints.weightx=1;
       userAreaConstraints.weighty=0;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;
       userAreaLayout.setConstraints(title,userAreaConstraints);
       titlePanel.add(title);

	   mainPanel.add(titlePanel,BorderLayout.NORTH);

      //
      // User Area Panel
      //
       CATJPanel analysisTablePanel = new CATJPanel();
       analysisTablePanel.setLayout(userAreaLayout);

       CATJPanel unresolvedTablePanel = new CATJPanel();
       unresolvedTablePanel.setLayout(userAreaLayout);

       CATJPanel compatibleTablePanel = new CATJPanel();
       compatibleTablePanel.setLayout(userAreaLayout);

       CATJPanel resolvedTablePanel = new CATJPanel();
       resolvedTablePanel.setLayout(userAreaLayout);

       // All three visible models and the three filter models are bound to the master model set
       // just before this call.
       unresolvedModel = new ElecOffSheetTableModel(masterModel);

       compatibleModel= new ElecOffSheetTableModel(masterModel);

       resolvedModel = new ElecOffSheetTableModel(masterModel);

       unresolvedTable = new ElecOffSheetTable(unresolvedModel);

       compatibleTable = new ElecOffSheetTable(compatibleModel);
	   
       resolvedTable = new ElecOffSheetTable(resolvedModel);
	   
       // All three selection models report to valueChanged, which uses the event source to tell
       // them apart.
       unresolvedTable.getSelectionModel().addListSelectionListener(this);
       compatibleTable.getSelectionModel().addListSelectionListener(this);
	   
	   // Only the unresolved table is limited to one selection, because resolveLinks reads a
	   // single row from it while it reads every selected row from the other two tables.
	   unresolvedTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	   resolvedTable.getSelectionModel().addListSelectionListener(this);

       CATJScrollPane unresolvedScrollPane = new CATJScrollPane(unresolvedTable);
       CATJScrollPane analysisScrollPane = new CATJScrollPane(compatibleTable);
       CATJScrollPane resolvedScrollPane = new CATJScrollPane(resolvedTable);
	   
       // Tables are read-only; rows change only through addRow and removeRow calls in this class.
       unresolvedModel.setTableEditable(false);
       compatibleModel.setTableEditable(false);
       resolvedModel.setTableEditable(false);

       filterCompatibleModel = new ElecOffSheetTableModel(masterModel);
       filterResolvedModel = new ElecOffSheetTableModel(masterModel);
       filterModel = new ElecOffSheetTableModel(masterModel);
	   
	
  // adding unresolved table to panel
       userAreaConstraints.insets=new Insets(4,5,0,5);
       // Label row: weighty 0 keeps the heading at its preferred height, so the scroll pane below
       // (weighty 0.8) takes the spare vertical space.
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 0;
       userAreaConstraints.weightx=1;
       userAreaConstraints.weighty=0;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;
      
       CATJLabel unresolvedLabel = new CATJLabel(UNRESOLVED);

       userAreaLayout.setConstraints(unresolvedLabel, userAreaConstraints);
       unresolvedTablePanel.add(unresolvedLabel);

       userAreaConstraints.insets = new Insets(0,5,2,5);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 1;
       userAreaConstraints.weightx=1;
       userAreaConstraints.weighty=0.8;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;

       userAreaLayout.setConstraints(unresolvedScrollPane, userAreaConstraints);
       unresolvedTablePanel.add(unresolvedScrollPane);


   // adding compatible table to panel
       userAreaConstraints.insets = new Insets(4,5,0,5);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 0;
       userAreaConstraints.weightx=1;
       userAreaConstraints.weighty=0;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;

       CATJLabel compatibleLabel = new CATJLabel(COMPATIBLES);

       userAreaLayout.setConstraints(compatibleLabel, userAreaConstraints);
       
	   compatibleTablePanel.add(compatibleLabel);

       userAreaConstraints.insets = new Insets(0,5,2,5);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 1;
       userAreaConstraints.weightx=1;
       userAreaConstraints.weighty=0.8;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;
       
	   userAreaLayout.setConstraints(analysisScrollPane, userAreaConstraints);
       compatibleTablePanel.add(analysisScrollPane);

    // adding resolved links table to panel
       userAreaConstraints.insets=new Insets(4,5,0,5);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 0;
       userAreaConstraints.weightx=1;
       userAreaConstraints.weighty=0;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;
	   
       CATJLabel resolvedLabel = new CATJLabel(RESOLVED);
	   
       userAreaLayout.setConstraints(resolvedLabel, userAreaConstraints);
       
	   resolvedTablePanel.add(resolvedLabel);
	   
       userAreaConstraints.insets=new Insets(0,5,2,5);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 1;
       userAreaConstraints.weightx=1;
       userAreaConstraints.weighty=0.8;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;
	   
       userAreaLayout.setConstraints(resolvedScrollPane, userAreaConstraints);
       resolvedTablePanel.add(resolvedScrollPane);
	   
	   BorderLayout  aBorderLayout = new BorderLayout();

	   // combining auto resolve and resolve buttons in a panel
	   CATJPanel addButtonPanel = new CATJPanel();
	   addButtonPanel.setLayout(aBorderLayout);
	   
       autoButton = new CATJButton(AUTO_RESOLVE);
       addButton = new CATJButton(RESOLVE);
	   autoButton.addActionListener(this);
	   addButton.addActionListener(this);
       deleteOffsheetCheck = new CATJCheckBox(DELETE_OFFSHEET_CHECK,false);

       CATJPanel subAddButtonPanel1 = new CATJPanel();
       CATJPanel subAddButtonPanel2 = new CATJPanel();

       subAddButtonPanel1.add(autoButton);
       addButtonPanel.add(subAddButtonPanel1, BorderLayout.WEST);
	   
	   subAddButtonPanel2.add(addButton);
       addButtonPanel.add(subAddButtonPanel2, BorderLayout.EAST);
	   
	   
  // adding table panels and button panel to user area panel
       userAreaConstraints.insets=new Insets(0,0,0,0);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 0;
       userAreaConstraints.weightx=1;
       // The three table panels each get weight 0.33, so extra height is shared evenly between
       // them.
       userAreaConstraints.weighty=0.33;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;

       userAreaLayout.setConstraints(unresolvedTablePanel,userAreaConstraints);
       analysisTablePanel.add(unresolvedTablePanel);

       userAreaConstraints.insets=new Insets(0,0,0,0);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 1;
       userAreaConstraints.weightx=1;
       userAreaConstraints.weighty=0.33;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;

       userAreaLayout.setConstraints(compatibleTablePanel,userAreaConstraints);
       analysisTablePanel.add(compatibleTablePanel);

       userAreaConstraints.insets=new Insets(0,0,0,0);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 2;
       userAreaConstraints.weightx=1;
       userAreaConstraints.weighty=0.33;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;
       
	   userAreaLayout.setConstraints(resolvedTablePanel,userAreaConstraints);
       analysisTablePanel.add(resolvedTablePanel);
	   

       userAreaConstraints.insets=new Insets(2,5,2,5);
       userAreaConstraints.fill=GridBagConstraints.BOTH;
       userAreaConstraints.gridx = 0;
       userAreaConstraints.gridy = 3;
       // The button row has weighty 0, so it keeps its own height below the tables.
       userAreaConstraints.weightx=0.1;
       userAreaConstraints.weighty=0;
       userAreaConstraints.gridwidth=GridBagConstraints.REMAINDER;
       
	   userAreaLayout.setConstraints(addButtonPanel, userAreaConstraints);
       analysisTablePanel.add(addButtonPanel);
	   
// adding user area panel to main panel
	   mainPanel.add(analysisTablePanel, BorderLayout.CENTER);
	  
// bottom panel
	   CATJPanel validatePanel = new CATJPanel();
  	   validatePanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));

       mainPanel.add(validatePanel, BorderLayout.SOUTH);
	   // Both buttons start disabled: Auto resolve is enabled once the unresolved table has rows,
	   // and Resolve once a compatible or resolved row is selected.
	   addButton.setEnabled(false);
	   autoButton.setEnabled(false);

      }

	 /**
	  * Value changed in list table selection.
	  */

	 public void valueChanged(ListSelectionEvent event)
	 {
	  // A selection in the compatible or resolved table only toggles Resolve; a selection in the
	  // unresolved table reloads both candidate tables from the server.
	  if (event.getSource() == compatibleTable.getSelectionModel()) {
       if(compatibleTable.getSelectedRowCount() > 0)
	   {
	    addButton.setEnabled(true);
	   }
       else
	   {
	    addButton.setEnabled(false);
	   }
	  }
	  else if (event.getSource() == resolvedTable.getSelectionModel()) {
       if(resolvedTable.getSelectedRowCount() > 0)
	   {
	    addButton.setEnabled(true);
	   }
       else
	   {
	    addButton.setEnabled(false);
	   }
	  }
      else
      {
        // Any other source is the unresolved table; with a row selected, both candidate tables are
        // refilled for that off-sheet.
        if(unresolvedTable.getSelectedRowCount() > 0)
        {
          int i;

          // The count is taken before the loop because each removal shrinks the model; with 3
          // rows, removing row 0 three times empties it, while testing i < getRowCount() would
          // stop after 2 and leave one row.
          int count = compatibleModel.getRowCount();
          for (i = 0; i < count; i++)
          {
            compatibleModel.removeRow(0) ;
          }

          count = resolvedModel.getRowCount();
          for (i = 0; i < count; i++)
          {
            resolvedModel.removeRow(0) ;
          }

          try
          {
            // Sends the compatible filter attributes plus the UUID of the selected unresolved
            // off-sheet; the server replies with candidate signal objects.
            ElectricalAttribute[] aeAttrs = OffsheetToListOfAttributes( filterCompatibleModel.getOffSheetAt(0) );
            CATESDTrace.println(new String("ElecResolveLinksView.getCompatibleSignals ---> before request to server"));
            ElectricalObject[ ]compatibleSignal = masterModel.getWorksetModel().getCompatibleSignals(aeAttrs, unresolvedModel.getOffSheetAt(unresolvedTable.getSelectedRow()).getUUID());
            CATESDTrace.println(new String("ElecResolveLinksView.getCompatibleSignals ---> compatibleSignal.length " + compatibleSignal.length));
            for (i = 0; i < compatibleSignal.length; i++)
            {
              // get ElecObject associated to the signal (system model object)
              ElecObject tempElecObject = masterModel.getObjectFromUuid(compatibleSignal[i].uuid);

              // A candidate is listed only if its UUID maps to a local ElecOffSheet; anything else
              // is logged and skipped.
              if( tempElecObject instanceof ElecOffSheet )
              {
                if (tempElecObject.getFatherObject() instanceof ElecSignal)
                {
                  ElecObject[] connectedObjects = null;
                  connectedObjects = getConnectedToSignal((ElecSignal)tempElecObject.getFatherObject());
                  if (connectedObjects != null && connectedObjects.length > 0)
                  {
                    // This loop runs once, so a compatible row shows only the first object from
                    // getConnectedToSignal, which comes from the last extremity scanned.
                    for (int k = 0; k < 1; k++)
                    {
                      compatibleModel.addRow((ElecOffSheet)tempElecObject, connectedObjects[k]);
                    }
                  }
                  else
                  {
                    // A null connected object gives a row with nothing in the connected column,
                    // both when the signal has no connected objects and when the off-sheet's
                    // father is not an ElecSignal.
                    compatibleModel.addRow((ElecOffSheet)tempElecObject, null);
                  }
                }
                else
                {
                  compatibleModel.addRow((ElecOffSheet)tempElecObject, null);
                }
              } 
              else 
              {
                CATESDTrace.println(new String("ElecResolveLinksView.getCompatibleSignals: not found from uuid"));
              }
            }
          }
          catch (Exception ex)
          {
            CATESDTrace.println(new String("ElecResolveLinksView.valueChanged ---> Exception !!!"),1);
            CATESDTrace.printStackTrace(ex);
          }

// UPDATE RESOLVED TABLE
          try
          {
            // The resolved query is in its own try, so a failure while filling the compatible
            // table still lets this table fill.
            ElectricalAttribute[] aeAttrs = OffsheetToListOfAttributes( filterResolvedModel.getOffSheetAt(0) );

            ElectricalObject[ ]resolvedSignal = null;

            resolvedSignal = masterModel.getWorksetModel().getCompatibleResolvedSignals(aeAttrs, unresolvedModel.getOffSheetAt(unresolvedTable.getSelectedRow()).getUUID());
            for (i = 0; i < resolvedSignal.length; i++)
            {
              // Resolved results are turned into Java objects straight from the IDL data, then
              // looked up locally only to find their father signal.
              ElecOffSheet tempOffSheetObject = (ElecOffSheet)CATEfdModelServices.IDLObjectToJAVAObject (resolvedSignal[i] );

              ElecObject tempElecObject = masterModel.getObjectFromUuid(tempOffSheetObject.getUUID());

              if (tempElecObject != null && tempElecObject.getFatherObject() instanceof ElecSignal)
              {
                ElecObject[] connectedObjects = null;
                connectedObjects = getConnectedToSignal((ElecSignal)tempElecObject.getFatherObject());
                if (connectedObjects != null && connectedObjects.length > 0)
                {
                  // Unlike the compatible table, a resolved off-sheet gets one row per connected
                  // object; a signal with objects X and Y gives two rows for the same off-sheet.
                  for (int k = 0; k < connectedObjects.length; k++)
                  {
                    resolvedModel.addRow(tempOffSheetObject, connectedObjects[k]);
                  }
                }
                else
                {
                  resolvedModel.addRow(tempOffSheetObject, null);
                }
              }
              else
              {
                resolvedModel.addRow(tempOffSheetObject, null);
              }
            }
          }
          catch (Exception ex)
          {
            CATESDTrace.println(new String("ElecResolveLinksView.getResolvedSignals ---> Exception !!!"),1);
            CATESDTrace.printStackTrace(ex);
          }

          // Clearing the candidate selections fires their selection events, and valueChanged then
          // sets Resolve to match their now empty selections.
          if(compatibleTable != null)
          {
            compatibleTable.clearSelection();
            compatibleTable.repaint();
            compatibleTable.revalidate();
          }

          if(resolvedTable != null)
          {
            resolvedTable.clearSelection();
            resolvedTable.repaint();
            resolvedTable.revalidate();
          }
        }
        else
        {
          // With no unresolved row selected, Resolve is disabled and both candidate tables are
          // emptied.
          addButton.setEnabled(false);
          int count = compatibleModel.getRowCount();
          for (int i = 0; i < count; i++)
          {
            compatibleModel.removeRow(0) ;
          }

          count = resolvedModel.getRowCount();
          for (int i = 0; i < count; i++)
          {
            resolvedModel.removeRow(0) ;
          }
          if(compatibleTable != null)
          {
            compatibleTable.clearSelection();
            compatibleTable.repaint();
            compatibleTable.revalidate();
          }
        }
       }
     }


      /**
       * The view display itself.
       */

      public Component getGUI() {
       // Returns the panel built in the constructor; its contents are added by setMasterModel.
       return mainPanel;
      }

	  /**
	   * Setting data with editors values : not used.
	   */

      public void validateData() {

      }

	  /**
	   * Getting data from the model.
	   */

      public void drawGUIForCurrentObject() 
	  {
       // Rebuilds the view from scratch: all three tables are emptied, the unresolved list is
       // fetched again, and the candidate tables stay empty until an unresolved row is selected.
       int i;

       int count = unresolvedModel.getRowCount();
       for (i = 0; i < count; i++)
       {
        unresolvedModel.removeRow(0) ;
       }
	   
	   count = compatibleModel.getRowCount();
       for (i = 0; i < count; i++)
       {
        compatibleModel.removeRow(0) ;
       }

       count = resolvedModel.getRowCount();
       for (i = 0; i < count; i++)
       {
        resolvedModel.removeRow(0) ;
       }
// GETTING LIST OF UNRESOLVED LINKS
       addUnresolvedSignals();

        // Auto resolve is available only when there is at least one unresolved row to send.
        if (unresolvedModel.getRowCount() > 0)
        {
		  autoButton.setEnabled(true);
        }
		else
		{
		  autoButton.setEnabled(false);
		}

        // Clearing the unresolved selection also fires valueChanged, whose no-selection branch
        // disables Resolve.
        if(unresolvedTable != null)
        {
          unresolvedTable.clearSelection();
          unresolvedTable.repaint();
          unresolvedTable.revalidate();
        }

		if(compatibleTable != null)
        {
          compatibleTable.clearSelection();
          compatibleTable.repaint();
          compatibleTable.revalidate();
        }
	   
		if(resolvedTable != null)
        {
          resolvedTable.clearSelection();
          resolvedTable.repaint();
          resolvedTable.revalidate();
        }
	   
      }

	  /**
	   * Property change : not used.
	   */

      public void propertyChange(PropertyChangeEvent e)
	  {
	  }

	  /**
	   * Auto resolve or resolve button pressed.
	   */

      public void actionPerformed(ActionEvent e)
	  {
		if (e.getSource() == autoButton) 
		{
		  autoResolveLinks();
		}
		else if (e.getSource() == addButton) 
		{
		  resolveLinks();
		}
	  }

      public void commandSelected(CommandEvent e)
	  {
	  }

      public void commandUnselected(CommandEvent e)
	  {
	  }	

	  public void elecObjectStateChanged(ElecObjectEvent e)
	  {
       CATESDTrace.println(new String("ElecResolveLinksView.elecObjectstateChanged"));
	   // Events are handled only while the view is active and no resolve request is running; an
	   // event of a kind not listed below is ignored.
	   if(isActivated() && isListeningToElecObjectEvent)
	   {
	   // Every listed kind falls through to the same block and rebuilds all tables from the model.
	   switch (e.getStateChange())
	   {
		case ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED:
		case ElecObjectEvent.ELECOBJECT_CONNECTED:
		case ElecObjectEvent.ELECOBJECT_DE_CONNECTED:
		case ElecObjectEvent.ELECOBJECT_DELETED:
		case ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED:
		case ElecObjectEvent.ELECOBJECT_EXTREMITIES_REFINED:
		case ElecObjectEvent.ELECOBJECT_MODEL_CHANGED:
		case ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER:
		case ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL:
		{
		 // rebuild the tables
		 drawGUIForCurrentObject();
		}
	   }
	  }

     }

	 /**
	  * Packs an off-sheet into the attribute array the server queries take: element 0 carries the
	  * name, and elements 1..n carry the n named attributes with their values in CORBA Any form.
	  */
	 private ElectricalAttribute[] OffsheetToListOfAttributes(ElecOffSheet offSheet)
     {
      // A null off-sheet yields an empty array, which is still sent to the server as the filter.
      if (offSheet == null)
	  {
       return new ElectricalAttribute[0];
	  }

	  CATESDTrace.println(new String("ElecResolveLinksView.OffsheetToListOfAttributes -> nb attrs=" + offSheet.getNumberOfAttributes()));
      // One slot more than the attribute count; with 2 attributes the array has 3 entries, index 0
      // holding the name and indexes 1 and 2 holding the attributes.
      ElectricalAttribute[] result = new ElectricalAttribute[ offSheet.getNumberOfAttributes() + 1 ];
      // first entry holds the offsheet name
      result[0] = new ElectricalAttribute();
      result[0].name = offSheet.getName();
      result[0].shownValue = offSheet.getName();
      // With no attributes the result holds only the name entry.
      if (offSheet.getNumberOfAttributes() > 0)
      {
        String[] attrNames = offSheet.getAttributeNames();
        int i;

        for (i = 1; i <= offSheet.getNumberOfAttributes(); i++)
        {
          // A fresh Any is made per attribute from the default singleton ORB.
          Any anAny = ORB.init().create_any();
          result[i] = new ElectricalAttribute();
          result[i].name = attrNames[i - 1];
          result[i].shownValue = offSheet.getAttributeShownValue(offSheet.getAttributeFromName(attrNames[i - 1]));
          Object value = offSheet.getAttributeValue(offSheet.getAttributeFromName(attrNames[i - 1]));

		  try 
		  {
           // Value types map to Any inserts: Short to short, Long to CORBA long, String, Double
           // and Boolean to their own kinds, and any other object to its toString text.
           if ( value instanceof Short ) 
		   {
 		    anAny.insert_short( ((Short)value).shortValue() );
		   }
           else if ( value instanceof Long ) 
		   {
  		    // A CORBA long is 32 bits, so the Java Long is narrowed with intValue before
  		    // insertion.
  		    anAny.insert_long( ((Long)value).intValue() );
		   }
           else if ( value instanceof String ) 
		   {
            anAny.insert_string( (String)value );
		   }
           else if ( value instanceof Double ) 
		   {
            anAny.insert_double( ((Double)value).doubleValue() );
		   }
           else if ( value instanceof Boolean ) 
		   {
 		    anAny.insert_boolean( ((Boolean)value).booleanValue() );
		   }
           else 
		   {
 		    // A null value fails on toString; the catch below logs it, and the attribute keeps an
 		    // Any with nothing inserted.
 		    anAny.insert_string( value.toString() );
		   }
		   }
           catch (Exception ex)
           {
            CATESDTrace.println(new String("ElecResolveLinksView.OffsheetToListOfAttributes -> exception" ),1);
            CATESDTrace.printStackTrace(ex);
           }
          result[i].values = anAny;
        }
      }
      return result;
     }

     private void addUnresolvedSignals()
     {
       CATESDTrace.println(new String("ElecResolveLinksView.addUnresolvedSignals start"));
       try
       {
         // Row 0 of filterModel supplies the filter; a null there gives an empty filter through
         // OffsheetToListOfAttributes.
         ElectricalAttribute[] offsheet = OffsheetToListOfAttributes( filterModel.getOffSheetAt(0) );

         // Unresolved signals are fetched only when the current object is an ElecSystem; for any
         // other object the table stays empty.
         ElecItem currentObject = masterModel.getCurrentElecObject();
         if (!(currentObject instanceof ElecSystem))
         {
           return;
         }

         // The system UUID sets the scope of the server search.
         byte[] scope = ((ElecSystem)currentObject).getUUID();

         ElectricalObject[] uSignals = masterModel.getWorksetModel().getUnresolvedSignals(offsheet, scope);
		 CATESDTrace.println(new String("ElecResolveLinksView: nb of unresolved signals=" + uSignals.length));
         for(int i = 0; i < uSignals.length; i++)
         {
           // Each result becomes a Java off-sheet, and then the local object with the same UUID is
           // looked up to reach its father signal.
           ElecOffSheet temOffsheet = (ElecOffSheet)CATEfdModelServices.IDLObjectToJAVAObject (uSignals[i]);
           
		   ElecObject tempElecObject = masterModel.getObjectFromUuid(temOffsheet.getUUID());
		   // Off-sheets with no local object are logged and left out of the table.
		   if(tempElecObject != null)
		   {
		     if(tempElecObject.getFatherObject() instanceof ElecSignal)
		     {
			  ElecObject[] connectedObjects = null;
			  connectedObjects = getConnectedToSignal((ElecSignal) tempElecObject.getFatherObject());
			  if( (connectedObjects != null) && (connectedObjects.length > 0))
			  {
			   // Runs once, so each unresolved row shows only the first connected object, in the
			   // same way as the compatible table.
			   for(int j = 0 ; j < 1 ; j++) {
			    unresolvedModel.addRow(temOffsheet,connectedObjects[j]);
			   }
			  }
			  else
			  {
			   unresolvedModel.addRow(temOffsheet,null);
			  }
		     }
		     else
		     {
		      unresolvedModel.addRow(temOffsheet,null);
		     }
		   }
		   else
		   {
		    CATESDTrace.println(new String("has NOT object fromuuid "));
		   }
         }
       }
       catch (Exception ex)
       {
         CATESDTrace.println(new String("ElecResolveLinksView.getUnresolvedSignals ---> Exception catched!!!"));
		 CATESDTrace.printStackTrace(ex);
       }
     }

     /**
      * Collects the distinct objects connected to any extremity of a signal; returns null when the
      * signal has no extremities and an empty array when they exist but nothing is connected to
      * them.
      */
     private final static ElecObject[] getConnectedToSignal(ElecSignal signal)
     {
       ElecObject[] extremities = signal.getSubElecObjects("ElecSignalExtremity");
       ElecObject[] result = null;
       ElecObject[] connectedObjects = null;
	   
       // Each extremity is cast to ElecConnectableObject, so every element that getSubElecObjects
       // returns here must be of that type.
       if (extremities == null)
       {
         return null;
       }
       else
       {
         Vector aggr = new Vector(extremities.length);
         // Both loops run backwards and drop duplicates with Vector.contains; with extremities A
         // (X, Y) and B (Y, Z), B comes first giving Z, Y, and then A adds only X, giving Z, Y, X.
         for (int i = extremities.length - 1; i >= 0; i--)
         {
           connectedObjects = ((ElecConnectableObject)extremities[i]).getConnectedObjects();
		   
           if (connectedObjects != null)
           {
             for (int j = connectedObjects.length - 1; j >= 0; j--)
             {
               if (!aggr.contains(connectedObjects[j]))
               {
                 aggr.addElement(connectedObjects[j]);
               }
             }
           }
         }

         // copyInto fills an array sized to the Vector, so the result has no null slots.
         result = new ElecObject[aggr.size()];
         aggr.copyInto(result);
         return result;
       }
     }


     /**
      * Resolves the selected unresolved off-sheet against the selected compatible and resolved
      * rows in one server call, then refreshes the document and rebuilds the tables.
      */
     public void resolveLinks()
     {



       CATESDTrace.println(new String("resolveListOfUnresolvedSignal---> start"),3);
       int[] selectedCompatibleRows = compatibleTable.getSelectedRows();
       int[] selectedResolvedRows = resolvedTable.getSelectedRows();
	   // Layout of the array: index 0 is the unresolved off-sheet, then the compatible picks, then
	   // the resolved picks; 2 compatible and 1 resolved give length 4 with the resolved pick at
	   // index 3.
	   ElecObject[] aListOfOffSheets = new ElecObject[ selectedCompatibleRows.length + selectedResolvedRows.length + 1];

	   // Uses the single row allowed in the unresolved table.
	   aListOfOffSheets[0] = unresolvedModel.getOffSheetAt(unresolvedTable.getSelectedRow());

       for(int i = 0; i < selectedCompatibleRows.length; i++)
       {
         aListOfOffSheets[i + 1] = compatibleModel.getOffSheetAt(selectedCompatibleRows[i]);
       }

       for(int i = 0 ; i < selectedResolvedRows.length; i++)
       {
         aListOfOffSheets[i + selectedCompatibleRows.length + 1] = resolvedModel.getOffSheetAt(selectedResolvedRows[i]);
       }

       // Each off-sheet byte UUID is wrapped as a CORBA Uuid, keeping the order above.
       Uuid[ ]ListOfOffSheets = new Uuid[ aListOfOffSheets.length ];
       for (int i = 0; i < aListOfOffSheets.length; i++)
       {
         ListOfOffSheets[i] = new Uuid(aListOfOffSheets[i].getUUID());
       }

       // The scope comes from the current system, while addUnresolvedSignals takes its scope from
       // the current object.
       byte[] scope =  masterModel.getCurrentSystem().getUUID();

       try
       {
         // Events fired by the server call and the refresh are ignored until the flag is reset
         // below.
         isListeningToElecObjectEvent = false;
         CATESDTrace.println(new String("resolveListOfUnresolvedSignal---> before request"),2);
         masterModel.getWorksetModel().resolveSignal(ListOfOffSheets,
                                                                             scope) ;

         CATESDTrace.println(new String("resolveListOfUnresolvedSignal---> after request"),2);


         // Only when the root item of the current system is an ElecDocument is the document
         // reloaded from the server and marked modified.
         ElecItem document = CATEfdModelServices.getPathToRootItem(masterModel.getCurrentSystem());
         if (document instanceof ElecDocument)
         {
           ElecItem currentObject = masterModel.getCurrentElecObject();
           if (currentObject != null)
           {
             CATESDTrace.println(new String("resolveListOfUnresolvedSignal---> before refresh, current object=" + currentObject.getName()),1);
           }
           else
           {
             CATESDTrace.println(new String("resolveListOfUnresolvedSignal---> before refresh, current object=null"),1);
           }
           masterModel.refreshDocumentFromServer((ElecDocument)document);
           CATESDTrace.println(new String("resolveListOfUnresolvedSignal---> after refresh"),1);
           // The current object is saved before the refresh and set again afterwards, so the view
           // keeps the same object after the reload.
           masterModel.setCurrentElecObject(currentObject);
           ((ElecDocument)document).setModified(true);
         }

         // Listening resumes before the one explicit rebuild, so later model events rebuild again
         // as usual.
         isListeningToElecObjectEvent = true;
         drawGUIForCurrentObject();// re-construction of the tables

       }
       catch (ElecError error)
       {
         // Server errors carry a message key and parameters, which are localized and shown to the
         // user; the listening flag is restored first.
         isListeningToElecObjectEvent = true;
         CATESDTrace.println(new String("User exception " + error.toString()));
         CommonSupport.sendNonAckMessage((short)1,
              MessageFormat.format(BaseElecLanguage.getMessagesString(error.message), error.params));
       }
       catch (SystemException e)
       {
         isListeningToElecObjectEvent = true;
         CATESDTrace.println(new String("System exception " + e.toString()),1);

          Object[] _arg = { e.toString() };
          CommonSupport.sendNonAckMessage ((short)1,
          MessageFormat.format (MESSAGE_CORBA_EXCEPTION,_arg));
       }
     }


     /**
      * Sends every unresolved off-sheet to the server for automatic resolution, then refreshes and
      * rebuilds in the same way as resolveLinks.
      */
     private void autoResolveLinks()
     {



       CATESDTrace.println(new String("autoResolveListOfUnresolvedSignal---> start"),3);
       // Takes all rows of the unresolved table, not a selection; Auto resolve is enabled only
       // when this table has rows.
       ElecObject[] aListOfOffSheets = new ElecObject[unresolvedModel.getRowCount()];

       for(int i = 0; i < unresolvedModel.getRowCount(); i++)
       {
         aListOfOffSheets[i] = unresolvedModel.getOffSheetAt(i);
       }

       Uuid[ ]ListOfOffSheets = new Uuid[ aListOfOffSheets.length ];
       for (int i = 0; i < aListOfOffSheets.length; i++)
       {
         ListOfOffSheets[i] = new Uuid(aListOfOffSheets[i].getUUID());
       }

       // The scope is the current system's UUID, as in resolveLinks.
       byte[] scope =  masterModel.getCurrentSystem().getUUID();

       StringHolder failedLinksList = new StringHolder("test");

       try
       {
         // Listening is off for the server call and the document refresh, and is turned back on in
         // every path shown below.
         isListeningToElecObjectEvent = false;
         masterModel.getWorksetModel().autoResolveListOfUnresolvedSignal(ListOfOffSheets,
                                                                                 scope, failedLinksList) ;

         ElecItem document = CATEfdModelServices.getPathToRootItem(masterModel.getCurrentSystem());
         if (document instanceof ElecDocument)
         {
           ElecItem currentObject = masterModel.getCurrentElecObject();
           masterModel.refreshDocumentFromServer((ElecDocument)document);
           masterModel.setCurrentElecObject(currentObject);
           ((ElecDocument)document).setModified(true);
         }
         isListeningToElecObjectEvent = true;
         drawGUIForCurrentObject();// re-construction of the tables

       }
       catch (ElecError error)
       {
         // The error handling matches resolveLinks, except that system exceptions also get their
         // stack trace logged.
         isListeningToElecObjectEvent = true;
         CATESDTrace.println(new String("User exception " + error.toString()));
         CommonSupport.sendNonAckMessage((short)1,
              MessageFormat.format(BaseElecLanguage.getMessagesString(error.message), error.params));
       }
       catch (SystemException e)
       {
         isListeningToElecObjectEvent = true;
         CATESDTrace.println(new String("System exception " + e.toString()),1);
		 	              CATESDTrace.printStackTrace(e);
          Object[] _arg = { e.toString() };
          CommonSupport.sendNonAckMessage ((short)1,
          MessageFormat.format (MESSAGE_CORBA_EXCEPTION,_arg));
       }
     }

}
