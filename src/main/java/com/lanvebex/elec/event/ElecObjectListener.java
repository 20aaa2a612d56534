/*
 * Listener contract for receiving ElecObjectEvent state-change notifications.
 */
package com.lanvebex.elec.event;

import java.util.EventListener;

public interface ElecObjectListener extends EventListener
{
    /**
     * The event's getStateChange() code tells which change occurred.
     */
    public void elecObjectStateChanged(ElecObjectEvent evt);
}
