package com.lanvebex.elec.base.catlet.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Class ElecDictionary is the global dictionary of the Wiring managed by the ElecEngine.  
 * All objects managed by the ElecEngine has a Type.
 * 
 * The Class ElecDictionary regroups:
 * <UL> 
 * <li>The types of the ElecObject.
 * <li>The links between types definition (super-type, sub-types, assemblyTypes and so on.)
 * <li>The definition of the attributes each type of object has and the attributes values.
 * <li>The definition of the units along with their associated object class(ElecConnection or Pin delay can be different)
 * <li>The long name of the magnitude
 * <li>...
 * 
 */
public abstract class ElecDictionary {
    /**
     * The Default type of the ElecObjects when not specified 
     */
    public final static String	UnknownElecType		= "ElecUnknownType";
    /**
     * The type of the ElecObjects used for the unloaded document 
     */
    public final static String	ElecUnloadDocument_Type				= "ElecUnloadDocument";
    /**
     * The type of the ElecObjects used from the ENOVIA directory 
     */
    public final static String	ASMProduct							= "ASMPRODUCT";

    /**
     * The type of the ElecObjects used for the Groups of Interconnections 
     */
    public final static String	ElecGroup = "ElecGroup";

    /**
     * The type of the ElecObjects used for the Systems 
     */
    public final static String	ElecSystem_type = "ElecSystem";
    /**
     * The type of the ElecObjects used for the Signals 
     */
    public final static String	ElecSignal_type = "ElecSignal";
    /**
     * The type of the ElecObjects used for the Signal Extremities 
     */	
    public final static String	ElecSignalExtremity_type	= "ElecSignalExtremity";
    /**
     * The type of the ElecObjects used for the Functional Equipement 
     */	
    public final static String	ElecFnctEqt_type = "ElecFnctEqt";
    /**
     * The type of the ElecObjects used for the Functional Connections 
     */	
    public final static String	ElecFnctCon_type = "ElecFnctCon";
    /**
     * The type of the ElecObjects used for the Functional Connector 
     */		
    public final static String	ElecFnctCntPt_type = "ElecFnctCntPt";
    /**
     * The type of the ElecObjects used for the Group Signals 
     */	
    public final static String	ElecGroupSignal_type = "ElecGroupSignal";

    public final static String	ElecOffSheet_type = "ElecOffSheet";
    /**
     * The type of the ElecObjects used for the Schematic device 
     */
    public final static String	ElecSchDevice  = "ElecSchDevice";
    /**
     * The type of the ElecObjects used for the Schematic connector 
     */
    public final static String	ElecSchCtr = "ElecSchCtr";
    /**
     * The type of the ElecObjects used for the Schematic device "plug" 
     */
    public final static String	ElecSchPlug = "ElecSchPlug";
    /**
     * The type of the ElecObjects used for the Schematic device "socket" 
     */
    public final static String	ElecSchSocket = "ElecSchSocket";
    /**
     * The type of the ElecObjects used for the Schematic device "terminal board" 
     */
    public final static String	ElecSchTerminalBoard = "ElecSchTerminalBoard";
    /**
     * The type of the ElecObjects used for the Schematic device "junction box" 
     */
    public final static String	ElecSchJunctionBox = "ElecSchJunctionBox";
    /**
     * The type of the ElecObjects used for the Schematic device "electrical equipment" 
     */
    public final static String	ElecSchEquipment = "ElecSchEquipment";
    /**
     * The type of the ElecObjects used for the Schematic device "fuse" 
     */
    public final static String	ElecSchFuse = "ElecSchFuse";
    /**
     * The type of the ElecObjects used for the Schematic device "switch" 
     */
    public final static String	ElecSchSwitch = "ElecSchSwitch";
    /**
     * The type of the ElecObjects used for the Schematic "wire" 
     */
    public final static String	ElecSchWire = "ElecSchWire";
    /**
     * The type of the ElecObjects used for the Schematic "cable" 
     */
    public final static String	ElecSchCable = "ElecSchCable";

