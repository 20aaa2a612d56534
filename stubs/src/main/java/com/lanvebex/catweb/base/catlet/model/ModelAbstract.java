/* Stand-in for the portal host: the root of the CATlet models, with their property-change support. */
package com.lanvebex.catweb.base.catlet.model;

import java.beans.PropertyChangeSupport;

public abstract class ModelAbstract {

	public PropertyChangeSupport support = new PropertyChangeSupport(this);
}
