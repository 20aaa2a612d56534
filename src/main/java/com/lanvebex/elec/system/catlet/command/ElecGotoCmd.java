package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.elec.system.catlet.view.ElecPropertiesView;

/**
 * Properties command that opens on the connection tab.
 * 
 * @CAA2Level L1
 * @CAA2Usage U5
 *
 * @see ElecPropertiesCmd
 */
public class ElecGotoCmd extends ElecPropertiesCmd {

    /**
     * Constructs a ElecGotoCmd.
     * 
     * @CAA2Level L1
     * @CAA2Usage U5
     */
    public ElecGotoCmd() {
        super();
        // This is set after super(), so it replaces whatever tab the parent constructor chose, and
        // the view opens on the connection tab.
        defaultTab = ElecPropertiesView.CONNECTION_TABBEDPANE_LABEL;
    } // ElecGotoCmd

}
