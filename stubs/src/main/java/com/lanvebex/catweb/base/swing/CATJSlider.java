/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

public class CATJSlider extends javax.swing.JSlider {

	public CATJSlider(int orientation, int min, int max, int value) {
		super(orientation, min, max, value);
	}

}
