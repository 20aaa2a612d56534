package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.CATElecDictionaryModel;
import com.lanvebex.elec.base.catlet.model.ElecDicUnit;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.catlet.model.UnitsTableModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.model.CATCsvExchangeModel;
import com.lanvebex.elec.system.catlet.view.view2d.Efd2Dview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The <code>CATEsdOptionsCmd</code> class is the interactive command which allows to 
 * select the global unit System. <br>
 * @see com.lanvebex.catweb.base.catlet.command.Command
 */
//-------------------------------------------------------------------------------------------------------
public final class CATEsdOptionsCmd extends Command implements ItemListener, ActionListener
{
    //-------------------------------------------------------------------------------------------------------
    // La liste de constantes
    //-------------------------------------------------------------------------------------------------------

    /**
     * The title of the command
     */
    private final String CMD_TITLE = BaseElecLanguage.getWidgetsString("EsdOptions_Command_Title");

    /**
     * The label of the units tab page
     */
    private final String UNITS_TAB_TITLE = BaseElecLanguage.getWidgetsString("OptionsTab_Units");

    /**
     * The label of the 2D tab page
     */
    private final String VIEW2D_TAB_TITLE = BaseElecLanguage.getWidgetsString("OptionsTab_Preview2d");

    /**
     * The label of the "miscellaneous" tab page
     */
    private final String MISC_TAB_TITLE = BaseElecLanguage.getWidgetsString("OptionsTab_Miscellaneous");

    /**
     * The label of the "General" tab page
     */
    private final String GENERAL_TAB_TITLE = BaseElecLanguage.getWidgetsString("OptionsTab_General");

    /**
     * The title of the combos where are displayed all available units
     */
    private final String UNITS_COMBO_TITLE = BaseElecLanguage.getWidgetsString("Combo_EvailableUnits_Title");

    /**
     * The label of the auto redraw option in the properties panel
     */
    private final String VIEW2D_AUTOREDRAW_TITLE = BaseElecLanguage.getWidgetsString("Elec2D_AutoRedraw_CheckBox_Title");

    /**
     * The label of the graphics orientation
     */
    private final String VIEW2D_ORIENTATION_TITLE = BaseElecLanguage.getWidgetsString("Elec2D_Orientation_Combo_Title");

    /**
     * Vertical orientation
     */
    private final String VIEW2D_VERTICAL_TITLE = BaseElecLanguage.getWidgetsString("Elec2D_OrientationVertical_Option_Title");

    /**
     * Horizontal orientation
     */
    private final String VIEW2D_HORIZONTAL_TITLE = BaseElecLanguage.getWidgetsString("Elec2D_OrientationHorizontal_Option_Title");

    /**
     * Title of the checkbox which enable the display of the connection permanent labels
     */
    private final String VIEW2D_LABELS_TITLE = BaseElecLanguage.getWidgetsString("Elec2D_PermanentCnxLabel_CheckBox_Title");
    
    /**
     * The title of the combo to select the CSV separator
     */
    private final String CSV_SEPARATOR_TITLE = BaseElecLanguage.getWidgetsString("CSV_columSeparator_Option_Title");
        
    /**
     * Title of the checkbox which enable auto-close of instantiate from catalog viewer
     */
    private final String CLOSE_AT_OK_TITLE = BaseElecLanguage.getWidgetsString("AutoCloseCatalogBrowser_Option_Title");

    /**
     *  the OK label
     */
    private final String okLabel = BaseLanguage.getWidgetsString("Button_OK");

    /**
     * the Cancel Label
     */
    private final String cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");

    //-------------------------------------------------------------------------------------------------------
    // La liste des membres du Command.
    //-------------------------------------------------------------------------------------------------------
    /**
      * The dictionary model object
      */
    private CATElecDictionaryModel dictionaryModel = null;

    /**
     * The main model of the application.
     */
    private ElectricalSystemDesignModel mainModel = null;

    /**
     * The view where graphics are displayed
     */
    private Efd2Dview preview2dView = null;

    /**
     * The available global units for this magnitud
     */
    private ElecDicUnit[] listOfGlobalUnits;

    /**
     * The current magnitud
     */
    String currentMagnitud;

    /**
     * Internal flag which indicate if units has been modified by dialog or not.
     */
    private boolean unitsModified = false;

