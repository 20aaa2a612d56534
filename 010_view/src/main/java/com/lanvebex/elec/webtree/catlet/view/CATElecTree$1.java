package com.lanvebex.elec.webtree.catlet.view;

import com.lanvebex.catweb.base.swing.CATJTree;

import java.awt.event.MouseEvent;

import javax.swing.tree.TreeModel;

final class CATElecTree$1 extends CATJTree
{
  
  private final CATElecTree owner;
  
  CATElecTree$1(CATElecTree owner, TreeModel model)
  {
    super(model);
    this.owner = owner;
  }

  // Drops the press event of popup-trigger or right-button (modifiers 4) clicks; all other events pass through
  protected void processMouseEvent(MouseEvent e)
  {
    if ((!e.isPopupTrigger()) && (e.getModifiers() != MouseEvent.BUTTON3_MASK)) {
      super.processMouseEvent(e);
    } else if (e.getID() != MouseEvent.MOUSE_PRESSED) {
      super.processMouseEvent(e);
    }
  }
}
