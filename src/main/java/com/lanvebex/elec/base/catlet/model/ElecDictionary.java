package com.lanvebex.elec.base.catlet.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ElecDictionary <BR>
 * this class contains the list of the possible
 * values for types of ElecObject
 */
public abstract class ElecDictionary {
  
// -- Types declaration -----------------------------------------------------------
  
  /** Identifier for an unknown type */
  final public static String UnknownElecType = "ElecUnknownType";
  
  /** Identifier for an unloaded type */
  final public static String ElecUnloadDocument_Type = "ElecUnloadDocument";
  
  /** Identifier for a Product type */
  final public static String ASMProduct = "ASMPRODUCT";
  
  /** Identifier for a group */
  final public static String ElecGroup = "ElecGroup";
  
  /** Identifier for a functional system */
  final public static String ElecSystem_type = "ElecSystem";
  
  /** Identifier for a functional signal */
  final public static String ElecSignal_type = "ElecSignal";
  
  /** Identifier for an extremity of a functional item */
  final public static String ElecSignalExtremity_type = "ElecSignalExtremity";
  
  /** Identifier for a functional equipment */
  final public static String ElecFnctEqt_type = "ElecFnctEqt";
  
  /** Identifier for a functional connector */
  final public static String ElecFnctCon_type = "ElecFnctCon";
  
  /** Identifier for a functional contact point*/
  final public static String ElecFnctCntPt_type = "ElecFnctCntPt";
  
  /** Identifier for signal group */
  final public static String ElecGroupSignal_type = "ElecGroupSignal";
  
  /** Identifier for offsheet connection */
  final public static String ElecOffSheet_type = "ElecOffSheet";

  /** Identifier for any device */
  final public static String ElecSchDevice = "ElecSchDevice";
  
  /** Identifier for any connector */
  final public static String ElecSchCtr = "ElecSchCtr";

// Concrete device types 
  /** Identifier for any plug connector */
  final public static String ElecSchPlug = "ElecSchPlug";
  
  /** Identifier for any socket equipment */
  final public static String ElecSchSocket = "ElecSchSocket";
  
  /** Identifier for any terminal board equipment */
  final public static String ElecSchTerminalBoard = "ElecSchTerminalBoard";
  
  /** Identifier for any junction box equipment */
  final public static String ElecSchJunctionBox = "ElecSchJunctionBox";

  /** Identifier for any equipment */
  final public static String ElecSchEquipment = "ElecSchEquipment";
  
  /** Identifier for any fuse equipment */
  final public static String ElecSchFuse = "ElecSchFuse";
  
  /** Identifier for any switch equipment */
  final public static String ElecSchSwitch = "ElecSchSwitch";

  /** Identifier for a wire */
  final public static String ElecSchWire = "ElecSchWire";
  
  /** Identifier for a cable */
  final public static String ElecSchCable = "ElecSchCable";

// Concrete connector types 
  /** Identifier for a cable extremity connector */
  final public static String ElecSchCableExtremityCtr = "ElecSchCableExtremityCtr";
  
  /** Identifier for a wire extremity connector */
  final public static String ElecSchWireExtremityCtr = "ElecSchWireExtremityCtr";
  
  /** Identifier for a pin connector */
  final public static String ElecSchPinCtr = "ElecSchPinCtr";
  
  /** Identifier for any wide pin connector */
  final public static String ElecSchWidePinCtr = "ElecSchWidePinCtr";
  
  /** Identifier for a mating connector */
  final public static String ElecSchMatingCtr = "ElecSchMatingCtr";
  
  /** Identifier for a assembly connector */
  final public static String ElecSchAssemblyCtr = "ElecSchAssemblyCtr";
  
  /**
   * Class to manage a list of information about units for a magnitud
   */
  static class ElecListOfUnits {
    /**
     * The unit list and class type list are filled by addGlobalUnit, and currentUnitIndex points
     * into listOfUnits.
     */
    public String magnitud;
    public Vector listOfUnits = new Vector ();
    public Vector listOfAssociatedClassType = new Vector ();
    /**
     * -1 means no current unit has been chosen yet. getCurrentGlobalUnit then returns null.
     */
    public int currentUnitIndex = -1;
    
