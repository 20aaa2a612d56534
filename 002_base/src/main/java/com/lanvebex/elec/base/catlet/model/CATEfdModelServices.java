/*
 * Converts electrical objects between the Java model classes and the CORBA structures
 * ElectricalObject and ElectricalObjectStructuredTree, and adds a few helpers on the model tree.
 * createObject picks a model subclass from the type name with the help of ElecDictionary.
 * IDLObjectToJAVAObject uses it and then copies the UUID, the instance flag and typed attributes
 * out of CORBA Any values; JAVAObjectToIDLObject does the reverse. The two tree methods flatten a
 * tree into an object array plus one array of child indices per object, with the root at index 0,
 * and rebuild a tree from that form. getPathToRootItem and areConnected answer navigation
 * questions on model items.
 */
package com.lanvebex.elec.base.catlet.model;

import IE.Iona.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.elec.corba.ElectricalAttribute;
import com.lanvebex.elec.corba.ElectricalObject;
import com.lanvebex.elec.corba.ElectricalObjectStructuredTree;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

public abstract class CATEfdModelServices {

	private static final Trace CATESDTrace = Trace.getInstance("Electrical_CATEfdModelServices") ; 
    /**
     * Sent as parentUuid by JAVAObjectToIDLObject for any object that has no father object.
     */
    public static final byte[]   NULL_UUID =
    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // returns the first 16 bytes of the array as a string of their decimal values
    protected static final Object
    bytesToObject(byte[] byteArray) {
        StringBuffer sb = new StringBuffer(64);
        // Requires at least 16 bytes. Each byte is appended as a signed decimal with no separator,
        // so bytes 1, -2, 0 begin the string as "1-20".
        for (int i = 0; i < 16; i++)
            sb.append(new Byte(byteArray[i]).longValue());
        return sb.toString();
    }

    /**
     * Create CATEfdObject MODEL classes 
     * having the specified type
     */
    public static final
    ElecObject
    createObject(String elemName, String elemType) {
        // A null type yields no object, and a null name falls back to the type, so
        // createObject(null, t) makes an object named t.
        if (elemType == null)
            return null;
        if (elemName == null)
            elemName = elemType;		

        ElecObject elem;

        String basicType = null;
        
        basicType = ElecDictionary.getRootClassType(elemType);
        
        // ElecGroupSignal is matched on the exact type string before any root-type branch.
        // Otherwise, a type for which the dictionary gives no root becomes a plain ElecObject. The
        // remaining tests run in order, first on the root type and then on subtype membership, and
        // the first match wins, with ElecObject as the final default.
        if(elemType.equals("ElecGroupSignal")){
        	//instance of ElecGroupSignal
        	elem = new ElecGroupSignal(elemName);
        } else
	        if (basicType == null) {
	        	//instance of ElecObject
	            elem = new ElecObject(elemName, elemType);
	        }
	        else if (basicType.equals("ElecSystem")) {	        	
	        	//instance of ElecSystem
	        	elem = new ElecSystem(elemName);
	        } else if (basicType.equals("ASMPRODUCT")) {
	        	//instance of ElecProduct
	        	elem = new ElecProduct(elemName);	            
	        } else if (basicType.equals("ElecSignal")) {
	        	//instance of ElecSignal	         
	        	elem = new ElecSignal(elemName);
	        } else if (basicType.equals("ElecSignalExtremity")) {
	            //instance of ElecExtremity 
	            elem = new ElecExtremity(elemName);
	        } else if (basicType.equals("ElecOffSheet")) {
	            //instance of ElecOffSheet
	        	elem = new ElecOffSheet(elemName);	           
	        } else if (basicType.equals("ElecFnctEqt")) {
	            //instance of ElecFnctEquipment
	        	elem = new ElecFnctEquipment(elemName);	        	
	        } else if (basicType.equals("ElecFnctCon")) {
	            //instance of ElecFnctConnector
	        	elem = new ElecFnctConnector(elemName);
	              
	        } else if (basicType.equals("ElecFnctCntPt")) {
	            //instance of ElecFnctContactPoint
	        	elem = new ElecFnctContactPoint(elemName);            
	        } else if (  ElecDictionary.isSubTypeOf(elemType, "ElecSchPlug")
	        		  || ElecDictionary.isSubTypeOf(elemType, "ElecSchSocket")
	        		  || ElecDictionary.isSubTypeOf(elemType, "ElecSchTerminalBoard")
	        		  || ElecDictionary.isSubTypeOf(elemType, "ElecSchJunctionBox")
	        		  || ElecDictionary.isSubTypeOf(elemType, "ElecSchEquipment")
	                  || ElecDictionary.isSubTypeOf(elemType, "ElecSchFuse")
	                  || ElecDictionary.isSubTypeOf(elemType, "ElecSchSwitch")) {
	        	//instance of ElecSchDevice
	        	elem = new ElecSchDevice(elemName, elemType);        
		    } else if (ElecDictionary.isSubTypeOf(elemType, "ElecSchWire")) {
	            //instance of ElecSchWire            
	            elem = new ElecSchWire(elemName, elemType);
	        } else if (ElecDictionary.isSubTypeOf(elemType, "ElecSchCable")) {
	            //instance of ElecSchCable	            	            
	            elem = new ElecSchCable(elemName, elemType);
	        } else if (  ElecDictionary.isSubTypeOf(elemType, "ElecSchCableExtremityCtr")
	        		  || ElecDictionary.isSubTypeOf(elemType, "ElecSchWireExtremityCtr")
	        		  || ElecDictionary.isSubTypeOf(elemType, "ElecSchPinCtr")
	                  || ElecDictionary.isSubTypeOf(elemType, "ElecSchWidePinCtr")
	        		  || ElecDictionary.isSubTypeOf(elemType, "ElecSchMatingCtr")
	                  || ElecDictionary.isSubTypeOf(elemType, "ElecSchAssemblyCtr")) {
	        	//instance of ElecSchCtr	        	
	        	elem = new ElecSchCtr(elemName, elemType);	        
			} else if (basicType.equals("ElecGroup")
	            ) {
				//instance of ElecGroup
	            elem = new ElecGroupObject(elemName, elemType);
	        } else {
	            // default
	        	//instance of ElecObject
	            elem = new ElecObject(elemName, elemType);
	        }
        // The type is set again after construction because several subclasses are built from the
        // name alone.
        elem.setType(elemType);
        return elem;
    }

