package com.lanvebex.elec.base.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.FileTreeModel;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.model.TreeModel;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.corba.CATIAElecDictionaryORB;
import com.lanvebex.elec.corba.CATIAElecWorksetFactoryORB;
import com.lanvebex.elec.corba.CATIAElecWorksetFactoryORBHelper;
import com.lanvebex.elec.corba.CATIAElecWorksetORB;
import com.lanvebex.elec.corba.ElecError;
import com.lanvebex.elec.corba.ElecUuidHolder;
import com.lanvebex.elec.corba.ElectricalConnection;
import com.lanvebex.elec.corba.ElectricalObject;
import com.lanvebex.elec.corba.ListOfElecUuidHolder;
import com.lanvebex.elec.corba.ListOfStringsHolder;
import com.lanvebex.elec.corba.Uuid;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * Also a ServerConnectionListener: connectToServer registers it, so serverCrashed and
 * serverTimeout hear about server failures.
 */
public final class ElectricalSystemDesignModel extends Model implements ServerConnectionListener
{
    /**
     * Localized texts are looked up once when the class loads. MESSAGE_CORBA_EXCEPTION is a
     * MessageFormat pattern filled with the exception text. The crash, timeout and mode texts are
     * formatted with no arguments, and MESSAGE_SERVER_ERR is sent as is.
     */
    protected final static String MESSAGE_CORBA_EXCEPTION = 
        BaseElecLanguage.getMessagesString("Message_Elec_Server_0");
    protected final static String MESSAGE_CATLET_MODE = 
        BaseElecLanguage.getMessagesString("Message_Mode_0");
    protected final static String MESSAGE_SERVER_ERR =
    	BaseElecLanguage.getMessagesString("Message_Elec_Server_8");
    protected final static String MESSAGE_SERVER_TIMEOUT =
    	BaseElecLanguage.getMessagesString("Message_Elec_Server_Timeout0");
    protected final static String MESSAGE_SERVER_CRASHED =
    	BaseElecLanguage.getMessagesString("Message_Elec_Server_Crash0");

    /**
     * Process-wide mode shared by every instance. -1 means the configuration has not been read
     * yet, and getMode fills it on first use; afterwards only ESD_FILE or ESD_STANDALONE is ever
     * assigned.
     */
    private static int runtimeMode = -1;
    public static final int ESD_FILE 	 = 2;
    public static final int ESD_STANDALONE = 3;
    /**
     * Becomes true only when connectToServer got at least one granted product license; clean sets
     * it back to false.
     */
    private boolean connected = false;
    /**
     * Products whose license status was 0 during connectToServer. It stays null when none was
     * granted, which makes isLicenseGranted answer false without asking the server.
     */
    private Vector grantedProducts;
    /**
     * Selected item, which may be a folder rather than an ElecObject. setCurrentElecObject
     * compares its root with the new root to decide whether to tell the server.
     */
    private ElecItem currentObject = null;
    /**
     * Listeners notified by fireElecObjectEvent, called from the most recently added down to the
     * first.
     */
    private Vector elecObjectListeners;
    /**
     * Open top-level documents. getCompleteDocumentFromServer adds a document here only when it
     * has no parent; closeDocument, deleteElecObject and the refresh methods take documents out.
     */
    private Vector   lstDocumentsInSession;

    /**
     * Remote workset handle created in connectToServer. It can stay null when the connection
     * fails; connectToServer then switches to standalone, which is why server calls are guarded by
     * getMode.
     */
    protected CATIAElecWorksetORB elecWorksetModel ;
    /**
     * Thread that receives server callbacks. It is created on the first subscribeToCORBACallbacks,
     * paused with TurnOff around several server requests, and stopped only by clean.
     */
    protected CATElecListenerORBModel callbackListener;
    /**
     * Shell name given to connectToServer; crash and timeout events are matched against it.
     */
    private String theShellServer;
    /**
     * Resolved objects by uuid. Every insert and lookup passes the 16-byte uuid through
     * bytesToObject, because a raw byte[] key would match only the same array instance.
     */
    private Hashtable  uuidToObjectTable ;
    private Hashtable  uuidToUnresolvedObjectTable ;
    /**
     * Placeholder documents of type ElecUnloadDocument, keyed by storage name. Each placeholder is
     * named after its key, which lets getChildrenOfElectricalObject remove it by name once it is
     * empty.
     */
    private Hashtable pathToNotLoadedDocument;
    /**
     * Singleton set by getInstance and cleared by clean.
     */
    private static ElectricalSystemDesignModel theModelInstance = null;
    /**
     * Marker returned by launchServer. It is used to bind the factory and, without its first
     * character, as the id passed to stopServer.
     */
    private static String markerID = null;

    /**
     * Loads the children and then the connections of the given documents on a separate thread;
     * getCompleteDocumentFromServer uses it in on-demand mode. Entries that are not ElecObjects
     * are skipped.
     */
    static class LoadDocumentThread extends Thread
    {
    	protected  ElecDocument[] theDocuments = null;
    	private final ElectricalSystemDesignModel model;
    	public LoadDocumentThread(ElectricalSystemDesignModel model, ElecDocument[] theDocuments){
    		this.model = model;
    		this.theDocuments = theDocuments;
    	}

    	public void run(){
    		// A null array ends the thread at once.
    		if(theDocuments==null)return;
    		int count = theDocuments.length;
			for(int i=0;i<count;i++){
				if(theDocuments[i] instanceof ElecObject) { 
					model.getChildrenOfElectricalObject( (ElecObject)theDocuments[i]);
					// A failure while loading connections is only traced, so later documents in
					// the array still load.
					try {
						model.getConnectedToElecDocument( theDocuments[i]);
					}catch(Exception e){
						CATESDTrace.println("EFDModel --> exception while LoadDocumentThread :",1);
						CATESDTrace.printStackTrace(e);
					}
				}
			} // for
    	}
    }; 
    
    //-------------------------------------------------------
    /**
     * Send the only one ElectricalSystemDesignModel.
     * 
     */
    //-------------------------------------------------------
    public static synchronized ElectricalSystemDesignModel getInstance(String serverHost, String clientID, String shellServer)
    {
        // Only the first call builds the model. Later calls return the same model and ignore all
        // three arguments, including a different shell.
        if(theModelInstance == null) {
        	theModelInstance = new ElectricalSystemDesignModel();
        	// With a shell, the model launches and connects to the server and then initializes the
        	// dictionary model with this instance. Without a shell it runs standalone.
        	if(shellServer != null) {
        		theModelInstance.connectToServer(shellServer);
        		CATElecDictionaryModel.initInstance(theModelInstance);
        	} else {
        		runtimeMode = ESD_STANDALONE;
        	}
        }
        return theModelInstance;
    }

    //-------------------------------------------------------
    /**
     * Protected contructor.
     * Use  getInstance() to construct this object. 
     */
    //-------------------------------------------------------
    protected ElectricalSystemDesignModel()  
    {
    	// Resetting to -1 makes getMode reread the configuration for each new instance. This
    	// discards any standalone switch left by an earlier, cleaned instance.
    	runtimeMode = -1;
    	runtimeMode = getMode();
    	((ModelAbstract)this).support.firePropertyChange("StartWorking", null,"Document initilization ...");
    	// The collections start empty; the load and create methods fill them.
    	elecObjectListeners      = new Vector(0);
    	lstDocumentsInSession    = new Vector(0);
    	uuidToObjectTable        = new Hashtable();
    	uuidToUnresolvedObjectTable   = new Hashtable();
    	pathToNotLoadedDocument  = new Hashtable();
    }

    /**
     * Closes every open document, stops the callback thread and the launched server, then drops
     * all state. Afterwards the tables are null, so this instance must not be reused; a later
     * getInstance builds a new one.
     */
    public synchronized void clean()
    {
    	 // close all documents
    	ElecDocument[] docs = new ElecDocument[lstDocumentsInSession.size()];
    	// Works on a copy because closeDocument removes each document from lstDocumentsInSession.
    	// Going from last to first closes the most recently opened document first, and the
    	// instanceof test skips null slots.
    	lstDocumentsInSession.copyInto(docs);
    	for(int i=docs.length-1;i>=0;i--) {
    	  if( docs[i] instanceof ElecDocument) closeDocument((ElecDocument)docs[i]);
    	}
 
        // Shutdown server
    	if( getMode() != ElectricalSystemDesignModel.ESD_STANDALONE	&& this.connected )
    	{   
			// stop the callback listener thread
            if( this.callbackListener != null) {
				// The callback thread is stopped and dropped, so a later subscribeToCORBACallbacks
				// would create a new one.
				this.callbackListener.stopCallbacks();
				this.callbackListener = null;		
	        }
    		// stop the server
            String theHost     = CommonSupport.getServerHost();
            String theClientID = CommonSupport.getClientId();
		    if  ( markerID != null ) {
				// The server id is the marker without its first character: for a marker 'Xabc',
				// stopServer receives 'abc'.
				String serverID = markerID.substring(1);
				if( serverID != null) ServerConnectionServices.stopServer(serverID, theClientID, theHost);
				else CATESDTrace.println("EFD: serverID not found", 1);
				markerID = null;
		    }
			else {
				CATESDTrace.println("EFD: markerID not found", 1);
			}
			this.theShellServer = null;
			this.connected = false;
    	}
		else {
			CATESDTrace.println("EFD: no server to stop", 1);
		}
    	   
        // Clears the singleton only if it is this instance, so cleaning a stale instance leaves a
        // newer one in place.
        if( theModelInstance == this ) theModelInstance = null;
        currentObject             = null;
        elecObjectListeners.removeAllElements();
        lstDocumentsInSession.removeAllElements();
        elecWorksetModel          = null;
    	uuidToObjectTable.clear();
    	uuidToObjectTable         = null;
    	uuidToUnresolvedObjectTable.clear();
    	uuidToUnresolvedObjectTable   = null;
    	pathToNotLoadedDocument.clear();
    	pathToNotLoadedDocument   = null;
    	if( grantedProducts != null ) grantedProducts.removeAllElements();
		grantedProducts=null;
    }
    
    //-------------------------------------------------------
    /**
     * Connect to the ESD server.
     * 
     */
    //-------------------------------------------------------
    protected synchronized void connectToServer(String shellServer)
    {  
    	// Launches the server for the given shell, connects with retries and a license check,
    	// creates the remote workset and registers for crash and timeout events. Any failure
    	// leaves connected false and switches the process to standalone.
    	connected=false;
    	// A configured standalone mode skips the launch entirely, before the waiting cursor is
    	// shown.
    	if(getMode()==ElectricalSystemDesignModel.ESD_STANDALONE)return;
   	 	CommonSupport.showWaitingCursor();
   	 	this.theShellServer = shellServer;
   	 	
    	// Server launch 
   	 	String theHost     = CommonSupport.getServerHost();
   	 	String theClientID = CommonSupport.getClientId();
   	 	
   	 	String localHostName = null ;
   	 	// If the local host name cannot be read, the only effect is that the shell below gets no
   	 	// argument.
   	 	try {
   	 		localHostName = InetAddress.getLocalHost().getHostName();
   	 	} catch( Exception e) {}
   	 	CATESDTrace.println("localHostName = "+localHostName, 2 );
   		// Only the shell named runServerElec receives the local host name, as its single launch
   		// argument. Any other shell is launched without arguments.
   		if(localHostName != null && this.theShellServer.equals("runServerElec")  ) {
   			String args[] = { localHostName };
   			markerID = ServerConnectionServices.launchServer(this.theShellServer, args, theHost, theClientID);
   		} else {
   			markerID = ServerConnectionServices.launchServer(this.theShellServer, theHost, theClientID);
   		}
   	 	
   	    // A null marker means the launch failed. Nothing below runs, and the final check turns on
   	    // standalone mode.
   	    if(markerID == null )
   	    {
   	       CATESDTrace.println("ElectricalSystemDesignModel: markerServer==null", 1);
   	    }
   	    else 
   	    {
           // The retry count defaults to 500 and the properties value replaces it. A missing or
           // non-numeric value makes Integer.valueOf throw into the catch, which keeps 500.
           int maxRetry = 500;
           try {
				String val = ElecConfigurationProperties.getString("ElecAppli.properties", "ServerElec.connectMaxRetry"); 
        	    maxRetry = Integer.valueOf(val).intValue(); 
           }
           catch(Exception e) {
        	   CATESDTrace.println("EFD: maxRetry not found in properties file; use "+maxRetry, 1);
           }

	   	    // Inside one try, the connection and license check, the factory bind and the workset
	   	    // creation run in order. An exception at any step skips the rest, including the
	   	    // listener registration.
	   	    try
	   	    {
	   	    	// Launch the server
		   	    ServerConnectionServices.connectServerAndCheckLicensing(markerID,maxRetry, theHost);
	   	    	// Launch the Workset model on the server
		        CATIAElecWorksetFactoryORB vTestElectricalFactory =	
		        	  CATIAElecWorksetFactoryORBHelper.narrow(CATGlobalFactoryIDLHelper.bind(markerID, theHost)
		        			  .createFactory("CATIAElecWorksetFactoryORBImplementation", "ElecOrbixModeler"));
		
		        // This test only traces a failed narrow; the call to create() still follows.
		        if(! (vTestElectricalFactory instanceof CATIAElecWorksetFactoryORB)) 
				{
					CATESDTrace.println("****** CAST FAILED : vTestElectricalFactory not instanceof _CATIAElecWorksetFactoryORBRef",1);
				}
	        	// The workset is created once per connection. A null result leaves connected
	        	// false, which later switches to standalone.
	        	elecWorksetModel = vTestElectricalFactory.create();
		    	if(elecWorksetModel != null) {
		        	// check grant license status 
		        	this.connected = false; // it is now true if at least one grant status is OK
		        	String[] prds = {"EFD.prd", "ECD.prd"};
		        	CATESDTrace.println("CATEfdModel: licensing status (0 means granted)", 1);
		        	// Products are checked from last to first, so ECD.prd is asked and recorded
		        	// first. Each granted product is appended to grantedProducts.
		        	for( int f = prds.length-1 ; f >= 0 ; f--) { 
						int status = elecWorksetModel.getLicensingStatus(prds[f]);
						CATESDTrace.println("  "+prds[f]+": "+status, 1);
						if( status == 0 ) {
							if( grantedProducts == null )
								grantedProducts = new Vector();
							grantedProducts.addElement(prds[f]);
							this.connected = true;
						}
		        	}
			        // When no product is granted, a message is shown with both product names as
			        // its format arguments, and the final check below turns on standalone mode.
			        if( !this.connected )
			        {
			        	String msg = BaseElecLanguage.getMessagesString("Message_Elec_Server_License0");
			        	CommonSupport.sendNonAckMessage(1,MessageFormat.format(msg, prds));
			        }
		    	} else {
		    		CATESDTrace.println("ElectricalSystemDesignModel: elecWorksetModel not created; check licence", 1);
		    	}
				// ServerConnectionServices is initialized before this model registers as its
				// listener. Registration happens even when no license was granted.
				ServerConnectionServices.getInstance();
		        ServerConnectionServices.addServerConnectionListener(this);
	   	    }
	   	    catch( ElecError ex)
	   	    {
	   	   	      // An ElecError carries a message key and parameters; the key is localized and
	   	   	      // then formatted with them. Every ElecError handler in this class follows the
	   	   	      // same pattern.
	   	   	      CommonSupport.sendNonAckMessage(1,MessageFormat.format(
	   	   	      BaseElecLanguage.getMessagesString(ex.message), ex.params ));
	   	    }
	   	    catch(ServerConnectionException sce) 
	   	    {
	  	    	
	   	          // Each failure reason code is mapped to a console text, and the stack trace is
	   	          // traced in every case.
	   	          switch(sce.getFailureReason()) 
	   	          {
	   	         	 case 0:
	   	         			 System.out.println("ElectricalSystemDesignModel: Server launched failed " +
	   	         			 				"after max retry has been reached"); break;
	   	         	 case 1:   
	   	         		 			 System.out.println("ElectricalSystemDesignModel: Server " +
	                        			 				"launched " + 
	                        			 				 "successfully but no products or " + 
	                        			 				 "configurations have been defined for this user"); break;
	     	       
	  
	   	         	 case 2:
	   	         			 System.out.println("ElectricalSystemDesignModel: Server launched " +
	                   			 				"successfully but one or more asked product or config "+ 
	                   			 				"could not granted"); break;
	   	         	 case 3:
	   	         			 System.out.println("ElectricalSystemDesignModel: Server launched " +
	                   			 				"successfully but licensing failed for an unknown reason"); break;
		      
	   	          default:   	
	   	        			 System.out.println("ElectricalSystemDesignModel: Server launch failed for unknown reasons");
	   	          }
					
	   	          CATESDTrace.printStackTrace(sce);
	    		 }
	   	    catch (SystemException e)
	   	    {
				// CORBA system errors show the localized server message, with the exception text
				// as its only argument.
				Object[] msgg = {e.toString()};
				CommonSupport.sendNonAckMessage(0,MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));

	   	    	System.out.println("EFDModel: Could not connect to server");
	   	       CATESDTrace.printStackTrace(e);
	   	    }
	   	    catch( Exception e)
	   	    {
	   	    	System.out.println("EFDModel: Could not connect to server");
	   	   	    CATESDTrace.printStackTrace(e);
	   	    }
   	    }
   	    // Any path that did not end with a granted license, including every exception above,
   	    // switches the whole process to standalone and shows the mode message.
   	    if( !this.connected ) {
	   		runtimeMode = ESD_STANDALONE;
			CommonSupport.sendNonAckMessage(0, MessageFormat.format(MESSAGE_CATLET_MODE, null));
   	    }
   	    
