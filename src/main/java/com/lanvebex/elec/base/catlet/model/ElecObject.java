package com.lanvebex.elec.base.catlet.model;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * An <code>ElecObject</code> represents an entity in an ElecObject
 *	based data model, type of object and attributes.<br>
 * An <code>ElecObject</code> is identified with a name and an UUID (a 16 byte length id,
 * for example {0x0b,0x00,0x0b,0x00,0x0b,0x00,0x0b,0x00,0x0b,0x00,0x0b,0x00,0x0b,0x00,0xb0,0x01}).<br>
 * <code>ElecObject</code> can have attributes and sub ElecObject in tree structure.<br>
 * An <code>ElecObject</code> has a set of <code>ElecDicAttribute</code>
 * defined in the states model data during electrical objects creation, synchronization or
 * modification command setting.
 *
 *@see ElecDicAttribute
 */
public class ElecObject implements ElecItem, Serializable, Cloneable, Transferable
{
	/** Trace object to trace in the instance log file */
	protected static Trace esdTrace =
			Trace.getInstance("Electrical_infra");

	/** Flag to say that the element has not been solve */
	public final static int STATE_NOT_RESOLVED = 0;
	/** Flag to say that the element has been solve */
	public final static int STATE_RESOLVED = 1;
	/** Flag to say that the element has been deleted */
	public final static int STATE_DELETED = 2;
	/** Flag to say that the element has been modified */
	public final static int STATE_MODIFIED = 3;
	/** Flag to say that the element has been created */
	public final static int STATE_CREATED = 4;
	/** Flag to say that the element has to be loaded from the document */
	public final static int STATE_NEED_LOAD = 5;

	/** DataFlavor used for Drag'n Drop operation */
	public static DataFlavor ELECOBJECT_FLAVOR = null;
	static {
		try {
			// If the class lookup fails, the exception is ignored and ELECOBJECT_FLAVOR stays
			// null.
			ELECOBJECT_FLAVOR = new DataFlavor(Class.forName(ElecObject.class.getName()),"ElecObject");
		} catch (java.lang.ClassNotFoundException e) { }
	}

	/** The list of the element sub objects */
	protected Vector listOfSubObjects;
	/** The number of element sub objects */
	private int numberOfSubObjects = 0;

	/**
	 * List containing the electrical dictionary definitions of the
	 * <code>ElecObject</code> attributes.
	 */
	private Vector listOfAttTypes;
	/** List containing the values of the
	 * <code>ElecObject</code> attributes.
	 */
	private Vector listOfAttValues;
	/** List containing the shown values of the
	 * <code>ElecObject</code> attributes.
	 */
	private Vector listOfAttShownValues;
	/** Number of the <code>ElecObject</code> attributes. */
	private int numberOfAttributes = 0;
	/** The name (unique ID) of the <code>ElecObject</code>. */
	private String elecName;
	/** The state of the <code>ElecObject</code>. */
	private int elecState = STATE_CREATED;
	/**
	 * The type of the <code>ElecObject</code>, the type is given as a
	 * "ElecObject" derived type name.
	 */
	private String elecType;
	/** Type of the <code>ElecObject</code> for the GUI. */
	private String elecTypeName;
	/** The UUID of the <code>ElecObject</code>. */
	private byte[] elecUUID = new byte[16];
	/** The UUID of the system containing the <code>ElecObject</code>. */
	private byte[] elecSystemUUID;

	/** True if the <code>ElecObject</code> is an instance only */
	private boolean isInstance = false;

	/** The father element if has one. */
	private ElecObject elecFatherObject;


	/**
	 * Constructor.
	 *
	 * @param name String with the object name.
	 * @param type the type of the object.
	 */
	protected ElecObject(String name,
						 String type)
	{
		// The GUI type name is derived from the type here and again in setType, so the two stay in
		// step.
		elecName = name;
		elecType = type;
		elecTypeName = ElecDictionary.getNameForGUI(type);
		listOfAttTypes = new Vector();
		listOfAttValues = new Vector();
		listOfSubObjects = new Vector();
		listOfAttShownValues = new Vector();
		elecFatherObject = null;
	}

