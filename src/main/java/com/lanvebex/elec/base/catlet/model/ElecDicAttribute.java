/*
 * Describes one dictionary attribute: its internal and display names, a value type from the *_TYPE
 * constants, the CORBA Any values it may take, the mandatory and instance-only flags, a magnitud
 * string and a usage level of MODIFY, DISPLAY or HIDE. The constructor leaves the type at
 * UNKNOWN_TYPE, the values empty and the usage at MODIFY, and the setters fill in the rest.
 * Identity rests on the name alone, while toString shows the display name.
 */
package com.lanvebex.elec.base.catlet.model;

import java.io.Serializable;

import org.omg.CORBA.Any;

public final class ElecDicAttribute implements Serializable{
    
    public static final int UNKNOWN_TYPE = -1;
    public static final int STRING_TYPE  =  0;
    public static final int INTEGER_TYPE =  1;
    public static final int DOUBLE_TYPE  =  2;
    public static final int BOOLEAN_TYPE =  3;
    
    public static final int MODIFY  =  1;
    public static final int DISPLAY =  2;
    public static final int HIDE    =  3;
        
    protected String  name; 
    protected String  nameForGUI;
    protected int     type = UNKNOWN_TYPE;
    protected Any[]   values;
    protected boolean isMandatory;
    protected boolean instanceOnly = false;
    protected String magnitud;
    protected int usage = MODIFY;  
    
    public ElecDicAttribute (
        String theName,
        String theNameForGUI,
        boolean theIsMandatory)
    {
        name           = theName;
        nameForGUI     = theNameForGUI;
        type           = UNKNOWN_TYPE;
        // Starting with an empty array, and having the setter always build a new one, means
        // getAuthorizedValues never returns null.
        values         = new Any[0];
        isMandatory    = theIsMandatory;
        usage          = MODIFY;  
    }
    
    public void setName(String theName) {
    	name=theName;
    }
    public String getName() {
        return name;
    }

    public void setNameForGUI(String theNameForGUI) {
    	nameForGUI=theNameForGUI;
    }
    public String getNameForGUI() {
        return nameForGUI;
    }
    
    public void setMandatory(boolean isIt) {
    	isMandatory=isIt;
    }
    public boolean getMandatory() {
        return isMandatory;
    }
    
    public void setUsage(int theUsage) {
    	usage = theUsage;
    }
    public int getUsage() {
        return usage;
    }
    
    public void setInstanceOnly(boolean instOnly) {
        instanceOnly = instOnly;
    }
    public boolean isInstanceOnly() {
        return instanceOnly;
    }
    
    public void setType(int theType) {
        type = theType;
    }
    public int getType() {
        return type;
    }
    
    public void setMagnitud(String theMagnitud) {
        magnitud = theMagnitud;
    }
    public String getMagnitud() {
        return magnitud;
    }
    
    /**
     * Copies element by element into a new array, so later changes to the caller's array do not
     * reach this attribute, although the Any objects themselves are shared. A null argument throws
     * NullPointerException at length.
     */
    public void setAuthorizedValues(Any[] theValues) {
        int theNumber = theValues.length;
        values = new Any[theNumber];
        for (int i=0; i<theNumber; i++) {
        	values[i] = theValues [i];
        }
    }    
    /**
     * Returns the internal array itself, so a caller that writes into it changes the attribute's
     * values.
     */
    public Any[] getAuthorizedValues() {
        return values;
    }    
    
    public String toString() {
        return nameForGUI;
    }

    /**
     * Attributes with the same name are equal even when type, values or flags differ.
     * ElecDicObjectType.addAttributes relies on this through Vector.indexOf to drop duplicates by
     * name. A null name throws here.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ElecDicAttribute)) {
            return false;
        }
        ElecDicAttribute attribute = (ElecDicAttribute) other;
        if (!name.equals(attribute.name)) {
            return false;
        }
        return true;
    }  
}
