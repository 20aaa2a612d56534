/*
 * A panel tied to the tree view whose minimum size is always 0 by 0, so layout managers may shrink
 * it completely.
 */
package com.lanvebex.elec.webtree.catlet.view;

import java.awt.Dimension;

import javax.swing.JPanel;

final class CATElecTreeView$1 extends JPanel
{
  
  private final CATElecTreeView owner;
  
  CATElecTreeView$1(CATElecTreeView owner)
  {
    this.owner = owner;
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(0, 0);
  }
}
