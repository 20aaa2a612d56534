package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.corba.Family;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.view.BOMView.DevicesPanel;

/**
 * The <code>ElecEqutPartAssocCmd</code> is used to associate a device with a catalog part.
 */
public final class ElecEqutPartAssocCmd extends EfdCatalogBrowserCmd {
  /**
   * Read once when the class loads, so a language change at run time is not reflected in the
   * title.
   */
  private final static String EQUTPARTASSOC_CMD_TITLE =
      BaseElecLanguage.getWidgetsString("ElecEqutPartAssoc_Command_Title");

  public String getTitle() {
    return EQUTPARTASSOC_CMD_TITLE;
  }

  /**
   * Accepts only the seven object types listed below, taken either from the contextual object
   * itself or from the first selected row of the Device BOM panel. The same list appears twice, so
   * keep both copies in step. currentElecObj is only replaced when the object is accepted; a
   * rejected object leaves the previous one in place.
   */
  public void contextualMenuCreationAsked(ContextualMenuEvent event) {
    Object obj = event.getContextualObject();
    CATESDTrace.println("ElecEqutPartAssocCmd.contextualMenuCreationAsked  " + obj);
    if (obj instanceof ElecObject) {
      CATESDTrace.println(
        "****///**** ElecEqutPartAssocCmd.contextualMenuCreationAsked --->"
            + ((ElecObject) obj).getType());
      // The contextual object is an instance of elecobject
      if ((((ElecObject) obj).getType().equals("ElecFnctEqt"))
          || (((ElecObject) obj).getType().equals("ElecFnctCon"))
          || (((ElecObject) obj).getType().equals("ElecPowerSignal"))
          || (((ElecObject) obj).getType().equals("ElecVideoSignal"))
          || (((ElecObject) obj).getType().equals("ElecCommandSignal"))
          || (((ElecObject) obj).getType().equals("ElecGroundSignal"))
          || (((ElecObject) obj).getType().equals("ElecShieldingSignal"))) {
        isValid = true;
        currentElecObj = (ElecObject) obj;
      } else {
        isValid = false;
      }
    } else if (obj instanceof DevicesPanel) {
      // The contextual object is the Device BOM : get the selected item
      ElecObject[] objs = null;
      // A null or empty selection leaves objs null, which ends in isValid = false.
      if ((((DevicesPanel) obj).getSelectedObjects() != null)
          && (((DevicesPanel) obj).getSelectedObjects().length != 0)) {
        objs = (((DevicesPanel) obj).getSelectedObjects());
      }
      ElecObject selectedObj = null;
      if (objs != null) {
        // Only the first selected object is considered, whatever the size of the selection.
        selectedObj = objs[0];
      }
      if (selectedObj != null) {
        if ((selectedObj.getType().equals("ElecFnctEqt"))
            || (selectedObj.getType().equals("ElecFnctCon"))
            || (selectedObj.getType().equals("ElecPowerSignal"))
            || (selectedObj.getType().equals("ElecVideoSignal"))
            || (selectedObj.getType().equals("ElecCommandSignal"))
            || (selectedObj.getType().equals("ElecGroundSignal"))
            || (selectedObj.getType().equals("ElecShieldingSignal"))) {
          isValid = true;
          currentElecObj = selectedObj;
        } else {
          isValid = false;
        }
      } else {
        isValid = false;
      }
    } else {
      isValid = false;
    }
    // V5R7 level: an object stored in a database document is not modifiable
    // => isValid = false
    if ((CATLevel.getInstance().isActiveLevel("V5R7"))
        && (!CATLevel.getInstance().isActiveLevel("V5R8"))) {
      ElecItem elecItm = CATEfdModelServices.getPathToRootItem(currentElecObj);
      if ((elecItm instanceof ElecDocument)
          && ((((ElecDocument) elecItm).getStorageName().indexOf("_DB_PRC_")) >= 0)) {
        isValid = false;
      }
    }
    return;
  }

  /**
   * Families are looked up by the type name of currentElecObj. Any exception is traced and null is
   * returned, so callers must accept a null list.
   */
  public Family[] getListOfFamilies() {
    Family[] list = null;
    try {
      list = catalogModel.getFamiliesFromClass(currentElecObj.getType(), true);
    } catch (Exception e) {
      CATESDTrace.printStackTrace(e);
    }
    return list;
  }