    /**
     * The type of the ElecObjects used for the Schematic "cable extremity controller" 
     */
    public final static String	ElecSchCableExtremityCtr = "ElecSchCableExtremityCtr";
    /**
     * The type of the ElecObjects used for the Schematic "wire extremity controller" 
     */
    public final static String	ElecSchWireExtremityCtr = "ElecSchWireExtremityCtr";
    /**
     * The type of the ElecObjects used for the Schematic "Pin controller" 
     */
    public final static String	ElecSchPinCtr = "ElecSchPinCtr";
    /**
     * The type of the ElecObjects used for the Schematic "Wide Pin controller" 
     */
    public final static String	ElecSchWidePinCtr = "ElecSchWidePinCtr";
    /**
     * The type of the ElecObjects used for the Schematic "Mating Part controller" 
     */
    public final static String	ElecSchMatingCtr = "ElecSchMatingCtr";
    /**
     * The type of the ElecObjects used for the Schematic "Assebly controller" 
     */	
    public final static String	ElecSchAssemblyCtr = "ElecSchAssemblyCtr";

    // generic class of magnitude
    static class ElecListOfUnits {
	/**
	 * Units of one magnitude, kept in the order addGlobalUnit appended them. currentUnitIndex
	 * points into listOfUnits, and -1 means no current unit, so getCurrentGlobalUnit returns null
	 * until setCurrentGlobalUnit finds a match.
	 */
	public Vector listOfUnits					= new Vector();
	/**
	 * Class type names with no repeats, compared with equals in addGlobalUnit. Callers must not
	 * pass null: a stored null element would make that comparison throw on the next unit added for
	 * the same magnitude.
	 */
	public Vector listOfAssociatedClassType		= new Vector();
	public int    currentUnitIndex				= -1;
	public String magnitud;
	public ElecListOfUnits(String magnitud) {
	    this.magnitud = new String(magnitud);
	}
    };	

    // current list of all the ElecObjects types 
    private static Hashtable listOfElecObjectTypes = new Hashtable(16);
    // current list of the units with their associated class type
    private static Hashtable listOfGlobalUnits = new Hashtable(16);
    // current list of the long name of the magnitudes
    private static Hashtable listOfLongMagnitud = new Hashtable(16);  

    static {
	// Every type is registered before any addSubType call below, because addSubType does nothing
	// when either name is missing from the dictionary. createDicObjectType returns the existing
	// entry for a known name, so registering a name twice still keeps one instance.
	createDicObjectType(UnknownElecType);
	createDicObjectType(ElecUnloadDocument_Type);
	createDicObjectType(ASMProduct);	
	createDicObjectType(ElecGroup);		
	createDicObjectType(ElecSystem_type);
	createDicObjectType(ElecSignal_type);
	createDicObjectType(ElecSignalExtremity_type);
	createDicObjectType(ElecFnctEqt_type);
	createDicObjectType(ElecFnctCon_type);
	createDicObjectType(ElecFnctCntPt_type);
	createDicObjectType(ElecGroupSignal_type);
	createDicObjectType(ElecOffSheet_type);
	createDicObjectType(ElecSchPlug);
	createDicObjectType(ElecSchSocket);
	createDicObjectType(ElecSchTerminalBoard);
	createDicObjectType(ElecSchJunctionBox);
	createDicObjectType(ElecSchEquipment);
	createDicObjectType(ElecSchFuse);
	createDicObjectType(ElecSchSwitch);
	createDicObjectType(ElecSchWire);
	createDicObjectType(ElecSchCable);
	createDicObjectType(ElecSchCableExtremityCtr);
	createDicObjectType(ElecSchWireExtremityCtr);
	createDicObjectType(ElecSchPinCtr);
	createDicObjectType(ElecSchWidePinCtr);
	createDicObjectType(ElecSchMatingCtr);		
	createDicObjectType(ElecSchAssemblyCtr);
	// ElecSchDevice and ElecSchCtr are the two super types linked below, and the only types given
	// setUsage(ElecDicObjectType.HIDE) here.
	createDicObjectType(ElecSchDevice).setUsage(ElecDicObjectType.HIDE);
	createDicObjectType(ElecSchCtr).setUsage(ElecDicObjectType.HIDE);

	// Links the seven device kinds under ElecSchDevice; getListOfLeafSubTypes and isSubTypeOf on
	// these names depend on these links. ElecSchWire and ElecSchCable get no super type here.
	addSubType(ElecSchDevice,ElecSchPlug);
	addSubType(ElecSchDevice,ElecSchSocket);
	addSubType(ElecSchDevice,ElecSchTerminalBoard);
	addSubType(ElecSchDevice,ElecSchJunctionBox);
	addSubType(ElecSchDevice,ElecSchEquipment);
	addSubType(ElecSchDevice,ElecSchFuse);
	addSubType(ElecSchDevice,ElecSchSwitch);

	addSubType(ElecSchCtr,ElecSchCableExtremityCtr);
	addSubType(ElecSchCtr,ElecSchWireExtremityCtr);
	addSubType(ElecSchCtr,ElecSchPinCtr);
	addSubType(ElecSchCtr,ElecSchWidePinCtr);
	addSubType(ElecSchCtr,ElecSchMatingCtr);		
	addSubType(ElecSchCtr,ElecSchAssemblyCtr);
    }

