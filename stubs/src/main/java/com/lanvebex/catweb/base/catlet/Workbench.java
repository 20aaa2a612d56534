/* Stand-in for the portal host: one workbench of a workshop, a named set of command headers. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

import java.util.ArrayList;
import java.util.List;

public class Workbench {

	private final String name;
	private Workbench next;
	final List<CmdHeader> headers = new ArrayList<>();

	Workbench(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The next workbench of the workshop, in file order; null after the last one. */
	public Workbench getNext() {
		return next;
	}

	void setNext(Workbench next) {
		this.next = next;
	}

	public List<CmdHeader> getHeaders() {
		return headers;
	}
}
