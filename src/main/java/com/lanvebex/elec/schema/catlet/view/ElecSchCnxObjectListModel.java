/*
 * Gives each row of a connectable-object list three display columns: equipment, connector and the
 * row object itself, and blanks any cell whose object type is marked HIDE in the dictionary.
 * Column headers come from localized widget strings.
 */
package com.lanvebex.elec.schema.catlet.view;

import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecObjectListModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;

/**
 * This class defines the ElecSchCnxObjectListModel where all the connectable object is defined 
 *
 */
  public class ElecSchCnxObjectListModel extends ElecObjectListModel {
	
	private final String EQT_COL_HEADER =  BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Equipment_Header");
	private final String CON_COL_HEADER =  BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Connector_Header");
	private final String TERM_COL_HEADER =  BaseElecLanguage.getWidgetsString("ElecSchCableCnxView_Terminaison_Header");

	public ElecSchCnxObjectListModel( ) {        
		// Caps the display at the three columns that getValueAt and getColumnName define.
		setMaxDisplayedColumnCount(3);
    }
 
   
	public Object getValueAt(int row, int col) {		
		
		// A null row, such as the empty "disconnected" entry the view appends, returns null in
		// every column.
		ElecObject obj = getElecObjectAt(row);
		if ( obj != null  )
		{
		    ElecObject objForDisplay = null;
			// Column 2 shows the object itself, columns 1 and 0 derive its connector and equipment
			// through the table model's helpers, and any other column yields null.
			if (col ==2 ) objForDisplay = obj;
			else if (col  == 1) objForDisplay = ElecSchCableCnxTableModel.getConnector(obj);
			else if (col  == 0) objForDisplay = ElecSchCableCnxTableModel.getEquipment(obj);
			
			// objects whose dictionary usage is 3 are not displayed
			if ((objForDisplay != null )&&(ElecDictionary.getDicObjectTypeFromName(objForDisplay.getType()).getUsage() != ElecDicObjectType.HIDE))
				return objForDisplay;
		}
	
		return null;
	}
  
	public String getColumnName(int col) {
    	
		String colName=null;
		switch(col) {
			case 0 : { colName = EQT_COL_HEADER;
					   break;	
		}
			case 1 : { colName = CON_COL_HEADER;
			   break;	
		}
			case 2 : { colName = TERM_COL_HEADER;
			   break;	
		}
		    // Columns past 2 get a single-space header, not null.
		    default:   colName=" ";
		               break;
		}
		
		return colName;
	}
  
}
