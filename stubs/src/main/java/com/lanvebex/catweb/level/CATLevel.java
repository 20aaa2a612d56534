/*
 * Stand-in for the portal host: the release level of the host.
 * The level comes from the system property "catweb.level" (e.g. -Dcatweb.level=V5R7), default V5R9.
 * A level "V5Rn" is active when n is at most the host's release number.
 */
package com.lanvebex.catweb.level;

public class CATLevel {

	private static final String PREFIX = "V5R";
	private static final CATLevel INSTANCE = new CATLevel(System.getProperty("catweb.level", "V5R9"));

	private final int release;

	private CATLevel(String level) {
		this.release = releaseOf(level);
	}

	public static CATLevel getInstance() {
		return INSTANCE;
	}

	/** @param level a level name such as "V5R7" */
	public boolean isActiveLevel(String level) {
		int asked = releaseOf(level);
		return asked >= 0 && asked <= release;
	}

	private static int releaseOf(String level) {
		if (level == null || !level.trim().startsWith(PREFIX))
			return -1;
		try {
			return Integer.parseInt(level.trim().substring(PREFIX.length()));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

}
