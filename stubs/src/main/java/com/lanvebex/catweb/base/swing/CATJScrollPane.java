/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

import java.awt.Component;

public class CATJScrollPane extends javax.swing.JScrollPane {

	public CATJScrollPane(Component view) {
		super(view);
	}

	public CATJScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}

}
