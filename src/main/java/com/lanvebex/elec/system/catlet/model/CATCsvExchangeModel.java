/*
 * Moves electrical documents between the logical model and a delimited text file in both
 * directions. Export walks each document tree depth-first. It builds one header per object type
 * from the dictionary's attribute list, one data line per object and connection lines for linked
 * objects, then writes them grouped by type. Import reads every line and sorts it into headers,
 * object lines and queued connection lines. It links CSV ids to their fathers, creates each root
 * document and its descendants level by level in the model, and then connects the queued ends. The
 * per-call maps are instance fields, while the held-back extremities and the column names are
 * static and shared across calls and instances.
 */
package com.lanvebex.elec.system.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecConnectableObject;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// CSV exchanger for the Electrical Systems (Electrical Logical Mockup) 

/**
 *<b>Role:</b>
 *The CATCsvExchangeModel class manages document located data 
 * exchanges in CSV format between the user and the logical model.
 */
//------------------------------------------------------------------------------
public final class CATCsvExchangeModel
{
//  INSTANCE ATTRIBUTES
// ---------------------
  private Hashtable csvIdToData; 
  /**
   * Maps each object built during import to its CSV id; it works because getElecObject caches its
   * object per line, so later lookups pass the very same instance.
   */
  private Hashtable elecObjectToCsvId; 
  /**
   * Type name to header line, filled by both import and export; an object line can only be decoded
   * against the header registered for its type.
   */
  private Hashtable typeNameToFormatedHeader;
  /**
   * Father CSV id to a Vector of child CSV ids; children are added in the enumeration order of
   * csvIdToData, which is hash order, not file order.
   */
  private Hashtable csvIdToChildrenId;
  /**
   * Extremity objects that import does not create in the model; static, so it keeps growing across
   * imports and instances until external lookups prune entries.
   */
  private static Vector vectOfNotCreatedExtremities;
  /**
   * Links each held-back extremity to the object whose children it was listed under, so an
   * external match on the extremity resolves to that object.
   */
  private static Hashtable notCreatedExtremitiesToSignal;

//  STATIC ATTRIBUTES
//--------------------
  private final static Trace     CATESDTrace         = Trace.getInstance("Electrical_CsvExchange");
  /**
   * Used only by readFile to rejoin the lines it reads.
   */
  private final static char LINE_END = '\n';
  /**
   * Header column names, resolved once by the static block and shared by header building, header
   * detection and column lookups.
   */
  private static String CsvID;
  private static String NAME; 
  private static String FATHER;
  /**
   * The character '0' marks a separator not yet loaded; getColumnSeparator reloads while it still
   * holds that value.
   */
  private static char COLUMN_SEPARATOR = '0'; 
  private static String CONNECTION_TYPE_NAME;
  private static String CONNECTION_SOURCE; 
  private static String CONNECTION_TARGET;
  private static String CONNECTION_EXTERNAL_SOURCE;
  private static String CONNECTION_EXTERNAL_TARGET;
  
//  STATIC INITIALIZATION   
//-------------------------
    static {
	    // Each property is read in its own try, so one missing or failing key falls back to its
	    // default without touching the others.
	    String key;
	    CATESDTrace.println("CATCsvExchangeModel: initialize static variable for CSV",5);
	    
	    // get the prefferences
	    try{key = "csv.header.component.csvId"; CsvID                      = ElecConfigurationProperties.getString("ElecAppli.properties", key); if(CsvID==null) CsvID = "CsvID";}
	    catch (Exception e) {CATESDTrace.printStackTrace(e); CsvID       = "CsvID";}
	    try{key = "csv.header.component.name";  NAME                       = ElecConfigurationProperties.getString("ElecAppli.properties", key); if(NAME==null) NAME = "Name";}
	    catch (Exception e) {CATESDTrace.printStackTrace(e); NAME        = "Name";}
	    try{key = "csv.header.component.fatherId"; FATHER                  = ElecConfigurationProperties.getString("ElecAppli.properties", key); if(FATHER==null) FATHER = "FatherID";}
	    catch (Exception e) {CATESDTrace.printStackTrace(e); FATHER      = "FatherID";}
	    // A null or empty property makes charAt throw, so the separator falls back to ';' in both
	    // cases.
	    try{key = "csv.file.columnSeparator"; COLUMN_SEPARATOR             = ElecConfigurationProperties.getString("ElecAppli.properties", key).charAt(0);}
	    catch (Exception e) {CATESDTrace.printStackTrace(e); COLUMN_SEPARATOR = ';';}
	    try {key = "csv.header.connection.type"; CONNECTION_TYPE_NAME      =  ElecConfigurationProperties.getString("ElecAppli.properties", key); if(CONNECTION_TYPE_NAME==null) CONNECTION_TYPE_NAME = "ElecConnection";}
	    catch (Exception e) {CATESDTrace.printStackTrace(e);  CONNECTION_TYPE_NAME = "ElecConnection";}
	    try {key = "csv.header.connection.source"; CONNECTION_SOURCE       =  ElecConfigurationProperties.getString("ElecAppli.properties", key); if(CONNECTION_SOURCE==null) CONNECTION_SOURCE = "SignalExtID";}
	    catch (Exception e) {CATESDTrace.printStackTrace(e);  CONNECTION_SOURCE = "SignalExtID";}
	    try {key = "csv.header.connection.target"; CONNECTION_TARGET       =  ElecConfigurationProperties.getString("ElecAppli.properties", key); if(CONNECTION_TARGET==null) CONNECTION_TARGET = "TargetID";}
	    catch (Exception e) {CATESDTrace.printStackTrace(e);  CONNECTION_TARGET = "TargetID";}
	    try {key = "csv.header.connection.externalSource"; CONNECTION_EXTERNAL_SOURCE =  ElecConfigurationProperties.getString("ElecAppli.properties", key); if(CONNECTION_EXTERNAL_SOURCE==null) CONNECTION_EXTERNAL_SOURCE = "ExternalSignalExt";}
	    catch (Exception e) {CATESDTrace.printStackTrace(e);  CONNECTION_EXTERNAL_SOURCE = "ExternalSignalExt";}
	    try {key = "csv.header.connection.externalTarget"; CONNECTION_EXTERNAL_TARGET =  ElecConfigurationProperties.getString("ElecAppli.properties", key); if(CONNECTION_EXTERNAL_TARGET==null) CONNECTION_EXTERNAL_TARGET = "ExternalTarget";}
	    catch (Exception e) {CATESDTrace.printStackTrace(e);  CONNECTION_EXTERNAL_TARGET = "ExternalTarget";}
	    
	    // Created once per class load and shared by every instance.
	    vectOfNotCreatedExtremities = new Vector();
	    notCreatedExtremitiesToSignal = new Hashtable();
    }     
   
 /**
  * Sets the column separator character value in the Elec prefereces.
  * The column separator is used both to import and export CSV files.
  * @param iSeparator the separator character to set.
  */
  public final static void setColumnSeparator(char iSeparator )  {
    // The preference is written only when the value actually changes; the new value takes effect
    // at once for all later splitting and joining.
    if(iSeparator!=COLUMN_SEPARATOR) {
      COLUMN_SEPARATOR = iSeparator;
      // Turns the single character into the one-character String the property store takes.
      char[] tmpCar = new char[1]; 
      tmpCar[0] = COLUMN_SEPARATOR;
      ElecConfigurationProperties.writeString("csv.file.columnSeparator", new String(tmpCar));
      tmpCar=null;
    }
  }
  