	/**
	 * Used for description of object at runtime.
	 *
	 * @return String Used for description of object at runtime.
	 */
	public String toString()
	{
		return elecName;
	}

	/**
	 * Get the type of element for the GUI.
	 *
	 * @return String The type of element for the GUI.
	 */
	public String getTypeForGUI()
	{
		return elecTypeName;
	}

	/**
	 * Sets the ElecObject name.
	 *
	 * @param name String containing the name of the object.
	 */
	public void setName(String name)
	{
		elecName = name;
	}

	/**
	 * Sets the ElecObject type.
	 *
	 * @param type The object type.
	 */
	public void setType(String type)
	{
		elecType = type;
		// elecTypeName must be refreshed on every type change, or getTypeForGUI would report the
		// old type.
		elecTypeName = ElecDictionary.getNameForGUI(type);
	}

	/**
	 * Gets the ElecObject name.
	 *
	 * @return String containing the name of the object.
	 */
	public String getName()
	{
		return elecName;
	}

	/**
	 * Gets the ElecObject type.
	 *
	 * @return String representing the type of the object.
	 */
	public String getType()
	{
		return elecType;
	}

	/**
	 * Get the state of the ElecObject.
	 *
	 * @return int The state of the object.
	 */
	public int getState()
	{
		return elecState;
	}

	/**
	 * Set the state of the ElecObject.
	 *
	 * @param state The new state of the object.
	 */
	public void setState(int state)
	{
		elecState = state;
	}

	/**
	 * Set the state of the ElecObject.
	 *
	 * @param state The new state of the object.
	 * @param systemUUID The UUID of the father system if it is a group signal
	 */
	public void setState(int state,byte[] systemUUID)
	{
		elecState = state;
		// The system UUID is recorded only when the state becomes STATE_NOT_RESOLVED. Any other
		// state keeps the previous value.
		if (state == STATE_NOT_RESOLVED)
			elecSystemUUID = systemUUID;

	}

	/**
	 * Sets the father element of the <code>ElecObject</code>.
	 *
	 * @param fatherObject <code>ElecObject</code> that represents
	 *		the father element of the current <code>ElecObject</code>.
	 */
	protected final void setFatherObject(ElecObject fatherObject)
	{
		elecFatherObject = fatherObject;
	}

	/**
	 * Gets the father element of the <code>ElecObject</code>.
	 *
	 * @return ElecObject <code>ElecObject</code> that represents
	 *		the father element of the current <code>ElecObject</code>.
	 */
	public final ElecObject getFatherObject()
	{
		return elecFatherObject;
	}

	/**
	 * Returns the path in the objects' hierarchy, form root
	 * object to the current one.
	 *
	 * @return ElecObject[] <code>ElecObject</code> list that
	 *					represents the path objects.
	 */
	public final ElecObject[] getPathToRootObject()
	{
		// Objects are collected from this one up to the root, then reversed. The father chain must
		// not loop.
		Vector objectsPath = new Vector(6);
		ElecObject currentObject = this;
		while (currentObject != null)
		{
			objectsPath.addElement(currentObject);
			currentObject = currentObject.getFatherObject();
		}
		/* creation of the desired path (root to current) */

		int size = objectsPath.size();
		int idx = size-1;
		ElecObject[] returnedPath = new ElecObject[size];
		// For example, root R, child A, then this object: collected as [this, A, R], returned as
		// [R, A, this].
		for (int i=idx;i>=0;i--)
			returnedPath[idx - i] = (ElecObject)objectsPath.elementAt(i);
		return returnedPath;
	}

