package com.lanvebex.elec.base.catlet.model;

/**
 * An <code>ElecItem</code> represents any kind of electrical data model entity
 * which can be displayed in the electrical catalog.This interface is
 * implemented by all objects that can be shown in the catalog tree.<br>
 * The electrical data model is the tree structure that short the entities
 * stored in the document (electrical objects, attributes, links, folders,
 * connectors...).
 *
 */
public interface ElecItem
{
	/**
	 * gets the name of the item
	 *
	 * @return String The name of the item.
	 */
	public String getName();
}
