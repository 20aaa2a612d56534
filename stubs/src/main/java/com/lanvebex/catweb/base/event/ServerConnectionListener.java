/* Stand-in for the portal host: told when a design server crashes or times out. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface ServerConnectionListener extends EventListener {

	void serverCrashed(ServerConnectionEvent event);

	void serverTimeout(ServerConnectionEvent event);
}
