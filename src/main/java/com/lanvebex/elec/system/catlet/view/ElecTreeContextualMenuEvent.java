package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;

/**
 * <b>Role</b> : The event fired when the right button of the mouse was clicked.
 * 
 */
final class ElecTreeContextualMenuEvent extends ContextualMenuEvent {
	/**
	 * Constructor.
	 */
	ElecTreeContextualMenuEvent(ElecTreeMouseAdapter inAdapter,
			Object object1, Object object2, String menuName) {
		super(object1, object2, menuName);

		adapter = inAdapter;
	}

	/**
	 * To get <code>ElecTreeMouseAdapter</code> firing this event.
	 */
	private final ElecTreeMouseAdapter adapter;

	/**
	 * @see com.lanvebex.catweb.base.event.ContextualMenuEvent#getType
	 */
	public int getType() {
		// Every event of this class reports type 1, whatever objects or menu name it carries.
		return 1;
	}
}
