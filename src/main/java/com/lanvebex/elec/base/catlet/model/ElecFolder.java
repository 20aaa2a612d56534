package com.lanvebex.elec.base.catlet.model;

import java.util.Vector;

/**
 * An <code>ElecFolder</code> represents a folder entity in an ElecObject
 * based data model, type of object and sub folders.
 * Only a product or system can have folders.<br>
 * An <code>ElecFolder</code> has a name, can be shown in the electrical catalog
 * depending on the electrical type of the object that contains it and on the
 * product's and folder's ancestor.<br>
 *
 */
public class ElecFolder implements ElecItem
{

	/** The folder name */
	private String name;

	/**
	 * List with the object electrical types for which the folder
	 * will be shown.
	 */
	private String[] listOfAssemblyTypes;

	/**
	 * The list with the folders that are descendents in the tree.
	 */
	private Vector listOfSubFolders;

	/**
	 * The <code>ElecItem</code> that contains this folder.
	 */
	private ElecItem father;

	/** Constructor */
	public ElecFolder() 
	{
		// With no assembly types, isForType always returns false and getSubElecObject always
		// returns an empty array until setAssemblyTypes is called.
		listOfAssemblyTypes = new String[0];
		listOfSubFolders = new Vector();
		father = null;
		// The name starts empty rather than null, so getName returns a non-null value until
		// setName is called.
		name = new String();
	}

	/**
	 * Constructor.
	 *
	 * @param fName String with the folder name.
	 */
	public ElecFolder(String fName) 
	{
		name = fName;
		listOfAssemblyTypes = new String[0];
		listOfSubFolders = new Vector();
		father = null;
	}

	/**
	 * Sets the name.
	 *
	 * @param elecName The name to set.
	 */
	public void setName(String elecName)
	{
		name = elecName;
	}

	/**
	 * Gets the name.
	 *
	 * @return The name.
	 */
	public String getName()
	{
		return name;
	}
   
	/**
	 * Sets the <code>ElecItem</code> that contains this folder.
	 *
	 * @param f The new father.
	 */
	public void setFather(ElecItem f)
	{
		father = f;
	}

	/**
	 * Gets the <code>ElecItem</code> that contains this folder.
	 *
	 * @return <code>ElecItem</code> father of the folder.
	 */
	public ElecItem getFather()
	{
		return father;
	}

	/**
	 * Gets the <code>ElecObject</code> ancestor of the folder.
	 *
	 * @return <code>ElecObject</code> ancestor of the folder.
	 */
	public ElecObject getFatherElecObject()
	{
	    // Climbs through any number of nested folders. The first non-folder ancestor is returned
	    // only if it is an ElecObject; a chain ending in null gives null. The folder chain must
	    // not loop, or this never ends.
	    ElecItem father = getFather();
	    while (father instanceof ElecFolder) {
		father = ((ElecFolder)father).getFather();
	    }
	    if (father instanceof ElecObject) {
		return (ElecObject)father;
	    }
	    return null;
	}

	/**
	 * Tests a type <code>ElecObject</code> type name to know if it is
	 * included in the list of assembly types and so if the folder has
	 * to be shown in the electrical catalog.
	 *
	 * @param elecObjectType String with the electrical type of the object
	 *         for which the folder will be shown in the catalog.
	 * @return boolean <code>true</code> if the folder has to be shown in
	 *         the catalog, <code>false</code> otherwise.
	 */
	public boolean isForType(String elecObjectType)
	{
		boolean isFound = false; 
		// The root type is looked up once, so a folder listing a root type matches every type
		// under that root.
		String rootClassType = ElecDictionary.getRootClassType(elecObjectType);
		// Stops at the first match. Comparisons are exact and case-sensitive.
		for (int i = 0; (i<listOfAssemblyTypes.length) && !isFound; ++i)  
		{
			if ( (listOfAssemblyTypes[i].equals(elecObjectType))
				||(listOfAssemblyTypes[i].equals(rootClassType)))
			{
				isFound = true;
			}
		}
		return isFound;
	}

