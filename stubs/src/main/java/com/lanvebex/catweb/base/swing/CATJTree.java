/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJTree extends javax.swing.JTree {

	public CATJTree(javax.swing.tree.TreeModel newModel) {
		super(newModel);
		// The host's trees are dark: the project's tree renderers paint their text white.
		setBackground(new java.awt.Color(0x3c, 0x4b, 0x5a));
	}

}