    /**
     *  Return an array of the required Types for ElecObjects.
     *	ElecSystem, ElecSignal, ElecSignalExtremity, ElecFnctEqt, ElecFnctCon, ElecFnctCntPt, ElecGroupSignal, ElecOffSheet,
     *  ElecSchPlug, ElecSchSocket, ElecSchTerminalBoard, ElecSchJunctionBox, ElecSchEquipment, ElecSchFuse, ElecSchSwitch,
     *  ElecSchWire, ElecSchCable, ElecSchCableExtremityCtr, ElecSchWireExtremityCtr, ElecSchPinCtr, ElecSchWidePinCtr,
     *  ElecSchMatingCtr, ElecSchAssemblyCtr
     * <br>*
     * @return an array of the ElecDicObjectType
     */
    protected final static ElecDicObjectType[] getRequiredGenericTypes() {
	// size must equal the number of assignments below. One more name without raising it throws
	// ArrayIndexOutOfBoundsException; one fewer leaves a trailing null name, whose lookup throws
	// NullPointerException from Hashtable.
	int    size=23;
	int     i         = 0;
	ElecDicObjectType[] initField = new ElecDicObjectType[size];
	String[]            gptsName  = new String[size];

	gptsName[i++] = ElecSystem_type;
	gptsName[i++] = ElecSignal_type;
	gptsName[i++] = ElecSignalExtremity_type;
	gptsName[i++] = ElecFnctEqt_type;
	gptsName[i++] = ElecFnctCon_type;
	gptsName[i++] = ElecFnctCntPt_type;
	gptsName[i++] = ElecGroupSignal_type;
	gptsName[i++] = ElecOffSheet_type;
	gptsName[i++] = ElecSchPlug;
	gptsName[i++] = ElecSchSocket;
	gptsName[i++] = ElecSchTerminalBoard;
	gptsName[i++] = ElecSchJunctionBox;
	gptsName[i++] = ElecSchEquipment;
	gptsName[i++] = ElecSchFuse;
	gptsName[i++] = ElecSchSwitch;
	gptsName[i++] = ElecSchWire;
	gptsName[i++] = ElecSchCable;
	gptsName[i++] = ElecSchCableExtremityCtr;
	gptsName[i++] = ElecSchWireExtremityCtr;
	gptsName[i++] = ElecSchPinCtr;
	gptsName[i++] = ElecSchWidePinCtr;
	gptsName[i++] = ElecSchMatingCtr;
	gptsName[i++] = ElecSchAssemblyCtr;

	// Slot i of the result matches slot i of gptsName, so the array keeps the listed order
	// although it is filled backwards. Every listed name is registered by the static block and
	// nothing here removes entries, so no slot is null.
	for (i=initField.length-1;i>=0;i--) {
	    ElecDicObjectType currentType = getDicObjectTypeFromName(gptsName[i]);
	    initField[i] = currentType;	
	}

	return initField;
    }

    /**
     * @return an enumaration of all the existing types of ElecObject  
     */
    public final static Enumeration getListOfAllTypes() {
        // Hashtable key order is unspecified; callers must not rely on it.
        return listOfElecObjectTypes.keys();
    }

	/**
	 *  Creates a new ElecDicObject Type from its name and put it in the <code>listOfElecObjectTypes</code>.
	 * @param name is the name of the Type (conventionnal naming used in the applications)
	 * @return the new ElecDicObjecType created
	 */
	protected final static ElecDicObjectType createDicObjectType(String name)
	{
	// A known name returns the instance already stored, so attributes and links set on it survive.
	// A null name throws NullPointerException from Hashtable.
	ElecDicObjectType currentDicObjectType = getDicObjectTypeFromName(name);
	if (currentDicObjectType == null) {
	    currentDicObjectType = new ElecDicObjectType(name);
	    listOfElecObjectTypes.put(name,currentDicObjectType);
	}
	return currentDicObjectType;
	}

	/**
	 *  creates a new ElecDicObject Type from a template object Type and put it in the <code>listOfElecObjectTypes</code>.
	 * @param template is the instance of the ElecDicObjectType 
	 */
	public final static void createDicObjectType(ElecDicObjectType template)
	{
	if (template == null) {
	    return;
	}
	// The first registration of a name wins: a template whose name is already present is ignored,
	// not swapped in.
	if (listOfElecObjectTypes.containsKey(template.getName()) == false) {
	    listOfElecObjectTypes.put(template.getName(),template);
	}
	return;
	}