	/**
	 * Returns the path names in the objects' hierarchy, form root
	 * object to the current one.
	 *
	 * @return String containing the names of the objects hierarchy.
	 */
	public final String getPathNamesToRootObject()
	{
		// For the same chain the result is "R/A/this". A lone object gives just its own name.
		String pathNames = new String(getName());
		ElecObject currentObject = this;
		while (currentObject != null)
		{
			currentObject = currentObject.getFatherObject();
			if (currentObject != null)
				pathNames = new String(currentObject.getName()+"/"+pathNames);
		}
		return pathNames;
	}

	/**
	 * Sets the ElecObject UUID.
	 *
	 * @param uuid The new UUID.
	 */
	public final void setUUID(byte uuid[])
	{
	  // Exactly 16 bytes are copied into the object's own array. A shorter array throws
	  // ArrayIndexOutOfBoundsException, and extra bytes are ignored.
	  for(int i=0;i<16;++i){
		elecUUID[i]=uuid[i];
	  }
	}

	/**
	 * Gets the ElecObject UUID.
	 *
	 * @return byte[] The ElecObject uuid.
	 */
	public final byte[] getUUID()
	{
		// Returns the internal array itself, so writing into it changes this object's UUID.
		return elecUUID;
	}

	/**
	 * This method returns the <code>ElecDicAttribute</code> object coming
	 * from Dictionary according to the attribute name.<br>
	 * The <code>null</code> value is returned if the attribute name is not
	 * declared in the attribute's list of the object.
	 *
	 * @param attName String containing the attribute name.
	 *
	 * @return ElecDicAttribute <code>ElecDicAttribute</code> found from
	 *					the name. (<b>null</b> if the attribute name is incorrect)
	 */
	public final ElecDicAttribute getAttributeFromName(String attName)
	{
		ElecDicAttribute elecDicAttribute = null;
		boolean finished = false;
		int i = 0;
		// The search uses the dictionary definitions for the type, not the attributes set on this
		// object. It is case-insensitive, the first match wins, and a null attName throws
		// NullPointerException.
		ElecDicAttribute[] attList = ElecDictionary.getListOfAttributes(elecType);
		if (attList == null) return null;
		int numberOfTypes = attList.length;
        while ((!finished) && (i<numberOfTypes))
        {
			if(attName.equalsIgnoreCase(attList[i].getName()))
			{
				elecDicAttribute = attList[i];
				finished = true;
			}
			else i++;
        } //while (!finished) && ...

		return elecDicAttribute;
	} // getAttributeFromName

	/**
	 * This method allows to add attributes. In case perhaps the attribute
	 * already exists the old value will be modified with the new one.
	 *
	 * @param attType <code>ElecDicAttribute</code> object wich is the
	 *		   definition of the attribute in the Electrical Dictionary.
	 * @param attValue The attribute value. Object type is dependant of the
	 *		   attribute type.
	 * @param showValue The value shown in the GUI paqge.
	 */
	public final void addAttribute(ElecDicAttribute attType,
								   Object attValue,
								   String showValue)
	{
		// A null type, for example from an unknown name given to the String overload, is only
		// traced and nothing is stored.
		if (attType == null) {
			esdTrace.println("ElecObject.addAttribute -> attribute type is null, so attribute not added!!!!", 3);
			return;
		}

		ElecDicUnit[] listOfUnits = ElecDictionary.getListOfGlobalUnits(attType.getMagnitud());
		// Without units, a value or a shown value, the shown value is only trimmed (it stays null
		// if null).
		if (listOfUnits == null || attValue == null || showValue == null) {
			if (showValue != null) {
				showValue = showValue.trim();
			}
		} else {
			
			boolean unitIsFound = false;
			String trimmedValue = showValue.trim();
			// Any known unit symbol at the end counts as a unit; empty symbols are ignored. When a
			// unit is found, the shown value is stored as passed, untrimmed.
			for (int i= listOfUnits.length -1;  i >= 0 && !unitIsFound; i--) {
				String unitSymbol = listOfUnits[i].getSymbol();
				if (trimmedValue.endsWith(unitSymbol)
					&& unitSymbol.length() > 0 ) {
					unitIsFound = true;
				}
			}
			if (!unitIsFound) {
				// For example, "12" with a current unit symbol "mm" is stored as "12mm".
				ElecDicUnit currentUnit = ElecDictionary.getCurrentGlobalUnit(attType.getMagnitud());
				String unitSymbol = currentUnit.getSymbol();
				showValue = trimmedValue + unitSymbol;
			}
		}
		// The instance-only test below applies only when adding: an attribute already present is
		// always updated.
		int index = listOfAttTypes.indexOf(attType);
		if (index != -1)
		{
			// The three vectors share one index per attribute, so they must always change
			// together.
			listOfAttValues.setElementAt(attValue, index);
			listOfAttShownValues.setElementAt(showValue, index);
		}
		else if ( (!attType.isInstanceOnly())
				|| (isInstance) ) {
		// The attribute do not exist, we add the attribute
			numberOfAttributes++;
			listOfAttTypes.addElement(attType);
			listOfAttValues.addElement(attValue);
			listOfAttShownValues.addElement(showValue);
		} else {
			esdTrace.println("ElecObject.addAttribute -> instance attribute, reference object !!!", 3);
		}
	} // addAttribute method

