/*
 * A Swing table model that shows objects of one dictionary object type as rows: a name column, a
 * type column for non-leaf types, then one column for each attribute whose usage is not HIDE.
 * createModelForObjectType must run before any row method, because it sizes the column arrays and
 * is the only place rowStatus is allocated. Each row lives in three parallel vectors (cell values,
 * backing ElecObject, status), and every add and remove keeps them in step. setValueAt converts
 * edits by attribute type and moves the row status. The three get...ElecObjects methods later read
 * status and the name cell back into ElecObject arrays for saving.
 */
package com.lanvebex.elec.system.catlet.view.BOMView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDicUnit;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DevicesTableModel extends AbstractTableModel
{

	// RESOURCES
	// ---------
	//
	private static String ELECOBJECT_NAME_TABLE_HEADER = BaseElecLanguage
			.getWidgetsString(
				"ElecObject_Name_TableHeader_Title");

	private static String ELECOBJECT_TYPE_TABLE_HEADER = BaseElecLanguage
			.getWidgetsString(
				"ElecObject_Type_TableHeader_Title");

	private static String MESSAGE_INTEGER_EXPECTED = BaseElecLanguage
			.getMessagesString(
				"Message_Integer_Expected");

	private static String MESSAGE_DOUBLE_EXPECTED = BaseElecLanguage
			.getMessagesString(
				"Message_Double_Expected");

	private static String MESSAGE_BOOLEAN_EXPECTED = BaseElecLanguage
			.getMessagesString(
				"Message_Boolean_Expected");

	// ATTRIBUTES
	// ----------
	//
	protected Object[] columnsId;
	/**
	 * Per-column edit flags. setTableEditable and updateColumnHeader reset them all to
	 * isTableEditable, and isCellEditable reads them.
	 */
	protected boolean[] columnsEditable;

	/**
	 * Header text shown in the table; for attribute columns it carries the unit symbol in
	 * parentheses.
	 */
	protected Object[] columnsNameForGUI;
	/**
	 * Attribute GUI name without unit, matched case-insensitively by
	 * getColumnIndexWithExternalName.
	 */
	protected Object[] columnsExternalName;

	/**
	 * One Vector per row, each holding numColumns cells indexed by column.
	 */
	protected Vector   dataVector;
	/**
	 * Backing object per row, null for rows added through addRow() without an object.
	 */
	protected Vector   objectVector;
	/**
	 * Boxed ROW_ status per row, index-aligned with dataVector and objectVector.
	 */
	protected Vector   rowStatus;

	/**
	 * Row mirrors an object as loaded; the first successful edit turns it into ROW_CHANGED.
	 */
	public final static int ROW_LOADED = 0;
	/**
	 * Blank row for entering a new object; the first successful edit turns it into ROW_CREATED.
	 */
	public final static int ROW_EMPTY = 1;

	/**
	 * Only ROW_CHANGED rows are collected by getModifiedElecObjects.
	 */
	public final static int ROW_CHANGED = 2;
	/**
	 * Only ROW_CREATED rows are turned into new objects by getCreatedElecObjects.
	 */
	public final static int ROW_CREATED = 3;

	private int       numColumns;
	/**
	 * Kept equal to dataVector.size() by every add and remove.
	 */
	private int       numRows;
	private boolean   isTableEditable = true;
	private String    objectsClassType;

	/**
	 * When false, column 1 is the type column and attributes start at column 2 instead of 1.
	 */
	boolean           isALeaf;

	// CONSTRUCTOR
	// -----------
	//
	public DevicesTableModel ()
	{
		// Zero-sized arrays make getColumnCount return 0 until a type is set.
		numRows = 0;
		numColumns = 0;

		columnsId = new Object[numColumns];

		columnsNameForGUI = new Object[numColumns];
		columnsExternalName = new Object[numColumns];

		columnsEditable = new boolean[numColumns];
		dataVector = new Vector(numRows);
		objectVector = new Vector(numRows);

		objectsClassType = null;
	}

	// GETTERS/SETTERS
	// ---------------
	//
	public String getObjectType()
	{
		return objectsClassType;
	}

	// PUBLIC METHODS
	// --------------
	//
	public void createModelForObjectType (String objectType)
	{
		objectsClassType = objectType;
		ElecDicObjectType dicObjectType = ElecDictionary
				.getDicObjectTypeFromName (objectsClassType);

		// The table becomes read-only when the dictionary type's usage is DISPLAY or higher. An
		// unknown type (null) stays editable. The flags are applied to the old arrays here and
		// again to the new ones in updateColumnHeader.
		setTableEditable (!(dicObjectType != null && dicObjectType.getUsage() >= ElecDicObjectType.DISPLAY));

		// En-dur
		numColumns = 1; // name column
		// Leaf types get no type column.
		isALeaf = ElecDictionary.isALeaf (objectsClassType);
		if (!isALeaf)
			numColumns++; // type column

		ElecDicAttribute[] attrTypes = ElecDictionary
				.getListOfAttributes (objectsClassType);
		// A type with no attribute list yields only the fixed columns.
		if (attrTypes == null)
			attrTypes = new ElecDicAttribute[0];

		// Usage 3 attributes are not shown
		for (int i = attrTypes.length - 1; i >= 0; i--)
			if (attrTypes[i].getUsage () != ElecDicAttribute.HIDE)
				numColumns++;

		// One column more for each attribute
		columnsId = new Object[numColumns];

		columnsNameForGUI = new Object[numColumns];
		columnsExternalName = new Object[numColumns];

		columnsEditable = new boolean[numColumns];

		// En-dur
		columnsId[0] = ELECOBJECT_NAME_TABLE_HEADER;

		columnsNameForGUI[0] = ELECOBJECT_NAME_TABLE_HEADER;
		columnsExternalName[0] = ELECOBJECT_NAME_TABLE_HEADER;

		if (! isALeaf)
		{
			columnsId[1] = ELECOBJECT_TYPE_TABLE_HEADER;
			columnsNameForGUI[1] = ELECOBJECT_TYPE_TABLE_HEADER;
			columnsExternalName[1] = ELECOBJECT_TYPE_TABLE_HEADER;
		}

		// updateColumnHeader fills attribute columns from index 1 or 2 in dictionary order with
		// the same HIDE filter, so it fills exactly the slots counted above. For example, a
		// non-leaf type with three attributes, one hidden, has 1 + 1 + 2 = 4 columns, with
		// attributes at 2 and 3.
		updateColumnHeader ();

		// Any previous rows are discarded; no table event is fired here.
		numRows = 0;
		dataVector = new Vector(numRows);
		objectVector = new Vector(numRows);
		rowStatus = new Vector(numRows);
	}

	/**
	 * Fires no table event; the caller must refresh the view.
	 */
	public void removeAllRows ()
	{
		dataVector.removeAllElements ();
		objectVector.removeAllElements ();
		rowStatus.removeAllElements ();

		numRows = 0;
	}

	// AbstractTableModel
	// ------------------
	//
	public int getColumnCount ()
	{
		return numColumns;
	}

	public int getRowCount ()
	{
		return numRows;
	}

	public Object getValueAt (int r, int c)
	{
		// Out-of-range indices on the high side return null instead of throwing.
		if (r < dataVector.size () && c < numColumns)
		{
			Vector valuesArray = (Vector)dataVector.elementAt (r);
			return valuesArray.elementAt (c);
		}
		else
			return null;
	}

	public int getRowStatus(int row)
	{
		// No bounds check; a row past the end throws from Vector.
		return ((Integer)rowStatus.elementAt(row)).intValue();
	}

	public void setRowStatus(int row, int status)
	{
		// A row index beyond the data is silently ignored.
		if (row < dataVector.size ())
			rowStatus.setElementAt (new Integer (status), row);
	}

	/**
	 * Tells the JTable which renderer and editor to use: Integer and Boolean attribute columns get
	 * those classes, and every other column, including double attributes and the name and type
	 * columns, is String.
	 */
	public Class getColumnClass (int c)
	{
		try {

			if (columnsId[c] instanceof ElecDicAttribute)
			{
				ElecDicAttribute att = (ElecDicAttribute)columnsId[c];
				int type = att.getType();

				if (type == ElecDicAttribute.INTEGER_TYPE)
					return Class.forName("java.lang.Integer");

				else if (type == ElecDicAttribute.BOOLEAN_TYPE)
					return Class.forName("java.lang.Boolean");

				else
					return Class.forName("java.lang.String");
			}
			else
				return Class.forName("java.lang.String");
		}
		catch (Exception ex)
		{
			CATESDTrace.println("DevicesTableModel.getColumnClass -> ex=" + ex);
			return new String().getClass ();
		}
	}

	/**
	 * Stores an edit after converting it by the column's attribute type, then advances the row
	 * status.
	 */
	public void setValueAt(Object aValue, int r, int c)
	{
		if (!(r < dataVector.size () && c < numColumns))
		{
			CATESDTrace.println("DevicesTableModel.setValueAt -> bad argument values");
			return;
		}

		boolean bSetValue = false;
		Object newValue = aValue;

		if (columnsId[c] instanceof ElecDicAttribute)
		{
			Object oldValue = getValueAt(r, c);

			// A blank string typed into a never-filled cell becomes null, so the next check
			// returns early and the row status stays unchanged. For example, tabbing through the
			// empty trailing row does not create an object.
			if (newValue instanceof String && oldValue == null && ((String)newValue).trim ().equals (""))
			{
				CATESDTrace.println("DevicesTableModel.setValueAt: empty string is not a real first value");
				newValue = null;
			}

			// This is a reference comparison: equal but separate strings still pass and mark the
			// row changed.
			if (oldValue == newValue)
			{
				CATESDTrace.println("DevicesTableModel.setValueAt: new value == old value");
				return;
			}

			ElecDicAttribute att = (ElecDicAttribute)columnsId[c];
			int type = att.getType();

			if (type == ElecDicAttribute.INTEGER_TYPE)
			{
				// Null or blank input in an integer column is stored as 0.
				if (newValue == null)
					newValue = new Integer(0);
				else if (newValue.toString ().trim ().equals (""))
					newValue = new Integer(0);

				try
				{
					// Text such as "12.5" fails to parse. The cell keeps its old value, bSetValue
					// stays false so the status is untouched, and a message naming the column is
					// sent only in application mode.
					Integer newInteger = new Integer (newValue.toString ());
					Vector valuesArray = (Vector)dataVector.elementAt (r);
					valuesArray.setElementAt (newInteger, c);
					bSetValue = true;
				}
				catch (Exception ex)
				{
					Object[] args = { getColumnName(c) };
					String message = MessageFormat.format (MESSAGE_INTEGER_EXPECTED, args);
					if (CommonSupport.APPLICATION_MODE)
						CommonSupport.sendNonAckMessage(2, message);
				}
			}

			else if (type == ElecDicAttribute.BOOLEAN_TYPE)
			{
				if (newValue == null)
				{
					newValue = new Boolean (false);
				}

				try
				{
					// Boolean(String) is true only for "true" in any case; any other text is
					// stored as false.
					Boolean newBoolean = new Boolean (newValue.toString ());
					Vector valuesArray = (Vector)dataVector.elementAt (r);
					valuesArray.setElementAt (newBoolean, c);
					bSetValue = true;
				}
				catch (Exception ex)
				{
					Object[] args = { getColumnName(c) };
					String message = MessageFormat.format (MESSAGE_BOOLEAN_EXPECTED, args);
					if (CommonSupport.APPLICATION_MODE)
						CommonSupport.sendNonAckMessage(2, message);
				}
			}

			else
			{
				// All other attribute types, including doubles, are stored as their text, with
				// null becoming an empty string.
				String newString;

				if (newValue == null)
					newString = new String ("");
				else
					newString = new String(newValue.toString ());

				((Vector)dataVector.elementAt(r)).setElementAt (newString,c);

				bSetValue = true;
			}
		}
		else
		{
			((Vector)dataVector.elementAt(r)).setElementAt (newValue,c);
			bSetValue = true;
		}

		if (bSetValue)
		{
			// Manage row status
			int oldStatus = getRowStatus (r);

			// ROW_CHANGED and ROW_CREATED rows keep their status on further edits.
			if (oldStatus == ROW_LOADED)
				setRowStatus (r, ROW_CHANGED);

			else if (oldStatus == ROW_EMPTY)
			{
				// The first edit of the blank row makes it a created row and appends a new blank
				// row. The insert event makes the JTable show that new row.
				setRowStatus (r, ROW_CREATED);

				int newRow = addRow();
				fireTableRowsInserted(newRow, newRow);
			}
		}
	}

	public int addRow ()
	{
		// Pre-filling nulls lets setValueAt use setElementAt on any column.
		Vector rowVector = new Vector(numColumns);
		for (int i=0;i<numColumns;i++)
			rowVector.addElement(null);

		dataVector.addElement(rowVector);
		objectVector.addElement(null);
		rowStatus.addElement(new Integer(ROW_EMPTY));
		numRows++;

		// The index comes from an equals-based search of dataVector.
		return dataVector.indexOf(rowVector);
	}

	public int addRow (ElecObject obj)
	{
		Vector rowVector = new Vector(numColumns);
		for (int i = 0; i < numColumns; i++)
			rowVector.addElement(null);

		dataVector.addElement(rowVector);
		objectVector.addElement(obj);
		// Cells stay null until the caller fills them through setValueAt.
		rowStatus.addElement(new Integer(ROW_LOADED));
		numRows++;

		return dataVector.indexOf (rowVector);
	}

	public void removeRow (ElecObject obj)
	{
		// Matches with equals and removes only the first matching row; an absent object is
		// ignored.
		int iRow = getRowIndex (obj);

		if (iRow >= 0)
			removeRow (iRow);
	}

	/**
	 * Removes the entry at the same index from all three vectors so they stay aligned. No table
	 * event is fired.
	 */
	private void removeRow (int iRow)
	{
		if (iRow >= 0)
		{
			dataVector.removeElementAt(iRow);
			objectVector.removeElementAt(iRow);
			rowStatus.removeElementAt(iRow);
			numRows--;
		}
	}

	private int getRowIndex (ElecObject obj)
	{
		return objectVector.indexOf (obj);
	}

	public ElecObject getElecObjectAtRow(int rowIndex)
	{
		// Returns null past the end, and for blank or created rows, which have no object.
		if (rowIndex < objectVector.size ())
			return (ElecObject)objectVector.elementAt (rowIndex);
		else
			return null;
	}

	// MULTI-COLUMNS MANAGEMENT
	//
	public String getColumnName (int c)
	{
		// Uses toString of the stored header, so the unit suffix is included.
		if (c < columnsNameForGUI.length)
			return columnsNameForGUI[c].toString ();
		else
			return null;
	}

	public Object getColumnId (int c)
	{
		if (c < columnsId.length)
			return columnsId[c];
		else
			return null;
	}

	public int getColumnIndex (ElecDicAttribute attribute)
	{
		// Only attribute columns hold ElecDicAttribute ids, so in practice this matches one of
		// them; it returns -1 when there is no match.
		for (int i=0; i<columnsId.length; i++)
			if (attribute.equals (columnsId[i]))
				return i;

		return -1;
	}

	public int getColumnIndex (String attributeName)
	{
		String str;

		for (int i = 0; i < columnsId.length; i++)
		{
			Object objCol = columnsId[i];

			// Attribute columns are matched by the attribute's name, and the fixed columns by
			// their header text.
			if (objCol instanceof ElecDicAttribute)
				str = ((ElecDicAttribute)objCol).getName ();
			else
				str = objCol.toString ();

			if (attributeName.equals (str))
				return i;
		}

		return -1;
	}

	public int getColumnIndexWithInternalName (String name)
	{
		return getColumnIndex (name);
	}

	public int getColumnIndexWithExternalName (String name)
	{
		for (int i=0; i<columnsExternalName.length; i++)
			if (((String)columnsExternalName[i]).equalsIgnoreCase(name))
				return i;

		return -1;
	}

	// EDITABLE MANAGEMENT
	//
	public void setTableEditable (boolean state)
	{
		isTableEditable = state;

		// Overwrites any per-column choices made by setColumnEditable.
		for (int i = 0; i<numColumns; i++)
			columnsEditable[i] = isTableEditable;
	}

	public void setColumnEditable (int c, boolean state)
	{
		// On a read-only table per-column flags cannot be changed, so they can only narrow
		// editability, never widen it.
		if (!isTableEditable)
			return;

		if (c < numColumns)
		{
			columnsEditable[c] = state;
		}
	}

	public boolean isTableEditable ()
	{
		return isTableEditable;
	}

	/**
	 * The checks run in order: a read-only table refuses every cell, the type column of a non-leaf
	 * type is always refused, and then column rules apply.
	 */
	public boolean isCellEditable (int row, int column)
	{
		// Read-only table
		//
		if (!isTableEditable)
		{
			return false;
		}

		// Type column: can not be edited if not a leaf
		//
		if (!isALeaf && column == 1)
		{
			return false;
		}

		// Table with "non-editable" columns
		// 
		if (column < numColumns)
		{
			Object colId = getColumnId (column);

			// 1st case: Dictionary attributes will be editable or not depending on their usage
			if (colId instanceof ElecDicAttribute && columnsEditable[column])
			{
				ElecDicAttribute att = (ElecDicAttribute)colId;
				int usage = att.getUsage ();

				if (usage != ElecDicAttribute.MODIFY)
					return false;
			}
			// 2nd case: Other attributes will be editable or not depending on the "columnsEditable"
			else
			{
				return columnsEditable[column];
			}
		}

		// Otherwise, a cell is editable if the table is editable
		//
		return isTableEditable;
	}

	/**
	 * Writes the table back into the loaded objects of ROW_CHANGED rows that have a non-empty
	 * name: it renames each object and re-adds every non-null attribute cell. Any exception is
	 * printed and the method returns null.
	 */
	public ElecObject[] getModifiedElecObjects ()
	{
		// For rows
		ElecObject obj;
		ElecObject tableObjects[] = null;
		String objName;
		String emptyString;

		try
		{
			// For columns
			int iColBeginAttributes;
			int iColNbAttributes;
			int i;
			int j;
			Object value;
			ElecDicAttribute columnId;

			int index = -1;
			Double attributeDouble;

			if (!isALeaf)
				iColBeginAttributes = 2;
			else
				iColBeginAttributes = 1;

			// For example, a non-leaf model with 5 columns has 3 attribute columns, at indices 2
			// to 4.
			iColNbAttributes = numColumns-iColBeginAttributes;

			emptyString = new String("");

			Vector objectsVector = new Vector ();

			for (i = 0; i < numRows; i++)
			{
				obj = getElecObjectAtRow (i);
				value = getValueAt (i, 0);

				if (value != null)
					objName = new String(value.toString ());
				else
					objName = null;

				// This skips rows with neither an object nor a name, such as the blank trailing
				// row.
				if (obj == null && objName == null)
				{
					CATESDTrace.println("DevicesTableModel.getModifiedElecObjects ->obj or objName null");
					continue;
				}

				if (objName == null)
					objName = emptyString;

				// Rows whose name was cleared are left to getDeletedElecObjects. In this class
				// ROW_CHANGED is only reached from ROW_LOADED, whose rows come from
				// addRow(ElecObject).
				if( !emptyString.equals(objName) && getRowStatus( i ) == ROW_CHANGED )
				{
					obj.setName(objName);

					for(j=0;j<iColNbAttributes;j++)
					{
						index = j+iColBeginAttributes;

						columnId = (ElecDicAttribute)getColumnId (index);
						value = getValueAt (i,index);

						if (value != null)
						{
							int type = columnId.getType ();

							switch(type)
							{
								case ElecDicAttribute.DOUBLE_TYPE: // double
									if (obj.getAttributeValue (columnId) == null)
										attributeDouble = new Double (0);
									// Double attributes get the cell text as both the value and
									// the shown value.
									obj.addAttribute (columnId, value.toString (), value.toString ());
									break;

								default:
									obj.addAttribute (columnId, value, value.toString ());
									break;
							}
						}
					}

					objectsVector.addElement( obj );
				}
				else
				{
					CATESDTrace.println("DevicesTableModel.getModifiedElecObjects ->objName.equals(emptyString)");
				}
			}

			tableObjects = new ElecObject[ objectsVector.size() ];

			for( i = 0; i < objectsVector.size(); i++ )
				tableObjects[i] = (ElecObject)objectsVector.elementAt(i);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return tableObjects;
	}

	/**
	 * Collects every row that has a backing object but a null or empty name cell, whatever its
	 * status. Whitespace is not trimmed here, so a name of spaces does not count as deleted.
	 */
	public ElecObject[] getDeletedElecObjects()
	{
		// On va effacer dans la selection les objets a effacer
		ElecObject obj;
		Object value;
		String objName;
		String emptyString = new String("");

		int i = 0;

		Vector objectsVector = new Vector(numRows);
		ElecObject objectColumn[] = null;

		for (int row=0;row<numRows;row++)
		{
			obj = getElecObjectAtRow(row);
			value = getValueAt(row,0);

			if (value != null)
				objName = value.toString();
			else
				objName = emptyString;

			boolean isDeleted = obj != null && emptyString.equals(objName);

			if ( isDeleted )
				objectsVector.addElement( obj );
		}

		objectColumn = new ElecObject[objectsVector.size()];
		objectsVector.copyInto( objectColumn );

		return objectColumn;
	}

	// Return created objects
	public ElecObject[] getCreatedElecObjects ()
	{
		Object value;
		String objName;

		int i = 0;

		// For columns
		int iColBeginAttributes;
		int iColNbAttributes;
		int index;
		ElecDicAttribute columnId;

		iColBeginAttributes = ! isALeaf ? 2 : 1;

		iColNbAttributes = numColumns-iColBeginAttributes;

		String emptyString = new String("");
		ElecObject objectColumn[] = null;

		try {

			Vector objectsVector = new Vector ();

			for (int row=0;row<numRows;row++)
			{
				value = getValueAt (row,0);

				if (value != null)
					objName = new String(value.toString());
				else
					objName = null;

				// Rows that were never named are skipped.
				if( objName == null )
					continue;

				if( !objName.equals(emptyString) && getRowStatus( row ) == ROW_CREATED )
				{
					ElecObject obj = CATEfdModelServices.createObject (objName, objectsClassType);
					obj.setIsInstance(true);
					i++;

					for(int j=0; j<iColNbAttributes; j++)
					{
						index = j+iColBeginAttributes;
						columnId = (ElecDicAttribute)getColumnId (index);
						value = getValueAt (row, index);

						if (value != null)
						{
							int type = columnId.getType ();

							switch(type)
							{
								case ElecDicAttribute.DOUBLE_TYPE:
									// Double attributes get a Double 0 as the value and the cell
									// text as the shown value.
									obj.addAttribute (columnId, new Double (0), value.toString ());
									break;

								default:
									obj.addAttribute (columnId, value, value.toString ());
									break;
							}
						}
						else if( columnId.getName ().equals ("Elec_Signal_Unicity") )
						{
							// An empty cell for this attribute is first filled with false in the
							// table itself, then copied to the object. The row is already
							// ROW_CREATED, so its status does not change.
							setValueAt( new Boolean( false ), row, index );
							value = getValueAt (row, index);

							obj.addAttribute (columnId, value, value.toString ());
						}
					}

					objectsVector.addElement (obj);
				}
				else
				{
					CATESDTrace.println("DevicesTableModel.getCreatedElecObjects ->objName.equals(emptyString)");
				}
			}

			// i counts the objects created, so it equals objectsVector.size().
			objectColumn = new ElecObject[i];

			for( i = 0; i < objectsVector.size(); i++ )
				objectColumn[i] = (ElecObject)objectsVector.elementAt(i);

		}
		catch (Exception e) {
			CATESDTrace.println("DevicesTableModel.getCreatedElecObjects -> exception=" + e);
			objectColumn = null;
		}

		return objectColumn;
	}

	/**
	 * Replaces all rows with the given objects whose type is the model type or one of its leaf
	 * subtypes; objects of other types are skipped. A null array throws.
	 */
	public void fillTableModelWithObjects (ElecObject[] objectsToLoad)
	{
		int numberOfObjects = objectsToLoad.length;
		String objType;
		int row;
		boolean isAllowed;

		// Clear all rows
		removeAllRows ();

		String[] leaves = ElecDictionary.getListOfLeafSubTypes(objectsClassType);

		for (int i = 0; i < numberOfObjects; i++)
		{
			objType = objectsToLoad[i].getType ();

			isAllowed = objType.equals (objectsClassType);

			for (int j = 0, k = leaves == null ? 0 : leaves.length; ! isAllowed && j < k; j++)
				isAllowed = objType.equals (leaves[j]);

			if (isAllowed)
			{
				row = addRow (objectsToLoad[i]);
				// This edit moves the fresh ROW_LOADED row to ROW_CHANGED, which is why the status
				// is reset to ROW_LOADED after the cells are filled.
				setValueAt (objectsToLoad[i].getName (),row,0);

				if (! isALeaf)
					setValueAt (objectsToLoad[i].getTypeForGUI (),row,1);

				// Need a header (attributes) ---
				int numberOfAttributes = objectsToLoad[i].getNumberOfAttributes ();
				ElecDicAttribute[] attArray = objectsToLoad[i].getAttributeTypes ();
				String[] values = objectsToLoad[i].getAttributeShownValues ();

				for (int j = 0; j < numberOfAttributes; j++)
				{
					// Hidden attributes have no column, so they return -1 and are dropped. Shown
					// values pass through setValueAt conversion; for example, "3" in an integer
					// column is stored as Integer 3.
					int c = getColumnIndex (attArray[j]);
					if (c != -1)
						setValueAt (values[j], row, c);
				}

				// Put rowStatus as loaded
				setRowStatus (row, ROW_LOADED);
			}
		}

		// One more line
		ElecDicObjectType dicObjectType = ElecDictionary.getDicObjectTypeFromName (objectsClassType);
		// The blank entry row is added only when the type's usage is below MODIFY; an unknown type
		// gets none.
		if (dicObjectType != null && dicObjectType.getUsage() < ElecDicObjectType.MODIFY )
			addRow ();
	}

	/**
	 * Fills attribute column ids and labels into the arrays sized by createModelForObjectType. The
	 * GUI label becomes "name (symbol)" when the attribute's magnitude has a current global unit,
	 * and the plain name otherwise.
	 */
	public void updateColumnHeader ()
	{
		ElecDicAttribute[] attrTypes = ElecDictionary.getListOfAttributes (objectsClassType);
		if (attrTypes == null)
			attrTypes = new ElecDicAttribute[0];
		int columnId = ! isALeaf ? 2 : 1;

		for (int i = 0; i < attrTypes.length; i++)
		{
			if (attrTypes[i].getUsage () != ElecDicAttribute.HIDE)
			{
				columnsId[columnId] = attrTypes[i];
				ElecDicUnit dicUnit = ElecDictionary.getCurrentGlobalUnit(attrTypes[i].getMagnitud());

				if (dicUnit != null)
				{
					StringBuffer buf = new StringBuffer ();
					buf.append (attrTypes[i].getNameForGUI ());
					buf.append (" (");
					buf.append (dicUnit.getSymbol ());
					buf.append (")");
					columnsNameForGUI[columnId] = buf.toString ();
				}
				else
				{
					columnsNameForGUI[columnId] = attrTypes[i].getNameForGUI ();
				}

				columnsExternalName[columnId] = attrTypes[i].getNameForGUI ();

				columnId++;
			}
		}

		// Re-applies the table-wide editable state to the arrays.
		for (int i = 0; i < numColumns; i++)
			columnsEditable[i] = isTableEditable;
	}
}