    /**
     * The dialog in which the command view is drawn
     */
    private CommandDialog dialogFrame = null;

    /**
     * Combo of the global units list
     */
    private CATJComboBox globalUnitsList;

     /**
     * Table of units by magnitud
     */
    CATJTable tableOfUnits;

    /**
     * Combo which selects the graphics orientation
     */
    private CATJComboBox preview2dOrientationCombo;

    /**
     * Checkbox which enables graphics refresh every time an electrical object is modified
     */
    private CATJCheckBox preview2dRedrawCheck;
    
    /**
     * Checkbox which enables the display of the connection permanent labels
     */
    private CATJCheckBox preview2dPermanentLabelsCheck;
    
    /**
     * The combo which allows to choose the CSV columns separator in files
     */
    private CATJComboBox csvSeparatorCombo;
    
    /**
     * Checkbox which enables automatic cloasing of catalog browser when validation is done.
     */
    private CATJCheckBox catalogBrowserAutoCloseCheck;

    /**
     * The Cancel button
     */
    private CATJButton cancel;
    /**
     * The OK button
     */
    private CATJButton ok;

    /**
     * The adapter which allows to manage mouse clics on the table of units
     */
    private MouseAdapter tableMouseAdapter;
    
    //-------------------------------------------------------------------------------------------------------
    // Constructions et destructions.
    //-------------------------------------------------------------------------------------------------------

    /**
     *  Initialize the command.
     *  @see com.lanvebex.catweb.base.catlet.command.Command#initialize
     */
    public void initialize()
    {
    }

    /**
     *  Start the command.
     *  This method builds the flat option dialog box.
     *  @see com.lanvebex.catweb.base.catlet.command.Command#start()
     */
    public void start()
    {
        // Frame ancestor
        CATESDTrace.println("CATEsdOptionsCmd -> start begin");
        // frameClass is resolved once and cached in the static field. getAncestorOfClass then
        // walks up from the master CATlet component to its enclosing Frame, which becomes the
        // dialog owner. parentFrame is null when the CATlet is not inside a Frame.
        Frame parentFrame = (Frame)
                SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass : (frameClass =
                classForName("java.awt.Frame")), (JCATlet)getMasterCATlet());

        // Options dialog frame
        dialogFrame = new CommandDialog(parentFrame, CMD_TITLE);
        dialogFrame.getContentPane().setLayout(new BorderLayout());
        // Closing the dialog window stops this command, just as the OK and Cancel buttons do.
        dialogFrame.stopCommandOnClose(this);

        // Panel principal
        CATJTabbedPane mainTabbedPane = new CATJTabbedPane(JTabbedPane.TOP);
        // The tabbed pane fills the centre of mainPanel, so it takes all the space the button
        // panel at SOUTH leaves.
        CATJPanel mainPanel = new CATJPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(BorderLayout.CENTER, mainTabbedPane);
        dialogFrame.getContentPane().add(BorderLayout.CENTER, mainPanel);

        //Groupe des options 2D
        CATJPanel view2dOptionsPanel = new CATJPanel();
        view2dOptionsPanel.setBorder(new TitledBorder(VIEW2D_TAB_TITLE));

        GridBagLayout gbLayout = null;
        GridBagConstraints gbConstraints = null;
        gbLayout = new GridBagLayout();
        view2dOptionsPanel.setLayout(gbLayout);
        gbConstraints = new GridBagConstraints();
        gbConstraints.fill = GridBagConstraints.BOTH;

        CATJLabel view2dOrientationLabel = new CATJLabel(VIEW2D_ORIENTATION_TITLE);
        gbConstraints.anchor = GridBagConstraints.NORTHEAST;
        // These insets stay on gbConstraints and apply to every later component of this panel.
        gbConstraints.insets = new Insets(2, 5, 3, 5);
        gbConstraints.weightx = 0;
        gbConstraints.weighty = 0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 0;
        gbConstraints.gridwidth = 1;
        gbLayout.setConstraints(view2dOrientationLabel, gbConstraints);
        view2dOptionsPanel.add(view2dOrientationLabel);

