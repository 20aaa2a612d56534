package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecFnctConnector;
import com.lanvebex.elec.base.catlet.model.ElecFnctContactPoint;
import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecFnctEquipment;

import java.awt.Color;

/**
 * <code>ElecFnctDevice</code> graphical representation.
 * <dl><dt><b>Representation</b><dd>A text representation colored according to the device kind.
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
 * <td>A change in the name is reflected in the text on the rectangle</td>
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
 * Use <code>EfdGUIHelper</code> to instanciate a representation of an <code>ElecFnctDevice</code>.
 * @see CATEfd2DTextRep
 * @see CATIEfd2DRep
 * @see EfdGUIHelper
 * @see com.lanvebex.elec.base.catlet.model.ElecFnctDevice
 */
class CATEfd2DFnctDeviceRep extends CATEfd2DTextRep
{

  /**
   * For a Branch (Equipment)
   */
  private final static Color equipmentBgColor    = new Color(0,140,0);
  /**
  * For a connector
  */
  private final static Color connectorBgColor    = new Color(0,128,64);
  /**
  * For a contactPoint
  */
  private final static Color contactBgColor    = Color.orange;


  /**
  * Creates a Customized CATEfd2DFnctDeviceRep with the corresponding color according to its Subclass.<br>
  * Textrep used to display properly Equipements, Connectors or ContactPoints.<br>
  * According to the type of the object, a color is attached to the current one.
  * @param device ElecFnctDevice to represent.
  */
  public CATEfd2DFnctDeviceRep(ElecFnctDevice device)
  {
    super(device.getName(), device);

    //Define the tooltip according to FnctDevice
    //---------------------------------------------------
    setToolTipText(device.getName() + " (" +
                  ElecDictionary.getNameForGUI(device.getType()) + ")");

    //Changing the corresponding color
    //--------------------------------
    Color[] colors = getColors();
    // This starts from the colour already at index 1, which is kept when the device is none of the
    // three kinds below.
    Color bgColor = colors[1];  // default color

    // The first matching kind wins.
    if      ( device instanceof ElecFnctEquipment )
            bgColor = equipmentBgColor;

    else if ( device instanceof ElecFnctConnector )
            bgColor = connectorBgColor;

    else if ( device instanceof ElecFnctContactPoint )
            bgColor = contactBgColor;


    // Only index 1 is replaced. The array is written back through setColors, so the change applies
    // whether or not getColors returned a copy.
    colors[1] = bgColor;
    setColors(colors);
  }
  //----------------------------------------------------------------

  /**
   * Sets the user object, which should be an instance of <code>ElecFnctDevice</code>.
   * Refreshes the change.
   * @param object Must be an <code>ElecFnctDevice</code>.
   */
  public void setUserObject(Object object)
  {
    // Any other type, and null, is ignored. The previous user object, text and tooltip remain, and
    // updateRep is not called.
    if(object instanceof ElecFnctDevice)
    {
      super.setUserObject(object);

      // Name display refreshing.
      ElecFnctDevice device = (ElecFnctDevice) object;
      // Text and tooltip are refreshed after super.setUserObject, which has already run updateRep.
      setText(device.getName());
      setToolTipText(device.getName() + " (" +
                  ElecDictionary.getNameForGUI(device.getType()) + ")");
    }
  }
  //----------------------------------------------------------------
}
