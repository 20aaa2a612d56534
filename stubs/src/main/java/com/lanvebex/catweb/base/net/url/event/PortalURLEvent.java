/* Stand-in for the portal host: asks the portal to open addresses. */
package com.lanvebex.catweb.base.net.url.event;

import com.lanvebex.catweb.base.net.url.PortalURL;

import java.util.EventObject;

public class PortalURLEvent extends EventObject {

	private final PortalURL[] targets;

	public PortalURLEvent(Object source, PortalURL[] targets, int type) {
		super(source);
		this.targets = targets;
	}

	public PortalURL[] getTargets() {
		return targets;
	}
}
