package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTree;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecFnctConnector;
import com.lanvebex.elec.base.catlet.model.ElecFnctEquipment;
import com.lanvebex.elec.base.catlet.model.ElecFolder;
import com.lanvebex.elec.base.catlet.model.ElecGroupSignal;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of the design CATlet's views: an ElecTreeJTree over an ElecTreeModel, inside a scroll
 * pane that getGUI returns. objectToNodeHashTable maps each ElecObject to every node that shows
 * it, since one object can sit under several parents. Tree selection becomes ElecObjectEvents,
 * and contextual menu events are relayed to this tree's own listeners. The caller attaches the
 * ElecTreeMouseAdapter.
 */
public final class ElecTree extends JComponent implements TreeSelectionListener, ContextualMenuListener
{
	private ElecTreeJTree tree;
	private CATJScrollPane scrollPane;
	private ElecTreeModel treeModel;
	private ElecTreeData rootNode;
	private ElecTreeData lastSelectedNode;
	private Vector<ElecObjectListener> elecObjectListeners;
	private Vector<ContextualMenuListener> contextualMenuListeners;
	/**
	 * An entry is dropped when its last node is removed, so a missing key means the object is not
	 * shown.
	 */
	private Hashtable<ElecObject, Vector<ElecTreeData>> objectToNodeHashTable;
	private static final String SIGNAL_FOLDER_LABEL = BaseElecLanguage.getWidgetsString("Signals_Folder_Label");
	private static final String EQUIPMENT_FOLDER_LABEL = BaseElecLanguage.getWidgetsString("Equipment_Folder_Label");
	private static final String CONNECTOR_FOLDER_LABEL = BaseElecLanguage.getWidgetsString("Connector_Folder_Label");
	private static final String LINKSTODOCUMENTS_FOLDER_LABEL = BaseElecLanguage.getWidgetsString("NotLoadedSystem_Folder_Label");
	/**
	 * Cleared while setSelectedObject runs, so that selecting from code does not send an
	 * ElecObjectEvent back to the listeners.
	 */
	private boolean fireElecObjectEvent_ON = true;

	public ElecTree()
	{
		super();
		elecObjectListeners = new Vector<ElecObjectListener>(0);
		contextualMenuListeners = new Vector<ContextualMenuListener>(0);
		setLayout(new BorderLayout());

		rootNode = new ElecTreeData("", null);
		treeModel = new ElecTreeModel(rootNode);
		// The right button press does not change the selection
		tree = new ElecTreeJTree(this, treeModel);
		tree.addTreeSelectionListener(this);

		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setCellRenderer(new ElecTreeCellRenderer());
		// An edit that is interrupted, for example by a selection change, is committed.
		tree.setInvokesStopCellEditing(true);
		tree.setCellEditor(new ElecTreeCellEditor());
		// A non-positive row height makes the JTree ask the renderer for each row's height.
		tree.setRowHeight(-1);

		scrollPane = new CATJScrollPane(tree);
		add(scrollPane, BorderLayout.CENTER);

		lastSelectedNode = rootNode;
		objectToNodeHashTable = new Hashtable<ElecObject, Vector<ElecTreeData>>();
	}

	public void setEditable(boolean flag)
	{
		tree.setEditable(flag);
	}

	public void setSelectionModel(TreeSelectionModel newModel)
	{
		tree.setSelectionModel(newModel);
	}

	private ElecTreeData[] getSelectedNodes()
	{
		TreePath[] treePaths = tree.getSelectionPaths();
		if (treePaths == null) {
			return null;
		}
		ElecTreeData[] nodes = new ElecTreeData[treePaths.length];
		for (int i = 0; i < treePaths.length; i++) {
			nodes[i] = (ElecTreeData) treePaths[i].getLastPathComponent();
		}
		return nodes;
	}

	/**
	 * @return the objects of the selected nodes (null for a folder or the root), or null when
	 * nothing is selected
	 */
	public ElecObject[] getSelectedObjects()
	{
		ElecTreeData[] nodes = getSelectedNodes();
		if (nodes == null) {
			return null;
		}
		ElecObject[] elecObjects = new ElecObject[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			elecObjects[i] = nodes[i].getElecObject();
		}
		return elecObjects;
	}

