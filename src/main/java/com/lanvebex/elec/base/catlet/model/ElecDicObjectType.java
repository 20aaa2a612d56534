/*
 * Models one electrical dictionary type: its class name and display name, its attributes, its
 * subtype and supertype links, its assembly child and father links, and a usage level. The
 * constructor reads the display name from BaseElecLanguage and a default usage from
 * ElecAppli.properties. For a non-root type, it then keeps whichever of that default and the root
 * type's usage is stricter, looking the root up in ElecDictionary. setUsage and checkUsage later
 * keep types from being less restrictive than a hidden root, recursing through subtypes. The add
 * methods link both sides of a relation and skip entries whose class name is already present.
 */
package com.lanvebex.elec.base.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.util.Vector;

public final class ElecDicObjectType   
{
    private Trace esdTrace = Trace.getInstance("Electrical_infra");
    private String className;
    private String nameForGUI;
    private Vector attributes;
    /**
     * Set only by addSubType, and read both directly and through hasSubTypes().
     */
    public boolean hasSubTypes;
    private Vector subTypes;
    private ElecDicObjectType superType;    
    private Vector childAssemblyTypes;    
    private ElecDicObjectType fatherType;

	public static final int CREATE  = 0;
    public static final int MODIFY  = 1;
    public static final int DISPLAY = 2;
    public static final int HIDE    = 3;
    /**
     * Larger values are stricter (CREATE 0 < MODIFY 1 < DISPLAY 2 < HIDE 3), and the comparisons
     * below depend on this order.
     */
    protected int usage;
    
    public ElecDicObjectType(String theClassName) 
    {
        className = theClassName;
        childAssemblyTypes = new Vector ();
        subTypes = new Vector ();
        attributes = new Vector ();   
        hasSubTypes = false;
        fatherType = null;
        superType = null;
        
	    nameForGUI = className;	    
	    // Key is "ElectricalType.<className>.NLSName"; when it is missing, the display name stays
	    // the class name.
	    String tempName =  BaseElecLanguage.getWidgetsString("ElectricalType." +className+".NLSName");
	    if (tempName != null) {
	        nameForGUI = tempName;
	    }
        int defaultUsage = ElecDicObjectType.CREATE;
	    // Matched case-insensitively, so "display" gives DISPLAY; a missing or unrecognized value
	    // gives CREATE.
	    String tmp = ElecConfigurationProperties.getString("ElecAppli.properties", "ElectricalType." + className +".usage");
	    if (tmp == null) {
		    defaultUsage = ElecDicObjectType.CREATE;
	    } else {
		    if      (tmp.equalsIgnoreCase("Create"))  
                defaultUsage = ElecDicObjectType.CREATE;
		    else if (tmp.equalsIgnoreCase("Modify"))  
                defaultUsage = ElecDicObjectType.MODIFY;
		    else if (tmp.equalsIgnoreCase("Display")) 
                defaultUsage = ElecDicObjectType.DISPLAY;
		    else if (tmp.equalsIgnoreCase("Hide"))    
                defaultUsage = ElecDicObjectType.HIDE;
		    else defaultUsage = ElecDicObjectType.CREATE;
	    }
	    String rootName = ElecDictionary.getRootClassType(className);
	    if (rootName == null) {
            usage = defaultUsage;
        } else if (rootName.equals(className)) {
	        usage = defaultUsage;
        } else {
	        // The root type must already be registered in ElecDictionary, or getUsage is called on
	        // null.
	        ElecDicObjectType rootClass = ElecDictionary.getDicObjectTypeFromName(rootName);
	        int rootUsage = rootClass.getUsage();
	        // Example: a default of MODIFY (1) under a root at DISPLAY (2) gives DISPLAY, so a new
	        // subtype is never less strict than its root.
	        if (rootUsage > defaultUsage) {
                usage = rootUsage;
            } else {
                usage = defaultUsage;
            }
	    }
    }

    public String getTypeNameForGUI() {
        return nameForGUI;
    }
    public void setNameForGUI(String theNameForGUI) {
        nameForGUI = theNameForGUI;
    }
    
    public String getName() {
        return className;
    }
    
    public int getUsage() {
	    return usage;
    }

    public boolean setUsage(int theUsage) {
        // Stays true unless the request is refused because the root is HIDE.
        boolean isHideUsage = true; 
        String rootName = ElecDictionary.getRootClassType(className);
        if (rootName == className) {
            usage = theUsage;
        } else {
            ElecDicObjectType rootClass = ElecDictionary.getDicObjectTypeFromName(rootName);
            int rootUsage = rootClass.getUsage();
            // A request is accepted only if it is at least as strict as the root. For example,
            // asking for MODIFY (1) under a DISPLAY (2) root leaves usage unchanged and still
            // returns true.
            if (rootUsage <= theUsage) {
                usage = theUsage;
            } else if (rootUsage == HIDE) {
                isHideUsage = false;
            }
        }            
        // Runs on every call, even a refused one, so a hidden root is pushed down to this type and
        // all its subtypes.
        checkUsage();
        return isHideUsage;
    }
    
