/*
 * A contextual-menu event built from a source, target and offset that the tree mouse adapter holds
 * as owner; it always reports type code 1.
 */
package com.lanvebex.elec.webtree.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;

final class CATElecTreeMouseAdapter$1 extends ContextualMenuEvent
{
  
  private final CATElecTreeMouseAdapter owner;
  
  CATElecTreeMouseAdapter$1(CATElecTreeMouseAdapter owner, Object source, Object target, String offset)
  {
    super(source, target, offset);
    this.owner = owner;
  }

  public int getType()
  {
    return 1;
  }
}