	/**
	 * Returns the name for the GUI the type given in entry. 
	 * @param typeName is the name of the typename used in the applications
	 * @return the string describing the type in the GUI
	 */
	public final static String getNameForGUI(String typeName) {
	Object obj = listOfElecObjectTypes.get(typeName);

	if (obj instanceof ElecDicObjectType) {
	    ElecDicObjectType dicObjectType = (ElecDicObjectType) obj;		
	    return dicObjectType.getTypeNameForGUI();
	}
	else {
	    return null;
	}
	}

	/**
	 * Return an instance of ElecDicObject Type for the type name given in entry 
	 * @param typeName is the name of the type used in the applications.
	 * @return an instance of the ElectDicObjectType.
	 */
	public final static ElecDicObjectType getDicObjectTypeFromName(String typeName)
	{

	// Hashtable.get throws NullPointerException for a null name, and an unknown name gives null.
	// Only ElecDicObjectType values are put in this table, so the catch only guards the cast.
	Object obj = listOfElecObjectTypes.get(typeName);
        ElecDicObjectType objType;
	
	try {
	    objType = (ElecDicObjectType) obj;
	}
	catch (Exception e) {
            objType = null;
	}

	return objType;
	}

	/**
	 * Return a <b>typeName</b> from a string describing it in the GUI.
	 * @param typeNameForGUI is a string describing the type name.
	 * @return the string of the ElecObject type or null if the string in entry is not found
	 */
	public final static String getObjectType(String typeNameForGUI)
	{
	// Linear, case-insensitive scan. If two types have GUI names differing only in case, which one
	// is returned depends on Hashtable order. A null argument throws NullPointerException.
	Enumeration dicTypes = listOfElecObjectTypes.elements();
	ElecDicObjectType objDicObjectType;

	while (dicTypes.hasMoreElements()) {
	    objDicObjectType = (ElecDicObjectType)dicTypes.nextElement();
	    if (typeNameForGUI.equalsIgnoreCase(objDicObjectType.getTypeNameForGUI()) == true) {
		return objDicObjectType.getName();
	    }
	}

	return null;
	}	

	/**
	 * Return true if the type name given in entry as a match in the dictionary.
	 * Otherwise return  false
	 *
	 * @param typeName is the name of the link type used in the applications
	 * @return a boolean
	 */
	public final static boolean isObjectType(String typeName) {
	    Enumeration dicTypes = listOfElecObjectTypes.elements();
	    ElecDicObjectType objDicObjectType;

	    // Accepts either the GUI name or the internal type name, both ignoring case, so this can
	    // be true where the case-sensitive getDicObjectTypeFromName returns null.
	    while (dicTypes.hasMoreElements()) {
		objDicObjectType = (ElecDicObjectType)dicTypes.nextElement();
		if (typeName.equalsIgnoreCase(objDicObjectType.getTypeNameForGUI()) == true) {
		    return true;
		}
		else {
		    // try the conventionnal ElecWiring type name
		    if (typeName.equalsIgnoreCase(objDicObjectType.getName()) == true) {
			return true;
		    }
		}
	    }
	    return false;
	}

	/**
	 *  Create and Add an assemblyType to the assemblyType list of a Polymorphic Type  
	 * @param typeName is the name of the Type in the dictionary
	 * @param assemblyTypeName is the name of an existing type in the dictionnary. If the type doesn't exist then the assemblyType is not added
	 */
	public final static void addAssemblyType(String typeName, String assemblyTypeName)
	{
	ElecDicObjectType currentDicObjectType = getDicObjectTypeFromName(typeName);
	ElecDicObjectType currentDicAssemblyObjectType = getDicObjectTypeFromName(assemblyTypeName);

	// Unknown names on either side are ignored silently, so both types must be registered first.
	if ((currentDicObjectType != null) && (currentDicAssemblyObjectType != null))
	currentDicObjectType.addAssemblyType(currentDicAssemblyObjectType);
	}