    // Propagates a hidden root usage to this type and all its subtypes
    protected void checkUsage() {
	    String rootName = ElecDictionary.getRootClassType(className);
        ElecDicObjectType rootClass = ElecDictionary.getDicObjectTypeFromName(rootName);
        int rootUsage = rootClass.getUsage();
	    // Only HIDE is forced; a root at DISPLAY above a MODIFY type leaves the type at MODIFY.
	    if (rootUsage > usage ) {
		    if      (rootUsage==ElecDicObjectType.HIDE ) 
                         usage = ElecDicObjectType.HIDE ;
            }
	    // Recursion follows ElecDictionary's subtype list rather than the local subTypes vector,
	    // and each listed name must resolve to a registered type.
	    String[] subClasses = ElecDictionary.getListOfSubTypes(className);
	    for (int i=0;i<subClasses.length; i++) {
		    ElecDicObjectType subCl = ElecDictionary.getDicObjectTypeFromName(subClasses[i]);
		    subCl.checkUsage();
        }
    }
    
    /**
     * Duplicates are detected by class name through equals. Adding the same child to a second
     * parent overwrites its father but leaves it in the first parent's list.
     */
    public void addAssemblyType(ElecDicObjectType theChild) {
        if (childAssemblyTypes.indexOf(theChild) == -1) {
            childAssemblyTypes.addElement(theChild);
            theChild.setFatherType (this);
        }  
    }      	
    public String[] getAssemblyTypesNames() {
        int size = childAssemblyTypes.size();
        String[] assemblyTypesNames = new String[size];
        for (int i=0; i<size; i++){
            assemblyTypesNames[i] = ((ElecDicObjectType) childAssemblyTypes.elementAt(i)).className;
        }
        return assemblyTypesNames;
    }
    public ElecDicObjectType[] getAssemblyTypes() {	
        int size = childAssemblyTypes.size();
        ElecDicObjectType[] assemblyTypes = new ElecDicObjectType[size];
        for (int i=0; i<size; i++){
            assemblyTypes[i] = (ElecDicObjectType) childAssemblyTypes.elementAt(i);
        }
        return assemblyTypes;
    }  

    private void setFatherType(ElecDicObjectType theParent) {
       fatherType = theParent;
    }
    public ElecDicObjectType getFatherType() {
       return fatherType;
    }
    public String getFatherTypeName() {
       // Throws NullPointerException if this type was never added as an assembly child.
       return fatherType.className;
    }
      
    /**
     * The subtype's super link is set here, which is the only place setSuperType is called.
     */
    public void addSubType(ElecDicObjectType theSubType) {
        if (subTypes.indexOf(theSubType) == -1) {
            subTypes.addElement(theSubType);
            theSubType.setSuperType(this);
            hasSubTypes = true;
        }  
    }      	
    /**
     * Returns a new array each time, so changing it does not alter the stored subtypes.
     */
    public ElecDicObjectType[] getSubTypes() {	
        ElecDicObjectType[] subs = new ElecDicObjectType[subTypes.size()];
        subTypes.copyInto(subs);
        return subs;
    }  
    public String[] getSubTypesNames() {
        int size = subTypes.size();
        String[] subsNames = new String[size];
        for (int i=0; i<size; i++){
            subsNames[i] = ((ElecDicObjectType) subTypes.elementAt(i)).className;
        }
        return subsNames;
    }
    private void setSuperType(ElecDicObjectType theSuperType) {
       superType = theSuperType;
    }
    public ElecDicObjectType getSuperType() {
       return superType;
    }

    public boolean hasSubTypes() {
        return hasSubTypes;
    }
    
    public void addAttributes(ElecDicAttribute[] theAttributes ) {
        int  theNumberAttributs = theAttributes.length;
        for (int i=0; i<theNumberAttributs; i++) {
            // Skips nulls and any attribute whose name is already present, since ElecDicAttribute
            // equality compares names only.
            if (attributes.indexOf(theAttributes[i]) == -1 && theAttributes[i]!= null) {
                attributes.addElement(theAttributes[i]);
            }
        }        
    }
    public ElecDicAttribute[] getAttributes() {
        
        ElecDicAttribute[] typeLists = new ElecDicAttribute[attributes.size()];
        attributes.copyInto(typeLists);
        return typeLists;
    }
    
    /**
     * Equality by class name is what lets the indexOf checks in the add methods reject duplicates.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ElecDicObjectType)) {
            return false;
        }
        ElecDicObjectType type = (ElecDicObjectType) other;
        if (!className.equals(type.className)) {
            return false;
        }
        return true;
    }
        
    /**
     * Writes this type's attributes and mandatory flags to the "Electrical_infra" trace.
     */
    protected  void display () {
        esdTrace.println("");
        esdTrace.println ("ElecDicObject.display -> className="+className);
        esdTrace.println ("  list of attributes");
        int numberOfAttributes = attributes.size();
        for (int i=0; i<numberOfAttributes; i++){
            esdTrace.println ("      name="+((ElecDicAttribute ) attributes.elementAt(i)).getName()+
                              "  isMandatory="+((ElecDicAttribute) attributes.elementAt(i)).getMandatory());
        }
    }
}