    public ElecListOfUnits (String _magnitud) {
      magnitud = new String (_magnitud);
    }
  }// end ElecListOfUnits

// -- Private members -------------------------------------------------------------
  /** List of ElecDicObjectType mapped to the class type name */
  private static Hashtable listOfElecObjectTypes = null;
  /** List of ElecListOfUnits mapped to the magnitud name */
  private static Hashtable listOfGlobalUnits = null;
  /** list of long name for a magnitud mapped to the key name */
  private static Hashtable listOfLongMagnitud = null;

//
// Static initializations
//
static {  // block executed by the JVM at the beginning of execution
  // This block must stay after the three static field declarations. Their "= null" initializers
  // run in source order, so if this block came first they would reset these tables to null.
  listOfElecObjectTypes = new Hashtable (16);
  listOfGlobalUnits = new Hashtable (16);
  listOfLongMagnitud = new Hashtable (16);

  // Electric types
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

  // schematic section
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

  // For the schematic section a generic object type has to be created
  // This type is not instantiated
  createDicObjectType(ElecSchDevice).setUsage(ElecDicObjectType.HIDE);
  createDicObjectType(ElecSchCtr).setUsage(ElecDicObjectType.HIDE);
  // ElecSchWire and ElecSchCable are not attached to either generic type, so they remain roots.
  addSubType(ElecSchDevice, ElecSchPlug);
  addSubType(ElecSchDevice, ElecSchSocket);
  addSubType(ElecSchDevice, ElecSchTerminalBoard);
  addSubType(ElecSchDevice, ElecSchJunctionBox);
  addSubType(ElecSchDevice, ElecSchEquipment);
  addSubType(ElecSchDevice, ElecSchFuse);
  addSubType(ElecSchDevice, ElecSchSwitch);

  addSubType(ElecSchCtr, ElecSchCableExtremityCtr);
  addSubType(ElecSchCtr, ElecSchWireExtremityCtr);
  addSubType(ElecSchCtr, ElecSchPinCtr);
  addSubType(ElecSchCtr, ElecSchWidePinCtr);
  addSubType(ElecSchCtr, ElecSchMatingCtr);
  addSubType(ElecSchCtr, ElecSchAssemblyCtr);
} // end static

//
// Implementation of the generator
//

  /**
   * This function builds the list of the required generic types
   * for electrical objects.
   * @return the list of items
   */
  protected final static ElecDicObjectType[] getRequiredGenericTypes() {
    // nb must equal the number of names filled in below. Any slot left unset, or holding a name
    // that is not registered, yields a null entry in the result. The generic types ElecSchDevice
    // and ElecSchCtr are not in this list.
    final int nb = 23;
    ElecDicObjectType[] listo = new ElecDicObjectType[nb];
    String[] names = new String[nb];
    
    names[0] = ElecSystem_type;
    names[1] = ElecSignal_type;
    names[2] = ElecSignalExtremity_type;
    names[3] =  ElecFnctEqt_type;
    names[4] =  ElecFnctCon_type;
    names[5] =  ElecFnctCntPt_type;
    names[6] =  ElecGroupSignal_type;
    names[7] =  ElecOffSheet_type;
    names[8] =  ElecSchPlug;
    names[9] =  ElecSchSocket;
    names[10] =  ElecSchTerminalBoard;
    names[11] =  ElecSchJunctionBox;
    names[12] =  ElecSchEquipment;
    names[13] =  ElecSchFuse;
    names[14] =  ElecSchSwitch;
    names[15] =  ElecSchWire;
    names[16] =  ElecSchCable;
    names[17] =  ElecSchCableExtremityCtr;
    names[18] =  ElecSchWireExtremityCtr;
    names[19] =  ElecSchPinCtr;
    names[20] =  ElecSchWidePinCtr;
    names[21] =  ElecSchMatingCtr;
    names[22] =  ElecSchAssemblyCtr;

    for (int i = nb - 1; i >= 0; i--) {
      listo[i] = getDicObjectTypeFromName(names[i]);
    }// end for (int i = nb - 1; i >= 0; i--)
    return listo;
  } // end getRequiredGenericTypes 