 /**
  * Returns the column separator character value for CSV 
  * files as defined by the user. Its default value is semicolon ";".
  */
  public final static char getColumnSeparator()  {
    // Reloads from the properties only while the sentinel is still set; on any failure it falls
    // back to ';'.
    if (COLUMN_SEPARATOR=='0') {
        String key = "csv.file.columnSeparator";
		try{COLUMN_SEPARATOR       = ElecConfigurationProperties.getString("ElecAppli.properties", key).charAt(0);}
		catch (Exception e) {CATESDTrace.printStackTrace(e); COLUMN_SEPARATOR=';';}
    } 
    return COLUMN_SEPARATOR;
  } 
    
//-------------------------------------------------------------------
//   CONSTRUCTOR 
//-------------------------------------------------------------------
public CATCsvExchangeModel() {
  // Only traces the resolved column names; no state is set here, since import and export create
  // their own maps.
  CATESDTrace.println("CATCsvExchangeModel: CsvID="+CsvID,5);
  CATESDTrace.println("CATCsvExchangeModel: NAME="+NAME,5);
  CATESDTrace.println("CATCsvExchangeModel: FATHER="+FATHER,5);
  CATESDTrace.println("CATCsvExchangeModel: COLUMN_SEPARATOR="+COLUMN_SEPARATOR,5);
  CATESDTrace.println("CATCsvExchangeModel: CONNECTION_TYPE_NAME="+CONNECTION_TYPE_NAME,5);
  CATESDTrace.println("CATCsvExchangeModel: CONNECTION_SOURCE="+CONNECTION_SOURCE,5);
  CATESDTrace.println("CATCsvExchangeModel: CONNECTION_TARGET="+CONNECTION_TARGET,5);
  CATESDTrace.println("CATCsvExchangeModel: CONNECTION_EXTERNAL_SOURCE="+CONNECTION_EXTERNAL_SOURCE,5);
  CATESDTrace.println("CATCsvExchangeModel: CONNECTION_EXTERNAL_TARGET="+CONNECTION_EXTERNAL_TARGET,5);
  
}

