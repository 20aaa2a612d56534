/*
 * Displays and edits the current ElecObject in a form with its name field, type icon and type
 * label, an attribute table (PropertiesPanel) and OK/Cancel buttons. drawGUIForCurrentObject
 * copies the object into the widgets, and validateData writes the edited name and attributes back
 * to the object and submits it to the shared ElectricalSystemDesignModel. Cancel redraws from the
 * object, which discards unsaved edits. elecObjectStateChanged changes or clears the current item
 * from incoming events and redraws only while the view is activated. Contextual-menu events from
 * the attribute table and the name field are re-wrapped with this view as source and relayed to
 * registered listeners, dispatched by getType.
 */
package com.lanvebex.elec.system.catlet.view.BOMView;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.swing.ElecObjectIcon;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * This class shows the properties of the current object
 */

public class ElecObjectPropertiesView extends AbstractRightView implements ContextualMenuListener, ActionListener{

	// false while the current item is reset after a system model change
	private boolean validateAllowed = true;

	// the main panel
	private CATJPanel mainPanel;

	// the labels
	private CATJLabel objNameLbl;
	private CATJLabel objIconLbl;
	private CATJLabel objTypeTxt;

	// the texts
	private CATJTextField objNameTxt;
	private CATJButton okButton;
	private CATJButton cancelButton;

	// the panel showing the attributes
	private PropertiesPanel propertiesPanel;

	// ElecObjectListener
	private Vector elecObjectListeners;

	private String currentType = "";
	/**
	 * Guarded by this view's monitor in add, remove and fire, and read directly by the name
	 * field's mouse adapter to decide whether to build a popup.
	 */
	private Vector contextualMenuListeners;

	/**
	 * Static, so these labels are resolved once when the class loads.
	 */
	private static String ELECOBJECT_NAME_LABEL = BaseElecLanguage.getWidgetsString("ElecObject_Name_Label");

	private static String ELECOBJECT_TYPE_LABEL = BaseElecLanguage.getWidgetsString("ElecObject_Type_Label");

	/**
	 * Builds a three-column GridBag: row 0 holds the name label and the name field spanning
	 * columns 1 and 2, row 1 the type caption, icon and type text, row 2 the attribute table
	 * across all three columns, and row 3 the right-aligned buttons.
	 */
	public ElecObjectPropertiesView() {
		super();
		// We create the form and its layout
		mainPanel = new CATJPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		mainPanel.setLayout(gridbag);

		// The same constraints object is reused for every cell, so each block below resets insets,
		// weights, position and width; fill BOTH carries over.
		c.fill = GridBagConstraints.BOTH;

		// Instance name
		objNameLbl = new CATJLabel(ELECOBJECT_NAME_LABEL,CATJLabel.LEFT);
		// Panel margin
		c.insets = new Insets(10,10,2,0);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth=1;
		gridbag.setConstraints(objNameLbl, c);
		mainPanel.add(objNameLbl);

		objNameTxt= new CATJTextField();
		objNameTxt.addActionListener(this);
		c.insets = new Insets(10,10,2,10);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth=2;
		gridbag.setConstraints(objNameTxt, c);
		mainPanel.add(objNameTxt);
		// Lets a right-click on the name field raise a contextual menu through this view's
		// listeners.
		ElecTextFieldMouseAdapter mouseAdatperlNameTxt = new ElecTextFieldMouseAdapter(this,objNameTxt);
		objNameTxt.addMouseListener(mouseAdatperlNameTxt);

		//ElecObject type label
		CATJLabel lTypeLabel = new CATJLabel(ELECOBJECT_TYPE_LABEL,CATJLabel.LEFT);
		c.insets = new Insets(2,10,10,0);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth=1;
		gridbag.setConstraints(lTypeLabel, c);
		mainPanel.add(lTypeLabel);

		//ElecObject icon
		objIconLbl = new CATJLabel();
		c.insets = new Insets(2,10,10,0);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth=1;
		gridbag.setConstraints(objIconLbl, c);
		mainPanel.add(objIconLbl);

		//ElecObject Type
		objTypeTxt = new CATJLabel();
		c.insets =  new Insets(2, 0, 10, 10);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 2;
		c.gridy = 1;
		c.gridwidth=1;
		gridbag.setConstraints(objTypeTxt, c);
		mainPanel.add(objTypeTxt);

		// We create and put the panel containing the characteristics
		propertiesPanel = new PropertiesPanel(0);
		c.insets = new Insets(0, 0, 0, 0);
		// The table is the only cell with vertical weight, so it absorbs all extra height when the
		// view is resized.
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 3;
		c.fill      = GridBagConstraints.BOTH;
		gridbag.setConstraints(propertiesPanel, c);
		mainPanel.add(propertiesPanel);

		// creates the OK-Cancel button panel
		CATJPanel buttonsPanel = new CATJPanel();
		FlowLayout bLayout = new FlowLayout(FlowLayout.RIGHT,5,5) ;
		buttonsPanel.setLayout(bLayout);

		okButton = new CATJButton(BaseLanguage.getWidgetsString("Button_OK"));
		okButton.addActionListener (this);
		cancelButton = new CATJButton (BaseLanguage.getWidgetsString("Button_Cancel"));
		cancelButton.addActionListener(this);

		buttonsPanel.add (okButton);
		buttonsPanel.add (cancelButton);

		c.insets = new Insets(0, 0, 0, 0);
		c.weightx = 1.0;
		// Zero vertical weight keeps the button row at its preferred height.
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 3;
		c.fill      = GridBagConstraints.BOTH;
		gridbag.setConstraints(buttonsPanel, c);
		mainPanel.add(buttonsPanel);

		elecObjectListeners = new Vector(0);
		contextualMenuListeners = new Vector(0);

		// Table menu events arrive in the contextualMenu methods below and are forwarded from
		// there.
		propertiesPanel.addContextualMenuListener(this);
		mainPanel.validate();
	}