  /**
   * To get the list of types available
   * @return the list of types (String)
   */
  final public static Enumeration getListOfAllTypes() {
    // Key order follows the Hashtable and is not the registration order.
    return listOfElecObjectTypes.keys();
  }

  /**
   * Specify a new Type
   * @param typeName the name of the new type to create
   * @return the existing type of that name, or the newly created one
   */
  final protected static ElecDicObjectType createDicObjectType(String typeName) {
    // Registration is idempotent: on a duplicate name the first instance and its settings are
    // kept, and no new object is created.
    ElecDicObjectType pTemp = getDicObjectTypeFromName(typeName);
    if (pTemp != null) return pTemp; 
    
    pTemp = new ElecDicObjectType(typeName);
    listOfElecObjectTypes.put(typeName, pTemp);
    return pTemp;
  }
  
  /**
   * Specify a new Type, unless a type of the same name is already known
   * @param newType the new type to register
   */
  final public static void createDicObjectType(ElecDicObjectType newType) {
    // A null type is ignored. If the name is already known, the argument is dropped silently and
    // the registered instance stays.
    if (newType == null) return;
    
    if (! listOfElecObjectTypes.containsKey(newType.getName())) {
      listOfElecObjectTypes.put(newType.getName(), newType);
    }
  }
  
  /**
   * To get the name in the GUI of a type
   * @param typeName the type
   * @return the name, will be null if type unknown
   */
  final public static String getNameForGUI(String typeName) {
    // Assume it is a dic object
    Object pObj = listOfElecObjectTypes.get(typeName);
    if (pObj instanceof ElecDicObjectType) {
      return ((ElecDicObjectType) pObj).getTypeNameForGUI();
    }
    
    return null;
  }

  /**
   * To get the object Type with the name.
   * The name in the GUI should not be used
   * @param typeName the name to look for
   * @return the object Type, will be null if type not known
   */
  final public static ElecDicObjectType getDicObjectTypeFromName(String typeName) {
    // Hashtable rejects null keys, so a null name throws NullPointerException rather than
    // returning null. The catch only covers a stored value that is not an ElecDicObjectType.
    Object pObj = listOfElecObjectTypes.get(typeName);
    try {
      return (ElecDicObjectType) pObj;
    }
    catch (Exception e) {
    }
    // Should not come down here
    return null;
  }

  /**
   * To retrieve the object type from the name used in the GUI
   * @param name the name used in the gui
   * @return the type, null if none
   */
  final public static String getObjectType(String name) {
    // The scan is linear and case-insensitive. If two types share a GUI name, the first in
    // Hashtable order wins. A null name throws NullPointerException.
    Enumeration e = listOfElecObjectTypes.elements();
    while(e.hasMoreElements()) {
      ElecDicObjectType current = (ElecDicObjectType) e.nextElement();
      if (name.equalsIgnoreCase(current.getTypeNameForGUI())) return current.getName();
    }
    return null;
  }

  /**
   * To check whether a name is an object type, either as internal name or as name used in the GUI
   * @param name the name to check
   * @return true if a type matches the name, false otherwise
   */
  final public static boolean isObjectType(String name) {
    // Matching is case-insensitive on both the GUI name and the internal name, unlike
    // getDicObjectTypeFromName, which matches the internal name exactly.
    Enumeration e = listOfElecObjectTypes.elements();
    while(e.hasMoreElements()) {
      ElecDicObjectType current = (ElecDicObjectType) e.nextElement();
      if (name.equalsIgnoreCase(current.getTypeNameForGUI())) return true;
      if (name.equalsIgnoreCase(current.getName())) return true;
    }
    return false;
  }

  
  /**
   * To add an assembly type allowed (only one)
   * @param parentType name of the type
   * @param assemblytype the assembly type that will be add to the
   * list of assemblies
   */
  final public static void addAssemblyType(String parentType, String assemblytype) {
    // If either name is unknown the call does nothing, and no error is reported.
    ElecDicObjectType pTemp = getDicObjectTypeFromName(parentType);
    ElecDicObjectType pAss = getDicObjectTypeFromName(assemblytype);

    if (pTemp == null || pAss == null) {
      return;
    }
    pTemp.addAssemblyType(pAss);
  }// end addAssemblyType
  