 /**
  * Importes Systems from a given CVS file.
  * Here is the format and information, you expect to find in the file.
  * <br>The Electric Object header line is composed by:
  *   <br>the type name;name;the name of the object's attributes as they are defined in the model;csvid;fatherid.
  *     <br> Ex: ElecSchWire;Name;GageWire;CsvID;FatherID
  * <br>The Electric Object line is composed by:
  *   <br>the type name;name of the object;the values of the object's attributes in the same order as in the header, separated by ;
  *                  <br>;csvid;fatherid.
  *  <br> Ex: ElecSchWire;TRW1;2;Id-00-00-00-04-98-D3-7C-00-00-38-16-5E-CC-48-2B;-
  * <br>An empty line separates Electric Object header from another.
  * @param fileName The name of the CSV file.
  * @param aLogicalModel The logical model into you want to import the electrical structure.
  * @exception Exception for CSV errors.
  */
 public ElecDocument[] importDocuments(String fileName, ElectricalSystemDesignModel aLogicalModel) throws Exception {
    // Works in four passes: classify every line, link children to fathers, create documents and
    // their subtrees, then create connections. Connections come last so that both of their ends
    // can already exist.
    CATESDTrace.println("CATCsvExchangeModel: import file"+fileName,1);
    // create members
    typeNameToFormatedHeader = new Hashtable();
    // Fresh maps on each call, so nothing from an earlier import or export leaks into this one.
    elecObjectToCsvId = new Hashtable();
    csvIdToData       = new Hashtable();
    csvIdToChildrenId = new Hashtable();
    ElectricalSystemDesignModel eLogicalModel=aLogicalModel;
    // cnxInd queues connection lines for the last pass; sysInd collects root documents in file
    // order, which becomes the order of the returned array.
    Vector cnxInd = new Vector();
    Vector sysInd = new Vector();
    
    // import the lines
    String[] rawLines = readLinesInFile(fileName);
    CATESDTrace.println("\n\nCATCsvExchangeModel: content of the imported file",3);
    CATESDTrace.println("-------------------------------------------------",3);
    for (int i=0; i<rawLines.length; i++) { CATESDTrace.println(rawLines[i] ,3);}
    CATESDTrace.println("-------------------------------------------------\n\n",3);
    FormatedLine fline; 
    // Each raw line is split on the current separator; a blank line gives a single empty column.
    for (int i=0; i<rawLines.length; i++) {
      CATESDTrace.println("Import CSV: the following line is to be decoded" ,4);
      CATESDTrace.println(rawLines[i] ,2);
      fline = new FormatedLine(rawLines[i]);
      CATESDTrace.println("  FormatedLine created" ,4);
      String[] cols = fline.getColumnsValues(); 
      CATESDTrace.println("  Columns values found" ,4);
      if(cols==null) {
	CATESDTrace.println("Import CSV: line is not valide (no type)" ,2);
      }
      else {
	if(cols[0]==null) {
	  CATESDTrace.println("  Import CSV: line is not valide (null type)" ,2);
	}
        else {
	  CATESDTrace.println("  cols[0]=<"+cols[0]+">" ,4);
	  // Only lines whose first column is a dictionary type or the connection type name go further;
	  // the blank lines between blocks end up in the bad type branch.
	  if(ElecDictionary.isObjectType(cols[0])||CONNECTION_TYPE_NAME.equals(cols[0])) {
	    // The dictionary may map the column value to another type name; when it gives null, as for
	    // the connection type, the raw value is kept.
	    String typeName = ElecDictionary.getObjectType(cols[0]);
	    if(typeName==null) {
              typeName = cols[0];
	    }
            
            // skip hidden classes (usage 3)
            boolean isHidden = false;
            // Lines of hidden types are skipped entirely, headers and data alike.
            ElecDicObjectType dicObjectType = ElecDictionary.getDicObjectTypeFromName(typeName);
            if ( dicObjectType != null) {
               isHidden = ( dicObjectType.getUsage() == ElecDicObjectType.HIDE);
            }
            if (isHidden){ 
              CATESDTrace.println("  Import CSV: line is for a hidden type" ,2);
            }
            else if(fline.isHeader()) {
	      CATESDTrace.println("  Import CSV: line is a header",2);
              typeNameToFormatedHeader.put(typeName,fline);
	    }
	    else if(fline.isConnection()) {
	      CATESDTrace.println("  Import CSV: line is a connection",2);
	      cnxInd.addElement(fline);
	    }
	    else {
	      CATESDTrace.println("  Import CSV: line is an object",2);
	      // A type's header must appear earlier in the file than its object lines; an object line
	      // with no prior header aborts the whole import.
	      FormatedLine header = (FormatedLine) typeNameToFormatedHeader.get(typeName);
	      if(header==null) {
		String tmpStr = BaseElecLanguage.getMessagesString("Message_Import_System_5");
		throw new Exception(tmpStr); 
	      }
	      // A header without the CsvID column yields a null id, on which Hashtable throws
	      // NullPointerException; a repeated id aborts with the same message as a missing header.
	      String id = fline.getCsvId(header);
	      if(csvIdToData.containsKey(id)) {
		String tmpStr = BaseElecLanguage.getMessagesString("Message_Import_System_5");
		 throw new Exception(tmpStr); 
	      }  
	      // The cached object from this line is the key stored next; the same instance comes back
	      // from every later getElecObject call on this line.
	      ElecObject eObj = fline.getElecObject(header);
	      csvIdToData.put(id,fline);
	      elecObjectToCsvId.put(eObj,id);
	      // No father, must be a root 
	      if(eObj instanceof  ElecDocument) {
		String idf = fline.getColumnValue(header.indexOf(FATHER));
		if(idf==null||idf.trim().equals("")) {
		  sysInd.addElement(eObj);  // will be transformed as systems
		}
		   
	      }
	      CATESDTrace.println("  Import CSV: object created locally" ,3);
	    }
	  }
	  else {
	    CATESDTrace.println("  Import CSV: line is not valide (bad type)" ,2);
	  }
	}
      }
    }
    
    //we have to iterate the data and check the autoreferences links 
    CATESDTrace.println("Import CSV: going to resolve assembly links" ,2);
    // Runs after all lines are read, so a child may appear in the file before or after its father.
    for(Enumeration enums = csvIdToData.elements();enums.hasMoreElements();) {
      fline =(FormatedLine) enums.nextElement();
      String typeName=fline.getColumnValue(0);
      FormatedLine header = (FormatedLine) typeNameToFormatedHeader.get(typeName);
      // The header is looked up by the raw first column, so it matches only when the type name was
      // stored unmapped.
      int indexOfFather = header.indexOf(FATHER);
      String myId      = fline.getColumnValue(header.indexOf(CsvID));
      String fatherId  = fline.getColumnValue(indexOfFather);
      // A blank father means a root, or an orphan that is never linked.
      if((fatherId!=null&& !fatherId.trim().equals("")) ) {
	if(csvIdToChildrenId.containsKey(fatherId)) {
	  ((Vector)csvIdToChildrenId.get(fatherId)).addElement(myId);
	}
	else {
          Vector v = new Vector(1);
	  v.addElement(myId);
	  csvIdToChildrenId.put(fatherId,v);
	}
      }
    }
    CATESDTrace.println("Import CSV: assembly links resolved" ,2);
    
    // create the systems
    Vector sys = new Vector(sysInd.size()); 
    ElecObject iDoc;
    ElecDocument oDoc;
    for(Enumeration enums = sysInd.elements();enums.hasMoreElements();) {
      // This is the cached local object; elecObjectToCsvId is keyed by this same instance.
      iDoc = (ElecObject)(ElecDocument)enums.nextElement();
      CATESDTrace.println("Import CSV: gona create system="+iDoc.getName(),3);
      // Despite its name, this is the root's own CSV id, used to fetch the ids of its direct
      // children.
      String childId = (String) elecObjectToCsvId.get(iDoc);
      Vector ids   = (Vector) csvIdToChildrenId.get(childId);
      ElecObject[] childs = null;
      if(ids!=null) {
        childs = new ElecObject[ids.size()];
	for(int i=0;i<childs.length;i++) {
	  FormatedLine fl = (FormatedLine) csvIdToData.get(ids.elementAt(i));
	  String typeName = fl.getColumnValue(0);
	  FormatedLine header = (FormatedLine) typeNameToFormatedHeader.get(typeName);
	  // Children are the cached per-line objects, so fillModelWithElectricalObjects can look up
	  // their ids and grandchildren.
	  childs[i]=fl.getElecObject(header);	 
	}
	CATESDTrace.println(" system="+iDoc.getName()+" has nb_children="+childs.length,3);
      }
      else {
	 CATESDTrace.println(" system="+iDoc.getName()+" has no child",3);
      }
      
      // The model builds the real document from the local object's name, type and attribute
      // arrays; the returned document, not the local one, becomes the parent of the children.
      oDoc = aLogicalModel.createElectricalDocument(iDoc.getName(), iDoc.getType(), iDoc.getAttributeNames(),
                                                iDoc.getAttributeValues(),
                                                iDoc.getAttributeShownValues()); 
     sys.addElement(oDoc);
     // With no children, childs stays null and the fill returns at once.
     fillModelWithElectricalObjects(childs,(ElecObject)oDoc,aLogicalModel);
    }
    
    //create the connexions
    String typeName    =  CONNECTION_TYPE_NAME;
    FormatedLine header = (FormatedLine) typeNameToFormatedHeader.get(typeName);
    if(header!=null){
    
	// Column positions are resolved once from the header, and every connection line is read with
	// them.
	int indExtSrc  = header.indexOf(CONNECTION_EXTERNAL_SOURCE);
	int indExtTrgt = header.indexOf(CONNECTION_EXTERNAL_TARGET);
	int indSrc     = header.indexOf(CONNECTION_SOURCE);
	int indTrgt    = header.indexOf(CONNECTION_TARGET);
	
	for(int i=0;i<cnxInd.size();i++) {
		fline    = (FormatedLine) cnxInd.elementAt(i);
		CATESDTrace.println("Import CSV line: "+fline.getFormatedString(),3);
		String extIdSrc    = fline.getColumnValue(indExtSrc);
		String extIdTrgt   = fline.getColumnValue(indExtTrgt);
		String srcId        = fline.getColumnValue(indSrc);
		String trgtId       = fline.getColumnValue(indTrgt);
		CATESDTrace.println("Import CSV line: sourceId="+srcId,4);
		CATESDTrace.println("Import CSV line: targetId="+trgtId,4);
		// Decode the line as a connexion
		ElecObject src=null,trgt=null; 
		CATESDTrace.println("Import CSV line: gona decode line for connection",4);
	
			// An internal source must be a signal or a signal extremity. An extremity is replaced
			// by its father signal line's object, and any other type leaves src null, so that
			// connection is skipped.
			if(csvIdToData.containsKey(srcId)) {
				FormatedLine srcfl = (FormatedLine) csvIdToData.get(srcId);
				String typeSrcName = srcfl.getColumnValue(0); 
				if("ElecSignalExtremity".equals(typeSrcName)){  //is an extremity
					CATESDTrace.println("Import CSV: source of connection is an extremity",3);
					FormatedLine hdr = (FormatedLine) typeNameToFormatedHeader.get(typeSrcName);
					String signalId = srcfl.getColumnValue(hdr.indexOf(FATHER));
					CATESDTrace.println("Import CSV: signalId="+signalId,3);	
					FormatedLine signalfl = (FormatedLine) csvIdToData.get(signalId);
					CATESDTrace.println("Import CSV: signalLine="+signalfl,4);		
					typeSrcName = signalfl.getColumnValue(0);
					FormatedLine headerSrc = (FormatedLine) typeNameToFormatedHeader.get(typeSrcName);
					src = signalfl.getElecObject(headerSrc);
				}
				else if("ElecSignal".equals(typeSrcName)){
					CATESDTrace.println("Import CSV: source of connection is a signal",3);
					FormatedLine headerSrc = (FormatedLine) typeNameToFormatedHeader.get(typeSrcName);
					src = srcfl.getElecObject(headerSrc);
				}
			}else{
				CATESDTrace.println("Import CSV: source of connection is external",3);
				// An external end that is an extremity resolves to its father; any other object
				// that is not an ElecSignal, or no object at all, leaves src null.
				src = getObjectFromExternalCsvId(extIdSrc,aLogicalModel);
				if(src!=null && "ElecSignalExtremity".equals(src.getType()) ) 
				  src = src.getFatherObject();
				else if (!(src instanceof ElecSignal))
        		          			src = null;
			}		
			
			// An internal target is taken as is, with no type check, unlike the source.
			if(csvIdToData.containsKey(trgtId)) {
				CATESDTrace.println("Import CSV: target of connection is internal",3);
				FormatedLine trgtfl = (FormatedLine) csvIdToData.get(trgtId);
				String typeTrgtName = trgtfl.getColumnValue(0);
				FormatedLine headerTrgt = (FormatedLine) typeNameToFormatedHeader.get(typeTrgtName);
				trgt = trgtfl.getElecObject(headerTrgt);
			}else{
				CATESDTrace.println("Import CSV: target of connection is external",3);
				trgt = getObjectFromExternalCsvId(extIdTrgt,aLogicalModel);
			}
			
			// A connection is made only when both ends resolved; otherwise the line is dropped
			// with only the traces above.
			if(src!=null && trgt!=null) {
				ElecObject[] ts = new ElecObject[1];
				ts[0]= trgt;
				CATESDTrace.println("Import CSV line: gona create connection between "+src.getName()+" and "+trgt.getName(),3);
				aLogicalModel.connectElectricalObjects(src, ts); 
			}
	}
    }
    
    // Roots come back in file order. The maps are cleared only on this normal path, and an
    // exception leaves them set until the next call replaces them.
    ElecDocument[] rtn = new ElecDocument[sys.size()];
    sys.copyInto(rtn);
    typeNameToFormatedHeader=null;
    elecObjectToCsvId=null;
    csvIdToData=null;
    csvIdToChildrenId=null;
    return rtn;
  }
        
