/* Stand-in for the portal host: a properties file read from the root of the class path. */
package com.lanvebex.catweb.base.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ExtendedProperties extends Properties {

	public ExtendedProperties(String fileName) throws IOException {
		try (InputStream in = ExtendedProperties.class.getClassLoader().getResourceAsStream(fileName)) {
			if (in == null) {
				throw new FileNotFoundException(fileName + " is not on the class path");
			}
			load(in);
		}
	}
}