  /**
   * To get the list of types allowed to be children
   * @param typeName the type
   * @return the list
   */
  final public static String[] getListOfAssemblyTypes(String typeName) {
    // This is only the initial capacity. The vector grows as needed.
    final int Default_Nb_OfAsmTypes = 10;
    Vector assemblyTypes = new Vector (Default_Nb_OfAsmTypes);
    
    Enumeration pList = listOfElecObjectTypes.keys();

    // Every registered type is tested against typeName, so the cost grows with the dictionary
    // size, and the result order follows Hashtable key order.
    while (pList.hasMoreElements()) {
      // I must get all types and check whether they are an assembly type for the
      // specified one.
      String pObj = (String) pList.nextElement();


      if (isAssemblyTypeOf(pObj, typeName)) {
        if (!assemblyTypes.contains(pObj)) {
          assemblyTypes.addElement(pObj);
        }
      }// if isAssemblyTypeOf...
    }// while pList.hasMoreElements()

    String[] result = new String[assemblyTypes.size()];
    // Fills the array of String to return
    assemblyTypes.copyInto(result);
    return result;
  }// end getListOfAssemblyTypes

  /**
   * Is the first type an allowed assembly type of the second one
   * @param _assemblyType candidate to find in list of assembly types of the owner
   * @param _assemblyTypeOwner to verify the presence of the assembly type in its assembly types
   * @return true if all named types are verified
   */
  final public static boolean isAssemblyTypeOf(String _assemblyType, String _assemblyTypeOwner) {
    // A null on either side never matches.
    if ( _assemblyType == null || _assemblyTypeOwner == null) {
      return false;
    }
    
    // A signal group is never accepted as an assembly of another signal group, whatever the
    // declared assembly types say.
    if (ElecGroupSignal_type.equals(_assemblyType)) {
      if (ElecGroupSignal_type.equals(_assemblyTypeOwner)) {
	      return false;
      }
    }
    
    ElecDicObjectType pAss_1 = getDicObjectTypeFromName(_assemblyType);
    ElecDicObjectType pAss_2 = getDicObjectTypeFromName(_assemblyTypeOwner);

    // Walks the owner, then its super types, and stops at the first level that declares any
    // assembly types. Inherited assembly lists are therefore used only when the nearer type
    // declares none. The candidate matches if its own name, or the name of any of its super types,
    // is listed.
    boolean bRes = false;
    String stableAssembly[] = null;
    ElecDicObjectType pTemp = pAss_2;
    boolean bFound = false;
    while (pTemp != null && !bRes && !bFound) {
      stableAssembly = pTemp.getAssemblyTypesNames();
      bFound = (stableAssembly.length > 0);
      for (int i = stableAssembly.length - 1; i >= 0 && !bRes; i--) {
        // Tries to compare names
        if (_assemblyType.equals(stableAssembly[i])) {
          bRes = true;
          continue;
        }
        // Then tries to compare with the super types
        // Retrieves the ElecObjectType
        
        ElecDicObjectType pCurrent = pAss_1;
        // pAss_1 is null for an unregistered candidate, so only the exact name comparison above
        // can match it.
        while (pCurrent != null && !bRes) {
          if (pCurrent.getName().equals(stableAssembly[i])) {
            bRes = true;
            continue;
          }
          pCurrent = pCurrent.getSuperType();
        }// while pCurrent

      }// for i
      pTemp = pTemp.getSuperType();
    }// while (pTemp

    return bRes;
  }// end isAssemblyTypeOf

  /**
   * To define a new subtype
   * @param parentType the type
   * @param subType the subtype
   */
  final public static void addSubType(String parentType, String subType) {
    // An unknown parent or subtype is ignored silently, so both must be registered first.
    ElecDicObjectType pTemp = getDicObjectTypeFromName(parentType);
    ElecDicObjectType pSub = getDicObjectTypeFromName(subType);
    
    if (pTemp == null || pSub == null) {
      // The parentType or the subType is unknown
      return;
    }
    pTemp.addSubType(pSub);
  }
   
  /**
   * To check if the type is a leaf
   * @param typeName the type to check
   * @return true if leaf, false otherwise
   */
  final public static boolean isALeaf(String typeName) {
    // An unregistered type is reported as a leaf.
    Object pObj = listOfElecObjectTypes.get(typeName);
    if (pObj instanceof ElecDicObjectType) {
      return !((ElecDicObjectType) pObj).hasSubTypes();
    }
    return true;
  }

