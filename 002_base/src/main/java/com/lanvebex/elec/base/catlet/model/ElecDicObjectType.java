package com.lanvebex.elec.base.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.util.Vector;

/**
 * Defines the dictionary and inheritance relations between Esd object types.
 */ 

public final class ElecDicObjectType
{
  //----------------------------------------------------------------------
  // Data members
  //----------------------------------------------------------------------

  private Trace esdTrace = Trace.getInstance("Electrical_infra");
 
  /**
   * Class type
   */
  private String className;

  /**
   * User interface name
   */
  private String nameForGUI;

  /**
   * List of attributes
   */
  private Vector attributes;

  /**
   * Does it have SubTypes 
   */
  public boolean hasSubTypes;

  /**
   * List of subTypes
   */
  private Vector subTypes;

  /**
   * Link to father on class in inheritance relation
   */
  private ElecDicObjectType superType;

  /**
   * List of child assembly types
   */
  private Vector childAssemblyTypes;

  /**
   * Link to father on aggregation relation
   */
  private ElecDicObjectType  fatherType;

  // ---------------------------
  // Usages
  // ---------------------------
  /** Value of a class usage */
  public static final int CREATE =  0;
  /** Value of a class usage */
  public static final int MODIFY =  1;
  /** Value of a class usage */
  public static final int DISPLAY = 2;
  /** Value of a class usage */
  public static final int HIDE =    3;  

  /**
   * Allows to define the usage of the class in the application:
   * 0= class is availble in create 
   * 1= class is available in modification only
   * 2= class is available in display only
   * 3= class is not available but still visible (ancestor class)
   */
  protected int usage = CREATE;
  
  //----------------------------------------------------------------------
  // DicObjectType methods 
  //----------------------------------------------------------------------

  /**
   * Constructor.
   * @param name Class name
   */
  public ElecDicObjectType(String name)
  {
    className = name;
    childAssemblyTypes = new Vector();
    subTypes = new Vector();
    attributes = new Vector();
    hasSubTypes = false;
    fatherType = null;
    superType = null;
    
    // get the Class name for GUI messages
    nameForGUI = className;
    // When no NLS name is defined for the type, the GUI name stays the class name.
    String nls_value = BaseElecLanguage.getWidgetsString("ElectricalType."+className+".NLSName");
    if (nls_value != null)
      nameForGUI = nls_value;

    // Get the configured usage of the class
    String strUsage = ElecConfigurationProperties.getString("ElecAppli.properties", "ElectricalType." + className + ".usage");
     // if nothing specified then CREATE if specified then find the correct value
    int iUsage = CREATE;
    
    // Comparison ignores case, so "hide" gives HIDE; a missing or unrecognised value falls back to
    // CREATE.
    if (strUsage == null)
      iUsage = CREATE;     
    else if (strUsage.equalsIgnoreCase("Create"))
      iUsage = CREATE;     
    else if (strUsage.equalsIgnoreCase("Modify"))
      iUsage = MODIFY;
    else if (strUsage.equalsIgnoreCase("Display"))
      iUsage = DISPLAY;
    else if (strUsage.equalsIgnoreCase("Hide"))
      iUsage = HIDE;  

    // get the root class
    String rootClassName = ElecDictionary.getRootClassType(className);
    // If no root class then use the configured usage
    if (rootClassName == null) {
        // With no root class the type takes its own configured usage.
        usage = iUsage;
    }
    // if this class is the root then use the configured usage
    else if (rootClassName.equals(className)) {
        usage = iUsage;
    }
    // Else find usage of root class
    else {
      // Only a root usage above the configured usage is inherited
      ElecDicObjectType ancestor = ElecDictionary.getDicObjectTypeFromName(rootClassName);
      // getUsage() is called on the lookup result, so the root type has to be obtainable from the
      // dictionary when a subtype is built.
      int rootUsage = ancestor.getUsage();
      // The subtype takes the more restrictive of the root usage and its configured usage.
      if (rootUsage > iUsage) {
          usage = rootUsage;
      } else {
          usage = iUsage;
      }
    }


  }

  /**
   * Returns the type name used in the GUI.
   * @return nameForGUI  The GUI name
   */
  public String getTypeNameForGUI()
  {
    return nameForGUI;
  }

