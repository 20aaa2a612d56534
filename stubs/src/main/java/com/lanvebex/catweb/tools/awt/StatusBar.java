/* Stand-in for the portal host: the status bar the host hands to a CATlet (JCATlet.setStatusBar); a one-line label. */
package com.lanvebex.catweb.tools.awt;

public class StatusBar extends javax.swing.JLabel {

	public StatusBar() {
		super(" ");
	}

}