  /**
   * To get the list of immediate sub types for a type
   * @param typeName the type
   * @return the list of sub types
   */
  final public static String[] getListOfSubTypes(String typeName) {
      // Returns null for an unregistered type.
      Object pObj = listOfElecObjectTypes.get(typeName);
      if (pObj instanceof ElecDicObjectType) {
        return ((ElecDicObjectType) pObj).getSubTypesNames();
      }
    return null;
  }

  /**
   * To retrieve the list of all leaf sub types
   * @param typeName the type to check
   * @return the list
   */
  final public static String[] getListOfLeafSubTypes(String typeName) {
    // Leaves are collected depth-first, in the order of the immediate subtypes. A leaf reachable
    // through two parents appears twice. An unregistered type returns null.
    Vector vres = new Vector ();
    String[] tsubTypes = getListOfSubTypes(typeName);
    if (tsubTypes == null) return null;
    
    for (int i = 0; i < tsubTypes.length; i++) {
      if (isALeaf(tsubTypes[i])) {
        vres.addElement(tsubTypes[i]);
      }
      else {
        String[] tleafSubTypes =
      ElecDictionary.getListOfLeafSubTypes(tsubTypes[i]);
          // A type reaches this branch only if it is registered with subtypes, so the recursive
          // call does not take its unregistered-type null path.
          for (int j = 0; j < tleafSubTypes.length; j++) {
            vres.addElement(tleafSubTypes[j]);
      }
    }
      // end if (isALeaf(tsubTypes[i]))
    } 
    // end for (int i = 0; i < tsubTypes.length; i++)

    int nbLstLeaf = vres.size();
    String[] tLst = new String[nbLstLeaf];
    for (int i = 0; i < nbLstLeaf; i++) {
      tLst[i] = (String) vres.elementAt(i);
    }// end for

    return tLst;
  }// end getListOfLeafSubTypes

  /**
   * To check that the specified type is a subtype of a type
   * @param typeName the type to check
   * @param possibleParent the possible parent
   * @return true if typeName is a subtype, false otherwise
   */
  final public static boolean isSubTypeOf(String typeName, String possibleParent) {
    // A type counts as a subtype of itself, so isSubTypeOf("X", "X") is true for a registered X.
    // Null or unregistered names give false.
    if (typeName == null || possibleParent == null) return false;
    
    // Retrieves the deepest class type of the ElecObject
    // Constructs the list of possible types
    ElecDicObjectType pCurrent = getDicObjectTypeFromName(typeName);
    if (pCurrent == null) return false;
    
    // Retrieves the root
    while (pCurrent.getSuperType() != null) {
      if (possibleParent.equals(pCurrent.getName()))     // End of the loop
        break;
      
      pCurrent = pCurrent.getSuperType();
    }

    return possibleParent.equals(pCurrent.getName());
  }

  /**
   * Returns the topmost super type. A type with no super type returns its own name, and an
   * unregistered type returns null.
   */
  final public static String getRootClassType(String type) {
    ElecDicObjectType pCurrent = getDicObjectTypeFromName(type);
    if (pCurrent == null) return null;
    
    // Retrieves the root
    while (pCurrent.getSuperType() != null) {
      pCurrent = pCurrent.getSuperType();
    }

    return pCurrent.getName();
  }

  /**
   * To add new attributes to a type
   * @param typeName the type
   * @param tprop the list of properties
   */
  final protected static void addAttributes(String typeName,
             ElecDicAttribute[] tprop) {
    // An unregistered type is ignored silently.
    Object pObj = listOfElecObjectTypes.get(typeName);
    if (pObj instanceof ElecDicObjectType) {
      ((ElecDicObjectType) pObj).addAttributes(tprop);
    }
  }

  /**
   * To get the list of attribute for a type
   * @param typeName the type
   * @return the list of properties or null if none
   */
  final public static ElecDicAttribute[] getListOfAttributes(String typeName) {
    Object pObj = listOfElecObjectTypes.get(typeName);
    if (pObj instanceof ElecDicObjectType) {
      return ((ElecDicObjectType) pObj).getAttributes();
    }
    return null;
  }// end getListOfAttributes

