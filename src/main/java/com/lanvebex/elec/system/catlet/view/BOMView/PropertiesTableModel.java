package com.lanvebex.elec.system.catlet.view.BOMView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This model class is used to maintain the properties table data. It contains
 * property names and property values.
 * 
 * 
 */
public class PropertiesTableModel extends AbstractTableModel {

	// Table Headers...
	public static final String PROPERTY_NAME_TABLE_HEADER = BaseElecLanguage.getWidgetsString("PropertyName_TableHeader_Title"); //$NON-NLS-1$;

	public static final String PROPERTY_VALUE_TABLE_HEADER = BaseElecLanguage.getWidgetsString("PropertyValue_TableHeader_Title"); //$NON-NLS-1$;

	// Messages
	private static String MESSAGE_INTEGER_EXPECTED = BaseElecLanguage.getMessagesString("Message_Integer_Expected");

	private static String MESSAGE_DOUBLE_EXPECTED = BaseElecLanguage.getMessagesString("Message_Double_Expected");

	private static String MESSAGE_BOOLEAN_EXPECTED = BaseElecLanguage.getMessagesString("Message_Boolean_Expected");

	private String[] columnsId;

	private ElecDicAttribute[] rowsFormat;

	private String[] rowsId;

	private Object[] rowsValue;

	private int numColumns;

	private int numRows;

	/**
	 * True if properties table is editable
	 */
	private boolean isTableEditable = true;

	/**
	 * Constructor
	 * 
	 */
	public PropertiesTableModel() {

		numRows = 0;
		numColumns = 2;
		columnsId = new String[numColumns];
		columnsId[0] = PROPERTY_NAME_TABLE_HEADER;
		columnsId[1] = PROPERTY_VALUE_TABLE_HEADER;
		rowsFormat = null;
		rowsValue = null;
	}

	/**
	 * Initializes the model with properties and their values
	 * 
	 * @param Attributes -
	 *            list of properties that will be shown in the table
	 */
	public void initialize(ElecDicAttribute[] Attributes) {

		// Retrieve non hidden attributes (which usage is not hidden)
		Vector vAttr = new Vector(Attributes.length);
		// Walks the input backwards, so rows appear in reverse order of the given array; entries
		// with usage 3 get no row.
		for (int i = Attributes.length - 1; i >= 0; i--) {
			if (Attributes[i].getUsage() != ElecDicAttribute.HIDE) {
				vAttr.addElement(Attributes[i]);
			}
		}

		// Initialize rowsFormat with them and reset rowsValue
		numRows = vAttr.size();
		// Every value starts as null on each call, so values set before a new initialize are
		// dropped.
		rowsValue = new Object[numRows];
		rowsFormat = new ElecDicAttribute[numRows];
		vAttr.copyInto(rowsFormat);

	}

	/**
	 * Returns the number of columns
	 * 
	 */
	public int getColumnCount() {

		return numColumns;
	}

	/**
	 * Returns the number of rows
	 * 
	 */
	public int getRowCount() {

		return numRows;
	}

	/**
	 * Returns the cell value at a given pair of index.
	 * 
	 * @param rowIndex -
	 *            row index
	 * @param colIndex -
	 *            column index
	 */
	public Object getValueAt(int rowIndex, int colIndex) {

		if (rowIndex < numRows && colIndex < numColumns) {
			// Column 0 returns the attribute object itself, not its display name.
			if (colIndex == 0)
				return rowsFormat[rowIndex];
			else if (colIndex == 1)
				return rowsValue[rowIndex];
			else
				return null;

		} else
			return null;
	}

