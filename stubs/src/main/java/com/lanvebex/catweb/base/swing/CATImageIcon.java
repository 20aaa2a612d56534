/* Stand-in for the portal host: the host's Swing wrapper; only the constructors the project calls. */
package com.lanvebex.catweb.base.swing;

import java.awt.Image;

public class CATImageIcon extends javax.swing.ImageIcon {

	public CATImageIcon(Image image) {
		super(image);
	}

}
