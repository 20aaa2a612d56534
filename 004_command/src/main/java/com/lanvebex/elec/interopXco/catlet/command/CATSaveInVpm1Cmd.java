/*
 * Saves the current electrical system by exporting it as a CSV file under /tmp, then passing that
 * file's path and the system's UUID to the workset model's saveSystemVpm1. setMasterCATlet stores
 * the parent CATlet's model in the one-slot models array, and start later casts that model to
 * ElectricalSystemDesignModel. Errors are shown to the user as messages instead of propagating,
 * and start always ends by firing command event code 1.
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

public class CATSaveInVpm1Cmd extends Command
{
	public CATSaveInVpm1Cmd()
	{
		super.models = new Model[1];
	}
	
	public void initialize()
	{
		//do nothing
	}

	public void cleanup()
	{
		super.models = null;
		super.views = null;
	}
	
	public void setMasterCATlet(ICATlet parentCATlet)
	{
		super.setMasterCATlet(parentCATlet);
		//Here we use array index to retreive the model
		super.models[0] = parentCATlet.getModel();
	}

	public boolean isValid()
	{
		return true;
	}

	public void start()
	{
  
        CATESDTrace.println("->CATSaveInVpm1Cmd.start => begin...", 3);
        
        //Sets the cursor to the wait cursor
        CommonSupport.showWaitingCursor();
        
        ElectricalSystemDesignModel electricalSystemDesignModel = 
        	(ElectricalSystemDesignModel)models[0];
        ElecSystem elecSystem = electricalSystemDesignModel.getCurrentSystem();
        
        //CSV export in /tmp
        String xmlSrc = "/tmp/CATIA_EFD" + System.currentTimeMillis() + ".csv";
        
        try 
        {
        	CATCsvExchangeModel csvModel = new CATCsvExchangeModel();
        	ElecDocument[] documents = new ElecDocument[1];
        	documents[0] = elecSystem;
            
        	csvModel.exportDocuments(xmlSrc, documents);
    	
            // The server call takes sequences, so the single UUID and the single path are each
            // wrapped in a one-element array inside a CORBA holder.
            Uuid[] uids = new Uuid[1];
            uids[0] = new Uuid(elecSystem.getUUID());
            ListOfElecUuidHolder systemUUIDSequ = new ListOfElecUuidHolder(uids);
    	
    		//File paths on the same machine
            String[] files = new String[1];
            files[0] = xmlSrc;
                
    		ListOfStringsHolder xmlFiles = new ListOfStringsHolder(files);
    		
    		electricalSystemDesignModel.getWorksetModel().saveSystemVpm1(systemUUIDSequ, xmlFiles);
    	
    		// Reached only when both export and save return without throwing, so a failed save
    		// leaves the system marked as modified.
    		elecSystem.setModified(false);
    	}
        catch (ElecError exception) 
        {
			CATESDTrace.println("User exception while saveInVpm1");
		    // The exception's message serves as a key into the electrical message bundle, and its
		    // params fill the placeholders of the text that is looked up.
		    CommonSupport.sendNonAckMessage(1,
				MessageFormat.format(BaseElecLanguage.getMessagesString(exception.message),
				exception.params));
    		
			CommonSupport.hideWaitingCursor();
        }
		catch (SystemException exception)
		{
			CATESDTrace.println("System exception while saveInVpm1 " + exception.toString());
	
			// The exception text is the only argument, so it fills index 0 of the CORBA message
			// pattern.
			final Object[] corbaExcepParam = {exception.toString()};
			CommonSupport.sendNonAckMessage(1,
				MessageFormat.format(MESSAGE_CORBA_EXCEPTION, corbaExcepParam));
				
			CommonSupport.hideWaitingCursor();
		}
		catch( Exception exception )
		{
			// Any other exception is traced and its text is shown to the user.
			CATESDTrace.printStackTrace(exception);
			CommonSupport.sendNonAckMessage(1, exception.toString());
		}
   
		//End of command
        this.fireCommandEvent(new CommandEvent(this, this, 1));
       	// Runs after every catch branch as well, so the caller receives the completion event
       	// whatever the outcome.
       	CommonSupport.hideWaitingCursor();

        CATESDTrace.println("<-CATSaveInVpm1Cmd.start => done", 3);
	}
	
	public void resume()
	{
        CATESDTrace.println("->CATSaveInVpm1Cmd.resume => begin...", 3);
	}
	
	public void suspend()
	{
	}	
	
	public void stop()
	{
	}
	   
   /**
    * Message shown on CORBA system exceptions.
    */ 
    protected static String MESSAGE_CORBA_EXCEPTION = BaseLanguage.getMessagesString("Message_4");

}