 /**
  * Exports in the given CVS file the given documents (Systems or more generally ElecObject).
  * @param filePathToSave the file name into which the data is to be stored.
  * @param elecDocs the data to be exported.
  * @exception Exception for CSV errors. 
  */       
public final void exportDocuments(String filePathToSave, ElecDocument[] elecDocs) throws Exception {
    // Builds all lines in memory first and writes the file in a single pass at the end.
    CATESDTrace.println("CATCsvExchangeModel: export file"+filePathToSave,1);
    // create the proprietary line for each object
    typeNameToFormatedHeader = new Hashtable();
    Hashtable typeNameToFormatedLines = new Hashtable();     
    FormatedLine fl; 
    // Walks documents from last to first, so within one type block, lines of later documents come
    // before those of earlier ones; null entries fail the instanceof test and are skipped.
    for (int i=elecDocs.length-1; i>=0; i--) {
    	CATESDTrace.println("CATCsvExchangeModel: document "+i,2);
	    if (elecDocs[i] instanceof ElecObject)
	          createFormatedLinesFromObject((ElecObject) elecDocs[i], typeNameToFormatedLines);    
    }
    
    // write the lines in the file
    Vector lineVect = new Vector();
    // Blocks follow Hashtable key order, not insertion order. Import copes with any block order,
    // because each header comes just before its own lines and all links are resolved after
    // reading.
    for(Enumeration enums = typeNameToFormatedHeader.keys(); enums.hasMoreElements();) {
      String str = (String) enums.nextElement();
      fl= (FormatedLine)typeNameToFormatedHeader.get(str);
      lineVect.addElement(fl.getFormatedString());
      Vector lines = (Vector)typeNameToFormatedLines.get(str);
      if(lines!=null)  {
	for(int i=0;i<lines.size();i++)  lineVect.addElement(((FormatedLine)lines.elementAt(i)).getFormatedString());
      }
      // The empty line between blocks is rejected by import as an invalid type and skipped.
      lineVect.addElement(new String(""));   
    }
    String[] lines = new String[lineVect.size()];
    lineVect.copyInto(lines);
    writeLinesInFile(filePathToSave,lines);
  }
    