        preview2dOrientationCombo = new CATJComboBox();
        preview2dOrientationCombo.addItem(VIEW2D_VERTICAL_TITLE);
        preview2dOrientationCombo.addItem(VIEW2D_HORIZONTAL_TITLE);
        // Keeping the combo non-editable means the selected item is always one of the two titles.
        // actionPerformed relies on this when it maps the text back to 0 or 1.
        preview2dOrientationCombo.setEditable(false);
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 0;
        gbConstraints.gridx = 1;
        gbConstraints.gridy = 0;
        gbConstraints.gridwidth = 1;
        gbLayout.setConstraints(preview2dOrientationCombo, gbConstraints);
        view2dOptionsPanel.add(preview2dOrientationCombo);

        preview2dRedrawCheck = new CATJCheckBox(VIEW2D_AUTOREDRAW_TITLE);
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 0.0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 1;
        gbConstraints.gridwidth = 2;
        gbLayout.setConstraints(preview2dRedrawCheck, gbConstraints);
        view2dOptionsPanel.add(preview2dRedrawCheck);

        preview2dPermanentLabelsCheck = new CATJCheckBox(VIEW2D_LABELS_TITLE);
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 0.0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 2;
        gbConstraints.gridwidth = 2;
        gbLayout.setConstraints(preview2dPermanentLabelsCheck, gbConstraints);
        view2dOptionsPanel.add(preview2dPermanentLabelsCheck);

        if ( preview2dView != null )
        {
            Object value = null;
            // Property values are checked with instanceof, so a null or other-typed value leaves
            // the widget at its default. For the combo that default is the first item, vertical.
            value = preview2dView.getPropertyValue("Orientation");
            if ( value instanceof Integer )
            {
                // Only 0 and 1 change the combo. Any other integer keeps the default vertical
                // choice.
                int intValue = ((Integer) value).intValue();
                // 0 = horizontal, 1 = vertical
                if ( intValue == 0 )
                {
                    preview2dOrientationCombo.setSelectedItem(VIEW2D_HORIZONTAL_TITLE);
                }
                else if ( intValue == 1 )
                {
                    preview2dOrientationCombo.setSelectedItem(VIEW2D_VERTICAL_TITLE);
                }
            }
            value = null;
            // When the value is absent, the checkbox stays unselected.
            value = preview2dView.getPropertyValue("Autoredraw");
            if ( value instanceof Boolean )
            {
                boolean booleanValue = ((Boolean) value).booleanValue();
                preview2dRedrawCheck.setSelected(booleanValue);
            }
            
            value = null;
            value = preview2dView.getPropertyValue("Autolabels");
            if ( value instanceof Boolean )
            {
                preview2dPermanentLabelsCheck.setSelected(((Boolean) value).booleanValue());
            }
        }
        
        //Panneau "miscellaneous" 
        CATJPanel miscellaneousPanel = new CATJPanel();
        miscellaneousPanel.setBorder(new TitledBorder(MISC_TAB_TITLE));
        // Each group panel gets a fresh layout and fresh constraints, so settings from the 2D
        // group do not carry over.
        gbLayout = new GridBagLayout();
        miscellaneousPanel.setLayout(gbLayout);
        gbConstraints = new GridBagConstraints();
        gbConstraints.fill = GridBagConstraints.BOTH;

        CATJLabel csvSeparatorLabel = new CATJLabel(CSV_SEPARATOR_TITLE);
        gbConstraints.anchor = GridBagConstraints.NORTHEAST;
        gbConstraints.insets = new Insets(2, 5, 3, 5);
        gbConstraints.weightx = 0;
        gbConstraints.weighty = 0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 0;
        gbConstraints.gridwidth = 1;
        gbLayout.setConstraints(csvSeparatorLabel, gbConstraints);
        miscellaneousPanel.add(csvSeparatorLabel);

        csvSeparatorCombo = new CATJComboBox();
        // The padding around the separator characters only affects display. actionPerformed trims
        // it off before using the value.
        csvSeparatorCombo.addItem("  ,  ");
        csvSeparatorCombo.addItem("  ;  ");
        csvSeparatorCombo.setEditable(false);
        gbConstraints.gridx = 1;
        gbConstraints.gridy = 0;
        gbConstraints.gridwidth = 1;
        gbLayout.setConstraints(csvSeparatorCombo, gbConstraints);
        miscellaneousPanel.add(csvSeparatorCombo);

