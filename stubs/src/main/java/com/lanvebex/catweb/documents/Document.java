/* Stand-in for the portal host: a document known by its path name (carried by FilesEvent). */
package com.lanvebex.catweb.documents;

public class Document {

	private final String pathName;

	public Document(String pathName) {
		this.pathName = pathName;
	}

	/** @param location unused here (the project always passes null) */
	public Document(String location, String pathName) {
		this(pathName);
	}

	public String getPathName() {
		return pathName;
	}

}