 /**
   * Creates the proprietary format line and the line itself relative to an Electric Object. 
   * @param eObj ElecObjet the Electric Object.
   */
  private final void createFormatedLinesFromObject(ElecObject eObj,Hashtable typeNameToFormatedLines) {
     
     
    CATESDTrace.println("Export CSV: create line for "+eObj.getName()+":",3);
    String typeName = eObj.getType();
    FormatedLine header;
    // A header is built once per type. For a type with attributes A and B and ';' as separator it
    // reads "T;Name;A;B;CsvID;FatherID".
    if(!typeNameToFormatedHeader.containsKey(typeName)) {
      ElecDicAttribute[] descriptors = ElecDictionary.getListOfAttributes (typeName);
      StringBuffer abuf = new StringBuffer(); 
      // create header
      abuf.append(typeName);
      abuf.append(COLUMN_SEPARATOR);
      abuf.append(NAME);
      abuf.append(COLUMN_SEPARATOR);
      for(int i=0; i<descriptors.length ; i++) {
	abuf.append(descriptors[i].getName());
	abuf.append(COLUMN_SEPARATOR);
      }
      abuf.append(CsvID);
      abuf.append(COLUMN_SEPARATOR);
      abuf.append(FATHER);
      header = new FormatedLine(abuf.toString()); 
      typeNameToFormatedHeader.put(typeName,header);
      CATESDTrace.println("Export CSV: header for "+typeName+":",3);
      CATESDTrace.println(abuf.toString(),3);
    } 
    else {
      header = (FormatedLine) typeNameToFormatedHeader.get(typeName);
    }
    // The data line is built column by column from this header, so its values line up with the
    // header's names.
    FormatedLine line = new FormatedLine(eObj,header);
    CATESDTrace.println("Export CSV: line for "+eObj.getName()+":",3);
    CATESDTrace.println(line.getFormatedString(),3);
    if(typeNameToFormatedLines.containsKey(typeName)) {
      Vector vect = (Vector) typeNameToFormatedLines.get(typeName);
      vect.addElement(line); 
    }
    else {
      Vector vect = new Vector(1);
      vect.addElement(line);
      typeNameToFormatedLines.put(typeName,vect);
    }
    
    // manage connexion first if needed
    // create header
    if(!typeNameToFormatedHeader.containsKey(CONNECTION_TYPE_NAME)) {
      StringBuffer abuf = new StringBuffer();
      abuf.append(CONNECTION_TYPE_NAME);
      abuf.append(COLUMN_SEPARATOR);
      abuf.append(CONNECTION_SOURCE);
      abuf.append(COLUMN_SEPARATOR);
      abuf.append(CONNECTION_EXTERNAL_SOURCE);
      abuf.append(COLUMN_SEPARATOR);
      abuf.append(CONNECTION_TARGET);
      abuf.append(COLUMN_SEPARATOR);
      abuf.append(CONNECTION_EXTERNAL_TARGET);
      FormatedLine cnxHeader = new FormatedLine(abuf.toString()); 
      typeNameToFormatedHeader.put(CONNECTION_TYPE_NAME,cnxHeader); 
    }
    
    
    // An extremity is always the source and its peer the target. For any other object the peer is
    // the source and the object the target.
    if((eObj instanceof  ElecConnectableObject)) {
       ElecConnectableObject source = (ElecConnectableObject)eObj;
       ElecObject []conns = source.getConnectedObjects();
       if(conns!=null) {
	  ElecObject src = null;
	  ElecObject trg = null; 
	  for(int i=0;i<conns.length;i++) {
	    FormatedLine cnx = null;
	    src = null;trg = null;
	    // fix which is source and which is the target
	    if(eObj instanceof ElecExtremity) {
	      src = eObj; trg=conns[i];
	    }
	    else {
	      src=conns[i]; trg=eObj;
	    }
	    
	    // fix external
	    ElecObject psrc = src.getPathToRootObject()[0];
	    ElecObject ptrg = trg.getPathToRootObject()[0];
	    if(ptrg!= psrc ) {   
	      StringBuffer abuf = new StringBuffer();
	      abuf.append(CONNECTION_TYPE_NAME);abuf.append(COLUMN_SEPARATOR);
	      // The end lying in the current object's root is written as a CsvID and the other end as
	      // an external id. For example, "ElecConnection;Id-..;;;S2|T|((Name|X))" has the external
	      // end as target.
	      if(psrc == eObj.getPathToRootObject()[0]) {
		abuf.append(buildCsvIdFromObject(src));abuf.append(COLUMN_SEPARATOR);
		abuf.append(""); abuf.append(COLUMN_SEPARATOR);	      // extsource id
		abuf.append("");   abuf.append(COLUMN_SEPARATOR);	// target id
		abuf.append(buildCsvExternalIdFromObject(trg)); 
	      }
	      else {
		abuf.append(""); abuf.append(COLUMN_SEPARATOR);	      //source id
		abuf.append(buildCsvExternalIdFromObject(src));	 abuf.append(COLUMN_SEPARATOR);    // extsource id
		abuf.append(buildCsvIdFromObject(trg)); abuf.append(COLUMN_SEPARATOR);
		abuf.append("");
	      }
	      cnx = new FormatedLine(abuf.toString()); 
	    }
	    else if(eObj instanceof ElecExtremity) {
	      StringBuffer abuf = new StringBuffer();
	      abuf.append(CONNECTION_TYPE_NAME);
	      abuf.append(COLUMN_SEPARATOR);
	      abuf.append(buildCsvIdFromObject(src)); abuf.append(COLUMN_SEPARATOR);
	      abuf.append(""); abuf.append(COLUMN_SEPARATOR);	      // extsource id
	      abuf.append(buildCsvIdFromObject(trg)); abuf.append(COLUMN_SEPARATOR);	// target id
	      abuf.append("");
	      cnx = new FormatedLine(abuf.toString()); 
	    }
	    
	    if(cnx!=null) {
	      if(typeNameToFormatedLines.containsKey(CONNECTION_TYPE_NAME)) {
		Vector v = (Vector)typeNameToFormatedLines.get(CONNECTION_TYPE_NAME);
		v.addElement(cnx);
	      }
	      else {
	        Vector v = new Vector(1);
		v.addElement(cnx);
		typeNameToFormatedLines.put(CONNECTION_TYPE_NAME,v);
	      }
	    }
	  } 
       } 
    }
    
    // check sub elements
    ElecObject [] childs = eObj.getSubElecObjects();
    // Recursion visits the whole subtree depth-first, each parent before its children.
    for(int i=0;i<childs.length;i++) createFormatedLinesFromObject(childs[i],typeNameToFormatedLines);
  }
  
  // METHOD TO BETTER HANDLE CONNEXION WITH EXTERNAL DOCUMENT
  private final ElecObject getObjectFromExternalCsvId(String externalCsvId, ElectricalSystemDesignModel aLogicalModel) { 
     // Parses an external id and finds the matching object, first in the model's systems and then
     // among the held-back extremities. It returns null when nothing matches.
     ElecObject toReturn = null;
     CATESDTrace.println("Import external cnx: externalId="+externalCsvId,3);
     String systemName=null,typeName=null;
     Vector attNames   = new Vector(), attValues = new Vector();
     
     // split the id
     int i=0,cnt=0;
     StringBuffer abuf = new StringBuffer();
     // Reads up to the first '|' as the system name and up to the second '|' as the type. Without
     // a '|', both stay null and nothing can match.
     for(;i<externalCsvId.length()&&systemName==null;i++) { //get the system name
        char chr = externalCsvId.charAt(i);
	if(chr=='|') {
	  systemName = abuf.toString();
	}
	else abuf.append(chr);
     }
     CATESDTrace.println("Import external cnx: system name="+systemName,3);
     abuf = new StringBuffer(); 
     for(;i<externalCsvId.length()&&typeName==null;i++) { //get the object type
        char chr = externalCsvId.charAt(i);
	if(chr=='|') {
	  typeName = abuf.toString();
	}
	else abuf.append(chr);
     }
     CATESDTrace.println("Import external cnx: object type="+typeName,3);
     abuf = new StringBuffer(); 
     // For "S1|ElecSignal|((Name|SG1)(Gage|2))" this yields names [Name, Gage] and values [SG1,
     // 2]; the second of two closing brackets ends the scan. Names and values must not contain
     // '(', ')' or '|', since there is no escaping.
     for(;i<externalCsvId.length();i++) { //get the attributes
        char chr = externalCsvId.charAt(i);
	
	switch(chr) {
	   case '(':
	     // do nothing
	   break;
	   case ')':
	     // finishing
	     if(externalCsvId.charAt(i-1)==')') { i=externalCsvId.length(); }
	     else {
	       attValues.addElement(abuf.toString());
	       abuf = new StringBuffer();
	     }
	   break;
	   case '|': // in between an attribute name and value
	     attNames.addElement(abuf.toString());
	       abuf = new StringBuffer();
	   break;
	   default: abuf.append(chr);
	}
     }
     
    for(int j=0;j<attNames.size();j++) { CATESDTrace.println(" attribute "+j+" name="+attNames.elementAt(j),3);}
    for(int j=0;j<attValues.size();j++) { CATESDTrace.println(" attribute "+j+" value="+attValues.elementAt(j),3);}
     
     // found the system with the system name
    ElecDocument[] docs = aLogicalModel.getDocumentsList();
    if(docs==null){ return null;}
    for(i=0; i<docs.length&&toReturn==null;i++) {
      if(docs[i] instanceof ElecSystem) {
	if(((ElecSystem)docs[i]).getName().equals(systemName)) {
	   toReturn =  searchObject((ElecSystem)docs[i], typeName,attNames,attValues);
	}
      }
    }
    
    if(toReturn!=null) {CATESDTrace.println("     Object found from externalId: pathName="+toReturn.getPathNamesToRootObject(),1);}
    
    // check also to the signls we create to see if not in
    Vector toRemoves = new Vector();
    
    // Fallback over the held-back extremities. If the extremity itself matches, its stored parent
    // is returned instead; if one of its descendants matches, that descendant is returned.
    for(i=0;i<vectOfNotCreatedExtremities.size()&&toReturn==null;i++) {
      ElecObject extr = (ElecObject)vectOfNotCreatedExtremities.elementAt(i);
      ElecObject exO = searchObject(extr, typeName,attNames,attValues);
      if(exO==extr) {
	 ElecObject sig =  (ElecObject)notCreatedExtremitiesToSignal.get(extr);
	 exO=sig;
      }
      toReturn = exO;
      if(toReturn!=null) {
       CATESDTrace.println("     Signal found from externalId: pathName="+toReturn.getPathNamesToRootObject(),1);
       // A match whose UUID the model does not know is discarded, and its extremity is marked for
       // removal so later searches skip it.
       if(aLogicalModel.getObjectFromUuid(toReturn.getUUID())==null) {
        CATESDTrace.println("     Signal found is not in the model!!!! => continue search",1);
        toReturn=null;
        toRemoves.addElement(new Integer(i));
       }
      }
    }
    // Removes from the highest index down, so the earlier recorded indexes stay valid.
    for(i=toRemoves.size()-1;i>=0;i--) {
     vectOfNotCreatedExtremities.removeElementAt(((Integer)toRemoves.elementAt(i)).intValue());
    }
    
    return toReturn;
  }
  
