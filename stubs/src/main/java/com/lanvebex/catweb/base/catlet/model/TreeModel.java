/* Stand-in for the portal host: a model holding a tree of Node/Leaf entries. */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.Node;

public abstract class TreeModel extends Model {

	protected Node rootNode;

	public Node getRootNode() {
		return rootNode;
	}

}