        catalogBrowserAutoCloseCheck = new CATJCheckBox(CLOSE_AT_OK_TITLE);
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 0.0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 1;
        gbConstraints.gridwidth = 2;
        gbLayout.setConstraints(catalogBrowserAutoCloseCheck, gbConstraints);
        miscellaneousPanel.add(catalogBrowserAutoCloseCheck);

        CATJPanel fillingPanel = new CATJPanel();
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 0.0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 1;
        gbConstraints.gridwidth = 2;
        gbLayout.setConstraints(fillingPanel, gbConstraints);
        miscellaneousPanel.add(fillingPanel);
        
        // Any current separator other than ',' is shown as ';'.
        if ( CATCsvExchangeModel.getColumnSeparator() == ',' )
        {
            csvSeparatorCombo.setSelectedItem("  ,  ");
        }
        else
        {
            csvSeparatorCombo.setSelectedItem("  ;  ");
        }
        
        // Only an explicit "false", in any case, unchecks the box. A missing key or any other
        // value leaves auto-close on.
        String autoclose = ElecConfigurationProperties.getString("ElecAppli.properties","cmd.instanciateFromCatalog.closeAfterOk");
        if ( autoclose != null && autoclose.equalsIgnoreCase("false") )
        {
            catalogBrowserAutoCloseCheck.setSelected(false);
        }
        else
        {
            catalogBrowserAutoCloseCheck.setSelected(true);
        }
       
     // Panneau "Options 2D" + "Miscellaneous" 
        CATJPanel generalPanel = new CATJPanel();
        gbLayout = new GridBagLayout();
        generalPanel.setLayout(gbLayout);
        gbConstraints = new GridBagConstraints();
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 0;
        gbConstraints.gridwidth = 1;
        gbLayout.setConstraints(view2dOptionsPanel, gbConstraints);
        generalPanel.add(view2dOptionsPanel);

        gbConstraints.weightx = 1;
        gbConstraints.weighty = 0;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 1;
        gbConstraints.gridwidth = 1;
        gbLayout.setConstraints(miscellaneousPanel, gbConstraints);
        generalPanel.add(miscellaneousPanel);
        
        // This filler is the only cell with weighty 1. It takes the spare vertical space and keeps
        // both option groups at the top of the tab.
        CATJPanel fillingGeneralPanel = new CATJPanel();
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 1;
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 2;
        gbConstraints.gridwidth = 1;
        gbLayout.setConstraints(fillingGeneralPanel, gbConstraints);
        generalPanel.add(fillingGeneralPanel);
        
        // Ajout de l'onglet "General" dans le TabbedPane
        mainTabbedPane.addTab(GENERAL_TAB_TITLE, generalPanel);

        //Panneau "Units" 
        CATJPanel unitsPanel = new CATJPanel();
        gbLayout = new GridBagLayout();
        unitsPanel.setLayout(gbLayout);
        gbConstraints = new GridBagConstraints();
        gbConstraints.fill = GridBagConstraints.BOTH;
        
        // Table with association magnitud / global unit
        tableOfUnits = new CATJTable(new UnitsTableModel());
        // The model is a fresh UnitsTableModel. User choices are held there and reach the
        // dictionary only when OK is pressed.
        tableOfUnits.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tableOfUnits.setRowSelectionAllowed(true);
        CATJScrollPane tableScrolledPane = new CATJScrollPane(tableOfUnits);
        tableScrolledPane.setPreferredSize(new Dimension(300,175));

        gbConstraints.insets = new Insets(0, 5, 0, 5);
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 1;
        // REMAINDER puts the table and the units combo each on its own row.
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbLayout.setConstraints(tableScrolledPane, gbConstraints);
        unitsPanel.add(tableScrolledPane);

        //Panneau "Global Units List" 
        CATJPanel unitsListPanel = new CATJPanel();
        unitsListPanel.setBorder(new TitledBorder(UNITS_COMBO_TITLE));

        // Global unit combo box
        globalUnitsList = new CATJComboBox();
        globalUnitsList.setEditable(false);
        // The units combo stays disabled until a table row is clicked. setUnitsList enables it.
        globalUnitsList.setEnabled(false);
        unitsListPanel.add(globalUnitsList);

        // Add global units list into main panel
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 0;
        gbLayout.setConstraints(unitsListPanel, gbConstraints);
        unitsPanel.add(unitsListPanel);