 /**
  * Searches depth-first, pre-order, for the first object whose type or GUI type equals typeName
  * and whose listed attributes all match as strings.
  */
 private final ElecObject searchObject(ElecObject source,String typeName,Vector names,Vector values) {
    ElecObject toReturn=null;
    CATESDTrace.println("CATCsvExchangeModel.searchObject: source="+source.getName(),3);
    if(source.getType().equals(typeName)||source.getTypeForGUI().equals(typeName)) {
       toReturn=source; // current instance is OK for the type
       boolean res=true;
       CATESDTrace.println("CATCsvExchangeModel.searchObject: gona check attributes",3);
       // check the attributes
       for(int i=0;i<names.size()&&res;i++) {
         String attName = (String) names.elementAt(i);
	 String attVal  = (String) values.elementAt(i);
         CATESDTrace.println("CATCsvExchangeModel.searchObject: attribute's name="+attName,3);
         CATESDTrace.println("CATCsvExchangeModel.searchObject: attribute's expected value="+attVal,3);
	 // The Name pseudo-attribute is compared against the object's name; any other attribute is
	 // compared through the toString of its value.
	 if(attName.equals(NAME))  {
            CATESDTrace.println("CATCsvExchangeModel.searchObject: attribute compared to the name",3);
	    res= attVal.equals(source.getName());
	 }
	 else {
	   ElecDicAttribute ad = source.getAttributeFromName(attName);
	   // Attributes the object does not have are ignored, so they never make a match fail.
	   if(ad!=null) {
	     String sVAtt = source.getAttributeValue(ad).toString();
             CATESDTrace.println("CATCsvExchangeModel.searchObject: attribute's value="+sVAtt,3);
	     res = sVAtt.equals(attVal);
	   }
	 }
       }
       if(!res) {
        toReturn = null;
       }
    }
    // Search in sub objects
    if(toReturn==null) {
      ElecObject[] kids = source.getSubElecObjects();
      // A leaf with a null child array ends this branch with no match.
      if(kids==null) {return null;}
      for(int i=0;i<kids.length&&toReturn==null;i++) {
        toReturn = searchObject(kids[i],typeName,names,values);
      }
    }
    return toReturn;
  }
  
  
  
  
   
  /**
   * Returns the Id of the currently handled Electric Object in the proprietary format.
   */
  private final static String buildCsvIdFromObject(ElecObject eObj) {
    // Builds "Id" plus "-XX" per UUID byte, or falls back to a path form when the UUID is missing
    // or equals the null UUID.
    String retour = "";
    byte[] uuid = eObj.getUUID();
    boolean isNULL = (uuid==null);
    if(uuid!=null) { 
      isNULL = true;
      // the UUID is null when its 16 bytes all match the null UUID
      for(int i=15;i>=0&&isNULL;i--) {
	isNULL = (uuid[i]==CATEfdModelServices.NULL_UUID[i]);	
      }
    } 
    if(!isNULL) {
       StringBuffer tr = new StringBuffer(50);
       tr.append("Id"); 
       int i=0; 
       while (i<uuid.length) {
        // A negative byte turns into eight hex digits, so only the last two are kept. Bytes {0x12,
        // -1, 5} give "Id-12-FF-05".
        retour=Integer.toHexString(uuid[i++]).toUpperCase();
	if(retour.length()>2){
		tr.append("-"+(retour.substring(retour.length()-2)));
	}
	else if(retour.length()==2){
		tr.append("-"+retour);
	}
	else if(retour.length()==1){
		tr.append("-0"+retour);
	}
	 else tr.append("-00");
       }
       retour = tr.toString();
    }
    else {
      // The path form starts with "-" and then "/name" for each ancestor, giving for example
      // "-/Sys1/Cable2/W1". It is never blank, so import never takes it for a missing father.
      int i=0; 
      StringBuffer tr = new StringBuffer(100);
      tr.append("-"); 
      ElecObject []paths = eObj.getPathToRootObject();
      for(i=0; i<paths.length;i++) {tr.append("/"); tr.append(paths[i].getName()); }
      retour=tr.toString();
    }
    return retour;
  }
  
  
  /**
   * Returns the external Id of the currently handled Electric Object in the proprietary format that is: 
   * <br>nomDOcument|type|((NAME|name)(attribute1|value1)(attribute2|value2)(...))
   */
  private final static String buildCsvExternalIdFromObject(ElecObject obj) {
    // The root is cast to ElecSystem, so an object under any other root type makes this cast fail.
    ElecObject root = obj.getPathToRootObject()[0];// we suppose it is a system;
    StringBuffer abuf = new StringBuffer();
    // get the system name and type
    abuf.append(((ElecSystem)root).getName());abuf.append("|");abuf.append(obj.getType());abuf.append("|");
    abuf.append("(");
    abuf.append("(");abuf.append(NAME);abuf.append("|");abuf.append(obj.getName());abuf.append(")");
    // get the atts names and values
    ElecDicAttribute[] ads = obj.getAttributeTypes(); 
    if(ads!=null) {
      for(int i=0;i<ads.length;i++){
	 abuf.append("(");abuf.append(ads[i].getName());abuf.append("|");
	 // Uses the raw attribute value, which is what searchObject compares on import; StringBuffer
	 // appends a null value as the text "null".
	 abuf.append(obj.getAttributeValue(ads[i]));abuf.append(")");
      }
    }
    abuf.append(")");
    
    return abuf.toString();
  }
  
/**
 * Creates one level of children under parent with a single model call, then recurses into each
 * child's own children.
 */
private void fillModelWithElectricalObjects(ElecObject[] elecObjs, ElecObject parent, ElectricalSystemDesignModel m) throws Exception {
    if(elecObjs==null) {
     CATESDTrace.println("CATCsvExchangeModel.fillModelWithElectricalObjects: elecObjs == null",3);
     return;
    }
    CATESDTrace.println("Import CSV: before request to server to create children of "+parent.getName(),3);
    m.createElectricalObjects(parent, elecObjs);
    CATESDTrace.println("Import CSV: children of "+parent.getName()+" created",3);
    for(int i=0;i<elecObjs.length;i++) {
        CATESDTrace.println("Import CSV: gona create child(ren) for "+elecObjs[i].getName(),3);
	// Each object here is a cached per-line instance, so its CSV id is found; objects without
	// children end their branch.
	String childId = (String) elecObjectToCsvId.get(elecObjs[i]);
	Vector ids   = (Vector) csvIdToChildrenId.get(childId);
	if(childId!=null && ids!=null)  {
		CATESDTrace.println("Import CSV: has found objectCsvId and childrenId; nb_children="+ids.size(),3);
		Vector eV = new Vector();
		FormatedLine fl;
		for(int k=0;k<ids.size();k++) {
			fl = (FormatedLine) csvIdToData.get(ids.elementAt(k));
			String typeName = fl.getColumnValue(0);
			FormatedLine header = (FormatedLine) typeNameToFormatedHeader.get(typeName);
			// Signal extremities and subtypes of the two named extremity types are not created.
			// They are held back in the static list with the object they belong to, and their own
			// children are never created.
			if(!"ElecSignalExtremity".equals(typeName) &&
				!ElecDictionary.isSubTypeOf(typeName, "ElecSchCableExtremityCtr") &&
					!ElecDictionary.isSubTypeOf(typeName, "ElecSchWireExtremityCtr")){
					eV.addElement(fl.getElecObject(header));	
			}else{
				vectOfNotCreatedExtremities.addElement(fl.getElecObject(header));
				notCreatedExtremitiesToSignal.put(fl.getElecObject(header),elecObjs[i]);
			}
		}
		if(eV.size()>0) {
			ElecObject[] newKids = new ElecObject[eV.size()];
			eV.copyInto(newKids);
			fillModelWithElectricalObjects(newKids,elecObjs[i],m);
		}
	}
	else {
		if(childId==null) CATESDTrace.println("Import CSV: objectCsvId == null",3);
		if(ids  ==null) CATESDTrace.println("Import CSV: childrenId == null",3); 
	}
    }
  }
  
  
//-------------------------------------------------------------------
//  FILE MANAGEMENT   
//-------------------------------------------------------------------
  private final void writeLinesInFile(String filePathToSave, String[] buffer) throws IOException {
    // Declared outside the try so the writer can still be closed after the loop.
    FileWriter hFile = null;
    try {
      hFile = new FileWriter(filePathToSave);
      PrintWriter pw = new PrintWriter(new BufferedWriter(hFile));
      for(int i=0;i<buffer.length;i++)  pw.println(buffer[i]);
      // checkError flushes the PrintWriter chain before reporting its error state. Only the
      // FileWriter is closed below, so without this flush the lines still held in the
      // BufferedWriter would never reach the file. A failed write is reported.
      if (pw.checkError()) {
        hFile.close();
        throw new IOException("Error while writing " + filePathToSave);
      }
    }
    catch (IOException e){
      // The error is traced and rethrown unchanged to the caller.
      CATESDTrace.println("Error while CATCsvExchangeModel.writeLinesInFile", 2); 
      CATESDTrace.printStackTrace(e);    
      throw e;
    }
    // Close the filewriter stream
    hFile.close(); hFile=null;
  }
  
