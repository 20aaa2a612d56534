package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecOffSheet;

import java.awt.Color;

/**
 * <code>ElecOffSheet</code> graphical representation.
 * <dl><dt><b>Representation</b><dd>A text representation with its own background color.
 * </dl>
 * <dl><dt><b>Association with graphical entities</b><dd>
 * <table>
 * <thead>
 * <tr>
 * <th>User object</th>
 * <th></th>
 * </tr>
 * </thead>
 * <tbody>
 * <tr>
 * <td>Name</td>
 * <td>Displayed in the text on the rectangle</td>
 * </tr>
 * <tr>
 * <td>Type</td>
 * <td>Displayed in the tooltip</td>
 * </tr>
 * </tbody>
 * </table>
 * </dl>
 *
 * Normally you should never need to instanciate this class directly.
 * Use <code>EfdGUIHelper</code> to instanciate a representation of an <code>ElecOffSheet</code>.
 * @see CATEfd2DTextRep
 * @see CATIEfd2DRep
 * @see EfdGUIHelper
 * @see com.lanvebex.elec.base.catlet.model.ElecOffSheet
 */
final class CATEfd2DOffsheetRep extends CATEfd2DTextRep
{
  /**
  * For a OffSheet
  */
  private final static Color normalBgColor    = new Color(192,128,0);


  /**
  * Creates a Customized CATEfd2DOffsheetRep with the off-sheet background color.<br>
  * @param offsheet ElecOffSheet to represent.
  */
  public CATEfd2DOffsheetRep(ElecOffSheet offsheet)
  {
    // The name is the initial text. The tooltip below shows "name (type)".
    super(offsheet.getName(), offsheet);

    //Define the tooltip according to OffSheet
    //---------------------------------------------------
    setToolTipText(offsheet.getName() + " (" +
                  ElecDictionary.getNameForGUI(offsheet.getType()) + ")");

    //Changing the corresponding background color
    //--------------------------------
    Color[] colors = getColors();
    // Only index 1 of the colour array is replaced; the other entries keep the values from
    // getColors. setColors writes the array back.
    colors[1] = normalBgColor;
    setColors(colors);
  }
  //----------------------------------------------------------------
}
