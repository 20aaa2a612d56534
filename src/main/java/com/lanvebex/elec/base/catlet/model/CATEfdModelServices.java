package com.lanvebex.elec.base.catlet.model;

import IE.Iona.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.elec.corba.ElectricalAttribute;
import com.lanvebex.elec.corba.ElectricalObject;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * this abstract class contains all the services concerning the transformation of electrical CATIA structures to
 * electrical communication CORBA structures and vice-versa.
 * @see ElecObject
 * @see ElectricalObject
 */
 public abstract class CATEfdModelServices {
    private static final Trace CATESDTrace = Trace.getInstance("Electrical_CATEfdModelServices");

     /**
      * Sixteen zero bytes, sent as the parent uuid of any object that has no father object.
      */
     public static final byte[] NULL_UUID = new byte[] {0,0,0,0,
                                                        0,0,0,0,
                                                        0,0,0,0,
                                                        0,0,0,0};

    /**
     * Transforms an array of 16 bytes received from CATIA to a Java Object.
     * This method is protected in order to enable service only to internal services.
     * Java object created are java.lang.string
     * @param b_values the array of bytes to be transformed to string.
     * @see ElecObject
     */
     protected final static Object bytesToObject(byte[] b_values){
          // Reads exactly b_values[0..15]; a shorter array throws and extra bytes are ignored.
          // Each byte is appended as a signed decimal with no separator, so 0xFF gives "-1". The
          // capacity of 64 covers the longest result, 16 times "-128".
          StringBuffer buffer = new StringBuffer(64);
          for(int j=0; j<16; j++){
              Byte b = new Byte(b_values[j]);
              buffer.append(b.longValue());
          }
          return buffer.toString();
      }

    /**
     * Creates a <tt>ElecObject</tt> by specifying the name and the type, and return it.
     * The object is created using <tt>ElecDictionary</tt> services to get the class/type
     * link and then create the corresponding java object.
     *
     * This method is used to create a new <tt>ElecObject</tt> in the java tree model.
     * If the specified type is not a valid electrical type, a generic <tt>ElecObject</tt> is
     * created.
     *
     * This method is used internaly when retreiving a tree of <tt>ElecObject</tt> from CATIA.
     * Or when creating a new <tt>ElecObject</tt> by invoking a checkable object creation
     * command.
     *
     * @param name the name of the new object to create.
     * @param type the electrical type of the new object to create
     * @return the new <tt>ElecObject</tt> java created object, or null if the type is null.
     */
    public final static ElecObject createObject(String name, String type) {
        // A null type gives no object, while a null name falls back to the type.
        if(type==null) return null;
        else if(name==null) name = type; // do we have to have a name in anycase ?

        // rootType may be null; every branch then ends in a generic ElecObject.
        String rootType= ElecDictionary.getRootClassType(type);
        ElecObject ret = null;

        // Tested on the exact type before any root type, so this applies even when rootType is
        // null.
        if(type.equals("ElecGroupSignal")){
                 ret = new ElecGroupSignal(name);
             }
             else
                 if(rootType!=null){
                     /*************** 1. generation based on rootClass type **********/
                     if(rootType.equals("ElecSystem"))
                         ret = new ElecSystem(name);
                    else if(rootType.equals("ASMPRODUCT"))
                         ret = new ElecProduct(name);
                    else if(rootType.equals("ElecSignal"))
                         ret = new ElecSignal(name);
                    else if(rootType.equals("ElecSignalExtremity"))
                         ret = new ElecExtremity(name);
                    else if(rootType.equals("ElecOffSheet"))
                         ret = new ElecOffSheet(name);
                    else if(rootType.equals("ElecFnctEqt"))
                         ret = new ElecFnctEquipment(name);
                    else if(rootType.equals("ElecFnctCon"))
                         ret = new ElecFnctConnector(name);
                    else if(rootType.equals("ElecFnctCntPt"))
                         ret = new ElecFnctContactPoint(name);
                    else if(ElecDictionary.isSubTypeOf(type,"ElecSchPlug")||
                            ElecDictionary.isSubTypeOf(type,"ElecSchSocket")||
                            ElecDictionary.isSubTypeOf(type,"ElecSchTerminalBoard")||
                            ElecDictionary.isSubTypeOf(type,"ElecSchJunctionBox")||
                            ElecDictionary.isSubTypeOf(type,"ElecSchEquipment")||
                            ElecDictionary.isSubTypeOf(type,"ElecSchFuse")||
                            ElecDictionary.isSubTypeOf(type,"ElecSchSwitch")){
                         // Reached only when the root type matched none of the names above. The
                         // first matching subtype family decides, so a type under several families
                         // gets the earlier class.
                         ret = new ElecSchDevice(name,type);
                     }
                    else if(ElecDictionary.isSubTypeOf(type,"ElecSchWire")){
                         ret = new ElecSchWire(name,type);
                    }
                    else if(ElecDictionary.isSubTypeOf(type,"ElecSchCable")){
                         ret = new ElecSchCable(name,type);
                    }
                    else if(ElecDictionary.isSubTypeOf(type, "ElecSchCableExtremityCtr")||      // Cable Extremity Equipment Ctr
                            ElecDictionary.isSubTypeOf(type, "ElecSchWireExtremityCtr")||       // Wire Extremity Device Ctr
                            ElecDictionary.isSubTypeOf(type, "ElecSchPinCtr")||                 // Device Cable Pin Ctr
                            ElecDictionary.isSubTypeOf(type, "ElecSchWidePinCtr")||             // Device Cable Pin Ctr
                            ElecDictionary.isSubTypeOf(type, "ElecSchMatingCtr")||              // Device Device or Plug Socket with Mating Ctr
                            ElecDictionary.isSubTypeOf(type, "ElecSchAssemblyCtr")){            // Device Cable Assembly Ctr
                         ret = new ElecSchCtr(name,type);
                   }
                     else if (rootType.equals("ElecGroup")){
                          ret = new ElecGroupObject(name,type);
                     }
                     else ret = new ElecObject(name,type);
                 }
                 else ret = new ElecObject(name,type);

         // Set after construction so that classes built from the name alone still carry the
         // requested leaf type, not the root type.
         ret.setType(type);

         return ret;
    }

    /**
     * Transforms an <tt>ElectricalObject</tt> received from CATIA to <tt>ElecObject</tt> usable
     * inside the java tree model.
     * @param eo the IDL <tt>ElectricalObject</tt> to transform inot a java one.
     * @return the java <tt>ElecObject</tt> created.
     * @see #createObject
     */
     public final static ElecObject IDLObjectToJAVAObject(com.lanvebex.elec.corba.ElectricalObject eo){
             if(eo==null) return null;
              String name = eo.name;
              String type = eo.typeName;

              CATESDTrace.println("IDLObjectToJAVAObject:  obj_name="+name+" obj_type="+type,1);
             // Unlike createObject, a null name is rejected here rather than replaced by the type.
             if(name==null || type==null) return null;

             // Placeholder stays non-null if the lookup throws, so the object is still built in
             // that case. Only a lookup that returns null rejects it.
             String rootType="rootType unknown";
              try {
                  rootType = ElecDictionary.getRootClassType(type);
              } catch(Exception e) { e.printStackTrace(); }

             /****************** java generation **********/
             if(rootType==null){
                 CATESDTrace.println("CATEfdModelServices.IDLObjectToJAVAObject -> return null (because rootType==null",1);
                 return null;
             }
             ElecObject ret = createObject(name, type);
             ret.setUUID(eo.uuid);

             // Only the value 1 marks an instance; any other value leaves the default.
             if(eo.isInstance == 1)
                 ret.setIsInstance(true);

             /****** attributes generation ************/
             com.lanvebex.elec.corba.ElectricalAttribute[] av = eo.attributesTable;
              if(av!=null){
                 // Attributes are added from last to first, and null entries are skipped.
                 for(int i=(av.length-1); i>=0; i--){
                     if(av[i]!=null){
                        String a_name = av[i].name;
                        String value = av[i].shownValue;
                        Object oa_value = null;
                        try{                        
                            Any a = av[i].values;
                            // The IDL short, long (32 bits), string, double and boolean kinds map
                            // to Short, Integer, String, Double and Boolean. JAVAObjectToIDLObject
                            // uses the same mapping in reverse.
                            if(a.type().kind() == TCKind.tk_short) {
                                oa_value = new Short(a.extract_short());
                            }
                            else if(a.type().kind() == TCKind.tk_long) {
                                        oa_value = new Integer(a.extract_long());
                                    }
                            else if(a.type().kind() == TCKind.tk_string) {
                                            oa_value = a.extract_string();
                                            // The extracted string wins over the shown value when
                                            // they differ.
                                            if(!oa_value.equals(value))
                                            value =(oa_value).toString();
                                        }
                            else if(a.type().kind() == TCKind.tk_double) {
                                    oa_value = new Double(a.extract_double());
                                }
                            else if(a.type().kind() == TCKind.tk_boolean){
                                        oa_value = new Boolean(a.extract_boolean());
                                    }
                            else if(a.type().equals(_CORBA._tc_void)) {
                                    // a void value only gets a default for attribute type 3
                                    int number = ret.getAttributeFromName(a_name).getType();
                                    // A void value only gets a default for attribute type 3. For
                                    // any other type oa_value stays null and the attribute is
                                    // dropped. An exception from the lookup is caught below and
                                    // also drops it.
                                    if(number==ElecDicAttribute.BOOLEAN_TYPE) oa_value = new Boolean(false);
                                    if(oa_value!=null)
                                        value = oa_value.toString();
                                }
                            else{
                                        // Any other kind is kept as the Any's text, both as value
                                        // and as shown value.
                                        oa_value = a.toString();
                                        value = oa_value.toString();
                                    }

                        }
                        catch(Exception e){  value=null; oa_value=null;}
                        // Only attributes with a non-null value are added; an extraction failure
                        // drops the attribute without raising.
                        if(oa_value!=null) ret.addAttribute(a_name,oa_value,value);
                     }
                }
             }
             return ret;
    }

    /**
     * transforms a <tt>ElecObject</tt> java object known by the application to its IDL
     * <tt>ElectricalObject</tt> equivalent which can be send to CATIA.
     * Values of other types than String, Short, Integer, Double and Boolean are sent as strings.
     * @param o the JAVA <tt>ElecObject</tt> to transform inot a IDL one
     * @return the IDL <tt>ElectricalObject</tt> created.
     * @exception Exception if conversion failed
     * @see ElecAttribute
     * @see ElectricalAttribute
     * @see #IDLObjectToJAVAObject
     */
      public final static com.lanvebex.elec.corba.ElectricalObject JAVAObjectToIDLObject(ElecObject o) throws Exception{
        if(o==null) return null;

        String obj_name, obj_type;
        byte[] obj_uuid = null;
        byte[] obj_parent_uuid = null;
        Any a=null;

         com.lanvebex.elec.corba.ElectricalObject eo = new com.lanvebex.elec.corba.ElectricalObject();
         obj_name = o.getName();obj_type = o.getType();
           obj_uuid = (o.getUUID());
          // Objects without a father are sent with NULL_UUID as their parent uuid.
          if(o.getFatherObject()!=null)
               obj_parent_uuid=(o.getFatherObject()).getUUID();
          else obj_parent_uuid = NULL_UUID;
         eo.name = obj_name; eo.typeName = obj_type; eo.uuid = obj_uuid; eo.parentUuid = obj_parent_uuid;

         // isInstance is left at its default unless the object is an instance.
         if(o.isInstance()) eo.isInstance = 1;

         /*************** attributes generation ******************/
         String a_names[] = o.getAttributeNames();
         Object a_values[] = o.getAttributeValues();
         String shownValues[] = o.getAttributeShownValues();
         // Names, values and shown values are read as parallel arrays; the names array sets the
         // count, so the other two must be at least as long.
         ElectricalAttribute attributes[] = new ElectricalAttribute[a_names.length];
           for(int j=0; j<a_names.length; j++){
               // A new Any for each attribute, because each ElectricalAttribute holds its own.
               a=ORB.init().create_any();
                 if(a_values[j] instanceof String) {
                     a.insert_string((String)a_values[j]);
                 }
                 else if(a_values[j] instanceof Short) {
                     a.insert_short(((Short)a_values[j]).shortValue());
                 }
                 else if(a_values[j] instanceof Integer) {
                     a.insert_long(((Integer)a_values[j]).intValue());
                 }
                 else if(a_values[j] instanceof Double) {
                     a.insert_double(((Double)a_values[j]).doubleValue());
                 }
                 else if(a_values[j] instanceof Boolean) {
                     a.insert_boolean(((Boolean)a_values[j]).booleanValue());
                 }
                 else {
                     // Any other value type goes out as its toString text, so reading it back
                     // yields a String rather than the original type.
                     a.insert_string(a_values[j].toString());
                 }
                 attributes[j] = new ElectricalAttribute(a_names[j],a,shownValues[j]);
             }
          eo.attributesTable=attributes;
          return eo;
     }


      /**
          * Construction of the java object tree using the array of <tt>ElectricalObject</tt>
          * and the indexlists. The <tt>ElecObject[]</tt> array is sent to the java model
          * @return the root java object
          * @exception Exception if construction failed
          * @see #IDLObjectToJAVAObject
          * @see ElecObject
          */
         public final static ElecObject IDLStructuredTreeToJAVATreeObject(com.lanvebex.elec.corba.ElectricalObjectStructuredTree est) throws Exception{
            CATESDTrace.println("->IDLStructuredTreeToJAVATreeObject: start",1);
             if(est==null) return null;
            // ElecObjects and ListOfIndexLists are parallel. ListOfIndexLists[i] holds the
            // positions in ElecObjects of the children of object i.
            int size = est.ElecObjects.length;
             if(size==0) return null;
            ElecObject obj[] = new ElecObject[size];
            /***** creation of the java objects corresponding to the IDL ones using OTD ***/
            for(int i=size-1; i>=0; i--){
                   // Every object is created before any link is made, so an index list may refer
                   // to any position, earlier or later.
                   obj[i] = IDLObjectToJAVAObject(est.ElecObjects[i]);
                   if(obj[i]!=null) CATESDTrace.println("IDLStructuredTreeToJAVATreeObject: #"+i+" name="+obj[i].getName()+" type="+obj[i].getType(),2);
                   else  CATESDTrace.println("IDLStructuredTreeToJAVATreeObject: #"+i+" is null object",2);
           }
            /***** construction of the java tree from the java objects with indexlists *********/
           for(int i=size-1; i>=0; i--){
               if(obj[i]==null) continue;
               for(int j=(est.ListOfIndexLists[i].length-1); j>=0; j--){
                   int objnumber = est.ListOfIndexLists[i][j];
                   // Each index must lie within 0..size-1.
                   obj[i].addSubElecObject(obj[objnumber]);
               }
           }
           CATESDTrace.println("<-IDLStructuredTreeToJAVATreeObject: done with "+obj.length+" objects",1);
           // Position 0 is the root, matching the order in which JAVATreeObjectToIDLStructuredTree
           // flattens a tree.
           return obj[0];
        }

      /**
      * construction of the array of electrical object and sent it to
      * IDL side in a structure with a array of index lists
      * @exception Exception thrown when any problem occurs
      */
         public final static com.lanvebex.elec.corba.ElectricalObjectStructuredTree JAVATreeObjectToIDLStructuredTree(ElecObject obj) throws Exception{

             if(obj==null) return null;
             com.lanvebex.elec.corba.ElectricalObjectStructuredTree est = new com.lanvebex.elec.corba.ElectricalObjectStructuredTree();

             Vector vobjects = new Vector();

             // Flattened parent first, so the root lands at position 0.
             listObjectsInTree(obj,vobjects);

          /*************** generation du alobjectarray et indexlists ***************/
          int nb_objects = vobjects.size();
          ElecObject temp_obj;

          ElectricalObject eo_temp[] = new ElectricalObject[nb_objects];
          // One IDL object and one child index list per flattened object, at the same position.
          int inl_temp[][] = new int[nb_objects][];

            for(int objectIndex=0; objectIndex<nb_objects; objectIndex++){
                  temp_obj = (ElecObject)(vobjects.elementAt(objectIndex));

                  /**** creation of the electrical object structure **************/
                  eo_temp[objectIndex] = JAVAObjectToIDLObject(temp_obj);

                  /**** creation of the index list array for the electrical object (reference to her sons) **************/
                  ElecObject ts_ao[] = temp_obj.getSubElecObjects();
                  int in_temp[] = new int[ts_ao.length];
                  for(int childIndex=0; childIndex<ts_ao.length; childIndex++){
                      // indexOf returns the first matching position, so an object reached twice is
                      // always referenced by its first entry.
                      in_temp[childIndex] = vobjects.indexOf(ts_ao[childIndex]);
                    }
                  inl_temp[objectIndex] = in_temp;
            } //for generation of the structjavaelecobject
           est.ElecObjects = eo_temp;
          est.ListOfIndexLists = inl_temp;
          return est;
       }

      /**
      *  list all the objects contains in a tree (father+sub-elements) in the Vector arrayOfObjects
      */
     private static final void listObjectsInTree(ElecObject object, Vector arrayOfObjects) throws Exception {
           if(object==null) return;
           // A null object is accepted as an empty tree; only a null Vector is refused.
           if(arrayOfObjects==null) throw new IllegalArgumentException("Vector is null");

           // The parent is added before its children, and children are visited last to first.
           // Example: root with children A and B flattens to [root, B, A].
           arrayOfObjects.addElement(object);
           ElecObject subObjectList[] = object.getSubElecObjects();
           for(int j=subObjectList.length-1;j>=0; j--)
               listObjectsInTree(subObjectList[j], arrayOfObjects);
     }

     public final static ElecItem getPathToRootItem(ElecItem elm) {
          if(elm==null) return null;
          // Returns the first element of the path, taken as the top object.
          if(elm instanceof ElecObject)
           {   return ((ElecObject)elm).getPathToRootObject()[0];}
         else if(elm instanceof ElecFolder) {
             ElecItem fs = ((ElecFolder)elm).getFather();
             // Climbs through nested folders to the first father that is not a folder. Only an
             // ElecObject there yields a root; anything else gives null.
             while(fs instanceof ElecFolder) {  fs = ((ElecFolder)fs).getFather(); }
             if(fs instanceof ElecObject) return ((ElecObject)fs).getPathToRootObject()[0];
             else
                 return null;
           }
         else {
             return null;
           }
     }

     /**
      * Only object0's getConnected list is searched, by identity, so the result depends on
      * argument order.
      */
     public final static boolean areConnected(ElecConnectable object0, ElecConnectable object1) {
         if(object0==null || object1==null) return false;
         boolean u_flg = false;
         ElecConnectable elms[] = object0.getConnected();
         for(int u_i=elms.length-1; u_i>=0 && u_flg==false; u_i--) {
                 if(object1==elms[u_i]){
                  u_flg = true;
              }
         }
         return u_flg;
     }
}