  /**
   * To get the long name for a magnitud
   * @param magnitud the key of the magnitud
   * @return the long name, the key itself if no long name is known
   */
  final public static String getMagnitudLongName(String magnitud) {
    String lName = null;
    // If no long name is registered, the key itself is returned, so the result is never null for a
    // non-null key.
    Object pObj = listOfLongMagnitud.get(magnitud);
    if (pObj instanceof String) {
      lName = (String) pObj;
    }
    else {
      lName = magnitud;
    }
    return lName;
  }// end getMagnitudLongName


  /**
   * To set the long name for a magnitud.
   * This remove the previous definition if existing
   * @param magnitud the key of the magnitud
   * @param longName the long name for this magnitud
   */
  final public static void setMagnitudLongName(String magnitud, String longName) {
    if (listOfLongMagnitud.containsKey(magnitud)) {
      // remove the previous definition
      listOfLongMagnitud.remove(magnitud);
    }
    // Hashtable rejects null values, so a null long name is stored as the key itself.
    if (longName == null)
      longName = magnitud;
    // create the new definiton
    listOfLongMagnitud.put(magnitud, longName);
  }// end setMagnitudLongName

  /**
   * To add a unit available for the specified magnitud
   * @param magnitud the magnitud to add the unit
   * @param longName the long name for the unit
   * @param unitSymbol the symbol of the unit
   * @param description the unit description, null if none
   * @param associatedClassType the class type linked to this magnitud
   */
  final protected static void addGlobalUnit(String magnitud, String longName, String unitSymbol, String description, String associatedClassType) {
    
    // A null magnitud adds nothing. Otherwise every call appends a unit, even one identical to an
    // earlier unit, and the current unit index is left unchanged.
    if (magnitud == null)
      return;

    ElecListOfUnits pListOfMagnitud = null;

    ElecDicUnit pUnit = null;


    // The unit list for a magnitud is created on its first unit.
    Object pObj = listOfGlobalUnits.get(magnitud);
    pUnit = new ElecDicUnit(longName, unitSymbol, description);

    if (pObj == null) {
      pListOfMagnitud = new ElecListOfUnits(magnitud);
      listOfGlobalUnits.put(magnitud, pListOfMagnitud);

    }
    else {
      pListOfMagnitud = (ElecListOfUnits) pObj;
    }

    // Adds the unit in the list
    pListOfMagnitud.listOfUnits.addElement(pUnit);
    
    // Set the associated class type if not already there
    boolean bFound = false;
    for (int i = 0; i < pListOfMagnitud.listOfAssociatedClassType.size(); i++) {
      if (pListOfMagnitud.listOfAssociatedClassType.elementAt(i).equals(associatedClassType)) {
        bFound = true;
        break;
      }
    }
    if (!bFound) {
      pListOfMagnitud.listOfAssociatedClassType.addElement(associatedClassType);
    }

  }// end addGlobalUnit

  /**
   * To get the list of units for a magnitud
   * @param magnitud the magnitud to check
   * @return the list of available units for the magnitud, null if the magnitud is not known
   */
  final public static ElecDicUnit[] getListOfGlobalUnits(String magnitud) {
    if (magnitud == null)
      return null;

    Object pObj = listOfGlobalUnits.get(magnitud);
    ElecListOfUnits pListDefined = null;

    if (pObj != null) {
      pListDefined = (ElecListOfUnits) pObj;
    }
    else {
      return null;
    }

    ElecDicUnit[] tList =
      new ElecDicUnit[pListDefined.listOfUnits.size()];

    for (int i = 0; i < pListDefined.listOfUnits.size(); i++) {
      tList[i] = (ElecDicUnit) pListDefined.listOfUnits.elementAt(i);
    }

    return tList;
  }// end getListOfGlobalUnits

