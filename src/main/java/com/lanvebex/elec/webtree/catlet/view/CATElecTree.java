/*
 * Shows electrical objects in a Swing tree wrapped in a component. It keeps a map from each
 * ElecObject to the Vector of tree nodes that show it, since one object can appear under several
 * parents. Building goes through addNode, then buildNode for each node of the parent; buildNode
 * skips hidden dictionary types and, under a system, files signals, equipment and connectors into
 * folder nodes made on demand. Removal goes through removeNode, which strips the subtree and keeps
 * the map in step. Selection changes become highlight ElecObjectEvents sent to listeners unless
 * fireElecObjectEvent_ON is off, and contextual menu events are relayed to listeners by their
 * type.
 */
package com.lanvebex.elec.webtree.catlet.view;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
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
import com.lanvebex.elec.webtree.catlet.model.CATElecTreeData;
import com.lanvebex.elec.webtree.catlet.model.CATElecTreeModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own tree's selection and model listener and passes on the contextual menu and
 * ElecObject events it receives, so other components can chain through it.
 */
public final class CATElecTree extends JComponent implements TreeSelectionListener, TreeModelListener,
                                                      ElecObjectListener, ContextualMenuListener {

    // Component Data
    private  CATJTree   tree;
    /**
     * clear() replaces this instance, so listeners registered on an earlier model stay on that
     * earlier model.
     */
    private  CATElecTreeModel treeModel;
    /**
     * rootNode is the model root and clear() replaces it too; lastCreatedNode is the last object
     * node made by buildNode and is never a folder node.
     */
    private  CATElecTreeData rootNode, lastCreatedNode;
    /**
     * Fallback used when the tree has no lead selection; the selection getters refresh it from the
     * lead path as a side effect.
     */
    private CATElecTreeData lastSelectedNode;
    private Vector<ElecObjectListener> elecObjectListeners;
    private Vector<ContextualMenuListener> contextualMenuListeners;
    /**
     * Each ElecObject key maps to a Vector holding every node that shows it. buildNode appends
     * entries and removeNode drops the key once its vector is empty. Values are typed Object, so
     * lookups check instanceof Vector.
     */
    private Hashtable<ElecObject, Object> objectToNodeHashTable;
    private CATElecTree thisElecTree = this;
    /**
     * Folder labels come from the localized widget strings once, when the class loads; buildNode
     * uses each as both the ElecFolder name and the node label.
     */
    private static final String SIGNAL_FOLDER_LABEL = BaseElecLanguage.getWidgetsString("Signals_Folder_Label");
    private static final String EXTREMITY_FOLDER_LABEL = BaseElecLanguage.getWidgetsString("Extremities_Folder_Label");
    private static final String EQUIPMENT_FOLDER_LABEL = BaseElecLanguage.getWidgetsString("Equipment_Folder_Label");
    private static final String CONNECTOR_FOLDER_LABEL = BaseElecLanguage.getWidgetsString("Connector_Folder_Label");
    private static String LINKSTODOCUMENTS_FOLDER_LABEL = BaseElecLanguage.getWidgetsString("NotLoadedSystem_Folder_Label");

    private JCATlet masterCATlet = null;
    /**
     * While false, fireElecObjectEvent drops every event; setSelectedObject and updateView clear
     * it so their own selection changes are not reported as user highlights.
     */
    private boolean fireElecObjectEvent_ON = true;

    //////////////////////////////////////////////////////////////////////////////
    // Constructors.
    //////////////////////////////////////////////////////////////////////////////
    public CATElecTree() {
        super();

        elecObjectListeners = new Vector<ElecObjectListener>(0);
        contextualMenuListeners = new Vector<ContextualMenuListener>(0);
        setLayout(new BorderLayout());

        // The first root carries no ElecObject and its label is only blanks.
        rootNode = new CATElecTreeData("                ", null);
        treeModel = new CATElecTreeModel(rootNode);
        treeModel.addTreeModelListener(this);
        tree = new CATJTree(treeModel) {
                protected void processMouseEvent(MouseEvent e) {
                    // The exact equality test matches only a bare right button; a right press with
                    // Shift held is not equal to BUTTON3_MASK and goes through unless the platform
                    // flags it as a popup trigger.
                    if (e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK) {
                        // popup-trigger and right-button presses are swallowed, other such events go through
                        if (e.getID() != MouseEvent.MOUSE_PRESSED) {
                            super.processMouseEvent(e);
                        }
                    } else {
                        super.processMouseEvent(e);
                    }
                }
            };
        tree.addTreeSelectionListener(this);

        // Tooltips from the cell renderer appear only because the tree is registered with the
        // shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.setCellRenderer(new CATElecTreeCellRenderer());
        // When an edit is interrupted, for example by a selection change, the text is committed
        // through stopCellEditing instead of being cancelled.
        tree.setInvokesStopCellEditing(true);
        tree.setCellEditor(new CATElecTreeCellEditor());
        // A negative row height makes each row take its renderer's preferred height.
        tree.setRowHeight(-1);

        add(tree, BorderLayout.CENTER);

        // Both trackers start at the root, so getLastCreatedNode and getLastSelectedNode return a
        // node before anything has been built or selected.
        lastCreatedNode = rootNode;
        lastSelectedNode = rootNode;
        objectToNodeHashTable = new Hashtable<ElecObject, Object>();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Methodes propres
    ///////////////////////////////////////////////////////////////////////////////
    /**
     * in case we want to make the JTree editable or not
     */
    public void setEditable(boolean flag) {
        tree.setEditable(flag);
    }

    /**
     * Returns the last node of each selected path, or null rather than an empty array when nothing
     * is selected; it also caches the lead node in lastSelectedNode.
     */
    private final CATElecTreeData[] getSelectedNodes() {
        TreePath[] treePaths = tree.getSelectionPaths();
        if (treePaths != null) {
            int nbPath = treePaths.length;
            CATElecTreeData[] nodes = new CATElecTreeData[nbPath];
            for (int i = 0; i < nbPath; i++) {
                nodes[i] = (CATElecTreeData) treePaths[i].getLastPathComponent();
            }
            TreePath treePath = tree.getLeadSelectionPath();
            if (treePath != null) {
                lastSelectedNode = (CATElecTreeData) treePath.getLastPathComponent();
            }
            return nodes;
        }
        return null;
    }

    /**
     * Same walk as getSelectedNodes, but it returns each node's ElecObject; null when nothing is
     * selected.
     */
    public ElecObject[] getSelectedObjects() {
        TreePath[] treePaths = tree.getSelectionPaths();
        if (treePaths != null) {
            int nbPath = treePaths.length;
            ElecObject[] elecObjects = new ElecObject[nbPath];
            for (int i = 0; i < nbPath; i++) {
                elecObjects[i] = ((CATElecTreeData) treePaths[i].getLastPathComponent()).getElecObject();
            }
            TreePath treePath = tree.getLeadSelectionPath();
            if (treePath != null) {
                lastSelectedNode = (CATElecTreeData) treePath.getLastPathComponent();
            }
            return elecObjects;
        }
        return null;
    }

    /**
     * Prefers the tree's current lead selection and caches it; with no lead selection it returns
     * the node cached by the last selection call.
     */
    public CATElecTreeData getLastSelectedNode() {
        TreePath treePath = tree.getLeadSelectionPath();
        if (treePath != null) {
            // last selected node is now the lead selection node
            lastSelectedNode = (CATElecTreeData) treePath.getLastPathComponent();
        }
        return lastSelectedNode;
    }

    public ElecObject getLastSelectedObject() {
        return getLastSelectedNode().getElecObject();
    }

    public CATElecTreeData getLastCreatedNode() {
        return lastCreatedNode;
    }



    public CATElecTreeData getRoot() {
        return rootNode;
    }

    public boolean isRootVisible() {
        return tree.isRootVisible();
    }

    public void setRootVisible(boolean isRootVisible) {
            tree.setRootVisible(isRootVisible);
    }

    public void setSelectionModel(TreeSelectionModel newModel) {
    }

    public TreeSelectionModel getSelectionModel() {
        return tree.getSelectionModel();
    }

    /**
     * A mapped object selects its first node; an unmapped one re-selects the current lead or
     * cached node; null selects the root. Firing is off meanwhile, so the valueChanged it causes
     * sends no highlight. Afterwards the flag is set to true rather than restored to its earlier
     * value.
     */
    public void setSelectedObject(ElecObject elecObject) {
        fireElecObjectEvent_ON = false;
        CATElecTreeData selectedNode = null;
        if (elecObject != null) {
            Object vect = objectToNodeHashTable.get(elecObject);
            if (vect instanceof Vector) {
                // With several nodes for one object, element 0 is the oldest of them still
                // present, because buildNode appends and removeNode takes nodes out.
                selectedNode = (CATElecTreeData) ((Vector) vect).elementAt(0);
            } else {
                // No node matching the selected object, get selected node
                selectedNode = getLastSelectedNode();
            }
        } else {
            selectedNode = rootNode;
        }
        setSelectedNode(selectedNode);
        fireElecObjectEvent_ON = true;
    }

    /**
     * Selecting, expanding and scrolling all use the node's path from its root; a null node throws
     * at getPath.
     */
    public void setSelectedNode(CATElecTreeData node) {
        TreePath treePath = new TreePath(node.getPath());
        tree.setSelectionPath(treePath);
        // Ancestors are expanded first so the row exists when it is scrolled into view.
        tree.makeVisible(treePath);
        tree.scrollPathToVisible(treePath);
        lastSelectedNode = node;
    }

    /**
     * A new mode re-sorts the whole tree recursively from the root, and updateView then reloads
     * while keeping expansion and selection.
     */
    public void setSortMode(String mode) {
        treeModel.setSortMode(mode);
        treeModel.sortTreeModel(rootNode, true);
        updateView();
    }

    public String[] getSortModes() {
        return treeModel.getSortModes();
    }

    public String getSortMode() {
        return treeModel.getSortMode();
    }

    //////////////////////////////////// MODIFICATION DE MODEL //////////////////////
    ///////////////////////////////////////////////////////////////////////////////
    /**
     * in case we want to build a node in the tree
     */
    private final CATElecTreeData buildNode(CATElecTreeData parentNode, ElecObject elecObjectChild) {

        int elecType = ElecDictionary.getDicObjectTypeFromName(elecObjectChild.getType()).getUsage();
        if (elecType == ElecDicObjectType.HIDE) {
            return null;
        }

        CATElecTreeData returnValue;
        if (parentNode == null) {
            parentNode = rootNode;
        }
        returnValue = new CATElecTreeData(elecObjectChild);
        lastCreatedNode = returnValue;
        // lookup for signals folder
        CATElecTreeData rootParent = parentNode;
        if ((elecObjectChild instanceof ElecSignal ||
             elecObjectChild instanceof ElecGroupSignal)
            && parentNode.getElecObject()instanceof ElecSystem) {
            boolean found = false;
            // The scan stops at the first folder child whose assembly types accept the child's
            // type.
            for (Enumeration enumeDeParam = parentNode.children();
                 enumeDeParam.hasMoreElements() && !found; ) {
                CATElecTreeData type = (CATElecTreeData) enumeDeParam.nextElement();
                Object userObject = type.getUserObject();
                if (userObject instanceof ElecFolder) {
                    if (((ElecFolder) userObject).isForType(elecObjectChild.getType())) {
                        found = true;
                        rootParent = type;
                    }
                }
            }
            if (!found) {// need to create a folder of the good type
                ElecFolder folder = new ElecFolder(SIGNAL_FOLDER_LABEL);
                // The folder accepts both signal kinds, so signals and group signals share one
                // folder under the system.
                String[] assemblyTypes = new String[2];
                assemblyTypes[0] = "ElecSignal";
                assemblyTypes[1] = "ElecGroupSignal";
                folder.setAssemblyTypes(assemblyTypes);
                // The folder's father is the system node's user object, cast to ElecItem.
                folder.setFather((ElecItem) parentNode.getUserObject());
                rootParent = new CATElecTreeData(SIGNAL_FOLDER_LABEL, folder);
                treeModel.insertNodeInto(rootParent, parentNode);

            }
        } else {
            if (elecObjectChild instanceof ElecFnctEquipment
                && parentNode.getElecObject()instanceof ElecSystem) {
                boolean found = false;
                for (Enumeration enumeDeParam = parentNode.children();
                     enumeDeParam.hasMoreElements() && !found; ) {
                    CATElecTreeData type = (CATElecTreeData) enumeDeParam.nextElement();
                    Object userObject = type.getUserObject();
                    if (userObject instanceof ElecFolder) {
                        if (((ElecFolder) userObject).isForType(elecObjectChild.getType())) {
                            found = true;
                            rootParent = type;
                        }
                    }
                }
                if (!found) {// need to create a folder of the good type
                    ElecFolder folder = new ElecFolder(EQUIPMENT_FOLDER_LABEL);
                    String[] assemblyTypes = new String[1];
                    assemblyTypes[0] = "ElecFnctEqt";
                    folder.setAssemblyTypes(assemblyTypes);
                    folder.setFather((ElecItem) parentNode.getUserObject());
                    rootParent = new CATElecTreeData(EQUIPMENT_FOLDER_LABEL, folder);
                    treeModel.insertNodeInto(rootParent, parentNode);

                }
            } else {
                if (elecObjectChild instanceof ElecFnctConnector
                    && parentNode.getElecObject()instanceof ElecSystem) {
                    boolean found = false;
                    for (Enumeration enumeDeParam = parentNode.children();
                         enumeDeParam.hasMoreElements() && !found; ) {
                        CATElecTreeData type = (CATElecTreeData) enumeDeParam.nextElement();
                        Object userObject = type.getUserObject();
                        if (userObject instanceof ElecFolder) {
                            if (((ElecFolder) userObject).isForType(elecObjectChild.getType())) {
                                found = true;
                                rootParent = type;
                            }
                        }
                    }
                    if (!found) {// need to create a folder of the good type
                        ElecFolder folder = new ElecFolder(CONNECTOR_FOLDER_LABEL);
                        String[] assemblyTypes = new String[1];
                        assemblyTypes[0] = "ElecFnctCon";
                        folder.setAssemblyTypes(assemblyTypes);
                        folder.setFather((ElecItem) parentNode.getUserObject());
                        rootParent = new CATElecTreeData(CONNECTOR_FOLDER_LABEL, folder);
                        treeModel.insertNodeInto(rootParent, parentNode);
                    }
                } else {
                    // This branch has no ElecSystem condition: an unresolved ElecUnloadDocument
                    // gets a folder under a parent of any type.
                    if (elecObjectChild.getState() == ElecObject.STATE_NOT_RESOLVED &&
                        elecObjectChild.getType().equals("ElecUnloadDocument")) {
                        boolean found = false;
                        // This folder is looked up under parentNode, where a new one is inserted.
                        for (Enumeration enumeDeParam = parentNode.children();
                             enumeDeParam.hasMoreElements() && !found; ) {
                            CATElecTreeData type = (CATElecTreeData) enumeDeParam.nextElement();
                            Object userObject = type.getUserObject();
                            if (userObject instanceof ElecFolder) {
                                if (((ElecFolder) userObject).isForType(elecObjectChild.getType())) {
                                    found = true;
                                    rootParent = type;
                                }
                            }
                        }
                        if (!found) {// need to create a folder
                            ElecFolder folder = new ElecFolder(LINKSTODOCUMENTS_FOLDER_LABEL);
                            String[] assemblyTypes = new String[1];
                            assemblyTypes[0] = "ElecUnloadDocument";
                            folder.setAssemblyTypes(assemblyTypes);

                            rootParent = new CATElecTreeData(LINKSTODOCUMENTS_FOLDER_LABEL, folder);
                            treeModel.insertNodeInto(rootParent, parentNode);
                        }
                    }
                }
            }
        }
        // The node goes under the folder when one applied, otherwise straight under parentNode;
        // the object's vector then gains it, so an object shown under several parents has one
        // entry per node.
        treeModel.insertNodeInto(returnValue, rootParent);
        if (objectToNodeHashTable.containsKey(elecObjectChild)) {
            ((Vector<CATElecTreeData>) objectToNodeHashTable.get(elecObjectChild)).addElement(returnValue);
        } else {
            Vector<CATElecTreeData> vect = new Vector<CATElecTreeData>(1);
            vect.addElement(returnValue);
            objectToNodeHashTable.put(elecObjectChild, vect);
        }
        return returnValue;
    }

    /**
     * Returns at once if either object's dictionary usage is HIDE. A null parent puts the child
     * under the root; otherwise one node is built under every node of the parent, and an unmapped
     * parent adds nothing. Only one level is built: createNodeForElecObject adds the sub-trees.
     * Example: a parent shown twice gives the child two new nodes.
     */
    public void addNode(ElecObject treeElecObjectParent, ElecObject elecObjectChild) {

        if (elecObjectChild != null) {
            int elecType2 = ElecDictionary.getDicObjectTypeFromName(elecObjectChild.getType()).getUsage();
            if (elecType2 == ElecDicObjectType.HIDE) {
                return;
            }
        }

        Vector<CATElecTreeData> vect;
        if (treeElecObjectParent != null) {
            int elecType2 = ElecDictionary.getDicObjectTypeFromName(treeElecObjectParent.getType()).getUsage();
            if (elecType2 == ElecDicObjectType.HIDE) {
                return;
            }
        }

        if (treeElecObjectParent == null) {
            buildNode(rootNode, elecObjectChild);
        } else {
            Object itemsTree = objectToNodeHashTable.get(treeElecObjectParent);
            if (itemsTree instanceof Vector) {
                vect = (Vector<CATElecTreeData>) itemsTree;
                 for (int i = vect.size() - 1; i >= 0; i--) {
                    buildNode(vect.elementAt(i), elecObjectChild);
                }
            }
        }
    }

    /**
     * Inserts a ready-made node at index 1 under the current root without recording it in the
     * object map, so map-based methods such as removeNodeForElecObject and updateNodeView never
     * find it.
     */
    public void addNode(DefaultMutableTreeNode newNode) {
        treeModel.insertNodeInto(newNode,	(CATElecTreeData ) treeModel.getRoot(), 1);
    }
    /**
     * build all nodes from a electree model Item
     */
    public void createNodeForElecObject(ElecObject elecObjectParent, ElecObject elecObjectChild) {

        // The HIDE checks are repeated here so hidden types stop before the node count below is
        // taken.
        int elecType = ElecDictionary.getDicObjectTypeFromName(elecObjectChild.getType()).getUsage();
        if (elecType == ElecDicObjectType.HIDE) {
            return;
        }

        if (elecObjectParent != null) {
            elecType = ElecDictionary.getDicObjectTypeFromName(elecObjectParent.getType()).getUsage();
            if (elecType == ElecDicObjectType.HIDE) {
                return;
            }
        }

        // Only the nodes that addNode appends get a sub-tree; earlier nodes of the child keep theirs.
        Object nodes = objectToNodeHashTable.get(elecObjectChild);
        // Example: the child is already shown once and the parent is shown twice, so known is 1,
        // addNode appends two nodes, and indexes 1 and 2 get sub-trees.
        int known = (nodes instanceof Vector) ? ((Vector) nodes).size() : 0;
        addNode(elecObjectParent, elecObjectChild);
        nodes = objectToNodeHashTable.get(elecObjectChild);
        if (nodes instanceof Vector) {
            for (int n = known; n < ((Vector) nodes).size(); n++) {
                buildSubTree((CATElecTreeData) ((Vector) nodes).elementAt(n), elecObjectChild);
            }
        }
    }

    /**
     * Builds the sub-objects of the object, recursively, under the given node only.
     */
    private void buildSubTree(CATElecTreeData node, ElecObject elecObject) {
        // A hidden sub-object gets no node and its descendants are skipped too, because recursion
        // only follows a non-null node.
        ElecObject[] elecObjChild = elecObject.getSubElecObjects();
        if (elecObjChild != null) {
            for (int i = 0; i < elecObjChild.length; ++i) {
                // Construction du noeud correspondant au sous-objet
                CATElecTreeData childNode = buildNode(node, elecObjChild[i]);
                if (childNode != null) {
                    buildSubTree(childNode, elecObjChild[i]);
                }
            }
        }
    }

    /**
     * Empties every node mapped to the selection, then adds each sub-object again through
     * createNodeForElecObject, and for a signal its pointed extremities as well, so every node of
     * the selection gets them. A null or unmapped selection does nothing.
     */
    public void rebuildSubTreeFromElecObject(ElecObject selection) {
        if (selection == null) {
            return;
        }
        ;
        if (!objectToNodeHashTable.containsKey(selection)) {
            return;
        }
        ;
        Enumeration<CATElecTreeData> nodes = ((Vector<CATElecTreeData>) objectToNodeHashTable.get(selection)).elements();
        while (nodes.hasMoreElements()) {
            CATElecTreeData treeNodeToLoad = nodes.nextElement();
            // On n'efface que les enfants, puisque parent a ete choisi dans le modele
            while (treeNodeToLoad.getChildCount() > 0) {
                // removeNode also drops map entries, so the objects of removed grandchildren leave
                // the map as well.
                removeNode((CATElecTreeData) treeNodeToLoad.getFirstChild());
            }
        }

        // Reconstruction du sous arbre
        ElecObject[] elecObjChild = selection.getSubElecObjects();
        if (elecObjChild != null) {
            for (int i = 0; i < elecObjChild.length; ++i) {
                // Construction du noeud correspondant au sous-objet
                createNodeForElecObject(selection, elecObjChild[i]);
            }
        }
        if (selection instanceof ElecSignal) {
            ElecSignal signalObject = (ElecSignal) selection;
            ElecExtremity[] extremities = signalObject.getPointedExtremity();
            if (extremities != null) {
                for (int i = extremities.length - 1; i >= 0; i--) {
                    createNodeForElecObject(selection, extremities[i]);
                }
            }
        }
        tree.repaint();
    }

    /**
     * Removes every node of the object, each with its subtree, and removes a folder parent that is
     * left with no children. Afterwards the first node that was selected before the removal is
     * selected again. An unmapped object does nothing.
     */
    public void removeNodeForElecObject(ElecObject elecObject) {
        Vector<CATElecTreeData> vect = (Vector<CATElecTreeData>) objectToNodeHashTable.get(elecObject);
        if (vect == null) {
            return;
        }
        // remove all corresponding nodes in the tree
        CATElecTreeData node;
        TreeNode tnParent = null;
        CATElecTreeData selectedNode[] = getSelectedNodes();
        // The loop ends because removeNode takes each node out of this same vector, which is the
        // map's value, so the vector shrinks to zero.
        while (vect.size() > 0) {
            node = vect.elementAt(0);
            // The parent is read before removal, since removal detaches the node from it.
            tnParent = node.getParent();
            removeNode(node);
            if (tnParent != null) {
                Object userObject = null;
                if (tnParent instanceof CATElecTreeData) {
                    userObject = ((CATElecTreeData) tnParent).getUserObject();
                }
                if (userObject instanceof ElecFolder) {
                    if (tnParent.getChildCount() == 0) {
                        removeNode((CATElecTreeData) tnParent);
                    }
                }
            }
        }
        objectToNodeHashTable.remove(elecObject);
        if (selectedNode != null && selectedNode.length > 0) {
            setSelectedNode(selectedNode[0]);
        }

        repaint();
    }

    /**
     * Removes children first, depth first, so each descendant's map entry is dropped too; then it
     * detaches the node and takes it out of its object's vector, dropping the key when none
     * remain. The trace calls cast the user object to ElecItem for its name. A null node is
     * ignored.
     */
    private final void removeNode(CATElecTreeData node) {
        if (node == null) {
            return;
        }
        // remove recursivly the subtree
        while (node.getChildCount() > 0) {
            removeNode((CATElecTreeData) node.getFirstChild());
        }

        treeModel.removeNodeFromParent(node);

        Object userObject = node.getUserObject();
        Vector<CATElecTreeData> vect = (Vector<CATElecTreeData>) objectToNodeHashTable.get(userObject);
        if (vect != null) {
            vect.removeElement(node);
            if (vect.size() == 0) {
                objectToNodeHashTable.remove(userObject);
            } else {
                CATESDTrace.println("CATElecTree.removeNode -> size vect for " + ((ElecItem) userObject).getName() + "=" + vect.size(), 1);
            }
        } else {
            CATESDTrace.println("CATElecTree.removeNode -> vect null for " + ((ElecItem) userObject).getName(), 2);
        }
    }

    /**
     * Swaps in a new root labelled "Root" and a new model. Listeners registered through
     * addElecObjectListener are registered again on the new model.
     */
    public void clear() {
        rootNode = new CATElecTreeData("Root", null);
        treeModel = new CATElecTreeModel(rootNode);
        tree.setModel(treeModel);
        synchronized (this) {
            // Guarded by the same lock as addElecObjectListener, so the vector is not changed
            // while it is being copied to the new model.
            for (int i = 0; i < elecObjectListeners.size(); i++) {
                treeModel.addElecObjectListener(elecObjectListeners.elementAt(i));
            }
        }
        // The map is cleared after the swap, so no node of the old model can still be reached by
        // lookup.
        objectToNodeHashTable.clear();
        tree.repaint();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // implementer les methodes propres a ElecObjectListener
    ///////////////////////////////////////////////////////////////////////////////
    public void elecObjectStateChanged(ElecObjectEvent evt) {
        updateView();
    }

    /**
     * Saves the selection and expanded paths first, because reload collapses the tree. It then
     * relabels every mapped node from its object's current name, reloads from the root, and
     * expands and selects again. The saved TreePaths still match because the nodes are the same
     * objects. Firing is off during the restore and the earlier flag value comes back afterwards,
     * so a call made while setSelectedObject runs keeps it off.
     */
    public void updateView() {
        TreePath[] tp = tree.getSelectionPaths();
        Enumeration<TreePath> expanded = tree.getExpandedDescendants(new TreePath(rootNode.getPath()));

        // Refresh the labels of all mapped nodes
        Enumeration<Object> nodes = objectToNodeHashTable.elements();
        while (nodes.hasMoreElements()) {
            Vector<CATElecTreeData> treeNodeToCompute = (Vector<CATElecTreeData>) nodes.nextElement();
            Enumeration<CATElecTreeData> nodes2 = treeNodeToCompute.elements();
            while (nodes2.hasMoreElements()) {
                CATElecTreeData node = nodes2.nextElement();
                node.setString(node.getElecObject().getName());
            }
        }
        treeModel.reload(rootNode);
        treeModel.nodeChanged(rootNode);
        boolean wasFiring = fireElecObjectEvent_ON;
        fireElecObjectEvent_ON = false;
        if (expanded != null) {
            while (expanded.hasMoreElements()) {
                tree.expandPath(expanded.nextElement());
            }
        }
        if (tp != null) {
            tree.setSelectionPaths(tp);
        }
        fireElecObjectEvent_ON = wasFiring;
        tree.repaint();
    }

    /**
     * Repaints the inner tree as well, so callers that repaint the wrapper also refresh the rows.
     */
    public void repaint() {
        super.repaint();
        tree.repaint();
        return;
    }

    /**
     * update the view for an ElecObject
     */
    public void updateView(ElecObject elecObjectChild) {
        Vector<CATElecTreeData> vect = (Vector<CATElecTreeData>) objectToNodeHashTable.get(elecObjectChild);
        if (vect == null) {
            return;
        }
        Enumeration<CATElecTreeData> vectEnum = vect.elements();
        while (vectEnum.hasMoreElements()) {
            CATElecTreeData cur = vectEnum.nextElement();
            treeModel.nodeStructureChanged(cur);
        }
        tree.repaint();
        tree.validate();
    }

    /**
     * Rebinds each node of the object to the given instance, relabels it and fires nodeChanged on
     * it. The vector is found by the Hashtable's equals and hashCode lookup, and the map key
     * itself is left as it is.
     */
    public void updateNodeView(ElecObject elecObjectChild) {
        Vector<CATElecTreeData> vect = (Vector<CATElecTreeData>) objectToNodeHashTable.get(elecObjectChild);
        if (vect == null) {
            return;
        }
        Enumeration<CATElecTreeData> vectEnum = vect.elements();
        while (vectEnum.hasMoreElements()) {
            CATElecTreeData cur = vectEnum.nextElement();
            cur.setElecObject(elecObjectChild);
            cur.setString(elecObjectChild.getName());
            treeModel.nodeChanged( cur );
        }
        tree.repaint();
        tree.validate();

    }

    public Component getGUI() {
        return tree;
    }

    public CATJTree getJTree() {
        return tree;
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * A listener already registered is not added again, unlike addElecObjectListener, which
     * appends on every call.
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener l) {
        if (contextualMenuListeners.indexOf(l) == -1) {
            contextualMenuListeners.addElement(l);
        }
    }

    public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
        contextualMenuListeners.removeElement(l);
    }

    /**
     * Listeners are copied under the lock so they may register or unregister while being notified.
     * Type 1 goes to contextualMenuDisplayAsked, 2 to contextualMenuSelected, and any other value
     * to contextualMenuCreationAsked.
     */
    public void fireContextualMenuEvent(ContextualMenuEvent evt) {
        Vector<ContextualMenuListener> localContextualMenuEventListeners = new Vector<ContextualMenuListener>();
        synchronized (this) {
            localContextualMenuEventListeners = (Vector) contextualMenuListeners.clone();
        }
        if (evt.getType() == 1) {
            for (int i = 0; i < localContextualMenuEventListeners.size(); i++) {
                ContextualMenuListener cemListener = localContextualMenuEventListeners.elementAt(i);
                cemListener.contextualMenuDisplayAsked(evt);
            }
        } else {
            if (evt.getType() == 2) {
                for (int i = 0; i < localContextualMenuEventListeners.size(); i++) {
                    ContextualMenuListener cemListener = localContextualMenuEventListeners.elementAt(i);
                    cemListener.contextualMenuSelected(evt);
                }
            } else {
                for (int i = 0; i < localContextualMenuEventListeners.size(); i++) {
                    ContextualMenuListener cemListener = localContextualMenuEventListeners.elementAt(i);
                    cemListener.contextualMenuCreationAsked(evt);
                }
            }

        }
    }

    /**
     * All three callbacks relay through fireContextualMenuEvent, which dispatches on the event's
     * type and not on which callback was called.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
        fireContextualMenuEvent(evt);
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent evt) {
        fireContextualMenuEvent(evt);
    }

    public void contextualMenuSelected(ContextualMenuEvent evt) {
        fireContextualMenuEvent(evt);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // implementer les methodes propres a TreeSelectionListener
    ///////////////////////////////////////////////////////////////////////////////
    public void valueChanged(TreeSelectionEvent evt) {
        // Lead paths are compared by identity, so a new TreePath instance equal to the old one
        // still goes on to fire an event.
        if (evt.getOldLeadSelectionPath() == evt.getNewLeadSelectionPath()) {
            return;
        }
        // The last element of the path is the selected node
        TreePath treeSelectionPath = evt.getPath();
        Object[] selectionedPath = treeSelectionPath.getPath();
        CATElecTreeData lastElement = (CATElecTreeData) selectionedPath[selectionedPath.length - 1];
        ElecObject tmp = lastElement.getElecObject();
        byte[] id = null;
        if (tmp != null)
            id = tmp.getUUID();
        lastSelectedNode = lastElement;

        // Fire an ElecObjectEvent
        Object userObject = lastElement.getUserObject();
        ElecObjectEvent newEvent;
        if (userObject instanceof ElecItem)
            newEvent = new ElecObjectEvent(this,
                                           (ElecItem) userObject,
                                           ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER);
        else
            newEvent = new ElecObjectEvent(this,
                                           null, ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER);
        fireElecObjectEvent(newEvent);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // implementer les methodes propres a TreeModelListener
    ///////////////////////////////////////////////////////////////////////////////
    public void treeNodesChanged(TreeModelEvent evt) {
    }

    public void treeNodesInserted(TreeModelEvent evt) {
    }

    public void treeNodesRemoved(TreeModelEvent evt) {
    }

    public void treeStructureChanged(TreeModelEvent evt) {
    }

    /*************************************************************************
     * ElecObjectEvent
     *************************************************************************/
    public void fireElecObjectEvent(ElecObjectEvent evt) {
        // Notifies a copy of the listeners taken under the lock, in the order they registered;
        // nothing is sent while the flag is off.
        if (fireElecObjectEvent_ON) {
            Vector<ElecObjectListener> localElecObjectEventListeners = new Vector<ElecObjectListener>();
            synchronized (this) {
                localElecObjectEventListeners = (Vector) elecObjectListeners.clone();
            }
            for (int i = 0; i < localElecObjectEventListeners.size(); i++) {
                ElecObjectListener eoListener =
                                                localElecObjectEventListeners.elementAt(i);
                eoListener.elecObjectStateChanged(evt);
            }
        }
    }

    /**
     * Methode de management des ecouteurs de type ElecObjectEvents sur les
     * objets de l'arbre; l'ecouteur est aussi enregistre aupres du modele.
     */
    public synchronized void addElecObjectListener(ElecObjectListener eol) {
        treeModel.addElecObjectListener(eol);
        elecObjectListeners.addElement(eol);
    }

    public synchronized void removeElecObjectListener(ElecObjectListener eol) {
        // Chainage des ecouteurs
        treeModel.removeElecObjectListener(eol);
        elecObjectListeners.removeElement(eol);
    }
}
