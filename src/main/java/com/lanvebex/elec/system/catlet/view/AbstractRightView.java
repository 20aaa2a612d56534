/*
 * Tracks which item a right-hand view shows and whether the view is active, and calls the
 * subclass's validateData to commit edits when an active view moves to a different item or is
 * deactivated. A folder resolves to its father object.
 */
package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.elec.base.catlet.model.ElecFolder;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.event.ElecObjectListener;

/**
 *  Common services that must provide all the RightView.
 */

public abstract class AbstractRightView implements ViewInterface, ElecObjectListener, CommandListener {
	private boolean isActivated=false;
	private ElecItem currentElecItem = null;  // allow to know the last ElecItem object displayed

	public abstract void drawGUIForCurrentObject() ;
	public void setCurrentElecItem(ElecItem item) {		
		// Items are compared by reference, so setting the same item again does not validate, and
		// an inactive view never validates.
		if (isActivated == true && currentElecItem != item) {
			validateData();
		}
		currentElecItem = item;
	}
	
	public ElecItem getCurrentElecItem() {
		return currentElecItem;
	}

	public ElecObject getCurrentElecObject() {
		ElecObject retVal = null;
		// Yields null when no item is set or the item is neither kind.
		if (currentElecItem instanceof ElecObject) {
			retVal = (ElecObject) currentElecItem;
		} else if (currentElecItem instanceof ElecFolder) {
			retVal = ((ElecFolder) currentElecItem).getFatherElecObject();
		}
		return retVal;
	}
	
	public void setActivated(boolean activated) {
		// If we are desactivating
		if ( isActivated == true && activated == false ) {
			// This runs before the flag is cleared, so validateData still sees the view as active.
			validateData();
		}	
		isActivated = activated;
   	}

   	public boolean isActivated() {
   		return isActivated;
   	}	
   	
	public abstract void validateData();

}