    /**
     * Convert IDL CATEfdObject corba classes
     * to MODEL CATEfdObject classes
     */
    public static final
    ElecObject
    IDLObjectToJAVAObject(ElectricalObject obj) {
        if (obj == null)
            return null;
		
        ElecObject result;
        String obj_name = obj.name;
        String obj_type = obj.typeName;
        	        
		CATESDTrace.println("IDLObjectToJAVAObject:  obj_name=" + obj_name + " obj_type=" + obj_type, 1 );

        // An object missing its name or type is dropped rather than converted.
        if (obj_name == null || obj_type == null){
            return null;
			}
        String rootType = "rootType unknown";
        // If the dictionary lookup throws, rootType keeps its non-null placeholder, so conversion
        // still goes on; only a null root type ends with a null result.
        try {
            rootType = ElecDictionary.getRootClassType(obj_type);
        } catch (Exception se) {
            se.printStackTrace();
        }

        if (rootType != null) {
            result = createObject(obj_name, obj_type);
			
			result.setUUID(obj.uuid);
			
            if (obj.isInstance == 1) {
            	result.setIsInstance(true);
            }

            ElectricalAttribute attlist[] = obj.attributesTable;

            if (attlist != null) {

                // Attributes are read from last to first, and null entries are skipped.
                for (int j = attlist.length - 1; j >= 0; j--) {
                    if (attlist[j] == null)
                        continue;
                    String att_name = attlist[j].name;
                    Object att_val;
                    String att_shown = attlist[j].shownValue;

                    try {
                        Any any = attlist[j].values;
                        // Maps the Any kind to a Java wrapper: short to Short, long (32-bit in
                        // IDL) to Integer, double to Double and boolean to Boolean. A string value
                        // also replaces the shown value when the two differ.
                        if (    (any.type().kind() == TCKind.tk_short) ) {
                            att_val = new Short(any.extract_short());
                            
                        } else if (any.type().kind()	== TCKind.tk_long) {
                            att_val = new Integer(any.extract_long());                            
                        } else if (any.type().kind() == TCKind.tk_string) {
                                    
                           	att_val = (String) any.extract_string();
                            
                            if (!att_val.equals(att_shown)) 
                                att_shown = att_val.toString();
                                
                        } else if (any.type().kind() == TCKind.tk_double) {
                            att_val = new Double(any.extract_double());                        
                        } else if (any.type().kind() == TCKind.tk_boolean) {
                            att_val = new Boolean(any.extract_boolean());                        
                        } else if (any.type().equals(_CORBA._tc_void)) {
                            int type = result.getAttributeFromName(att_name).getType();
                            if (type == 0)
                                att_val = null;
                            else if (
                                type == 1) 
                                att_val = null;
                            else if (type == 2) 
                                att_val = null;
                            else if (type == 3) 
                                att_val = new Boolean(false);
                            else
                                att_val = null;
							
                            if (att_val != null)
                                att_shown = att_val.toString();
								
                        } else {
                            // Any other kind is stored as the Any's own string form, used both as
                            // the value and as the shown value.
                            att_val = any.toString();
							
                            att_shown = att_val.toString();
                        }
                    } catch (Exception e) {
                        att_val = null;
                        att_shown = null;
                    }

                    if (att_val == null)
                        continue;

                    result.addAttribute(att_name, att_val, att_shown);
						
                }
            }
            return result;
        }
		
        CATESDTrace.println("CATEfdModelServices.IDLObjectToJAVAObject -> return null (because rootType==null", 1 );
        return null;
    
    }

    
    /**
     * Convert MODEL CATEfdObject classes to IDL CATEfdObject corba classes
     */
    public static final
    ElectricalObject
    JAVAObjectToIDLObject(ElecObject obj)  throws Exception{
    	
        if (obj == null)
            return null;

        Any any;

        // Name, type, UUID and instance flag are copied; isInstance is only set when true, and
        // otherwise the new structure's default stays.
        ElectricalObject result  = new ElectricalObject() ;
		
		result.name = obj.getName();
		result.typeName = obj.getType();
		result.uuid = obj.getUUID();
		if (obj.getFatherObject() != null)
			result.parentUuid = obj.getFatherObject().getUUID();
		else
			result.parentUuid = NULL_UUID;
		if (obj.isInstance())
			result.isInstance = 1;			

        // The three attribute arrays are read in parallel, with index i of each describing the
        // same attribute, and one Any is built per key.
        String keys[] = obj.getAttributeNames();
        Object values[] = obj.getAttributeValues();
        String shown[] = obj.getAttributeShownValues();
        ElectricalAttribute attlist[] = new ElectricalAttribute[keys.length];

        int i = 0;
        for (i = 0; i < keys.length; i++) {
            any =  org.omg.CORBA.ORB.init().create_any();
            // Reverses the decoding: String, Short, Integer, Double and Boolean go to the matching
            // IDL kinds, with Integer as long, and any other value is sent as its toString text.
            if (values[i] instanceof String)
                any.insert_string((String) values[i]);
            else if (values[i] instanceof Short)
                any.insert_short(((Short) values[i]).shortValue());
            else if (values[i] instanceof Integer)
                any.insert_long(((Integer) values[i]).intValue());
            else if (values[i] instanceof Double)
                any.insert_double(((Double) values[i]).doubleValue());
            else if (values[i] instanceof Boolean)
                any.insert_boolean(((Boolean) values[i]).booleanValue());
            else  {
                any.insert_string(values[i].toString());
                
            }

            attlist[i] = new ElectricalAttribute(keys[i], any, shown[i]);
        }
				
        result.attributesTable = attlist;
        return result;
    }

