/* Stand-in for the portal host: a design server crashed or timed out. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class ServerConnectionEvent extends EventObject {

	private final String serverShell;
	private final String serverHost;
	private final String clientID;

	public ServerConnectionEvent(Object source, String serverShell, String serverHost, String clientID) {
		super(source);
		this.serverShell = serverShell;
		this.serverHost = serverHost;
		this.clientID = clientID;
	}

	public String getServerShell() {
		return serverShell;
	}

	public String getServerHost() {
		return serverHost;
	}

	public String getClientID() {
		return clientID;
	}
}
