package com.lanvebex.elec.webtree.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecObjectIcon;
import com.lanvebex.elec.base.swing.ElecObjectRenderer;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.webtree.catlet.model.CATElecTreeData;

/**
 * This class CATElecTreeCellRenderer is used to modify the behavior of the renderer of the tree nodes.
 *  
 */
public final class CATElecTreeCellRenderer extends javax.swing.tree.DefaultTreeCellRenderer
{
    /**
     * Captured on every render call because this one renderer instance paints every row; paint()
     * reads these values later to decide whether to fill the row background.
     */
    protected boolean selected;
    protected boolean hasTheFocus;
    protected java.awt.Color treeBackgroundColor ; 
 	 
    // icons
    protected static javax.swing.ImageIcon collapsedIcon;
    protected static javax.swing.ImageIcon expandedIcon;
    protected static javax.swing.ImageIcon rootIcon;
    
    static {
	    // Icons
	    try {
	    	// If any lookup or load throws, the icons not yet assigned stay null and only a
	    	// warning is traced, so folder and root rows are then drawn with no icon.
	    	String fileName;
			fileName = ElecConfigurationProperties.getString ("ElecAppli.properties", "Image16.FileName.ClosedFolder");
			collapsedIcon = new javax.swing.ImageIcon (ImageLoader.loadImagefromClassRoot (fileName));
			fileName = ElecConfigurationProperties.getString ("ElecAppli.properties", "Image16.FileName.OpenedFolder");
			expandedIcon = new javax.swing.ImageIcon (ImageLoader.loadImagefromClassRoot (fileName));
			fileName = ElecConfigurationProperties.getString ("ElecAppli.properties", "Image16.FileName.TreeRoot");
			rootIcon = new javax.swing.ImageIcon (ImageLoader.loadImagefromClassRoot (fileName));
	    } catch (Exception ex) {
	    	com.lanvebex.elec.base.util.CATESDTrace.println ("*** WARNING*** CATElecTreeCellRenderer : couldn't load images");
	    }
    }
    
    /** 
     * Called for each node to render. It sets the color, the text, the icon and the tooltip. 
     * If the tree node contains an ElecObject, its name, type icon and masks are used.
     * 
     * @param tree The tree where this node is displayed.
     * @param hasFocus True on the tree node with focus.
     * @param leaf True on the tree leaf nodes (nodes without children).
     * @param row The current row in the tree.
     * @param selected True on the tree node which is selected
     * @param value The tree node to render.
     * 
     * @return This renderer.
     *  
     */
    public java.awt.Component getTreeCellRendererComponent (javax.swing.JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
		// These are stored before the super call so that paint() sees the state of the row being
		// rendered, not the previous one.
		this.selected = selected;
		this.hasTheFocus = hasFocus;
		this.treeBackgroundColor = tree.getBackground();
		// Reset on each call so that a folder row does not draw the masks of the previous
		// ElecObject row.
		listOfMaskIcons = null;
		super.getTreeCellRendererComponent (tree, value, selected, expanded, leaf, row, hasFocus);
		// Cleared first so that values that are not CATElecTreeData end up with no tooltip.
		setToolTipText (null);
		setForeground (java.awt.Color.white);
		if (value instanceof CATElecTreeData) {
			ElecObject elecObject = ((CATElecTreeData)value).getElecObject();
			if (elecObject != null) {
				setText (elecObject.getName());
				setIcon (ElecObjectIcon.getIcon (elecObject.getType()));
				listOfMaskIcons = ElecObjectRenderer.createListOfMasks (elecObject, selected, hasFocus);
			} else {
				// A node with no ElecObject and no parent is the root; other such nodes show the
				// opened or closed folder icon depending on expansion.
				if (((CATElecTreeData)value).getParent() != null) {
					if (expanded)
						setIcon (expandedIcon);
					else
						setIcon (collapsedIcon);
				} else
					setIcon (rootIcon);
				setText (((CATElecTreeData)value).getString());
			}
			// Also called for folder and root rows, where elecObject is null.
			setToolTipText (ElecObjectRenderer.getTextForToolTip(elecObject, selected, hasFocus));
		} 
        return this;
    }
 
	/**
	 *  Ignored, so the renderer is never disabled
	 */
    public void setEnabled(boolean enable) {} 

    private java.util.Vector listOfMaskIcons = null;
    
    /** 
     * Draw the background in a way that the tree node occupies all the horizontal length.
     * If the node is selected or just got the focus, then do nothing as the drawing is done
     * by the ancestor.
     *
     */
    public void paint(java.awt.Graphics g) {
        java.awt.Color bColor = getBackground();

        // Selected or focused rows keep the painting done by the superclass. Other rows are filled
        // with the tree background, and backgroundNonSelectionColor is set to the same colour so
        // super.paint() does not paint over it with another one.
        if (!selected && !hasTheFocus && (treeBackgroundColor != null)) {
            java.awt.Color currentB = treeBackgroundColor;
            setBackground(currentB);
            backgroundNonSelectionColor = currentB;
            g.setColor(currentB);
            g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
        super.paint(g);
        // Drawn after super.paint() so the masks appear on top of the icon and text.
        ElecObjectRenderer.drawListOfMasks(g, listOfMaskIcons);
    }
}
