/* Stand-in for the portal host: the event bus that wires publishers to subscribers by listener interface. */
package com.lanvebex.catweb.base.event;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A publisher's event sets come from getPublishedEventDescriptors() of its BeanInfo (the class
 * named like the bean's with "BeanInfo" added). Each subscriber of a set's listener interface is
 * added to the publisher through the set's add method, and removed through its remove method.
 */
public class Hookup {

	private static final Hookup GLOBAL = new Hookup();
	private static final List<Object> publishers = new ArrayList<>();
	private static final List<Object[]> subscriptions = new ArrayList<>();  // {listener, interface name}

	public static Hookup getGlobalHookup() {
		return GLOBAL;
	}

	public static synchronized void addPublisher(Object bean) {
		if (!publishers.contains(bean)) {
			publishers.add(bean);
			for (Object[] s : subscriptions) {
				wire(bean, s[0], (String) s[1], true);
			}
		}
	}

	public static synchronized void removePublisher(Object bean) {
		if (publishers.remove(bean)) {
			for (Object[] s : subscriptions) {
				wire(bean, s[0], (String) s[1], false);
			}
		}
	}

	public static synchronized void subscribe(Object listener, String listenerInterface) {
		subscriptions.add(new Object[] {listener, listenerInterface});
		for (Object bean : publishers) {
			wire(bean, listener, listenerInterface, true);
		}
	}

	/** Removes the subscription; one that was never made is ignored. */
	public static synchronized void unsubscribe(Object listener, String listenerInterface) {
		if (subscriptions.removeIf(s -> s[0] == listener && s[1].equals(listenerInterface))) {
			for (Object bean : publishers) {
				wire(bean, listener, listenerInterface, false);
			}
		}
	}

	private static void wire(Object bean, Object listener, String listenerInterface, boolean add) {
		for (EventSetDescriptor set : publishedEvents(bean)) {
			Class type = set.getListenerType();
			if (type.getName().equals(listenerInterface) && type.isInstance(listener)) {
				try {
					(add ? set.getAddListenerMethod() : set.getRemoveListenerMethod()).invoke(bean, listener);
				} catch (ReflectiveOperationException e) {
					System.err.println("Hookup: cannot wire " + listenerInterface + " to " + bean.getClass().getName() + ": " + e);
				}
			}
		}
	}

	private static EventSetDescriptor[] publishedEvents(Object bean) {
		try {
			Object beanInfo = Class.forName(bean.getClass().getName() + "BeanInfo").getDeclaredConstructor().newInstance();
			Method method = beanInfo.getClass().getMethod("getPublishedEventDescriptors");
			EventSetDescriptor[] sets = (EventSetDescriptor[]) method.invoke(beanInfo);
			return sets == null ? new EventSetDescriptor[0] : sets;
		} catch (ClassNotFoundException e) {
			return new EventSetDescriptor[0];
		} catch (ReflectiveOperationException | RuntimeException e) {
			System.err.println("Hookup: no published events for " + bean.getClass().getName() + ": " + e);
			return new EventSetDescriptor[0];
		}
	}
}
