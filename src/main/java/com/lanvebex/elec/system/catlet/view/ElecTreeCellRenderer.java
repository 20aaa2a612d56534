package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecObjectIcon;
import com.lanvebex.elec.base.swing.ElecObjectRenderer;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <b>Purpose : draw data object</b>
 */
public final class ElecTreeCellRenderer
	extends DefaultTreeCellRenderer
{
  /**
   * attributes
   */
  private Vector listOfMaskIcons		= null;

  protected static ImageIcon collapsedIcon; 
  protected static ImageIcon expandedIcon;
  protected static ImageIcon rootIcon;   

  // loads the folder and root icons
  static {
    try {
      String fileName = null;
      String ID = null;

      ID = "Image16.FileName.ClosedFolder";
      fileName = ElecConfigurationProperties.getString ("ElecAppli.properties", ID);
      collapsedIcon = new ImageIcon (ImageLoader.loadImagefromClassRoot (fileName));

      ID = "Image16.FileName.OpenedFolder";
      fileName = ElecConfigurationProperties.getString ("ElecAppli.properties", ID); 
      expandedIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot (fileName));

      ID = "Image16.FileName.TreeRoot";
      fileName = ElecConfigurationProperties.getString ("ElecAppli.properties", ID);
      rootIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot (fileName));
    } catch (Exception e) {
      CATESDTrace.println ("*** WARNING*** TElecTreeCellRenderer : couldn't load images");
    }
  }

  /**
   * Sets the value of the current tree cell to value.
   * If selected is true, the cell will be drawn as if selected.
   * If expanded is true the node is currently expanded.
   *  If leaf is true the node represets a leaf and if hasFocus is true
   *  the node currently has focus. 
   * tree is the JTree the receiver is being configured for.
   *  Returns the Component 
   *  that the renderer uses to draw the value.
   */
  public Component getTreeCellRendererComponent (
    JTree tree,
    Object value,
    boolean selected,
    boolean expanded,
    boolean leaf,
    int row,
    boolean hasFocus) {
    listOfMaskIcons = null;
    super.getTreeCellRendererComponent (tree, value, selected, expanded, leaf, row, hasFocus);
    this.setToolTipText (null);
    if (value instanceof ElecTreeData) {
      ElecObject elecObject = ((ElecTreeData) value).getElecObject ();
      if (elecObject != null) {
        this.setText (elecObject.getName ());
        this.setIcon (ElecObjectIcon.getIcon (elecObject.getType ()));
        listOfMaskIcons = ElecObjectRenderer.createListOfMasks (elecObject, selected, hasFocus);
      } else {
        if (((ElecTreeData) value).getParent () != null) {
          if (expanded) {
            this.setIcon (expandedIcon);
          } else {
            this.setIcon (collapsedIcon);
          }
        } else {
          this.setIcon (rootIcon);
        }
        this.setText (((ElecTreeData) value).getString ());
      }
      this.setToolTipText (ElecObjectRenderer.getTextForToolTip (elecObject, selected, hasFocus));
    }
    return this;
  }

  /**
   * enabled attribute setter
   * @param enabled enabled value to set
   */
  public void setEnabled (boolean enabled) {
    // nothing done voluntarly
  }

  /**
   * this method override super one :
   * it paints the cell, then draws the mask icons over it
   * @param g, the graphics context in which to paint
   */
  public void paint (Graphics g) {
    super.paint (g);
    ElecObjectRenderer.drawListOfMasks (g, listOfMaskIcons);
  }

}
