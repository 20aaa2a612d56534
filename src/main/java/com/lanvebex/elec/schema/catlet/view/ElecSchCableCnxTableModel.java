/*
 * Swing table model that lists the connections of one cable: a first row for the cable itself,
 * then one row per wire. Each row has from-side columns (equipment, connector, terminaison), a
 * marker column holding the cable or wire, and mirrored to-side columns. fillTableModel reads the
 * cable's two extremity connectors and its wires, builds one ElecSchCableCnxRow per entry and
 * fires a data change. getValueAt resolves each side's device connector into connector and
 * equipment by walking parent objects through getConnector and getEquipment. Each row keeps the
 * device connector found at build time plus a pending replacement, which is shown instead once it
 * differs.
 */
package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.elec.base.catlet.model.ElecConnectable;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSchCable;
import com.lanvebex.elec.base.catlet.model.ElecSchCtr;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public final class ElecSchCableCnxTableModel extends AbstractTableModel {

	private final String SCHCNX_VIEW_TITLE    = BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Title");
	private final String EQT_COL_ID           = "Equipment";
	private final String CON_COL_ID           = "Connector";
	private final String TERM_COL_ID          = "Terminaison";
	private final String MARKER_COL_ID        = "<=>";
	private final String COLOR_COL_ID         = "Color";
	private final String EQT_COL_HEADER       = BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Equipment_Header");		// Equipment
	private final String CON_COL_HEADER       = BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Connector_Header");	// Connector
	private final String TERM_COL_HEADER      = BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Terminaison_Header");	// Terminaison
	private final String MARKER_COL_HEADER    = BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Marker_Header");			// <=>

	/**
	 * The two depths fix the layout: 3 + 1 + 3 = 7 columns, with the marker at index 3, from-side
	 * at 0 to 2 and to-side at 4 to 6.
	 */
	private final int _depthFromDevice    = 3;
	private final int _depthToDevice      = 3;

	/**
	 * Parallel to columnsDisplayName: both are filled in the same order by updateColumnHeader, so
	 * one index addresses both.
	 */
	private Vector columnsId;
	private Vector columnsDisplayName;
	/**
	 * Stays null until a non-null cable is filled or clear() runs, because fillTableModel(null) on
	 * an empty model leaves it untouched.
	 */
	private ElecSchCableCnxRow[] rows;

	private ElecSchCable theCable;
	private ElecSchCtr fromCableExtremity;
	private ElecSchCtr toCableExtremity;

	/**
	 * Headers are built first so getColumnName works at once; the null fill leaves the model with
	 * zero rows.
	 */
	public ElecSchCableCnxTableModel() {
		updateColumnHeader();
		fillTableModel(null);
	}

	public int getColumnCount() {
		// From device columns, marker column, to device columns
		return (_depthFromDevice + 1 + _depthToDevice);
	}

	public int getRowCount() {
		return (rows==null) ? 0 : rows.length;
	}

	/**
	 * Out-of-range indexes give null rather than throwing.
	 */
	public String getColumnName(int columnIndex) {
		if(columnIndex < columnsDisplayName.size() && columnIndex >= 0)
			return(String)columnsDisplayName.elementAt(columnIndex);
		return null;
	}

	/**
	 * Vector.indexOf compares with equals, so any equal String id matches; an unknown id gives -1.
	 */
	public int getColumnIndex(Object uid) {
		return columnsId.indexOf(uid);
	}

	public void fillTableModel(ElecSchCable theCable) {
		// theCable could be null
		if(theCable==null) {
			// clear() is only needed when rows exist; on the first call rows stays null and
			// getRowCount still reports 0.
			if(getRowCount()>0)
				this.clear();
			this.theCable = theCable;
			this.fromCableExtremity = null;
			this.toCableExtremity = null;
		} else {
			this.theCable = theCable;

			// Retrieve cable extremities
			ElecObject[] extremities = this.theCable.getSubElecObjects("ElecSchCableExtremityCtr");
			// Only a cable with exactly two extremity connectors gets rows; with any other count
			// both ends are null and rows becomes an empty array, without even the cable row.
			if(extremities.length==2) {
				this.fromCableExtremity = (ElecSchCtr)extremities[0];
				this.toCableExtremity = (ElecSchCtr)extremities[1];
			} else {
				this.fromCableExtremity = null;
				this.toCableExtremity = null;
			}

			Vector row = new Vector();
			if(this.fromCableExtremity!=null && this.toCableExtremity!=null) {   // fromCableExtremity and toCableExtremity may not exist
				// Retrieve wires
				ElecObject[] wires = this.theCable.getSubElecObjects("ElecSchWire");

				// Exchange wire extremities if needed
				ElecSchCtr[] WiresOfExtremity = this.theCable.getWireExtremities(this.fromCableExtremity);

				row.ensureCapacity(wires.length+1);
				row.addElement(new ElecSchCableCnxRow(this.theCable, fromCableExtremity, toCableExtremity));
				// Wires are walked from last to first, so after the cable row they appear in
				// reverse of the order getSubElecObjects returned.
				for(int indVector=wires.length-1; indVector>=0; indVector--) {
					ElecObject aWire = wires[ indVector];

					ElecSchCtr fromExtremity = null;
					ElecSchCtr toExtremity   = null;
					ElecObject[] wireExtremity = aWire.getSubElecObjects("ElecSchWireExtremityCtr");
					if(wireExtremity.length==2) {
						fromExtremity = (ElecSchCtr)wireExtremity[0];	// Current extremity
						toExtremity = (ElecSchCtr)wireExtremity[1];
					}

					// If the wire's second extremity is among WiresOfExtremity, the ends are
					// swapped. For example, wire extremities [A, B] with B in that list give the
					// row (wire, B, A).
					boolean isOrder1 = true;
					for(int indExtrem=WiresOfExtremity.length-1; indExtrem>=0 && isOrder1; indExtrem--) {
						if(WiresOfExtremity[indExtrem] == toExtremity)
							isOrder1 = false;
					}

					// Wires without exactly two extremities are skipped, so the row count can be
					// below wires.length + 1.
					if(fromExtremity!=null && toExtremity!=null) {
						if(isOrder1)
							row.addElement(new ElecSchCableCnxRow(aWire,fromExtremity, toExtremity));
						else
							row.addElement(new ElecSchCableCnxRow(aWire,toExtremity, fromExtremity));
					}
				}
			}

			rows = new ElecSchCableCnxRow[row.size()];
			row.copyInto(rows);
		}
		// Fired on both branches, so views refresh after a clear as well as after a rebuild.
		this.fireTableDataChanged();
	}

	/**
	 * Column 3 returns the cable or wire. Columns 0 to 2 show equipment, connector and device
	 * connector of the from side; columns 4 to 6 show the same for the to side. A side with no
	 * connected ElecObject (null fails instanceof) yields null cells.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Return directly the ElecObject
		if(columnIndex == _depthFromDevice) {
			return getObjectAtRow(rowIndex);
		} else if(columnIndex < _depthFromDevice) {
			Object value =null ;
			ElecConnectable newCnx = null;
			// The modified flag is true only while the new connector differs from the old one, so
			// setting the old one back reverts the display; a replacement of null empties these
			// cells.
			if(rows[rowIndex].isFromCnxModified())
				newCnx = rows[rowIndex].getNewFromDeviceCtr();		// Return the connected device of the current extremity
			else
				newCnx = rows[rowIndex].getOldFromDeviceCtr();		// Return the connected device of the current extremity

			if(newCnx instanceof ElecObject) {
				if(columnIndex==2)
					value = newCnx;
				else if(columnIndex==1)
					value = getConnector((ElecObject)newCnx);
				else if(columnIndex==0)
					value = getEquipment((ElecObject)newCnx);
			}
			return value;
		} else if(columnIndex > _depthFromDevice && columnIndex < this.getColumnCount() ) {
			Object value =null ;
			ElecConnectable newCnx = null;
			if(rows[rowIndex].isToCnxModified())
				newCnx = rows[rowIndex].getNewToDeviceCtr();		// Return the connected device of the current extremity
			else
				newCnx = rows[rowIndex].getOldToDeviceCtr();		// Return the connected device of the current extremity

			if(newCnx instanceof ElecObject) {
				if(columnIndex==(this.getColumnCount()-1))
					value = newCnx;
				else if(columnIndex==this.getColumnCount()-2)
					value = getConnector((ElecObject)newCnx);
				else if(columnIndex==this.getColumnCount()-3 )
					value = getEquipment((ElecObject)newCnx);
			}
			return value;
		}

		return null;
	}

	/**
	 * Returns the parent of cnx only when it is a plug, socket or terminal board subtype;
	 * otherwise null.
	 */
	protected static final ElecObject getConnector(ElecObject cnx) {
		ElecObject connector = cnx.getFatherObject();
		if(connector==null)
			return null;

		String type = connector.getType();
		if(ElecDictionary.isSubTypeOf(type, "ElecSchPlug") ||
				ElecDictionary.isSubTypeOf(type, "ElecSchSocket") ||
				ElecDictionary.isSubTypeOf(type, "ElecSchTerminalBoard")) {
			return connector;
		} else
			return null;
	}
	/**
	 * First tries the parent, then the grandparent, as equipment, junction box or switch. When the
	 * parent is a plug, it scans the plug's wide pin connectors for a mated wide pin whose parent
	 * is a socket and whose grandparent is ElecSchEquipment. Junction boxes and switches are not
	 * accepted on that path, and the first match found scanning from the end wins.
	 */
	protected static final ElecObject getEquipment(ElecObject cnx) {
		ElecObject equipment = cnx.getFatherObject();
		if(equipment==null)
			return null;

		String type = equipment.getType();
		if(ElecDictionary.isSubTypeOf(type, "ElecSchEquipment") ||
				ElecDictionary.isSubTypeOf(type, "ElecSchJunctionBox") ||
				ElecDictionary.isSubTypeOf(type, "ElecSchSwitch")) {
			return equipment;
		} else {
			ElecObject upperEquipment = equipment.getFatherObject();
			// When there is no grandparent typeEqt stays null; the upperEquipment null check
			// short-circuits before isSubTypeOf sees it.
			String typeEqt = (upperEquipment==null) ? null : upperEquipment.getType();
			if(upperEquipment!=null && (ElecDictionary.isSubTypeOf(typeEqt, "ElecSchEquipment") ||
					ElecDictionary.isSubTypeOf(typeEqt, "ElecSchJunctionBox") ||
					ElecDictionary.isSubTypeOf(typeEqt, "ElecSchSwitch"))) {
				return upperEquipment;
			}
			else if(ElecDictionary.isSubTypeOf(type, "ElecSchPlug")) {
				// Look for the equipment owning the socket the plug is mated with
				ElecObject[] wideCtrConnected = equipment.getAllSubElecObjects("ElecSchWidePinCtr");
				for(int index=wideCtrConnected.length-1; index>=0; index--) {
					ElecConnectable[] wideCtrConnectedTo = ((ElecSchCtr)wideCtrConnected[index]).getConnected();
					for(int ind=wideCtrConnectedTo.length-1; ind>=0; ind--) {
						// Assumes every connected item is an ElecObject; anything else fails this
						// cast.
						ElecObject wideCtr = (ElecObject) wideCtrConnectedTo[ind];
						String typeWideCtr = wideCtr.getType();
						ElecObject socket = wideCtr.getFatherObject();
						ElecObject eqt = null;
						if(socket!=null)
							eqt = socket.getFatherObject();

						if(socket!=null && eqt!=null) {
							if(	ElecDictionary.isSubTypeOf(typeWideCtr, "ElecSchWidePinCtr") &&
									ElecDictionary.isSubTypeOf(socket.getType(), "ElecSchSocket") &&
									ElecDictionary.isSubTypeOf(eqt.getType(), "ElecSchEquipment") )
								return eqt;
						}
					}
				}
			} else
				return null;
		}

		return null;
	}

	/**
	 * Levels beyond 2 get an empty header; they only appear if a depth grows past 3.
	 */
	private void updateColumnHeader() {
		int nbCol = this.getColumnCount();
		columnsId = new Vector(nbCol);
		columnsDisplayName = new Vector(nbCol);

		String id = null;
		for(int level=0; level<_depthFromDevice; level++) {
			id = new String("FromDevice_level"+level);
			columnsId.addElement(id);
			switch (level) {
			case 0:		columnsDisplayName.addElement(EQT_COL_HEADER);break;	// Equipment
			case 1:	columnsDisplayName.addElement(CON_COL_HEADER);break;	// Connector
			case 2:	columnsDisplayName.addElement(TERM_COL_HEADER);break;	// Terminaison
			default:	columnsDisplayName.addElement("");break;
			}
		}

		id = MARKER_COL_ID;
		columnsId.addElement(id);
		columnsDisplayName.addElement(MARKER_COL_HEADER);	// <=>

		for(int level=0; level<_depthToDevice; level++) {
			id = new String("ToDevice_level"+level);
			columnsId.addElement(id);
			switch (level) {
			case 0:		columnsDisplayName.addElement(EQT_COL_HEADER);break;	// Equipment
			case 1:	columnsDisplayName.addElement(CON_COL_HEADER);break;	// Connector
			case 2:	columnsDisplayName.addElement(TERM_COL_HEADER);break;	// Terminaison
			default:	columnsDisplayName.addElement("");break;
			}
		}

		this.fireTableStructureChanged();
	}


	/**
	 * All row accessors index rows directly: rowIndex must be in 0 to getRowCount()-1, and rows
	 * must have been filled.
	 */
	public ElecObject getObjectAtRow(int rowIndex) {
		return rows[rowIndex].getCableOrWire();
	}
	public ElecConnectable getFromExtremityAtRow(int rowIndex) {
		return (ElecConnectable)rows[rowIndex].getFromExtremity();
	}
	public ElecConnectable getToExtremityAtRow(int rowIndex) {
		return (ElecConnectable)rows[rowIndex].getToExtremity();
	}

	public boolean isFromCnxModifiedAtRow(int rowIndex) {
		return rows[rowIndex].isFromCnxModified();
	}

	public boolean isToCnxModifiedAtRow(int rowIndex) {
		return rows[rowIndex].isToCnxModified();
	}

	public ElecConnectable getOldFromDeviceCtrAtRow(int rowIndex) {
		return rows[rowIndex].getOldFromDeviceCtr();
	}
	public ElecConnectable getOldToDeviceCtrAtRow(int rowIndex) {
		return rows[rowIndex].getOldToDeviceCtr();
	}

	public ElecConnectable getNewFromDeviceCtrAtRow(int rowIndex) {
		return rows[rowIndex].getNewFromDeviceCtr();
	}

	public ElecConnectable getNewToDeviceCtrAtRow(int rowIndex) {
		return rows[rowIndex].getNewToDeviceCtr();
	}

	/**
	 * Only the row is updated; no table event is fired here.
	 */
	public void setNewFromDeviceCtrAtRow(int rowIndex, ElecConnectable newCtr) {
		rows[rowIndex].setNewFromDeviceCtr(newCtr);
	}
	public void setNewToDeviceCtrAtRow(int rowIndex, ElecConnectable newCtr) {
		rows[rowIndex].setNewToDeviceCtr(newCtr);
	}


	/**
	 * Fires no event itself; fillTableModel fires one after calling it.
	 */
	public void clear() {
		this.rows = new ElecSchCableCnxRow[0];
		this.theCable = null;
		this.fromCableExtremity = null;
		this.toCableExtremity = null;
	}

	public boolean isTableEditable() {
		return false;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/**
	 * Holds one cable or wire with its two extremities, the device connector first found at each
	 * end, and a pending replacement per end.
	 */
	class ElecSchCableCnxRow {
		private ElecObject schCableOrWire;

		private ElecConnectable fromExtremity;
		private ElecConnectable fromDeviceCtr_old;
		private ElecConnectable fromDeviceCtr_new;

		private ElecConnectable toExtremity;
		private ElecConnectable toDeviceCtr_old;
		private ElecConnectable toDeviceCtr_new;

		private boolean _fromCnxModified;
		private boolean _toCnxModified;

		public ElecSchCableCnxRow(ElecObject schObj, ElecConnectable fromExt, ElecConnectable toExt) {
			schCableOrWire = schObj;

			fromExtremity = fromExt;
			// Only the first connected device connector is kept; when none is connected,
			// fromDeviceCtr_old stays null.
			ElecConnectable[] fromDeviceCnx = fromExtremity.getConnected();
			if(fromDeviceCnx!=null && fromDeviceCnx.length>0)
				fromDeviceCtr_old = fromDeviceCnx[0];	// Only the first connected device ctr is kept
			fromDeviceCtr_new = null;

			toExtremity = toExt;
			ElecConnectable[] toDeviceCnx = toExtremity.getConnected();
			if(toDeviceCnx!=null && toDeviceCnx.length>0)
				toDeviceCtr_old = toDeviceCnx[0];	// Only the first connected device ctr is kept
			toDeviceCtr_new = null;

			_fromCnxModified = false;
			_toCnxModified = false;
		}

		public ElecObject getCableOrWire() {
			return schCableOrWire;
		}

		public ElecObject getFromExtremity() {
			return (ElecObject)fromExtremity;
		}
		public ElecObject getToExtremity() {
			return (ElecObject)toExtremity;
		}

		public ElecConnectable getOldFromDeviceCtr() {
			return fromDeviceCtr_old;
		}
		public ElecConnectable getOldToDeviceCtr() {
			return toDeviceCtr_old;
		}

		public ElecConnectable getNewFromDeviceCtr() {
			return fromDeviceCtr_new;
		}

		public ElecConnectable getNewToDeviceCtr() {
			return toDeviceCtr_new;
		}

		public void setNewFromDeviceCtr(ElecConnectable newCtr) {
			fromDeviceCtr_new = newCtr;
			// Reference comparison: setting the same object as the old one clears the flag, and
			// setting null while an old one exists sets it.
			_fromCnxModified = (fromDeviceCtr_new!=fromDeviceCtr_old);
		}
		public void setNewToDeviceCtr(ElecConnectable newCtr) {
			toDeviceCtr_new = newCtr;
			_toCnxModified = (toDeviceCtr_new!=toDeviceCtr_old);
		}

		public boolean isFromCnxModified() {
			return _fromCnxModified;
		}
		public boolean isToCnxModified() {
			return _toCnxModified;
		}
	}

}