	/**
	 * Returns the list of assemblyTypes for a Polymorphic type.
	 * 
	 * @param typeName is the name of the Type in the dictionary
	 * @return an array of strings representing the typename 
	 */
	public final static String[] getListOfAssemblyTypes(String typeName)
	{
	Vector listOfAssemblyTypes = new Vector(10);
	Enumeration dicTypes = listOfElecObjectTypes.keys();
	String currentTypeName;

	// Collects every registered type T for which isAssemblyTypeOf(T, typeName) holds: T or one of
	// T's super types is listed as an assembly type of typeName, or of its nearest ancestor that
	// lists any. Sub types of a listed type are therefore returned too. Order follows the
	// Hashtable.
	while (dicTypes.hasMoreElements()) {
	    currentTypeName = (String)dicTypes.nextElement();
	    if (isAssemblyTypeOf(currentTypeName,typeName) == true) {
		if (listOfAssemblyTypes.contains(currentTypeName) != true)
		listOfAssemblyTypes.addElement(currentTypeName);
	    }
	}

	String listTypesName[] = new String[listOfAssemblyTypes.size()];
	listOfAssemblyTypes.copyInto(listTypesName);
	return listTypesName;
	}

	/**
	 * Returns a boolean whether a type is an assemblyType of a polymorphic type.
	 * 
	 * @param typeName is the name of the Type in the dictionary
	 * @param assemblyTypeName is the name of a possible assemblyType. It can also be a sub class.
	 * @return a boolean; 
	 */	
	public final static boolean isAssemblyTypeOf(String typeName, String assemblyTypeName)
	{
	
	if ((typeName == null) || (assemblyTypeName == null))
	return false;

	// a group signal is never assembled into a group signal
	if ((ElecGroupSignal_type).equals(typeName) && (ElecGroupSignal_type).equals(assemblyTypeName)) return false;

	// assemblyDicObjectType holds typeName's type and currentDicObjectType holds
	// assemblyTypeName's type. The list searched belongs to assemblyTypeName, and typeName or one
	// of its super types is what is looked for in it. An unknown assemblyTypeName gives false; an
	// unknown typeName can still match by its name alone.
	ElecDicObjectType assemblyDicObjectType = getDicObjectTypeFromName(typeName);
	ElecDicObjectType currentDicObjectType = getDicObjectTypeFromName(assemblyTypeName);
	String[]          assemblyTypesNames;
	boolean           find = false;

	// end of the tree of the type
	while ((currentDicObjectType != null) && (find == false)) {
	    boolean stopTheList=false;
	    // get the list of the antecedant if it exists in the tree
	    assemblyTypesNames = currentDicObjectType.getAssemblyTypesNames();

	    // Lists do not accumulate up the hierarchy. The first type on the super-type chain with a
	    // non-empty list is the only one consulted, so a sub type's list replaces its ancestors'
	    // lists. Only an empty list lets the search climb to the super type.
	    if (assemblyTypesNames.length>0) stopTheList=true;
	
	    for (int i=assemblyTypesNames.length-1;(i>=0)&&(find==false);i--) {
		// direct match
		if (typeName.equals(assemblyTypesNames[i])) {
		    find = true;
		}
		else {
		    // Climbs typeName's super-type chain, so listing a super type admits all its sub
		    // types. Example: a list holding ElecSchDevice matches ElecSchPlug when ElecSchPlug's
		    // getSuperType chain reaches ElecSchDevice.
		    ElecDicObjectType currentDicAssemblyObjectType = assemblyDicObjectType;
		    while ((currentDicAssemblyObjectType!=null)&&(find==false)) {
			if (currentDicAssemblyObjectType.getName().equals(assemblyTypesNames[i])) {
			    find=true;
			}
			else {
			    currentDicAssemblyObjectType=currentDicAssemblyObjectType.getSuperType();
			}
		    }
		}
	    }
	    currentDicObjectType=currentDicObjectType.getSuperType();
	    if (stopTheList) currentDicObjectType = null;
	}

	return find;
	}

	/**
	 *  Create and Add an subType to the subtype list  
	 * @param superType is the name of the super type already existing in the dicionnary
	 * @param subType is the name of the Type creates and added to the subTypeList
	 */
	public final static void addSubType(String superType, String subType)
	{
	ElecDicObjectType currentDicObjectType = getDicObjectTypeFromName(superType);
	ElecDicObjectType currentDicSubObjectType = getDicObjectTypeFromName(subType);

	// Both names must already be registered; otherwise the link is dropped without error.
	if ((currentDicObjectType != null) && (currentDicSubObjectType != null))
	currentDicObjectType.addSubType(currentDicSubObjectType);
	}	

