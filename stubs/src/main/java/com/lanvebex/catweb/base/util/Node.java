/*
 * Stand-in for the portal host: an entry of a host tree that has children (for a folder:
 * its simple name, or the full path for a root). The children are known once the node
 * has been opened by its tree model.
 */
package com.lanvebex.catweb.base.util;

public class Node extends Leaf {

	private final Node father;
	private Leaf[] leafList;
	private Leaf[] visibleLeafList;

	public Node(Node father, String value) {
		super(value);
		this.father = father;
	}

	/** @return the parent node, or null at the top */
	public Node getFather() {
		return father;
	}

	/** @return all children (null while the node is not open) */
	public Leaf[] getLeafList() {
		return leafList;
	}

	/** @return the displayed children (null while the node is not open) */
	public Leaf[] getVisibleLeafList() {
		return visibleLeafList;
	}

	/** Set by the tree model when it opens (children) or closes (null, null) the node. */
	public void setLeafLists(Leaf[] all, Leaf[] visible) {
		leafList = all;
		visibleLeafList = visible;
	}

}
