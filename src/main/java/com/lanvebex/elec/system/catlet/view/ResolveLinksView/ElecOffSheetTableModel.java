/*
 * Table model for off-sheet rows. Each row pairs an off-sheet with an equipment, connector or
 * contact point object. Six fixed columns come first, followed by one column per off-sheet
 * dictionary attribute, and `updateColumnHeader` builds all of them. `getValueAt` derives the
 * system, equipment, connector, contact point and signal cells from the row's objects and from the
 * master model's copy of the off-sheet, which is found by UUID. `setValueAt` writes only to the
 * off-sheet column and the attribute columns.
 */
package com.lanvebex.elec.system.catlet.view.ResolveLinksView;

import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecFnctConnector;
import com.lanvebex.elec.base.catlet.model.ElecFnctContactPoint;
import com.lanvebex.elec.base.catlet.model.ElecFnctEquipment;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecOffSheet;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public final class ElecOffSheetTableModel extends AbstractTableModel {
	private static String ELECOBJECT_TYPE_TABLE_HEADER = "Type";

	/**
	 * These are fixed column indices. Any index from 6 up is an attribute column appended by
	 * `updateColumnHeader`.
	 */
	private final static int col_device_sys 	= 0;
	private final static int col_device_eqt 	= 1;
	private final static int col_device_con	= 2;
	private final static int col_device_cpt	= 3;
	private final static int col_device_sign	= 4;
	private final static int col_device_off	= 5;

	/**
	 * Holds the column keys in display order: six type names, then attribute names. `getValueAt`
	 * and `setValueAt` use these keys to look up attributes for columns above 5.
	 */
	private Vector columnsId;
	private Vector rows;
	private int numColumns;
	/**
	 * A counter kept equal to `rows.size()` by `addRow` and `removeRow`; `getRowCount` reports it.
	 */
	private int numRows;
	private Vector columnsNameForGUI;
	private Vector columnsExternalName;

	// Root model used to look up objects by UUID
	private ElectricalSystemDesignModel masterModel;
	private boolean isTableEditable = true;
	

	public ElecOffSheetTableModel(ElectricalSystemDesignModel iModel) {
		// Init 
		numRows = 0;
		// Set to 6 here only for the initial vector sizes; `updateColumnHeader` recomputes it.
		numColumns = 6;
		setAllColumnID();
		columnsNameForGUI = new Vector(numColumns);
		columnsExternalName = new Vector(numColumns);
		rows = new Vector(numRows);
		// Replaces the vectors allocated just above with filled ones and fires a structure change.
		updateColumnHeader();
		masterModel = iModel;
	}

	public ElecOffSheetTableModel() {
		// Init 
		numRows = 0;
		numColumns = 6;
		setAllColumnID();
		columnsNameForGUI = new Vector(numColumns);
		columnsExternalName = new Vector(numColumns);
		rows = new Vector(numRows);
		updateColumnHeader();
		masterModel = null;
	}


	private void setAllColumnID()
	{
		columnsId = new Vector(numColumns); 
	}


	/**
	 * getColumnCount
	 * 
	 * @return int 
	 * 
	 */		
	public int getColumnCount() {
		return numColumns;
	}
	/**
	 * getRowCount
	 * 
	 * @return int 
	 * 
	 */	
	public int getRowCount() {
		return numRows;
	}

	/**
	 * getColumnName
	 * 
	 * @param column int 
	 * 
	 * @return String 
	 * 
	 */	
	public String getColumnName(int column) {
		// An index past the known headers yields an empty name rather than an exception.
		if(column < columnsNameForGUI.size())
			return columnsNameForGUI.elementAt(column).toString();
		else
		{
			return "";
		}
	}

	/**
	 * getColumnIndex
	 * 
	 * @param col Object 
	 * 
	 * @return int 
	 * 
	 */	
	public int getColumnIndex(Object col)
	{
		// Returns -1 when the key is absent. The match uses `equals`, so a type or attribute name
		// string finds its column.
		return columnsId.indexOf(col);
	}

	/**
	 * removeRow
	 * 
	 * @param row int 
	 * 
	 */	
	public void removeRow(int row) 
	{
		// An invalid index throws from the vector before the counter is decremented, so `numRows`
		// stays in step with `rows`.
		rows.removeElementAt(row);
		numRows--;
	}

	/**
	 * addRow
	 * 
	 * @param offsheet ElecOffSheet 
	 * @param eqt ElecObject 
	 * 
	 */	
	public int addRow(ElecOffSheet offsheet, ElecObject eqt)	{
		MyRow newRow = new MyRow(offsheet,eqt);
		rows.addElement(newRow);
		numRows++;

		//notify listeners that we have add a row
		fireTableDataChanged();

		// The row was just appended and `MyRow` does not override `equals`, so this finds it by
		// identity; the result is the last index.
		return rows.indexOf(newRow);
	}

	/**
	 * addRow
	 * 
	 *  
	 */	
	public int addRow()	{
		// An empty row. Its off-sheet is created on the first edit in `setValueAt`.
		MyRow newRow = new MyRow();
		rows.addElement(newRow);
		numRows++;

		//notify listeners that we have add a row
		fireTableDataChanged();

		return rows.indexOf(newRow);
	}

	/**
	 * getOffSheetAt
	 * 
	 * @param row int 
	 * 
	 * @return ElecOffSheet 
	 * 
	 */	
	public ElecOffSheet getOffSheetAt(int row) {
		ElecOffSheet theOffSheet = null;

		// An invalid row index is logged and gives null.
		try {
			theOffSheet =((ElecOffSheetTableModel.MyRow) rows.elementAt(row)).getOffSheet();
		}
		catch (Exception exc) {
				CATESDTrace.println("OffsheetTableModel.addRow ->  Execption");
		}	
		return theOffSheet;
	}

	/**
	 * setValueAt
	 * 
	 * @param aValue Object 
	 * @param row int 
	 * @param col int 
	 * 
	 */	
	public void setValueAt(Object aValue, int row, int col) {
		// Columns 0–4 are derived rather than stored, so edits to them are ignored, but the change
		// event below is still fired.
		if (col >= col_device_off) {
			ElecOffSheet theOffSheet = ((ElecOffSheetTableModel.MyRow) rows.elementAt(row)).getOffSheet();
			

			// A blank row made by `addRow()` gets a new off-sheet instance on its first edit.
			if (theOffSheet == null) {
				// Creates an electric object
				theOffSheet = (ElecOffSheet) CATEfdModelServices.createObject("","ElecOffSheet");
				theOffSheet.setIsInstance(true);
			}

			if (col == 5) { // The user has renamed the offsheet device
				theOffSheet.setName((String)aValue);
			}
			else { // Offsheet attribute values to be filled with those defined by the user
				// The attribute is looked up by the column's key. `aValue` must be non-null
				// because `toString` is called on it.
				ElecDicAttribute ThisAttribute = theOffSheet.getAttributeFromName((String) columnsId.elementAt(col));
				theOffSheet.addAttribute(ThisAttribute, aValue, aValue.toString());
			}
			((ElecOffSheetTableModel.MyRow) rows.elementAt(row)).setOffSheet(theOffSheet);
		}


		fireTableDataChanged();
	}
	
	/**
	 * getValueAt
	 * 
	 * @param row int 
	 * @param col int 
	 * 
	 * @return Object 
	 * 
	 */	
	public Object getValueAt(int row, int col) {
		ElecObject theOffSheet = null;
		ElecObject theFillOffSheetWithEqt = null;
		// For a row beyond the list both objects stay null, and the method falls through to return
		// an empty string.
		if (row < rows.size()) {
			theOffSheet = ((ElecOffSheetTableModel.MyRow) rows.elementAt(row)).getOffSheet();
			theFillOffSheetWithEqt = ((ElecOffSheetTableModel.MyRow) rows.elementAt(row)).getEqt();
		}


		ElecObject equipment = null;
		ElecObject connector = null;
		ElecObject contactPoint = null;
		// Fills equipment, connector and contact point by walking at most two father links up from
		// the row's object. A contact point under a connector under an equipment fills all three,
		// while a contact point directly under an equipment leaves the connector null.
		if (theFillOffSheetWithEqt instanceof ElecFnctEquipment)
		{
			equipment = theFillOffSheetWithEqt;
		}
		else if (theFillOffSheetWithEqt instanceof ElecFnctConnector)
		{
			if(theFillOffSheetWithEqt.getFatherObject() instanceof ElecFnctEquipment)
				equipment = theFillOffSheetWithEqt.getFatherObject();
			connector = theFillOffSheetWithEqt;
		}
		else if (theFillOffSheetWithEqt instanceof ElecFnctContactPoint)
		{
			contactPoint = theFillOffSheetWithEqt;
			if (theFillOffSheetWithEqt.getFatherObject() instanceof ElecFnctConnector)
			{
				connector = theFillOffSheetWithEqt.getFatherObject();
			}
			else if (theFillOffSheetWithEqt.getFatherObject() instanceof ElecFnctEquipment)
			{
				equipment = theFillOffSheetWithEqt.getFatherObject();
			}
			if ((connector != null) && (connector.getFatherObject() instanceof ElecFnctEquipment))
			{
				equipment = connector.getFatherObject();
			}
		}

		// We search for object up to the root of the system
		
		if ((theOffSheet != null) && (masterModel != null) ){
			ElecObject returnedValue = null;
			// The system and signal columns use the master model's copy of the off-sheet; the
			// other fixed columns use the row's own objects.
			ElecObject mESObject = masterModel.getObjectFromUuid(theOffSheet.getUUID());
			
				if(col==col_device_sys)
				{
					ElecObject system = null;
					if(mESObject != null)
					{
						// Path from the object up to the root
						ElecObject[] thepathRootObject = mESObject.getPathToRootObject();
						
						//Search if thepathRootObject is a elecSystem
						for(int i=0; i<thepathRootObject.length &&system == null; i++)  {			
							// Takes the first `ElecSystem` met in the path array's order.
							if( thepathRootObject[i] instanceof ElecSystem )
							{
								system = thepathRootObject[i];
							}
						}
					}
					returnedValue = system;
				}
				
				else if (col == col_device_sign)
					{
							ElecObject theobjectSignal=null;
							// The signal cell shows the father of the model's copy of the
							// off-sheet.
							if(mESObject != null) { theobjectSignal=mESObject.getFatherObject();}
								returnedValue=theobjectSignal;
					}

					else if(col == col_device_eqt)
					{
						ElecObject theobjectEquip=null;
						if(equipment!= null) {theobjectEquip = equipment;}
					returnedValue=theobjectEquip;
					}

					else if(col==col_device_con)
					{
						ElecObject theobjectCon=null;
						if(connector != null) {theobjectCon = connector;}
						returnedValue=theobjectCon;
					}

					else if(col==col_device_cpt)
					{
						ElecObject theobjectCpt=null;
						if(contactPoint!=null) theobjectCpt= contactPoint;
						returnedValue=theobjectCpt;
					}								

					else if (col == col_device_off)
					{
						returnedValue = theOffSheet;
					}
			else
			{
				// Attribute values are returned directly and skip the HIDE check below.
				if(col>col_device_off)
				{
					// Other columns 
					ElecDicAttribute At = theOffSheet.getAttributeFromName((String) columnsId.elementAt(col));
					return theOffSheet.getAttributeValue(At);
				}
			}

			if(returnedValue !=null )
			{
				//Check returned value: objects whose type has usage 3 are not shown.
				if(ElecDictionary.getDicObjectTypeFromName(returnedValue.getType()).getUsage() == ElecDicObjectType.HIDE)
					returnedValue =  null;

				return returnedValue;
			}
			else
			{
				return "";
			}
		}
		else		{
			// With no off-sheet or no master model, every column shows an empty string.
			return "";
		}
	}



	/**
	 * updateColumnHeader
	 *  
	 */	
	public void updateColumnHeader() {
		// Initialisation
		columnsNameForGUI = new Vector(numColumns);
		columnsId = new Vector(numColumns);
		columnsExternalName = new Vector(numColumns);

		// The order of these six entries must match the `col_device_*` indices used by
		// `getValueAt` and `setValueAt`.
		columnsId.addElement("ElecSystem");
		columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecSystem"));
		columnsExternalName.addElement("ElecSystem");

		columnsId.addElement("ElecFnctEqt");
		columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecFnctEqt"));
		columnsExternalName.addElement("ElecFnctEqt");

		columnsId.addElement("ElecFnctCon");
		columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecFnctCon"));
		columnsExternalName.addElement("ElecFnctCon");

		columnsId.addElement("ElecFnctCntPt");
		columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecFnctCntPt"));
		columnsExternalName.addElement("ElecFnctCntPt");

		columnsId.addElement("ElecSignal");
		columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecSignal"));
		columnsExternalName.addElement("ElecSignal");

		columnsId.addElement("ElecOffSheet");
		columnsNameForGUI.addElement(ElecDictionary.getNameForGUI("ElecOffSheet"));
		columnsExternalName.addElement("ElecOffSheet");

		// One column is appended per attribute. For example, 3 attributes give 6 + 3 = 9 columns,
		// with the attributes at indices 6–8.
		ElecDicAttribute[] listOfAtt = ElecDictionary.getListOfAttributes("ElecOffSheet");
	
		numColumns = 6;
		for (int i=0; i< listOfAtt.length; i++)
		{
			columnsId.addElement(listOfAtt[i].getName());
			columnsNameForGUI.addElement(listOfAtt[i].getNameForGUI());
			columnsExternalName.addElement(listOfAtt[i].getName());
		}

		numColumns += listOfAtt.length;
		// A structure change makes the JTable rebuild its columns from the new count and names.
		fireTableStructureChanged();
	}

	/**
	 * clear
	 *  
	 */	
	public void clear() {
		// Drops all rows and empties `columnsId`; no table event is fired here.
		numColumns = 7;
		setAllColumnID();
		numRows = 0;
		rows = new Vector(numRows);
	}



	/**
	 * setTableEditable
	 * 
	 * @param editable boolean 
	 * 
	 */	
	public void setTableEditable(boolean editable) 
	{
		isTableEditable = editable;
	}



	/**
	 * isTableEditable
	 * 
	 * 
	 * @return boolean 
	 * 
	 */	
	public boolean isTableEditable()
	{
		return isTableEditable;
	}

	/**
	 * isCellEditable
	 * 
	 * @param rowIndex int 
	 * @param columnIndex int 
	 * 
	 * @return value boolean 
	 * 
	 */	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Every cell has the same editability, including columns 0–4, whose edits `setValueAt`
		// ignores.
		return isTableEditable();
	}

	/**
	 * Holds one row's off-sheet and the object from which the equipment, connector and contact
	 * point cells are derived; either may be null.
	 */
	class MyRow {
		protected ElecOffSheet offSheet; 
		protected ElecObject Eqt; 

		public 	MyRow(){
			offSheet = null; 
			Eqt = null; 
		}

		public 	MyRow(ElecOffSheet offsheet, ElecObject eqt){
			offSheet = offsheet; 
			Eqt = eqt; 
		}

		public ElecOffSheet getOffSheet() {
			return offSheet;
		}

		public void setOffSheet(ElecOffSheet offsheet) {
			offSheet = offsheet; 
		}

		public ElecObject getEqt() {
			return Eqt;
		}

		public void setEqt(ElecObject eqt) {
			Eqt = eqt; 
		}
	}



 }
