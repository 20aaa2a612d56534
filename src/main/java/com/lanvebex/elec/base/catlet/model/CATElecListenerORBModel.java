/*
 * Runs a thread that registers a CORBA callback object with the workset model and then serves ORB
 * events, so that electrical events sent by the server update the local
 * ElectricalSystemDesignModel. The nested CallbackListener receives each event, waits while
 * isWaiting is set, and then, depending on event.id, reloads a document, updates one object, or
 * refreshes a root document or its connections. TurnOff, TurnOn and setWaitingStatus work through
 * shared volatile flags on the listener, and do nothing until run has created it. stopCallbacks
 * unregisters the listener and drops both references.
 */
package com.lanvebex.elec.base.catlet.model;

import IE.Iona.OrbixWeb._CORBA;

import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.corba.ElecError;
import com.lanvebex.elec.corba.ElecEvent;
import com.lanvebex.elec.corba._CATIAElecListenerORBImplBase;

import org.omg.CORBA.SystemException;

/**
 * A listener that listens to the server on electrical events.
 * @see CallbackListener
 */
public class CATElecListenerORBModel extends Thread{
    /**
     * Read once, when the class is initialized, from the FileExtension key of
     * ElecAppli.properties.
     */
    protected static String FILE_EXTENSION = ElecConfigurationProperties.getString("ElecAppli.properties","FileExtension");

    protected ElectricalSystemDesignModel masterModel=null;
      /**
       * Created only inside run, so it stays null, and the switch methods do nothing, until the
       * thread has started and reached that point.
       */
      protected CallbackListener listener;

        /**
            * Construction of a javaElecListenerORB
            * @param em the model to which the callback listener is listening form the server.
            */
        public CATElecListenerORBModel(ElectricalSystemDesignModel em) {
            super();
            masterModel = em;
        }

        /**
             * Method called while running the Java listener thread. It registers the
             * callback listener and then processes the ORB events.
             * @see CallbackListener
             */
    public void run()  {
        try{
            // The listener must exist before it is registered; the server can call
            // processElectricalEvent as soon as addElecListenerORB returns.
            listener = new CallbackListener(this, masterModel);
          masterModel.getWorksetModel().addElecListenerORB(listener);
          // Hands this thread to the Orbix event loop, so callbacks are served on it and run ends
          // only when this call returns or throws.
          _CORBA.Orbix.processEvents(-1);
        }
        catch (SystemException ex ) {
            CATESDTrace.printStackTrace(ex);
          }
    }

    /**
         * When an event is occured on a document, the server send it the clients.
         * These callback are processed by this method. The "isOn" boolean is
         * testing in order to know if these callbacks need to be procceed locally.
         * @see #TurnOff
         * @see #TurnOn
         */
     static class CallbackListener extends _CATIAElecListenerORBImplBase {

      protected ElectricalSystemDesignModel masterModel;
      private final CATElecListenerORBModel owner;

        /**
         * Volatile because TurnOn and TurnOff write it from other threads while the ORB thread
         * reads it on every callback.
         */
        public volatile boolean isOn;
        /**
         * While true, each incoming callback polls every 100 ms before it is handled;
         * setWaitingStatus writes it from another thread.
         */
        public volatile boolean isWaiting;

          public CallbackListener(CATElecListenerORBModel model, ElectricalSystemDesignModel masterModel) throws SystemException {
                super();
                this.owner = model;
              this.masterModel = null;
              this.isOn = true;
              this.isWaiting = false;
              this.masterModel = masterModel;
          }

