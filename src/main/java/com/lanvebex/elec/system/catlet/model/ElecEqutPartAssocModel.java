/*
 * A client-side model that connects over CORBA to an electrical catalog query server and forwards
 * catalog lookups, part searches and document store and instantiate requests to it. getInstance
 * creates one shared instance and, when given a shell server name, runs updateFromServer, which
 * calls connecttoServers to launch the server, bind the global factory and create the
 * elecCatalogQuery stub. Every query method calls that stub, so a connection must exist before any
 * of them is used; until then the field is null. setCurrentCatalog chooses a catalog on the server
 * and caches it for getCurrentCatalog. Most query methods trace and rethrow CORBA SystemException
 * and ElecError, while the two keyword lookups catch them and return a fallback.
 */
package com.lanvebex.elec.system.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.corba.CATIAElecCatalogQueryFactoryORB;
import com.lanvebex.elec.corba.CATIAElecCatalogQueryFactoryORBHelper;
import com.lanvebex.elec.corba.CATIAElecCatalogQueryORB;
import com.lanvebex.elec.corba.Catalog;
import com.lanvebex.elec.corba.CatalogReference;
import com.lanvebex.elec.corba.ElecError;
import com.lanvebex.elec.corba.ElecUuidHolder;
import com.lanvebex.elec.corba.ElectricalObjectStructuredTree;
import com.lanvebex.elec.corba.Family;
import com.lanvebex.elec.corba.Keyword;
import com.lanvebex.elec.corba.KeywordKind;