    /**
     * Convert IDL CATEfdObject STRUCTURED CORBA Tree
     * to MODEL CATEfdObject STRUCTURED Tree.
     */
    public static final
    ElecObject
    IDLStructuredTreeToJAVATreeObject(ElectricalObjectStructuredTree elecTree)  throws Exception{
		CATESDTrace.println("->IDLStructuredTreeToJAVATreeObject: start", 1 );
        // A null tree or an empty object array yields null.
        if (elecTree == null)
            return null;
        int len = elecTree.ElecObjects.length;

        if (len == 0)
            return null;

        ElecObject edmObjects[] = new ElecObject[len];
        
        // All objects are converted first, so child links in the next loop can point at any index;
        // an entry that fails conversion stays null.
        for (int i = len-1; i >= 0; i--) {
            edmObjects[i] = IDLObjectToJAVAObject(elecTree.ElecObjects[i]);
            if (edmObjects[i] != null)
				CATESDTrace.println("IDLStructuredTreeToJAVATreeObject: #" + i + " name=" + edmObjects[i].getName() + " type=" + edmObjects[i].getType(), 2);
            else
				CATESDTrace.println("IDLStructuredTreeToJAVATreeObject: #" + i + " is null object", 2);
                
        }

		for (int i = len-1; i >= 0; i--) {
            // ListOfIndexLists[i] holds the indices of object i's children in ElecObjects, and
            // entry 0 is the root. For example, objects [A, B, C] with lists [[1, 2], [], []] make
            // B and C children of A, with C added first. A null converted object is skipped.
            if (edmObjects[i] == null) continue;
            int subLen = elecTree.ListOfIndexLists[i].length;
            for (int j = subLen-1; j >= 0; j--) {
				int index = elecTree.ListOfIndexLists[i][j];
                edmObjects[i].addSubElecObject(edmObjects[index]);
            }
        }
		CATESDTrace.println("<-IDLStructuredTreeToJAVATreeObject: done with "+edmObjects.length+" objects", 1 );
       
		// The object at index 0 is returned as the root of the rebuilt tree.
		return edmObjects[0];
    }
    
