/* Stand-in for the portal host: a CATlet model that may use a design server. */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;

import java.beans.PropertyChangeListener;
import java.util.EventListener;

public class Model extends ModelAbstract {

	private String clientID;
	private String serverHost;

	/** Registers the listener for property changes if it is a PropertyChangeListener. */
	public void addPropertyChangeListener(EventListener listener) {
		if (listener instanceof PropertyChangeListener) {
			support.addPropertyChangeListener((PropertyChangeListener) listener);
		}
	}

	public void removePropertyChangeListener(EventListener listener) {
		if (listener instanceof PropertyChangeListener) {
			support.removePropertyChangeListener((PropertyChangeListener) listener);
		}
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	/** Launches the named server for this client; returns its marker. */
	public String launchServer(String shellServerName) {
		return ServerConnectionServices.launchServer(shellServerName, serverHost, clientID);
	}

	/** Whether the server answered with a licence; here it never does. */
	public boolean connectServer(String marker, int maxRetry) {
		try {
			ServerConnectionServices.connectServerAndCheckLicensing(marker, maxRetry, serverHost);
			return true;
		} catch (ServerConnectionException e) {
			return false;
		}
	}
}