  /**
   * Sets the type name used in the GUI.
   * @param name   The GUI name
   */
  public void setNameForGUI(String name)
  {
    nameForGUI = name;
  }
  
  /**
   * Returns the type name.
   * @return className  The class name
   */
  public String getName()
  {
    return className;
  }

  /**
   * Returns the usage.
   * @return usage  The usage
   */
  public int getUsage()
  {
    return usage;
  }

  /**
   * Sets the usage.
   * @param iUsage 0 for Create, 1 for Modify, 2 for Display, 3 for Hide 
   * @return false if the root class is hidden and refuses the usage, true otherwise
   */
  public boolean setUsage(int iUsage)
  {
    boolean usageSet = true;

    // Get the root class of this class
    String rootClassName = ElecDictionary.getRootClassType(className);
    // If root is this Class then set usage
    if (rootClassName == className) {
        usage = iUsage;
    }
    // Else find usage of root class
    else {
      ElecDicObjectType ancestor = ElecDictionary.getDicObjectTypeFromName(rootClassName);
      int rootUsage = ancestor.getUsage();
  
      // ---------------------------------
      //Update only if upper level is less than new usage
      // ---------------------------------
      if (rootUsage <= iUsage) {
        usage = iUsage;
      }
      else
      {
         // Root Class is hidden so the usage is refused
         if (rootUsage == HIDE) {
            // False is returned only when the root is HIDE. Other refused requests leave the usage
            // unchanged but still return true.
            usageSet = false;
         }
      }
    }
  
    // We have to verify subtypes recursively aginst this usage
    checkUsage();
    return usageSet;
  }

  /**
   * Check inconsistent usages against the root class, then recursively on the subtypes.
   */
  protected void checkUsage()
  {
    // ---------------------------------------
    // Check usage from parent class
    // ---------------------------------------
    ElecDicObjectType ancestor = ElecDictionary.getDicObjectTypeFromName(ElecDictionary.getRootClassType(className));
    int rootUsage = ancestor.getUsage();
    // Only has parent greater access right with Hide
    if ((rootUsage > usage) && (rootUsage == HIDE)) {
      usage = rootUsage;
    }

    // ---------------------------------------
    // Check usage for subtypes
    // ---------------------------------------
    // Get children's sub types
    String[] subtypes = ElecDictionary.getListOfSubTypes(className); 
    // Loop through subtypes and check them
    for (int i = 0; i<subtypes.length; i++) {
       // Each subtype checks itself against the root and then its own subtypes, so the recursion
       // covers the whole subtree and stops at types without subtypes.
       ElecDicObjectType subClass = ElecDictionary.getDicObjectTypeFromName(subtypes[i]);
       subClass.checkUsage();   
    }   
  }

  /**
   * Adds a class type to the aggregated classes list.
   * @param type : class type to add to the dictionary 
   */
  public void addAssemblyType(ElecDicObjectType type)
  {
    // Duplicates are detected through equals, meaning by class name. The father link is set only
    // when the type is newly added.
    if (childAssemblyTypes.indexOf(type) == -1)
    {
      childAssemblyTypes.addElement(type);
      
      //Sets this ElecDicObjectType as fatherType of the added type
      type.setFatherType(this);
    }   
  }
  
  /**
   * Returns the aggregated classes names.
   * @return the list of aggregated ElecDicoObjectType names
   */
  public String[] getAssemblyTypesNames()
  {
    int size = childAssemblyTypes.size();
    String[] names = new String[size];
    
    for (int i = 0; i < size; i++)
      names[i] = ((ElecDicObjectType)childAssemblyTypes.elementAt(i)).className;
    
    return names;
  }

  /**
   * Returns the aggregated classes. 
   * @return the list of aggregated ElecDicObjectType
   */
  public ElecDicObjectType[] getAssemblyTypes()
  {
    int size = childAssemblyTypes.size();
    ElecDicObjectType[] types = new ElecDicObjectType[size];
    
    for (int i = 0; i < size; i++)
      types[i] = (ElecDicObjectType)childAssemblyTypes.elementAt(i);
      
     return types;
  }
  
  /**
   * Sets the father type. 
   * This private method is used to store the aggregation relations.
   * @param type father type 
   */
  private void setFatherType(ElecDicObjectType type)
  {
    fatherType = type;
  }
  
