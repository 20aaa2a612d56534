/* Stand-in for the portal host: a contextual menu is to be created (type 0), displayed (1) or an item was selected (2). */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class ContextualMenuEvent extends EventObject {

	private Object popupMenu;
	private String ctxMenuName;
	private Object contextualObject;

	public ContextualMenuEvent(Object source, Object popupMenu, String ctxMenuName) {
		super(source);
		this.popupMenu = popupMenu;
		this.ctxMenuName = ctxMenuName;
	}

	public ContextualMenuEvent(Object source, Object contextualObject) {
		super(source);
		this.contextualObject = contextualObject;
	}

	/** 0 = creation asked (the default), 1 = display asked, 2 = item selected. */
	public int getType() {
		return 0;
	}

	public Object getPopupMenu() {
		return popupMenu;
	}

	public String getCtxMenuName() {
		return ctxMenuName;
	}

	public Object getContextualObject() {
		return contextualObject;
	}

	public void setContextualObject(Object contextualObject) {
		this.contextualObject = contextualObject;
	}
}