  /**
   * To get the current unit for a magnitud
   * @param magnitud the magnitud to check
   * @return the current unit available for the magnitud, null if the magnitud is not known
   */
  final public static ElecDicUnit getCurrentGlobalUnit(String magnitud) {
    if (magnitud == null)
      return null;

    Object pObj = listOfGlobalUnits.get(magnitud);
    ElecListOfUnits pListDefined = null;

    if (pObj != null) {
      pListDefined = (ElecListOfUnits) pObj;
    }
    else {
      return null;
    }

    ElecDicUnit pUnit = null;
    // Stays -1 until setCurrentGlobalUnit finds a unit matching both name and symbol.
    if (pListDefined.currentUnitIndex != -1) {
      pUnit =
         (ElecDicUnit) pListDefined.listOfUnits.elementAt
         (pListDefined.currentUnitIndex);
    }

    return pUnit;
  }// end getCurrentGlobalUnit

  /**
   * To set the current unit for a magnitud
   * @param magnitud the magnitud to check
   * @param longName the long name of the unit to set
   * @param symbol the symbol of the unit to set
   */
  final public static void setCurrentGlobalUnit(String magnitud, String longName, String symbol) {
    if (magnitud == null)
      return;

    Object pObj = listOfGlobalUnits.get(magnitud);
    ElecListOfUnits pListDefined = null;

    if (pObj != null) {
      pListDefined = (ElecListOfUnits) pObj;
    }
    else {
      return;
    }

    // Retrieves the unit index
    int i = 0;
    // Both the long name and the symbol must match. If nothing matches, i ends at the list size
    // and the current unit is left unchanged.
    for (i = 0; i < pListDefined.listOfUnits.size(); i++) {
      if ( ((ElecDicUnit) pListDefined.listOfUnits.elementAt(i)).getName().
           equals(longName) &&
          ( (ElecDicUnit) pListDefined.listOfUnits.elementAt(i)).getSymbol().
          equals(symbol)) {
        break;
      }// end if

    }// end for

    if (i < pListDefined.listOfUnits.size()) {
      // it is an existing one
      pListDefined.currentUnitIndex = i;
    }// end if (i < pList.listOfUnits
  }// end setCurrentGlobalUnit

  /**
   * To get the list of magnitudes available in the dictionary
   * @return the list of magnitudes, empty if none
   */
  final public static String[] getListOfMagnituds() {
    // The array has one slot per magnitud, in Hashtable order.
    String[] tList = new String[listOfGlobalUnits.size()];
    int iIndex = 0;
    Enumeration elems = listOfGlobalUnits.elements();

    while (elems.hasMoreElements()) {
      tList[iIndex] = ((ElecListOfUnits) elems.nextElement()).magnitud;
      iIndex++;
    }// end while (elems.hasMoreElements())
    return tList;
  }// end getListOfMagnituds

  /**
   * To get the list of class types associated to the specified magnitud
   * @param magnitud the magnitud to check
   * @return the list of possible associated class type, if the magnitud is not
   *         referenced, the method returns null
   */
  final public static String[] getListOfAssociatedClassTypes(String magnitud) {
    if (magnitud == null) return null;

    Object pObj = listOfGlobalUnits.get(magnitud);
    ElecListOfUnits pListDefined = null;

    if (pObj != null) {
      pListDefined = (ElecListOfUnits) pObj;
    }
    else {
      return null;
    }

      // Each associated class type is widened to its root, then to every leaf under that root, or to
      // the root itself when it has no subtypes. Two
      // associated types sharing a root therefore add the same leaves twice.
      Vector vtLstTypes = new Vector (pListDefined.listOfAssociatedClassType.size());

    // Retrieves the full depend leaves sub Class Types
    for (int i = 0; i < pListDefined.listOfAssociatedClassType.size(); i++) {
      // Retrieves the root class type
      String rootClassType = ElecDictionary.getRootClassType((String) pListDefined.listOfAssociatedClassType.elementAt(i));
        if (ElecDictionary.isALeaf(rootClassType)) vtLstTypes.addElement(rootClassType);
        String[] tSubTypes = ElecDictionary.getListOfLeafSubTypes(rootClassType);
        for (int k = 0; k < tSubTypes.length; k++) {
          vtLstTypes.addElement(tSubTypes[k]);
        }
    }

      String[] tList = new String[vtLstTypes.size()];
      vtLstTypes.copyInto(tList);

    return tList;
  }// end getListOfAssociatedClassTypes


}// end ElecDictionary