	/**
     * This method allows to add attributes. In case perhaps the
	 * attribute already exists the old value will be modified with the new one.
	 *
	 * @param attName String with the attribute name.
	 * @param attValue The attribute value. Object type is dependant of the
	 *		   attribute type.
	 * @param showValue The value shown in the GUI paqge.
	 */
    public final void addAttribute(String attName,
								   Object attValue,
								   String showValue)
    {
		// An unknown name yields null, so the call only traces and adds nothing.
		ElecDicAttribute attType = getAttributeFromName(attName);
		addAttribute(attType,
					 attValue,
					 showValue);
    } // addAttribute method

	/**
	 * This method allows to add attributes. In case perhaps the
	 * attribute already exists the old value will be modified with the new one.
	 *
	 * @param attTypes the list of attributes.
	 * @param attValues the list of attribute values.
	 * @param attShownValues the list of shown values.
	 */
	public final void addAttributes(ElecDicAttribute[] attTypes,
									Object[] attValues,
									String[] attShownValues)
	{
		// Null arrays or any length mismatch make the whole call do nothing; no attribute is added
		// partially.
		if ( (attTypes == null) || (attValues == null) || (attShownValues == null) )
			return ;
		if ( (attTypes.length != attValues.length) || (attTypes.length != attShownValues.length)
			|| (attValues.length != attShownValues.length) )
			return ;
		for (int i=0;i<attTypes.length;++i)
		{
			addAttribute(attTypes[i],
						 attValues[i],
						 attShownValues[i]);
		}
	}

	/**
	 * This method returns the list of string containing the attributes
	 * names.
	 *
	 * @return String[] List of string containing the attributes names.
	 */
	public final String[] getAttributeNames()
	{
		// Names come in the order the attributes were first added.
		ElecDicAttribute[] types = getAttributeTypes();
		int nmbAtt = types.length;
		String[] names = new String[nmbAtt];
		for(int i=0;i<nmbAtt;i++)
		{
			names[i] = types[i].getName();
		}
		return names;
	} // getAttributeNames

	/**
	 * This method returns the list of the object types. Attributes are described
	 * with the available information of the <code>ElecDicAttribute</code>
	 * in the data specialist's dictionary.
	 *
	 * @return ElecDicAttribute[] The list of the attributes
	 *		that defined the <code>ElecObject</code>.
	 */
	public final ElecDicAttribute[] getAttributeTypes()
	{
		// Returns a copy; changing it does not change the object.
		ElecDicAttribute[] elecDicAttributes = new ElecDicAttribute[listOfAttTypes.size()];
		listOfAttTypes.copyInto(elecDicAttributes);
		return elecDicAttributes;
	}

