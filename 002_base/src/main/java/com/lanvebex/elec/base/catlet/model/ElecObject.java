/*
 * Models one node in a tree of electrical objects. Each node holds a name, a dictionary type, a
 * lifecycle state, a 16-byte UUID, and attributes stored as three parallel vectors of types,
 * values and display strings. Attributes are checked against the dictionary: a display string gets
 * a unit symbol appended when it has none, and instance-only attributes are refused on
 * non-instance objects. Children are kept in a vector with a back-link to their father, which
 * addSubElecObject and the removal methods keep in step, so paths, recursive searches and deep
 * copies can walk the tree. The object can also be passed through AWT data transfer under a single
 * flavor.
 */
package com.lanvebex.elec.base.catlet.model;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class ElecObject implements ElecItem, Serializable, Cloneable,
		Transferable {
	/**
	 * Shared trace channel; the messages this class writes are logged at level 3.
	 */
	protected static Trace esdTrace = Trace.getInstance("Electrical_infra");

	/**
	 * Lifecycle codes held in elecState; a new object starts as STATE_CREATED, and
	 * STATE_NOT_RESOLVED is the only code that makes setState(int, byte[]) store a system UUID.
	 */
	public static final int STATE_NOT_RESOLVED = 0;

	public static final int STATE_RESOLVED = 1;

	public static final int STATE_DELETED = 2;

	public static final int STATE_MODIFIED = 3;

	public static final int STATE_CREATED = 4;

	public static final int STATE_NEED_LOAD = 5;

	/**
	 * Flavor under which the object itself is transferred; it is built from this class, and it
	 * stays null if the class lookup throws.
	 */
	public static DataFlavor ELECOBJECT_FLAVOR = null;

	static {
		try {
			ELECOBJECT_FLAVOR = new DataFlavor(Class.forName(ElecObject.class.getName()),
					"ElecObject");
		} catch (ClassNotFoundException exc) {
		}
	}

	/**
	 * Direct children in insertion order; each child's father link points back to this object.
	 */
	protected Vector listOfSubObjects;

	/**
	 * Child count that addSubElecObject and removeSubElecObject return; those methods keep it
	 * equal to the vector size.
	 */
	private int numberOfSubObjects = 0;

	/**
	 * Parallel to listOfAttValues and listOfAttShownValues: index i in all three describes the
	 * same attribute, so every insert and removal must touch all three at the same position.
	 */
	private Vector listOfAttTypes;

	private Vector listOfAttValues;

	private Vector listOfAttShownValues;

	private int numberOfAttributes = 0;

	private String elecName;

	private int elecState = STATE_CREATED;

	private String elecType;

	private String elecTypeName;// name of the type shown to the user

	/**
	 * Fixed 16-byte buffer that setUUID fills in place.
	 */
	private byte[] elecUUID = new byte[16];

	/**
	 * Recorded only when the state is set to STATE_NOT_RESOLVED together with a UUID.
	 */
	private byte[] elecSystemUUID;

	/**
	 * False marks a reference object; on such an object addAttribute drops instance-only
	 * attributes.
	 */
	private boolean isInstance = false;

	private ElecObject elecFatherObject;

	protected ElecObject(String name, String type) {
		elecName = name;
		elecType = type;
		// The display name comes from the dictionary, and setType repeats this lookup so the type
		// and its display name stay consistent.
		elecTypeName = ElecDictionary.getNameForGUI(type);
		listOfAttTypes = new Vector();
		listOfAttValues = new Vector();
		listOfSubObjects = new Vector();
		listOfAttShownValues = new Vector();
		elecFatherObject = null;
	}

	/**
	 * return the name of this object
	 * 
	 */
	public String toString() {
		return elecName;
	}

	/**
	 * return the type of this object in the client level representation
	 * corresponding of the language of the client; the name returned is the
	 * same of the dictionary; in other words, the name of the entity in the
	 * dictionary
	 * 
	 */
	public String getTypeForGUI() {
		return elecTypeName;
	}

	public void setName(String name) {
		elecName = name;
	}

	public void setType(String type) {
		elecType = type;
		elecTypeName = ElecDictionary.getNameForGUI(type);
	}

	public String getName() {
		return elecName;
	}

	public String getType() {
		return elecType;
	}

	public int getState() {
		return elecState;
	}

	public void setState(int state) {
		elecState = state;
	}

	/**
	 * A state other than STATE_NOT_RESOLVED leaves any earlier system UUID in place.
	 */
	public void setState(int state, byte[] systemUUID) {
		elecState = state;
		if (state == STATE_NOT_RESOLVED)
			elecSystemUUID = systemUUID;
	}

	/**
	 * Sets only the back-link; callers go through addSubElecObject or removeSubElecObject so the
	 * father's child list matches.
	 */
	protected final void setFatherObject(ElecObject obj) {
		elecFatherObject = obj;
	}

	/**
	 * this method return the electrical object that is the father of the current
	 * electrical object, i.e., this electrical object is included in the father
	 * returns null if there is no father
	 * 
	 */
	public final ElecObject getFatherObject() {
		return elecFatherObject;
	}

	/**
	 * this methods returns an array of electrical objects corresponding to the
	 * path to the root of the tree of electrical objects. The root is the first
	 * element of the array, and the current object is the last one.
	 * 
	 */
	public final ElecObject[] getPathToRootObject() {
		// collect the current object and its ancestors
		Vector v = new Vector(6);
		// Walks upward collecting this object first and then its ancestors, and reverses the list
		// afterwards.
		ElecObject theCurrent = this;
		while (theCurrent != null) {
			v.addElement(theCurrent);
			theCurrent = theCurrent.getFatherObject();
		}
		int c = v.size();
		int cMax = c - 1;
		ElecObject[] obj = new ElecObject[c];
		// For B under A under root R, v holds [B, A, R] and cMax is 2, so the loop writes
		// obj[0]=R, obj[1]=A and obj[2]=B.
		for (int i = cMax; i >= 0; i--)
			obj[cMax - i] = (ElecObject) v.elementAt(i);
		return obj;
	}

	/**
	 * this methods returns the composed name of the electrical objects
	 * corresponding to the path to the root of the tree of electrical objects.
	 * The root name is the first element name of the returned name, and the
	 * current object name is the last one. The separator use to separate names
	 * in the returned name is "/".
	 * 
	 */
	public final String getPathNamesToRootObject() {
		String composedName = new String(getName());
		ElecObject theCurrent = this;
		// Prepends each ancestor's name in turn, so B under A under R yields "R/A/B"; a root
		// yields only its own name.
		while (theCurrent != null) {
			theCurrent = theCurrent.getFatherObject();
			if (theCurrent != null) {
				composedName = new String(theCurrent.getName() + "/"
						+ composedName);
			}
		}
		return composedName;
	}

	public final void setUUID(byte[] uuid) {
		// Copies the first 16 bytes into the existing buffer; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 16; i++)
			elecUUID[i] = uuid[i];
	}

	/**
	 * Returns the internal buffer itself, so writing to it changes this object's UUID.
	 */
	public final byte[] getUUID() {
		return elecUUID;
	}

	public final ElecDicAttribute getAttributeFromName(String name) {
		// Fetches the attributes the dictionary defines for this object's type and matches the
		// name ignoring case; the result is null if the type has no attribute list or no name
		// matches.
		ElecDicAttribute[] listAtt = ElecDictionary
				.getListOfAttributes(elecType);
		if (listAtt != null) {
			for (int i = 0; i < listAtt.length; i++) {
				if (name.equalsIgnoreCase(listAtt[i].getName()))
					return listAtt[i];
			}
			return null;
		}

		return null;
	}

	public final void addAttribute(ElecDicAttribute attType, Object attValue,
			String attShownValue) {
		// verify if attType is null
		if (attType == null) {
			esdTrace
					.println(
							"ElecObject.addAttribute -> attribute type is null, so attribute not added!!!!",
							3);

			return;
		}
		// detect and correct shownValue, add the current unit symbol if it
		// ends with no known unit
		String magnitud = attType.getMagnitud();
		ElecDicUnit[] units = ElecDictionary.getListOfGlobalUnits(magnitud);
		if (units != null && attValue != null && attShownValue != null) {
			String trimmedValue = attShownValue.trim();
			ElecDicUnit currentUnit = null;
			boolean unitEnd = false;
			// Scans the units from last to first and stops at the first symbol the value ends
			// with; empty symbols never count as a match.
			for (int j = units.length - 1; j >= 0 && unitEnd == false; j--) {
				String symbol = units[j].getSymbol();
				if (trimmedValue.endsWith(symbol) && symbol.length() > 0) {
					unitEnd = true;
				}
			}
			if (unitEnd == false) {
				String unitSymbol = ElecDictionary
						.getCurrentGlobalUnit(magnitud).getSymbol();
				attShownValue = trimmedValue + unitSymbol;
			}
		} else {
			// Without units, or without a value, the display string is only trimmed.
			if (attShownValue != null) {
				attShownValue = attShownValue.trim();
			}
		}
		// A type that is already present keeps its slot and has its value and display string
		// replaced, so adding the same type again never grows the lists.
		int i = listOfAttTypes.indexOf(attType);
		if (i != -1) {
			listOfAttValues.setElementAt(attValue, i);
			listOfAttShownValues.setElementAt(attShownValue, i);
		} else {

			// If attribute is instance only and object is a pattern
			if (attType.isInstanceOnly() && isInstance == false) {
				esdTrace
						.println(
								"ElecObject.addAttribute -> instance attribute, reference object !!!",
								3);
			} else {
				// Reached for a new attribute that is not instance-only, or for any new attribute
				// when this object is an instance; the counter and all three vectors grow
				// together.
				numberOfAttributes++;
				listOfAttTypes.addElement(attType);
				listOfAttValues.addElement(attValue);
				listOfAttShownValues.addElement(attShownValue);
			}
		}
	}

	public final void addAttribute(String attName, Object attribute,
			String attShownValue) {
		// A name the dictionary does not know resolves to null, which the overload logs and
		// ignores.
		addAttribute(getAttributeFromName(attName), attribute, attShownValue);
	}

	public final void addAttributes(ElecDicAttribute[] attTypes,
			Object[] attValues, String[] attShownValues) {
		// Any null array or any length mismatch makes the whole call do nothing; otherwise entries
		// are added one at a time, so each one passes the unit and instance checks.
		if (attTypes == null || attValues == null || attShownValues == null)
			return;
		if (attTypes.length != attValues.length
				|| attTypes.length != attShownValues.length
				|| attValues.length != attShownValues.length)
			return;
		for (int i = 0; i < attTypes.length; i++)
			addAttribute(attTypes[i], attValues[i], attShownValues[i]);
	}

	public final String[] getAttributeNames() {
		ElecDicAttribute[] attTypes = getAttributeTypes();
		int attTypeCount = attTypes.length;
		String[] attTypeNames = new String[attTypeCount];
		for (int i = 0; i < attTypeCount; i++) {
			attTypeNames[i] = attTypes[i].getName();
		}
		return attTypeNames;
	}

	public final ElecDicAttribute[] getAttributeTypes() {
		// Each getter returns a new array, so changing the array leaves the lists intact, though
		// the elements themselves are shared.
		ElecDicAttribute[] attTypes = new ElecDicAttribute[listOfAttTypes
				.size()];
		listOfAttTypes.copyInto(attTypes);
		return attTypes;
	}

	public final Object[] getAttributeValues() {
		Object[] attValues = new Object[listOfAttValues.size()];
		listOfAttValues.copyInto(attValues);
		return attValues;
	}

	public final String[] getAttributeShownValues() {
		String[] attShownValues = new String[listOfAttShownValues.size()];
		listOfAttShownValues.copyInto(attShownValues);
		return attShownValues;
	}

	public final Object getAttributeValue(ElecDicAttribute attType) {
		// indexOf matches attribute types by equals; the result is null when the type is absent.
		int i = listOfAttTypes.indexOf(attType);
		if (i != -1) {
			return listOfAttValues.elementAt(i);
		} else {
			return null;
		}
	}

	public final String getAttributeShownValue(ElecDicAttribute attType) {
		int i = listOfAttTypes.indexOf(attType);
		if (i != -1) {
			return (String) listOfAttShownValues.elementAt(i);
		} else {
			return null;
		}
	}

	public final int getNumberOfAttributes() {
		return numberOfAttributes;
	}

	public final void removeAttribute(String attName) {
		// Removes the same index from all three vectors so they stay aligned; an unknown name does
		// nothing.
		int i = listOfAttTypes.indexOf(getAttributeFromName(attName));
		if (i != -1) {
			listOfAttValues.removeElementAt(i);
			listOfAttShownValues.removeElementAt(i);
			listOfAttTypes.removeElementAt(i);
			numberOfAttributes--;
		}
	}

	public final int addSubElecObject(ElecObject obj) {
		// Returns -2 for null, -1 if obj is already a child here, and otherwise the new child
		// count; a child of another father is first removed from that father so it has only one.
		if (obj == null)
			return -2;
		if (listOfSubObjects.indexOf(obj) != -1)
			return -1;
		ElecObject currentFather = obj.getFatherObject();
		if (currentFather != null)
			currentFather.removeSubElecObject(obj);
		listOfSubObjects.addElement(obj);
		obj.setFatherObject(this);
		numberOfSubObjects++;
		return numberOfSubObjects;
	}

	public final int removeSubElecObject(ElecObject obj) {
		// Returns the new count, or -1 when obj is not a child of this object.
		int i = listOfSubObjects.indexOf(obj);
		if (i != -1) {
			listOfSubObjects.removeElement(obj);
			obj.setFatherObject(null);
			numberOfSubObjects--;
			return numberOfSubObjects;
		} else
			return -1;
	}

	public final void removeAllSubElecObject() {
		// Clears each child's back-link before emptying the list, so no child still points here.
		for (int i = 0; i < listOfSubObjects.size(); i++)
			((ElecObject) listOfSubObjects.elementAt(i)).setFatherObject(null);
		listOfSubObjects.removeAllElements();
		numberOfSubObjects = 0;
	}

	public final ElecObject[] getSubElecObjects() {
		ElecObject[] objects = new ElecObject[listOfSubObjects.size()];
		listOfSubObjects.copyInto(objects);
		return objects;
	}

	public final ElecObject[] getSubElecObjects(String objectType) {
		int count = listOfSubObjects.size();
		Vector vecTemp = new Vector(count);

		for (int i = 0; i < count; i++) {
			ElecObject nextSubObject = (ElecObject) listOfSubObjects
					.elementAt(i);
			String subObjectType = nextSubObject.getType();
			// Checks direct children only; a child matches when the dictionary reports its type as
			// a subtype of objectType.
			if (ElecDictionary.isSubTypeOf(subObjectType, objectType))
				vecTemp.addElement(nextSubObject);
		}
		ElecObject[] objects = new ElecObject[vecTemp.size()];
		vecTemp.copyInto(objects);
		return objects;
	}

	/**
	 * Collects every descendant recursively, each child followed by its own descendants; a child
	 * that fails the type filter is still searched below, and a null type turns the filter off.
	 * Children are read last to first and each returned sublist is reversed again, so for children
	 * A and B, with A holding A1 and A2, the result is B, A, A1, A2.
	 */
	public final ElecObject[] getAllSubElecObjects(String objectType) {
		int count = listOfSubObjects.size();
		Vector vecTemp = new Vector(count);
		ElecObject[] objects;
		if (objectType != null) {
			for (int i = (count - 1); i >= 0; i--) {
				ElecObject nextSubObject = (ElecObject) listOfSubObjects
						.elementAt(i);
				String subObjectType = nextSubObject.getType();
				if (ElecDictionary.isSubTypeOf(subObjectType, objectType))
					vecTemp.addElement(nextSubObject);
				objects = nextSubObject.getAllSubElecObjects(objectType);
				for (int j = objects.length - 1; j >= 0; j--)
					vecTemp.addElement(objects[j]);
			}
		} else {
			// Collect all sub objects without filtering and do not add the
			// current object
			for (int i = (count - 1); i >= 0; i--) {
				ElecObject nextSubObject = (ElecObject) listOfSubObjects
						.elementAt(i);
				vecTemp.addElement(nextSubObject);
				objects = nextSubObject.getAllSubElecObjects(objectType);
				for (int j = objects.length - 1; j >= 0; j--)
					vecTemp.addElement(objects[j]);
			}
		}
		objects = new ElecObject[vecTemp.size()];
		vecTemp.copyInto(objects);
		return objects;
	}

	public final ElecObject duplicateElecObject() {
		// Builds a deep copy through the model factory; setIsInstance runs before addAttributes so
		// a copied instance keeps its instance-only attributes. Attribute values are passed by
		// reference, each child is duplicated rather than moved so the original keeps its
		// children, and this method sets neither UUID nor state.
		ElecObject newObject = CATEfdModelServices.createObject(getName(),
				getType());
		newObject.setIsInstance(isInstance);
		newObject.addAttributes(getAttributeTypes(), getAttributeValues(),
				getAttributeShownValues());
		ElecObject[] subObjects = getSubElecObjects();
		if (subObjects != null) {
			for (int i = 0; i < subObjects.length; i++)
				newObject.addSubElecObject(subObjects[i].duplicateElecObject());
		}
		return newObject;
	}

	public final int getNumberOfSubElecObjects() {
		// Uses the vector size rather than the counter field.
		return listOfSubObjects.size();
	}

	public Object getTransferData(DataFlavor df)
			throws UnsupportedFlavorException, IOException {
		// Supports only the ElecObject flavor, and the data returned is this object itself, not a
		// copy.
		if (df.equals(ELECOBJECT_FLAVOR))
			return (ElecObject) this;
		else
			throw new UnsupportedFlavorException(df);
	}

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor flavors[] = new DataFlavor[1];
		flavors[0] = ELECOBJECT_FLAVOR;
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		if (df.equals(ELECOBJECT_FLAVOR)) {
			return true;
		}
		return false;
	}

	public boolean isInstance() {
		return isInstance;
	}

	public void setIsInstance(boolean bool) {
		isInstance = bool;
	}

}
