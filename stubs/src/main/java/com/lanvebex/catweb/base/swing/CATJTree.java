/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJTree extends javax.swing.JTree {

	public CATJTree(javax.swing.tree.TreeModel newModel) {
		super(newModel);
	}

}
