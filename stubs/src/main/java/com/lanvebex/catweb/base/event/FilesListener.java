/* Stand-in for the portal host: receives files events. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface FilesListener extends EventListener {

	void filesSelected(FilesEvent event);

	void filesUnselected(FilesEvent event);

	void filesOpened(FilesEvent event);
}
