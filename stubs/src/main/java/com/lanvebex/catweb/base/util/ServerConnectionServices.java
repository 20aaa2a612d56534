/* Stand-in for the portal host: launches design servers and checks the licence, which is always refused here. */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.ServerConnectionListener;

/**
 * There is no design server and no licence here: connectServerAndCheckLicensing always refuses,
 * and nothing can make it grant.
 */
public class ServerConnectionServices {

	private static final ServerConnectionServices INSTANCE = new ServerConnectionServices();

	public static ServerConnectionServices getInstance() {
		return INSTANCE;
	}

	/** Returns the marker of the server launch: one character, then the server id. */
	public static String launchServer(String shell, String host, String clientId) {
		return "#" + shell + "-" + clientId;
	}

	public static String launchServer(String shell, String[] args, String host, String clientId) {
		return launchServer(shell, host, clientId);
	}

	/** Always refuses: the licence is never granted (failure reason 2). */
	public static void connectServerAndCheckLicensing(String marker, int maxRetry, String host)
			throws ServerConnectionException {
		throw new ServerConnectionException(2, "Licence not granted for server " + marker + " on " + host);
	}

	public static void stopServer(String serverId, String clientId, String host) {
	}

	/** No server runs, so the listener is never told anything. */
	public static void addServerConnectionListener(ServerConnectionListener listener) {
	}
}
