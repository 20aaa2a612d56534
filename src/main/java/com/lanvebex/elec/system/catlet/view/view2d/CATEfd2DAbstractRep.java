package com.lanvebex.elec.system.catlet.view.view2d;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * Abstract implementation of Represetnation.<br>
 * This abstract class manages some generic parameters of a generic representation : userObject, absoluteSize,
 * absoluteLocation, isVisible, Zoom Factor, Selected, Highlighted.
 * All subclasses that extends <code>CATEfd2DAbstractRep</code> have to override (implement) the method: <br><br>
 * - GUIComponent[] getGUIComponents() : Initialize graphical components + add listers on it<br><br>
 * - void updateRep() : Updates the concerning representation parameters into the graphical components<br><br>
 *
 * @see CATEfd2DLinkRep
 * @see CATEfd2DLinkPathRep
 * @see CATEfd2DSplicePointRep
 * @see CATEfd2DExtremityRep
 * @see CATEfd2DTextRep
 */
public abstract class CATEfd2DAbstractRep implements CATIEfd2DRep
{
  /**
   * Object linked to the representation.
   */
  private Object userObject;
  /**
   * Represents the serving factor of the representation size and position.
   */
  private double zoomFactor = 1.0;

  /**
   * Indicate if the representation is selected.
   */
  private boolean isSelected = false;

  /**
   * Indicate if the representation is highlighted.
   */
  private boolean isHighlighted = false;

  /**
   * Represents the position within the corresponding container.
   */
  private Point absoluteLocation = new Point(0,0);

  /**
   * Represents the visibility state of GUI Component.
   */
  private boolean isVisible = true;

  /**
   * Represents the size within the corresponding container.
   */
  private Dimension absoluteSize = new Dimension(1,1);



  /**
   * Default Constructor.<br>
   * Default values are :
   * no selected,
   * no highlighted ,
   * visible.
   *
   */
  public CATEfd2DAbstractRep()
  {
    this.isSelected = false;
    this.isHighlighted = false;
    this.isVisible = true;
  }
  //-------------------------------------------------------------------------



  /**
   * Set the User (or application) Object. For instance, an ElecBase.<br>
   * After modification of the user object, this method updates the corresponding representation parameters
   * as position, label ... by calling {@link CATEfd2DAbstractRep#updateRep updateRep}
   * @param userObject Object associated with the representation. <code>userObject</code> has to be an object
   * that the developer uses in his application.
   */
  public void setUserObject(Object userObject)
  {
    // Every setter except setVisible ends with updateRep, so updateRep must not call these setters
    // back or it recurses without end. updateRep can also run before any user object is set, since
    // CATEfd2DExtremityRep sets the size first, so implementations must not assume a user object
    // exists.
    this.userObject = userObject;
    // Updates the rep
    updateRep();
  }
  //-------------------------------------------------------------------------


  /**
   * Return the User (or application) Object. For instance, an ElecBase.
   * This object is associated with the representation. <code>userObject</code> is an object
   * that the developer uses in his application.
   * @return the object associated with the representation
   * @see ElecBase
   */
  public Object getUserObject()
  {
    return this.userObject;
  }
  //-------------------------------------------------------------------------


  /**
   * Get representation absolute size.
   * This size is typically the one of the <code>userObject</code>
   * @return Representation absolute size in unzoomed context.
   * @see CATEfd2DAbstractRep
   */
  public Dimension getRepSize()
  {
    // Returns the stored Dimension itself, not a copy. Changing its fields alters the rep without
    // running updateRep, so use setRepSize instead.
    return this.absoluteSize;
  }

  //-------------------------------------------------------------------------


  /**
   * Set representation absolute size.<br>
   * After modification of the absolute size, this method updates the corresponding representation parameters
   * as position, label ... by calling {@link CATEfd2DAbstractRep#updateRep updateRep}
   * @param absoluteSize size in unzoomed context.
   */
  public void setRepSize(Dimension absoluteSize)
  {
    // Kept by reference, not copied. The caller's object and getRepSize share it, and changes made
    // through either are drawn only at the next updateRep.
    this.absoluteSize = absoluteSize;

    updateRep();
  }
  //-------------------------------------------------------------------------


  /**
   * Return the representation absolute location.
   * This location is typically that of the <code>userObject</code>
   * @return Representation position in unzoomed context.
   */
  public Point getRepLocation()
  {
    // Same sharing as getRepSize: the stored Point is returned, not a copy.
    return this.absoluteLocation;
  }
  //-------------------------------------------------------------------------

  /**
   * Sets the representation absolute location.<br>
   * After modification of the absolute position, this method updates the corresponding representation parameters
   * as position, label ... by calling {@link CATEfd2DAbstractRep#updateRep updateRep}
   * @param absoluteLocation Required representation position in unzoomed context
   */
  public void setRepLocation(Point absoluteLocation)
  {
    this.absoluteLocation = absoluteLocation;

    // Updates the rep
    updateRep();
  }
  //-------------------------------------------------------------------------