	/** This method returns the list of the object values. */
	public final Object[] getAttributeValues()
	{
		Object[] attValues = new Object[listOfAttValues.size()];
		listOfAttValues.copyInto(attValues);
		return attValues;
	}

	/** This method returns the list of the object shown values. */
	public final String[] getAttributeShownValues()
	{
		String[] attShownValues = new String[listOfAttShownValues.size()];
		listOfAttShownValues.copyInto(attShownValues);
		return attShownValues;
	}

	/**
	 * This method returns the value corresponding to the
	 * <code>ElecDicAttribute</code> object description.
	 *
	 * @param attribute Description of attribute.
	 *
	 * @return Object The <code>ElecDicAttribute</code> value.
	 */
	public final Object getAttributeValue(ElecDicAttribute attribute)
	{
		Object elecDicAttributeValue = null;
		int indexOfAttribute = listOfAttTypes.indexOf(attribute);
		if (indexOfAttribute != -1)
		{
			elecDicAttributeValue = listOfAttValues.elementAt(indexOfAttribute);
		}
	// if index = -1, elecDicAttributeValue = null. No exception is declared because
	// in ElecDictionary is possible to declare the class attribute as a hidden attribute
	// and a generic user shouldn't be aware of this fact.

		return elecDicAttributeValue;
	} // getAttributeValue

	/**
	 * This method returns the value shown for a given <code>ElecDicAttribute</code>
	 * object description.
	 *
	 * @param attribute The description of an attribute.
	 *
	 * @return String The <code>ElecDicAttribute</code> value.
	 */
	public final String getAttributeShownValue(ElecDicAttribute attribute)
	{
		String elecDicAttributeValue = null;
		int indexOfAttribute = listOfAttTypes.indexOf(attribute);
		if (indexOfAttribute != -1)
		{
			elecDicAttributeValue = (String)listOfAttShownValues.elementAt(indexOfAttribute);
		}
	// if index = -1, elecDicAttributeValue = null. No exception is declared because
	// in ElecDictionary is possible to declare the class attribute as a hidden attribute
	// and a generic user shouldn't be aware of this fact.

		return elecDicAttributeValue;
	} // getAttributeShownValue

	/**
	 * Returns the number of object attributes.
	 *
	 * @return int | 0 if no attribute declared.
	 */
	public final int getNumberOfAttributes()
	{
		// This counter is kept alongside the vectors by addAttribute and removeAttribute.
		return numberOfAttributes;
	}

	/** Remove an attribute */
	public final void removeAttribute (String attName) 
	{
		int idx = listOfAttTypes.indexOf(getAttributeFromName(attName));
		if (idx != -1) {
			listOfAttValues.removeElementAt(idx);
			listOfAttShownValues.removeElementAt(idx);
			listOfAttTypes.removeElementAt(idx);
			numberOfAttributes --;
		}
	}

	/**
	 * This method allows the composition link. The type of the linked object
	 * must be a valid type declared in the composition link.
	 *
	 * @param subElecObject <code>ElecObject</code> object to be linked,
	 *		 the <code>ElecObject</code> object must be correctly typed
	 *		 and be a valid type related to this <code>ElecObject</code>.
	 *		 if this object has a father, this one will be reset.
	 *
	 * @return int | negative if there is an error:
	 * <li>-1: if subElecObject is already linked<br>
	 * <li>-2: subElecObject value is null
	 * <li> |0	Number of linked elements if elecObject has been added.
	 */
	public final int addSubElecObject(ElecObject subElecObject)
	{
		final int errElemObject = -2;
		final int errElemLinked = -1;

		// The null check comes before the duplicate check, so null always gives -2.
		if (subElecObject == null)
			return (errElemObject);

		if (listOfSubObjects.indexOf(subElecObject) != -1)
			return errElemLinked;

		// The object is detached from any previous father first, so it belongs to at most one
		// father.
		ElecObject currentFather = subElecObject.getFatherObject();
		if (currentFather != null) {
			currentFather.removeSubElecObject(subElecObject);
		}
		listOfSubObjects.addElement(subElecObject);
		subElecObject.setFatherObject(this);
		numberOfSubObjects++;
		// Success always returns at least 1, so any positive result means added. For example, the
		// first sub object returns 1.
		return numberOfSubObjects;
	} // addSubElecObject method

