package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecGroupObject;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.swing.ElecListCellRenderer;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.schema.catlet.command.EcdAddZoneElementCmd;
import com.lanvebex.elec.system.catlet.view.view2d.CATEfd2DSchematicGenerator;
import com.lanvebex.elec.system.catlet.view.view2d.CATIEfd2DRep;
import com.lanvebex.elec.system.catlet.view.view2d.Efd2Dview;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.SwingConstants;

/**
 * This class defines the control 2D schematic view by zone behavior.
 */

public final class Ecd2DZoneView extends Efd2Dview
{

	/**
	 * zones combo
	 */
	private CATJComboBox zoneCombo;

	private final static String ZONE_LABEL = BaseElecLanguage.getWidgetsString("ElecAddZoneElement_Combo_Title");

	/**
	 * Default constructor.
	 */
	public Ecd2DZoneView()
	{
		super();
		setZoomControlsVisible(false);
		CATJLabel label = new CATJLabel(ZONE_LABEL, SwingConstants.LEFT);
		commandsPane.add(label);
		zoneCombo = new CATJComboBox();
		zoneCombo.setRenderer(new ElecListCellRenderer());
		zoneCombo.addActionListener(this);
		commandsPane.add(zoneCombo);
	}

	/**
	 * Generates the preview
	 */
	protected void generatePreview()
	{
		// convert listOfDocuments to an array
		ElecDocument[] documentList = new ElecDocument[listOfDocuments.size()];
		listOfDocuments.copyInto(documentList);

		// update the zone list. If the current zone has changed,
		// this method will call setNeedRedraw() to force a regeneration
		ElecGroupObject zone = updateZoneList();

		// True after a zone change, a combo action, or anything else that set the flag; otherwise
		// the existing reps are kept and only the selection below is refreshed.
		if(needRedraw())
		{
			//  The preview must be regenerated.
			CommonSupport.showWaitingCursor();
			// remove the previous representations
			repContainer.removeAllReps();
			// Generate the preview of the documents for the current zone
			CATEfd2DSchematicGenerator schematicRepGen = new CATEfd2DSchematicGenerator();
			// give the generator the current orientation
			schematicRepGen.setOrientation(previewGen.getOrientation());
			schematicRepGen.generatePreview(documentList, zone, new Point(0, 0));
			CATIEfd2DRep[] reps = schematicRepGen.getReps();
			repContainer.addReps(reps);
			//We need now to put ElecSchCtrs reps on top of ElecSchEquipments reps.
			for (int i=reps.length-1;i>=0;i--)
			{
				Object repMdl = reps[i].getUserObject();
				String type = null;
				if (repMdl instanceof ElecObject)
					type = ((ElecObject)repMdl).getType();
				// Equipment and junction boxes go to the back and connectors to the front, so
				// connectors are drawn over equipment. A rep whose user object is not an
				// ElecObject is checked with a null type.
				if (ElecDictionary.isSubTypeOf(type,"ElecSchEquipment")
					|| ElecDictionary.isSubTypeOf(type,"ElecSchJunctionBox"))
					repContainer.moveRepToBack(reps[i]);
				else
					if (ElecDictionary.isSubTypeOf(type,"ElecSchCtr"))
						repContainer.moveRepToFront(reps[i]);
			}
			// Cleared only after the reps are rebuilt, so later calls without a zone change reuse
			// them.
			setNeedRedraw(false);
			CommonSupport.hideWaitingCursor();
		}
				
		// select the current item in the preview
		repContainer.deselectAllReps();
		CATIEfd2DRep repSelected = null;
		// Selection runs on every call, redraw or not; an item with no rep in this zone leaves
		// nothing selected.
		ElecItem current = getCurrentElecItem();
		
		if (current instanceof ElecObject)
			repSelected = repContainer.getRep((ElecObject)current);
		if (repSelected != null)
		{
			repContainer.selectRep(repSelected);
			// if this is a signal,
			if (current instanceof ElecSignal)
				// move the representation of this signal on top of other representations
				repContainer.moveRepToFront(repSelected);
		}
	}

	/**
	 * Callback.
	 * @param e a <tt>ActionEvent</tt>.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// if the source is a zone combo,
		if (e.getSource() == zoneCombo)
		{
			// The preview must be regenerated.
			setNeedRedraw(true);
			// Repaint preview generator
			generatePreview();
		}
		else
		{
			// if not, let the super class handle it
			super.actionPerformed(e);
		}
	}

	/**
	 * Called when an electric object changes.
	 * @param e the <tt>ElecObjectEvent</tt> containing all the informations about the change.
	 */
	public void elecObjectStateChanged(ElecObjectEvent e)
	{
		// First update the zone list, so that setNeedRedraw() is
		// called before super.elecObjectStateChanged()
		updateZoneList();

		super.elecObjectStateChanged(e);
	}

	/**
	 * Updates the combo box of zones.
	 * If it detects that the current zone has changed,
	 * it calls setNeedRedraw() to ensure that the preview will be regenerated.
	 * @return the current zone
	 */
	private ElecGroupObject updateZoneList()
	{
		// convert listOfDocuments to an array
		ElecDocument[] documentList = new ElecDocument[listOfDocuments.size()];
		listOfDocuments.copyInto(documentList);

		// save the actual zone list selection and detach the zone list listener
		zoneCombo.removeActionListener(this);
		// The listener was detached just above, so clearing and refilling the combo fires no
		// actionPerformed, which would force a redraw and re-enter generatePreview. previousZone
		// keeps the old selection for the identity check at the end.
		Object selection = zoneCombo.getSelectedItem();
		Object previousZone = selection;
		zoneCombo.removeAllItems();
		// for all documents,
		for (int i = documentList.length-1; i >= 0; i--)
		{
			// get the groups
			ElecGroupObject[] groups = EcdAddZoneElementCmd.getGroupsInDocument((ElecObject)documentList[i]);
			// add the groups in the combo model
			for (int j = groups.length-1; j >= 0; j--)
				zoneCombo.addItem(groups[j]);
		}

		// if there is a selection
		if (selection != null)
			// restore the saved selection
			zoneCombo.setSelectedItem(selection);
		// get the current selection, another zone when the saved one is gone
		selection = zoneCombo.getSelectedItem();
		// reattach the zone listener
		zoneCombo.addActionListener(this);

		// now get the current model data of the preview
		ElecGroupObject zone = null;
		// if the current selection is a zone
		if (selection instanceof ElecGroupObject)
		{
			zone = (ElecGroupObject)selection;
			CATESDTrace.println("Ecd2DZoneView: current zone is " + zone.getName(),
								1);
		}
		else
			CATESDTrace.println("Ecd2DZoneView: no current zone", 1);

		// if the zone has changed
		CATESDTrace.println("Ecd2DZoneView.updateZoneList: needRedraw="+(previousZone != selection), 1);
		// the preview must be regenerated
		if (! needRedraw())
			setNeedRedraw(previousZone != selection);
		// The check above sets the flag only when no redraw is pending, so it never cancels an
		// earlier request. The returned zone is null when the selection is not an ElecGroupObject,
		// for example when no document has any group.
		return zone;
	}
}
