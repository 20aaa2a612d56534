/*
 * Lists the electrical connections reachable from the highlighted object in a sortable table, lets
 * the user queue selected rows for deletion, and applies those deletions on OK. Highlight events
 * set currentObject. drawGUIForCurrentObject reads the filter combo, picks a starting object,
 * clears the table and walks the object tree through addConnectionToList. Remove moves selected
 * rows from the table into listOfConnectionsToKill, and OK hands each queued connection to the
 * design model for deletion. The table model and the pending vector are the state the handlers
 * share, and every redraw empties the pending vector.
 */
package com.lanvebex.elec.system.catlet.view.AnalyseLinksView;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.elec.base.catlet.model.ElecConnectableObject;
import com.lanvebex.elec.base.catlet.model.ElecConnection;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecGroupSignal;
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.border.SoftBevelBorder;

/**
 * View of the electrical connections of the selected object,
 * filtered by scope (all, object, inter-system), with removal of links.
 */
public final class ElecAnalyseLinksView  extends AbstractRightView implements ActionListener
{	
    /**
     * These localized labels fill the combo and also identify the chosen filter, because
     * drawGUIForCurrentObject compares the combo's selected text against them rather than using
     * its index.
     */
    private final String LINKANALYSIS_VIEW_TITLE= BaseElecLanguage.getWidgetsString("LinkAnalysis_View_Title");
    private final String LINKANALYSIS_TABLE_TITLE= BaseElecLanguage.getWidgetsString("LinkAnalysis_Table_Title");
    private final String LINKANALYSIS_FILTER_ALL= BaseElecLanguage.getWidgetsString("LinkAnalysis_Filter_All");
    private final String LINKANALYSIS_FILTER_OBJECT= BaseElecLanguage.getWidgetsString("LinkAnalysis_Filter_Object");
    private final String LINKANALYSIS_FILTER_INTERSYSTEM= BaseElecLanguage.getWidgetsString("LinkAnalysis_Filter_InterSystem");
    /**
     * Integer codes passed down the recursion in addConnectionToList; they are derived from the
     * selected label text, not from the combo position.
     */
    private final int FILTER_ALL=0;
    private final int FILTER_OBJECT=1;
    private final int FILTER_INTERSYSTEM=2; 

    /**
     * Rows live here in model order, while the table shows them through tableSorter, so a view row
     * index must be mapped through the sorter's indexes before it is used on this model.
     */
    private ElecCnxTableModel model;
    /**
     * Connections already taken out of the table but not yet deleted: RemoveLinks fills it,
     * validateData consumes it, and every drawGUIForCurrentObject call empties it.
     */
    private Vector listOfConnectionsToKill;
    
    private CATJPanel mainPanel;
    private CATJLabel LinkAnalisysViewTitleLabel;

    private ElecTableSorter tableSorter;
    private ElecCnxTable table;

    private CATJButton okButton;
    private CATJButton cancelButton;
    private CATJButton removeButton;
    private CATJComboBox filterCombo;

    /**
     * Changed only by highlight events in elecObjectStateChanged; it becomes null when the
     * highlighted item is not an ElecObject.
     */
    private ElecObject currentObject=null;


