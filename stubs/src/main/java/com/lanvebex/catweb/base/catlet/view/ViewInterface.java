/* Stand-in for the portal host: a view of a CATlet. */
package com.lanvebex.catweb.base.catlet.view;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public interface ViewInterface extends PropertyChangeListener {

	Component getGUI();
}