  /**
   * Refreshes the open panel only when the event concerns the very object being edited (reference
   * equality, not equals) and the frame is visible. All state changes other than 12 and 3 are
   * ignored.
   */
  public void elecObjectStateChanged(ElecObjectEvent event) {
    try {
      CATESDTrace.println(
        "ElecEqutPartAssocCmd.elecObjectChanged ->state=" + event.getStateChange());
      // The object sent by the current event
      ElecObject sourceElecobject = null;
      // The current elecObject being modified
      ElecObject editedObject = currentElecObj;
      if (event.getItem() instanceof ElecObject) {
        sourceElecobject = (ElecObject) event.getItem();
      }
      // The state 12 and state 3 branches do the same thing.
      if ((event.getStateChange() == ElecObjectEvent.ELECOBJECT_MODEL_CHANGED)
          && (editedObject == sourceElecobject)) {
        if ((myFrame != null) && myFrame.isVisible()) {
          // The view is already created: update the userpanel without creating a new view
          updateGUIForCurrentObject();
        }
      } else if ((event.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES)
          && (editedObject == sourceElecobject)) {
        if ((myFrame != null) && myFrame.isVisible()) { // The view is already created: update the
                                                        // userpanel without creating a new view
          updateGUIForCurrentObject();
        }
      }
    } catch (Exception e) {
      CATESDTrace.println(
        "ElecEqutPartAssocCmd.elecObjectStateChanged : Exception=" + e, 1);
      CATESDTrace.printStackTrace(e);
    }
  }


  /**
   * Stores the catalog reference identifier as the nominal part number, plus three V4 attributes
   * taken from the result table. If any of the three mapped columns is missing, all three V4
   * attributes are set to "" so that old values are overwritten. Returns false, leaving the dialog
   * open, if the model update fails; otherwise returns true.
   */
  public boolean approveButtonSelected() {
    CATESDTrace.println("ElecEqutPartAssocCmd add");
    ElecObject[] ret = null;
    String familyColumnName = (String) V5Att_TO_V4Att.get("Elec_V4FAMILY");
    String libraryColumnName = (String) V5Att_TO_V4Att.get("Elec_V4LIBRARY");
    String partNumColumnName = (String) V5Att_TO_V4Att.get("Elec_V4PARTNUM");
    int familyColumn = dataModelResult.getColumnIndex(familyColumnName);
    int libraryColumn = dataModelResult.getColumnIndex(libraryColumnName);
    int partNumColumn = dataModelResult.getColumnIndex(partNumColumnName);
    // All three columns must exist; a single missing one sends the whole update to the else
    // branch.
    if ((familyColumn >= 0) && (libraryColumn >= 0) && (partNumColumn >= 0)) {
      int row = tableResult.getSelectedRow();
      String valueToStore = dataModelResult.getCatalogReferenceAtRow(row).identifier;
      // The identifier is passed as both the value and the second argument.
      currentElecObj.addAttribute(
        "Elec_Nominal_Part_Num", valueToStore, valueToStore);
      String V5value = (String) dataModelResult.getValueAt(row, familyColumn);
      currentElecObj.addAttribute("Elec_V4FAMILY", V5value, V5value);
      V5value = (String) dataModelResult.getValueAt(row, libraryColumn);
      currentElecObj.addAttribute("Elec_V4LIBRARY", V5value, V5value);
      V5value = (String) dataModelResult.getValueAt(row, partNumColumn);
      currentElecObj.addAttribute("Elec_V4PARTNUM", V5value, V5value);
      ret = new ElecObject[1];
      ret[0] = currentElecObj;
    } else {
      int row = tableResult.getSelectedRow();
      String valueToStore = dataModelResult.getCatalogReferenceAtRow(row).identifier;
      currentElecObj.addAttribute(
        "Elec_Nominal_Part_Num", valueToStore, valueToStore);
      String V5value = "";
      currentElecObj.addAttribute("Elec_V4FAMILY", V5value, V5value);
      currentElecObj.addAttribute("Elec_V4LIBRARY", V5value, V5value);
      currentElecObj.addAttribute("Elec_V4PARTNUM", V5value, V5value);
      ret = new ElecObject[1];
      ret[0] = currentElecObj;
    }
    try {
      // ret is always set by both branches above, so this test always passes.
      if (ret != null) {
        ((ElectricalSystemDesignModel) getMasterCATlet().getModel()).modifyElectricalObjects(ret);
      } else {
        CATESDTrace.println("ElecEqutPartAssocCmd ret != null");
      }
    } catch (Exception e) {
      // A failed model update is traced; the dialog stays open and false is returned.
      CATESDTrace.println("ElecEqutPartAssocCmd model.modifyElectricalObjects ***FAILED***");
      CATESDTrace.printStackTrace(e);
      return false;
    }
    // Closes the dialog once the model update succeeded.
    closeButton.doClick();
    return true;
  }

}
