/* Stand-in for the portal host: an entry of a host tree (for a file: its simple name). */
package com.lanvebex.catweb.base.util;

public class Leaf {

	private final String value;

	public Leaf(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}

}