	/**
	 * remove the composition link.
	 *
	 * @param elecObject	The <code>ElecObject</code> object to remove.
	 *
	 * @return int :
	 *			 <li>negative if there is an error:<br>
	 *			 -1: if the link does not exist,
	 *			 <li>positive or nul Number of linked <code>ElecObject</code>
	 *			 if <code>elecObject</code> has been removed
	 */
	public final int removeSubElecObject(ElecObject elecObject)
	{
		// A null argument or an object not linked here returns -1, and nothing changes.
		if (listOfSubObjects.indexOf(elecObject) == -1 )
			return -1;
		listOfSubObjects.removeElement(elecObject);
		elecObject.setFatherObject(null);
		numberOfSubObjects--;
		return numberOfSubObjects;
	}

	/**
	 * All composition links are removed.
	 */
	public final void removeAllSubElecObject()
	{
		for (int i=0;i<listOfSubObjects.size();i++)
			((ElecObject)listOfSubObjects.elementAt(i)).setFatherObject(null);
		listOfSubObjects.removeAllElements();
		numberOfSubObjects = 0;
	}

	/**
	 * This method returns the composition link of the current
	 * <code>ElecObject</code> object.
	 *
	 * @return ElecObject[] The list of <code>ElecObject</code> objects
	 *		defining the sub <code>ElecObject</code> objects.
	 */
	public final ElecObject[] getSubElecObjects()
	{
		ElecObject[] linkedObjects = new ElecObject[listOfSubObjects.size()];
		listOfSubObjects.copyInto(linkedObjects);
		return linkedObjects;
	}

	/**
	 * This method returns the list of elements of the
	 * composition link of the current <code>ElecObject</code> object
	 * that have the type. The returned elements are in the first composition
	 * level and have the type or subtype of the current one.
	 *
	 * @param searchedType String containing the name of the
	 *		type of the elements to return.
	 *
	 * @return ElecObject[] The list of <code>ElecObject</code>
	 *		elements of the first composition level with the searched type.
	 */
	public final ElecObject[] getSubElecObjects(String searchedType)
	{
		int numberOfElements = listOfSubObjects.size();
		Vector elementsVector = new Vector(numberOfElements);
		boolean isSubType;

		for (int i=0;i<numberOfElements;i++)
		{
			ElecObject currentElecObject = (ElecObject)listOfSubObjects.elementAt(i);
			// Only direct children are tested, by dictionary subtype, and their order is kept.
			isSubType = ElecDictionary.isSubTypeOf(currentElecObject.getType(),searchedType);
			if (isSubType)
				elementsVector.addElement(currentElecObject);
		}

		// allocation

		ElecObject elements[] = new ElecObject[elementsVector.size()];
		elementsVector.copyInto(elements);
		return elements;
	}

