/*
 * Shows, for the electrical object currently selected, a table of its sub-objects of one chosen
 * dictionary type, and commits that table's pending creations, modifications and deletions to the
 * design model. The constructor first builds the title and the OK/Cancel buttons, then a center
 * area holding one DevicesPanel per non-hidden type reached from the root types, with a combo to
 * switch between them. Object events reach elecObjectStateChanged, which stores the current item
 * and calls drawGUIForCurrentObject to rebuild the combo, the title and the shown panel.
 * Contextual menu events from the shown panel are copied with this view as source and passed on to
 * the view's own listeners.
 */
package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecFolder;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.swing.ElecListCellRenderer;
import com.lanvebex.elec.base.swing.ElecObjectIcon;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.model.CATElecCheckModel;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;
import com.lanvebex.elec.system.catlet.view.BOMView.DevicesPanel;
import com.lanvebex.elec.system.catlet.view.BOMView.DevicesTableModel;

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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

/** 
 * Class which displays the Bill Of Material. Management of creation, modification, deletion of objects about the object selected
 * in the tree view.
 *  
 */
final public class ElecSchBomView extends AbstractRightView implements ContextualMenuListener,
                                                                      ActionListener
{
    /**
     * Listeners that receive the contextual menu events re-fired by this view; it is changed and
     * copied only under the view's lock, and it is null until initializeView has run.
     */
    private Vector                  contextualMenuListeners;
    /**
     * Root component returned by getGUI; the title panel is added first, then the buttons, then
     * the center panel, so the center panel is always its last child, which
     * drawGUIForCurrentObject relies on.
     */
    protected CATJPanel              mainPanel;
    protected CATJLabel              viewTitleLbl;
    private CATJPanel               centerPanel;
    /**
     * Holds ElecDicObjectType items, not strings; it is created in initializePanelCenter and
     * refilled on every redraw with the types the current object can contain.
     */
    private CATJComboBox                typeCombo        =  null;
    /**
     * The panel now placed in the center and listened to for contextual menus; it stays null only
     * when no type produced a panel.
     */
    private DevicesPanel        devicesPanel;
    /**
     * Maps each non-hidden ElecDicObjectType reached from the root types to its own DevicesPanel;
     * the panels are built once and never removed.
     */
    private Hashtable           devicesPanels;
    /**
     * All the root names (physical/logical)
     */
    protected String[]          availableRootTypes;
    /**
     * Besides committing edits, it is shown as selected while validateData runs.
     */
    protected CATJButton        okButton;
    protected CATJButton        cancelButton;


    /**
     * Return an instance of ElecSchBomView.
     *
     */
    public ElecSchBomView() {
        // Builds no interface: mainPanel, the combo and the panels stay null, so getGUI returns
        // null for an instance made this way.
        super();
    }
    /**
     * Return an instance of ElecSchBomView.
     *
     */
    public ElecSchBomView(String[] rootTypes) {
        super();
        // The waiting cursor covers the whole build, because creating one panel per type can take
        // a while.
        CommonSupport.showWaitingCursor();
        initializeView(rootTypes);
        initializePanelCenter();
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Initialization routine: builds the title and the OK/Cancel buttons.
     *
     * @param rootTypes the names of the root types displayed by the view
     */
    protected void initializeView(String[] rootTypes) {
        // Copies the array, so later changes to the caller's array do not reach the view.
        availableRootTypes = new String[rootTypes.length];
        System.arraycopy(rootTypes, 0, availableRootTypes, 0, rootTypes.length);

        // The length is only an initial capacity; subtypes get panels too, so the map can hold
        // more entries than there are root types.
        devicesPanels = new Hashtable(availableRootTypes.length);
        mainPanel = new CATJPanel();
        mainPanel.setLayout(new BorderLayout());
        CATJPanel upperPanel = new CATJPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        upperPanel.setLayout(gridbag);
        upperPanel.setBorder(new EmptyBorder(5,0,0,0));
        // Placeholder text; drawGUIForCurrentObject replaces it with the formatted title or with
        // blanks.
        viewTitleLbl = new CATJLabel("ElecSchBomView_Title_not_NLS");
        viewTitleLbl.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        c.insets = new Insets(0,5,0,5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(viewTitleLbl, c);
        upperPanel.add(viewTitleLbl);
        mainPanel.add(upperPanel,BorderLayout.NORTH);
        CATJPanel innerMainButtonPanel = new CATJPanel();
        innerMainButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        okButton = new CATJButton(BaseLanguage.getWidgetsString("Button_OK"));
        okButton.addActionListener(this);
        cancelButton = new CATJButton(BaseLanguage.getWidgetsString("Button_Cancel"));
        cancelButton.addActionListener(this);
        innerMainButtonPanel.add(okButton);
        innerMainButtonPanel.add(cancelButton);
        mainPanel.add(innerMainButtonPanel, BorderLayout.SOUTH);
        // Listeners can be registered only after this point, since the vector is null before it.
        contextualMenuListeners = new Vector(0);
    }

    /**
     * Must run after initializeView: it fills devicesPanels and adds the center panel to
     * mainPanel, both of which that method creates.
     */
    private void initializePanelCenter() {
        centerPanel = new CATJPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        centerPanel.setLayout(gridbag);
        typeCombo = new CATJComboBox();
        // Each name is resolved through the dictionary; createDevicesPanelForType ignores a null
        // type, so such a name adds nothing.
        for(int i = 0; i< availableRootTypes.length;i++){
            createDevicesPanelForType(ElecDictionary.getDicObjectTypeFromName(availableRootTypes[i]));
        }
        // The label and combo are laid out only when there is a choice; with a single panel the
        // combo still holds that one type but stays hidden and disabled.
        if(devicesPanels.size()>1) {
            CATJLabel typeLbl = new CATJLabel(BaseElecLanguage.getWidgetsString("ElecObject_Type_TableHeader_Title"));
            c.insets = new Insets(5,5,0,5);
            c.weightx = 0.0f;
            c.weighty = 0.0f;
            // The label takes column 1 and the combo column 2 on row 0; the devices panel below
            // spans both columns.
            c.gridx = 1;
            c.gridy = 0;
            c.gridwidth = 1;
            c.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(typeLbl, c);
            centerPanel.add(typeLbl);
            c.insets = new Insets(5,0,0,5);
            c.weightx = 1.0f;
            c.weighty = 0.0f;
            c.gridx = 2;
            c.gridy = 0;
            c.gridwidth = 1;
            c.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(typeCombo, c);
            centerPanel.add(typeCombo);
            ElecListCellRenderer renderer = new ElecListCellRenderer();
            renderer.setUseOffset(true);
            typeCombo.setRenderer(renderer);
            typeCombo.addActionListener(this);
            typeCombo.setEnabled(true);
        } else {
            typeCombo.setEnabled(false);
        }

        // The view's icon is the one of the sole root type; with several roots the title has no
        // icon.
        if(availableRootTypes.length == 1) {
            this.viewTitleLbl.setIcon(ElecObjectIcon.getIcon(availableRootTypes[0]));
        }

        int i=0;
        // Takes the panel of the first root type that has one of its own. A root type of usage 3
        // has no panel under its own key, so it is skipped. When no entry of availableRootTypes
        // maps directly to a panel, the first panel built for a subtype is taken.
        while(devicesPanel==null && i<availableRootTypes.length) {
            ElecDicObjectType selectedRootType = ElecDictionary.getDicObjectTypeFromName(availableRootTypes[i++]);
            devicesPanel = (DevicesPanel)devicesPanels.get(selectedRootType);
        }
        // Combo items and map keys are added together in createDevicesPanelForType, so item 0
        // always has a panel whenever the map is not empty.
        if(devicesPanel==null && !devicesPanels.isEmpty()) {
            devicesPanel = (DevicesPanel)devicesPanels.get(typeCombo.getItemAt(0));
        }
        c.insets = new Insets(0,0,0,0);
        c.weightx = 1.0f;
        c.weighty = 1.0f;
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        // Null here only when no panel was built; the center panel then stays empty.
        if (devicesPanel != null) {
            gridbag.setConstraints(devicesPanel, c);
            centerPanel.add(devicesPanel);
            devicesPanel.addContextualMenuListener(this);
        }

        mainPanel.add(centerPanel, BorderLayout.CENTER);
    }

    /**
     * Walks the type tree depth first: a type that is not hidden gets a panel and a combo entry
     * before its subtypes are visited. A hidden type is still descended into. If the same type is
     * reached twice, it appears twice in the combo and its later panel replaces the earlier one in
     * the map.
     */
    private void createDevicesPanelForType(ElecDicObjectType type) {
        if (type == null) return;
        // usage 3: abstract type, no panel of its own
        if(type.getUsage() != ElecDicObjectType.HIDE) {
            DevicesPanel devicesPanelByType = new DevicesPanel((type.getName()));
            typeCombo.addItem(type);
            devicesPanels.put(type, devicesPanelByType);
        }
        ElecDicObjectType[] subTypes = type.getSubTypes();
        for(int i=0; i<subTypes.length; i++) {
            createDevicesPanelForType(subTypes[i]);
        }
    }

    /**
     * Refills the combo with only the types the current object can contain. A subtree is visited
     * only below a type that matched or is hidden, so hidden types are looked through. Example:
     * hidden root R with subtypes A and B, where the current object can contain A but not B, lists
     * A, and B's subtypes are never checked.
     */
    private void updateComboForCurrentObject(ElecDicObjectType type) {
        if (type == null) return;
        boolean found = false;
        // With no current object nothing matches, so only hidden types are traversed and nothing
        // is added.
        ElecObject currentObj = getCurrentElecObject();
        if(currentObj!=null) {
            String currentObjectType =  currentObj.getType();
            String typeName = type.getName();
            found = ElecDictionary.isAssemblyTypeOf(typeName, currentObjectType);
            // a group signal does not list group signals
            if ("ElecGroupSignal".equals(currentObjectType) && "ElecGroupSignal".equals(typeName)) {
                found = false;
            }
        }
        // The containsKey check keeps every combo entry backed by a panel built at construction,
        // so drawGUIForCurrentObject always finds one.
        if (found && ElecDicObjectType.HIDE != type.getUsage() && 
                    devicesPanels.containsKey(type)) {
            typeCombo.addItem(type);
        }
        if (found || ElecDicObjectType.HIDE == type.getUsage()) {
            ElecDicObjectType[] subTypes = type.getSubTypes();
            for(int i=0; i<subTypes.length; i++) {
                updateComboForCurrentObject(subTypes[i]);
            }
        }
    }

    /**
     * Return the main panel of the view.
     *
     * @return A <tt>Component</tt> object corresponding to the "view interface" of this
     * view.
     */
    public Component getGUI() {
        return mainPanel;
    }

    /**
     * Refreshes the type combo, the title and the devices panel for the current object.
     */
    public void drawGUIForCurrentObject() {
        // Read once, so the visibility and the refresh below use the same state.
        boolean isActivated = isActivated();
        Component[] components = mainPanel.getComponents();

        // The last child is the center panel; it is hidden while the view is not activated.
        components[components.length - 1].setVisible(isActivated);


        // Only update while the view is activated
        if (isActivated && getCurrentElecObject() != null) {
            // Updating the combo box of types
            Object objSelectedCombo = typeCombo.getSelectedItem();
            // The listener is detached during the rebuild; otherwise each removal, addition or
            // selection would fire actionPerformed, which commits edits and redraws again.
            typeCombo.removeActionListener(this);
            typeCombo.removeAllItems();
            for(int i = 0; i<availableRootTypes.length;i++)
               updateComboForCurrentObject(ElecDictionary.getDicObjectTypeFromName(availableRootTypes[i]));
            // re-set the selected item
            try {
                if(objSelectedCombo!=null)
                    typeCombo.setSelectedItem(objSelectedCombo);
            } catch(Exception e) {
                CATESDTrace.printStackTrace(e);
            }
            typeCombo.addActionListener(this);
        }

        // Null when the rebuilt combo is empty, for example when the current object can contain
        // none of the types; the else branch then blanks the view.
        ElecDicObjectType selectedRootType = (ElecDicObjectType)typeCombo.getSelectedItem();
        if (isActivated && getCurrentElecObject() != null && selectedRootType != null ) {
            CATESDTrace.println("ElecSchBomView.drawGUIForCurrentObject -> current object="+getCurrentElecObject().getName());
            // Title arguments are the quoted object name, the type's display name and the number
            // of sub-objects of that type. Example: an object named X with 4 such sub-objects
            // gives "'X'", the type name and "4", formatted by the bundle pattern.
            Object[] args = new Object[3];
            args[0] = new String("'"+getCurrentElecObject().getName()+"'");
            args[1] = selectedRootType.getTypeNameForGUI();
            args[2] = String.valueOf(getCurrentElecObject().getSubElecObjects(selectedRootType.getName()).length);
            String title = MessageFormat.format(BaseElecLanguage.getMessagesString("Message_ObjectBOMView_Title"), args);
            viewTitleLbl.setText(title);
            typeCombo.setEnabled(true);
            ElecObject[] newElecObjects = getCurrentElecObject().getSubElecObjects(selectedRootType.getName());
                CATESDTrace.println("ElecSchBomView.drawGUIForCurrentObject -> selected type="+selectedRootType.getName());
                DevicesPanel newDevicesPanel = (DevicesPanel)devicesPanels.get(selectedRootType);
                if(newDevicesPanel!=null){
                    CATESDTrace.println("ElecSchBomView.drawGUIForCurrentObject -> DevicesPanel found");
                }else{
                    CATESDTrace.println("ElecSchBomView.drawGUIForCurrentObject -> DevicesPanel not found");
                }
                // Every combo item was checked against devicesPanels, so the new panel is not
                // null. The swap detaches the old panel from both the listener and the layout,
                // then adds the new one with the same constraints as initializePanelCenter.
                if(devicesPanel!=newDevicesPanel) {
                    devicesPanel.removeContextualMenuListener(this);
                    CommonSupport.hideWaitingCursor();
                    centerPanel.remove(devicesPanel);
                    devicesPanel = newDevicesPanel;
                    GridBagLayout gridbag = (GridBagLayout)centerPanel.getLayout();
                    GridBagConstraints c = new GridBagConstraints();
                    c.insets = new Insets(0,0,0,0);
                    c.weightx = 1.0f;
                    c.weighty = 1.0f;
                    c.fill = GridBagConstraints.BOTH;
                    c.gridx = 1;
                    c.gridy = 1;
                    c.gridwidth = 2;
                    gridbag.setConstraints(devicesPanel, c);
                    centerPanel.add(devicesPanel);
                    devicesPanel.addContextualMenuListener(this);
                }

                // Every panel's table model, not only the shown one, is filled with the
                // sub-objects of the selected type.
                Enumeration devicesPanelsEnum = devicesPanels.elements();
                while(devicesPanelsEnum.hasMoreElements()) {
                    ((DevicesPanel)devicesPanelsEnum.nextElement()).getModel().fillTableModelWithObjects(newElecObjects);
                }
        } else {
            // Reached when the view is inactive, there is no current object or the combo is empty;
            // only the shown panel's table is cleared.
            typeCombo.setEnabled(false);
            viewTitleLbl.setText("    ");
            devicesPanel.clearTableModel();
        }
        // Applies to whichever panel is shown after a possible swap; repaint and validate then lay
        // out the replaced center content.
        devicesPanel.updateView();
        mainPanel.repaint();
        mainPanel.validate();
    }

    /**
     * Forces any field used in the view to validate the data it contains. Performs all checks for input and initiates model
     * transactions.
     */
    public void validateData() {
        okButton.setSelected(true);
        // With no panel there are no pending edits to commit.
        if(devicesPanel==null)return;
        CommonSupport.showWaitingCursor();
        // A cell still being edited is committed to the table model first, so the created,
        // modified and deleted lists include it.
        devicesPanel.stopEditing();
        CATESDTrace.println("ElecSchBomView.validateData -> start");
        DevicesTableModel model = devicesPanel.getModel();
        ElectricalSystemDesignModel schModel =
                    ElectricalSystemDesignModel.getInstance(null, null, null);
        ElecObject[] elecObjectsToCreate = model.getCreatedElecObjects();
        ElecObject[] elecObjectsToUpdate = model.getModifiedElecObjects();
        ElecObject[] elecObjectsToDelete = model.getDeletedElecObjects();
        
        String currentObjectType = null;
        // instanceof is false for null, so with no current object the type stays null and the
        // unicity check is skipped.
        if(getCurrentElecObject() instanceof ElecObject) {
            currentObjectType = getCurrentElecObject().getType();
        }
        // For these two object types, Elec_Id_Number unicity is checked over the set the commit
        // will leave: created, then modified, then existing children not yet listed, minus
        // deleted. Example: created C, modified M, children M, P and Q, deleted Q gives C, M and
        // P. The check only reports; the commit below runs regardless.
        if (("ElecFnctEqt".equals(currentObjectType) || "ElecFnctCon".equals(currentObjectType))
                            && getCurrentElecObject() instanceof ElecObject)
        {
            Vector objectsToCheck = new Vector(10);
            ElecObject[] subElecObjects = getCurrentElecObject().getSubElecObjects();
            for(int i = elecObjectsToCreate.length-1; i>=0; i--) {
                objectsToCheck.addElement(elecObjectsToCreate[i]);
            }
            for(int i = elecObjectsToUpdate.length-1; i>=0; i--) {
                objectsToCheck.addElement(elecObjectsToUpdate[i]);
            }
            for(int i = subElecObjects.length-1; i>=0; i--) {
                if (!objectsToCheck.contains(subElecObjects[i])) {
                    objectsToCheck.addElement(subElecObjects[i]);
                }
            }
            for(int i = elecObjectsToDelete.length-1; i>=0; i--) {
                if (objectsToCheck.contains(elecObjectsToDelete[i])) {
                    objectsToCheck.removeElement(elecObjectsToDelete[i]);
                }
            }

            ElecObject[] theObjectsToCheck = new ElecObject[objectsToCheck.size()];
            objectsToCheck.copyInto(theObjectsToCheck);
            CATESDTrace.println("ElecSchBomView.validateData -> nb object=" + theObjectsToCheck.length, 1);

            StringBuffer textBuf = new StringBuffer();
            int[] retValues = CATElecCheckModel.checkAttributesUnicity(theObjectsToCheck, "Elec_Id_Number", textBuf);
            // The report is shown when either of the first two returned counters is non-zero, with
            // the text collected into textBuf.
            if(retValues[0]!=0 || retValues[1]!=0){
                CATElecCheckModel.displayReport("",textBuf.toString());
            }
        }
        
        // Steps run in the order delete, modify, create, each in its own try, so an exception in
        // one step is traced and the next step still runs.
        if (elecObjectsToDelete != null) {
            if(elecObjectsToDelete.length>0) {
                try {
                    schModel.deleteElectricalObjects(elecObjectsToDelete);
                } catch (Exception e) {
                    CATESDTrace.printStackTrace(e);
                }
            }
        }
        if (elecObjectsToUpdate != null) {
            if(elecObjectsToUpdate.length>0) {
                try {
                    schModel.modifyElectricalObjects(elecObjectsToUpdate);
                } catch (Exception e) {
                    CATESDTrace.printStackTrace(e);
                }
            }
        }
        if (elecObjectsToCreate != null) {
            if(elecObjectsToCreate.length>0) {
               try {
                    // New objects are created under the current object, which is the parent whose
                    // children the table lists.
                    schModel.createElectricalObjects(getCurrentElecObject(), elecObjectsToCreate);
                } catch (Exception e) {
                    CATESDTrace.printStackTrace(e);
                }
            }
        }
        CommonSupport.hideWaitingCursor();
        okButton.setSelected(false);
    }

    /**
     * Called when a Property Change event occurs. Uninteresting in that case.
     *
     * @param event a <tt>PropertyChangeEvent</tt> object
     */
    public void propertyChange(PropertyChangeEvent event) {
    }
    /**
     * Called when an element of the command tree is selected by the mouse.
     *
     * @param event a <code>CommandEvent</code> object
     */
    public void commandSelected(CommandEvent event) {
    }
    /**
     * Called when an element of the command tree is unselected by the mouse.
     *
     * @param event a <code>CommandEvent</code> object
     */
    public void commandUnselected(CommandEvent event) {
    }
    /**
     * A combo change commits the shown panel's pending edits before redrawing, because the redraw
     * refills every table from the model. OK only commits. Cancel redraws without committing.
     * Combo events fired during the redraw's own rebuild do not arrive here, since the listener is
     * detached then.
     */
    public void actionPerformed(ActionEvent event) {
        CATESDTrace.println("ElecSchBomView -> action performed "  );
        if (event.getSource() == typeCombo && getCurrentElecObject() != null && typeCombo.getSelectedItem()!=null){
            // we must validate data before drawing again the GUI
            validateData();
            drawGUIForCurrentObject();
        }else if (event.getSource() == okButton) {
            validateData();
        }else if (event.getSource() == cancelButton) {
            drawGUIForCurrentObject();
        }
    }
    /**
     * Informs the view about any change of an electrical object that impacts the view.
     *
     * @param event An <tt>ElecObjectEvent</tt> object
     */
    public void elecObjectStateChanged(ElecObjectEvent event) {
        try {
            // The changed object is the item itself, or the folder's father object for a folder
            // item; for any other item it stays null.
            ElecObject changedObj = null;
            if(event.getItem() instanceof ElecObject) {
                changedObj = (ElecObject)event.getItem();
            } else if( event.getItem() instanceof ElecFolder ) {
                changedObj = ((ElecFolder)event .getItem()).getFatherElecObject();
            }
            ElecObject currentObj = getCurrentElecObject();
            // Highlights, or any event while nothing is current, make the event's item current;
            // the view redraws only when activated.
            if(event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER ||
               event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL ||
               currentObj == null) {
                   setCurrentElecItem(event.getItem());
                   if (isActivated()){
                       drawGUIForCurrentObject();
                   }
            } else {
                // Model changes and new children redraw fully, but only when they concern the
                // current object.
                if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_MODEL_CHANGED &&
                    currentObj == changedObj) {
                    if(isActivated()){
                        drawGUIForCurrentObject();
                    }
                } else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED &&
                    currentObj == changedObj) {
                    if(isActivated()){
                        drawGUIForCurrentObject();
                    }
                } else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_DELETED) {
                    if(isActivated() && devicesPanel!=null){
                        devicesPanel.getModel().removeRow(changedObj);
                        devicesPanel.updateView();
                        mainPanel.repaint();
                        mainPanel.validate();
                    }
                } else if( event.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES &&
                           currentObj==changedObj ) {
                    if(isActivated()){
                        // refresh title info
                        ElecDicObjectType selectedRootType = (ElecDicObjectType)typeCombo.getSelectedItem();
                        Object[] args = new Object[3];
                        args[0] = new String("'"+currentObj.getName()+"'");
                        args[1] = selectedRootType.getTypeNameForGUI();
                        args[2] = String.valueOf(currentObj.getSubElecObjects(selectedRootType.getName()).length);
                        String title = MessageFormat.format(BaseElecLanguage.getMessagesString("Message_ObjectBOMView_Title"), args);
                        viewTitleLbl.setText(title);
                    }
                } else if (event.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES &&
                           isActivated()) {
                    drawGUIForCurrentObject();
                }
            }
        } catch (Exception e) {
            CATESDTrace.printStackTrace(e);
        }
    }
    
    /**
     * Forwards a contextual menu creation request to the listeners of this view.
     *
     * @param event a <tt>ContextualMenuEvent</tt> object
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
        ContextualMenuEvent temp = null;
        // The event is re-created with this view as its source, keeping its popup menu, its name
        // and its contextual object. The display and selection callbacks build the same copy with
        // their own type.
        // fireContextualMenuEvent picks the target callback from the event type, not from the
        // method that received it.
        temp = new ContextualMenuEvent(this,event.getPopupMenu(),event.getCtxMenuName());
        temp.setContextualObject(event.getContextualObject());
        fireContextualMenuEvent(temp);
    }

    /**
     * Forwards a contextual menu display request to the listeners of this view.
     *
     * @param event a <tt>ContextualMenuEvent</tt> object
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
        ContextualMenuEvent temp = null;
        // getType is overridden to return 1, which makes fireContextualMenuEvent route this copy
        // to contextualMenuDisplayAsked of each listener.
        temp = new ContextualMenuEvent(this,event.getPopupMenu(),event.getCtxMenuName()) {
            // display request type
            public int getType() {return 1;}
        };
        temp.setContextualObject(event.getContextualObject());
        fireContextualMenuEvent(temp);
    }

    /**
     * Allows a <tt>ContextualMenuListener</tt> listener to be fired by a
     * <tt>ContextualMenuEvent</tt> object while an item in a contextual menu is
     * selected.
     *
     * @param event a <tt>ContextualMenuEvent</tt> object
     */
    public void contextualMenuSelected(ContextualMenuEvent event) {
        ContextualMenuEvent temp = null;
        // getType returns 2 here, so fireContextualMenuEvent routes this copy to
        // contextualMenuSelected of each listener.
        temp = new ContextualMenuEvent(this,event.getPopupMenu(),event.getCtxMenuName()) {
            // selection type
            public int getType() {return 2;}
        };
        temp.setContextualObject(event.getContextualObject());
        fireContextualMenuEvent(temp);
    }


    /**
     * Add a contextual menu listener.
     *
     * @param client a <tt>ContextualMenuListener</tt> object defining the listener to add
     */
    synchronized public void addContextualMenuListener(ContextualMenuListener client) {
        // Vector allows duplicates: a listener added twice is called twice per event, and each
        // removal drops only one occurrence.
        contextualMenuListeners.addElement(client);
    }

    /**
     * Remove a contextual menu listener.
     *
     * @param client a <tt>ContextualMenuListener</tt> object defining the listener to remove
     */
    synchronized public void removeContextualMenuListener(ContextualMenuListener client) {
        contextualMenuListeners.removeElement(client);
    }

    /**
     * Fires a <tt>ContextualMenuEvent</tt> object to the registered listeners
     * according to its type.
     *
     * @param event a <tt>ContextualMenuEvent</tt> object
     */
    public void fireContextualMenuEvent(ContextualMenuEvent event) {

        Vector            localVector = new Vector();

        synchronized(this) {

           // The list is copied under the lock, so listeners added or removed during dispatch do
           // not affect this loop, and the callbacks run without holding the lock.
           localVector = (Vector) contextualMenuListeners.clone();

        }

        // type 1: display asked, type 2: item selected, otherwise creation asked
        if (event.getType() == 1) {

            // Listeners are called in the order they were registered.
            for (int i=0;i<localVector.size();i++) {
                ((ContextualMenuListener)localVector.elementAt(i)).contextualMenuDisplayAsked(event);
            }

        } else if (event.getType() == 2) {

            for (int i=0;i<localVector.size();i++) {
                ((ContextualMenuListener)localVector.elementAt(i)).contextualMenuSelected(event);
            }

        } else {
            for (int i=0;i<localVector.size();i++) {
                ((ContextualMenuListener)localVector.elementAt(i)).contextualMenuCreationAsked(event);
            }
        }
    }

}
