/* Stand-in for the portal host: receives requests to open addresses (the portal is one). */
package com.lanvebex.catweb.base.net.url.event;

import java.util.EventListener;

public interface PortalURLListener extends EventListener {

	void portalURLSelected(PortalURLEvent event);
}
