package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * <code>ElecExtremity</code> graphical representation.
 * <dl><dt><b>Representation</b><dd>A small filled circle.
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
 * <td>Displayed in the tooltip</td>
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
 * Use <code>EfdGUIHelper</code> to instanciate a representation of an <code>ElecExtremity</code>.
 * @see CATIEfd2DRep
 * @see EfdGUIHelper
 * @see com.lanvebex.elec.base.catlet.model.ElecExtremity
 */
final class CATEfd2DExtremityRep extends CATEfd2DAbstractRep
{
  /**
   * Representation default dimension.
   */
  private final static Dimension defaultDimension = new Dimension(4,4);

  /**
   * Normal color.
   */
  private final static Color normalColor      = new Color(140,128,128);

  /**
   * Representation color when selected.
   */
  private final static Color selectedColor    = new Color(222,98,113);

  /**
   * Representation color when highlighted.
   */
  private final static Color highlightedColor = Color.yellow;


  /**
   * Representing graphical component.
   */
  private CATJLabel component = new CATJLabel()
  {

    /**
     * To draw the extremity.
     */
    public void paint(Graphics g)
    {
      // super.paint is not called, so only this disc is drawn. The background colour chosen in
      // updateRep serves as the fill colour.
      g.setColor(getBackground());
      // This draws a circle whose diameter is the height, aligned to the right edge at x = width -
      // height. Example: 8x8 gives a disc at x=0. A start of 1 with an extent of 360 covers the
      // full circle.
      g.fillArc( getSize().width - getSize().height, 0, getSize().height, getSize().height, 1, 360);
    }
  };



  /**
   * Contructor.<br>
   * Behaviour :
   * <br>
   * - Sets the tooltip text with the associated <code>Extremity</code> name.
   * <br>
   * - Sets the representation background color with the normal color.
   *
   * @param extremity <code>Extremity</code> to represent.
   */
  public CATEfd2DExtremityRep(ElecExtremity extremity)
  {
    //Displays the corresponding toolTip
    component.setToolTipText(extremity.getName() + " (" +
                                  ElecDictionary.getNameForGUI(extremity.getType()) + ")");


    //Sets the corresponding background color
    //----------------------------------------
    component.setBackground(normalColor);


    //Set the rep dimension first, then the corresponding extremity
    //--------------------------------------------------------------------------------------------
    setRepSize(defaultDimension);
    setUserObject(extremity);

  }
  //----------------------------------------------------------------




  /**
   * to implement the behaviour according to selected/highlighted/zoom
   */
  public void updateRep()
  {
    double factor = getZoomFactor();

    //Update the background color according to selected / highlighted / standard mode
    //--------------------------------------------------------------------------------
    component.setBackground(normalColor);
    // Selected wins over highlighted. Normal is set first, so clearing both flags restores it.
    if      (isSelected())    {  component.setBackground(selectedColor);         }
    else if (isHighlighted()) {  component.setBackground(highlightedColor);      }


    // Updating extremity position & bounds
    //-----------------------------------------------------------

    int posx = getRepLocation().x;
    int posy = getRepLocation().y;

    int repx = (int)(posx*factor);
    int repy = (int)(posy*factor);

    component.setLocation(repx,repy);

    int sizex = getRepSize().width;
    int sizey = getRepSize().height;

    // The size is the scaled far edge minus the scaled origin rather than size*factor, so reps
    // that touch stay touching after truncation. Example: x=1, width 1, factor 1.5 gives
    // repx=(int)1.5=1 and far edge (int)3.0=3, so the width is 2, and a neighbour at x=2 starts at
    // 3.
    component.setSize( (int)((posx+sizex)*factor)-repx, (int)((posy+sizey)*factor)-repy );

    // Forcing to repaint the extremity (because we talk about swing)
    // depending on its new size and location
    //-------------------------------------------------------------------------
    component.repaint();


  }
  //------------------------------------------------------------------------------------------


  /**
   * Gets the graphical components associated with this rep.
   * @return The graphical components.
   */
  public Component[] getGUIComponents () {  return new Component[] {component};  }
}
