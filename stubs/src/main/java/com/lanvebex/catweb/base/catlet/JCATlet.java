/* Stand-in for the portal host: the base class of a CATlet, a panel the portal shows with its workshop. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.StatusBar;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public abstract class JCATlet extends javax.swing.JPanel implements ICATlet {

	protected Model[] models;
	protected ViewInterface[] views;

	private final JLabel statusBar = new JLabel(" ");
	private final CSO cso = new CSO();
	private Workshop displayedWorkshop;

	public JCATlet() {
		// the single add(view.getGUI()) of a CATlet goes to the centre
		super(new BorderLayout());
		add(statusBar, BorderLayout.SOUTH);
	}

	public String getClientID() {
		return CommonSupport.getClientId();
	}

	public String getServerHost() {
		return CommonSupport.getServerHost();
	}

	public void setStatusBarVisible(boolean visible) {
		statusBar.setVisible(visible);
	}

	public void displayStatusBarMessage(String message) {
		statusBar.setText(message);
	}

	/** Clears the status bar if it still shows this message. */
	public void hideStatusBarMessage(String message) {
		if (message != null && message.equals(statusBar.getText())) {
			statusBar.setText(" ");
		}
	}

	/** The portal's status bar is the CATlet's own label here; nothing to take. */
	public void setStatusBar(StatusBar statusBar) {
	}

	/** The workshop the portal shows for this CATlet, or null. */
	public Workshop getDisplayedWorkshop() {
		return displayedWorkshop;
	}

	/** Host side: set by the portal when it shows or closes the workshop. */
	public void setDisplayedWorkshop(Workshop workshop) {
		displayedWorkshop = workshop;
	}

	/** Shows the workbench of that name; null or an unknown name changes nothing. */
	public void setDisplayedWorkbench(String name) {
		if (displayedWorkshop != null) {
			displayedWorkshop.setActiveWorkbench(name);
		}
	}

	public CSO getCSO() {
		return cso;
	}

	/** Adds the commands of the workshop's contextual-menu headers that are valid and visible. */
	public void fillContextualMenu(JPopupMenu menu) {
		if (displayedWorkshop != null && menu != null) {
			displayedWorkshop.fillContextualMenu(menu);
		}
	}

	public void fillContextualMenu(JPopupMenu menu, String ctxMenuName) {
		fillContextualMenu(menu);
	}

	public abstract Model getModel();

	public abstract ViewInterface getView();

	public abstract String getWorkshopFilename();

	public abstract void activate();

	public abstract void deactivate();

	public abstract void cleanup();

	/** Called once the workshop is shown. */
	public void start() {
	}

	/** Called first when the CATlet closes, while its workshop is still shown. */
	public void stop() {
	}
}