	/**
	 * The lead selection node, or else the node selected last (the root at first).
	 */
	public ElecTreeData getLastSelectedNode()
	{
		TreePath treePath = tree.getLeadSelectionPath();
		if (treePath != null) {
			lastSelectedNode = (ElecTreeData) treePath.getLastPathComponent();
		}
		return lastSelectedNode;
	}

	public ElecObject getLastSelectedObject()
	{
		return getLastSelectedNode().getElecObject();
	}

	public ElecTreeData getRoot()
	{
		return rootNode;
	}

	/**
	 * Selects the first node that shows the object, or the root for null, without sending an
	 * ElecObjectEvent. An object that is not shown selects the last selected node again.
	 */
	public void setSelectedObject(ElecObject elecObject)
	{
		fireElecObjectEvent_ON = false;
		ElecTreeData selectedNode = null;
		if (elecObject != null) {
			Vector<ElecTreeData> vect = objectToNodeHashTable.get(elecObject);
			if (vect != null) {
				selectedNode = vect.elementAt(0);
			} else {
				selectedNode = getLastSelectedNode();
			}
		} else {
			selectedNode = rootNode;
		}
		setSelectedNode(selectedNode);
		fireElecObjectEvent_ON = true;
	}

	public void setSelectedNode(ElecTreeData node)
	{
		TreePath treePath = new TreePath(node.getPath());
		tree.setSelectionPath(treePath);
		tree.makeVisible(treePath);
		tree.scrollPathToVisible(treePath);
		lastSelectedNode = node;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Model changes
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * Objects whose dictionary type has usage 3 are not shown. An unknown type is shown.
	 */
	private static boolean isHidden(ElecObject elecObject)
	{
		ElecDicObjectType type = ElecDictionary.getDicObjectTypeFromName(elecObject.getType());
		return type != null && type.getUsage() == ElecDicObjectType.HIDE;
	}

	/**
	 * Returns the folder child of parentNode that takes the given type, created (and inserted)
	 * when there is none yet.
	 */
	private ElecTreeData getFolderNode(ElecTreeData parentNode, String type, String label, String[] assemblyTypes, ElecItem father)
	{
		for (Enumeration<TreeNode> children = parentNode.children(); children.hasMoreElements(); ) {
			ElecTreeData child = (ElecTreeData) children.nextElement();
			Object userObject = child.getUserObject();
			if (userObject instanceof ElecFolder && ((ElecFolder) userObject).isForType(type)) {
				return child;
			}
		}
		ElecFolder folder = new ElecFolder(label);
		folder.setAssemblyTypes(assemblyTypes);
		if (father != null) {
			folder.setFather(father);
		}
		ElecTreeData folderNode = new ElecTreeData(label, folder);
		treeModel.insertNodeInto(folderNode, parentNode);
		return folderNode;
	}

	/**
	 * Builds the node of the object under parentNode (the root when null). Under a system,
	 * signals and group signals, equipments and connectors go into folders; unloaded documents go
	 * into the not loaded folder.
	 */
	private ElecTreeData buildNode(ElecTreeData parentNode, ElecObject elecObjectChild)
	{
		if (isHidden(elecObjectChild)) {
			return null;
		}
		if (parentNode == null) {
			parentNode = rootNode;
		}
		ElecTreeData returnValue = new ElecTreeData(elecObjectChild);
		ElecTreeData rootParent = parentNode;
		String type = elecObjectChild.getType();
		boolean underSystem = parentNode.getElecObject() instanceof ElecSystem;
		if (underSystem && (elecObjectChild instanceof ElecSignal || elecObjectChild instanceof ElecGroupSignal)) {
			// Both types share one folder
			rootParent = getFolderNode(parentNode, type, SIGNAL_FOLDER_LABEL,
				new String[] {"ElecSignal", "ElecGroupSignal"}, (ElecItem) parentNode.getUserObject());
		} else if (underSystem && elecObjectChild instanceof ElecFnctEquipment) {
			rootParent = getFolderNode(parentNode, type, EQUIPMENT_FOLDER_LABEL,
				new String[] {"ElecFnctEqt"}, (ElecItem) parentNode.getUserObject());
		} else if (underSystem && elecObjectChild instanceof ElecFnctConnector) {
			rootParent = getFolderNode(parentNode, type, CONNECTOR_FOLDER_LABEL,
				new String[] {"ElecFnctCon"}, (ElecItem) parentNode.getUserObject());
		} else if (elecObjectChild.getState() == ElecObject.STATE_NOT_RESOLVED && "ElecUnloadDocument".equals(type)) {
			rootParent = getFolderNode(parentNode, type, LINKSTODOCUMENTS_FOLDER_LABEL,
				new String[] {"ElecUnloadDocument"}, null);
		}
		treeModel.insertNodeInto(returnValue, rootParent);
		// The same object can appear under several parents
		Vector<ElecTreeData> vect = objectToNodeHashTable.get(elecObjectChild);
		if (vect == null) {
			vect = new Vector<ElecTreeData>(1);
			objectToNodeHashTable.put(elecObjectChild, vect);
		}
		vect.addElement(returnValue);
		return returnValue;
	}

	/**
	 * Adds the child under every node that shows the parent (under the root when the parent is
	 * null). Nothing is added when the parent is not shown or either type has usage 3.
	 */
	public void addNode(ElecObject treeElecObjectParent, ElecObject elecObjectChild)
	{
		if (isHidden(elecObjectChild)) {
			return;
		}
		if (treeElecObjectParent == null) {
			buildNode(rootNode, elecObjectChild);
			return;
		}
		if (isHidden(treeElecObjectParent)) {
			return;
		}
		Vector<ElecTreeData> vect = objectToNodeHashTable.get(treeElecObjectParent);
		if (vect != null) {
			// Backwards from the size taken at the start: if the child is the parent itself, the
			// nodes buildNode appends to this Vector are not visited.
			for (int i = vect.size() - 1; i >= 0; i--) {
				buildNode(vect.elementAt(i), elecObjectChild);
			}
		}
	}

	/**
	 * Adds the child and its whole sub-tree under the parent.
	 */
	public void createNodeForElecObject(ElecObject elecObjectParent, ElecObject elecObjectChild)
	{
		if (isHidden(elecObjectChild) || (elecObjectParent != null && isHidden(elecObjectParent))) {
			return;
		}
		// Only the nodes that addNode appends get a sub-tree; earlier nodes of the child keep theirs.
		Vector<ElecTreeData> vect = objectToNodeHashTable.get(elecObjectChild);
		int known = vect == null ? 0 : vect.size();
		addNode(elecObjectParent, elecObjectChild);
		vect = objectToNodeHashTable.get(elecObjectChild);
		if (vect != null) {
			for (int n = known; n < vect.size(); n++) {
				buildSubTree(vect.elementAt(n), elecObjectChild);
			}
		}
	}

	/**
	 * Builds the sub-objects of the object, recursively, under the given node only.
	 */
	private void buildSubTree(ElecTreeData node, ElecObject elecObject)
	{
		ElecObject[] elecObjChild = elecObject.getSubElecObjects();
		if (elecObjChild != null) {
			for (int i = 0; i < elecObjChild.length; ++i) {
				ElecTreeData childNode = buildNode(node, elecObjChild[i]);
				if (childNode != null) {
					buildSubTree(childNode, elecObjChild[i]);
				}
			}
		}
	}

	/**
	 * For each node that shows the object, removes all its children and rebuilds them from the
	 * sub-objects; a signal also gets its pointed extremities.
	 */
	public void rebuildSubTreeFromElecObject(ElecObject selection)
	{
		if (selection == null || !objectToNodeHashTable.containsKey(selection)) {
			return;
		}
		Vector<ElecTreeData> nodes = objectToNodeHashTable.get(selection);
		for (int n = 0; n < nodes.size(); n++) {
			ElecTreeData treeNodeToLoad = nodes.elementAt(n);
			while (treeNodeToLoad.getChildCount() > 0) {
				removeNode((ElecTreeData) treeNodeToLoad.getFirstChild());
			}
		}
		// addNode builds each child under every node of the object at once
		ElecObject[] elecObjChild = selection.getSubElecObjects();
		if (elecObjChild != null) {
			for (int i = 0; i < elecObjChild.length; ++i) {
				createNodeForElecObject(selection, elecObjChild[i]);
			}
		}
		if (selection instanceof ElecSignal) {
			ElecExtremity[] extremities = ((ElecSignal) selection).getPointedExtremity();
			if (extremities != null) {
				for (int i = extremities.length - 1; i >= 0; i--) {
					createNodeForElecObject(selection, extremities[i]);
				}
			}
		}
		tree.repaint();
	}

	/**
	 * Removes every node that shows the object, and the folder it sat in when that folder becomes
	 * empty. Afterwards the first node that was selected before is selected again, when it is
	 * still in the tree.
	 */
	public void removeNodeForElecObject(ElecObject elecObject)
	{
		Vector<ElecTreeData> vect = objectToNodeHashTable.get(elecObject);
		if (vect == null) {
			return;
		}
		ElecTreeData[] selectedNode = getSelectedNodes();
		// removeNode takes each node out of this same Vector, so the loop ends once it is empty.
		while (vect.size() > 0) {
			ElecTreeData node = vect.elementAt(0);
			TreeNode tnParent = node.getParent();
			removeNode(node);
			if (tnParent instanceof ElecTreeData
				&& ((ElecTreeData) tnParent).getUserObject() instanceof ElecFolder
				&& tnParent.getChildCount() == 0) {
				removeNode((ElecTreeData) tnParent);
			}
		}
		objectToNodeHashTable.remove(elecObject);
		if (selectedNode != null && selectedNode.length > 0 && selectedNode[0].getRoot() == rootNode) {
			setSelectedNode(selectedNode[0]);
		}
		repaint();
	}

	/**
	 * Removes the sub-tree bottom-up, so every descendant's mapping is also removed.
	 */
	private void removeNode(ElecTreeData node)
	{
		while (node.getChildCount() > 0) {
			removeNode((ElecTreeData) node.getFirstChild());
		}
		treeModel.removeNodeFromParent(node);

		Object userObject = node.getUserObject();
		Vector<ElecTreeData> vect = objectToNodeHashTable.get(userObject);
		if (vect != null) {
			vect.removeElement(node);
			if (vect.size() == 0) {
				objectToNodeHashTable.remove(userObject);
			}
		} else {
			CATESDTrace.println("ElecTree.removeNode -> no node mapped for " + ((ElecItem) userObject).getName(), 2);
		}
	}

	/**
	 * Swaps in a new root with an empty label and a new model; the ElecObject listeners move to
	 * the new model.
	 */
	public void clear()
	{
		rootNode = new ElecTreeData("", null);
		treeModel = new ElecTreeModel(rootNode);
		for (int i = 0; i < elecObjectListeners.size(); i++) {
			treeModel.addElecObjectListener(elecObjectListeners.elementAt(i));
		}
		tree.setModel(treeModel);
		objectToNodeHashTable.clear();
		lastSelectedNode = rootNode;
		tree.repaint();
	}

	/**
	 * Relabels every mapped node from its object's name, then reloads the whole model.
	 */
	public void updateView()
	{
		Enumeration<Vector<ElecTreeData>> nodes = objectToNodeHashTable.elements();
		while (nodes.hasMoreElements()) {
			Enumeration<ElecTreeData> nodes2 = nodes.nextElement().elements();
			while (nodes2.hasMoreElements()) {
				ElecTreeData node = nodes2.nextElement();
				node.setString(node.getElecObject().getName());
			}
		}
		treeModel.reload(rootNode);
		tree.repaint();
	}

	public void repaint()
	{
		super.repaint();
		tree.repaint();
	}

	/**
	 * Refreshes the structure under every node of the object.
	 */
	public void updateView(ElecObject elecObjectChild)
	{
		Vector<ElecTreeData> vect = objectToNodeHashTable.get(elecObjectChild);
		if (vect == null) {
			return;
		}
		for (int i = 0; i < vect.size(); i++) {
			treeModel.nodeStructureChanged(vect.elementAt(i));
		}
		tree.repaint();
		tree.validate();
	}

	/**
	 * Rebinds each node of the object to the given instance and relabels it.
	 */
	public void updateNodeView(ElecObject elecObjectChild)
	{
		Vector<ElecTreeData> vect = objectToNodeHashTable.get(elecObjectChild);
		if (vect == null) {
			return;
		}
		for (int i = 0; i < vect.size(); i++) {
			ElecTreeData cur = vect.elementAt(i);
			cur.setElecObject(elecObjectChild);
			cur.setString(elecObjectChild.getName());
			treeModel.nodeChanged(cur);
		}
		tree.repaint();
		tree.validate();
	}

	/**
	 * @return the scroll pane that holds the tree
	 */
	public Component getGUI()
	{
		return scrollPane;
	}

	public CATJTree getJTree()
	{
		return tree;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Contextual menus
	///////////////////////////////////////////////////////////////////////////////
	public synchronized void addContextualMenuListener(ContextualMenuListener l)
	{
		if (contextualMenuListeners.indexOf(l) == -1) {
			contextualMenuListeners.addElement(l);
		}
	}

	/**
	 * Type 1 calls contextualMenuDisplayAsked, type 2 contextualMenuSelected, any other type
	 * contextualMenuCreationAsked. Listeners are copied under the lock before dispatch.
	 */
	public void fireContextualMenuEvent(ContextualMenuEvent evt)
	{
		Vector<ContextualMenuListener> targets;
		synchronized (this) {
			targets = new Vector<ContextualMenuListener>(contextualMenuListeners);
		}
		for (int i = 0; i < targets.size(); i++) {
			if (evt.getType() == 1) {
				targets.elementAt(i).contextualMenuDisplayAsked(evt);
			} else if (evt.getType() == 2) {
				targets.elementAt(i).contextualMenuSelected(evt);
			} else {
				targets.elementAt(i).contextualMenuCreationAsked(evt);
			}
		}
	}

	/**
	 * Events received from the mouse adapter are passed on unchanged to this tree's listeners.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent evt)
	{
		fireContextualMenuEvent(evt);
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent evt)
	{
		fireContextualMenuEvent(evt);
	}

	public void contextualMenuSelected(ContextualMenuEvent evt)
	{
		fireContextualMenuEvent(evt);
	}

	///////////////////////////////////////////////////////////////////////////////
	// Selection
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * A new lead selection sends an ElecObjectEvent of state 1 with this tree as source and the
	 * selected node's ElecItem (null for the root). A selection that is only cleared sends none.
	 */
	public void valueChanged(TreeSelectionEvent evt)
	{
		TreePath newPath = evt.getNewLeadSelectionPath();
		if (newPath == null || newPath == evt.getOldLeadSelectionPath()) {
			return;
		}
		ElecTreeData lastElement = (ElecTreeData) newPath.getLastPathComponent();
		lastSelectedNode = lastElement;

		Object userObject = lastElement.getUserObject();
		ElecItem item = null;
		if (userObject instanceof ElecItem) {
			item = (ElecItem) userObject;
		}
		fireElecObjectEvent(new ElecObjectEvent(this, item, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER));
	}

	///////////////////////////////////////////////////////////////////////////////
	// ElecObjectEvent
	///////////////////////////////////////////////////////////////////////////////
	public void fireElecObjectEvent(ElecObjectEvent evt)
	{
		if (!fireElecObjectEvent_ON) {
			return;
		}
		Vector<ElecObjectListener> targets;
		synchronized (this) {
			targets = new Vector<ElecObjectListener>(elecObjectListeners);
		}
		for (int i = 0; i < targets.size(); i++) {
			targets.elementAt(i).elecObjectStateChanged(evt);
		}
	}

	/**
	 * The listener is also registered on the model, which sends the renames made in the tree
	 * (state 3, with the model as source).
	 */
	public synchronized void addElecObjectListener(ElecObjectListener eol)
	{
		treeModel.addElecObjectListener(eol);
		elecObjectListeners.addElement(eol);
	}

	public synchronized void removeElecObjectListener(ElecObjectListener eol)
	{
		treeModel.removeElecObjectListener(eol);
		elecObjectListeners.removeElement(eol);
	}
}