	/**
	 * Sets the value for a given pair of (row,column) index.
	 * 
	 * @param value -
	 *            value
	 * @param rowIndex -
	 *            row index
	 * @param colIndex -
	 *            column index
	 */
	public void setValueAt(Object value, int rowIndex, int colIndex) {
		// A null value is stored as is, in whichever column is given, with no type conversion.
		if (value == null) {
			rowsValue[rowIndex] = value;
		} else if (rowIndex < rowsValue.length && colIndex < numColumns) {
			if (colIndex == 1) {
				Object oldValue = getValueAt(rowIndex, colIndex);

				// A blank string on a still-empty cell becomes null, so the identity check below
				// returns and the cell stays null.
				if (value instanceof String && oldValue == null && ((String) value).trim().equals("")) {
					CATESDTrace.println("PropertiesTableModel.setValueAt: empty string is not a real first value");
					value = null;
				}
				// Compares by identity, so an equal but distinct object still goes through
				// conversion.
				if (oldValue == value) {
					CATESDTrace.println("PropertiesTableModel.setValueAt: new value == old value");
					return;
				}
				int attrType = rowsFormat[rowIndex].getType();
				// type 1: integer attribute
				if (attrType == ElecDicAttribute.INTEGER_TYPE) {
					// Null or blank input on an integer row stores 0.
					if (value == null) {
						value = new Integer(0);
					} else if (value.toString().trim().equals("")) {
						value = new Integer(0);
					}
					// Text that does not parse, such as "1.5" or " 12" with a space, leaves the
					// old value in place; the user is told only in application mode.
					try {
						String value2 = new String(value.toString());
						Integer newVal = new Integer(value2);
						rowsValue[rowIndex] = newVal;
					} catch (Exception parseexc) {
						Object[] tmpObj = {rowsFormat[rowIndex].getNameForGUI()};
						String message = MessageFormat.format(MESSAGE_INTEGER_EXPECTED, tmpObj);

						if (CommonSupport.APPLICATION_MODE)
							CommonSupport.sendNonAckMessage(2, message);

					}
				// type 3: boolean attribute
				} else if (attrType == ElecDicAttribute.BOOLEAN_TYPE) {
					if (value == null) {
						value = new Boolean(false);
					}
					// Only "true" in any letter case gives true; any other text, such as "yes",
					// gives false.
					try {
						String value2 = new String(value.toString());
						Boolean newVal = new Boolean(value2);
						rowsValue[rowIndex] = newVal;
					} catch (Exception parseexc) {
						Object[] tmpObj = {rowsFormat[rowIndex].getNameForGUI()};
						String message = MessageFormat.format(MESSAGE_BOOLEAN_EXPECTED, tmpObj);
						if (CommonSupport.APPLICATION_MODE)
							CommonSupport.sendNonAckMessage(2, message);

					}
				} else {
					// Any type other than 1 and 3 is stored as its string form.
					String value2 = new String(value.toString());
					rowsValue[rowIndex] = value2;
				}
			}
		} else {
			CATESDTrace.println("PropertiesTableModel.setValueAt -> bad argument values");
		}
	}

	/**
	 * Gets cell attribute for a specified row
	 * 
	 * @param row -
	 *            row index
	 */
	public ElecDicAttribute getRowDicAttribute(int row) {
		if (row < rowsFormat.length)
			return rowsFormat[row];
		else
			return null;
	}

	/**
	 * Gets value for a row specified by row
	 * 
	 * @param row -
	 *            row index
	 */
	public Object getRowValue(int row) {
		if (row < rowsValue.length) {
			return rowsValue[row];
		} else
			return null;
	}

	/**
	 * Returns the name of a column
	 * 
	 * @param colIndex -
	 *            column index
	 */
	public String getColumnName(int colIndex) {
		return columnsId[colIndex];

	}

	/**
	 * Returns the index for a column
	 * 
	 * @param columnName -
	 *            column name
	 */
	public int getColumnIndex(Object columnName) {
		String strColumnName = columnName.toString();
		int returnValue = -1;

		// The first header that matches wins; returns -1 when no header matches.
		for (int i = 0; returnValue == -1 && i < columnsId.length; i++) {
			if (strColumnName.equals(columnsId[i].toString()))
				returnValue = i;
		}
		return returnValue;
	}

	/**
	 * Sets the properties table as editable or not.
	 * 
	 * @param bEditFlag -
	 *            true if editable
	 */
	public void setTableEditable(boolean bEditFlag) {
		isTableEditable = bEditFlag;
	}

	/**
	 * Returns true if properties table is editable.
	 * 
	 */
	public boolean isTableEditable() {
		return isTableEditable;

	}

	/**
	 * Returns true if a cell is editable.
	 * 
	 * @param rowIndex -
	 *            row index
	 * @param colIndex -
	 *            column index
	 */
	public boolean isCellEditable(int rowIndex, int colIndex) {
		if (isTableEditable == false)
			return false;

		// Only the value column can be edited, and rows with usage 2 are read-only.
		if (colIndex == 1) {
			boolean isCellEditable = true;
			// Update of one cell is not allowed if attribute usage=OnlyWhenViewing
			ElecDicAttribute attr = getRowDicAttribute(rowIndex);
			if (attr != null) {
				if (attr.getUsage() == ElecDicAttribute.DISPLAY) {
					isCellEditable = false;
				}
			}
			return isCellEditable;
		} else {
			return false;
		}

	}
}
