/* Stand-in for the portal host: documents were selected (state 0), unselected (1) or opened (2). */
package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.documents.Document;

import java.util.EventObject;

public class FilesEvent extends EventObject {

	private final Document[] files;
	private final String instanceName;
	private final int state;

	public FilesEvent(Object source, Document[] files, String[] associatedPaths, String instanceName, int state) {
		super(source);
		this.files = files;
		this.instanceName = instanceName;
		this.state = state;
	}

	public Document[] getFiles() {
		return files;
	}

	/** The name of the CATlet the files are for, or null for every CATlet. */
	public String getInstanceName() {
		return instanceName;
	}

	public int getState() {
		return state;
	}
}
