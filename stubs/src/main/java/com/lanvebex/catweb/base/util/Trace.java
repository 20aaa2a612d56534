/* Stand-in for the portal host: named trace channels, on when named in the system property catweb.trace. */
package com.lanvebex.catweb.base.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Trace {

	private static final Map<String, Trace> traces = new HashMap<>();

	private final boolean active;

	private Trace(boolean active) {
		this.active = active;
	}

	/** The channel of that name; it is active when -Dcatweb.trace=name1,name2... names it. */
	public static synchronized Trace getInstance(String name) {
		return traces.computeIfAbsent(name, n -> new Trace(
				Arrays.asList(System.getProperty("catweb.trace", "").split("\\s*,\\s*")).contains(n)));
	}

	public boolean getActive() {
		return active;
	}

	/** An active channel prints every level (the callers use 1 to 3). */
	public int getLevel() {
		return active ? 9 : 0;
	}

	public void println(String text, int level) {
		if (active && level <= getLevel()) {
			System.out.println(text);
		}
	}

	public void println(String text) {
		println(text, 1);
	}

	public void print(String text, int level) {
		if (active && level <= getLevel()) {
			System.out.print(text);
		}
	}

	public void print(String text) {
		print(text, 1);
	}

	public void printStackTrace(Throwable e) {
		if (active) {
			e.printStackTrace();
		}
	}
}