    /**
     * Convert MODEL CATEfdObject Tree
     * to IDL CATEfdObject corba Tree.
     */
    public static final
    ElectricalObjectStructuredTree
    JAVATreeObjectToIDLStructuredTree(ElecObject obj) throws Exception{
    	if (obj == null)
    	return null;


		ElectricalObjectStructuredTree CorbaTree = new ElectricalObjectStructuredTree();
		
		Vector ListOfObjects = new Vector();
    	// listObjectsInTree puts obj itself first, which makes it index 0 as the decoder expects.
    	listObjectsInTree(obj, ListOfObjects);
    	
    	
    	int len = ListOfObjects.size();
    	// 					attention verifier que le premier objet sera bien l'objet pere
	CorbaTree.ElecObjects = new ElectricalObject[len];
	CorbaTree.ListOfIndexLists = new int[len][];
	
	// Each child's index is found with indexOf in the flattened list. For A with children [B, C],
	// the list is [A, C, B], and ListOfIndexLists[0] is [2, 1].
	for (int i = 0; i < len; i++){
		ElecObject elecObj = (ElecObject)(ListOfObjects.elementAt(i));
		CorbaTree.ElecObjects[i] = CATEfdModelServices.JAVAObjectToIDLObject(elecObj);
		// Construction de la liste des enfants correspondants
		ElecObject[] children = elecObj.getSubElecObjects();
		int nbOfChildren = children.length;
		CorbaTree.ListOfIndexLists[i] = new int[nbOfChildren];
		for (int j = 0; j < nbOfChildren; j++){
			int indexOfChild = ListOfObjects.indexOf(children[j]);
			CorbaTree.ListOfIndexLists[i][j] = indexOfChild;
		}
	}
	return CorbaTree;
    }
    
	
	private static final void 
	listObjectsInTree(ElecObject subTree, Vector ListOfObjects)  throws Exception{
		
		Vector subVector = new Vector();
		
		if (subTree==null) return;
		
		if(ListOfObjects == null)
			throw new IllegalArgumentException("Vector is null"); 
		
		//1st add the object
		ListOfObjects.addElement(subTree);
		//2nd add recurse to subTree list
		ElecObject[] subChildren = subTree.getSubElecObjects();
		
		// Pre-order walk: each node is added before its children, and children are visited from
		// last to first.
		for (int i=subChildren.length-1; i>=0; i--){
			listObjectsInTree(subChildren[i], ListOfObjects);
		}		
		
	}
	
	// Retourne l'objet racine correspondant à l'item
	public static final ElecItem getPathToRootItem(ElecItem item){
		// An ElecObject answers with the first element of its path to root. A folder climbs its
		// fathers past any nested folders; if the first non-folder ancestor is an ElecObject, that
		// object's root is returned, and otherwise null. Any other item type gives null.
		if (item == null)
			return null;
		else{
			if (item instanceof ElecObject){
				
                return ((ElecObject)item).getPathToRootObject()[0];
            }else{
				if (item instanceof ElecFolder){
					ElecItem tmpItem = ((ElecFolder)item).getFather();
					
					while (tmpItem instanceof ElecFolder){
						tmpItem = ((ElecFolder)tmpItem).getFather();
					}
					if (tmpItem instanceof ElecObject){
						return ((ElecObject)tmpItem).getPathToRootObject()[0];
					}else
						return null;
				}
				else{
					return null;
				}
			}
		}        
}

public final static boolean areConnected(ElecConnectable source, ElecConnectable target){
	
		// Null on either side counts as not connected.
		if ((source==null)||(target==null))
			return false;
		
		else{
			boolean connected = false;
			
			ElecConnectable[] targets = source.getConnected();
			
			// Only the source's own connection list is searched, comparing by reference, and the
			// loop stops at the first match; the target's list is not consulted.
			for (int i=targets.length-1;i>=0 && !connected;i--){
				
				if (target==targets[i]){
					connected = true;
				}
			}
			return connected;
		}
}
}
