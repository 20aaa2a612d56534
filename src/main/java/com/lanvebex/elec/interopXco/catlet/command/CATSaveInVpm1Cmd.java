/*
 * Saves the current electrical system to VPM1 in one pass inside start. The system is exported to
 * a temporary CSV file. Its UUID and the file path are wrapped in CORBA holders as parallel
 * one-element lists and passed to the workset model. The modified flag is cleared only after that
 * call returns. Errors are reported as non-acknowledged messages. A command event is fired and the
 * waiting cursor is hidden whether the save succeeded or failed.
 */
package com.lanvebex.elec.interopXco.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.corba.ElecError;
import com.lanvebex.elec.corba.ListOfElecUuidHolder;
import com.lanvebex.elec.corba.ListOfStringsHolder;
import com.lanvebex.elec.corba.Uuid;
import com.lanvebex.elec.system.catlet.model.CATCsvExchangeModel;

import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
 * Command used to 'save' system into VPM1<br>
 */

public class CATSaveInVpm1Cmd extends Command  {

    // Messages
    //---------
    protected static String MESSAGE_CORBA_EXCEPTION =   BaseLanguage.getMessagesString("Message_4");

    /**
     * Constructor
     */
    public CATSaveInVpm1Cmd() {
        super();
        // Filled with the master catlet's model in setMasterCATlet, and cast to
        // ElectricalSystemDesignModel in start.
        models = new Model[1];
    }

    public void initialize() {}

    /**
     * Executed after catlet construction
     */
    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        models[0] = masterCATlet.getModel();
    }

    public void start() {
        CATESDTrace.println("->CATSaveInVpm1Cmd.start => begin...", 3);
        CommonSupport.showWaitingCursor();
        // The system saved is whichever one the model reports as current when start runs.
        ElecSystem system = ((ElectricalSystemDesignModel)models[0]).getCurrentSystem();
        // The millisecond timestamp gives distinct names, for example
        // /tmp/CATIA_EFD1700000000000.csv, but two saves within the same millisecond would share a
        // path.
        String fileName = new String("/tmp/CATIA_EFD"+System.currentTimeMillis()+".csv");

        try{
            CATCsvExchangeModel catCsvModel = new CATCsvExchangeModel();
            // The system is passed as the only document in the export array.
            catCsvModel.exportDocuments(fileName, new ElecDocument[]{system});
            // The UUID list and the path list are parallel, so index 0 of each refers to the same
            // system and file.
            Uuid[] tmpUuid = {new Uuid(system.getUUID())};
            ListOfElecUuidHolder systemsUuidList = new ListOfElecUuidHolder(tmpUuid);
            String[] tmpCsvPath = {fileName};
            ListOfStringsHolder csvPathList = new ListOfStringsHolder(tmpCsvPath);
            ((ElectricalSystemDesignModel)models[0]).getWorksetModel().saveSystemVpm1(systemsUuidList, csvPathList);
            // Reached only when the export and the save call both return without throwing, so a
            // failed save leaves the system marked modified.
            system.setModified(false);
        }catch(ElecError elecError){
            CATESDTrace.println("User exception while saveInVpm1");
            // The error's message field is used as a key into the localized messages, and its
            // params fill the resulting pattern.
            CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseElecLanguage.getMessagesString(elecError.message), elecError.params));
            CommonSupport.hideWaitingCursor();
        } catch(SystemException se) {
            CATESDTrace.println("System exception while saveInVpm1 "+se.toString());
            Object[] objTab = {se.toString()};
            // The CORBA exception text is the single format argument to the generic Message_4
            // pattern.
            CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, objTab));
            CommonSupport.hideWaitingCursor();
        } catch (Exception e){
            // Any other failure is traced and reported to the user; the modified flag stays set.
            CATESDTrace.printStackTrace(e);
            Object[] objTab = {e.toString()};
            CommonSupport.sendNonAckMessage(1, MessageFormat.format(MESSAGE_CORBA_EXCEPTION, objTab));
        }
        // Fired after every outcome, including the error paths.
        fireCommandEvent(new CommandEvent( this, this, 1));

        // On the ElecError and SystemException paths the cursor was already hidden in the catch
        // block, so it is hidden twice there.
        CommonSupport.hideWaitingCursor();
        CATESDTrace.println("<-CATSaveInVpm1Cmd.start => done", 3);
    }
    
    public void resume() {        
        // Unlike start, resume fires no command event and does no save.
        CATESDTrace.println("->CATSaveInVpm1Cmd.resume => begin...", 3);        
        
    }
    
    
    public void stop() {
    }

    public void suspend() {
    }

    public void cleanup() {
        models = null;
        // Also drops the inherited views reference, which this command never sets itself.
        views = null;
    }

    public boolean isValid() {
        return true;
    }
}
