/*
 * Shows a schematic device or connector as a text box whose label is the model name and whose
 * normal background depends on the model type. The type is tested against dictionary type names in
 * a fixed order, the first match wins, and only the normal-background entry of the inherited
 * nine-colour array changes.
 */
package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSchCtr;
import com.lanvebex.elec.base.catlet.model.ElecSchDevice;

import java.awt.Color;

class CATEfd2DSchDeviceRep extends CATEfd2DTextRep {

	private static final Color	equipmentBgColor		= new Color(0, 140, 0);
	private static final Color	socketBgColor			= equipmentBgColor;
	private static final Color	plugBgColor				= new Color(0, 128, 64);
	private static final Color	pinBgColor				= Color.orange;



	public CATEfd2DSchDeviceRep (ElecSchDevice model) {
		super(model.getName(), model);

		init(model);
	}



	public CATEfd2DSchDeviceRep (ElecSchCtr model) {
		super(model.getName(), model);

		init(model);
	}



	/**
	 * Connector types are tested first, so a type that also matches a later test still gets the
	 * connector colour; a type matching none keeps the inherited normal background.
	 */
	private void init (ElecObject model) {
		setToolTipText(model.getName() + " (" + ElecDictionary.getNameForGUI(model.getType()) + ")");

		Color[] colors = getColors();
		Color bgColor = colors[1];
		if (ElecDictionary.isSubTypeOf(model.getType(), "ElecSchCtr"))
		{
			bgColor = pinBgColor;
		}
		else if (ElecDictionary.isSubTypeOf(model.getType(), "ElecSchSocket") || ElecDictionary.isSubTypeOf(model.getType(), "ElecSchTerminalBoard"))
		{
			bgColor = socketBgColor;
		}
		else if (ElecDictionary.isSubTypeOf(model.getType(), "ElecSchPlug"))
		{
			bgColor = plugBgColor;
		}
		else if (ElecDictionary.isSubTypeOf(model.getType(), "ElecSchEquipment") || ElecDictionary.isSubTypeOf(model.getType(), "ElecSchJunctionBox"))
		{
			bgColor = equipmentBgColor;
		}
		// Index 1 is the normal background in the setColors order; setColors then reapplies the
		// colours through updateRep.
		colors[1] = bgColor;
		setColors(colors);
	}



	/**
	 * Objects that are neither devices nor connectors are ignored and the previous user object
	 * stays. The superclass constructor's setUserObject call also runs this override, setting the
	 * text and tooltip early.
	 */
	public void setUserObject (Object obj) {
		if ((obj instanceof ElecSchDevice) || (obj instanceof ElecSchCtr))
		{
			super.setUserObject(obj);

			ElecObject model = (ElecObject)obj;

			setText(model.getName());
			setToolTipText(model.getName() + " (" + ElecDictionary.getNameForGUI(model.getType()) + ")");
		}
	}
}