	/**
	 * This method returns the list of all <code>ElecObject</code> elements
	 * of the composition link of the current <code>ElecObject</code> object
	 * that have the type or the subtype. The returned elements can be situated
	 * in more than one composition level and search specified type.
	 *
	 * @param searchedType String containing the name of the
	 *		type of the elements to return.
	 *
	 * @return ElecObject[] The list of
	 *		<code>ElecObject</code> elements  with the searched type.
	 */
	public final ElecObject[] getAllSubElecObjects(String searchedType)
	{
		int numberOfElements = listOfSubObjects.size();
		Vector elementsVector = new Vector(numberOfElements);

		// A null type takes every descendant with no type test.
		if (searchedType != null)
		{
			// Children are visited from last to first, each one placed before its descendants. For
			// example, children [a, b] with a1 under a give [b, a, a1].
			for (int i=numberOfElements-1; i >= 0;i--)
			{
				ElecObject currentObject = (ElecObject)listOfSubObjects.elementAt(i);
				if (ElecDictionary.isSubTypeOf(currentObject.getType(),searchedType))
					elementsVector.addElement(currentObject);
				ElecObject[] subElements = currentObject.getAllSubElecObjects(searchedType);
				for (int j=subElements.length -1;j >= 0; j--)
				{
					elementsVector.addElement(subElements[j]);
				}
			} // for i...
		}
		else
		{
			for (int i=numberOfElements-1; i >= 0;i--)
			{
				ElecObject currentObject = (ElecObject)listOfSubObjects.elementAt(i);
				elementsVector.addElement(currentObject);

				ElecObject[] subElements = currentObject.getAllSubElecObjects(searchedType);
				for (int j=subElements.length -1;j >= 0; j--)
				{
					elementsVector.addElement(subElements[j]);
				}
			} // for i...
		}

		// allocation
		ElecObject elements[] = new ElecObject[elementsVector.size()];
		elementsVector.copyInto(elements);
		return elements;
	}

	/**
	 *  Duplicate an The <code>ElecObject</code> with his attributes.
	 *  Note that the UUIDs are not duplicated.
	 *
	 */
	public final ElecObject duplicateElecObject() {
		// A new object is built from name and type. Only the instance flag, the attributes and
		// deep copies of the sub objects are carried over here.
		ElecObject newObject = CATEfdModelServices.createObject(getName(), getType());
		// The instance flag must be set before the attributes are copied, or addAttribute would
		// refuse instance-only attributes.
		newObject.setIsInstance(this.isInstance);
		newObject.addAttributes(getAttributeTypes(),getAttributeValues(),getAttributeShownValues());
		ElecObject[] subObjects = getSubElecObjects();
		if (subObjects != null) {
			for(int i=0;i<subObjects.length;i++) {
				// Each child is duplicated deeply and attached to the copy; the originals stay
				// under this object.
				newObject.addSubElecObject(subObjects[i].duplicateElecObject());
			}
		}
		return newObject;
	}

    /**
     * This method returns the list of  composition link elements of the 
     * <code>ElecObject</code> object.
     * @return number_of_subElecObjects int
     */
    public final int getNumberOfSubElecObjects()
    {
      // Uses the vector size, not the counter kept by add and remove.
      return ( listOfSubObjects.size()  
		);
    }
	
	/**
	 * Transer the elecObject through Trasnferable interface
	 *
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Returns this object itself, not a copy.
		if (flavor.equals(ELECOBJECT_FLAVOR)) {
			return this;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	/**
	 * Transer the elecObject through Trasnferable interface
	 *
	 */
	public  DataFlavor[] getTransferDataFlavors() {
		// Exactly one flavor is offered.
		DataFlavor [] data= new DataFlavor[1];
		data[0] = ELECOBJECT_FLAVOR;
		return data;
	}

	/**
	 * Transer the elecObject through Trasnferable interface
	 *
	 */
	public  boolean isDataFlavorSupported(DataFlavor flavor) {
		if (flavor.equals(ELECOBJECT_FLAVOR))
			return true;
		else
			return false;
	}

	/**
	 * Return true if the <code>ElecObject</code> is an instance only.
	 */
	public boolean isInstance() {
		return this.isInstance;
	}

	/**
	 * Sets the isInstance property.
	 */
	public void setIsInstance(boolean b) {
		this.isInstance = b;
	}

}
