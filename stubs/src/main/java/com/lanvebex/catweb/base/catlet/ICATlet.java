/* Stand-in for the portal host: what a command or header may ask of its CATlet. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

public interface ICATlet {

	Model getModel();

	ViewInterface getView();

	String getClientID();

	String getServerHost();

	void displayStatusBarMessage(String message);

	void hideStatusBarMessage(String message);
}