	/**
	 * Returns a boolean whether a type is a leaf, in the ElecDicObject hierachy.
	 *
	 * @param typeName is the name of the Type in the dictionary
	 * @return a boolean; 
	 */	
	public final static boolean isALeaf(String typeName)
	{
	// An unregistered name counts as a leaf, so getListOfLeafSubTypes returns such a child name as
	// it is. A null name throws NullPointerException.
	Object obj = listOfElecObjectTypes.get(typeName);

	if (obj instanceof ElecDicObjectType) {
	    ElecDicObjectType dicObjectType = (ElecDicObjectType) obj;		
	    return (!dicObjectType.hasSubTypes());
	}
	else {
	    return true;
	}
	}

	/**
	 * Return an array of all the sub-types names of a super-type. The array may be empty
	 * @param superTypeName is the name of the Super Type
	 * @return an array of string representing the existing sub-types of the super-type
	 */
	public final static String[] getListOfSubTypes(String superTypeName)
	{
	
	// An unknown super type gives null, not an empty array; getListOfLeafSubTypes passes that null
	// on.
	Object obj = listOfElecObjectTypes.get(superTypeName);

	if (obj instanceof ElecDicObjectType) {
	    ElecDicObjectType dicObjectType = (ElecDicObjectType) obj;
	    return dicObjectType.getSubTypesNames();
	}
	else {
	    return null;
	}
	}

	/**
	 * Return an array of all LEAVES sub-types names of a super-type. The array may be empty
	 * 
	 * @param typeName is the name of the super Type
	 * @return an array of string representing the existing leaves sub-types of the super-type
	 */	
	public final static String[] getListOfLeafSubTypes(String typeName)
	{
	Vector vecLeaves = new Vector();
	String[] listOfChilds = getListOfSubTypes(typeName);

	if (listOfChilds==null) return null;
	
	// Depth-first. The start type itself is never added, only the leaves beneath it, and a leaf
	// reachable by two paths appears twice. The sub-type links must not form a cycle, or the
	// recursion never ends.
	for (int i=0; i<listOfChilds.length; i++) {
	    if (isALeaf(listOfChilds[i])==false) {
		String[] listOfLeaves = getListOfLeafSubTypes(listOfChilds[i]);

		for (int j=0; j<listOfLeaves.length; j++) {
		    vecLeaves.addElement(listOfLeaves[j]);
		}
	    }
	    else {
		vecLeaves.addElement(listOfChilds[i]);
	    }
	}
	int leavesNb = vecLeaves.size();
	String[] listOfLeaves = new String[leavesNb];

	for (int k=0; k<leavesNb; k++) {
	    listOfLeaves[k]=(String)vecLeaves.elementAt(k);
	}
	return listOfLeaves;
	}

	/**
	 * Returns a boolean whether a type is a subType of a polymorphic type.
	 * 
	 * @param typeName is the name of the Type in the dictionary
	 * @param superType is the name of a possible superType 
	 * @return a boolean; 
	 */	
	public final static boolean isSubTypeOf(String typeName, String superType)
	{

	if ((typeName==null) || (superType==null))
	return false;

	ElecDicObjectType currentDicObjectType = getDicObjectTypeFromName(typeName);

	if (currentDicObjectType == null) return false;

	// A type counts as a sub type of itself: the name check runs before each climb and once more
	// on the root. Example: isSubTypeOf(ElecSchDevice, ElecSchDevice) is true. An unknown typeName
	// gives false.
	while (currentDicObjectType.getSuperType() != null) {
	    if (superType.equals(currentDicObjectType.getName())) break;
	    currentDicObjectType=currentDicObjectType.getSuperType();		
	}
	
	return superType.equals(currentDicObjectType.getName());
	}

	/**
	 * Return the root class type of a type in the ElecObject hierarchy
	 * 
	 * @param typeName is the name of the Type in the dictionary
	 * @return a  string describing the rootClassType; 
	 */	
	static public final String getRootClassType(String typeName)
	{
	ElecDicObjectType currentDicObjectType = getDicObjectTypeFromName(typeName);

	if (currentDicObjectType == null) return null;

	// A type without a super type is its own root; an unknown name gives null.
	while (currentDicObjectType.getSuperType() != null) {
	    currentDicObjectType=currentDicObjectType.getSuperType();		
	}
	
	return currentDicObjectType.getName();
	}

	/**
	 * Create and add an array of AttributeValueReference to a DicObjectType {@link ElecDicObjectType}.
	 * @param typeName is the name of the Type in the dictionary
	 * @param templateAttribute is the array of AttributeValueReference
	 */		
	protected final static void addAttributes(String typeName, ElecDicAttribute templateAttribute[])
	{

	Object obj = listOfElecObjectTypes.get(typeName);

	// For an unknown type the attributes are dropped without error.
	if (obj instanceof ElecDicObjectType) {
	    ElecDicObjectType dicObjectType = (ElecDicObjectType) obj;
	    dicObjectType.addAttributes(templateAttribute);
	}
	}