	public Component getGUI(){
		return mainPanel;
	}

	public void drawGUIForCurrentObject(){
		// Ends any open cell edit before the table is refilled, so an edit in progress is not left
		// over the new data.
		propertiesPanel.editingStopped();
		propertiesPanel.clearSelection();
		// With no current object the widgets are cleared and the table is still refilled, with a
		// null object.
		if(getCurrentElecObject() == null){
			objNameTxt.setText("");
			objTypeTxt.setText("");
			objIconLbl.setIcon(null);
			ElecObject currentObj = getCurrentElecObject();
			propertiesPanel.fillTableWithObjectAttributes(currentObj);
			currentType = "";
		} else {
			String type = getCurrentElecObject().getType();
			objNameTxt.setText(getCurrentElecObject().getName());
			// The icon is looked up by the raw type, while the label shows getTypeForGUI.
			objIconLbl.setIcon(ElecObjectIcon.getIcon(type));
			objTypeTxt.setText(getCurrentElecObject().getTypeForGUI());
			ElecObject currentObj = getCurrentElecObject();
			propertiesPanel.fillTableWithObjectAttributes(currentObj);
			propertiesPanel.repaint();
		}
		mainPanel.validate();
		mainPanel.repaint();
	}

	public void validateData(){
		// Stays false only while elecObjectStateChanged resets the item on a system close.
		if (!validateAllowed)
			return;
		boolean noNewInformation = true;

		if (getCurrentElecObject() != null) {
			// Commits an in-progress cell edit so getAttributeValues includes it.
			propertiesPanel.editingStopped();
			ElecDicAttribute[] attTypes = propertiesPanel.getAttributeTypes();
			Object[] attValues = propertiesPanel.getAttributeValues();

			int nbCommonAtt = Math.min(attTypes.length,attValues.length);

			// On a length mismatch nothing is written, not even the name; past this check
			// nbCommonAtt equals both lengths.
			if(attTypes.length != attValues.length){
				CATESDTrace.println("ElecObjectPropertiesView.validateData -> attTypes.length!=attValues.length");
				return;
			}

			// The name is set only when the text differs, and a change counts as new information.
			if(!objNameTxt.getText().equals(getCurrentElecObject().getName())){
				getCurrentElecObject().setName(objNameTxt.getText());
				noNewInformation = false;
			}

			for(int i=0 ; i<nbCommonAtt ; i++){
				// A null table value leaves that attribute unchanged.
				if(attValues[i]==null) continue;
				Object origValue = getCurrentElecObject().getAttributeValue(attTypes[i]);
				// Only values that differ by equals from the stored value are written, for example
				// a table value "12" against a stored "10".
				if(!attValues[i].equals(origValue)){
					if(attTypes[i].getType() == ElecDicAttribute.DOUBLE_TYPE){
						// type 2 attributes are set from their string form only
						getCurrentElecObject().addAttribute(attTypes[i],new Double(0.0),attValues[i].toString());
					} else {
						getCurrentElecObject().addAttribute(attTypes[i],attValues[i],attValues[i].toString());

					}
					noNewInformation = false;
				}
			}

			// The model is notified once, with a one-element array, and only if the name or an
			// attribute changed; a failure is traced and not rethrown, and the changes already
			// made on the object stay.
			if(!noNewInformation){
				ElectricalSystemDesignModel systemModel = ElectricalSystemDesignModel.getInstance(null,null,null);
				try {
					systemModel.modifyElectricalObjects(new ElecObject[]{getCurrentElecObject()});
				} catch (Exception e) {
					CATESDTrace.printStackTrace(e);
				}
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	public void commandSelected(CommandEvent evt){
	}
	public void commandUnselected(CommandEvent evt){
	}

	/**
	 * Enter in the name field also reaches this method, but only the two buttons are acted on.
	 */
	public void actionPerformed(ActionEvent ae){
		if(ae.getSource() == okButton){
			validateData();
		} else if(ae.getSource() == cancelButton){
			drawGUIForCurrentObject();
		}
	}

	// ElecObjectListener implementation

	public void elecObjectStateChanged(ElecObjectEvent evt){
		try {
			ElecObject item = null;
			// item stays null when the event carries something other than an ElecObject.
			if(evt.getItem() instanceof ElecObject){
				item = (ElecObject)evt.getItem();
			}
			ElecObject currentElecItem= this.getCurrentElecObject();
			// Highlight events, or having no current item, make the event's item current whatever
			// the state change; with no current item even a deletion event selects its item.
			if(evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER || evt.getStateChange()== ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL || currentElecItem==null) {
				setCurrentElecItem(evt.getItem());
				// When not activated the current item changes without a redraw.
				if(isActivated())
					drawGUIForCurrentObject();
			} else {
				// Model-change, attribute and delete events act only when the event item is the
				// current item by reference.
				if(evt.getStateChange() == ElecObjectEvent.ELECOBJECT_MODEL_CHANGED && currentElecItem==item){
					if(isActivated()){
						drawGUIForCurrentObject();
					}
				} else if(evt.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES && currentElecItem==item){
					if(isActivated()){
						drawGUIForCurrentObject();
					}
				} else if(evt.getStateChange() == ElecObjectEvent.ELECOBJECT_DELETED && currentElecItem==item){
					setCurrentElecItem(null);
					if(isActivated()){
						drawGUIForCurrentObject();
					}
				} else if(evt.getStateChange() == ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED && CATEfdModelServices.getPathToRootItem(currentElecItem)==CATEfdModelServices.getPathToRootItem(item)){
					// Blocks validateData during the reset so pending widget values are not
					// written into an object whose system is closing.
					validateAllowed = false;
					setCurrentElecItem(null);
					validateAllowed = true;
					if(isActivated()){
						drawGUIForCurrentObject();
					}
				}
			}
		} catch (Exception e){
			CATESDTrace.printStackTrace(e);
		}
	}

	/**
	 * Static nested class; it holds the view to reach its private listener list and fire method.
	 */
	static class ElecTextFieldMouseAdapter extends MouseAdapter{
		private CATJTextField label;
		private final ElecObjectPropertiesView view;

		public ElecTextFieldMouseAdapter(ElecObjectPropertiesView view, CATJTextField l){
			this.view = view;
			label = l;
		}

		public void mouseReleased(MouseEvent e){
			// Without listeners no popup is built or shown.
			if(view.contextualMenuListeners.size()<=0){
				return;
			}

			// A fresh popup is built on each release, starting with a separator, and offered to
			// the listeners to fill through a plain ContextualMenuEvent.
			CATJPopupMenu popup = new CATJPopupMenu();
			popup.addSeparator();
			ContextualMenuEvent evt = new ContextualMenuEvent(this,popup,"");
			evt.setContextualObject(this.label);
			view.fireContextualMenuEvent(evt);
			// Listeners are notified on every release, but the popup is shown only on a popup
			// trigger or when the modifiers are exactly the right button.
			if (e.isPopupTrigger() || e.getModifiers()==InputEvent.BUTTON3_MASK) {
				label.add(popup);
				popup.show(label, e.getX(), e.getY());
			}
		}
	}



	/**
	 * @param evt
	 * @see com.lanvebex.catweb.base.event.ContextualMenuListener#contextualMenuCreationAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent)
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
		// The copy keeps the popup, menu name and contextual object but names this view as source.
		ContextualMenuEvent evt2 = new ContextualMenuEvent(this,evt.getPopupMenu(),evt.getCtxMenuName());

		evt2.setContextualObject(evt.getContextualObject());

		fireContextualMenuEvent(evt2);
	}

	/**
	 * @param evt
	 * @see com.lanvebex.catweb.base.event.ContextualMenuListener#contextualMenuDisplayAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent)
	 */
	public void contextualMenuDisplayAsked(ContextualMenuEvent evt) {
		// Overriding getType to 1 makes fireContextualMenuEvent route this copy to
		// contextualMenuDisplayAsked.
		ContextualMenuEvent evt2 = new ContextualMenuEvent(this,evt.getPopupMenu(),evt.getCtxMenuName()) {
			// display request type
			public int getType() {return 1;}
		};

		evt2.setContextualObject(evt.getContextualObject());

		fireContextualMenuEvent(evt2);
	}

	/**
	 * @param evt
	 * @see com.lanvebex.catweb.base.event.ContextualMenuListener#contextualMenuSelected(com.lanvebex.catweb.base.event.ContextualMenuEvent)
	 */
	public void contextualMenuSelected(ContextualMenuEvent evt) {
		// getType 2 routes this copy to contextualMenuSelected.
		ContextualMenuEvent evt2 = new ContextualMenuEvent(this,evt.getPopupMenu(),evt.getCtxMenuName()) {
			// selection type
			public int getType() {return 2;}
		};
		evt2.setContextualObject(evt.getContextualObject());
		fireContextualMenuEvent(evt2);
	}
	/**
	 * Adds a <code>ContextualMenuListener</code> to the RightView
	 * @param lst ContextualMenuListener
	 */
	synchronized public void addContextualMenuListener(ContextualMenuListener lst){
		// Vector allows duplicates, so a listener added twice is called twice, and removeElement
		// takes out only its first occurrence.
		contextualMenuListeners.addElement(lst);
	}
	synchronized public void removeContextualMenuListener(ContextualMenuListener lst){
		contextualMenuListeners.removeElement(lst);
	}

	/**
	 * Sends the event evt to every listener of type ContextualMenuListener
	 * @param evt ContextualMenuEvent
	 */
	public void fireContextualMenuEvent(ContextualMenuEvent evt) {
		// The list is cloned under the lock and iterated outside it, so a listener may add or
		// remove listeners during dispatch without changing this loop.
		Vector v = new Vector();
		synchronized (this) {
			v = (Vector) contextualMenuListeners.clone();
		}
		// Type 1 means display, 2 means selection, and any other value is treated as a creation
		// request.
		if (evt.getType()==1)
			for (int i = 0; i < v.size(); i++) {
				((ContextualMenuListener) v.elementAt(i)).contextualMenuDisplayAsked(evt);
			}
		else if (evt.getType()==2)
			for (int i = 0; i < v.size(); i++) {
				((ContextualMenuListener) v.elementAt(i)).contextualMenuSelected(evt);
			}
		else
			for (int i = 0; i < v.size(); i++) {
				((ContextualMenuListener) v.elementAt(i)).contextualMenuCreationAsked(evt);
			}
	}
}
