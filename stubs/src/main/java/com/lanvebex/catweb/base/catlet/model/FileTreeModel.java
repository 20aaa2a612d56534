/*
 * Stand-in for the portal host: a tree over a file system, used by the project's RemoteFileChooser.
 * The host's model listed the design server's files; with no server here it lists the LOCAL
 * file system. The root node starts at the user's home folder; its value is the full path.
 * Opening a node lists its folders (Node) then its files (Leaf), each named by its simple name;
 * hidden entries are left out of the visible list. Changing the root, or opening it, fires the
 * property change "rootNode".
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;

import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileTreeModel extends TreeModel {

	public FileTreeModel(String clientId, String serverHost) {
		setClientID(clientId);
		setServerHost(serverHost);
		rootNode = new Node(null, System.getProperty("user.home"));
	}

	/** @param serverShell @param factoryLib server settings, unused for the local file system */
	public FileTreeModel(String clientId, String serverHost, String serverShell, String factoryLib) {
		this(clientId, serverHost);
	}

	/** @return the full path of the root node */
	public String getRoot() {
		return rootNode == null ? null : rootNode.getValue();
	}

	public void setRootNode(Node node) {
		Node old = rootNode;
		rootNode = node;
		support.firePropertyChange("rootNode", old, node);
	}

	/** Lists the children of the node: its value is a full path for a node without father, else a name under its father. */
	public void openNode(Node node) {
		if (node == null)
			return;
		File dir = fileOf(node);
		File[] files = dir.listFiles();
		if (files == null)
			files = new File[0];
		Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		List<Leaf> all = new ArrayList<>();
		List<Leaf> visible = new ArrayList<>();
		for (int pass = 0; pass < 2; pass++) {
			for (File f : files) {
				if (f.isDirectory() != (pass == 0))
					continue;
				Leaf leaf = f.isDirectory() ? new Node(node, f.getName()) : new Leaf(f.getName());
				all.add(leaf);
				if (!f.isHidden())
					visible.add(leaf);
			}
		}
		node.setLeafLists(all.toArray(new Leaf[0]), visible.toArray(new Leaf[0]));
		if (node == rootNode)
			support.firePropertyChange("rootNode", null, node);
	}

	public void closeNode(Node node) {
		if (node != null)
			node.setLeafLists(null, null);
	}

	/** This model sends no item events (the chooser ignores them), so the listener is not kept. */
	public void addItemListener(ItemListener listener) {
	}

	private static File fileOf(Node node) {
		String value = node.getValue() == null ? "" : node.getValue();
		if (node.getFather() != null)
			return new File(fileOf(node.getFather()), value);
		// an empty path is what the chooser's "up" leaves above a top folder: the file system root
		return value.isEmpty() ? new File(File.separator) : new File(value);
	}

}