	/**
	 *  get the AttributeValueReference of a DicObjectType {@link ElecDicObjectType}.
	 * @param typeName is the name of the Type in the dictionary
	 * @return AttributeValueReference array; 
	 */		
	public final static ElecDicAttribute[] getListOfAttributes(String typeName)
	{
	Object obj = listOfElecObjectTypes.get(typeName);

	if (obj instanceof ElecDicObjectType) {
	    ElecDicObjectType dicObjectType = (ElecDicObjectType) obj;
	    return (dicObjectType.getAttributes());
	}
	else {
	    return null;
	}
	}	

	/**
	 *  get the long name associated to a magnitude.
	 * @param magnitude is the magnitude to be described with its long name
	 * @return the string of the long of the magnitude 
	 */	
	public final static String getMagnitudLongName(String magnitude) {
	// Falls back to the magnitude itself when no long name is stored. A null magnitude throws
	// NullPointerException from Hashtable.
	Object obj = listOfLongMagnitud.get(magnitude);
	String longName;

	if (obj instanceof String) {
	    longName = (String)obj;
	}
	else {
	    longName = magnitude;
	}	
	return longName;
	}

	/**
	 *  set the long name of a magnitude .
	 * @param magnitude is the magnitude represented with its long name
	 * @param name is the name affected to the magnitude
	 */	
	public final static void setMagnitudLongName(String magnitude, String name) {
	
	if (listOfLongMagnitud.containsKey(magnitude)) {
	    listOfLongMagnitud.remove(magnitude);
	}	
	// Hashtable rejects null values, so a null name is stored as the magnitude itself.
	if (name == null) {
	    name = magnitude;
	}		
	listOfLongMagnitud.put(magnitude, name);
	}

	/**
	 *  Create and add a global unit.
	 *  
	 * @param magnitude is the magnitude to be described
	 * @param unitName is the unit long name 
	 * @param unitSymbol is symbol of the unit
	 * @param unitDefinition is a string description of the unit 
	 * @param associatedClassType is the classType to which the magnitude is associated.
	 * The units has to be definby ElecClassType and not by ElecObjectType
	 */	
	protected final static void addGlobalUnit(String magnitude, String unitName, String unitSymbol,  String unitDefinition, String associatedClassType) {

	// A null magnitude is ignored; it could not be a Hashtable key.
	if (magnitude == null) {
	    return;
	}
		
	ElecListOfUnits currentList = (ElecListOfUnits)listOfGlobalUnits.get(magnitude);
	ElecDicUnit currentDicUnit = new ElecDicUnit(unitName, unitSymbol, unitDefinition);

	if (currentList == null) {
	    currentList = new ElecListOfUnits(magnitude);
	    listOfGlobalUnits.put(magnitude,currentList);
	}
	// Units are appended without a duplicate check, so adding the same unit twice lists it twice,
	// and setCurrentGlobalUnit then picks the first. Appending never moves currentUnitIndex, so
	// the current unit stays the same.
	currentList.listOfUnits.addElement(currentDicUnit);
	boolean found = false;
	
	// associatedClassType must be a registered type name: getListOfAssociatedClassTypes resolves
	// it to its root, and an unregistered name gives a null root that throws NullPointerException
	// there.
	for (int i=0; i< currentList.listOfAssociatedClassType.size(); i++) {
	    if (currentList.listOfAssociatedClassType.elementAt(i).equals(associatedClassType)) {
		found = true;
		break;
	    }
	}
	if (found == false)
	currentList.listOfAssociatedClassType.addElement(associatedClassType); 
	}


	/**
	 *  Gets the global unit list of a magnitude.
	 *  
	 * @param magnitude is the magnitude looked for the list of the global units
	 * @return an array of the ElecDicUnit of a magnitude or null if the magnitude is not found in the dictionary 
	 */	
	public final static ElecDicUnit[] getListOfGlobalUnits(String magnitude) {
	if (magnitude != null) {
	    ElecListOfUnits currentList = (ElecListOfUnits)listOfGlobalUnits.get(magnitude);

	    if (currentList != null) {
		// A fresh array in insertion order on each call; its elements are the stored ElecDicUnit
		// instances.
		ElecDicUnit[] listOfUnit = new ElecDicUnit[currentList.listOfUnits.size()];
		for (int i=0; i< currentList.listOfUnits.size(); i++) {
		    listOfUnit[i]=(ElecDicUnit)currentList.listOfUnits.elementAt(i);
		}
		return listOfUnit;
	    }
	    else {
		return null;
	    }
	}
	else {	
	    return null;
	}		
	}