          public void processElectricalEvent ( ElecEvent event) throws SystemException {
                CATESDTrace.println("->CATElecListenerORBModel.processElectricalEvent: isOn="+isOn+"  isWaiting="+isWaiting,1);
              if(isOn) {
                byte[] ao_uuid = event.objectUuid;

                // Prints the 16 UUID bytes as signed decimal numbers, so a byte 0xFF appears as
                // -1.
                if(CATESDTrace.isActive()) {
                    CATESDTrace.println("  CORBA callback; isWaiting="+isWaiting+"\n     Event Id:"+event.id+"\t  Event details:"+event.details,1);
                    CATESDTrace.print("     Event object uuid = ",1);
                    for (int j=0; j<16; j++) {
                        Byte b = new Byte (ao_uuid[j]);
                        CATESDTrace.print(b.longValue()+" ",1);
                    }
                    CATESDTrace.println("",1);
                }

                int i=0;
                // The loop ends only when another thread clears isWaiting; an interrupted sleep is
                // ignored, and the counter only records how many 100 ms rounds passed.
                while(isWaiting && i<Integer.MAX_VALUE) {
                    try{
                        Thread.sleep(100);
                    }
                    catch (Exception e) {
                        // nothing to do
                    }
                    i++;
                }
                CATESDTrace.println("     Event management: isWaiting="+isWaiting+" nbLoops="+i,1);

                // Reloads the whole document that holds the event object and chooses its storage
                // name from event.details.
                if(event.id == 1) {
                    try {
                        String extension = ".CATProduct";
                        ElecDocument ed = null;
                        ed = masterModel.getCompleteDocumentFromServer(ao_uuid, null, true);
                        if(ed!=null) {
                            // A details string ending in .CATProduct, in any case, becomes the
                            // storage name, unless the name already carries the server-only
                            // prefix, which is then kept.
                            if(event.details.toLowerCase().endsWith(extension.toLowerCase())) {
                                if(!ed.getStorageName().startsWith("<|STORAGE_SERVERONLY|>"))
                                    ed.setStorageName(event.details);
                            } else if(event.details.equals("_DB_PRC_")) {
                                ed.setStorageName("<|STORAGE_SERVERONLY|>_DB_PRC_");
                            } else {
                                // For any other details string, the name becomes the bare
                                // server-only prefix, unless it already starts with it.
                                if(!ed.getStorageName().startsWith("<|STORAGE_SERVERONLY|>"))
                                    ed.setStorageName("<|STORAGE_SERVERONLY|>");
                            }
                            ElecObject eo;
                            // The event object is looked up only after the document reload, so
                            // that it can be found in the newly loaded tree.
                            eo = masterModel.getObjectFromUuid(ao_uuid);
                            masterModel.setCurrentElecObject(eo);
                        }
                    }
                    catch (ElecError ex) {
                        CATESDTrace.println("**ERROR** While receiving callback :"+ex.message,1);
                    }
                    catch (Exception ex) {
                        CATESDTrace.printStackTrace(ex);
                    }
                }

                else if(event.id == 4) {
                    // Objects that are not in the local model are ignored.
                    ElecObject object = masterModel.getObjectFromUuid(event.objectUuid);
                    if(object != null) {
                         try {
                             masterModel.updateElectricalObject(object);
                         } catch(Exception ex) {
                             CATESDTrace.printStackTrace(ex);
                         }
                    }
                }
                else if(event.id == 6
                    || event.id == 5) {
                    ElecObject object = masterModel.getObjectFromUuid(event.objectUuid);
                    // With the details string CONNECTIONS, event 6 refreshes only the connections;
                    // event 5, or event 6 with other details, refreshes the whole document.
                    boolean all = event.details!=null && event.details.equals("CONNECTIONS");
                     if(object !=null && all==true && event.id == 6) {
                         ElecItem item = CATEfdModelServices.getPathToRootItem(object);
                         // The refresh happens only when the root item is an ElecDocument that has
                         // no father object.
                         if(item instanceof ElecDocument && ((ElecObject)item).getFatherObject()==null) {
                               masterModel.refreshDocumentConnectionsFromServer((ElecDocument)item);
                         }
                     } else {
                         if(object != null) {
                             ElecItem item = CATEfdModelServices.getPathToRootItem(object);
                             if(item instanceof ElecDocument && ((ElecObject)item).getFatherObject()==null)  {
                                     masterModel.refreshDocumentFromServer((ElecDocument)item);
                             }
                         }
                     }
                }

        } else {
            CATESDTrace.println("Do not procceed elec callbacks because turned off",2);
        }
        CATESDTrace.println("<-CATElecListenerORBModel.processElectricalEvent",2);
         }
    }

      /**
      * turn off the callback that will have no effect on the model
      * @see CallbackListener#isOn
      */
      public void TurnOff(){
        if(listener!=null) listener.isOn = false;
      }

      /**
      * turn on the callback so that they will have effect on the model
      * @see CallbackListener#isOn
      */
      public void TurnOn(){
          if(listener!=null) listener.isOn = true;
      }

      /**
      * set the wait status for the callback so that they will be process sequentially.
      * @see CallbackListener#isWaiting
      */
      public void setWaitingStatus(boolean isWaiting){
          if(listener!=null) listener.isWaiting = isWaiting;
      }

       public void stopCallbacks() {
           // Turning off first means that callbacks arriving while the listener is being
           // unregistered are ignored.
           TurnOff();
         CATESDTrace.println("->CATElecListenerORBModel.stopCallbacks",2);
           try {
            if(masterModel!=null && listener!=null) {
                  masterModel.getWorksetModel().removeElecListenerORB(listener);
            }
            else {
                       if(masterModel==null) CATESDTrace.println("CATElecListenerORBModel.stopCallbacks: model is already null",1);
                      if(listener==null) CATESDTrace.println("CATElecListenerORBModel.stopCallbacks: listener is already null",1);
               }
               // Cleared only after removal succeeds; if removeElecListenerORB throws, both fields
               // stay set and a later call tries again.
               listener = null;
              masterModel = null;
           }
           catch (SystemException ex ) {
               CATESDTrace.printStackTrace(ex);
           }
         CATESDTrace.println("<-CATElecListenerORBModel.stopCallbacks",2);
       }

}