   	    CommonSupport.hideWaitingCursor();
    }
    
    
    //------------------------------------------------
	/**
	 * Tells whether the license of the given product is granted.
	 *
	 */
	public boolean isLicenseGranted(final String prdName) {
		// With no product granted at connection time, the answer is false without a server call.
		// Otherwise a cached name answers true, and any other name is asked of the workset live:
		// status 0 means granted, and any error means not granted.
		if( this.grantedProducts == null ) return false;

		if( this.grantedProducts.contains(prdName) )
			return true;
			
		try {
			int status = elecWorksetModel.getLicensingStatus(prdName);
			if(status == 0) return true; 
		}
		catch(Exception e) 
		{
			CATESDTrace.printStackTrace(e);
		}
		return false;
	}


    
    //-------------------------------------------------------
    /**
     * Send the elecWorksetModel.
     * 
     */
    //-------------------------------------------------------
    public synchronized CATIAElecWorksetORB getWorksetModel()
    {
    	return elecWorksetModel;
    }

    //-------------------------------------------------------
    /**
     * Launch the CORBA callbacks from the schematic to the model.
     * 
     */
    //-------------------------------------------------------
    public synchronized void subscribeToCORBACallbacks()
    {
    	// The first call creates and starts the callback thread. Later calls only turn it back on
    	// after unsubscribeToCORBACallbacks or a pause.
    	if (callbackListener == null)
    	{
    		callbackListener = new CATElecListenerORBModel(this);
    		callbackListener.start();
    		CATESDTrace.println(" new CATElecListenerORBModel created", 3);
    	}
    	else
    	{
    		callbackListener.TurnOn();
    	}
    }
    
    //-------------------------------------------------------
    /**
     * Stop the CORBA callbacks from the schematic to the model.
     * 
     */
    //-------------------------------------------------------
    public synchronized void unsubscribeToCORBACallbacks()
    {
        // Only pauses the thread; it keeps running until clean stops it.
        if (callbackListener != null)
		    callbackListener.TurnOff();
    }

    //-------------------------------------------------------
    /**
     * 
     * The server crashed
     */
    //-------------------------------------------------------
    public synchronized void serverCrashed(ServerConnectionEvent evt){
    	CATESDTrace.println("EFDmodel.serverCrashed: server shell="+evt.getServerShell(), 1);
    	// The event is acted on only when shell, host and client all match this model's
    	// connection; events about other servers are traced and ignored. A match switches the
    	// process to standalone and shows the crash message.
    	boolean equivalent = evt.getServerShell().equals(theShellServer)
    			&& evt.getServerHost().equals(CommonSupport.getServerHost())
    			&& evt.getClientID().equals(CommonSupport.getClientId());
    	if(equivalent) {
    		runtimeMode = ESD_STANDALONE;
    		CommonSupport.sendNonAckMessage(0, MessageFormat.format(MESSAGE_SERVER_CRASHED, null));
    	}else{
    		CATESDTrace.println("EFDmodel.serverCrashed: EFD server is still responding", 1);
    	}
    }
    //-------------------------------------------------------
    /**
     * 
     * Server timeout
     */
    //-------------------------------------------------------
    public synchronized void serverTimeout(ServerConnectionEvent evt){
    	CATESDTrace.println("EFDmodel.serverTimeout: event received", 1);
    	// Uses the same matching as serverCrashed. A matching timeout also switches to standalone
    	// but shows the timeout message.
    	boolean equivalent = evt.getServerShell().equals(theShellServer)
    			&& evt.getServerHost().equals(CommonSupport.getServerHost())
    			&& evt.getClientID().equals(CommonSupport.getClientId());
    	if(equivalent) {
    		runtimeMode = ESD_STANDALONE;
    		CommonSupport.sendNonAckMessage(0,MessageFormat.format(MESSAGE_SERVER_TIMEOUT, null));
    	}else {
    		CATESDTrace.println("EFDmodel.serverTimeout: EFD server is still responding", 1);
    	}
    }
    
    //-------------------------------------------------------
    /**
     * Adds a listener
     * 
     */
    //-------------------------------------------------------
    public synchronized void addElecObjectListener(ElecObjectListener listener)
    {
    	elecObjectListeners.addElement(listener);
    }

    //-------------------------------------------------------
    /**
     * Removes a listener
     * 
     */
    //-------------------------------------------------------
    public synchronized void removeElecObjectListener(ElecObjectListener listener)
    {
    	elecObjectListeners.removeElement(listener);
    }

    //-------------------------------------------------------
    /**
     * Fires an event
     * 
     */
    //-------------------------------------------------------
    public synchronized void fireElecObjectEvent(ElecObjectEvent event)
    {
    	// Dispatches on a clone of the listener list, so a listener that adds or removes listeners
    	// during the event does not disturb this loop. Listeners run on the caller's thread, from
    	// the most recently added to the first.
    	Vector listeners = new Vector();
    	synchronized(this)
    	{
    		listeners = (Vector)elecObjectListeners.clone();
    	}
    	ElecObjectListener listener;
    	for(int i=listeners.size()-1;i>=0;i--)
    	{
    		listener = (ElecObjectListener)listeners.elementAt(i);
    		listener.elecObjectStateChanged(event);
    	}
    }

    //-------------------------------------------------------
    /**
     * Get runtime mode.
     * 
     */
    //-------------------------------------------------------
    public final static int getMode()
	{
    	// Reads the ElecMode property only while the mode is -1, defaulting to ESD_FILE. File and
    	// StandAlone are matched ignoring case, so 'standalone' or 'STANDALONE' selects
    	// standalone, and any other value keeps ESD_FILE.
    	if(  ElectricalSystemDesignModel.runtimeMode == -1 ) {
    		ElectricalSystemDesignModel.runtimeMode = ElectricalSystemDesignModel.ESD_FILE;
    		String val = ElecConfigurationProperties.getString("ElecAppli.properties", "ElecMode"); 
    		if( val != null ) {
    			if( val.equalsIgnoreCase("File") )        ElectricalSystemDesignModel.runtimeMode = ESD_FILE;
    			else if(val.equalsIgnoreCase("StandAlone")) ElectricalSystemDesignModel.runtimeMode = ESD_STANDALONE;
    		}
    	}
    	return ElectricalSystemDesignModel.runtimeMode;
	}

    //-------------------------------------------------------
    /**
     * Insert the specified ElecComponent, contained in an ElecSystem, into current active elecTree.
     * No test is performed to verify if the current tree is different from the ElecDocument
     *   containing the specified ElecDocument.
     * 
     */
    //-------------------------------------------------------
	public synchronized void insertExistingComponent(ElecObject component, String storageName)
	{
		CATESDTrace.println("CATEfdModel.insertExistingComponent -> ",1);
		// A null component or storage name only traces. Standalone mode returns before the
		// callbacks are touched.
		if( component != null && storageName != null )
		{
			if(getMode() == ElectricalSystemDesignModel.ESD_STANDALONE) {
				CATESDTrace.println("  Mode Standalone => return",1);
				return;
			}
			
			// Callbacks are paused for the server request and turned back on at the end. Every
			// exception is caught inside the try, so once the pause has started, the TurnOn below
			// always runs.
			if ( callbackListener != null ) callbackListener.TurnOff();
			try
			{
			    // Out parameter that the server fills with the uuid of the document it
			    // instantiated from storageName.
			    byte[] uuid = new byte[16];
			    ElecUuidHolder eUuidH = new ElecUuidHolder(uuid);
				CATESDTrace.println("CATEfdModel.insertExistingComponent -> before server",1);
				elecWorksetModel.instanciateOneDocument(component.getUUID(), storageName, eUuidH);
				CATESDTrace.println("CATEfdModel.insertExistingComponent -> after server",1);
				// Passing the component as parent attaches the new document under it instead of
				// the open-document list, and loads its children and connections synchronously. A
				// document already known by that uuid is returned as it is.
				ElecDocument doc = (ElecDocument)getCompleteDocumentFromServer(eUuidH.value, component, false);
				if( doc != null ) {
					// The storage name is set after the load because getCompleteDocumentFromServer
					// resets documents it fetches to the undefined-storage marker.
					doc.setStorageName(storageName);
					setCurrentElecObject( (ElecObject)doc);
				}
				((ElecDocument)	component.getPathToRootObject()[0]).setModified(true);  // must be a document
            }	catch(ElecError ex)
            {
                CATESDTrace.println("User exception while insertExistingComponent",1);
             	CommonSupport.sendNonAckMessage(1, 
             						     MessageFormat.format(BaseElecLanguage.getMessagesString( ex.message ) , ex.params )  );
            }
            catch(SystemException e)
            {
                CATESDTrace.println("System exception while insertExistingComponent",1);
                CATESDTrace.printStackTrace(e);
                Object[] msgg = {e.toString()};
                CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
            }
			catch(Exception e)
			{
				CATESDTrace.println("Exception while insertExistingComponent",1);
                CATESDTrace.printStackTrace(e);
                Object[] msgg = {e.toString()};
                CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
			}
			if (callbackListener != null) callbackListener.TurnOn();
		}
		else
		{
			CATESDTrace.println("  Bad argument(s) => return",1);
		}
	}
	/**
	 * Instantiates a product inside a sheet. Unlike the other overload it does not pause
	 * callbacks, and the new document takes the sheet's storage name.
	 */
	public synchronized void insertExistingComponent(ElecProduct component, ElecDocument sheet)
	{
		CATESDTrace.println("CATEfdModel.insertExistingComponent_2 -> ",1);
		// sheet must be an ElecObject so that its uuid can be sent to the server.
		if( component != null && sheet instanceof ElecObject )
		{
			if(getMode() == ElectricalSystemDesignModel.ESD_STANDALONE) {
				CATESDTrace.println("  Mode Standalone => return",1);
				return;
			}
			try
			{
			    byte[] uuid = new byte[16];
			    ElecUuidHolder eUuidH = new ElecUuidHolder(uuid);
				CATESDTrace.println("CATEfdModel.insertExistingComponent_2 -> before server",1);
				elecWorksetModel.instanciateOneProduct(component.getUUID(), ((ElecObject)sheet).getUUID(), eUuidH);
				CATESDTrace.println("CATEfdModel.insertExistingComponent_2 -> after server",1);
				ElecDocument doc = (ElecDocument)getCompleteDocumentFromServer(eUuidH.value, component, false);
				if( doc != null ) {
					doc.setStorageName(sheet.getStorageName());
					setCurrentElecObject( (ElecObject)doc );
				}
				((ElecDocument)	component.getPathToRootObject()[0]).setModified(true);  // must be a document
            }	catch(ElecError ex)
            {
                CATESDTrace.println("User exception while insertExistingComponent_2",1);
                CommonSupport.sendNonAckMessage(1, 
                                     MessageFormat.format(BaseElecLanguage.getMessagesString( ex.message  ) , ex.params )  );

            }
            catch(SystemException e)
            {
                CATESDTrace.println("System exception while insertExistingComponent_2",1);
                CATESDTrace.printStackTrace(e);
                Object[] msgg = {e.toString()};
                CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
            }
			catch(Exception e)
			{
				CATESDTrace.println("Exception while insertExistingComponent_2",1);
                CATESDTrace.printStackTrace(e);
                Object[] msgg = {e.toString()};
                CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
			}
		}
		else
		{
			CATESDTrace.println("  Bad argument(s) => return",1);
		}
	}

    //-------------------------------------------------------
    /**
     *  Call server to create an ElecObject of type "type" and name "name".
     *  The newly object is not stored and is said "elementary".
     *  If the type is a document, it gets the current name and become the active object.
     */
    //-------------------------------------------------------
	public synchronized ElecDocument createElectricalDocument(String type, String name, 
                                        String[] attributeTypes, Object[] attributeValues, String[] attributeShownValues)
	{
	    
	    // Stays null when the type does not yield a document or any step fails; that null is what
	    // the caller receives.
	    ElecDocument newDocument = null;
        // Callbacks are paused for the whole creation, including local registration and child
        // loading, and resumed before returning.
        if ( callbackListener != null ) callbackListener.TurnOff();
	    try
	    {
	    		// create empty document
	    		ElecObject newObject = CATEfdModelServices.createObject(type, name);
	    	    newObject.setIsInstance(true);
	    	    // Attributes are copied only when all three arrays are present and equally long,
	    	    // for example three types with three values and three shown values. Otherwise the
	    	    // object is created without them.
	    	    if( attributeTypes!= null && attributeValues!=null && attributeShownValues!=null && attributeTypes.length==attributeValues.length &&
	    	    	attributeTypes.length==attributeShownValues.length ) {
		    		for(int j=attributeTypes.length-1; j>=0; j--) {
		    			newObject.addAttribute(attributeTypes[j], attributeValues[j], attributeShownValues[j]);
		    		} 
	    	    }		    		
	        	// create document
	    		ElectricalObject[] objArray = { null };
	    		objArray[0] = CATEfdModelServices.JAVAObjectToIDLObject(newObject);
	    		Uuid[] uuidArray = {null};
	    		// When connected, the server creates the object at top level under NULL_UUID and
	    		// returns its uuid; the object is fetched back, and only a document result is
	    		// kept, carrying the server uuid. In standalone the local object is used if it is
	    		// a document.
	    		if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
	    			CATESDTrace.println("ElectricalSystemDesignModel.createElectricalDocument -> before request to server",2);
	      		    uuidArray = elecWorksetModel.createElectricalObjects( CATEfdModelServices.NULL_UUID , objArray);
	      		    if( uuidArray != null ) { 
	      		      	ElecObject doc = CATEfdModelServices.IDLObjectToJAVAObject(
	      		      					elecWorksetModel.getElectricalObjects(uuidArray)[0]);
			        	if( doc instanceof ElecDocument) {
			        		newDocument = (ElecDocument)doc;
			        		((ElecObject)newDocument).setUUID(uuidArray[0].Iuuid);
			        	}
	      		    }
	    		} else {
	    			if(newObject instanceof ElecDocument) newDocument = (ElecDocument)newObject;
	    		}
	    		if( newDocument != null ) {
    		    	// Registration, the session list, the undefined-storage marker and the
    		    	// modified flag make the new document an unsaved open one. The creation event
    		    	// has a null parent, the same as getCompleteDocumentFromServer uses for
    		    	// top-level documents.
    		    	uuidToObjectTable.put(CATEfdModelServices.bytesToObject(((ElecObject)newDocument).getUUID()),newDocument);
	        		lstDocumentsInSession.addElement(newDocument);
	        		newDocument.setStorageName("<|STORAGE_UNDEFINED|>");
					newDocument.setModified(true);
					// fire event
					ElecObjectEvent objEvent = new ElecObjectEvent(this, null, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
					objEvent.addElecChildrenObject((ElecObject)newDocument);
					fireElecObjectEvent(objEvent);
					
					// Children are loaded from the server before the document becomes current;
					// standalone skips this.
					if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE)
						getChildrenOfElectricalObject((ElecObject)newDocument);
					
					setCurrentElecObject( (ElecObject)newDocument);
	    		}
	    } catch(ElecError ex)
	    {
	        CATESDTrace.println("User exception while createElectricalDocument");
            CommonSupport.sendNonAckMessage(1, 
                                       MessageFormat.format(BaseElecLanguage.getMessagesString( ex.message  ) , ex.params )  );
	    }
	    catch(SystemException e)
	    {
            CATESDTrace.printStackTrace(e);
	        Object[] msgg = {e.toString()};
	        CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
	    }
	    catch(Exception e)
	    {
	        CATESDTrace.printStackTrace(e);
	        Object[] msgg = {e.toString()};
	        CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
	    }

        if ( callbackListener != null ) callbackListener.TurnOn();
	    return newDocument;
	}

    //-------------------------------------------------------
    /**
     *  Create objects contained to the specified object.
     */
    //-------------------------------------------------------
    public synchronized void createElectricalObjects(
             	                             ElecObject   theObj,
                                             ElecObject[] objs ) throws Exception
    {
    	// collect uuid(s)
    	//
    	byte[] obj_uuid = theObj.getUUID();
    	// An empty array returns before any server call. theObj is dereferenced above this check,
    	// so it must not be null.
    	int nbOfObjs = objs.length;
    	if( nbOfObjs < 1 ) return;
    	ElectricalObject[] objArray  = new ElectricalObject[nbOfObjs];
    	for (int i=0; i< nbOfObjs; i++)
        {
            objArray[i] = CATEfdModelServices.JAVAObjectToIDLObject(objs[i]);
    	}

        //server creation
    	Uuid[] uuidArray = new Uuid [objArray.length];
    	// Pre-filled with nulls. In standalone, or after the tolerated ElecError below, each
    	// object is therefore attached locally without a uuid or a table entry.
    	for (int i=0; i< uuidArray.length; i++) uuidArray[i] = null;
    	try
        {
    		if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
    		  // The server creates the objects as children of theObj; the code pairs uuidArray[i]
    		  // with objs[i].
    		  uuidArray = elecWorksetModel.createElectricalObjects(obj_uuid, objArray);
    		}
        } 
    	catch(ElecError ex)
        {
            CATESDTrace.println("User exception while createElectricalObjects (1)", 1);
            CommonSupport.sendNonAckMessage(1, 
                               MessageFormat.format(BaseElecLanguage.getMessagesString(ex.message  ) , ex.params )  );
            // the local model is still updated on error Message_Elec_Server_305
            if (!ex.message.equals("Message_Elec_Server_305"))
            {
                if(callbackListener != null) callbackListener.setWaitingStatus(false);
                return;
            }
        }
        catch(SystemException e)
        {
            CATESDTrace.println("System exception while createElectricalObjects (1)", 1);
            CATESDTrace.printStackTrace(e);
            Object[] msgg = {e.toString()};
            CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
            if(callbackListener != null) callbackListener.setWaitingStatus(false);
            return;
        }
        catch(Exception e)
        {
            CATESDTrace.println("Exception while createElectricalObjects (1)",1);
            CATESDTrace.printStackTrace(e);
            Object[] msgg = {e.toString()};
            CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
            if(callbackListener != null) callbackListener.setWaitingStatus(false);
            return;
        }

        // the local model must be updated
        try
        {
			 // A count mismatch means the uuids cannot be paired with objs by index, so nothing is
			 // attached.
			 if( objArray.length != uuidArray.length ) {
				// problem
				CATESDTrace.println("ElectricalSystemDesignModel.createElectricalObjects: server returned bad nb of uuid",2);
				CommonSupport.sendNonAckMessage(1, MESSAGE_SERVER_ERR );
				if(callbackListener != null) callbackListener.setWaitingStatus(false);
				return;
			 }
			for( int i=0; i < objArray.length ; i++) {

					Uuid newUuid = null;
	    			// Each object takes its server uuid, is registered, and is then refreshed from
	    			// the server, which overwrites its name, instance flag and attributes before
	    			// it is attached to theObj.
	    			if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE && uuidArray[i] != null) {
	    				newUuid = new Uuid(uuidArray[i].Iuuid);
	    		
						objs[i].setUUID(uuidArray[i].Iuuid);
			    	    uuidToObjectTable.put(CATEfdModelServices.bytesToObject(objs[i].getUUID()),objs[i]);
		    			updateElectricalObject(objs[i]);
					}
    	    		theObj.addSubElecObject(objs[i]);	    	
	    	}		    		
			// fire event
			ElecObjectEvent objEvent = new ElecObjectEvent(this, theObj, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
			objEvent.addElecChildrenObject(objs);			
			fireElecObjectEvent(objEvent);


			for( int i=0; i < objArray.length ; i++) {
       	    	getChildrenOfElectricalObject(objs[i]);
			} 
 			((ElecDocument)	theObj.getPathToRootObject()[0]).setModified(true);  // must be a document
		 } catch(ElecError ex)
		 {
			 CATESDTrace.println("User exception while createElectricalObjects (2)",1);
			 CommonSupport.sendNonAckMessage(1, 
								MessageFormat.format(BaseElecLanguage.getMessagesString( ex.message  ) , ex.params )  );
		 }
		 catch(SystemException e)
		 {
			 CATESDTrace.println("System exception while createElectricalObjects (2)",1);
			 CATESDTrace.printStackTrace(e);
			 Object[] msgg = {e.toString()};
			 CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
		 }
		 catch(Exception e)
		 {
			 CATESDTrace.println("Exception while createElectricalObjects (2)",1);
			 CATESDTrace.printStackTrace(e);
			 Object[] msgg = {e.toString()};
			 CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
		 }

    	// Clears the listener's waiting status on every path that reaches the end, including after
    	// errors in the update step.
    	if(callbackListener != null)
    	{
    		callbackListener.setWaitingStatus(false);
    		 
    	}
	}

    //-------------------------------------------------------
    /**
     * Modify the specified objects.
     */
    //-------------------------------------------------------
    public synchronized void modifyElectricalObjects( ElecObject[] objs ) throws Exception
    {
        if(objs == null)  return;

        int nbOfObjs = objs.length;
    	if( nbOfObjs < 1 ) return;
        ElectricalObject[] objArray  = new ElectricalObject[nbOfObjs];
        //fill the objArray
        int nbOfGoodObjects = 0; //but not the "unknown" (aka unresolved)
        // Objects whose root is an ElecBrowsable are not sent; the others are packed to the front
        // of objArray.
        for (int i=0; i< nbOfObjs; i++) {
        	// do not modify an unresolved object
        	if( ! (objs[i].getPathToRootObject()[0] instanceof ElecBrowsable ) ) {
	            objArray[nbOfGoodObjects] = CATEfdModelServices.JAVAObjectToIDLObject(objs[i]);
	            nbOfGoodObjects++;
        	}
    	}
        //resize the array if number of good objects is not equal to number of param
        if(nbOfGoodObjects!=nbOfObjs) {
    		ElectricalObject[] tmp = new ElectricalObject[nbOfGoodObjects];
    		for(int i=0; i<nbOfGoodObjects;i++) tmp[i] = objArray[i];
    		objArray = tmp;
    	}
  
        //server modification
    	try
        {
    		// A server refusal is reported, but the local update below still runs.
    		if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
    			elecWorksetModel.modifyElectricalObjects(objArray);
    		}
        }
		catch(ElecError ex)
		{
			CATESDTrace.println("User exception while modifyElectricalObjects",1);
			CommonSupport.sendNonAckMessage(1, 
			                   MessageFormat.format(BaseElecLanguage.getMessagesString( ex.message ) , ex.params )  );

		}
        catch(SystemException e)
		{
			CATESDTrace.println("System exception while modifyElectricalObjects",1);
			CATESDTrace.printStackTrace(e);
			Object[] msgg = {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
		}

        // update the model now
        try
		{
        	// Every object, unresolved ones included, is refreshed from the server when connected
        	// and announced with an attribute event. Pin connectors also get their connections
        	// rebuilt from the server.
        	for(int i=0;i<objs.length;i++)
        	{
    			if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
		    		updateElectricalObject(objs[i]);
    			}
		    	fireElecObjectEvent ( new ElecObjectEvent(this, objs[i], ElecObjectEvent.ELECOBJECT_ATTRIBUTES) );
				if( ElecDictionary.isSubTypeOf(objs[i].getType(),  "ElecSchPinCtr") && objs[i] instanceof ElecConnectable) { 
					updateConnectionsOnElectricalObject( (ElecConnectable)objs[i] );
				}
        	}
			 	
	    	// if this is a device; modify the name (but not the type)
	    	// of its connected extremities
       		Vector vectorOfExt = new Vector(objs.length);
    		for(int j=0;j<objs.length;j++) {
    		  if( objs[j] instanceof ElecFnctDevice ) {
    		  	ElecObject[] extr = ((ElecFnctDevice)objs[j]).getConnectedObjects();
    		  	if( extr != null ) {
    		  		String extName = new String("Ext. "+objs[j].getName());
    		  		for(int i=extr.length-1; i>=0; i--) {
    		  			if( extr[i] instanceof ElecExtremity) {
								extr[i].setName(extName);
    		  					vectorOfExt.addElement(extr[i]);
    		  			}
    		  		}
    		  	}
    		  }
    		}
    		ElecObject[] tabExt = new ElecObject[vectorOfExt.size()];
    		vectorOfExt.copyInto(tabExt);
    		modifyElectricalObjects(tabExt);

		}
		catch(ElecError ex)
		{
			CATESDTrace.println("User exception while modifyElectricalObjects",1);
			CommonSupport.sendNonAckMessage(1, 
			                    MessageFormat.format(
			                    BaseElecLanguage.getMessagesString( ex.message  ) , ex.params )  );

		}
        catch(SystemException e)
		{
			CATESDTrace.println("System exception while modifyElectricalObjects",1);
			CATESDTrace.printStackTrace(e);
			Object[] msgg = {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
		}

    	// Every object's root document is marked modified, even when the server rejected the
    	// change.
    	for(int i=0;i<objs.length;i++)
    	{
			((ElecDocument)	objs[i].getPathToRootObject()[0]).setModified(true);  // must be a document
    	}
    }

    //-------------------------------------------------------
    /**
     * Delete the specified objects from the model and notify the listeners.
     */
    //-------------------------------------------------------
    public synchronized void deleteElectricalObjects( ElecObject[] objs )
    {
       	if( objs == null ) return;

    	// Documents are marked modified before the deletion, while each object can still reach its
    	// root; deleteElecObject detaches it from its father.
    	for(int i=0;i<objs.length;i++) {
			((ElecDocument)	objs[i].getPathToRootObject()[0]).setModified(true);  // must be a document
		}

       	int nbOfObjs = objs.length;
        Uuid[] uuidArray = new Uuid[nbOfObjs];
        for (int i=0; i < nbOfObjs; i++)
        {
        	uuidArray[i] = new Uuid(objs[i].getUUID());
        }

        try
        {
    		// The local model changes only after the server call returns, so a server error leaves
    		// every object in place.
    		if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
    			elecWorksetModel.deleteElectricalObjects(uuidArray);
    		}
    		for(int i=0;i<objs.length;i++) {
    			deleteElecObject(objs[i]);
		    	// Extremities are skipped here because deleteElecObject already fired their
		    	// deleted event.
		    	if( !(objs[i] instanceof ElecExtremity) )
		    		fireElecObjectEvent ( new ElecObjectEvent( this , objs[i], ElecObjectEvent.ELECOBJECT_DELETED ) );
			}
        }
        catch(ElecError ex)
        {
			CATESDTrace.println("User exception while deleteElectricalObjects");
			CommonSupport.sendNonAckMessage(1, 
			                    MessageFormat.format(
			                    BaseElecLanguage.getMessagesString( ex.message ) , ex.params )  );

		}
        catch(SystemException e)
		{
			CATESDTrace.println("System exception while deleteElectricalObjects",1);
			CATESDTrace.printStackTrace(e);
			Object[] msgg = {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
		}
     }

    //-------------------------------------------------------
    /**
     * If the signal exists on a board only, delete the connection.
     * If connection exists between different boards, the signal appears on both boards. 
     * The connection link is by the extremity.
     * If parameter1 is an extremity, the signal is quite deleted, even if this signal 
     * appears on several boards.  
     */
    //-------------------------------------------------------
    public synchronized void deleteElectricalConnection( ElecObject object1, ElecObject[] object2 )
    {
    	// Marks every involved document modified first, then chooses what to delete from object1's
    	// kind. Any other kind of object1 deletes nothing.
    	for(int i=0;i<object2.length;i++) {
			((ElecDocument)	object2[i].getPathToRootObject()[0]).setModified(true);  // must be a document
		}
       	((ElecDocument)	object1.getPathToRootObject()[0]).setModified(true);  // must be a document
 
        // An extremity is deleted itself, a device has the object2 entries deleted, and a signal
        // has its extremities toward object2 deleted.
        if(object1 instanceof ElecExtremity) {
        	ElecObject[] objs = {object1};
        	deleteElectricalObjects(objs);
        } 
        else if(object1 instanceof ElecFnctDevice) {
			deleteElectricalObjects(object2);
		}
		else if(object1 instanceof ElecSignal)
		{
		    // we have to find the correct extremity for connection
		    int nb2 = object2.length;
		    ElecObject[] extrTab = new ElecObject[nb2];
		    // Matches each extremity of the signal by its first connected object. With extremities
		    // E1 to D1 and E2 to D2 and object2 [D2], extrTab becomes [E2]; a slot with no match
		    // stays null.
		    ElecObject[] extremities = object1.getSubElecObjects();
		    ElecObject[] other;
		    for(int i=0; i < extremities.length ; i++) {
		       other = ((ElecExtremity)extremities[i]).getConnectedObjects();
		       for(int j=0; j< nb2; j++) {
		         if( other[0] == object2[j] ) extrTab[j] = extremities[i]; 
		       }
		    }
		    deleteElectricalObjects(extrTab);
		}
 	}

    //-------------------------------------------------------
    /**
     * Removes the object, its children and its connections from the model.
     */
    //-------------------------------------------------------
    private void deleteElecObject( ElecObject object)
    {
        // Children are deleted first, depth first, so each object is removed after its whole
        // subtree.
        ElecObject[] objects = object.getSubElecObjects();
        if(objects != null)
        {
	        for(int i = 0; i<objects.length; i++)
	        {
	            deleteElecObject(objects[i]);
	        }
        }
        // Every connection is dropped from this side, and connected extremities are deleted as
        // well, so removing a device also removes the extremities hanging on it.
        if( object instanceof ElecConnectableObject )
        {
            // first remove all connections on this object
            objects = ((ElecConnectableObject)object).getConnectedObjects();
	        if(objects != null)
	        {
	            for(int i = 0; i<objects.length; i++)
	            {
					((ElecConnectableObject)object).removeConnectedElecObject((ElecConnectableObject)objects[i]);
					if( objects[i] instanceof ElecExtremity ) {
						deleteElecObject(objects[i]);
					}
	            }
	        }
        }
        // check if the object is contained in the hashtable
        uuidToObjectTable.remove(CATEfdModelServices.bytesToObject(object.getUUID()));
        // The uuid is dropped from both tables, so later lookups and getCompleteDocumentFromServer
        // no longer find the object.
        uuidToUnresolvedObjectTable.remove(CATEfdModelServices.bytesToObject(object.getUUID()));

        ElecObject father = object.getFatherObject();
        if(father != null)
        {
            father.removeSubElecObject(object);
        }
        // An extremity is also unhooked from every signal that points at it, and gets its own
        // deleted event.
        if( object instanceof ElecExtremity ) {
        	ElecSignal[] signals = ((ElecExtremity)object).getPointerSignals();
			for( int i= signals.length-1;i>=0;i--) {
				signals[i].removePointedExtremity((ElecExtremity)object);
			}
            // fire event
            fireElecObjectEvent ( new ElecObjectEvent( this , object, ElecObjectEvent.ELECOBJECT_DELETED ) );
        }

	    // if the object is a document, remove from list of documents which are open
        if( object instanceof ElecDocument )  {
           int pos = lstDocumentsInSession.indexOf(object);
           if( pos >=0 ) lstDocumentsInSession.removeElementAt(pos);
        }

    }

    //-------------------------------------------------------
    /**
     * Refresh the model from the server.
     * If there is a differrence between the server and the client; the server 
     * wins the battle.
     */
    //-------------------------------------------------------
    public synchronized void refreshFromServer()
    {
    	if(getMode()== ElectricalSystemDesignModel.ESD_STANDALONE) return;
    	
    	ElecDocument[] doc1 =  new ElecDocument[lstDocumentsInSession.size()];
    	lstDocumentsInSession.copyInto(doc1);
    	ElecObject currentDocObject = null;
		// The current item is remembered as an ElecObject. For a folder, the father chain is
		// climbed past every folder, and if what remains is not an ElecObject, nothing is
		// remembered.
		ElecItem tmp = currentObject;
    	
		// find the object behind the current item (folders are skipped)
    	if( tmp instanceof ElecObject  )
    	{
			currentDocObject = (ElecObject)tmp;    		
    	} else if( tmp instanceof ElecFolder ) {
    		while( tmp instanceof ElecFolder ) { 
    			tmp = ((ElecFolder)tmp).getFather();
    		}
    		if( tmp instanceof ElecObject ) {
    			currentDocObject = (ElecObject)tmp;
    		}
    	}

    	
    	int theNumberOfDocuments = doc1.length;
    	// 1) delete all sub object of doc, in the model only and all hashtable

    	for( int i=0; i< theNumberOfDocuments; i++){
    		// Each document is stripped of its table entries and connections and announced as
    		// closed.
    		if( doc1[i] instanceof ElecObject)	{
    		 	removeElecObjectBeforeRefresh((ElecObject)doc1[i]);
    			fireElecObjectEvent ( new ElecObjectEvent( this , doc1[i] , ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED));
    		}
    	}
    	// 2) remove doc from the model in order to rebuild them entirely
    	lstDocumentsInSession    = new Vector(0);
    	// The fresh tables and list stop getCompleteDocumentFromServer from returning the stale
    	// documents through its cache lookup, and let it re-add each reloaded document to the
    	// list.
    	uuidToObjectTable        = new Hashtable();
    	uuidToUnresolvedObjectTable   = new Hashtable();

		// 3) reload all doc which were in model
    	ElecDocument target = null;
    	for(int i=0;i<theNumberOfDocuments;i++){
    		if( doc1[i] instanceof ElecObject	) {
    			try {
					// Reloading with no parent re-adds the document to the session list. Its old
					// storage name and modified flag are restored because the reload resets them
					// to the undefined marker and false. A failing document is reported and the
					// loop continues.
					target = getCompleteDocumentFromServer(((ElecObject)doc1[i]).getUUID(), null, false);
    		    	target.setStorageName(doc1[i].getStorageName());
    		    	target.setModified(doc1[i].isModified());
				} catch(ElecError ex) {
					CATESDTrace.println("User exception while refresh from server",1);
					CommonSupport.sendNonAckMessage(1, 
					                    MessageFormat.format(
					                    BaseElecLanguage.getMessagesString( ex.message ) , ex.params )  );

				}
				catch(SystemException e) {
					CATESDTrace.println("System exception while refresh from server",1);
					CATESDTrace.printStackTrace(e);
					Object[] msgg = {e.toString()};
					CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
				} catch(Exception e) {
					CATESDTrace.println("Exception while refresh from server",1);
					CATESDTrace.printStackTrace(e);
				}
    		}
    	}

    	// The previous selection is looked up again by uuid in the rebuilt tables, because the old
    	// objects are no longer in the model. Without one, the last reloaded document becomes
    	// current.
    	if( currentDocObject != null ) {
    		setCurrentElecObject(this.getObjectFromUuid(currentDocObject.getUUID()));
    	}
    	else {
    		setCurrentElecObject(target);
    	}

    }
    
    //-------------------------------------------------------
    /**
     * Refresh the specified document. 
     * The specified document lost all its attributes, children, connections etc...
     * If there is a differrence between the server and the client; the server 
     * wins the battle.
     */
    //-------------------------------------------------------
    public ElecDocument refreshDocumentFromServer(ElecDocument theDocument) 
    {
    	
    	// Returns null in standalone, for a parameter that is not an ElecObject, for a document
    	// not in the session list, or when the reload fails.
    	ElecDocument target = null;
    	
    	if(getMode()== ElectricalSystemDesignModel.ESD_STANDALONE) return target;
	    
    	if( ! ( theDocument instanceof ElecObject ) ) {
    		CATESDTrace.println("refreshDocumentFromServer: need an ElecObject as param", 1);
    		return target;
    	}

    	// check if theDocument is in the list
    	byte []  uuid = ((ElecObject)theDocument).getUUID();
    	int pos = lstDocumentsInSession.indexOf(theDocument);
    	
    	if( pos == -1 ) {
    		CATESDTrace.println("refreshDocumentFromServer: document not found",1);
    		return target;
    	}

    	// Saved before the strip because the reload sets the undefined-storage marker.
    	String storageName = theDocument.getStorageName();

    	// 1) delete all sub object of doc, and remove doc from the lstdoc
    	
    	removeElecObjectBeforeRefresh( (ElecObject)theDocument);
    	// With the document's uuid gone from the tables and the document gone from the list,
    	// getCompleteDocumentFromServer fetches a new copy from the server and adds it back,
    	// instead of returning this one.
    	lstDocumentsInSession.removeElementAt(pos);
		fireElecObjectEvent ( new ElecObjectEvent( this , theDocument, ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED));

    	// 2) reload the doc
    	try {
    		target = getCompleteDocumentFromServer(uuid, null, false);
    		target.setStorageName(storageName);
    	    target.setModified(theDocument.isModified());
		} catch(ElecError ex) {
			CATESDTrace.println("User exception while refresh from server",1);
			CommonSupport.sendNonAckMessage(1, 
			                    MessageFormat.format(
			                    BaseElecLanguage.getMessagesString( ex.message ) , ex.params )  );
			
		}
		catch(SystemException e) {
			CATESDTrace.println("System exception while refresh from server",1);
			CATESDTrace.printStackTrace(e);
			Object[] msgg = {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
		} catch(Exception e) {
			CATESDTrace.println("Exception while refresh from server",1);
			CATESDTrace.printStackTrace(e);
		}    	

		return target;
    }
    
    
    //-------------------------------------------------------
    /**
     * Removes the object and its children from the hashtables and drops their connections.
     */
    //-------------------------------------------------------
    private void removeElecObjectBeforeRefresh( ElecObject object){

    	// Unlike deleteElecObject, this leaves each object attached to its father and fires no
    	// event. It only walks the children from last to first, drops uuids from both tables and
    	// removes every connection from this object's side.
    	ElecObject[] children = object.getSubElecObjects();
    	int num = object.getNumberOfSubElecObjects();
    	for(int i=num-1 ; i >= 0; i--){
           removeElecObjectBeforeRefresh(children[i]);
        }
        // check if the object is contained in the hashtable
        uuidToObjectTable.remove(CATEfdModelServices.bytesToObject(object.getUUID()));
        uuidToUnresolvedObjectTable.remove(CATEfdModelServices.bytesToObject(object.getUUID()));

        if( object instanceof ElecConnectableObject ) {
        	ElecConnectableObject cnxObj = (ElecConnectableObject)object;
        	ElecObject[] connectedObjects = cnxObj.getConnectedObjects();
        	
        	if( connectedObjects != null ) {
        		num = connectedObjects.length;
        		for( int i=0;i<num;i++ ){
        		  cnxObj.removeConnectedElecObject( (ElecConnectableObject) connectedObjects[i] );
        		} 
        	}
         }

    }


    //-------------------------------------------------------
    /**
     * Reloads the connections of a document of the session.
     */
    //-------------------------------------------------------
    protected void refreshDocumentConnectionsFromServer( ElecDocument theDocument) {
    	
    	// Connections are reloaded only for documents that are open; standalone mode and unknown
    	// documents return after a trace.
    	if(getMode()== ElectricalSystemDesignModel.ESD_STANDALONE) return ;
	    
    	if( ! ( theDocument instanceof ElecObject ) ) {
    		CATESDTrace.println("refreshDocumentConnectionsFromServer: need an ElecObject as param", 1);
    		return;
    	}
    	
    	int pos = lstDocumentsInSession.indexOf(theDocument);

    	if( pos == -1 ) {
    		CATESDTrace.println("refreshDocumentConnectionsFromServer: document not found",1);
    		return;
    	}

    	getConnectedToElecDocument( theDocument);    	
    }
    
    
    //-------------------------------------------------------
    /**
     * Close a document in the model and on the server.
     */
    //-------------------------------------------------------
    public final void closeDocument(ElecDocument theElecDocument)
    {
    	// Documents that are not ElecObjects are ignored. The order is: local structure teardown,
    	// server close, removal from the session list, then the closed event.
    	if( theElecDocument instanceof ElecObject) {
    	  CATESDTrace.println("EFDModel.closeDocument 1",1);
			ElecObject theElecObject = (ElecObject)theElecDocument;
			byte [] uuidToClose = theElecObject.getUUID();
			// The position is read before the teardown and used for the removal afterwards.
			int pos = lstDocumentsInSession.indexOf(theElecDocument);
			// remove from the model -> check if unresolved or not
			CATESDTrace.println("EFDModel.closeDocument 2",1);
			closeElecObjectStruture( theElecObject );
			CATESDTrace.println("EFDModel.closeDocument 3",1);
			try
			{
   				// Server errors are reported, but the document is still removed locally.
   				if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
					elecWorksetModel.closeSystem(uuidToClose);
   				}
			}
			catch(ElecError ex)
			{
				CATESDTrace.println("User exception while closing document");
				CommonSupport.sendNonAckMessage(1, 
				                    MessageFormat.format(
				                    BaseElecLanguage.getMessagesString( ex.message ) , ex.params )  );

			}
			catch(SystemException e)
			{
				CATESDTrace.println("System exception while closing document",1);
				CATESDTrace.printStackTrace(e);
				Object[] msgg = {e.toString()};
				CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
			}
			CATESDTrace.println("EFDModel.closeDocument 4",1);
			// remove from the lst of doc
			if( pos >=0 )lstDocumentsInSession.removeElementAt(pos);
			CATESDTrace.println("EFDModel.closeDocument 5",1);
			// fire event
			fireElecObjectEvent(new ElecObjectEvent(this, theElecDocument, ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED ));
			CATESDTrace.println("EFDModel.closeDocument 6",1);
    	}
    }

    //-------------------------------------------------------
    /**
     * Removes the object structure of a closed document from the model;
     * links to other systems may be kept on unresolved objects.
     */
    //-------------------------------------------------------
    private final void closeElecObjectStruture( ElecObject object) 
    {
    	String storageName = ((ElecDocument)CATEfdModelServices.getPathToRootItem(object)).getStorageName();
    	
    	boolean keepAsUnresolved = false;
    	// Links are kept only for a document saved under a real storage name:
    	// '<|STORAGE_UNDEFINED|>' and names starting with '<|STORAGE_SERVERONLY|>' do not qualify,
    	// and standalone mode never keeps them.
    	if( !"<|STORAGE_UNDEFINED|>".equals(storageName) && ! storageName.startsWith( "<|STORAGE_SERVERONLY|>" ) ) 
    		keepAsUnresolved = true;

    	if( getMode() == ESD_STANDALONE)
    		keepAsUnresolved = false;

    	// check if the object is contained in the hashtable
    	Object uuid = CATEfdModelServices.bytesToObject(object.getUUID());
    	// The object leaves the resolved table before its children are visited, depth first.
    	uuidToObjectTable.remove(uuid);
    	// consider recursively childs
    	ElecObject[] children = object.getSubElecObjects();
    	int num = object.getNumberOfSubElecObjects();
    	for(int i=0;i<num;i++) {
    		closeElecObjectStruture( children[i] );
    	}

    	
    	// For each connection, the far end is the extremity when this object is a device, and the
    	// device otherwise. Only far ends whose root document differs from this object's root are
    	// treated, as links that cross documents, and each of them drops its link to the closing
    	// object.
    	if( object instanceof ElecConnectableObject ) {
       		// cnx may point on an object in a other system
				ElecObject currentObj;
				ElecObject currentSystem = ((ElecConnectableObject)object).getPathToRootObject()[0];
				ElecConnection[] connectedCnx = ((ElecConnectableObject)object).getConnections();
			    for(int j=0; j<connectedCnx.length; j++){	
			    	// detect if intersystem
			    	if( object instanceof ElecFnctDevice )
			    		currentObj = connectedCnx[j].getSignalExtremity();
			    	else
			    		currentObj = connectedCnx[j].getDevice();
			    	if( (currentSystem != (currentObj).getPathToRootObject()[0]) ) {
			    		CATESDTrace.println("removeElecObject: intersystem link  detected", 3);
						((ElecConnectableObject)currentObj).removeConnectedElecObject( (ElecConnectableObject)object);
						
						//
						//	1- keep the links of the closed system
						//
						if( keepAsUnresolved ) {
							ElecObject connectedObj;
							if( uuidToUnresolvedObjectTable.containsKey(CATEfdModelServices.bytesToObject(object.getUUID()))) {
								// already unresolved
								CATESDTrace.print("***** EfdModel.closeElecObjectStruture: object already unresolved!!",1);
								connectedObj = (ElecObject)uuidToUnresolvedObjectTable.get((CATEfdModelServices.bytesToObject(object.getUUID())));
							}
							else {
								// reference the object in a temporary system
								if(object instanceof ElecFnctDevice)
									connectedObj = new ElecFnctDevice(object.getName(), object.getType());
								else if (object instanceof ElecSignal) connectedObj = new ElecSignal(object.getName());
								else if (object instanceof ElecExtremity) connectedObj = new ElecExtremity(object.getName());
								else connectedObj = new ElecConnectableObject(object.getName(), object.getType());
								connectedObj.setUUID(object.getUUID());
								connectedObj.setState(ElecObject.STATE_NOT_RESOLVED, currentSystem.getUUID());
								connectedObj.setType("ElecUnknownType");
								connectedObj.setName(object.getName());
								ElecObject connectedDoc;	
								if(pathToNotLoadedDocument.containsKey(storageName)) {
									connectedDoc = (ElecObject)pathToNotLoadedDocument.get(storageName);
								}
								else {
									connectedDoc = new ElecObject(storageName, "ElecUnloadDocument");
									connectedDoc.setState(ElecObject.STATE_NOT_RESOLVED);
									pathToNotLoadedDocument.put(storageName, connectedDoc); 
									// fire object created on this docuument
									ElecObjectEvent objEvent = new ElecObjectEvent(this, null, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
									objEvent.addElecChildrenObject(new ElecObject[]{connectedDoc});
									fireElecObjectEvent(objEvent);
								}
								connectedDoc.addSubElecObject(connectedObj);
								ElecObjectEvent objEvent = new ElecObjectEvent(this, connectedDoc, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
								objEvent.addElecChildrenObject(new ElecObject[]{connectedObj});
								fireElecObjectEvent(objEvent);
								// Registered as unresolved so that getChildrenOfElectricalObject
								// can hand its links to the real object when the document is
								// loaded again.
								uuidToUnresolvedObjectTable.put(CATEfdModelServices.bytesToObject(connectedObj.getUUID()), connectedObj);
							}
							( (ElecConnectableObject)currentObj ).connectObject((ElecConnectableObject)connectedObj);
						}
						
						
						
						//
						//	1-1 without keeping the links delete the object
						//
						else {
							// if this is an ElecFnctDevice
							// we want to delete the connected extremity
							if( object instanceof ElecFnctDevice ) {
								ElecObject currentExtr = connectedCnx[j].getSignalExtremity();    					
								if( currentExtr.getState() != ElecObject.STATE_NOT_RESOLVED ) {
									ElecObject[] args2 = {currentExtr};
									deleteElectricalObjects(args2);    					
								}
							}
						}
					} // if same system
    		}
	   	}
	   	// object is an extremity
	   	if ( object instanceof ElecExtremity ){
			// Read once before the loop, so its length still counts the signals that pointed here
			// when the deletion test below runs.
			ElecSignal[] pointedSignals = ((ElecExtremity)object).getPointerSignals();
			for(int j=0;j<pointedSignals.length;j++) {
				
					//
					//	2- keep the links of the closed system
					//
					if( keepAsUnresolved ) {
						ElecObject currentSystem = ((ElecExtremity)object).getPathToRootObject()[0];
						ElecObject theSign = pointedSignals[j].getPathToRootObject()[0]; // may not be a doc !!
						if( currentSystem != theSign ) {
							// replace the device by an unresolved one (only if the device is on the same document)
							ElecObject dev = ((ElecExtremity)object).getConnections()[0].getDevice();
							ElecObject curDev;
							if( currentSystem == dev.getPathToRootObject()[0] ) {
								if(uuidToUnresolvedObjectTable.containsKey(CATEfdModelServices.bytesToObject(dev.getUUID()))) {
									// already unresolved
									CATESDTrace.print("***** EfdModel.closeElecObjectStruture: object already unresolved!!",1);
									curDev = (ElecObject)uuidToUnresolvedObjectTable.get((CATEfdModelServices.bytesToObject(dev.getUUID())));
								}
								else {
									if(dev instanceof ElecFnctDevice)
										curDev = new ElecFnctDevice(dev.getName(), dev.getType());
									else if (dev instanceof ElecSignal) curDev = new ElecSignal(dev.getName());
									else if (dev instanceof ElecExtremity) curDev = new ElecExtremity(dev.getName());
									else curDev = new ElecConnectableObject(dev.getName(), dev.getType());
									curDev.setUUID(dev.getUUID());
									curDev.setState(ElecObject.STATE_NOT_RESOLVED, currentSystem.getUUID());
									curDev.setType("ElecUnknownType");
									curDev.setName(dev.getName());
									ElecObject connectedDoc;
									if(pathToNotLoadedDocument.containsKey(storageName)) {
										connectedDoc = (ElecObject)pathToNotLoadedDocument.get(storageName);										
									}
									else {
										connectedDoc = new ElecObject(storageName, "ElecUnloadDocument");
										connectedDoc.setState(ElecObject.STATE_NOT_RESOLVED);
										pathToNotLoadedDocument.put(storageName, connectedDoc); 
										// fire object created on this docuument
										ElecObjectEvent objEvent = new ElecObjectEvent(this, null, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
										objEvent.addElecChildrenObject(new ElecObject[]{connectedDoc});
										fireElecObjectEvent(objEvent);										
									}
									connectedDoc.addSubElecObject(curDev);
									ElecObjectEvent objEvent = new ElecObjectEvent(this, connectedDoc, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
									objEvent.addElecChildrenObject(new ElecObject[]{curDev});
									fireElecObjectEvent(objEvent);
									uuidToUnresolvedObjectTable.put(CATEfdModelServices.bytesToObject(curDev.getUUID()), curDev);								
				    			}
								((ElecConnectableObject)object).removeConnectedElecObject( (ElecConnectableObject) dev);
								((ElecConnectableObject)object).connectObject((ElecConnectableObject)curDev);
							}
						}
					}
					//
					// 2-1 without keeping the links the pointer shall be removed
					//
					else {
						// When links are not kept, each signal forgets this extremity.
						pointedSignals[j].removePointedExtremity((ElecExtremity)object);
					}
			}
			
			//
			//	2-1 without keeping the links the "small" extremity does not make sense in the model (remove it)
			//
			if( ! keepAsUnresolved ) {
	  	     		// Without kept links, an extremity that had pointing signals is then deleted
	  	     		// outright.
	  	     		if( pointedSignals.length != 0){
	  	     			ElecObject[] obj = {object};
	  	         	deleteElectricalObjects(obj);
	  	         }
	  	     }
	  	     
	      	// Extremities return here, so the signal branch below never sees them.
	      	return;
	      }
	      
	  	 //
	  	 //	3- signal case
	  	 //
	     else if ( object instanceof ElecSignal ){
	     	 	// A signal of a closing document whose links are not kept clears its list of
	     	 	// pointed extremities.
	     	 	if( ! keepAsUnresolved ) {
	     	 		ElecExtremity[] pointedExtremity = ((ElecSignal)object).getPointedExtremity();
					for(int j=0;j<pointedExtremity.length;j++) {
						((ElecSignal)object).removePointedExtremity(pointedExtremity[j]);
					}
					
	     	 	}
			return;
		}
    }
 
    //-------------------------------------------------------
    /**
     * Connect two schematics objects: it is a inter object connect on the server.
     * If the server refuses a connection, an error message is displayed.
     */
	public void connectElecSchObjects(ElecConnectable[] connectables, ElecConnectable[] otherConnectables)
	{
    	// Schematic connections are made only with a server; standalone returns without any
    	// change.
    	if(getMode()== ElectricalSystemDesignModel.ESD_STANDALONE) return;

    	if( connectables == null || otherConnectables == null)	return;

    	// The two arrays pair up by index, so their lengths must match.
    	if( connectables.length != otherConnectables.length) throw new IllegalArgumentException("Arrays must have the same length");

    	int count = connectables.length;
    	Uuid[] uuid = new Uuid[count];
    	for( int c=count-1; c >= 0; c--) {
    		uuid[c] = new Uuid(((ElecObject)connectables[c]).getUUID());
    	}
    	Uuid[] otherUuid = new Uuid[count];
    	for( int c=count-1; c >= 0; c--) {
    		otherUuid[c] = new Uuid(((ElecObject)otherConnectables[c]).getUUID());
    	}
    	
    	// server side
		try {
	    	 
			// The server fills the holder with one status string per pair; each slot starts as an
			// empty string.
			String[] strArray = new String[count];
			for( int c=count-1; c >= 0; c--) { strArray[c] = ""; }
			ListOfStringsHolder goStatusArray = new ListOfStringsHolder(strArray);
    		ElectricalConnection[] electricalConnection = elecWorksetModel.connectElectricalObjects(uuid, otherUuid, goStatusArray);
    		
   			// The results are used only when exactly one status came back per pair.
   			if( goStatusArray.value.length == count ) {
   				String status;
   				int k=0;
   				Vector vSystem = new Vector();
   				// Statuses are read from the last pair to the first, while k takes the returned
   				// connections from the first upward, one per successful status. For three pairs
   				// with statuses ok, failed, ok, pair 2 takes connection 0 and pair 0 takes
   				// connection 1.
   				for( int c=count-1; c >= 0; c--) {
   					if(goStatusArray.value[c]!=null) 
   		    			status = goStatusArray.value[c].trim();
   		    		else status = "";   					
   					// Success means the trimmed status equals SUCCESSUL exactly; a null status
   					// counts as empty and so as a failure.
   					if(status.equals("SUCCESSUL")) {
   						ElecObject otherObj = null, currentObj = null;
   						// Both ends are resolved from the uuids in the returned connection, not
   						// from the input arrays. When the connection is missing or an end is not
   						// in the model, nothing is connected.
   						if( !(k >= electricalConnection.length) && electricalConnection[k] != null) {
   		  					// record the connections
   	  						currentObj = getObjectFromUuid(electricalConnection[k].FromUuid);
   	  						otherObj = getObjectFromUuid(electricalConnection[k].ToObject);
   						}
   						k++;
   		    			if( otherObj instanceof ElecConnectable && currentObj instanceof ElecConnectable) {
   		    				
   		    				((ElecConnectable)currentObj).connect((ElecConnectable)otherObj);
   		    				((ElecDocument)CATEfdModelServices.getPathToRootItem(currentObj)).setModified(true);
   		    				((ElecDocument)CATEfdModelServices.getPathToRootItem(otherObj)).setModified(true);
   		    				// Listeners get one connected event and then an attribute event for
   		    				// each end.
   		    				ElecObjectEvent objEvent = new ElecObjectEvent( this, currentObj, ElecObjectEvent.ELECOBJECT_CONNECTED);
   		    				objEvent.addElecChildrenObject(otherObj);
   		    				fireElecObjectEvent(objEvent);
   		    				fireElecObjectEvent(new ElecObjectEvent(this, currentObj, ElecObjectEvent.ELECOBJECT_ATTRIBUTES ));
   		    				fireElecObjectEvent(new ElecObjectEvent(this, otherObj, ElecObjectEvent.ELECOBJECT_ATTRIBUTES ));
   		    				
   		    				// A mating pair of wide-pin connectors queues its document, once, for
   		    				// a full reload of its connections after the loop.
   		    				if( otherObj instanceof ElecSchCtr && currentObj instanceof ElecSchCtr && 
   			   	   	        	    "Mating_CnxType".equals(ElecSchCtr.getSchCnxType((ElecSchCtr)currentObj,(ElecSchCtr)otherObj) ) &&
   			   	   	        		ElecDictionary.isSubTypeOf(currentObj.getType(), "ElecSchWidePinCtr") &&
   				  					ElecDictionary.isSubTypeOf(otherObj.getType(), "ElecSchWidePinCtr")	) {
   		    					ElecItem doc = CATEfdModelServices.getPathToRootItem(currentObj);
   		    					if( doc instanceof ElecDocument && ! vSystem.contains( doc ) ) {
   		    						vSystem.addElement( doc );
   		    					}
   		    				}
   		    			}
   					} 
   					else {
   						//
   						CATESDTrace.println("EfdModel.connectElecSchObjects: bad Sch connection "+status,1);
   						// A failed pair is reported using the names of the input objects at the
   						// same index.
   						String from = connectables[c].getName();
   						String to  = otherConnectables[c].getName();
   						Object[] args2 = {from,to};
   						CommonSupport.sendNonAckMessage(1, MessageFormat.format( 
   					    			BaseElecLanguage.getMessagesString("Message_Elec_Server_11"),args2));
   					}
   					
   				} // for

   				//
   				for( Enumeration e = vSystem.elements(); e.hasMoreElements();) {
   					getConnectedToElecDocument( (ElecDocument)e.nextElement());
   				}
   			}
    		
      	}	catch(ElecError ex)
		{
			CATESDTrace.println("User exception while connectElectricalObjects([],[])",1);
			CommonSupport.sendNonAckMessage(1, 
							    MessageFormat.format( BaseElecLanguage.getMessagesString(ex.message), ex.params )  );
		}
		catch(SystemException e)
		{
			CATESDTrace.printStackTrace(e);
			Object[] msgg = {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format( MESSAGE_CORBA_EXCEPTION, msgg));
		}
    	
	}

   //-------------------------------------------------------
   /**
     * Disconnect two schematics objects.
     *
     */
	public void disconnectElecSchObjects(ElecConnectable[] connectables, ElecConnectable[] otherConnectables)
	{
		if( connectables == null || otherConnectables == null)	return;
		if( connectables.length != otherConnectables.length) throw new IllegalArgumentException("Arrays must have the same length");

		int count = connectables.length;
		Uuid[] uuid = new Uuid[count];
		for( int c=count-1; c >= 0; c--) {
			uuid[c] = new Uuid(((ElecObject)connectables[c]).getUUID());
		}
		Uuid[] otherUuid = new Uuid[count];
		for( int c=count-1; c >= 0; c--) {
			otherUuid[c] = new Uuid(((ElecObject)otherConnectables[c]).getUUID());
		}

		// server side
		try {
			String[] strArray = new String[count];
			for( int c=count-1; c >= 0; c--) { strArray[c] = ""; }
			ListOfStringsHolder goStatusArray = new ListOfStringsHolder(strArray);
			
			// In standalone the server is not asked, so every status stays an empty string and no
			// pair is disconnected.
			if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE)
				elecWorksetModel.disconnectElectricalObjects(uuid, otherUuid, goStatusArray);
			
			Vector vSystem = new Vector();
			String status;
			for( int c=count-1; c >= 0; c--) {
				if(goStatusArray.value[c]!=null)
					status = goStatusArray.value[c].trim();
				else status = "";
				
				// Each successful pair is disconnected locally, both documents are marked
				// modified, and listeners get a disconnected event and two attribute events.
				if(status.equals("SUCCESSUL")) {
					connectables[c].disconnect(otherConnectables[c]);
					ElecItem doc = CATEfdModelServices.getPathToRootItem( connectables[c]);
					((ElecDocument)doc).setModified(true);
					((ElecDocument)CATEfdModelServices.getPathToRootItem( otherConnectables[c])).setModified(true);
					ElecObjectEvent objEvent = new ElecObjectEvent( this, connectables[c], ElecObjectEvent.ELECOBJECT_DE_CONNECTED);
					objEvent.addElecChildrenObject( (ElecObject)otherConnectables[c]);
					fireElecObjectEvent(objEvent);
					fireElecObjectEvent(new ElecObjectEvent(this,  (ElecObject)connectables[c],      ElecObjectEvent.ELECOBJECT_ATTRIBUTES ));
					fireElecObjectEvent(new ElecObjectEvent(this,  (ElecObject)otherConnectables[c], ElecObjectEvent.ELECOBJECT_ATTRIBUTES ));

					if( connectables[c] instanceof ElecSchCtr && otherConnectables[c]  instanceof ElecSchCtr &&
    	   	    	   	    "Mating_CnxType".equals(ElecSchCtr.getSchCnxType((ElecSchCtr)connectables[c],(ElecSchCtr)otherConnectables[c]) ) &&
    	   	    		ElecDictionary.isSubTypeOf(((ElecObject)connectables[c]).getType(), "ElecSchWidePinCtr") &&
    	   	    		ElecDictionary.isSubTypeOf(((ElecObject)otherConnectables[c]).getType(), "ElecSchWidePinCtr") ) {

							ElecObject socket = null;
							ElecObject plug = null;
							
							ElecObject parent1 = ((ElecObject)connectables[c]).getFatherObject();
							ElecObject parent2 = ((ElecObject)otherConnectables[c]).getFatherObject();
							
							// A socket and a plug are looked for among the two connectors'
							// fathers, in either order. When both exist, every pin of each is
							// disconnected from everything, and the first connector's document is
							// queued for a connection reload.
							if( ElecDictionary.isSubTypeOf(parent1.getType(), "ElecSchSocket") &&
				 	   	   	ElecDictionary.isSubTypeOf(parent2.getType(), "ElecSchPlug")	) {
									socket = parent1;
									plug = parent2;
							}
							else if(ElecDictionary.isSubTypeOf(parent2.getType(), "ElecSchSocket") &&
										ElecDictionary.isSubTypeOf(parent1.getType(), "ElecSchPlug")	) {
											plug = parent1;
											socket = parent2;
							}
							
							if( plug != null && socket != null) {
								// disconnect all other pins onthese to devices
								ElecObject[] plugPins   = plug.getSubElecObjects("ElecSchPinCtr");
								ElecObject[] socketPins = socket.getSubElecObjects("ElecSchPinCtr");
								ElecConnectable[] otherPins;
								// for each plug pin disconnect all sockets pin
								for(int j=plugPins.length-1;j>=0; j--){
									otherPins = ((ElecConnectable)plugPins[j]).getConnected();
									for(int k=otherPins.length-1 ; k>=0; k--){
										((ElecConnectable)plugPins[j]).disconnect(otherPins[k]);
									}
								}
								// for each socket pin disconnect all plugs pin
								for(int j=socketPins.length-1;j>=0; j--){
									otherPins = ((ElecConnectable)socketPins[j]).getConnected();
									for(int k=otherPins.length-1 ; k>=0; k--){
										((ElecConnectable)socketPins[j]).disconnect(otherPins[k]);
									}
								}

								if(  doc instanceof ElecDocument && ! vSystem.contains( doc ) ) {
									vSystem.addElement(doc);
								}
							}
							else {
								CATESDTrace.println("EfdModel.disconnectElecSchObjects: no plug or/and no socket",1);
					  	   	   	 	
							} 
						}

					}
					else {
						//
						CATESDTrace.println("EfdModel.disconnectElecSchObjects: bad Sch disconnection "+status,1);
					}
					// This reload runs inside the per-pair loop, so each queued document is
					// reloaded again for every later pair processed.
					for( Enumeration e = vSystem.elements(); e.hasMoreElements();) {
						getConnectedToElecDocument( (ElecDocument)e.nextElement());
					}

				}
      	}	catch(ElecError ex)
		{
			CATESDTrace.println("User exception while connectElectricalObjects([],[])",1);
			CommonSupport.sendNonAckMessage(1, 
							    MessageFormat.format( BaseElecLanguage.getMessagesString(ex.message), ex.params )  );
		}
		catch(SystemException e)
		{
			CATESDTrace.printStackTrace(e);
			Object[] msgg = {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format( MESSAGE_CORBA_EXCEPTION, msgg));
		}
		
	}

   //-------------------------------------------------------
   /**
     * Connect two objects: it is a inter object connection on the server.
     * This is a "big" connection whatever is the Elec World of the current models.
     */
    public void connectElectricalObjects( ElecObject object1, ElecObject[] object2 )
    {
    	// A null or empty object2 returns without any change.
    	if(object2 == null) return;
    	int count = object2.length;
    	if( count < 1 ) return;
    	// Copies the first 16 bytes of object1's uuid, so that uuid must hold at least 16 bytes.
    	byte[] obj1_uuid = new byte[16];
    	for(int i=0;i<16;i++)obj1_uuid[i] = object1.getUUID()[i];
    	Uuid[] uuid2 = new Uuid[count];
    	for(int i=0; i<count; i++) {
    		uuid2[i] = new Uuid(object2[i].getUUID());
    	}
    	try
    	{
    		ElectricalObject[] objs = null;
    		// When connected, the server creates one extremity per object2 entry. In standalone,
    		// local extremity records are built instead: each gets NULL_UUID and is named 'Ext:'
    		// plus the name of object2[d] when object1 is a signal, otherwise plus object1's name.
    		if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE)
	    		objs = elecWorksetModel.connectTo(obj1_uuid, uuid2);
    		else {
    			// create "fake" extremities 
    			int cnt = object2.length;
    			objs = new ElectricalObject[cnt];
    			for(int d=0;d<cnt;d++) {
    				objs[d] = new ElectricalObject();
    				if( object1 instanceof ElecSignal)
	    				objs[d].name = new String("Ext:"+object2[d].getName());
	    			else 
	    				objs[d].name = new String("Ext:"+object1.getName());
    				objs[d].typeName = "ElecSignalExtremity";
    				objs[d].uuid = CATEfdModelServices.NULL_UUID;
    			}
    		}
	    	// Extremities pair with object2 by index, so a count mismatch stops with only a trace.
	    	if( objs.length != uuid2.length ) {
	    		// problem
	    		CATESDTrace.println("ElectricalSystemDesignModel.connectElectricalObjects: bad nb of extremities",1);
				return;
			}
	    	
	    	ElecExtremity ext;
	    	count = objs.length;
			Vector extremityVector = new Vector(count);
	    	ElecExtremity[] extremityArray = new ElecExtremity[count];
   	
	    	for(int i=0;i<count;i++) {
	    	  	ext = null;
	    		// check the node exists and is really an extremity
	    		if( objs[i] != null && "ElecSignalExtremity".equals( objs[i].typeName ) ) {
	    				ext = (ElecExtremity)CATEfdModelServices.IDLObjectToJAVAObject(objs[i]);
	    		}
	    		if(ext == null) {
					Object[] msgg = {object1.getName(),object2[i].getName()};
					CommonSupport.sendNonAckMessage(1, 
					                    MessageFormat.format(
					                    BaseElecLanguage.getMessagesString("Message_Elec_Server_11") ,msgg )  );
	    		}
	    		else {
		    		// In standalone every extremity has NULL_UUID, so each put replaces the
		    		// previous entry under that single key.
		    		uuidToObjectTable.put(CATEfdModelServices.bytesToObject(ext.getUUID()),ext);
		    		extremityVector.addElement(ext);
	    		}
	    		// extremityArray keeps a null slot for each failure so that indexes still line up
	    		// with object2, while realExtremityArray holds only the successes.
	    		extremityArray[i] = ext;
	    	}

			ElecExtremity[] realExtremityArray = new ElecExtremity[extremityVector.size()];
			extremityVector.copyInto(realExtremityArray);

	    	// complete models
	    	if(object1 instanceof ElecSignal)  {
	    		// model: create children
	    		if( realExtremityArray.length > 0) 
					((ElecDocument)	object1.getPathToRootObject()[0]).setModified(true);  // must be a document
	    		
        		// For a signal, the extremities become its children in one creation event, and
        		// then each connects to its object2 partner with its own connected event.
        		for(int i=0;i<realExtremityArray.length;i++) {
					object1.addSubElecObject(realExtremityArray[i]);
			    }
				// only one create event with this list of extremities
				ElecObjectEvent objEvent = new ElecObjectEvent( this, object1, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
				objEvent.addElecChildrenObject(realExtremityArray);
				fireElecObjectEvent(objEvent);
	    		// connect
	    		for(int i=0;i<extremityArray.length;i++) {
	    			if( extremityArray[i] != null) {
	    				extremityArray[i].connectObject((ElecConnectableObject)object2[i]);
						// fire event
						ElecObjectEvent objEvent2 = new ElecObjectEvent( this, extremityArray[i], ElecObjectEvent.ELECOBJECT_CONNECTED);
	    				objEvent2.addElecChildrenObject(object2[i]);
						fireElecObjectEvent(objEvent2);
	    			}
	    		}
	    	}
	        else {
	        	// connect
	        	for(int i=0;i<extremityArray.length;i++) {
					// Otherwise each extremity becomes a child of its object2 partner and that
					// partner's document is marked modified. object1 is then connected to every
					// extremity, and one connected event lists all of object2.
					if( extremityArray[i] != null) {
	    				object2[i].addSubElecObject(extremityArray[i]);
						((ElecDocument)	object2[i].getPathToRootObject()[0]).setModified(true);  // must be a document
	        			ElecObjectEvent objEvent = new ElecObjectEvent( this, object2[i], ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
	        			objEvent.addElecChildrenObject(extremityArray[i]);
						fireElecObjectEvent(objEvent);
	    			}
	    		}
	
	    		for(int i=0;i<realExtremityArray.length;i++) {
	   				((ElecConnectableObject)object1).connectObject( (ElecConnectableObject)realExtremityArray[i]);
	   			}
	        	
				ElecObjectEvent objEvent = new ElecObjectEvent( this, object1, ElecObjectEvent.ELECOBJECT_CONNECTED);
				objEvent.addElecChildrenObject(object2);
				fireElecObjectEvent(objEvent);
	        }
     	}
     	catch(ElecError ex)
     	{
			CATESDTrace.println("User exception while connectElectricalObjects");
			CommonSupport.sendNonAckMessage(1, 
			                    MessageFormat.format(
			                    BaseElecLanguage.getMessagesString( ex.message ) , ex.params )  );
		}
     	catch(SystemException e)
     	{
			CATESDTrace.println("System exception while connectElectricalObjects",1);
			Object[] msgg = {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
		}
    }//connect

   //-------------------------------------------------------
   /**
     * Function which substitutes the neutral device of an extremity by a
     * new device on the server side side and on the client side
      */
    public void refineSignalExtremity( ElecExtremity extr, ElecFnctDevice gen, 
    								   ElecFnctDevice real )
    {
		try
	    {
    		// The server swaps the device and renames the extremity, and the extremity is read
    		// back so its local name and attributes match. Standalone skips this and only rewires
    		// locally.
    		if(getMode() != ElectricalSystemDesignModel.ESD_STANDALONE) {
		    	elecWorksetModel.refineSignalExtremity( extr.getUUID(), real.getUUID() );
    			// get the renamed extremity
				ElecObject extr2 = CATEfdModelServices.IDLObjectToJAVAObject(
							elecWorksetModel.getElectricalObjects(new Uuid[]{new Uuid(extr.getUUID())})[0]);
				extr.setName(extr2.getName());
				extr.addAttributes(extr2.getAttributeTypes(), extr2.getAttributeValues(), extr2.getAttributeShownValues());
    		}
	    	fireElecObjectEvent(new ElecObjectEvent(this, extr, ElecObjectEvent.ELECOBJECT_ATTRIBUTES));
	    	// The link to the generic device is replaced by one to the real device. The refined
	    	// event lists both devices, the generic one first.
	    	extr.removeConnectedElecObject( gen );
	    	extr.connectObject((ElecConnectableObject)real );
			ElecObjectEvent objEvent2 = new ElecObjectEvent( this, extr, ElecObjectEvent.ELECOBJECT_EXTREMITIES_REFINED);
			objEvent2.addElecChildrenObject(gen);
			objEvent2.addElecChildrenObject(real);
	       	fireElecObjectEvent(objEvent2);
	    }
		catch(ElecError ex)
	    {
			CATESDTrace.println("User exception while refineSignalExtremity");
			CommonSupport.sendNonAckMessage(1, 
			                    MessageFormat.format(
			                    BaseElecLanguage.getMessagesString( ex.message ) , ex.params )  );
		}
        catch(SystemException e)
		{
			CATESDTrace.println("System exception while refineSignalExtremity",1);
			Object[] msgg = {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
		}
	}


    //-------------------------------------------------------
    /**
     * Save the specified system to storageName file.
     * CATIA saves the document to the filesystem on the server side.
     *
     */
    //-------------------------------------------------------
    public void saveInCATProductFile( ElecDocument theElecDocument,
                                      String storageName)
    {
		if (getMode() == ElectricalSystemDesignModel.ESD_STANDALONE) return;

		if ( theElecDocument == null ) return;

		if( ! (theElecDocument instanceof ElecObject) ) {
			CATESDTrace.println("saveInCATProductFile: system not instanceof ElecObject => return",1);
			return;
		}
		CommonSupport.showWaitingCursor();
		try
        {
			// The single uuid and storage name are wrapped in holders because the save call takes
			// lists.
			Uuid[] uuidOfObjToSave = {new Uuid(((ElecObject)theElecDocument).getUUID())};
			ListOfElecUuidHolder uuids = new ListOfElecUuidHolder(uuidOfObjToSave);
			String[] filename = {storageName};
			ListOfStringsHolder fnames = new ListOfStringsHolder(filename);
        	elecWorksetModel.saveSystem(uuids,fnames);

		} catch(ElecError ex)
        {
            CATESDTrace.println("User exception while saveInCATProductFile");
            CommonSupport.sendNonAckMessage(1, 
                                       MessageFormat.format(BaseElecLanguage.getMessagesString( ex.message  ) , ex.params )  );
	        // A failed save hides the cursor and returns with the storage name and modified flag
	        // unchanged.
	        CommonSupport.hideWaitingCursor();
			return;

        }
        catch(SystemException e)
		{
			CATESDTrace.println("System exception while Saving in CATProduct file"
								,1);
			Object[] msgg =  {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
	        CommonSupport.hideWaitingCursor();
			return;
		}

		// fire event
		theElecDocument.setStorageName( storageName);
		// Only after a successful save does the document take the new storage name and become
		// unmodified.
		theElecDocument.setModified(false);
		fireElecObjectEvent(new ElecObjectEvent(this, theElecDocument, ElecObjectEvent.ELECOBJECT_ATTRIBUTES));
        CommonSupport.hideWaitingCursor();
        
        // For a system, the result message depends on its connected systems: if any of them is
        // still modified, a warning replaces the success message.
        if( theElecDocument instanceof ElecSystem ) {
        	ElecSystem theRootSystem = (ElecSystem)theElecDocument;
        	ElecSystem[] systems = theRootSystem.getConnectedSystems();
        	boolean allSaved = true;
        	for(int i=systems.length-1; i>=0; i--) {
        		if( systems[i].isModified() ) {
        			CATESDTrace.println("EFDModel.saveInCATProductFile: "+systems[i]+" not saved:", 1);
        			allSaved = false;
        		}
        	}
        	if( allSaved ) {
        		CommonSupport.sendNonAckMessage(2, 
        				BaseElecLanguage.getMessagesString("Message_Save_System_Correctly"));
        	}
        	else {
        		CATESDTrace.println("EFDModel.saveInCATProductFile: "+systems.length+" connected system(s) not saved", 1);
        		CommonSupport.sendNonAckMessage(0, 
        				BaseElecLanguage.getMessagesString("Message_Save_System_LinkedNotSaved"));
        	}
        }
        else {
        	CommonSupport.sendNonAckMessage(2, 
        			BaseElecLanguage.getMessagesString("Message_Save_System_Correctly"));
        }
    }

   //-------------------------------------------------------
   /**
     * Save all documents modified to storageName file.
     * CATIA saves the document to the filesystem on the server side.
     *
     */
    //-------------------------------------------------------
    public void saveAllInCATProductFile()
    {
		if (getMode() == ElectricalSystemDesignModel.ESD_STANDALONE) return;

		CommonSupport.showWaitingCursor();

		// The separator follows the server file tree: a root value starting with '/' means '/',
		// and anything else means a backslash.
		FileTreeModel tree = new FileTreeModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		String fileSeparator = null;
		if(((Leaf)((TreeModel)tree).getRootNode()).getValue().startsWith("/"))
			fileSeparator = "/";
		else
			fileSeparator = "\\";

		char c = fileSeparator.charAt(0);

		// get extension
		String extension = ElecConfigurationProperties.getString("ElecAppli.properties",
					 										     "FileExtension");
		
		// Two passes with the same filter first size the arrays exactly and then fill them. The
		// filter selects modified ElecObject documents whose storage name does not start with the
		// server-only marker.
		int num;
		try {
			// first size tabs
			num = 0;
			for (int i=0; i< lstDocumentsInSession.size() ; i++) {
				ElecDocument doc = (ElecDocument)lstDocumentsInSession.elementAt(i);
				if(doc.isModified() && ! doc.getStorageName().startsWith("<|STORAGE_SERVERONLY|>") && doc instanceof ElecObject) {
					num++;
				}
			}
			ListOfElecUuidHolder listOfUuids = new ListOfElecUuidHolder();
			listOfUuids.value = new Uuid[num];
			ListOfStringsHolder listOfStorageNames = new ListOfStringsHolder();
			listOfStorageNames.value = new String[num];
	
			// populate
			int count = 0;
			for (int i=0; i< lstDocumentsInSession.size() ; i++)
			{
				ElecDocument doc = (ElecDocument)lstDocumentsInSession.elementAt(i);
				if(doc.isModified() && ! doc.getStorageName().startsWith("<|STORAGE_SERVERONLY|>") && doc instanceof ElecObject) {
					ElecObject obj = (ElecObject) doc;
					listOfUuids.value[count] = new Uuid (obj.getUUID());
					String name = obj.getName();
		            String filename = doc.getStorageName();
		            // A storage name is kept only when it ends with the configured extension;
		            // otherwise the file goes to the tree root. With root /home/u, separator '/',
		            // document Harness and extension ext, the target is /home/u/Harness.ext.
		            if( filename == null) {
		            	listOfStorageNames.value[count] = tree.getRoot()+fileSeparator+name+"."+extension;
		            }
		            else {
			            if( filename.endsWith(extension) ){
			            	listOfStorageNames.value[count] = filename;
			            } else {
			            	listOfStorageNames.value[count] = tree.getRoot()+fileSeparator+name+"."+extension;
			            }
		            }
		            count++;
				}
			}

			CATESDTrace.println("ElectricalSystemDesignModel.saveAllInCATProductFile -> before request to server",2);
			// One server request saves the whole batch; a failure returns before any flag changes.
			elecWorksetModel.saveAll(listOfUuids, listOfStorageNames);
			CATESDTrace.println("ElectricalSystemDesignModel.saveAllInCATProductFile -> after request to server",2);

		}catch(ElecError ex)
        {
            CATESDTrace.println("User exception while saveInCATProductFile");
            CommonSupport.sendNonAckMessage(1, 
                                       MessageFormat.format(BaseElecLanguage.getMessagesString( ex.message  ) , ex.params )  );
	        CommonSupport.hideWaitingCursor();
			return;

        }
        catch(SystemException e)
		{
			CATESDTrace.println("System exception while Saving in CATProduct file",1);
			CATESDTrace.printStackTrace(e);
			Object[] msgg =  {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
	        CommonSupport.hideWaitingCursor();
			return;
		}
		// finally events
		for (int i=0; i< lstDocumentsInSession.size() ; i++)
		{
			// After success, every ElecObject document except server-only ones is marked
			// unmodified. Each document in the list, server-only ones included, gets an attribute
			// event.
			ElecDocument doc = (ElecDocument)lstDocumentsInSession.elementAt(i);
			if( doc instanceof ElecObject && ! doc.getStorageName().startsWith("<|STORAGE_SERVERONLY|>") )
				doc.setModified(false);
			fireElecObjectEvent(new ElecObjectEvent(this, doc, ElecObjectEvent.ELECOBJECT_ATTRIBUTES));
 		}
        CommonSupport.hideWaitingCursor();
	    CommonSupport.sendNonAckMessage(2, 
        		BaseElecLanguage.getMessagesString("Message_SaveAll_Successfull"));
    }



    //-------------------------------------------------------
    /**
     * Load the system saved in CATProduct file on the server.
     *
     */
    //-------------------------------------------------------
    public ElecDocument loadFromCATProductFile(String storageName)
    {
    	if(getMode() == ElectricalSystemDesignModel.ESD_STANDALONE) return null;

    	CommonSupport.showWaitingCursor();

    	ElecDocument theNewDocument = null;
	    try {
	      
			// Callbacks are paused only for the load request and resumed before the document
			// contents are fetched; each failure path resumes them too.
			if(callbackListener != null) callbackListener.TurnOff();

			// Out holder that the server fills with the uuid of the loaded document; the storage
			// name travels in a string holder.
			byte[] dummyObj_uuid = new byte[16];
	    	ElecUuidHolder dummyObj_uuidH = new ElecUuidHolder(dummyObj_uuid);
	    	StringHolder storageNameH = new StringHolder(storageName);
	    	CATESDTrace.println("ElectricalSystemDesignModel.loadFromCATProduct -> before request to server" );
	    	elecWorksetModel.loadSystem(dummyObj_uuidH,storageNameH);
	    	CATESDTrace.println("ElectricalSystemDesignModel.loadFromCATProduct -> after request to server" );
    	    //get the correspondant ElecObject and set properties
    	    byte[] uuidToReturn = dummyObj_uuidH.value;
    	    if( callbackListener != null )	callbackListener.TurnOn();
    	    // With no parent, the document joins the open list, and a document already known by
    	    // that uuid is returned as it is. A non-null result gets the storage name and becomes
    	    // current.
    	    theNewDocument = getCompleteDocumentFromServer(uuidToReturn, null, false);
    	    if( theNewDocument != null ) theNewDocument.setStorageName(storageName);
    		if( theNewDocument instanceof ElecObject )
    	    	setCurrentElecObject( (ElecObject)theNewDocument);
    	}
     	catch(ElecError ex)
        {
            // Each failure path returns null after hiding the cursor and showing the message.
            CATESDTrace.println("User exception while loadFromCATProductFile");
            if( callbackListener != null )	callbackListener.TurnOn();
            String outString = MessageFormat.format(BaseElecLanguage.getMessagesString( ex.message  ) , ex.params );
            CommonSupport.hideWaitingCursor();
            CommonSupport.sendNonAckMessage(1, outString );  
            return null;
    	} 
    	catch(SystemException e)
        {
			CATESDTrace.println("System exception while Loading from CATProduct");
			if( callbackListener != null )	callbackListener.TurnOn();
			CATESDTrace.printStackTrace(e);
			Object[] msgg =  {e.toString()};
			String outString = MessageFormat.format(  MESSAGE_CORBA_EXCEPTION, msgg);
            CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, outString );  
            return null;
        } 
    	catch(Exception e) {
			CATESDTrace.println("Exception while Loading from CATProduct");
			CATESDTrace.printStackTrace(e);
			if( callbackListener != null )	callbackListener.TurnOn();
			Object[] msgg =  {e.toString()};
            CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(  MESSAGE_CORBA_EXCEPTION, msgg) );
            return null;
        }        

    	CommonSupport.hideWaitingCursor();
    	return theNewDocument; //success

    }

    //-------------------------------------------------------
    /**
     * Get all children objects and connections from "theObject".
     * 
     */
    //-------------------------------------------------------
    public synchronized  ElecDocument getCompleteDocumentFromServer ( byte[] docUuid, ElecObject parent,                                                            
    	                                         boolean isOnDemand) 
    															 throws Exception
    {
    	// A document already known by uuid is returned as it is, with no server call and no
    	// events.
    	ElecDocument foundDocument = null;
    	// check the document has not allready been uploaded
    	ElecObject theObject = getObjectFromUuid(docUuid);
    	if( theObject instanceof ElecDocument ) { 
    		foundDocument = (ElecDocument)theObject;
    		return foundDocument;
    	}
    	    	// get the real source document from the server
    	
    	Uuid[] uuidToSystem = {new Uuid(docUuid)};
    	CATESDTrace.print("getCompleteDocumentFromServer: uuid = ", 1);
    	// Traces the 16 uuid bytes as signed numbers, so a byte 0xFF prints as -1.
    	for(int i=0; i<16; i++) {
    		Byte b = new Byte(uuidToSystem[0].Iuuid[i]);
    		CATESDTrace.print(b.longValue()+" ", 1);
    	}
    	CATESDTrace.println( "", 1);
        // Only a document result is registered and loaded; any other object type leaves the result
        // null.
        ElecObject theRemoteDocument = CATEfdModelServices.IDLObjectToJAVAObject(
                                       elecWorksetModel.getElectricalObjects(uuidToSystem)[0] );    		
        // get on the fly all objects and connections
        if( theRemoteDocument instanceof ElecDocument) {
        	// document object is the System itself
            foundDocument = (ElecDocument)theRemoteDocument;
            uuidToObjectTable.put(CATEfdModelServices.bytesToObject(theRemoteDocument.getUUID()),foundDocument);
			// A top-level document joins the session list, while one with a parent becomes that
			// parent's child instead. The creation event names that parent, which is null for top
			// level.
			if(parent == null)
				lstDocumentsInSession.addElement(foundDocument);
            // The storage marker and the cleared modified flag describe a freshly loaded copy.
            // Callers that know the real storage name set it after this returns.
            foundDocument.setStorageName("<|STORAGE_UNDEFINED|>");
            // it has not been modified
            foundDocument.setModified(false);
            //add the systems to its father in the tree
			if(parent != null)
				parent.addSubElecObject((ElecObject)foundDocument);
			// fire event
			ElecObjectEvent objEvent = new ElecObjectEvent(this, parent, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
			objEvent.addElecChildrenObject((ElecObject)foundDocument);
			fireElecObjectEvent(objEvent);

			// On demand, children and connections load on a LoadDocumentThread, and the caller
			// gets the document before they arrive. Otherwise both load before returning, with
			// connection errors only traced.
			if( isOnDemand ){
            	// launch asynchronously
            	ElecDocument[] params = {foundDocument};
            	LoadDocumentThread t = new LoadDocumentThread(this, params);
            	t.start();
            } else {
				getChildrenOfElectricalObject( (ElecObject)foundDocument);
			
				// retrieve all connections regarding this system
				try {
					getConnectedToElecDocument( foundDocument );
				} catch(Exception e) {
					CATESDTrace.println("EFDModel --> exception while getCompleteSystemFromServer :",1);
					CATESDTrace.printStackTrace(e);
				}
            }
        }

        return foundDocument;
    }

     //-------------------------------------------------------
    /**
     * Get all the sub object of the science object.
     */
    //-------------------------------------------------------
    private final void getChildrenOfElectricalObject( ElecObject fatherObject)
    {
        //if any of that conditions is not fulfilled, there is no retrieval possible
        if( fatherObject == null
        	|| getMode() == ElectricalSystemDesignModel.ESD_STANDALONE)
        {
        	// A null father or standalone mode returns; the connection flag is only traced and
        	// does not stop the request.
        	if( getMode() == ElectricalSystemDesignModel.ESD_STANDALONE)
        	CATESDTrace.println("EFDModel.getChildrenOfElectricalObject:   Standalone mode", 3);
        	if( connected == false )
        	CATESDTrace.println("EFDModel.getChildrenOfElectricalObject:   No connection to the server", 3);
        	if( fatherObject == null )
        	CATESDTrace.println("EFDModel.getChildrenOfElectricalObject:   Father object is null", 3);
        	return;
        }

		CATESDTrace.println("ElectricalSystemDesignModel --> getChildrenOfElectricalObject "+fatherObject.getName(), 1);
		// (no filter needed since shall return all objects)

        //if the type of the father object is a leaf in the dictionary (final type)
        // we do not need to ask for children because they will not exist
		String[] assemblies = ElecDictionary.getListOfAssemblyTypes(fatherObject.getType());
		// The dictionary decides whether the father can have children. If its type has no assembly
		// types, the root class type is tried, and if that has none either, no server request is
		// made.
		if( assemblies == null || assemblies.length == 0){
 			// try if it is an unknown type
 			String rootUnknown = ElecDictionary.getRootClassType(fatherObject.getType());
 			assemblies =  ElecDictionary.getListOfAssemblyTypes(rootUnknown);

        	if(  assemblies == null || assemblies.length == 0 ){
			 	CATESDTrace.println("EFDModel.getChildrenOfElectricalObject:   no sub assembly type for "+fatherObject.getType(),3);
	     		 return;
	      	}
	    }
	    // The empty filter asks for every child.
	    String filter = new String("");
        try
        {
		   CATESDTrace.println("ElectricalSystemDesignModel.getChildrenOfElectricalObject -> before request to server",2);
           ElectricalObject[] listElecObjects = elecWorksetModel.getChildrenOfElectricalObject(fatherObject.getUUID(),filter);
		   CATESDTrace.println("ElectricalSystemDesignModel.getChildrenOfElectricalObject -> after request to server",2);
            if(listElecObjects != null)
            {
            	CATESDTrace.println("  listElecObjects!= null; length="
            			+listElecObjects.length);

                // loop on thisObjectChildArray
                int size = listElecObjects.length;
                for(int i = 0; i < size ; i++)
                {
                	CATESDTrace.println("  create obj no"+i, 3);
                    //for each child returned,
                    //create corresponding JAVA object and collect this java Object to put it in the father object
                    ElecObject newJavaObject = null;

   					// A child already known by uuid is reused instead of being converted again, so
   					// loading twice does not create a second object for the same uuid.
   					newJavaObject = (ElecObject)uuidToObjectTable.get( CATEfdModelServices.bytesToObject(listElecObjects[i].uuid));
   					boolean alreadyInModel = newJavaObject != null;
   					if( alreadyInModel ) {
   						CATESDTrace.println("EFDModel.getChildren: object already in model="+newJavaObject.getName(), 2);
   					} else {
   						// create really the object as an Elec object
   						newJavaObject = CATEfdModelServices.IDLObjectToJAVAObject(listElecObjects[i]);
       				}

                    if(newJavaObject != null)
                    {
                        if( newJavaObject instanceof ElecObject)
                        {
    						if( ! alreadyInModel ) {
    	   						uuidToObjectTable.put(CATEfdModelServices.bytesToObject(newJavaObject.getUUID()),newJavaObject);
    						}
			            	// A child document comes in unmodified.
			            	if( newJavaObject instanceof ElecDocument ) {
			            		((ElecDocument)newJavaObject).setModified(false);
			            	}
                        }

                        // specific schematic actions:
                       	// the extremities of a multi-sheet ElecSignal are pointed extremities
                
                       	boolean isJointLocation = false;
           	        	// When the father signal's EFD_Is_MultiSheet attribute holds Boolean true,
           	        	// its extremity children become pointed extremities instead of
           	        	// sub-objects.
           	        	if( fatherObject instanceof ElecSignal ){
		           			 ElecSignal fatherSignal = (ElecSignal)fatherObject;
    		      				ElecDicAttribute att = fatherSignal.getAttributeFromName("EFD_Is_MultiSheet");
    		      			 	if( att != null ) {
	    			      			Object value = fatherSignal.getAttributeValue(att);
    		      			 		if( value instanceof Boolean ) {
    		      			 			isJointLocation = ((Boolean)value).booleanValue();
    		      			 		}
    		      			 	}
		        		}
		        		
		        		if( isJointLocation && newJavaObject instanceof ElecExtremity ) {
			         		((ElecSignal)fatherObject).addPointedExtremity((ElecExtremity)newJavaObject);
			         		ElecObjectEvent objEvent = new ElecObjectEvent( this , fatherObject, ElecObjectEvent.ELECOBJECT_POINTED );
			         		objEvent.addElecChildrenObject(newJavaObject);
				           	fireElecObjectEvent ( objEvent );
                        }
                   		else if( fatherObject instanceof ElecSchCable && ! fatherObject.isInstance() ) {
                   			if( ! (newJavaObject instanceof ElecSchCtr) ) {
                   				fatherObject.addSubElecObject(newJavaObject);
								ElecObjectEvent objEvent2 = new ElecObjectEvent(this, fatherObject, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
								objEvent2.addElecChildrenObject(newJavaObject);
								fireElecObjectEvent(objEvent2);
                   			}
                    	}else {
							fatherObject.addSubElecObject(newJavaObject);

							// if it was an unresolved object needs to resolve (set-up) links
							Object key = CATEfdModelServices.bytesToObject(newJavaObject.getUUID());

							ElecObject unresObj = (ElecObject)uuidToUnresolvedObjectTable.get(key);
							if( unresObj instanceof ElecConnectableObject ) {
								CATESDTrace.println("--> unresolved", 3);
								uuidToUnresolvedObjectTable.remove(key);
								ElecObject[] connectedTo  = ((ElecConnectableObject)unresObj).getConnectedObjects();
								for(int con=0; con<connectedTo.length;con++) {	
									CATESDTrace.println("--> connectObject", 3);
									((ElecConnectableObject)newJavaObject).connectObject( (ElecConnectableObject) connectedTo[con]);
									((ElecConnectableObject)connectedTo[con]).removeConnectedElecObject( (ElecConnectableObject) unresObj);
								}
								// remove unresolved object from model
								ElecObject parent = unresObj.getFatherObject();
								parent.removeSubElecObject(unresObj);
								// Fire remove event
								fireElecObjectEvent ( new ElecObjectEvent( this , unresObj, ElecObjectEvent.ELECOBJECT_DELETED ) );
								// remove unresolved document if empty
								if( parent.getNumberOfSubElecObjects() == 0 ) {
									// fire remove event
									fireElecObjectEvent ( new ElecObjectEvent( this , parent, ElecObjectEvent.ELECOBJECT_DELETED ) );
									// An emptied placeholder gets its own deleted event and leaves
									// pathToNotLoadedDocument, whose key is the placeholder's
									// name.
									pathToNotLoadedDocument.remove(parent.getName());
								}
							}
							// FIRE ADDED for newJavaObject
							ElecObjectEvent objEvent2 = new ElecObjectEvent(this, fatherObject, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
							objEvent2.addElecChildrenObject(newJavaObject);
							fireElecObjectEvent(objEvent2);
                        }
                        // Every child, attached or not, is explored in turn, depth first, with one
                        // server request for each object whose type can have children.
                        getChildrenOfElectricalObject(newJavaObject);
                    }//if !=null
                    else
                    {
                        CATESDTrace.println("EFDModel: a children object is null!!  ", 2);
                    }
                }
            }
            // set the wire extremities of the cable
            if(fatherObject instanceof ElecSchCable) {
            	// A cable's wire ends are set only when it has at least two cable-extremity
            	// connectors. For each connector, the related connectors come from the server, and
            	// any that is not an ElecSchCtr in the model becomes a null slot. An error on one
            	// connector is traced and the others continue.
            	ElecSchCable cable = (ElecSchCable)fatherObject;
            	ElecObject[] boards = cable.getAllSubElecObjects("ElecSchCableExtremityCtr");
            	if( boards.length >= 2 ) {
					Uuid[] uuid;
            		for( int c = boards.length-1; c >=0; c-- ){
    					try {
    						uuid = elecWorksetModel.getRelatedObjects( boards[c].getUUID() );
    						if(uuid != null ) {
						       	ElecSchCtr[] relatedCtr = new ElecSchCtr[uuid.length];
       							for( int k=uuid.length-1; k>=0 ; k--) {
   									Object newObj = getObjectFromUuid( uuid[k].Iuuid );
									if(newObj instanceof ElecSchCtr)
   										relatedCtr[k] = (ElecSchCtr)newObj;
       								else if( newObj instanceof ElecObject ) {
   										relatedCtr[k] = null;
   									}
   									else {
   										// not an ElecObject -> new object not resolved
            							relatedCtr[k] = null; //Unknown
       								}
       							}
	   							cable.setWireExtremities((ElecSchCtr)boards[c], relatedCtr);
   							}
						} catch( ElecError err ) {
							CATESDTrace.printStackTrace(err);
						}  catch( Exception e1 ) {
							CATESDTrace.printStackTrace(e1);
						}
            		}
            	}
            }
        }
       	catch(ElecError ex)
        {
            CATESDTrace.println("User exception while getChildrenOfElectricalObject: fatherobj="
            					+fatherObject.getName());
            CommonSupport.sendNonAckMessage(1, 
                                       MessageFormat.format(BaseElecLanguage.getMessagesString( ex.message  ) , ex.params )  );
        }
        catch(SystemException e)
        {
			CATESDTrace.println("System exception while getting children objects",1);
			Object[] msgg =  {e.toString()};
			CommonSupport.sendNonAckMessage(1, 
			                            MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
        }
    }


    //-------------------------------------------------------
    /**
     * Get all connected objects under the current document.
     */
    //-------------------------------------------------------
    private final void getConnectedToElecDocument( ElecDocument fatherSystem)
    {
    	CATESDTrace.println("ElectricalSystemDesignModel.getConnectedToElecDocument ->begin",3);
    	// Standalone mode and documents that are not ElecObjects return before any request.
    	if( getMode() == ElectricalSystemDesignModel.ESD_STANDALONE) return;

    	if( ! (fatherSystem instanceof ElecObject)) return;
    	byte[]      fatherObj_uuid = ((ElecObject)fatherSystem).getUUID();
        try
        {
            String filter = new String("");
            CATESDTrace.println("ElectricalSystemDesignModel.getConnectedToElectricalObject -> before request to server",1);
            // One request returns every connection of the document, and each connection is rebuilt
            // from its two uuids.
            ElectricalConnection[] elecConnectionArray = 
            				elecWorksetModel.getConnectedToElectricalObject(fatherObj_uuid,filter);

			CATESDTrace.println("ElectricalSystemDesignModel.getConnectedToElectricalObject -> after: nb of cnx="
      								+elecConnectionArray.length,1);

            for (int i=0; i< elecConnectionArray.length  ; i++)
            {
            	CATESDTrace.println("ElectricalSystemDesignModel --> gona create cnx no "+i,1);

            	byte[] from = elecConnectionArray[i].FromUuid;
            	byte[] to = elecConnectionArray[i].ToObject;
            	CATESDTrace.println("ElectricalSystemDesignModel --> fromUuid "+from,1);
            	CATESDTrace.println("ElectricalSystemDesignModel --> toUuid "+to,1);
            	String fatherName = elecConnectionArray[i].FromDocumentStorageName;
            	String docToName   = elecConnectionArray[i].ToDocumentStorageName;

       			ElecObject fromObj =  getObjectFromUuid(from);
      			ElecObject  toObj =  getObjectFromUuid(to);

      			// when toObject is null build the unresolved on one in hashtable
				if(toObj == null) {
					CATESDTrace.println("ElectricalSystemDesignModel : toObj==null, so create unresolved cnx ",1);
 
					// the object is not found into client (because the model doesn't appear in the tree view)
					java.lang.StringBuffer nametemp = new java.lang.StringBuffer(50);
					// build a unresolved named depending of the uuid
					nametemp.append( "Uuid");
					int indx=0;
					while(indx < (to.length)) {
						// each uuid byte is written as two hexadecimal digits
						String s = Integer.toHexString(to[indx++]).toUpperCase();
						if (s.length() > 2) {
							nametemp.append( "-" + s.substring(s.length() - 2) );
						}
						else if (s.length() == 2){
							nametemp.append( "-" + s );
	  					}
						else if (s.length() == 1){
							nametemp.append( "-0" + s );
						} else {
							nametemp.append("-00");
						}
					} // end while
					if (fromObj instanceof ElecExtremity) {
	  					toObj = new ElecFnctDevice(nametemp.toString(), "ElecUnknownType");
  					} else {
   						toObj = new ElecExtremity(nametemp.toString());
					}
					toObj.setUUID(to);
					toObj.setState(ElecObject.STATE_NOT_RESOLVED, to);
					toObj.setType("ElecUnknownType");
					toObj.setName(nametemp.toString());
			        ElecObject fatherDoc;
			       	if(pathToNotLoadedDocument.containsKey(docToName)) {
			       		fatherDoc = (ElecObject)pathToNotLoadedDocument.get(docToName);
					} else {
						fatherDoc = new ElecObject(docToName, "ElecUnloadDocument");
	   					fatherDoc.setState(ElecObject.STATE_NOT_RESOLVED);
						pathToNotLoadedDocument.put(docToName, fatherDoc); 
					 	// fire event
						ElecObjectEvent objEvent = new ElecObjectEvent(this, null, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
						objEvent.addElecChildrenObject(new ElecObject[]{fatherDoc});
						fireElecObjectEvent(objEvent);
					}
					fatherDoc.addSubElecObject( toObj);
					ElecObjectEvent objEvent = new ElecObjectEvent(this, fatherDoc, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);
					objEvent.addElecChildrenObject(new ElecObject[]{toObj});
					fireElecObjectEvent(objEvent);
					uuidToUnresolvedObjectTable.put(CATEfdModelServices.bytesToObject(toObj.getUUID()), toObj);
				}
      			
    			// two objects are found in the model
    			// connecting is now possible for :
    			// 1) functional world
      			if( fromObj instanceof ElecConnectableObject &&  toObj instanceof ElecConnectableObject ) {
        			// do it on the client side only if not already done
    	  			CATESDTrace.println("ElectricalSystemDesignModel --> functional world ",1);
        			if( ! ElecConnectableObject.areConnected( (ElecConnectableObject)fromObj, (ElecConnectableObject)toObj) ) {
        	  			CATESDTrace.println("ElectricalSystemDesignModel --> not already connected ",1);
		        		ElecConnection cnx = ((ElecConnectableObject)fromObj).connectObject((ElecConnectableObject)toObj); 
		        		if(toObj.getState() == ElecObject.STATE_NOT_RESOLVED ) {
		        			if (fromObj instanceof ElecExtremity) cnx.setState(ElecConnection.STATE_DEVICE_NOT_RESOLVED);
		        			else cnx.setState(ElecConnection.STATE_EXTREMITY_NOT_RESOLVED);
		        		}
		        		CATESDTrace.println("--> Nombre de connections "+ (((ElecConnectableObject)toObj).getConnectedObjects()).length , 3);
		    			ElecObjectEvent objEvent = new ElecObjectEvent(this, fromObj, ElecObjectEvent.ELECOBJECT_CONNECTED);
		    			ElecObject[] objArr = {toObj};
		    			objEvent.addElecChildrenObject(objArr);
		    			fireElecObjectEvent(objEvent);

		    		}else {
		    			CATESDTrace.println("EFDModel: "+fromObj.getName()+" and "+toObj.getName()+" were already connected", 1);
		    		} 
	      		}
	      		// 2) schematics world 
	      		else if( fromObj instanceof ElecConnectable &&  toObj instanceof ElecConnectable ) {
	       			// Schematic ends connect through the ElecConnectable interface. A refused
	       			// connect is only traced, and the connected event is still fired.
	       			CATESDTrace.println("ElectricalSystemDesignModel --> schematics world ; isConnectable="+
	       						((ElecConnectable)fromObj).isConnectableTo((ElecConnectable)toObj) , 1);
	       			// model
	       			try {
	         			((ElecConnectable)fromObj).connect((ElecConnectable)toObj);
	       			} catch(Exception e) {
	       				CATESDTrace.printStackTrace(e);
	       			}
	    			ElecObjectEvent objEvent = new ElecObjectEvent(this, fromObj, ElecObjectEvent.ELECOBJECT_CONNECTED); 
	    			objEvent.addElecChildrenObject( toObj);
					fireElecObjectEvent(objEvent); 
	      		}else{
				 		// A pair that fits neither world, including one with a null near end, is
				 		// traced and skipped.
				 		CATESDTrace.println("ElectricalSystemDesignModel --> NO world ", 1);
	      		}
            }

 			// create groups
			ElecObject[] elecObjects = ((ElecObject)fatherSystem).getAllSubElecObjects("ElecGroup");
			// Groups are filled after all connections. Each ElecGroup anywhere under the document
			// asks the server for its members; members found in the model are added, and missing
			// ones are traced.
			CATESDTrace.println("ElectricalSystemDesignModel --> nbOfGroupsInDoc="+elecObjects.length, 1);
			for(int i=elecObjects.length-1; i>=0; i--) {
				CATESDTrace.println("ElectricalSystemDesignModel --> Group num "+i, 1);
				CATESDTrace.print( "      group uuid = ", 1);
    			for(int j=0; j<16; j++) {
    				Byte b = new Byte(elecObjects[i].getUUID()[j]);
    				CATESDTrace.print(b.longValue()+" ", 1);
    			}
    			CATESDTrace.println( "",1);
				Uuid[] list = elecWorksetModel.getRelatedObjects(elecObjects[i].getUUID());
				if(list != null && (elecObjects[i] instanceof ElecGroupObject) ) {
					CATESDTrace.println("        has got "+list.length+" members", 1);
        			ElecGroupObject theGroup = (ElecGroupObject)elecObjects[i];
	        		for(int k=list.length-1; k >= 0; k--) {
		    			CATESDTrace.print("          member "+k+": uuid = ", 1);
		    			for(int j=0; j<16; j++) {
		    				Byte b = new Byte(list[k].Iuuid[j]);
		    				CATESDTrace.print(b.longValue()+" ", 1);
		    			}
		    			CATESDTrace.println( "",1);
	        			ElecObject to = getObjectFromUuid(list[k].Iuuid);
	        			if( to != null) {
	        				theGroup.addElement( to );
	        			}
	        			else {
		    				CATESDTrace.println("        member not found from uuid",1);
	        			}
	        		}
				}
				else {
    				CATESDTrace.println("        has got no members",1);
				}
			}
  		 } catch(ElecError ex) {
            CATESDTrace.println("User exception while getConnectedToElecDocument");
            CommonSupport.sendNonAckMessage(1, 
			                    MessageFormat.format(
			                    BaseElecLanguage.getMessagesString( ex.message  ) , ex.params )  );
        }
        catch(SystemException e)
        {
			CATESDTrace.println("System exception while getting connections into a system"+ e.toString(),1);
			Object[] msgg =  {e.toString()};
			CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
        }
    }

    //-------------------------------------------------------
    /**
     * Get an electrical object from its UUID.
     *
     */
    //-------------------------------------------------------
    public ElecObject getObjectFromUuid(byte[] uuid)
    {
    	// The first loop reads bytes 0 to 15, so uuid must be non-null and hold at least 16 bytes.
    	for(int i=0;i<16;i++)
    	{
			Byte b = new Byte(uuid[i]);
    	}

    	ElecObject foundObject = null;
    	foundObject = (ElecObject)uuidToObjectTable.get(CATEfdModelServices.bytesToObject(uuid));
    	if (foundObject == null)
    	{
    		foundObject = (ElecObject)uuidToUnresolvedObjectTable.get(CATEfdModelServices.bytesToObject(uuid));
    	}

    	return foundObject;
    }


    //-------------------------------------------------------
    /**
     * Sets current object to theObject and sends notification.
     * The server is told when the root object changes.
     *
     */
    //-------------------------------------------------------
    public void setCurrentElecObject( ElecItem theObject )
    {
    	// The roots are compared before the current object changes. The server is told of a new
    	// active object only when the root differs, the mode is not standalone and the new root is
    	// an ElecObject.
    	ElecItem oldRootObj = CATEfdModelServices.getPathToRootItem(currentObject);
    	ElecItem newRootObj = CATEfdModelServices.getPathToRootItem(theObject);
    	currentObject = theObject;
    	boolean rebuildSystem = oldRootObj != newRootObj  &&  getMode() != ElectricalSystemDesignModel.ESD_STANDALONE;

    	// The highlight event is fired before the server is told, and also when the selection does
    	// not change.
    	fireElecObjectEvent(new ElecObjectEvent(this, currentObject, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER));

		if(rebuildSystem && newRootObj instanceof ElecObject)
		{
            try
            {
           	   elecWorksetModel.setActiveObject(((ElecObject)newRootObj).getUUID());
    	    }
    	    catch(SystemException e)
    	    {
            	CATESDTrace.println("System exception while setCurrentElecObject",1);
            	Object[] msgg =  {e.toString()};
        		CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
        	}
		  	catch(Exception e)
			{
				CATESDTrace.println("ElectricalSystemDesignModel.setCurrentElecObject",1);
				CATESDTrace.printStackTrace(e);
			}
		}

        // When tracing is active, the new object's uuid, class, type, path, storage name and
        // attribute values are dumped.
        if( currentObject instanceof ElecObject ) {
	        if( CATESDTrace.isActive() ) {
	            byte[] uuid = ((ElecObject)currentObject).getUUID();
	            CATESDTrace.print("Current object uuid = ", 1);
				for(int i=0; i<16; i++) {
		    		Byte b = new Byte(uuid[i]);
		    		CATESDTrace.print(b.longValue()+" ", 1);
		    	}
		    	CATESDTrace.println( "",1);
		    	CATESDTrace.println("   class="+currentObject.getClass().getName(),1);
 	        	CATESDTrace.println("   electype="+((ElecObject)currentObject).getType(),1);
	        	CATESDTrace.println("   pathName="+((ElecObject)currentObject).getPathNamesToRootObject(),1);
	        	if( currentObject instanceof ElecDocument ) {
	        		CATESDTrace.println("   StorageName="+((ElecDocument)currentObject).getStorageName(),1);
	        	}
	 	        CATESDTrace.println("   is instance="+((ElecObject)currentObject).isInstance(),1);
				ElecDicAttribute[] attributes = ElecDictionary.getListOfAttributes(((ElecObject)currentObject).getType());
			for(int i=attributes.length-1; i>=0; i--) {
				CATESDTrace.print("   Attribute name="+attributes[i].getName(),2);
				CATESDTrace.print("\t usage="+attributes[i].getUsage(),2);
				Object  obj = ((ElecObject)currentObject).getAttributeValue(attributes[i]);
				if (obj != null) 
		    		CATESDTrace.println("\t value="+obj.toString(),2);
				else
		    		CATESDTrace.println("\t value=<unset>",2);
	        }
	        }
        }
    }

    //-------------------------------------------------------
    /**
     * Get current object.
     */
    //-------------------------------------------------------
    public ElecItem getCurrentElecObject()
    {
    	return currentObject;
    }
    
    //-------------------------------------------------------
    /**
     * Get current system.
     */
    //-------------------------------------------------------
	public ElecSystem getCurrentSystem() {
		// Returns the current item if it is a system. Otherwise it climbs fathers through objects
		// and folders and returns the first system found, or null when the chain ends first.
		ElecItem system = getCurrentElecObject();
	    if( system instanceof ElecSystem )
	    	return (ElecSystem)system;

		ElecSystem parentSystem = null;
		ElecItem pathNode = system;
   	    while( (pathNode != null) && (parentSystem == null) ) {
			if( pathNode instanceof ElecObject ) {
				pathNode = ((ElecObject)pathNode).getFatherObject();
			}
			else if ( pathNode instanceof ElecFolder )	{
				pathNode = ((ElecFolder)pathNode).getFather();
			}
			else {
				pathNode = null;
			}
	        if( pathNode instanceof ElecSystem ) {
	        	parentSystem = (ElecSystem)pathNode;
	        }
	    }
		return parentSystem;
	}

    //-------------------------------------------------------
    /**
     * Get the documents list in the session of the server.
     */
    //-------------------------------------------------------
	public final ElecDocument[] getDocumentsList()
    {
    	// Returns a copy, so callers can change the array without touching the session list.
    	ElecDocument[] tab = new ElecDocument[lstDocumentsInSession.size()];
    	lstDocumentsInSession.copyInto(tab);
    	return tab;
    }
	
	/**
	 * Process-wide clipboard slot shared by all instances; clean does not clear it.
	 */
	private static Object privateClipboardContent = null;
    public static void setPrivateClipboardContent( Object newContent) { privateClipboardContent = newContent;  }
    public static Object getPrivateClipboardContent() { return privateClipboardContent; }
    
	//-------------------------------------------------------
    /**
     * Get The Dictionary object from server.
     *
     */
    //-------------------------------------------------------
	public CATIAElecDictionaryORB getAssociatedDictionary() throws ElecError,SystemException
    {
		// Standalone gives null; server errors propagate to the caller.
		if(getMode() == ElectricalSystemDesignModel.ESD_STANDALONE) return null;
	    return elecWorksetModel.getDictionary();
    }

    //-------------------------------------------------------
    /**
     * Update the name, instance flag and attributes of an electrical object
     * from the server.
     */
    //-------------------------------------------------------
	public void updateElectricalObject(ElecObject theElecObject) throws Exception
	{
		// In standalone the object is left as it is.
		if(getMode() == ElectricalSystemDesignModel.ESD_STANDALONE) return;

		Uuid[] uuid = new Uuid[1];
    	uuid[0] = new Uuid(theElecObject.getUUID());

		ElectricalObject[] tabElecObject;
    	try
    	{
    		CATESDTrace.println("ElectricalSystemDesignModel.updateElectricalObject -> getElectricalObjects -> before request to server",2);
    		tabElecObject = elecWorksetModel.getElectricalObjects(uuid);
    		CATESDTrace.println("ElectricalSystemDesignModel.updateElectricalObject -> getElectricalObjects -> after request to server",2);

    	}catch(ElecError ex)
    	{
    		 // Unlike most methods here, failures are traced and rethrown, so callers such as
    		 // createElectricalObjects and modifyElectricalObjects decide how to report them.
    		 CATESDTrace.println("User exception while refresh from server :" + ex, 1);
    		 CATESDTrace.printStackTrace(ex);
			 throw ex;
    	}catch(SystemException e)
    	{
    		 CATESDTrace.println("System exception while Refresh from server :" + e.toString(), 1);
    		 CATESDTrace.printStackTrace(e);
			 throw e;
    	}
    	ElecObject remoteElecObject = CATEfdModelServices.IDLObjectToJAVAObject(tabElecObject[0]);
        if(remoteElecObject != null)
        {
        	// Name, instance flag and attributes are copied from the server's copy; the uuid,
        	// children and connections are left untouched.
        	theElecObject.setName(remoteElecObject.getName());
        	theElecObject.setIsInstance(remoteElecObject.isInstance());
        	theElecObject.addAttributes(remoteElecObject.getAttributeTypes(), remoteElecObject.getAttributeValues(), remoteElecObject.getAttributeShownValues());
        }
        else //should not happen because remote function executed OK
        {
        	CATESDTrace.println("ElectricalSystemDesignModel.updateElectricalObject -> remoteElecObject==null!!!!!",1);
        	CommonSupport.sendNonAckMessage(1, "ElectricalSystemDesignModel.updateElectricalObject -> remoteElecObject==null!!!!!");
        }
	}

	//-------------------------------------------------------
    /**
     * Update a set of definite objects (i requested from the server by their type)
     *
     */
    //-------------------------------------------------------
	public void updateElectricalObjects(String theType) throws Exception
	{
		//Server requests are done in "updateElectricalObject"
		Enumeration enumeration = uuidToObjectTable.elements();
        // Matches objects whose type, or whose root class type, equals theType, so naming a root
        // type refreshes every object of its subtypes, with one server request each. The first
        // failure propagates and stops the pass.
        while(enumeration.hasMoreElements())
        {
			ElecObject obj = (ElecObject) enumeration.nextElement();	
 			if ( obj.getType().equals(theType) || ElecDictionary.getRootClassType(obj.getType()).equals(theType) ) {       
        		updateElectricalObject(obj);
   				fireElecObjectEvent ( new ElecObjectEvent( this , obj, ElecObjectEvent.ELECOBJECT_ATTRIBUTES ) );
 			}       
        }
        //update also in the unresolved object table 
        enumeration = uuidToUnresolvedObjectTable.elements();
        while(enumeration.hasMoreElements())
        {
			ElecObject obj = (ElecObject) enumeration.nextElement();			
 			if ( obj.getType().equals(theType) || ElecDictionary.getRootClassType(obj.getType()).equals(theType) ) {       
        		updateElectricalObject(obj);
   				fireElecObjectEvent ( new ElecObjectEvent( this , obj, ElecObjectEvent.ELECOBJECT_ATTRIBUTES ) );
 			}       
        }
	}

	//-------------------------------------------------------
    /**
     * Update all connections from type change.
     */
    //-------------------------------------------------------
    public void updateConnectionsOnElectricalObject( ElecConnectable theObject) throws Exception
	{
		if(getMode() == ElectricalSystemDesignModel.ESD_STANDALONE) return;
    	ElecObject fatherObject = null;
        if( theObject instanceof ElecObject ) fatherObject = (ElecObject)theObject;
    
	   if( fatherObject == null ) return;

	   // disconnect all links
	   ElecConnectable[] cnxTo = theObject.getConnected();
		int count = cnxTo.length;
	   // All local links of the object are removed first, from the last to the first.
	   for(int i = count - 1 ; i >= 0 ; i--) {
    	  theObject.disconnect(cnxTo[i]);
	   }
	   
		try
		{
    	   String filter = new String("");
		   CATESDTrace.println("ElectricalSystemDesignModel.getConnectedToElectricalObject -> before request to server",1);
    	   // Then every connection of the object's root document is reapplied, not only those of
    	   // this object, with a connected event for each schematic pair found in the model.
    	   ElectricalConnection[] elecConnectionArray = elecWorksetModel.getConnectedToElectricalObject(
                                                         ((ElecObject)CATEfdModelServices.getPathToRootItem(theObject)).getUUID(),
    	                                                 filter);
		   CATESDTrace.println("ElectricalSystemDesignModel.getConnectedToElectricalObject -> after: nb of cnx="
								+elecConnectionArray.length,1);
    	   for (int i=0; i< elecConnectionArray.length  ; i++)
    	   {
            	CATESDTrace.println("ElectricalSystemDesignModel --> gona create cnx no "+i,1);

    		   byte[] from = elecConnectionArray[i].FromUuid;
			   byte[] to = elecConnectionArray[i].ToObject;
    		   String fatherName = elecConnectionArray[i].FromDocumentStorageName;
    		   String docToName   = elecConnectionArray[i].ToDocumentStorageName;
    		   // get "from" object from hashtable
    		   ElecObject fromObj =  getObjectFromUuid(from);
    		   ElecObject  toObj =  getObjectFromUuid(to);
               if( fromObj instanceof ElecConnectable &&  toObj instanceof ElecConnectable ) {
                   CATESDTrace.println("ElectricalSystemDesignModel --> schematics world ; isConnectable="+
                            ((ElecConnectable)fromObj).isConnectableTo((ElecConnectable)toObj) , 1);
                   // model
                   try {
                       ((ElecConnectable)fromObj).connect((ElecConnectable)toObj);
                   } catch(Exception e) {
                       CATESDTrace.printStackTrace(e);
                   }
				   ElecObjectEvent objEvent = new ElecObjectEvent(this,fromObj, ElecObjectEvent.ELECOBJECT_CONNECTED);
				   objEvent.addElecChildrenObject(toObj);
				   fireElecObjectEvent(objEvent);
               }
    	   }
		}	
    	   catch(SystemException e)
           {
        		// Only CORBA system errors are caught here; an ElecError propagates to the caller.
        		CATESDTrace.println("System exception while getting connections to an object"+ e.toString(),1);
        		Object[] msgg =  {e.toString()};
        		CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, msgg));
           }
	}

}
