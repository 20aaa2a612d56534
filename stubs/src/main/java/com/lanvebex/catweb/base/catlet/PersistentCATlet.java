/* Stand-in for the portal host: a CATlet whose data may need saving before it closes. */
package com.lanvebex.catweb.base.catlet;

public interface PersistentCATlet {

	boolean isDirty();

	/** Saves, possibly by asking the user first (the answer comes later). */
	void save();
}
