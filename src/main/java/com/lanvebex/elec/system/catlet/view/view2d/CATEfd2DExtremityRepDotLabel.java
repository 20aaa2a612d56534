package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.catweb.base.swing.CATJLabel;

import java.awt.Graphics;

/**
 * 
 * Class CATEfd2DExtremityRepDotLabel
 */

final class CATEfd2DExtremityRepDotLabel extends CATJLabel {

  /**
   * Constructor
   */
  CATEfd2DExtremityRepDotLabel(CATEfd2DExtremityRep owner) {
    rep = owner;
  }

  // draws a filled disc at the right end of the label
  public void paint(Graphics gc){
    // Only the disc is drawn, in the background colour, so no text or border appears.
    gc.setColor(getBackground());
    // The diameter equals the label height, placing the disc in the rightmost square, e.g. a
    // 100x20 label draws at x=80.
    gc.fillArc(getSize().width-getSize().height, 0, getSize().height, getSize().height, 1, 360);
  }

  private final CATEfd2DExtremityRep rep;
}
