package com.lanvebex.elec.base.catlet.model;

import java.util.Vector;

/**
 * The Class ElecFolder handles a node in a tree display. The Elecfolder can have sub ElecFolder.
 * The folders &quot; LEAVES &quot; display ElecObjects in the tree.
 */

public class ElecFolder implements ElecItem {

    private String              name;
    private String[]            listOfAssemblyTypes;
    private Vector              listOfSubFolders;
    /**
     * Null, an ElecFolder or an ElecObject; a chain of folders ends at the ElecObject whose sub
     * objects they show.
     */
    private ElecItem            father;
	
	
    /**
     *  An ElecFolder object is created  
     */
    public ElecFolder() {
	listOfAssemblyTypes = new String[0];
	listOfSubFolders	= new Vector();
	father				= null;
	// The default name is an empty string, never null.
	name = new String();
    }
	
    /**
     *  an ElecFolder object is created and its name is set. 
     * @param name is the name of the folder.
     */
    public ElecFolder(String name) {
	this.name			= name;
	listOfAssemblyTypes = new String[0];
	listOfSubFolders	= new Vector();
	father				= null;
    }

    /**
     * set the name of the folder
     * @param name
     */
    public void setName(String name) {
	this.name = name;
    }

    /**
     * Get the name of the folder.
     * @return a String
     */
    public String getName() {
	return name;
    }	

    /**
     * set the father of the folder. Has to be an ElecFolder or an ElecObject
     * @param father ElecItem
     */
    public void setFather(ElecItem father) {
	this.father = father;
    }

    /**
     * Gets the father of the folder. Has to be an ElecFolder or an ElecObject
     * @return an ElecItem; 
     */
    public ElecItem getFather() {
	return father;
    }

    public ElecObject getFatherElecObject() {
	ElecItem parent;

	// climb the folder hierarchy until we find something which is not a folder
	parent = this.getFather();
	// Returns null when the chain ends without an ElecObject. A chain of folders that loops back
	// on itself would never end this climb.
	while (parent instanceof ElecFolder) {
	    parent = ((ElecFolder)parent).getFather();
	}
		
	if (parent instanceof ElecObject) {
	    return (ElecObject)parent;
	} else {
	    return null;
	}
    }

    /**
     * check wether the folder is for a type.
     * @param type name of the type (short name for the type name)
     * @return a boolean
     */
    public boolean isForType(String type) {
        boolean found = false;
	// Matches the exact type or its root class type, so listing a root type covers every type
	// beneath it. An unknown type has a null root and can only match exactly.
	String rootClassType = ElecDictionary.getRootClassType(type);

	for (int i=0; (i<listOfAssemblyTypes.length) && (found==false); i++)	{
            if ((listOfAssemblyTypes[i].equals(type)) ||
                (listOfAssemblyTypes[i].equals(rootClassType)  )) {
                found = true;
		}
	}
	return found;
    }
	
    public void setAssemblyTypes(String[] types) {
	// Keeps the caller's array itself, so later changes to it show here. Null makes isForType and
	// getSubElecObject throw NullPointerException.
	listOfAssemblyTypes = types;
    }
	
    /**
     * Gets the assemblyTypes list of the folder
     * @return an array of string representing the assembly type names
     */
    public String[] getAssemblyTypes() {
	return listOfAssemblyTypes;
    }

    /**
     * Add a subFolder to the list of sub-folders
     * @param folder the ElecFolder to be added to the folders' list
     */
    public void addSubFolder(ElecFolder folder) {
	// A folder already listed is neither added twice nor given this folder as father again.
	if (listOfSubFolders.indexOf(folder) == -1) {
	    listOfSubFolders.addElement(folder);
	    folder.setFather(this);
	}
    }

    /**
     * Remove a subFolder from the list of sub-folders
     * @param folder the subfolder to be removed from the folders list
     */
    public void removeSubFolder(ElecFolder folder) {
	if (listOfSubFolders.indexOf(folder)>=0) {
	    listOfSubFolders.removeElement(folder);
	    folder.setFather(null);
	}		
    }

    /**
     * Gets all the ElecObjects that match the assemblyTypes of the folder.
     * When the father is an ElecObject, this method returns all the sub ElecObjects of this ElecObject
     * which match one of the assemblyTypes string.
     * 
     * @return an array of ElecObject.
     *
     */
    public ElecObject[]  getSubElecObject() {
    	
	// look for the first element that is not a folder
	ElecItem current = this.getFather();

	while (current instanceof ElecFolder) {
	    current = ((ElecFolder)current).getFather();
	}
		
	if (current instanceof ElecObject) {
            // this is the root object
	    ElecObject rootObject = (ElecObject)current;		

	    Vector tempListToReturn = new Vector();
		
	    for (int listIndex = 0; listIndex < listOfAssemblyTypes.length; listIndex++) {
		ElecObject[] listOfElecObjects = rootObject.getSubElecObjects(listOfAssemblyTypes[listIndex]);
	    	
		// check if new ElecObjects found and add them if not already there.
		for (int i = 0; i < listOfElecObjects.length; i++)	{
                    // Vector.indexOf compares with equals, so an object matching several assembly
                    // types is returned once, at its first position.
                    if (tempListToReturn.indexOf(listOfElecObjects[i]) == -1) {
                        // was not already there, add it.
                        tempListToReturn.addElement(listOfElecObjects[i]);
			}
		}		
	    }
	    ElecObject listToReturn[]=new ElecObject[tempListToReturn.size()];
	    tempListToReturn.copyInto(listToReturn);
	    return listToReturn;
	}
	else	{
            // dangling folder without a rootObject!
	    return new ElecObject[0];
	}		

    }
}
