/* Stand-in for the portal host: an address the portal can open, e.g. bean://<CATlet class>. */
package com.lanvebex.catweb.base.net.url;

public class PortalURL {

	private final String url;

	public PortalURL(String url) {
		this.url = url;
	}

	public String toString() {
		return url;
	}
}
