/*
 * Stand-in for the portal host: a named repository of the user's settings, kept in
 * ${user.home}/.catweb/<name>.properties.
 * writeString stages a value (read back at once), commit accepts the staged values,
 * saveRepository writes the accepted values to the file.
 */
package com.lanvebex.catweb.base.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SettingRepository {

	private static final Map<String, SettingRepository> REPOSITORIES = new HashMap<>();

	private final String name;
	private final File file;
	private final Properties committed = new Properties();
	private final Properties staged = new Properties();

	private SettingRepository(String name) {
		this.name = name;
		this.file = new File(new File(System.getProperty("user.home"), ".catweb"), name + ".properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				committed.load(in);
			} catch (IOException e) {
				System.err.println("Settings " + file + " not read: " + e);
			}
		}
	}

	/** @return the repository of that name (created empty when it has no file yet), never null */
	public static synchronized SettingRepository getRepository(String name) {
		SettingRepository repository = REPOSITORIES.get(name);
		if (repository == null) {
			repository = new SettingRepository(name);
			REPOSITORIES.put(name, repository);
		}
		return repository;
	}

	public synchronized boolean isPresent(String key) {
		return key != null && (staged.containsKey(key) || committed.containsKey(key));
	}

	public synchronized String readString(String key) throws SettingException {
		if (!isPresent(key))
			throw new SettingException("No setting " + key + " in " + name);
		String value = staged.getProperty(key);
		return value != null ? value : committed.getProperty(key);
	}

	public synchronized void writeString(String key, String value) throws SettingException {
		if (key == null || value == null)
			throw new SettingException("Null setting key or value in " + name);
		staged.setProperty(key, value);
	}

	public synchronized void commit() {
		committed.putAll(staged);
		staged.clear();
	}

	/** @return 0 when the file was written, -1 otherwise */
	public synchronized int saveRepository() {
		try {
			File dir = file.getParentFile();
			if (!dir.isDirectory() && !dir.mkdirs())
				throw new IOException("cannot create " + dir);
			try (OutputStream out = new FileOutputStream(file)) {
				committed.store(out, "Settings " + name);
			}
			return 0;
		} catch (IOException e) {
			System.err.println("Settings " + file + " not written: " + e);
			return -1;
		}
	}

}
