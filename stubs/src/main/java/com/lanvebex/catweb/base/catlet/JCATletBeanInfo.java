/* Stand-in for the portal host: the base BeanInfo of a CATlet (display name, icon, published events). */
package com.lanvebex.catweb.base.catlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class JCATletBeanInfo extends SimpleBeanInfo {

	/** A descriptor of the class this BeanInfo describes (its name without "BeanInfo"). */
	public BeanDescriptor getBeanDescriptor() {
		String name = getClass().getName().replaceFirst("BeanInfo$", "");
		try {
			return new BeanDescriptor(Class.forName(name));
		} catch (ClassNotFoundException e) {
			return new BeanDescriptor(getClass());
		}
	}

	/** The event sets the CATlet publishes through Hookup; none by default. */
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
