/*
 * Builds the electrical description of a chosen catalog reference as new children of a functional
 * equipment or system. contextualMenuCreationAsked enables the command and records currentElecObj,
 * and getListOfFamilies fills the browser with families for that object's assembly types.
 * approveButtonSelected fetches the selected reference's description, maps catalog type codes to
 * functional types and removes unknown nodes with filterElecObjectTree. It then hands the tree to
 * createElecObject, which renames and creates the objects one level at a time in the model.
 * elecObjectStateChanged refreshes the open frame while currentElecObj changes, and the static
 * traceDepth only indents trace output.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.corba.CatalogReference;
import com.lanvebex.elec.corba.ElecError;
import com.lanvebex.elec.corba.ElectricalObjectStructuredTree;
import com.lanvebex.elec.corba.Family;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.view.BOMView.DevicesPanel;

import java.text.MessageFormat;
import java.util.Vector;

public final class EfdFromCatalogCmd extends EfdCatalogBrowserCmd 
{
  /**
   * Resolved once, when the class loads, from the widgets resource bundle; getTitle returns it
   * unchanged.
   */
  private static final String FNCTFROMCATALOG_CMD_TITLE = BaseElecLanguage.getWidgetsString("EfdFromCatalog_Command_Title");
/**
   * Constructeur
   */
  public EfdFromCatalogCmd()
  {
    super();
  }

  /**
   * compute command text
   */
  public String getTitle() 
  {
    return FNCTFROMCATALOG_CMD_TITLE;
  }

  /***************************************************************************************************************************************************
   * ELEC OBJECT
   **************************************************************************************************************************************************/

  /**
   * The command is enabled on functional equipments and systems. At level V5R7
   * (but not V5R8) it is disabled for objects stored under a "_DB_PRC_" document.
   */
  public void contextualMenuCreationAsked(ContextualMenuEvent clickEvent)
  {
    // The object may be an ElecObject clicked directly, or a DevicesPanel, in which case its first
    // selected object is checked instead.
    Object contextualObject = clickEvent.getContextualObject();
    CATESDTrace.println("EfdFromCatalogCmd.contextualMenuCreationAsked  "+contextualObject);
    if (contextualObject instanceof ElecObject)
		{
			if (((ElecObject)contextualObject).getType().equals("ElecFnctEqt") ||
					((ElecObject)contextualObject).getType().equals("ElecSystem"))
			{
				isValid=true;
				currentElecObj = (ElecObject) contextualObject;
			}
			else isValid=false;
		}
		else if (contextualObject instanceof DevicesPanel)
		{
			// A null or empty selection leaves selectedElecObj null, which disables the command.
			ElecObject selectedElecObj = null;
			if (((DevicesPanel) contextualObject).getSelectedObjects() == null)
				selectedElecObj = null;
			else if (((DevicesPanel) contextualObject).getSelectedObjects().length != 0)
				selectedElecObj = ((DevicesPanel) contextualObject).getSelectedObjects()[0];
			if (selectedElecObj != null)
			{
				if (selectedElecObj.getType().equals("ElecFnctEqt") ||
					selectedElecObj.getType().equals("ElecSystem"))
				{
					isValid=true;
					currentElecObj = selectedElecObj;
				}
				else isValid=false;
			}
			else isValid=false;
		}
    else isValid = false;

    // This level check runs after the type checks and can only clear isValid, never set it.
    if (CATLevel.getInstance().isActiveLevel("V5R7") && !CATLevel.getInstance().isActiveLevel("V5R8"))
    {
      ElecItem root = CATEfdModelServices.getPathToRootItem(currentElecObj);
      if (root instanceof ElecDocument)
      {
        // A storage name containing "_DB_PRC_" anywhere disables the command for objects under
        // that document.
        if (((ElecDocument) root).getStorageName().indexOf("_DB_PRC_") >= 0)
          isValid = false;
      }
    }

  }

  /***************************************************************************************************************************************************
   * CALLBACK
   **************************************************************************************************************************************************/

  public void elecObjectStateChanged(ElecObjectEvent evt)
  {
    try
    {

      CATESDTrace.println("ElecEqutPartAssocCmd.elecObjectChanged ->state=" + evt.getStateChange());

      ElecObject elecObj = null;
      if (evt.getItem() instanceof ElecObject)
        elecObj = (ElecObject) evt.getItem();

      // Objects are compared by identity, so only events about exactly currentElecObj refresh the
      // GUI, and only while the frame is shown.
      if (evt.getStateChange() == ElecObjectEvent.ELECOBJECT_MODEL_CHANGED && currentElecObj == elecObj)
      {
        if (myFrame != null && myFrame.isVisible())
          updateGUIForCurrentObject();
      }
      else if (evt.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES && currentElecObj == elecObj)
      {
        if (myFrame != null && myFrame.isVisible())
          updateGUIForCurrentObject();
      }
    }
    catch (Exception e)
    {
      // Exceptions are traced and swallowed, so a refresh failure never reaches whoever fires the
      // event.
      CATESDTrace.printStackTrace(e);
    }
  }


  /***************************************************************************************************************************************************
   * METIERS
   **************************************************************************************************************************************************/

  public Family[] getListOfFamilies()
  {
    // With no current object the browser gets an empty array rather than null.
    if (currentElecObj == null)
      return (new Family[0]);
    /**
     * compute family list
     */
    Vector famsV = new Vector();
    // The assembly types are walked from last to first, so families of later types come first in
    // the result.
    String[] tmpAssType = ElecDictionary.getListOfAssemblyTypes(currentElecObj.getType());

    Family[] tmpFamilyList = null;
    for (int i = tmpAssType.length - 1; i >= 0; i--)
    {
      try
      {
        // A failing lookup for one class is traced and skipped; the other classes still contribute
        // their families.
        tmpFamilyList = catalogModel.getFamiliesFromClass(tmpAssType[i],true);
      }
      catch (Exception e)
      {
        CATESDTrace.printStackTrace(e,2);
        CATESDTrace.println("EfdFromCatalogCmd.getListOfFamilies: cannot get families for class=" + tmpAssType[i],1);
        tmpFamilyList = null;
      }
      if (tmpFamilyList != null)
      {
        for (int j = 0; j < tmpFamilyList.length; j++)
        {
          CATESDTrace.println("*****  ->" + tmpFamilyList[j].name);
          // Duplicates across assembly types are added once, keeping the position of their first
          // occurrence; the test relies on Family's equals.
          if (!famsV.contains(tmpFamilyList[j]))
            famsV.addElement(tmpFamilyList[j]);
        }
      }
      tmpFamilyList = null;
    }
    Family[] tmpList = new Family[famsV.size()];
    famsV.copyInto(tmpList);
    return (tmpList);
  }

  public boolean approveButtonSelected()
  {
    CommonSupport.showWaitingCursor();

    ElecObject loadedTree = null;

    // If any of the three mapped columns is missing from the result model (index below 0), the row
    // is treated as a V5 reference described by its identifier; otherwise the V4 family, library
    // and part number are read from the row.
    String faatt = (String) V5Att_TO_V4Att.get("Elec_V4FAMILY");
    String libatt = (String) V5Att_TO_V4Att.get("Elec_V4LIBRARY");
    String partatt = (String) V5Att_TO_V4Att.get("Elec_V4PARTNUM");

    int colFam = dataModelResult.getColumnIndex(faatt);
    int colLib = dataModelResult.getColumnIndex(libatt);
    int colPar = dataModelResult.getColumnIndex(partatt);
    if (colFam < 0 || colLib < 0 || colPar < 0)
    {
      /**
       * V5 biz
       */
      int indSelectedRow = tableResult.getSelectedRow();
      // The table's selected row index is passed unchanged to the result model, so both must share
      // the same row order.
      CatalogReference catRef = dataModelResult.getCatalogReferenceAtRow(indSelectedRow);
      try
      {
        /**
         * get IDL data structure
         */
        Family tmpFamil = null;
        // The family is the one named in the combo box, looked up through nameToFamily.
        tmpFamil = (Family) nameToFamily.get(famNameBox.getSelectedItem());
        ElectricalObjectStructuredTree elecDescTree = null;
        elecDescTree = catalogModel.getReferenceDescription(tmpFamil, catRef.identifier);

        // map catalog type codes to functional object types
        for (int i = elecDescTree.ElecObjects.length - 1; i >= 0; i--)
        {
          // EQT, ECP and ETN become the three functional types; any other non-null code becomes
          // ElecUnknownType, which filterElecObjectTree later removes, and a null type is left as
          // it is.
          String type = elecDescTree.ElecObjects[i].typeName;
          CATESDTrace.println("#####EfdFromCatalogCmd: physicalType=" + type, 1);
          if (type == null)
            CATESDTrace.println("EfdFromCatalogCmd:" + i + " type returned by catalog is null!!!", 1);
          else if (type.equals("EQT"))
            elecDescTree.ElecObjects[i].typeName = "ElecFnctEqt";
          else if (type.equals("ECP"))
            elecDescTree.ElecObjects[i].typeName = "ElecFnctCon";
          else if (type.equals("ETN"))
            elecDescTree.ElecObjects[i].typeName = "ElecFnctCntPt";
          else
            elecDescTree.ElecObjects[i].typeName = "ElecUnknownType";
        }
        // If any step above throws, loadedTree stays null: an ElecError is shown to the user
        // through the messages bundle with its params, and other exceptions are only traced.
        loadedTree = CATEfdModelServices.IDLStructuredTreeToJAVATreeObject(elecDescTree);
      }
      catch (ElecError err)
      {
        CATESDTrace.println("ElecError while EfdFromCatalogCmd.approveButtonSelected:");
        CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseElecLanguage
                .getMessagesString(err.message), err.params));
      }
      catch (Exception e)
      {
        CATESDTrace.printStackTrace(e);
      }

      /**
       * create Devices data and model info
       */
      if (loadedTree != null)
      {
        filterElecObjectTree(loadedTree);
        // The catalog identifier is passed twice, as both value arguments of the attribute.
        loadedTree.addAttribute("Elec_Nominal_Part_Num", catRef.identifier, catRef.identifier);
      }
      else
        CATESDTrace.println("EfdFromCatalogCmd: loaded V5-description is null");
    }
    else
    {
      int indSelectedRow = tableResult.getSelectedRow();
      CatalogReference catRef = dataModelResult.getCatalogReferenceAtRow(indSelectedRow);
      // In the V4 case the part number cell is used as the reference to describe, in place of the
      // catalog identifier.
      String shape = (String) dataModelResult.getValueAt(indSelectedRow, colPar);
      String family = (String) dataModelResult.getValueAt(indSelectedRow, colFam);
      String library = (String) dataModelResult.getValueAt(indSelectedRow, colLib);
      try
      {
        /**
         * get IDL data structure
         */
        Family tmpFamil = null;
        tmpFamil = (Family) nameToFamily.get(famNameBox.getSelectedItem());
        ElectricalObjectStructuredTree elecDescTree = null;
        elecDescTree = catalogModel.getReferenceDescription(tmpFamil, shape);

        // map catalog type codes to functional object types
        for (int i = elecDescTree.ElecObjects.length - 1; i >= 0; i--)
        {
          String type = elecDescTree.ElecObjects[i].typeName;
          if (type == null)
            CATESDTrace.println("EfdFromCatalogCmd:" + i + " type returned by catalog is null!!!", 1);
          else if (type.equals("EQT"))
            elecDescTree.ElecObjects[i].typeName = "ElecFnctEqt";
          else if (type.equals("ECP"))
            elecDescTree.ElecObjects[i].typeName = "ElecFnctCon";
          else if (type.equals("ETN"))
            elecDescTree.ElecObjects[i].typeName = "ElecFnctCntPt";
          else
            elecDescTree.ElecObjects[i].typeName = "ElecUnknownType";
        }
        loadedTree = CATEfdModelServices.IDLStructuredTreeToJAVATreeObject(elecDescTree);
      }
      catch (ElecError err)
      {
        CATESDTrace.println("ElecError while EfdFromCatalogCmd.approveButtonSelected:");
        CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseElecLanguage
                .getMessagesString(err.message), err.params));
      }
      catch (Exception e)
      {
        CATESDTrace.printStackTrace(e);
      }

      /**
       * create Devices data and model info
       */
      if (loadedTree != null)
      {
        filterElecObjectTree(loadedTree);

        loadedTree.addAttribute("Elec_Nominal_Part_Num", catRef.identifier, catRef.identifier);

        // The V4 family, library and part number are stored on the root so the created object
        // keeps its V4 origin.
        loadedTree.addAttribute("Elec_V4FAMILY", family, family);
        loadedTree.addAttribute("Elec_V4LIBRARY", library, library);
        loadedTree.addAttribute("Elec_V4PARTNUM", shape, shape);
        
        ElecObject[] connectors = loadedTree.getSubElecObjects();
        // Only direct children of the root of equipment or connector type also receive the
        // library; deeper levels are not visited.
        for (int iCon = connectors.length-1; iCon >= 0; iCon--)
        {
        	if (("ElecFnctEqt".equals(connectors[iCon].getType())) ||
        			("ElecFnctCon".equals(connectors[iCon].getType())))
        		connectors[iCon].addAttribute("Elec_V4LIBRARY", library, library);
        }
      }
      else
        CATESDTrace.println("EfdFromCatalogCmd: loaded V4-description is null");

    }
    /**
     * set the Tree as children of current selected Elec Object
     */
    if (loadedTree != null)
    {
      try
      {

        ElecObject[] tmpArray = {
          loadedTree
        };
        // The root is wrapped in a one-element array because createElecObject always creates a set
        // of siblings under one father.
        createElecObject(currentElecObj, tmpArray);
        ElectricalSystemDesignModel   model = (ElectricalSystemDesignModel)getMasterCATlet().getModel();
        // The new root becomes the model's current object.
        model.setCurrentElecObject(loadedTree);
      }
      catch (Exception e)
      {
        CATESDTrace.println("EfdFromCatalogCmd create data from catalog description ***FAILED***");
        CATESDTrace.printStackTrace(e);
      }
      // The cursor is hidden and the dialog closed whether creation succeeded or not, and the
      // method returns true in every case.
      CommonSupport.hideWaitingCursor();
      closeButton.doClick();
    }
    else
    {
      CommonSupport.hideWaitingCursor();
      CATESDTrace.println("EfdFromCatalogCmd: loaded description is null");
      closeButton.doClick();
    }
    return true;
  }

  /**
   * Static and so shared by all instances; it counts recursion depth in createElecObject and only
   * drives trace indentation.
   */
  static int traceDepth = 0;

  /**
   * Implements the transaction on components
   */
  private final void createElecObject(ElecObject tmpFather, ElecObject[] tmpParts)
  {
    // Incremented on entry and decremented on both exits, normal and exceptional, so the
    // indentation stays balanced.
    traceDepth++;
    for (int i = 0; i < traceDepth; i++)
      CATESDTrace.print(" ",1);
    CATESDTrace.println("EfdFromCatalogCmd father name=" + tmpFather.getName() + " type=" + tmpFather.getType(),1);

    if (tmpParts != null && tmpParts.length > 0)
    {
      try
      {
        int ind = 0;
        for (int i = 0; i < tmpParts.length; i++)
        {
          // Connection points keep their names; other parts get a "-father" suffix, so part "X"
          // under "Sys1" becomes "X-Sys1", or "X.1-Sys1", "X.2-Sys1" and so on until the name is
          // unused among the father's current children.
          if (!ElecDictionary.isSubTypeOf(tmpParts[i].getType(), "ElecFnctCntPt"))
          {
            String originalName = tmpParts[i].getName();
            String newName = originalName + "-" + tmpFather.getName();
            boolean ok = isItNameOfChild(newName, tmpFather.getSubElecObjects());
            // Reset for each part so the numbering restarts at 1.
            ind = 1;
            while (ok)
            {
              newName = originalName + "." + ind + "-" + tmpFather.getName();
              ind++;
              ok = isItNameOfChild(newName, tmpFather.getSubElecObjects());
            }
            tmpParts[i].setName(newName);
          }
        }
        ElectricalSystemDesignModel  model = (ElectricalSystemDesignModel)getMasterCATlet().getModel();
        // The whole level is created in the model before recursing, so each part exists before it
        // is used as father of its own children.
        model.createElectricalObjects(tmpFather, tmpParts);

        for (int i = 0; i < tmpParts.length; i++)
        {
          createElecObject(tmpParts[i], tmpParts[i].getSubElecObjects());
        }
      }
      catch (Exception e)
      {
        CATESDTrace.printStackTrace(e);
        traceDepth--;
        // Rethrown unchecked, which aborts all outer levels; approveButtonSelected catches it.
        throw new RuntimeException(e.toString());
      }
    }
    traceDepth--;
  }

  /**
   * Returns true when any child already has the name; the loop stops at the first match. The
   * children array must not be null.
   */
  private static final boolean isItNameOfChild(String name, ElecObject[] children)
  {
    boolean ok = true;
    for (int i = children.length - 1; i >= 0 && ok; i--)
    {
      if (name.equals(children[i].getName()))
        ok = false;
    }
    return !ok;
  }
  

  /**
   * Removes every ElecUnknownType node and splices its children into its parent; for example root
   * R with unknown child U holding A and B ends with R holding A and B.
   */
  private final void filterElecObjectTree(ElecObject rootOfTree)
  {
    ElecObject[] candidate = rootOfTree.getSubElecObjects();
    if (candidate != null)
    {
      for (int i = 0; i < candidate.length; i++)
      {
        if ("ElecUnknownType".equals(candidate[i].getType()))
        {
          ElecObject[] children = candidate[i].getSubElecObjects();
          if (children != null)
          {
            // Children are detached from the unknown node before being re-attached, so each ends
            // up with only one parent.
            candidate[i].removeAllSubElecObject();
            for (int j = 0; j < children.length; j++)
              rootOfTree.addSubElecObject(children[j]);
          }
          rootOfTree.removeSubElecObject(candidate[i]);
        }
      }
    }
    ElecObject[] subs = rootOfTree.getSubElecObjects();
    if (subs != null)
    {
      for (int i = 0; i < subs.length; i++)
        if ("ElecUnknownType".equals(subs[i].getType()))
        {
          // A promoted child may itself be unknown, so the same root is filtered again and this
          // call returns, leaving the deeper levels to the restarted call.
          filterElecObjectTree(rootOfTree);
          return;
        }
      for (int i = 0; i < subs.length; i++)
        filterElecObjectTree(subs[i]);
    }
  }
}