  /**
   * Gets the father type. 
   * This public method is used to get the aggregation relations.
   * @return the ElecDicoObjectType class of the father 
   */
  public ElecDicObjectType getFatherType()
  {
    return fatherType;
  }

  /**
   * Gets the father type. 
   * This public method is used to get the aggregation relations.
   * @return the name of the father ElecDicoObjectType class 
   */
  public String getFatherTypeName()
  {   
    // fatherType is null until this type has been added through addAssemblyType, so calling this
    // earlier throws NullPointerException.
    return
      fatherType.className;
  }


  /**
   * Add a type to the sub classes list.
   * @param type 
   */
  public void addSubType(ElecDicObjectType type)
  {
   // hasSubTypes is only ever set here and is never cleared by this class.
   if (subTypes.indexOf(type) == -1) {
      subTypes.addElement(type);
      type.setSuperType(this);
      hasSubTypes = true;
   } 
  }
  
  /**
   * Returns the list of sub classes.
   * @return the list of sub types of ElecDicoObjectType
   */
  public ElecDicObjectType[] getSubTypes() 
  {
    ElecDicObjectType[] types = new ElecDicObjectType[subTypes.size()];
    subTypes.copyInto(types);
      return types;
  }
  
  /**
   * Returns the list of sub classes names.
   * @return the subtypes of ElecDicoObjectType names
   */
  public String[] getSubTypesNames()
  {
    int size = subTypes.size();
    String[] names = new String[size];
    
    for (int i = 0; i < size; i++)
      names[i] = ((ElecDicObjectType)subTypes.elementAt(i)).className;
    
    return names;
  }
  
  /**
   * Sets the superType type. 
   * This private method is used to store the inheritance relations.
   * @param type super type 
   */
  private void setSuperType(ElecDicObjectType type)
  {
    superType = type;
  }
  
    /**
   * Returns the parent class type.
   * @return the parent ElecDicObjectType
   */
  public ElecDicObjectType getSuperType()
  {
    return superType;
  }

  
  /**
   * Defines whether the object type has sub classes.
   * @return true if it has sub classes, false otherwise
   */
  public boolean hasSubTypes()
  {
    return hasSubTypes;
  }
  
  /**
   * Adds a set of dictionary attributes; null and already present attributes are skipped.
   * @param newAttibutes  the dictionary attributes to add
   */
  public void addAttributes(ElecDicAttribute[] newAttibutes)
  {
    int size = newAttibutes.length;

    for (int i = 0; i < size; i++)
      if (attributes.indexOf(newAttibutes[i]) == -1)
	      if (newAttibutes[i] != null)
          attributes.addElement(newAttibutes[i]);
  }

  /**
   * Returns the array of dictionary attributes.
   * @return the list of dictionary attributes of ElecDicoObjectType
   */
  public ElecDicAttribute[] getAttributes()
  {
    ElecDicAttribute[] allAttributes = new ElecDicAttribute[attributes.size()];
    attributes.copyInto(allAttributes);
    return allAttributes;
  }

  /**
   * Compares the given object to this ElecDicObjectType object.
   * @param   obj   the object to be compared
     * @return  true if the objects are the same,
   *          false otherwise.
     */
  public boolean equals(Object obj)
  {
    // Null and other types are not equal. Two instances with the same class name are equal
    // regardless of their attributes, subtypes or usage.
    if (!(obj instanceof ElecDicObjectType))
      return false;
           
    ElecDicObjectType tmpObject1 = (ElecDicObjectType) obj;
            
    if (!className.equals(tmpObject1.className))
      return false;
            
    return true;
  }

  /**
   * Writes the class name and each attribute's name and mandatory flag to the Electrical_infra
   * trace.
   */
  protected void display()
  {
    esdTrace.println ("");
    esdTrace.println ("ElecDicObject.display -> className=" + className);
    esdTrace.println ("  list of attributes");
    int size = attributes.size();
    for (int i = 0; i < size; i++)
      esdTrace.println ("      name=" +  ((ElecDicAttribute) attributes.elementAt(i)).getName() + "  isMandatory=" +  ((ElecDicAttribute) attributes.elementAt(i)).getMandatory());
  }
}