    /**
     * sets the list of assembly types.
     *
     * @param aListOfAssemblyTypes List with the electrical types for which
     *     we test if the folder must be added to the catalog tree.
     */
    public void setAssemblyTypes(String[] aListOfAssemblyTypes)
	{
			// The array is kept by reference, so later changes made by the caller change which
			// types match.
			listOfAssemblyTypes = aListOfAssemblyTypes;
	}

	/**
	 * Get the list of assembly types.
	 *
	 * @return String[] The list of assembly types.
	 */
	public String[] getAssemblyTypes()
	{
		return listOfAssemblyTypes;
	}
   
	/**
	 * Add a folder in the list of sub folders used for the tree display.
	 *
	 * @param elecFolder The <code>ElecFolder</code> to add as a sub folder
	 *    of the "this" folder.
	 */
	public void addSubFolder(ElecFolder elecFolder)
	{
		// Adding a folder already in the list does nothing, and its father is not reassigned.
		if (listOfSubFolders.indexOf(elecFolder) == -1) 
		{
			listOfSubFolders.addElement(elecFolder);
			// Setting the father lets the child's getFatherElecObject walk up through this folder.
			elecFolder.setFather(this);
		}
	}

	/**
	 * Remove a folder from the list of sub folders.
	 *
	 * @param elecFolder The folder to remove from the list of
	 *	sub folders.
	 */
	public void removeSubFolder(ElecFolder elecFolder)
	{
	    // The father is cleared only when the folder really was a sub folder here.
	    if (listOfSubFolders.indexOf(elecFolder) >= 0) {
		listOfSubFolders.removeElement(elecFolder);
		elecFolder.setFather(null);
	    }
	}
   
	/**
	 * Gets the list of <code>ElecObject</code> that must be displayed
	 * as items when the folder has to be shown in the tree panel.<br>
	 * The method returns the list of sub <code>ElecObject</code> of
	 * its father <code>ElecObject</code> that match the types of the
	 * assembly types list and are subtypes of these types.
	 * For example, If the <code>ElecFolder</code> has the assembly type
	 * "ElecConsumer", the method returns only the sub objects of
	 * its father <code>ElecObject</code> with an "ElecConsumer"
	 * or a subtype type.
	 *
	 * @return ElecObject[] The list of sub <code>ElecObject</code> for a given
	 *		assembly types.
	 */
	public ElecObject[] getSubElecObject()
	{
	    // Same climb as getFatherElecObject: folders are skipped until a non-folder ancestor is
	    // reached.
	    ElecItem father = getFather();
	    while (father instanceof ElecFolder) {
		father = ((ElecFolder)father).getFather();
	    }
	    ElecObject[] listOfObjects;
	    if (father instanceof ElecObject) {
		Vector listOfElements = new Vector();
		ElecObject[] listOfElecObjects;
		ElecObject elecObject;
		// The result follows the order of the assembly types, then the child order within each
		// type.
		for (int i=0;i < listOfAssemblyTypes.length;++i) {
		    elecObject = (ElecObject)father;
		    listOfElecObjects = elecObject.getSubElecObjects(listOfAssemblyTypes[i]);
		    for (int j=0;j<listOfElecObjects.length;++j) {
			// An object matching several assembly types is kept once, at its first position. For
			// example, types {"T1","T2"} with a child matching both gives one entry.
			if (listOfElements.indexOf(listOfElecObjects[j]) == -1) {
			    listOfElements.addElement(listOfElecObjects[j]);
			}
		    }
		}
		listOfObjects = new ElecObject[listOfElements.size()];
		listOfElements.copyInto(listOfObjects);
	    }
	    else listOfObjects = new ElecObject[0];

	    return listOfObjects;
	}
}