  /**
   * Returns every line without its terminator; reading ends when readLine gives null.
   */
  private final String[] readLinesInFile(String filePath) throws FileNotFoundException, IOException {
    // Reading file
    CATESDTrace.println("->CATCsvExchangeModel.readLinesInFile", 3); 
    CATESDTrace.println("   file name="+filePath, 3);
    Vector vect = new Vector();
    FileReader fileReader = new FileReader(filePath); 
    BufferedReader reader = new BufferedReader(fileReader);
    CATESDTrace.println("   Read File...", 3);
    String strBuff=null;
    try
    {
     while ((strBuff=reader.readLine())!=null) {
      vect.addElement(strBuff);
     }
    }
    catch(EOFException eofexc) {  // End of read
      CATESDTrace.println("   End of File", 3);
    }
    fileReader.close();
    String s[] = new String[vect.size()];
    vect.copyInto(s);
    return s;
  }
  
  /**
   * Joins all lines with '\n', so a last line without a terminator still gains one.
   */
  private final String readFile(String filePath) throws FileNotFoundException, IOException {
    // Reading file
    CATESDTrace.println("->CATCsvExchangeModel.readFile", 3); 
    CATESDTrace.println("   file name="+filePath, 3);
    StringBuffer strbuf=new StringBuffer();
    FileReader fileReader = new FileReader(filePath);
    BufferedReader reader = new BufferedReader(fileReader);
    CATESDTrace.println("   Read File...", 3);
    String strBuff=null;
    try
    {
     while ((strBuff=reader.readLine())!=null) {
       strbuf.append(strBuff);
       strbuf.append(LINE_END);
     } 			
    }
    catch(EOFException eofexc) {  // End of read
      CATESDTrace.println("   End of File", 3);
    }
    fileReader.close();
    return strbuf.toString();
  }
  
  
//-------------------------------------------------------------------
//   INNER CLASS
//-------------------------------------------------------------------
protected class FormatedLine {
   
   /**
    * The raw text of the line; for lines built from an object it is produced by vectorToString.
    */
   private String formatedString;
   /**
    * The split column values; element 0 is always the type name.
    */
   private Vector columnsValues;
    
   /**
    * The object decoded from this line, built once and reused by every later getElecObject call.
    */
   private ElecObject elecObject; 
    
   
   
   /**
    * Splits the text at once. "T;N1;;Id-01" with ';' gives four columns, one of them empty, and an
    * empty string gives a single empty column.
    */
   public FormatedLine(String iline) {
    CATESDTrace.println("FormatedLine string=<"+iline+">",3);
    formatedString       = iline;
    elecObject           = null;
    stringToVector();
    CATESDTrace.print("FormatedLine columnsValues=",3);
    String[] test = getColumnsValues();
    if(test!=null) {
	   for(int i=0;i<test.length;i++) CATESDTrace.print(test[i]+";",3);
	   CATESDTrace.println("",3);
    }
    else {
      CATESDTrace.println(" NULL ",3);
    }
   }
   
   /**
    * Fills each header column from the object: CsvID and FatherID as built ids, Name from the
    * object, and other columns from the shown attribute value. Missing values, and a root's
    * father, become empty strings.
    */
   public FormatedLine(ElecObject iObj,FormatedLine header) {
    
    CATESDTrace.println("FormatedLine elecObject="+iObj.getName(),3);
    CATESDTrace.println("    header=<"+header.getFormatedString()+">",3);
    ElecObject obj = iObj; 
    String[] cols  = header.getColumnsValues();
    columnsValues  = new Vector(cols.length); 
    columnsValues.addElement(cols[0]);
    for(int i=1;i<cols.length;i++) {
      ElecDicAttribute dA    = null;
      String val = null;
      if(CsvID.equals(cols[i])) val = buildCsvIdFromObject(obj); 
      else if(FATHER.equals(cols[i])) {
	ElecObject fO = obj.getFatherObject(); 
	if(fO!=null) val = buildCsvIdFromObject(fO); 
      }
      else if(NAME.equals(cols[i])) { val = obj.getName(); }
      else {
	dA  = obj.getAttributeFromName(cols[i]);
	if(dA!=null) {
	   Object oVal = obj.getAttributeShownValue(dA);
	   if(oVal!=null)  val = oVal.toString();
	}
      }
      if(val==null) val = new String("");
      columnsValues.addElement(val);
    }
    // formatedString is still null at this point, so the join runs; a value containing the
    // separator would split into extra columns on re-import.
    vectorToString();
   }
   