import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public final class ElecEqutPartAssocModel extends Model {
	// Message definitions //
	private static final String MESSAGE_CORBA_EXCEPTION = BaseLanguage
			.getMessagesString("Message_4");

	/**
	 * Catalog mode strings; CATIAV5_CATALOG is the mode setCurrentCatalog gives to a catalog it
	 * builds itself when the name is not in the server's list.
	 */
	public static final String CATIAV4_CATALOG = "V4";
	public static final String CATIAV5_CATALOG = "V5";

	/**
	 * Set by the first getInstance call and never reset, so later calls return it and ignore their
	 * server name argument.
	 */
	private static ElecEqutPartAssocModel theModelInstance = null;

	//----------- Orbix reference to the server -----------

	private String markerServer;

	/**
	 * Stays null until the first successful bind; once set, connecttoServers skips launching and
	 * binding, so a retry only recreates the factory and the query stub.
	 */
	private CATGlobalFactoryIDL globalFactory = null;
	private CATIAElecCatalogQueryFactoryORB elecCatalogQueryFactory;
	private CATIAElecCatalogQueryORB elecCatalogQuery; 
	private String shellServerElec;

	private Catalog currentCatalog = null;



	//---------------------------------------------------------------------------------
	public static ElecEqutPartAssocModel getInstance(String orbixShellServerName) {
		// If the first call passes a null server name, the instance is created without connecting,
		// and later calls with a name return that same unconnected instance.
		if (theModelInstance == null) {
			String serverHost = CommonSupport.getServerHost();
			String clientID = CommonSupport.getClientId();
			theModelInstance = new ElecEqutPartAssocModel(clientID, serverHost, orbixShellServerName);
			if (orbixShellServerName != null) 
				theModelInstance.updateFromServer();
		}
		return theModelInstance;
	}

	//---------------------------------------------------------------------------------
	private ElecEqutPartAssocModel(String clientID, String serverHost, String orbixShellServerName) {
		CATESDTrace.println("ElecEqutPartAssocModel clientID = "+clientID);
		setClientID (clientID);
		setServerHost (serverHost);
		shellServerElec = orbixShellServerName;
		CATESDTrace.println ("ElecEqutPartAssocModel serverHost = "+serverHost);
	}
	//---------------------------------------------------------------------------------

	private boolean updateFromServer() {

		CATESDTrace.println("ElecEqutPartAssocModel.updateFromServer --->");
		CommonSupport.showWaitingCursor();
		boolean isConnected = false;
		boolean isException = false;
		Exception saveException = null;

		// up to 4 attempts, skipped when the design model is in mode 3
		for (int i=4; i > 0 && !isConnected && (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE); i--) {
			try {
				isConnected = connecttoServers(getServerHost());
				CATESDTrace.println("ElecEqutPartAssocModel.connecttoServers" + isConnected);
			} catch (Exception ex) {
				System.err.println("ElecEqutPartAssocModel"
						+ " -> exception while connecttoServers : "	+ ex);
				// Only the last failure is kept for the user message and stack trace.
				saveException = ex;
				isException = true;				
			}
		}

		// The user is told only when every attempt failed and at least one threw; failures that
		// merely return false, such as a null marker from launchServer, produce no message.
		if (!isConnected && isException) {
			Object[] messageArguments = { saveException.toString() };
			CommonSupport.sendNonAckMessage(
					0,
					MessageFormat.format(MESSAGE_CORBA_EXCEPTION,
							messageArguments));
			saveException.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
		CATESDTrace.println("ElecEqutPartAssocModel.updateFromServer <---");
		return isConnected;
	}

	/*
	 * Connects to the roots servers
	 */
	private boolean connecttoServers(String serverHost) throws Exception {

		CATESDTrace.println("ElecEqutPartAssocModel.connecttoServers --->");
		boolean isFactoryFound = true;

		// The first call launches the shell server and connects to it; a null marker ends the call
		// with false before anything is bound.
		if (globalFactory == null) {	
			markerServer = launchServer(shellServerElec);
			CATESDTrace.println("markerServer = " + markerServer);
			if (markerServer == null)
				return false;
			isFactoryFound = connectServer(markerServer, 100);
			CATESDTrace.println( "is connected = "+isFactoryFound);
		}


		// When globalFactory was already bound, isFactoryFound keeps its initial true and the code
		// goes straight to creating the factory.
		if (isFactoryFound) {
			if (globalFactory == null) {
				// Find the factory interface on the server, by CORBA name.
				globalFactory = CATGlobalFactoryIDLHelper.bind (markerServer,getServerHost());
			}// end of globalFactory==null
			CATESDTrace.println("Binded on global factory");
			// Each successful call creates a new factory and a new query stub, replacing the ones
			// held in elecCatalogQueryFactory and elecCatalogQuery.
			CATFactoryIDL aFactory = globalFactory.createFactory(
					"CATIAElecCatalogQueryFactoryORBImplementation",
					"ElecOrbixCatalogQuery");
			CATESDTrace.println("Factory created");
			elecCatalogQueryFactory = CATIAElecCatalogQueryFactoryORBHelper.narrow(aFactory);
			CATESDTrace.println("Factory casted");

			// then create a new catalog query
			elecCatalogQuery = elecCatalogQueryFactory.createCatalogQuery();
			CATESDTrace.println("stub elecCatalogQuery created");

			// to wake up and to ask for init the current document
			support.firePropertyChange("StartWorking", null, "Document initilization ...");	

			CATESDTrace.println("ElecEqutPartAssocModel.connecttoServers <---");
		} else
			return false;	
		return true;
	}


	//-------------------------------------------------
	public void propertyChange(PropertyChangeEvent iEvent) {
		CATESDTrace.println("ElecQueryModel: propertyChange");

	}


	//------------------------------------------------
	public Family[] getFamiliesFromClass(String MEDSysClass, boolean mapping) throws Exception {
		CATESDTrace.println("ElecEqutPartAssocModel.getFamiliesFromClass:"+MEDSysClass);


		// A null class is sent to the server as an empty string.
		if (MEDSysClass == null) MEDSysClass = "";
		Family[] result = null;

		//---------1. get list of families        
		try {
			// With mapping the server's array is returned as received. Without it the list is
			// filtered: null entries, entries with a null or blank name, and repeats judged by
			// Family.equals through Vector.contains are dropped, keeping the first occurrence. For
			// example, [A, null, "  ", A] with equal A entries becomes [A].
			if(mapping) {
				result = elecCatalogQuery.getListOfFamilies(MEDSysClass);
			} else {
				CATESDTrace.println("ElecEqutPartAssocModel.getFamiliesFromClass: no mapping",1);
				Family[] all = null;
				all = elecCatalogQuery.getListOfFamiliesFromClass(MEDSysClass);
				Vector v = new Vector(all.length);
				for(int i=0;i<all.length;i++) {
					CATESDTrace.println("received fam :"+ all[i],1);
					if(all[i] != null && all[i].name != null && !all[i].name.trim().equals("") && !v.contains(all[i])) {
    					v.addElement(all[i]);
    				}
				}
				result = new Family[v.size()];
				v.copyInto(result);
			}

			for(int i=0; i < result.length; i++) {
				CATESDTrace.println("***** ->"+ result[i].name,1);
			}

		} catch (Exception ex) {
			CATESDTrace.println("Exception while ElecEqutPartAssocModel.getFamiliesFromClass:"+ex.toString());
			throw ex;
		}
		return result;
	}



	//--------------------------------------
	public  Catalog[] getListOfCatalogs() throws Exception {
		CATESDTrace.println("ElecEqutPartAssocModel --> getElectricalObjects");


		Catalog[] result = null;
		try {
			result = elecCatalogQuery.getListOfCatalogs();
			CATESDTrace.println("ElecEqutPartAssocModel --> nb Catalogs on server= "+result.length ,1);


			// The loop runs from the last entry to the first, so the returned array reverses the
			// server's order and drops null entries and blank names; for example, server [A, null,
			// B, "  "] gives [B, A].
			if(result!=null) {
				Vector v = new Vector(result.length);
				for (int i = result.length-1 ; i >=0  ; i--) {
					if(result[i] != null ) {
						if(result[i].name != null && result[i].name.trim().length() > 0) {
	    					v.addElement(result[i]);
	    				}
					}
				}
				result = new Catalog[v.size()];
				v.copyInto(result);
			}
		} catch (SystemException ex) {
			CATESDTrace.println("System exception while ElecEqutPartAssocModel.getListOfCatalogs:"+ex.toString());
			Object[] messageArguments = { ex.toString()};

			CommonSupport.sendNonAckMessage(
					1,
					MessageFormat.format(BaseLanguage
							.getMessagesString("Message_4"),
							messageArguments));
			throw ex;
		}


		CATESDTrace.println("ElecEqutPartAssocModel <-- getElectricalObjects");

		return result;
	}

	//--------------------------------------
	public  void setCurrentCatalog(String catalogName) throws Exception {
		CATESDTrace.println("ElecEqutPartAssocModel --> setCurrentCatalog with String");

		if (catalogName != null) {
			try {

				// The catalog is matched against a fresh server list on each call, so a failure in
				// getListOfCatalogs is handled by the catch blocks below.
				Catalog[] allCat = getListOfCatalogs();
				int j=0;
				// Linear search by exact, case-sensitive name; j equals allCat.length when nothing
				// matches. For example, with names [C, B, A] and "B" the loop stops at j = 1.
				for (j=0;j<allCat.length&&!catalogName.equals(allCat[j].name);j++);
				CATESDTrace.println("ElecEqutPartAssocModel before request "+j+"  "+allCat.length);
				if (j<allCat.length){
					CATESDTrace.println("ElecEqutPartAssocModel.setCurrentCatalog "+allCat[j].name+"  "+allCat[j].mode ,1);
					elecCatalogQuery.setCurrentCatalog(allCat[j]);
					currentCatalog = allCat[j];
				}
				else {
					// An unknown name is still sent to the server, as a new V5 catalog; if the
					// server refuses it with ElecError, currentCatalog is reset to null.
					Catalog catalog = new Catalog();
					catalog.name = catalogName;
					catalog.mode = CATIAV5_CATALOG;
					CATESDTrace.println("ElecEqutPartAssocModel.setCurrentCatalogV5 new "+catalog.name+"  "+catalog.mode ,1);
					elecCatalogQuery.setCurrentCatalog(catalog);
					currentCatalog = catalog;

				}
			} catch (ElecError ex) {
				currentCatalog = null;
				CATESDTrace.println("ElecError while ElecEqutPartAssocModel.setCurrentCatalog(,,):"+ex.toString(),1);
				throw ex;
			} catch (SystemException ex) { 
				CATESDTrace.println("System exception while ElecEqutPartAssocModel.setCurrentCatalog:"+ex.toString());
				Object[] messageArguments = { ex.toString()};

				CommonSupport.sendNonAckMessage(
						1,
						MessageFormat.format(BaseLanguage
								.getMessagesString("Message_4"),
								messageArguments));
				currentCatalog = null;
				throw ex;
			} catch (Exception ex) {
				CATESDTrace.println("System exception while ElecEqutPartAssocModel.setCurrentCatalog:"+ex.toString());
				currentCatalog = null;
				throw ex;

			}
		} else {
			throw new IllegalArgumentException(
					"ElecEqutPartAssocModel.setCurrentCatalog: catalog name is null");
		}


		CATESDTrace.println("ElecEqutPartAssocModel <-- setCurrentCatalog with String");

	}

	/**
	 * Null until setCurrentCatalog succeeds, and again after any failed call.
	 */
	public  Catalog getCurrentCatalog() {
		return currentCatalog;
	}

	//--------------------------------------
	public  CatalogReference[] getParts(Family iElecObjType, Keyword[] keyValues, String iV5PartNumber) throws Exception {
		CATESDTrace.println("ElecEqutPartAssocModel --> getParts("+iElecObjType.name+",<listofkeywords>,"+iV5PartNumber+")");

		CatalogReference[] result = null;
		try {
			// A null part number is sent as an empty string.
			if (iV5PartNumber == null) iV5PartNumber = "";
            result =  elecCatalogQuery.getListOfReferences(iElecObjType, keyValues, "CATRealization", iV5PartNumber,"");


		} catch (SystemException ex) { 
			CATESDTrace.println("System exception while ElecEqutPartAssocModel.getParts(,,):"+ex.toString(),1);
			throw ex;
		}
		catch (ElecError ex) {
			CATESDTrace.println("System exception while ElecEqutPartAssocModel.getParts(,,):"+ex.toString(),1);
			throw ex;
		}
		CATESDTrace.println("ElecEqutPartAssocModel <-- getParts(,,)");

		return result;

	}
	//--------------------------------------
	public  CatalogReference[] getParts(Family iElecObjType, Keyword[] keyValues,
			String iV5PartNumber, String iIdNumber) throws Exception {
		CATESDTrace.println("ElecEqutPartAssocModel --> getParts(,,,)");

		CATESDTrace.println("  iV5PartNumber=" + iV5PartNumber);
		CATESDTrace.println("  iIdNumber=" + iIdNumber);

		CatalogReference[] result = null;
		try {
			if (iV5PartNumber == null) iV5PartNumber = "";
			if (iIdNumber == null) iIdNumber = "";
			result = elecCatalogQuery.getListOfReferences(iElecObjType, keyValues, "CATPhysical",
					iV5PartNumber, iIdNumber);

		} catch (SystemException ex) { 
			CATESDTrace.println("System exception while ElecEqutPartAssocModel.getParts(,,,):"+ex.toString());
			throw ex;
		}
		catch (ElecError ex) {
			CATESDTrace.println("System exception while ElecEqutPartAssocModel.getParts(,,,):"+ex.toString());
			throw ex;
		}
		CATESDTrace.println("ElecEqutPartAssocModel <-- getParts(,,,)");

		return result;

	}



	//-------------------------------------------------------

	public ElectricalObjectStructuredTree getReferenceDescription(Family iElecObjType, String iV5PartNumber) throws Exception {

		ElectricalObjectStructuredTree result = null;
        try {
            result = elecCatalogQuery.getReferenceDescription(iElecObjType, iV5PartNumber);
        } catch (SystemException ex) { 
			CATESDTrace.println("System exception while ElecEqutPartAssocModel.getReferenceDescription:"+ex.toString());
			throw ex;
		}
		catch (ElecError ex) {
			CATESDTrace.println("ElecError while ElecEqutPartAssocModel.getReferenceDescription:"+ex.toString());
			throw ex;
		}
		CATESDTrace.println("ElecEqutPartAssocModel <-- getReferenceDescription");

		return result;

	}

	//-------------------------------------------------------------
	public String getDefaultCompatible(String iV4iCompatilibity, String iV5PartNumber, String iIdNumber) throws Exception {

		CATESDTrace.println("ElecEqutPartAssocModel --> getDefaultCompatible(,,)");
		CATESDTrace.println("   iCompatilibity="+iV4iCompatilibity);
		CATESDTrace.println("   iPartNumber="+iV5PartNumber);
		CATESDTrace.println("   iIdNumber="+iIdNumber);

		String result = null;
        try {
            result = elecCatalogQuery.getDefaultCompatible(iV4iCompatilibity, iV5PartNumber, iIdNumber);
        } catch (SystemException ex) { 
			CATESDTrace.println("System exception while ElecEqutPartAssocModel.getDefaultCompatible(,,):"+ex.toString());
			throw ex;
		}
		catch (ElecError ex) {
			CATESDTrace.println("System exception while ElecEqutPartAssocModel.getDefaultCompatible(,,):"+ex.toString());
			throw ex;
		}
		CATESDTrace.println("ElecEqutPartAssocModel <-- getDefaultCompatible(,,)");

		return result;

	}


	/**
	 * The server's return code is only traced and not checked or returned, so a caller sees a
	 * failure only when one of the caught exceptions is rethrown.
	 */
	public void StoreDocumentInCatalog(Catalog iElecCatalog,
			byte[] iRef, Family iElecObjTypeHolder, boolean iOverwrite) throws Exception
	{

		CATESDTrace.println("ElecEqutPartAssocModel --> StoreDocumentInCatalog(,,,)");

		try {
			short RetCode=elecCatalogQuery.StoreDocumentInCatalog(iElecCatalog,iRef,iElecObjTypeHolder,iOverwrite);
			CATESDTrace.println("   StoreDocumentInCatalog(,,,)="+RetCode);
		} catch (SystemException ex) { 
			CATESDTrace.println("CORBA exception while ElecEqutPartAssocModel.StoreDocumentInCatalog(,,,)");
			CATESDTrace.printStackTrace(ex);
			throw ex;
		} catch (ElecError ex) {
			CATESDTrace.println("ElecError while ElecEqutPartAssocModel.StoreDocumentInCatalog(,,,)");
			CATESDTrace.printStackTrace(ex);
			throw ex;
		}
		CATESDTrace.println("ElecEqutPartAssocModel <-- StoreDocumentInCatalog(,,,)");


	}

	public  byte[] InstanciateDocumentFromCatalog(byte[] iRef,
			Catalog iElecCatalog,Family iElecObjType,CatalogReference iCatReference) throws Exception
	{

		CATESDTrace.println("ElecEqutPartAssocModel --> InstanciateDocumentFromCatalog(,,,)");

		// The holder starts with CATEfdModelServices.NULL_UUID and the server sets its value; the
		// return code is only traced, so the caller gets whatever the holder holds after the call.
		byte[] result = CATEfdModelServices.NULL_UUID;

		try {
			ElecUuidHolder holder = new ElecUuidHolder(result);
			short RetCode=elecCatalogQuery.InstanciateDocumentFromCatalog(iRef,iCatReference,iElecObjType,iElecCatalog,holder);
			CATESDTrace.println("   InstanciateDocumentFromCatalog(,,,)="+RetCode);
			result = holder.value;
		} catch (SystemException ex) { 
			CATESDTrace.println("CORBA exception while ElecEqutPartAssocModel.InstanciateDocumentFromCatalog(,,,)");
			CATESDTrace.printStackTrace(ex);
			throw ex;
		} catch (ElecError ex) {
			CATESDTrace.println("ElecError while ElecEqutPartAssocModel.InstanciateDocumentFromCatalog(,,,)");
			CATESDTrace.printStackTrace(ex);
			throw ex;
		}
		CATESDTrace.println("ElecEqutPartAssocModel <-- InstanciateDocumentFromCatalog(,,,)");
		return result;
	}

	/**
	 * Builds an instance outside getInstance: it is not stored as the shared instance and has no
	 * server connection, so its query stub stays null.
	 */
	public ElecEqutPartAssocModel() {
	}

	//-------------------------------------------------------------
	// Keywords whose name contains "diam" are forced to the double kind
	public Keyword[] getListOfKeyWords(Family iElecObjType) {
		Keyword[] result = null;
		try {
			result = elecCatalogQuery.getListOfKeywords(iElecObjType);
			for (int i = result.length-1 ; i >= 0 ; i--) {
				if (result[i].name.toLowerCase().indexOf("diam") >= 0) {
					CATESDTrace.println("######getListOfKeyWords: keyword "+result[i].name+" is now a double "+KeywordKind.KwdDouble,1);
					result[i].kind = KeywordKind.KwdDouble;
				} else {
					CATESDTrace.println("######getListOfKeyWords: keyword "+result[i].name+" is a "+result[i].kind,1);
				}
			}
		} catch (SystemException ex) {
			CATESDTrace.println("ElecEqutPartAssocModel.getListOfKeyWord -> ex="+ex);
			result = new Keyword[0];
		} catch (ElecError ex) {
			CATESDTrace.println("ElecEqutPartAssocModel.getListOfKeyWord -> ex="+ex);
			result = new Keyword[0];
		}
		return result;
	}

	//-------------------------------------------------------------
	public String[] getListOfKeyWord(Family iElecObjType) {
		String[] result = null;
		try {
			Keyword[] keywords = elecCatalogQuery.getListOfKeywords(iElecObjType);
			result = new String[keywords.length];
			for (int i = 0; i < keywords.length; i++) {
				result[i] = keywords[i].name;
			}
		} catch (SystemException ex) {
			CATESDTrace.println("ElecEqutPartAssocModel.getListOfKeyWord -> ex="+ex);
		} catch (ElecError ex) {
			CATESDTrace.println("ElecEqutPartAssocModel.getListOfKeyWord -> ex="+ex);
		}
		return result;
	}

}
