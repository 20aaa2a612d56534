/* Stand-in for the portal host: the base BeanInfo of a command (title and icon of its button). */
package com.lanvebex.catweb.base.catlet.command;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class CommandBeanInfo extends SimpleBeanInfo {

	/** The icon kind the portal asks for its toolbar buttons. */
	public static final int ICON_COLOR_30x30 = 5;

	/** A descriptor of the command this BeanInfo describes (its name without "BeanInfo"). */
	public BeanDescriptor getBeanDescriptor() {
		String name = getClass().getName().replaceFirst("BeanInfo$", "");
		try {
			return new BeanDescriptor(Class.forName(name));
		} catch (ClassNotFoundException e) {
			return new BeanDescriptor(getClass());
		}
	}

	/** The event sets the command publishes through Hookup; none by default. */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	protected Class getClass(String className) throws IntrospectionException {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IntrospectionException("no class " + className);
		}
	}
}
