/*
 * Builds the command behind a schematic BOM view button by fixing, at construction, the list of
 * object type names that view handles. The list comes from application properties or, on any
 * failure, from ten built-in names. When attached to an electrical system design CATlet, it
 * creates the view with that list and registers it. It then hands the view the model's current
 * object before the base class finishes attaching.
 */
package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.schema.catlet.view.ElecSchBomView;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.command.SelectViewCommand.SelectViewCommand;

/**
 * Class used as a command to a ScheBomView button.
 */
public final class EfdSchBomVC extends SelectViewCommand {
	
	/**
	 * Type names passed to every ElecSchBomView this command creates; set once by the constructor.
	 */
	private String[] managedTypes = null;
	
	/**
	 * Constructor.
	 */
	public EfdSchBomVC(){
		super();
		
		try{
			// An exception anywhere here, such as an absent or non-numeric count, drops to the
			// defaults below and discards any partly filled array.
			int NbTypes = Integer.valueOf(ElecConfigurationProperties.getString("ElecAppli.properties", "cmd.bomview.nbtypes")).intValue();
			managedTypes = new String[NbTypes];
			for (int i=0;i<NbTypes;i++) {
				managedTypes[i] = ElecConfigurationProperties.getString("ElecAppli.properties", "cmd.bomview.type."+i);
			}
		}
		catch(Exception e){
			CATESDTrace.printStackTrace(e);
			// The fallback holds exactly ten names, index 0 "ElecFnctEqt" through index 9
			// "ElecSchCtr".
			managedTypes = new String[10];
			managedTypes[0] = "ElecFnctEqt";
			managedTypes[1] = "ElecFnctCon";
			managedTypes[2] = "ElecFnctCntPt";
			managedTypes[3] = "ElecSignal";
			managedTypes[4] = "ElecOffSheet";
			managedTypes[5] = "ElecSignalExtremity";
			managedTypes[6] = "ElecSchDevice";
			managedTypes[7] = "ElecSchCable";
			managedTypes[8] = "ElecSchWire";
			managedTypes[9] = "ElecSchCtr";
			CATESDTrace.println( "EfdSchBomVC: gona use following types: ");
			for (int i=0;i<managedTypes.length;i++) {
				CATESDTrace.println( "    "+managedTypes[i]); 
			}
		}
	}

	/**
	 * Return the class of the view to close/open.
	 * Redefined from SelectViewCommand.
	 */
	public String getViewClassName() {
		// Names the same view class that setMasterCATlet instantiates.
		return new String("com.lanvebex.elec.schema.catlet.view.ElecSchBomView");
	}

	public void setMasterCATlet(ICATlet theMaster) {
		CATESDTrace.println("SelectViewCommand -> setMasterCATlet");
		if(theMaster instanceof ElectricalSystemDesignCATlet) {
			ElecSchBomView bomView = new ElecSchBomView(managedTypes);
			((ElectricalSystemDesignCATlet)theMaster).addView(bomView);

			ElecItem elecItem = ((ElectricalSystemDesignModel)theMaster.getModel()).getCurrentElecObject();
			// Passing the current object as a model-driven highlight makes the new view show the
			// present selection instead of waiting for the next change.
			ElecObjectEvent elecEvent = new ElecObjectEvent(this, elecItem, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL);
			bomView.elecObjectStateChanged(elecEvent);
		}
		super.setMasterCATlet(theMaster);
	}
}