	public ElecAnalyseLinksView()
    {
        // The layout and constraints created here are replaced at once below; the GridBagLayout
        // created next is then reused for the centre panel, so it holds constraints for both the
        // title label and the table-area components.
        GridBagLayout mainPanelLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        mainPanel = new CATJPanel();
        mainPanel.setLayout(new BorderLayout());

        CATJPanel panel = new CATJPanel();
        c = new GridBagConstraints();
        mainPanelLayout=new GridBagLayout();
        panel.setLayout(mainPanelLayout);

        LinkAnalisysViewTitleLabel=new CATJLabel(LINKANALYSIS_VIEW_TITLE);
        LinkAnalisysViewTitleLabel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        // The title label is alone on its row: REMAINDER ends the row and weightx 1.0 stretches it
        // across the width.
        c.insets = new Insets(5,5,0,5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER; // end row
        mainPanelLayout.setConstraints(LinkAnalisysViewTitleLabel, c);

        panel.add(LinkAnalisysViewTitleLabel);

        mainPanel.add(panel,BorderLayout.NORTH);

        panel = new CATJPanel();
        panel.setLayout(mainPanelLayout);
        
        CATJLabel LinkAnalisysTableTitleLabel=new CATJLabel(LINKANALYSIS_TABLE_TITLE);
        // The centre panel puts the table title and the filter combo on row 0, then the scroll
        // pane on row 1 spanning both columns; only the scroll pane has non-zero weights, so it
        // takes all extra space.
        c.insets = new Insets(5,5,5,3);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy= 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        mainPanelLayout.setConstraints(LinkAnalisysTableTitleLabel, c);
        panel.add(LinkAnalisysTableTitleLabel);

        String filters[] = { LINKANALYSIS_FILTER_ALL,
                     LINKANALYSIS_FILTER_OBJECT,
                     LINKANALYSIS_FILTER_INTERSYSTEM };
        filterCombo= new CATJComboBox(filters);
        // Every selection change in the combo reaches actionPerformed, which redraws the table
        // with the new filter.
        filterCombo.addActionListener(this);

        c.insets = new Insets(5,0,5,5);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 1;
        c.gridy= 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        mainPanelLayout.setConstraints(filterCombo, c);
        panel.add(filterCombo);
     
        // The table shows the sorter, which wraps the model; header clicks reorder only the
        // sorter's view of the rows.
        model= new ElecCnxTableModel();
        tableSorter= new ElecTableSorter(model); 
        table=new ElecCnxTable(tableSorter);
        tableSorter.addMouseListenerToHeaderInTable(table);

        CATJScrollPane sp=new CATJScrollPane(table);

        c.insets = new Insets(5,5,5,5);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy= 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 2;
        mainPanelLayout.setConstraints(sp, c);

        panel.add(sp);


        mainPanel.add(panel,BorderLayout.CENTER);

        // Bottom strip: Remove sits left-aligned in the centre area, while OK and Cancel are
        // right-aligned beneath it.
        panel =new CATJPanel();
        
        CATJPanel panel2 = new CATJPanel();
        CATJPanel panel3 = new CATJPanel();
        
        panel.setLayout(new BorderLayout());
        panel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        panel3.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        okButton= new CATJButton(BaseLanguage.getWidgetsString("Button_OK"));
        okButton.addActionListener(this);
        cancelButton= new CATJButton(BaseLanguage.getWidgetsString("Button_Cancel"));
        cancelButton.addActionListener(this);
        removeButton=new CATJButton(BaseElecLanguage.getWidgetsString("LinkAnalysis_Button_Remove"));
        removeButton.addActionListener(this);

        panel2.add(removeButton);
        
        panel3.add(okButton);
        panel3.add(cancelButton);

        panel.add(panel2, BorderLayout.CENTER);
        panel.add(panel3, BorderLayout.SOUTH);

        mainPanel.add(panel,BorderLayout.SOUTH);

        // empty the list
        listOfConnectionsToKill= new Vector();
	}

    /**
     * Interface to implement for the activation mechanism
     */
    public Component getGUI()
	{
        // Returns the panel built once in the constructor; nothing is rebuilt here.
        return mainPanel;
    }

    /**
     * Rebuilds the table from scratch for currentObject and the selected filter, then empties the
     * pending removals, so Cancel and filter changes both discard anything queued with Remove.
     * When no starting object is found, the table is left empty and the title keeps its previous
     * text.
     */
    public void drawGUIForCurrentObject()
    {
        // Get Filter of display
        ElecObject er= null;
        // The starting value 0 equals FILTER_ALL; it stays in effect when currentObject is null
        // and the Object filter is not selected, but then er is null and nothing is listed.
        int filter=0;;

        // The combo is built with three items, so a selected item is expected to be present here.
        String selectedFilterString= filterCombo.getSelectedItem().toString();
        if (LINKANALYSIS_FILTER_OBJECT.equals(selectedFilterString))
            {
                // The Object filter uses currentObject only when it is connectable or a group
                // signal; for any other type, or for null, er stays null and the table stays
                // empty.
                filter= FILTER_OBJECT;
                if ((currentObject instanceof ElecConnectableObject)
                    || (currentObject instanceof ElecGroupSignal))
                    er=currentObject;                
            } 
        else if (currentObject!=null)
            {
                // Both remaining filters need the path array; All starts from path[0], while
                // Inter-system searches it for a system.
                ElecObject[] path= currentObject.getPathToRootObject();
                if (LINKANALYSIS_FILTER_INTERSYSTEM.equals(selectedFilterString))
                    {
                        filter= FILTER_INTERSYSTEM;
                        // get the first ElecSystem on path selected
                        ElecSystem currentSystem=null;
                        // The loop condition stops at the lowest-index ElecSystem in the path,
                        // because currentSystem stops being null.
                        for(int i=0;((currentSystem==null) && (i<path.length));i++)
                            {
                                if (path[i] instanceof ElecSystem)
                                    currentSystem=(ElecSystem)path[i];   
                            }
                        // With no system on the path, only an ElecProduct is used as its own
                        // starting point; any other object leaves the table empty.
                        if (currentSystem!=null)
                            er=currentSystem;
                        else
                            {
                                // object is a Design object, directly under the root 
                                if (currentObject instanceof ElecProduct)
                                    er=currentObject;
                                else 
                                    er=null;
                            }
                    }
                else  if (LINKANALYSIS_FILTER_ALL.equals(selectedFilterString))
                    {
                        filter= FILTER_ALL;
                        er=path[0];
                    }
            }

        // clear table, and set title
        while(model.getRowCount()>0) model.removeRow(0);
        
        if (er!=null)
            {
                // The title is updated only when a starting object exists, for example "title:
                // NAME" using er.getName().
                LinkAnalisysViewTitleLabel.setText(LINKANALYSIS_VIEW_TITLE+": "+er.getName());
                addConnectionToList(er,filter);
            }
        
        if (table!=null)
            {
                table.clearSelection();
                table.repaint();
                table.revalidate();
            }
        // clear listOfConnectionsToKill (to avoid risk of
        // destruction of an invalid object)
        listOfConnectionsToKill.removeAllElements();
    }

    /**
     * Collects connections depth-first: first the element's own connections if it is connectable,
     * then those of its sub-objects in reverse order, then the extremities pointed to by a signal.
     * For each connection it finds the lowest-index ElecSystem on the device path and on the
     * signal-extremity path, and compares the two by reference.
     */
    private void addConnectionToList(ElecObject element, int filter)
	{
        // Null children or pointed extremities end the recursion here.
        if (element==null) return;

        if (element instanceof ElecConnectableObject)
            {
                ElecConnection cnx[]=((ElecConnectableObject)element).getConnections();
                for (int i=0;i<cnx.length;i++)
                    {// check if part have parent system, and if is the same
                        ElecObject deviceParent=null, signalParent=null;
                        ElecObject[] deviceParentPath=cnx[i].getDevice().getPathToRootObject();
                        for(int k=0;((deviceParent==null) && (k<deviceParentPath.length));k++)
                            {
                                if (deviceParentPath[k] instanceof ElecSystem)
                                    deviceParent=(ElecSystem)deviceParentPath[k];   
                            }
                        ElecObject[] signalParentPath=cnx[i].getSignalExtremity().getPathToRootObject();
                        for(int k=0;((signalParent==null) && (k<signalParentPath.length));k++)
                            {
                                if (signalParentPath[k] instanceof ElecSystem)
                                    signalParent=(ElecSystem)signalParentPath[k];   
                            }
                        // All adds a connection when the device and signal paths have different
                        // first elements, or whenever the element being walked is an extremity.
                        if (filter==FILTER_ALL)
                            {// display connections between different roots,
                             // and all connections of an extremity
                                if (deviceParentPath[0] != signalParentPath[0])
                                    model.addRow(cnx[i]);
                                else if (element instanceof ElecExtremity) 
                                    model.addRow(cnx[i]); //displays connection for one extreme
                            }
                        else if (filter==FILTER_OBJECT)
                            {// display all connection of objet (either product system leaf)
                                // Object adds every connection of every connectable object in the
                                // subtree, with no system test.
                                model.addRow(cnx[i]);
                            }
                        else if (filter==FILTER_INTERSYSTEM)
                            {// display only inter system connection, and connection for which
                             // selected object is an extrem
                                if ((deviceParent!=signalParent) &&(element instanceof ElecExtremity)) 
                                    model.addRow(cnx[i]);
                            }
                    } // end cnx iteration
            }

        // add all composants connection
        ElecObject[] children=element.getSubElecObjects();
        // Children are visited from last to first, which sets the order in which rows are
        // appended.
        for(int j=children.length-1;j>=0;j--)
            addConnectionToList(children[j],filter);

        // add all child connection list (capillary of group signal)
        if (element instanceof ElecSignal)
            {
                // Only this pointed-extremity branch consults isConnectionAlreadyInRow before
                // recursing; connections reached through sub-objects are appended without that
                // check.
                ElecExtremity[] cnx= ((ElecSignal)element).getPointedExtremity();
                for(int i=cnx.length-1;i>=0;i--)
                    if (!isConnectionAlreadyInRow(cnx[i]))
                        addConnectionToList(cnx[i],filter);
            }
	}


    /**
     * Scans the rows from last to first and stops at the first row whose extremity is the same
     * reference; an empty table gives false.
     */
    private boolean isConnectionAlreadyInRow(ElecExtremity extrem)
	{
        int i=model.getRowCount()-1;
        boolean result=false;
        for(;(i>=0)&&(!result);i--)
            {
                result= (extrem==model.getExtremityAtRow(i));
            }
        return result;
	}


    /**
     * Interface to implement for the activation mechanism
     */
    public void validateData()
	{ // we remove all the connections from the system
        // Copies the queue into an array and passes each connection to the
        // ElectricalSystemDesignModel singleton; an empty queue does nothing.
        int nbElems=listOfConnectionsToKill.size();
        if (nbElems>0)
            {
                ElecConnection[] cnxs=new ElecConnection[nbElems];
                listOfConnectionsToKill.copyInto(cnxs);
                    
                // Get PartSignalFrom vector
                ElecObject[] signalEx= new ElecObject[nbElems];
                for(int i=nbElems-1;i>=0;i--)
                    {
                    signalEx[i]=cnxs[i].getSignalExtremity();
                    // Each queued signal extremity is deleted against the device of its own connection.
                    ElectricalSystemDesignModel.getInstance(null,null,null).deleteElectricalConnection(cnxs[i].getDevice(),new ElecObject[]{signalEx[i]});
                    }
                // The queue is cleared after all deletions, so pressing OK a second time sends
                // nothing.
                listOfConnectionsToKill.removeAllElements();
            }
	}

    /**
     * notify that an attribute of the object have been modified
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // we don't do nothing
    }

    /**
     * Interface to implement to listen widgets
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Dispatch is by source identity; each of the four widgets registered in the constructor
        // has its own branch.
        if (evt.getSource()== okButton)
            { // we remove all the connections from the system
                validateData();
            }
        else if (evt.getSource()== cancelButton)
            { // reload the table
                drawGUIForCurrentObject();
            }
        else if (evt.getSource()== removeButton)
            { // mark the selected links for removal
                RemoveLinks();
            }
        else if (evt.getSource()== filterCombo)
            { // refresh table
                drawGUIForCurrentObject();
            }
    }

    /**
     * Interface to implement for the Command mechanism
     */
	public void commandSelected(CommandEvent evt)
	{
    }

    /**
     * Interface to implement for the Command mechanism
     */
    public void commandUnselected(CommandEvent evt)
	{
    }
    
		
    /**
     * Interface for the explore manager
     */
	public void elecObjectStateChanged(ElecObjectEvent evt)
	{	
        // Only the two highlight event kinds change currentObject; any other event keeps it but
        // still redraws below.
        if ((evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER) || (evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL))
            {
              	if (evt.getItem() instanceof ElecObject)
                    currentObject=(ElecObject)evt.getItem();
                else
                    currentObject=null;
            }
        // The redraw happens only when isActivated() reports true, and it also empties the pending
        // removals.
        if (isActivated())
            {
                drawGUIForCurrentObject();
            }
    }
    
    /**
     * Maps the selected view rows through the sorter's indexes to model rows and sorts them
     * ascending. It then walks them from highest to lowest, so each removeRow leaves the indexes
     * still to process unchanged. Example: with model rows 2 and 5 selected, 5 is removed first
     * and row 2 stays at index 2; removing 2 first would move the old row 5 to index 4.
     */
    private void RemoveLinks()
    {
        int selectedCnx[]=table.getSelectedRows();
        CATESDTrace.println("ElecAnalyseLinkView->actionPerformed on removeButton");
        CATESDTrace.println("     nb of selected rows="+selectedCnx.length);

        ElecConnection cnx;
        int tableIndextoModelIndex[]=tableSorter.getIndexes();
        int modelIdx[]=new int[selectedCnx.length];
        for(int i=0;i<selectedCnx.length;i++)
            modelIdx[i]=tableIndextoModelIndex[selectedCnx[i]];
        Arrays.sort(modelIdx);
        for(int i=modelIdx.length-1;i>=0;i--)
            {                        
                // A row whose connection is null is still removed from the table but is not
                // queued, so validateData never sees it.
                cnx=model.getConnectionAtRow(modelIdx[i]);
                if (cnx!=null)
                    {
                        CATESDTrace.println("     index["+i+"]="+modelIdx[i]+" cnx removed");
                        listOfConnectionsToKill.addElement(cnx);
                        }
                else
                    CATESDTrace.println("     index["+i+"]="+modelIdx[i]+" cnx==null");
                model.removeRow(modelIdx[i]);
            }
        // The selection is cleared because the removed rows invalidate the selected view indexes.
        table.clearSelection();
        table.repaint();                
    }
}
