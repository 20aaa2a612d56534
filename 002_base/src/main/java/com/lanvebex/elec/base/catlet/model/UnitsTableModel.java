/*
 * Presents a read-only, three-column table that lists each dictionary magnitude with the name and
 * symbol of its current global unit. The constructor reads the magnitudes, their display names and
 * their current units once into parallel arrays indexed by row. setNewCurrentUnit changes only
 * this table's array and fires an update for that row, and getNewCurrentUnit reads the chosen unit
 * back.
 */
package com.lanvebex.elec.base.catlet.model;

import com.lanvebex.elec.base.util.BaseElecLanguage;

import javax.swing.table.AbstractTableModel;

/**
 * The model of table that show the units.
 * 
 */
public final class UnitsTableModel extends AbstractTableModel {
	private String CMD_TITLE = BaseElecLanguage
			.getWidgetsString("EsdOptions_Command_Title");

	/**
	 * Column headers, in the order given by MAGNITUD, NAME and SYMBOL.
	 */
	private static final String[] listOfColumnName = {
			BaseElecLanguage.getWidgetsString("UnitMagnitud_Column_Name"),
			BaseElecLanguage.getWidgetsString("UnitName_Column_Name"),
			BaseElecLanguage.getWidgetsString("UnitSymbol_Column_Name") };

	private String[] listOfMagnituds;

	private String[] listOfMagnitudsNLS;

	/**
	 * Row i holds the unit chosen for listOfMagnituds[i]; it starts as the dictionary's current
	 * global unit.
	 */
	private ElecDicUnit[] listOfCurrentUnits;

	public final static int MAGNITUD = 0;

	public final static int NAME = 1;

	public final static int SYMBOL = 2;

	public UnitsTableModel() {
		listOfMagnituds = ElecDictionary.getListOfMagnituds();
		listOfMagnitudsNLS = new String[listOfMagnituds.length];
		listOfCurrentUnits = new ElecDicUnit[listOfMagnituds.length];
		for (int i = 0; i < listOfMagnituds.length; i++) {
			listOfMagnitudsNLS[i] = ElecDictionary
					.getMagnitudLongName(listOfMagnituds[i]);
			listOfCurrentUnits[i] = ElecDictionary
					.getCurrentGlobalUnit(listOfMagnituds[i]);
		}
	}

	/**
	 * returns false
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public String getColumnName(int column) {
		return listOfColumnName[column];
	}

	/**
	 * Matches the header text exactly and case-sensitively; returns -1 for null or for no match.
	 */
	public int findColumn(String columnName) {
		if (columnName == null) {
			return -1 ;
		}
		int i;
		boolean trouve = false;
		for (i = 0; i < listOfColumnName.length; i++) {
			if (columnName.equals(listOfColumnName[i])) {
				trouve = true;
				break;
			}
		}
		if (trouve == true) {
			return i;
		} else {
			return -1;
		}
	}

	public String getMagnitudAt(int row) {
		return listOfMagnituds[row];
	}

	public int getColumnCount() {
		return listOfColumnName.length;
	}

	public int getRowCount() {
		return listOfMagnituds.length;
	}

	public Object getValueAt(int row, int column) {
		// The column index selects the localized magnitude name, the unit's name or the unit's
		// symbol; any other index gives null.
		switch (column) {
		case MAGNITUD:
			return listOfMagnitudsNLS[row];
		case NAME:
			return listOfCurrentUnits[row].getName();
		case SYMBOL:
			return listOfCurrentUnits[row].getSymbol();
		default:
			return null;
		}
	}

	public void setNewCurrentUnit(String magnitud, ElecDicUnit dicUnit) {
		if (magnitud == null || dicUnit == null) {
			return;
		}
		// Replaces the first row whose magnitude equals the key and notifies listeners for that
		// row only; an unknown magnitude is ignored.
		for (int i = 0; i < listOfMagnituds.length; i++) {
			if (listOfMagnituds[i].equals(magnitud)) {
				listOfCurrentUnits[i] = dicUnit;
				this.fireTableRowsUpdated(i, i);
				return;
			}
		}
	}

	/**
	 * Returns the unit held for the magnitude, or null for a null or unknown key.
	 */
	public ElecDicUnit getNewCurrentUnit(String magnitud) {
		if (magnitud == null) {
			return null;
		}
		for (int i = 0; i < listOfMagnituds.length; i++) {
			if (listOfMagnituds[i].equals(magnitud)) {
				return listOfCurrentUnits[i];
			}
		}
		return null;
	}

}
