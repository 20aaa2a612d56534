/*
 * Blank panel whose minimum size reports zero width and 20 pixels of height, so a layout can keep
 * at least that vertical gap.
 */
package com.lanvebex.elec.system.catlet.view.RefineView;

import com.lanvebex.catweb.base.swing.CATJPanel;

import java.awt.Dimension;

/**
 * 
 * Class ElecRefineViewSeparatorPanel
 */

final class ElecRefineViewSeparatorPanel extends CATJPanel {

  /**
   * Constructor
   */
	ElecRefineViewSeparatorPanel(ElecRefineView view) {
    refineView = view;
  }

  public Dimension getMinimumSize() {
    return new Dimension(0, 20);
  }

  private final ElecRefineView refineView;
}