   /**
    * Detection goes by content, not position. A line counts as a header when it contains all three
    * object column names, or all five connection column names, in any order.
    */
   public boolean isHeader() {
     String[] vals = getColumnsValues();
     boolean csvId        = false;
     boolean name         = false;
     boolean father       = false;
     boolean cnxName      = false;
     boolean cnxSrc       = false;
     boolean cnxTrgt      = false;
     boolean extSrc       = false;
     boolean extTrgt      = false;
     for(int i=0;i<vals.length;i++) {
       if(CsvID.equals(vals[i])) csvId = true;
        if(NAME.equals(vals[i]))   name=true;
        if(FATHER.equals(vals[i])) father=true;
        if(CONNECTION_TYPE_NAME.equals(vals[i])) cnxName=true;
        if(CONNECTION_SOURCE.equals(vals[i]))    cnxSrc=true;
        if(CONNECTION_TARGET.equals(vals[i]))    cnxTrgt=true;
	if(CONNECTION_EXTERNAL_SOURCE.equals(vals[i])) extSrc=true;
        if(CONNECTION_EXTERNAL_TARGET.equals(vals[i]))    extTrgt=true;
     }
    return (csvId&&name&&father)||(cnxName&&cnxSrc&&cnxTrgt&&extSrc&&extTrgt);
   }
   
   public String getFormatedString() { return formatedString;}
   
   /**
    * Returns a copy, or null when there are no columns.
    */
   public String[] getColumnsValues() { 
     String[] res = null;
     if(columnsValues!=null&&columnsValues.size()>0){
        res = new String[columnsValues.size()];
        columnsValues.copyInto(res);
     }
     return res;
   }
   
   /**
    * A line shorter than its header gives null for the missing trailing columns.
    */
   public String getColumnValue(int idx) { 
     if (idx < columnsValues.size()) return (String)columnsValues.elementAt(idx);
     return null;
   }
   
   /**
    * location is the header that says where the CsvID column sits.
    */
   public String getCsvId(FormatedLine location) {
     int idx = location.indexOf(CsvID);
     if (idx!=-1) return getColumnValue(idx);
     return null;
   }
   
   public boolean isConnection() {
      String typeName = getColumnValue(0); 
      return CONNECTION_TYPE_NAME.equals(typeName);
   }
   
   // reads the line and returns the corresponding Electrical Object
   public ElecObject getElecObject(FormatedLine location) throws Exception{
    if(isConnection()||isHeader()) return null;
    if(elecObject==null){
        String[] valuesOfAttributes = location.getColumnsValues();
        String[] attributesValues   = getColumnsValues();
        int idxName     = location.indexOf(NAME); 
        int idxFatherId = location.indexOf(FATHER); 
        int idxCsvId    = location.indexOf(CsvID); 
        String nom       = attributesValues[idxName];
        String CsvIdChild= attributesValues[idxCsvId]; 
        String CsvIdFather= attributesValues[idxFatherId]; 
    	String typeName=attributesValues[0];
        
    	// The root class type is only traced, never used.
    	String classNameRoot= ElecDictionary.getRootClassType(typeName);
    	CATESDTrace.println("rootClassName : " +  classNameRoot ,3);
    	
    	elecObject= CATEfdModelServices.createObject(nom, typeName);
		elecObject.setIsInstance(true);
	
		int attributesValuesLength = attributesValues.length;
        // Columns beyond the header are ignored: a 7-column line under a 5-column header reads
        // only the first five.
        if(attributesValuesLength>valuesOfAttributes.length) {
            attributesValuesLength=valuesOfAttributes.length;
        }
        // Set all values on each Electric Object 
        String name, string;
        for (int i=1;i<attributesValuesLength; i++){
           // The Name, FatherID and CsvID columns, and empty values, are not set as attributes.
           if(i!=idxName && i!=idxFatherId && i!=idxCsvId) {
              name   = valuesOfAttributes[i];
              string = attributesValues[i];
	          if(attributesValues[i]!=null && !attributesValues[i].equals("")) {
	           
              ElecDicAttribute att = elecObject.getAttributeFromName(name);
	          if (att!=null) {
              //Handle attribute definition
              int type = att.getType();
              if (type == ElecDicAttribute.INTEGER_TYPE) { // integer attribute
                try {
                  // Text that is not an integer is traced and the attribute is left unset.
                  Integer i1 = new Integer(string);
                  elecObject.addAttribute(name, i1, string);
                }
                catch (Exception e) {
                  CATESDTrace.println("ImportCsv: could not cast "+string+" into integer");
                }
              }
              else if (type == ElecDicAttribute.BOOLEAN_TYPE) { // boolean attribute
                try {
                  // Boolean(String) never throws: any text other than "true", in any case, becomes
                  // false.
                  Boolean b1 = new Boolean(string);
                  elecObject.addAttribute(name, b1, string);
                }
                catch (Exception e) {
                  CATESDTrace.println("ImportCsv: could not cast "+string+" into integer");
                }
              }
              else {
                // Any other attribute type keeps the raw text as both its value and its shown
                // value.
                elecObject.addAttribute(name, string,string);
              }
	          }
	          else CATESDTrace.println("ImportCsv: attribute "+name+" not added");
	          }
           }	  
	  }
   }
    return elecObject;
   }
   
   
   /**
    * Exact match on the column text; -1 when the name is absent.
    */
   public int indexOf(String itm) { return columnsValues.indexOf(itm);}
   private void vectorToString() {
    if(columnsValues==null) {
      formatedString = null;
    }
    else {
      // Text that is already set is kept, so joining never overwrites it.
      if(formatedString!=null) return;
      StringBuffer sb = new StringBuffer(); 
      int s = columnsValues.size();
      sb.append((String)columnsValues.elementAt(0));
      for (int i=1;i<s;i++) {
        sb.append(COLUMN_SEPARATOR);
        sb.append((String)columnsValues.elementAt(i));
      }
      formatedString = sb.toString();
    }
   }
   
   /**
    * There is no quoting or escaping: every separator character starts a new column, and a
    * trailing separator adds a trailing empty column.
    */
   private void stringToVector() {
     if(formatedString==null) columnsValues=null;
     else {
        if(columnsValues!=null)return ;
	columnsValues=new Vector();
	StringBuffer buff = new StringBuffer();
	for(int i=0;i<formatedString.length();i++) {
	  char val = formatedString.charAt(i); 
	  if(val==COLUMN_SEPARATOR) {
	    columnsValues.addElement(buff.toString());
	    buff=new StringBuffer();
	  }
	  else {
	    buff.append(val);
	  }
	}
	columnsValues.addElement(buff.toString());
     }
   }
   
  
} ;	  	// end Inner class


} ; // fin de la classe