  /**
   * Set Zoom Factor of the current representation.
   * After modification of the zoom factor parameter, this method updates the corresponding representation parameters
   * as position and width (according to the zoom factor) by calling {@link CATEfd2DAbstractRep#updateRep updateRep}
   * @param factor Represents the serving factor of the representation size and position
   */
  public void setZoomFactor(double factor)
  {
    // There is no range check here. CATEfd2DRepContainer.setZoomFactor rejects values <= 0 before
    // passing them on, but a direct call is taken as is. A factor of 1.0 draws location and size
    // unchanged.
    this.zoomFactor = factor;
    // Updates the representation
    updateRep();
  }
  //-------------------------------------------------------------------------


  /**
   * Get Zoom Factor of the current representation.
   * @return Zoom factor as a double
   */
  public double getZoomFactor()
  {
    return this.zoomFactor;
  }
  //-------------------------------------------------------------------------




  /**
   *  Mark this representation as selected.<br>
   * The behavior of SetSelected() is implemented once into the subclasses that extends <code>CATEfd2DAbstractRep</code>. <br>
   * @param isSelected Indicate if the representation should be marked as selected or not.
   * @see CATEfd2DAbstractRep
   *
   */
  public void setSelected(boolean isSelected)
  {
    // Only the flag is stored and the rep redrawn. The container's selection list is kept by
    // CATEfd2DRepContainer.selectRep and deselectRep, so calling this directly leaves that list
    // unchanged.
    this.isSelected = isSelected;
    //Update Design
    updateRep();
  }
  //-------------------------------------------------------------------------


  /**
   * Return if the current representation is selected or not. <br>
   * The behavior of isSelected() is implemented once into the subclasses that extends <code>CATEfd2DAbstractRep</code>. <br>
   * @return true if representation is selected, false otherwise.
   * @see CATEfd2DAbstractRep
   */
  public boolean isSelected()
  {
    return this.isSelected;
  }
  //-------------------------------------------------------------------------



  /**
   * Mark the representation as Highlighted or not. <br>
   * By highlighted, we mean simply the effect visible on
   * Graphical components when the mouse enters the bounds of graphic component represented by
   * a Mouse motion listener logically.
   * The behavior of SetHighlighted() is implemented once into the subclasses that extends <code>CATEfd2DAbstractRep</code>. <br>
   * @param isHighlighted Indicate if the representation should be marker as Ligthed or not.
   * @see CATEfd2DAbstractRep
   */
  public void setHighlighted(boolean isHighlighted)
  {
    // The container's mouseEntered and mouseExited set this to true and false.
    this.isHighlighted = isHighlighted;
    //Update Design
    updateRep();
  }
  //-------------------------------------------------------------------------


  /**
   * Return if the representation highlighted attribute or not. <br>
   * The behavior of isHighlighted() is implemented once into the subclasses that extends <code>CATEfd2DAbstractRep</code>. <br>
   * @return true if the representation is highlighted, false otherwise.
   */
  public boolean isHighlighted()
  {
    return this.isHighlighted;
  }
  //-------------------------------------------------------------------------


  /**
   * Set representation visible/invisible into container.<br>
   * In reality, this method interacts directly with the specific <code>setVisible()</code> method cumulated into
   * Swing's graphical components, because the <code>CATEfd2DAbstractRep</code> is not a container object,
   * this means does not contain Swing components.<br>
   * @param isVisible Indicates in which state the graphical components are.<br>
   * non visible methods, <code>false</code> otherwise visible.
   * @see CATEfd2DAbstractRep
   */
  public void setVisible(boolean isVisible)
  {

    // Ensures that the visibility state has been changed in order to avoid unnecessary operations
    if(isVisible != this.isVisible)
    {
      Component[] guiComponents = getGUIComponents();

      // getGUIComponents may return null; the flag below is still updated in that case.
      if(guiComponents != null)
      {

        for (int i = guiComponents.length - 1; i >=0; i--)
        {
          // Only JComponent instances are switched. Other AWT components keep their visibility
          // even though the flag changes.
          if(guiComponents[i] instanceof JComponent)
          {
            ((JComponent)guiComponents[i]).setVisible(isVisible);
          } // end if(guiComponent[i] instanceof JComponent)
        } // end for(int i = 0; ...)
      } // end if(guiComponents != null)

      // The flag is stored after the loop. The check above compares against this flag, not against
      // the components, so a visibility changed directly on a component is not corrected by a
      // repeat call with the same value. Unlike the other setters, this does not call updateRep.
      this.isVisible = isVisible;

    }
  }
  //-------------------------------------------------------------------------


  /**
   * Return if the representation visible/invisible in the corresponding container.<br>
   *
   * The return value is directly linked to the   <code>setVisible</code> method. The default value is
   * <code>true</code>.
   * @return <code>true</code> if visible, <code>false</code> otherwise.
   */
  public boolean isVisible()
  {
    return this.isVisible;
  }
  //-------------------------------------------------------------------------


  /**
   * Updates GUI representation which is linked to an object.<br>
   * Example : ElecSpliceRep might be linked to an ElecSplicePoint.<br>
   */ // Called every time a rep or its zoom factor is modified.
  public abstract void updateRep();
}