        // Adapter global to tableOfUnits component
        tableMouseAdapter = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // The combo is refilled only when the clicked row gives a different magnitud from
                // the one last shown. Clicking the same row again leaves the user's selection in
                // place.
                String magnitud = ((UnitsTableModel)tableOfUnits.getModel()).getMagnitudAt(tableOfUnits.getSelectedRow());
                if (magnitud != currentMagnitud)
                {
                    currentMagnitud = magnitud;
                    setUnitsList(currentMagnitud);
                }
            }
        };        
        tableOfUnits.addMouseListener(tableMouseAdapter);
        
        // Ajout de l'onglet "Units" dans le TabbedPane
        mainTabbedPane.addTab(UNITS_TAB_TITLE, unitsPanel);

        // Pas de changements
        unitsModified = false;

        // Panneau boutonique, ajoute au sud du panneau principal
        Image backImg = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
        // Block until the background image is loaded so the bitmap panel gets its real size when
        // it scales.
        ImageLoader.waitForImage(backImg);
        CATJBitmapPanel buttonPanel = new CATJBitmapPanel(backImg);
        buttonPanel.setScale(true);
        buttonPanel.setBorder(new EtchedBorder());

        // Boutons
        ok = new CATJButton(okLabel);
        cancel = new CATJButton(cancelLabel);

        // Ajout des boutons dans le panneau boutonique
        buttonPanel.add(ok);
        buttonPanel.add(cancel);

        // Ajout du panneau boutonique en bas du dialog
        dialogFrame.getContentPane().add(BorderLayout.SOUTH, buttonPanel);

        // Ecoute des composants
        globalUnitsList.addItemListener(this);
        ok.addActionListener(this);
        cancel.addActionListener(this);

        // Mise en place du dialog
        dialogFrame.setSize(new Dimension(300, 300));
        // The dialog is centred on the screen. For example, a 1920x1080 screen and the 300x300
        // dialog give a location of (810, 390).
        int fw = dialogFrame.getSize().width;
        int fh = dialogFrame.getSize().height;
        int sw = Toolkit.getDefaultToolkit().getScreenSize().width;
        int sh = Toolkit.getDefaultToolkit().getScreenSize().height;
        int xpos = (sw - fw) / 2;
        int ypos = (sh - fh) / 2;
        dialogFrame.setLocation(xpos, ypos);
        dialogFrame.show();
        CATESDTrace.println("CATEsdOptionsCmd -> start done");
    }

    /**
     *  Stop the command.
     *  @see com.lanvebex.catweb.base.catlet.command.Command#stop
     */
    public void stop()
    {
    }

    /**
     *  Suspend the command.
     * @see com.lanvebex.catweb.base.catlet.command.Command#suspend
     */
    public void suspend()
    {
    }

    /**
     *  Resume the command.
     *  @see com.lanvebex.catweb.base.catlet.command.Command#resume
     */
    public void resume()
    {
    }

    /**
     *  Cleanup the command.
     *  @see com.lanvebex.catweb.base.catlet.command.Command#cleanup
     */
    public void cleanup()
    {
        // Ecoute des composants
        globalUnitsList.removeItemListener(this);
        // This expects start to have run, because these fields are assigned there.
        ok.removeActionListener(this);
        cancel.removeActionListener(this);
    }

    //-------------------------------------------------------------------------------------------------------
    // Les methodes.
    //-------------------------------------------------------------------------------------------------------
    /**
     * This method sets the Electrical System Design CATlet which contains this
     * command. This CATlet contains the "real" model and managed the creation
     * the Graphical views.
     * @param masterCatlet the master CATlet
     */
    public void setMasterCATlet(ICATlet masterCatlet)
    {
        // Models and views are looked up here, not in start, so they are known before start reads
        // preview2dView.
        super.setMasterCATlet(masterCatlet);
        // Gets the model
        Model[] models = ((ElectricalSystemDesignCATlet)masterCatlet).getModels();
        for (int i = 0 ; i < models.length ; ++i)
        {
            if (models[i] instanceof ElectricalSystemDesignModel)
            {
                // If several models match, the last one wins. mainModel stays null when none
                // matches.
                mainModel = (ElectricalSystemDesignModel) models[i];
            }
        }
        dictionaryModel = CATElecDictionaryModel.getInstance();

        // Gets the graphics
        ViewInterface[] views = ((ElectricalSystemDesignCATlet)masterCatlet).getViews();
        // The loop stops at the first Efd2Dview. That view alone supplies the initial option
        // values shown in the dialog.
        for (int i = 0 ; i < views.length && preview2dView == null; ++i)
        {
            if (views[i] instanceof Efd2Dview)
            {
                preview2dView = (Efd2Dview)views[i];
            }
        }
    }
    
    /**
     * Sets the units list for current magnitud
     * @param magnitud the magnitud
     */
    public void setUnitsList (String magnitud)
    {
        // Free item listener to avoid a loop
        globalUnitsList.removeItemListener(this);
        // Gets the list of units for this magnitud
        listOfGlobalUnits = ElecDictionary.getListOfGlobalUnits(magnitud);
        // When no unit matches the table's current unit, the first entry is selected.
        int currentSelectedItem = 0;
        // Clean the combo
        if (globalUnitsList.getItemCount() != 0)
        {
            // removeAllItems, addItem and setSelectedIndex all fire item events. Without the
            // listener removal above, they would call itemStateChanged, overwrite the table's unit
            // and mark the units as modified.
            globalUnitsList.removeAllItems();
        }
        // Re-fill the combo with the new list of values
        for (int i=0 ; i<listOfGlobalUnits.length ; ++i)
        {
            // Units are compared by identity, so the table must hold the same ElecDicUnit
            // instances the dictionary returns.
            if ( listOfGlobalUnits[i] == ((UnitsTableModel)tableOfUnits.getModel()).getNewCurrentUnit(magnitud) )
            {
                // Save the selected item
                currentSelectedItem = i;
            }
            // Fill the combo with units for this magnitud
            if (listOfGlobalUnits[i].getSymbol() != null)
            {
                // For example, a unit named "Volt" with symbol "V" is listed as "Volt(V)". Units
                // without a symbol show the name only.
                globalUnitsList.addItem(listOfGlobalUnits[i].getName()+"("+ listOfGlobalUnits[i].getSymbol()+")");
            }
            else
            {
                globalUnitsList.addItem(listOfGlobalUnits[i].getName());
            }
        }
        // Set the selected item in the combo
        globalUnitsList.setSelectedIndex(currentSelectedItem);
        // Enable the combo
        globalUnitsList.setEnabled(true);
        // Now the combo can responds to component selection
        globalUnitsList.addItemListener(this);
    }

    //-------------------------------------------------------------------------------------------------------
    // Callback methods.
    //-------------------------------------------------------------------------------------------------------
    /**
     * this method trap global unit modification inside the table.
     */
    public void itemStateChanged(ItemEvent e)
    {
        CATESDTrace.println("CATEsdOptionsCmd.itemStateChanged");
        // A selection change fires both DESELECTED and SELECTED. Only SELECTED is handled, so each
        // change is recorded once.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            // Gets the new global unit object
            int index = globalUnitsList.getSelectedIndex();
            // The combo index maps straight into this array. This relies on setUnitsList having
            // filled the combo in the same order, one item per unit.
            ElecDicUnit[] listOfGlobalUnits = ElecDictionary.getListOfGlobalUnits(currentMagnitud);
            // Set the new global unit  in the table
            ((UnitsTableModel)tableOfUnits.getModel()).setNewCurrentUnit(currentMagnitud,listOfGlobalUnits[index]);
            // Any selection made by the user marks the units as modified, even if it picks the
            // unit that was already current.
            unitsModified = true;
        }
    }

    /**
     * this method trap OK and Cancel actions.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == ok) // Ok button selected
        {
            CATESDTrace.println("CATEsdOptionsCmd.ActionPerformed --> OK");
            // The dictionary is updated only when a unit was picked in the combo. Then every
            // magnitude is written again, changed or not.
            if (unitsModified)
            {
                // Gets all magnitude defined into the dictionary
                String[] magnitudes = ElecDictionary.getListOfMagnituds();
                for (int i=0; i<magnitudes.length; i++)
                {
                    // Set the associated global unit defined by user in new global unit table
                    ElecDicUnit newCurrentUnit = ((UnitsTableModel)tableOfUnits.getModel()).getNewCurrentUnit(magnitudes[i]);
                    // This trace dereferences newCurrentUnit, so the table model must return a
                    // unit for every dictionary magnitude.
                    CATESDTrace.println("Magnitud = "+magnitudes[i]+", Name = "+newCurrentUnit.getName()+", Symbol = "+newCurrentUnit.getSymbol());
                    // Set current global unit in dictionary
                    dictionaryModel.setCurrentGlobalUnit(magnitudes[i],newCurrentUnit);

                    // Search all elements with this (magnitud)
                    String classTypes[] = ElecDictionary.getListOfAssociatedClassTypes(magnitudes[i]);
                    // For each class type found
                    for (int j=0;j<classTypes.length;j++)
                    {
                        // Update all associed feature of each elements in list
                        try
                        {
                            // A failure on one class type is traced and skipped, so the remaining
                            // class types and magnitudes are still updated.
                            mainModel.updateElectricalObjects(classTypes[j]);
                        }
                        catch (Exception ex)
                        {
                            CATESDTrace.printStackTrace(ex);
                        }
                    }
                }

            }
            // Sets on the 2D graphical views the refresh, orientation and labels properties
            if ( preview2dView != null )
            {
                // The options go to every Efd2Dview the CATlet currently has, not only the one
                // read in setMasterCATlet.
                ViewInterface[] views = ((ElectricalSystemDesignCATlet)getMasterCATlet()).getViews();
                for (int i = 0; i < views.length; ++i)
                {
                    if (views[i] instanceof Efd2Dview )
                    {
                        Efd2Dview view2D = (Efd2Dview) views[i];
                        // Refresh
                        Object oldProp = null;
                        Object newProp = null;
                        // Old and new values are the same on purpose. The event only carries the
                        // chosen value. propertyChange is called directly, not through
                        // PropertyChangeSupport.firePropertyChange, which would drop an event
                        // whose old and new values are equal.
                        oldProp = new Boolean(preview2dRedrawCheck.isSelected());
                        newProp = oldProp;
                        PropertyChangeEvent evt = new PropertyChangeEvent(this, "Autoredraw", oldProp, newProp);
                        view2D.propertyChange(evt);

                        // Orientation
                        Integer intValue = null;
                        String orientation = preview2dOrientationCombo.getSelectedItem().toString();
                        if ( VIEW2D_HORIZONTAL_TITLE.equals(orientation) )
                        {
                            // This is the inverse of the mapping used in start: horizontal is 0
                            // and vertical is 1.
                            intValue = new Integer(0);
                        }
                        else if ( VIEW2D_VERTICAL_TITLE.equals(orientation) )
                        {
                            intValue = new Integer(1);
                        }
                        evt = new PropertyChangeEvent(this, "Orientation", intValue, intValue);
                        view2D.propertyChange(evt);
                        // Labels
                        Boolean booleanValue = null;
                        booleanValue = new Boolean(preview2dPermanentLabelsCheck.isSelected());
                        evt = new PropertyChangeEvent(this, "Autolabels", booleanValue, booleanValue);
                        view2D.propertyChange(evt);
                    }
                }
            }
            // Sets CSV separator
            char sep = csvSeparatorCombo.getSelectedItem().toString().trim().charAt(0);
            CATCsvExchangeModel.setColumnSeparator(sep);
            // Save properties for auto-close of instantiate command
            ElecConfigurationProperties.writeString("cmd.instanciateFromCatalog.closeAfterOk",(new Boolean(catalogBrowserAutoCloseCheck.isSelected())).toString());
            // writeString only stages the value. saveRepository persists it.
            ElecConfigurationProperties.saveRepository(); // Save modification in properties
            // The dialog is closed before the command event is fired. Cancel follows the same
            // order.
            dialogFrame.closeDialog();
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
        else if (e.getSource() == cancel) // Cancel button selected
        {
            // Cancel pushes nothing to the dictionary, the views or the properties. Choices held
            // in the table model are simply left unused.
            unitsModified = false;
            dialogFrame.closeDialog();
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    //---------------------------------------------- INTERNAL METHODS 
    static Class classForName(String className) 
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x)
        {
            // The checked ClassNotFoundException is rethrown as an Error, so callers such as the
            // field initialiser in start need no try block.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
    
    /**
     * Cache for the Frame class, filled lazily the first time start runs.
     */
    static Class frameClass = null;
}