	/**
	 * Gets the current global unit of a magnitude.
	 * 
	 * @param magnitude is the magnitude looked for its current global unit
	 * @return a the ElecDicUnit of a magnitude or null if the magnitude is not found in the dictionary or the current unit found 
	 */	
	public final static ElecDicUnit getCurrentGlobalUnit(String magnitude)
	{
	if (magnitude != null) {
	    ElecListOfUnits currentList = (ElecListOfUnits)listOfGlobalUnits.get(magnitude);		

	    if (currentList != null) {
		if (currentList.currentUnitIndex != -1) {
		    return (ElecDicUnit)currentList.listOfUnits.elementAt(currentList.currentUnitIndex);
		}
		else {
		    return null;
		}
	    }
	    else {
		return null;
	    }
	}
	else {
	    return null;
	}
	}

	/**
	 * Sets the current global unit of a magnitude, the magnitude has to be found otherwise nothing is done. If the unit is not 
	 * found in the magnitude then no current unit is affected. The previous one (or none) remains.
	 *
	 * @param magnitude is the magnitude looked for its current global unit
	 * @param unitName is the long name of the unit to be affected to the magnitude
	 * @param symbol is the symbol of the unit to be affected to the magnitude
	 */

	public final static void setCurrentGlobalUnit(String magnitude, String unitName, String symbol)
	{
	if (magnitude == null) {
	    return;
	}
		
	ElecListOfUnits currentList = (ElecListOfUnits)listOfGlobalUnits.get(magnitude);

	if (currentList == null) {
	    return;
	}
	int i = 0;
	// Name and symbol must both match, case-sensitively, and the first match wins. No match leaves
	// the previous current unit in place, or none.
	while ((i < currentList.listOfUnits.size()) && !((((ElecDicUnit)currentList.listOfUnits.elementAt(i)).getName().equals(unitName)) && ((((ElecDicUnit)currentList.listOfUnits.elementAt(i))).getSymbol().equals(symbol))))
	i++;
	if  (i < currentList.listOfUnits.size()) {
	    currentList.currentUnitIndex = i;
	}			
	}

	/**
	 * gets the list of all global magnitudes created in the dictionary
	 * @return an array of string represents the magnitudes
	 */
	public final static String[] getListOfMagnituds()
	{
	// Order follows the Hashtable, not creation order; magnitud equals the key it was stored
	// under.
	String[] list = new String[listOfGlobalUnits.size()];
	int i=0;
	Enumeration tous = listOfGlobalUnits.elements();
	while (tous.hasMoreElements()) {
	    list[i++] = ((ElecListOfUnits)tous.nextElement()).magnitud;
	}
	return list;
	}

	/**
	 *  Gets the list of the all ClassTypes to wich the unit associated to a 
	 *  magnitude applies.
	 * @param magnitude is the magnitude looked for its classType list
	 * @return an array of the classType of a magnitude 
	 */

	public final static String[] getListOfAssociatedClassTypes(String magnitude)
	{
	if (magnitude != null) {
	    ElecListOfUnits currentList = (ElecListOfUnits)listOfGlobalUnits.get(magnitude);

	    if (currentList != null) {
		// Each class type is widened to every leaf under its root, or to the root itself when it
		// has no subtypes. Example: if ElecSchPlug's root is ElecSchDevice, the result holds the seven
		// device kinds linked in the static block. Leaves are not deduplicated: two class types
		// with the same root add the same leaves twice.
		Vector vecClassLeaf = new Vector(currentList.listOfAssociatedClassType.size());
		for (int i=0; i< currentList.listOfAssociatedClassType.size(); i++) {
		    String classType = getRootClassType((String)currentList.listOfAssociatedClassType.elementAt(i));
		    if (isALeaf(classType)) vecClassLeaf.addElement(classType);
		    String[] classLeafs = getListOfLeafSubTypes(classType);
		    for (int j=0; j<classLeafs.length; j++) {
			vecClassLeaf.addElement(classLeafs[j]);
		    }
		}
		String listTypesName[] = new String[vecClassLeaf.size()];
		vecClassLeaf.copyInto(listTypesName);
		return listTypesName;
	    }
	    else {
		return null;
	    }
	}
	else {	
	    return null;
	}		
	}
}
