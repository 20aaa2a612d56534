/*
 * A permanent command header for the electrical design CATlet that decides whether its command is
 * enabled. Named save, close and export commands and every command in the schema command package
 * are disabled; commands mapped to a license are disabled and hidden when the model does not grant
 * that license. setMasterCATlet registers the header for the model's object events and the
 * CATlet's contextual menu events, and cleanup removes both registrations, so it needs the master
 * set earlier. Each event is handed to the command when the command implements the matching
 * listener interface, and the header then copies the command's isValid into its own validity.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.PermanentCommandHeader;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;

import java.util.Hashtable;

public final class ElecPermanentCmdHeader extends PermanentCommandHeader
                                          implements ElecObjectListener, 
                                                     ContextualMenuListener {
    
    /**
     * Maps command class names to license names; commands missing from this table skip the license
     * check.
     */
    private static Hashtable cmdNameToLicenseName = new Hashtable(5);
    static {
        cmdNameToLicenseName.put("com.lanvebex.elec.system.catlet.command.ElecEqutPartAssocCmd", "EFD.prd");
        cmdNameToLicenseName.put("com.lanvebex.elec.system.catlet.command.EfdFromCatalogCmd",    "EFD.prd");
        cmdNameToLicenseName.put("com.lanvebex.elec.schema.catlet.command.EcdAddZoneElementCmd",    "ECD.prd");
        cmdNameToLicenseName.put("com.lanvebex.elec.schema.catlet.command.EcdRemoveZoneElementCmd", "ECD.prd");
    }

	public ElecPermanentCmdHeader() {
    }

    /**
     * cmdName must be non-null because equals is called on it; the checks below only ever set the
     * header invalid, never valid.
     */
    public void setCommandClassName(String cmdName) {
        super.setCommandClassName(cmdName);
        if( cmdName.equals("com.lanvebex.elec.system.catlet.command.ElecSaveCmd") ||
            cmdName.equals("com.lanvebex.elec.system.catlet.command.ElecCloseSystemCmd") || 
            cmdName.equals("com.lanvebex.elec.system.catlet.command.ElecExportSystemCmd") || 
            cmdName.equals("com.lanvebex.elec.schema.catlet.command.EfdStoreCatalogCmd") ||
            cmdName.startsWith("com.lanvebex.elec.schema.catlet.command.") ){
            setValid(false);
        }
        
        // Disable licensed commands if the license is not granted 
        Object oLicense = cmdNameToLicenseName.get(cmdName);
        if( oLicense instanceof String ){
            // When getInstance returns null, the license check is skipped and the command keeps
            // its current state.
            ElectricalSystemDesignModel model = ElectricalSystemDesignModel.getInstance(null,null,null);
            if( model != null ){
                String license = (String)oLicense;
                if(! model.isLicenseGranted(license) ){
                    setValid(false);
                    setVisible(false);
                }
            }
        }
    }

    /**
     * The master must be an ElectricalSystemDesignCATlet whose model is an
     * ElectricalSystemDesignModel, or the casts throw ClassCastException; cleanup undoes both
     * registrations.
     */
    public void setMasterCATlet(ICATlet aCATlet){
    	super.setMasterCATlet(aCATlet);
    	ElectricalSystemDesignModel model = (ElectricalSystemDesignModel)(aCATlet.getModel());
    	model.addElecObjectListener(this);
    	ElectricalSystemDesignCATlet esdCATlet =(ElectricalSystemDesignCATlet)aCATlet;
    	esdCATlet.addContextualMenuListener(this);
    }
    
    /**
     * Requires setMasterCATlet to have run, since it reads the master and removes the same two
     * listeners added there.
     */
    public void cleanup(){
    	ICATlet esdCATlet = getMasterCATlet();
    	ElectricalSystemDesignModel model = (ElectricalSystemDesignModel)(esdCATlet.getModel());
    	model.removeElecObjectListener(this);
    	ElectricalSystemDesignCATlet symbolicDesignCATlet =(ElectricalSystemDesignCATlet)esdCATlet;
    	symbolicDesignCATlet.removeContextualMenuListener(this);
    }
    
	/*
	 * Permet de savoir si cette event ne menace pas la v alidité de la AbstractCommand
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		// After each forwarded event, the command's own isValid replaces the header's validity,
		// including a validity that setCommandClassName had turned off.
		if( command instanceof ContextualMenuListener){
		      ((ContextualMenuListener)command).contextualMenuCreationAsked(event);
		      this.setValid(command.isValid());
			}
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
		if( command instanceof ContextualMenuListener){
			((ContextualMenuListener)command).contextualMenuDisplayAsked(event);
			this.setValid(command.isValid());
		}
	}

	public void contextualMenuSelected(ContextualMenuEvent event) {
		if( command instanceof ContextualMenuListener){
			((ContextualMenuListener)command).contextualMenuSelected(event);
			this.setValid(command.isValid());
		}
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.elec.event.ElecObjectListener#elecObjectStateChanged(com.lanvebex.elec.event.ElecObjectEvent)
	 */
	public void elecObjectStateChanged(ElecObjectEvent event) {
		// For a command such as ElecPasteCmd, this turns model highlight events into validity
		// updates through its own contextual menu handling.
		if( command instanceof ElecObjectListener){
			((ElecObjectListener)command).elecObjectStateChanged(event);
			this.setValid(command.isValid());
		}
	}
}
