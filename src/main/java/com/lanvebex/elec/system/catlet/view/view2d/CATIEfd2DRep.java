package com.lanvebex.elec.system.catlet.view.view2d;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * This is the superinterface for the various graphical reps of objects displayed in the schematic view.
 * Implementors could set the userObject of the rep to remember which object it is attached to.
 * Its usage is  general, but it is practically used to remember the business object the rep is graphical representation of.
 */
public interface CATIEfd2DRep
{
	  /**
	   * Set an object that the component represents
	   * @param theObject the object
	   */
	  void setUserObject( Object theObject) ;

	  /**
	   * Return the object that the component represents
	   * @return The corresponding object
	   */
	  Object getUserObject();

	  /**
	   * Return the size of the representer
	   * @return The size of the representer
	   */
	  Dimension getRepSize();

	  /**
	   * Set the size of the representer
	   * @param dim
	   */
	  void setRepSize( Dimension dim);

	  /**
	   * Return the location of the representer
	   */
	  Point getRepLocation();

	  /**
	   * Set the location of the representer
	   * @param point
	   */
	  void setRepLocation( Point point);

	  /**
	   * Set the zoom factor.<br>
	   * Zoom impacts the location and size of the representer.
	   * @param zoom factor
	   */
	  void setZoomFactor( double zoom);

	  /**
	   * Return the zoom factor.
	   * @return The zoom factor
	   */
	  double getZoomFactor();

	  /**
	   * Set the representer's selection status.
	   * @param selected The new selection status
	   */
	  void setSelected( boolean selected);

	  /**
	   * Return the representer's selection status.
	   * @return The selection status of the representer
	   */
	  boolean isSelected();

	  /**
	   * Set the representer's highlighting status.
	   * @param highlighted The new highlighting status
	   */
	  void setHighlighted( boolean highlighted);

	  /**
	   * Returns the representer's highlighting status.
	   * @return The highlighting status of the representer
	   */
	  boolean isHighlighted();

	  /**
	   * Return the GUI components wrapped up by this represent
	   * @return The GUI components
	   */
	  Component[] getGUIComponents();

	  /**
	   * Set the visibility of the representer.
	   * @param status The visibility status
	   */
	  void setVisible( boolean status);

	  /**
	   * Return the visibility of the representer
	   * @return The visibility status
	   */
	  boolean isVisible();
}
