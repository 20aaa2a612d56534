package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecGroupObject;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.swing.ElecListCellRenderer;
import com.lanvebex.elec.base.swing.ElecObjectIcon;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.corba.Uuid;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.view.ElecViewsContainer;
import com.lanvebex.elec.system.catlet.view.view2d.Efd2Dview;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Context-menu command that adds the selected object to one zone (an ElecGroupObject) of its own
 * document, picked in a dialog.
 */
final public class EcdAddZoneElementCmd extends ElecCxtMenuCmd implements ActionListener,
																		  WindowListener,
																		  ElecObjectListener
{
	private static final String okLabel     = BaseLanguage.getWidgetsString("Button_OK");
	private static final String cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");

	private static final String CMD_DELETE_Quest = BaseElecLanguage.getMessagesString("Message_Elec_CATlet_0");
	private static final String CMD_TITLE = BaseElecLanguage.getWidgetsString("ElecAddZoneElement_Command_Title");
	private static final String ZONE_LABEL  = BaseElecLanguage.getWidgetsString("ElecAddZoneElement_Combo_Title");
	private static final String OBJECT_LABEL = BaseElecLanguage.getWidgetsString("Selected_Object_Label");

	private Object                      contextObj  = null; //Content the current selected object
	private ElectricalSystemDesignModel masterModel = null; //Pointer to model
	private CommandDialog               cmdDialog;          // The command dialog
	private CATJButton                  closeButton;        // "Close" button
	private CATJButton                  okButton;           // "OK" button
	private CATJLabel                   objNameLbl;         // Selected object's name and icon
	private CATJComboBox                zoneCombo;

	public void initialize()
	{
		// no op
	}

	public void start()
	{
		CATESDTrace.println("EcdAddZoneElementCmd.start -> begin...");

		// get back the current selected object
		ICATlet cat = getMasterCATlet();
		// contextObj is replaced only when the right view is an Efd2Dview and the current object
		// is an ElecObject; otherwise the object from the last contextual menu is kept.
		if(cat instanceof ElectricalSystemDesignCATlet)
		{
			// retreive the current view
			ElecViewsContainer views = (ElecViewsContainer)cat.getView();

			if(views.getShownRightView() instanceof Efd2Dview)
			{
				// masterModel is assigned only in setMasterCATlet and cleared by cleanup, so start
				// needs setMasterCATlet to have run since the last cleanup.
				ElecItem object = masterModel.getCurrentElecObject();
				if(object instanceof ElecObject)
					contextObj = (ElecObject)object;
			}
		}

		// The command panels are created the first time
		if(cmdDialog == null)
		{
			// The dialog is built once and reused on resume; cleanup drops it, so the next start
			// builds a new one.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;

			GridBagLayout gblOption = new GridBagLayout();

			Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, (JCATlet)(getMasterCATlet()));

			cmdDialog = new CommandDialog(frame, CMD_TITLE);
			cmdDialog.setSize(400, 130);

			// set dialog layout
			cmdDialog.getContentPane().setLayout(new BorderLayout());
			cmdDialog.addWindowListener(this);

			// First panel : selected object and zone selection
			CATJPanel firstPanel = new CATJPanel();
			firstPanel.setLayout(gblOption);
			cmdDialog.getContentPane().add(firstPanel);

			CATJLabel label = new CATJLabel(OBJECT_LABEL, SwingConstants.LEFT);

			// insert component label
			gbc.insets = new Insets(2, 5, 2, 2);
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gblOption.setConstraints(label, gbc);
			firstPanel.add(label);

			// The blank text gives the label some width in the layout before a name is set.
			objNameLbl = new CATJLabel("          ", SwingConstants.LEFT);

			// insert component label
			gbc.insets = new Insets(2, 2, 2, 5);
			// Column 1 takes the extra width and row 0 the extra height, so the name and the combo
			// stretch while the captions keep their size.
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gblOption.setConstraints(objNameLbl, gbc);
			firstPanel.add(objNameLbl);


			// Zone label
			label = new CATJLabel(ZONE_LABEL, SwingConstants.LEFT);

			// insert component label
			gbc.insets = new Insets(2, 5, 2, 2);
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gblOption.setConstraints(label, gbc);
			firstPanel.add(label);

			zoneCombo = new CATJComboBox(); // set combo component
			zoneCombo.setRenderer(new ElecListCellRenderer());

			// insert component box
			gbc.insets = new Insets(2, 2, 5, 5);
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gblOption.setConstraints(zoneCombo, gbc);
			firstPanel.add(zoneCombo);

			// Load the background image.
			Image image = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
			// The image is fully loaded before the bitmap panel that draws it is built.
			ImageLoader.waitForImage(image);

			// Create a panel containing the background image, scaled to the current size of the
			// available panel area.
			CATJBitmapPanel buttonsPanel = new CATJBitmapPanel(image); // Add a bitmap panel for command buttons
			buttonsPanel.setScale(true);
			buttonsPanel.setBorder(new EtchedBorder()); // Set panel border type

			// Create the buttons.
			okButton = new CATJButton(okLabel);
			closeButton = new CATJButton(cancelLabel);

			// Adds action listener on these two buttons.
			okButton.addActionListener(this);
			closeButton.addActionListener(this);

			// sets the same size to the buttons so the button panel is not too wide.

			okButton.setSize(closeButton.getSize());


			// Adds the buttons to the buttons' panel.
			buttonsPanel.add(okButton);
			buttonsPanel.add(closeButton);

			// adds panel to commands dialog
			cmdDialog.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		}


		// refresh the zone list
		zoneCombo.removeAllItems();

		// The combo is emptied on every start, so it lists the current groups. Without an
		// ElecObject it stays empty, and OK then just closes.
		if(contextObj instanceof ElecObject)
		{
			objNameLbl.setIcon(ElecObjectIcon.getIcon(((ElecObject)contextObj).getType()));
			objNameLbl.setText(((ElecObject)contextObj).getName());
			ElecObject currentObj = (ElecObject)contextObj;

			//Get zone in the document
			ElecGroupObject[] groups = getGroupsInDocument(currentObj);
			// Groups that already hold the object are listed too; the contains check in
			// actionPerformed skips those.
			for(int i = 0; i < groups.length; i++)
				zoneCombo.addItem(groups[i]);
		}
		else
		{
			objNameLbl.setIcon(null);
			objNameLbl.setText("");
		}

		//Show the dialog command
		cmdDialog.setVisible(true);

		cmdDialog.show();
		fireCommandEvent(new CommandEvent(this,this, 1));

		CATESDTrace.println("EcdAddZoneElementCmd.start -> done");
	}

	/**
	 * A later start rebuilds the dialog, and masterModel stays null until setMasterCATlet is
	 * called again.
	 */
	public void cleanup()
	{
		//Kill all
		contextObj   = null;
		masterModel  = null;
		cmdDialog    = null;
	}

	public void stop()
	{
		//No op
	}

	/**
	 * Re-running start reads the selection again and refills the zone list.
	 */
	public void resume()
	{
		start();
	}

	public void setMasterCATlet(ICATlet master)
	{
		super.setMasterCATlet(master);
		masterModel = ElectricalSystemDesignModel.getInstance(null, null, null);
	}

	/**
	 * Receive a ContextualMenuEvent to create the contextual menu in the catree.
	 * 
	 * @param event the event carrying the object on which we right click to create the contextual menu.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent event)
	{
		// isValid is reset first, so any object that fails the checks below disables the command.
		contextObj = event.getContextualObject();
		isValid = false;

		if(contextObj instanceof ElecObject)
		{
			String contextObjType = (((ElecObject)contextObj).getType());

			//Verif item is not already in an existing Zone
			ElecGroupObject[] involvedZone = EcdAddZoneElementCmd.getInvolvedGroups((ElecObject)contextObj);

			if(involvedZone.length == 0)
			{
				// The command is offered only for equipment or junction box subtypes that belong
				// to no zone yet.
				isValid = ElecDictionary.isSubTypeOf(contextObjType, "ElecSchEquipment");
				isValid = isValid || ElecDictionary.isSubTypeOf(contextObjType, "ElecSchJunctionBox");
			}

			// With level V5R7 active but not V5R8, documents whose storage name contains
			// "_DB_PRC_" disable the command whatever the type.
			if(CATLevel.getInstance().isActiveLevel("V5R7") && !CATLevel.getInstance().isActiveLevel("V5R8") && contextObj instanceof ElecItem)
			{
				ElecItem       rootObj = CATEfdModelServices.getPathToRootItem((ElecItem)contextObj);
				if(rootObj instanceof ElecDocument)
				{
					ElecDocument rootDocument = (ElecDocument)rootObj;
					int posdb = rootDocument.getStorageName().indexOf("_DB_PRC_");
					if(posdb >= 0)
						isValid = false;
				}
			}
		}
	}

	public void elecObjectStateChanged(ElecObjectEvent event)
	{
		//Update command menu when there are some changes on the model
		if((event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER) || (event.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL))
		{
			// This replaces contextObj with the changed item, unless the dialog is open.
			Object shownObj = contextObj;
			contextualMenuCreationAsked(new ContextualMenuEvent(this, event.getItem()));
			if (cmdDialog != null && cmdDialog.isVisible())
				contextObj = shownObj;
		}
	}

	// Button action
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == closeButton)
		{
			//Just close the dialog box
			cmdDialog.dispose();
			fireCommandEvent(new CommandEvent(this,this, 1));
		}
		else
			if(e.getSource() == okButton)
			{
				Object                obj = null;

				obj = zoneCombo.getSelectedItem();

				// With no selected zone or no ElecObject, OK closes the dialog without changing
				// the model.
				if(obj instanceof ElecGroupObject && contextObj instanceof ElecObject)
				{
					/* The member is added to the new group.*/
					ElecGroupObject group = (ElecGroupObject)obj;
					ElecObject       memb = (ElecObject)contextObj;

					CATESDTrace.print("AddMemberToGroup: group uuid = ",    1);
					// Exactly 16 bytes are printed, so getUUID() must return at least 16. Bytes
					// print signed, e.g. 0xFF prints as -1.
					for(int i=0; i<16; i++)
					{
						Byte one = new Byte(group.getUUID()[i]);
						CATESDTrace.print(one.longValue() + " ",    1);
					}
					CATESDTrace.println("",    1);

					CATESDTrace.print("AddMemberToGroup: member uuid = ",    1);
					for(int i=0; i<16; i++)
					{
						Byte one = new Byte(memb.getUUID()[i]);
						CATESDTrace.print(one.longValue() + " ",    1);
					}
					CATESDTrace.println("",    1);

					// This keeps the object from being added twice to the same group. The dialog
					// still closes.
					if(group.contains(memb))
					{
						CATESDTrace.println("EcdAddZoneElementCmd: group already contains "+
											memb.getName(), 1);
					}
					else
					{
						/* Add the member to the newGroup in the model. */
						try
						{
							// The workset model is updated before the local group, so if the
							// server call throws, addElement is skipped and the local group is
							// unchanged.
							Uuid[] uMembers = new Uuid[1];
							uMembers[0] = new Uuid(memb.getUUID());
							masterModel.getWorksetModel().addGroupMembers(group.getUUID(), uMembers);
							group.addElement(memb);

							// fire the notification to inform the group needs a regroup
							masterModel.fireElecObjectEvent(new ElecObjectEvent(masterModel, (ElecObject)contextObj, ElecObjectEvent.ELECOBJECT_MODEL_CHANGED));

							/* Update the UI to make it displays the new group's name. */
							masterModel.updateElectricalObject(memb);
						
							//Fire the notification to inform the document has been modified
							masterModel.fireElecObjectEvent(new ElecObjectEvent(masterModel, (ElecObject)contextObj, ElecObjectEvent.ELECOBJECT_ATTRIBUTES));
						} catch(Exception ex) {
							// On failure the error is traced and the user is told, and the dialog
							// still closes below.
							CATESDTrace.printStackTrace(ex);
							CommonSupport.sendNonAckMessage(1, BaseElecLanguage.getMessagesString("Message_Elec_Server_8"));
						}
					}

					//Just close the dialog box
					cmdDialog.dispose();
					fireCommandEvent(new CommandEvent(this, this, 1));
				}
				else
				{
					// Just close the dialog box
					cmdDialog.dispose();
					fireCommandEvent(new CommandEvent(this,this, 1));
				}
			}
	}  //actionPerformed()


	// Window Listener methods.
	// ------------------------
	public void windowClosed(WindowEvent e)
	{
		// nop
	}

	/**
	 * The method called when the user clicks on the windows "x" close button.
	 */
	public void windowClosing(WindowEvent e)
	{
		// Closes the command properly in this case too.
		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	public void windowActivated(WindowEvent e)
	{
		// Nothing is to be done when the window is activated.
	}

	public void windowDeactivated(WindowEvent e)
	{
		// Nothing is to be done when the window is deactivated.
	}

	public void windowDeiconified(WindowEvent e)
	{
		// Nothing is to be done when the window is de-iconified.
	}

	public void windowIconified(WindowEvent e)
	{
		// Nothing is to be done when the window is iconified.
	}

	public void windowOpened(WindowEvent e)
	{
		// Nothing is to be done when the window is opened.
	}

	//Static Helper funcs
	public static final ElecGroupObject[] getInvolvedGroups(ElecObject element)
	{
		// Examine the involved groups.
		ElecGroupObject[] existingGroups     = getGroupsInDocument(element);
		Vector            involvedGroups = new Vector(existingGroups.length);
		for(int i=existingGroups.length-1; i>=0; i--)
			if(existingGroups[i].contains(element))
				involvedGroups.addElement(existingGroups[i]);

		ElecGroupObject[] ret   = new ElecGroupObject[involvedGroups.size()];
		involvedGroups.copyInto(ret);
		return ret;
	}

	/**
	 * Returns every "ElecGroup" sub-object of the element's root, plus the root itself last if it
	 * is a group. Example: a group root with 3 sub-groups gives length 4, with the root at index
	 * 3. A root that is not an ElecObject gives an empty array.
	 */
	public static final ElecGroupObject[] getGroupsInDocument(ElecObject element)
	{
		ElecItem       rootObj = CATEfdModelServices.getPathToRootItem(element);
		if(!(rootObj instanceof ElecObject))
			return new ElecGroupObject[0];

		ElecObject rootObject = (ElecObject)rootObj;
		boolean    isGroup    = ElecDictionary.isSubTypeOf(rootObject.getType(), "ElecGroup");
		ElecObject groupElements[] = rootObject.getAllSubElecObjects("ElecGroup");
		int        nbGroup         = groupElements.length + (isGroup ? 1 : 0);
		ElecGroupObject groups[] = new ElecGroupObject[nbGroup];
		// Each "ElecGroup" sub-object must be an ElecGroupObject, or the cast throws
		// ClassCastException.
		for(int i=groupElements.length-1; i>=0; i--)
			groups[i] = (ElecGroupObject)groupElements[i];

		// the root itself is a group: put it last
		if(isGroup)
			groups[nbGroup-1] = (ElecGroupObject)rootObject;

		return groups;
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError, which is unchecked.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException exc)
		{
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}

	static Class frameClass;
}
