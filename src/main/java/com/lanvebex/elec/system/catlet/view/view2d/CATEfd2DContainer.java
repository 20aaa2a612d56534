package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * Class extending the Swing's <code>JPanel</code>.<br>
 * This class manages all listeners needed for the current application: <code>MouseListener</code>, <code>MouseMotionListener</code>.<br>
 * It provides a scrollable workshop and performs a pan with the middle mouse button.<br>
 *
 *
 */
public class CATEfd2DContainer extends JPanel implements MouseListener, MouseMotionListener
{
  /** Represents the scroll pane which contains the workshop.*/
  protected JScrollPane scrollPane;

  /** Represents a Layered Pane, where we have to draw the representation(s), because it takes also into account
   * the Z axis (depth) on the 2D screen.
   * Thus, we can immerse or mount the representation(s).
   */
  protected JLayeredPane workshop;


  /** Represents the x coordinate of the point where the middle mouse button
   * was pressed
   */
  private int mousePressedPosx;
  /** Represents the y coordinate of the point where the middle mouse button
   * was pressed
   */
  private int mousePressedPosy;
  //-------------------------------------------------------------------------


  /**
   *
   * Default Constructor.<br>
   * This class manages all listeners needed for the current application: <code>MouseListener</code>, <code>MouseMotionListener</code>.<br>
   *
   *
   */
  public CATEfd2DContainer()
  {
    super();

    setLayout( new BorderLayout() );

    //-------------------------------------------------------------------------
    // Creation of the workshop
    //-------------------------------------------------------------------------
    this.workshop = new JLayeredPane();
    // JLayeredPane has no layout manager by default, so every rep component is placed only by the
    // bounds it is given.
    this.workshop.setBackground(Color.white);
    this.workshop.setBorder(new LineBorder(Color.gray));
    //-------------------------------------------------------------------------

    // The manager of this container is the container itself
    // It means that this container will manage itself Click events, Selection, ...
    // Adding the current object as MouseListener
    // Adding the current object as MouseMotionListener
    //-------------------------------------------------------------------------
    this.workshop.addMouseListener(this);
    // The workshop, not this panel, receives these events. CATEfd2DRepContainer.addReps gives rep
    // components the same listener, so e.getSource() can be either the workshop or a rep
    // component.
    this.workshop.addMouseMotionListener(this);
    //-------------------------------------------------------------------------

    // Dimensionning the workshop
    //-------------------------------------------------------------------------
	this.workshop.setSize(new Dimension(500, 400));
	// The scroll pane sizes its scrollable area from the preferred size, so setSize alone would
	// give no scroll bars. 500x400 is only the starting size; CATEfd2DRepContainer grows it as
	// reps are added.
	this.workshop.setPreferredSize(new Dimension(500, 400));
    //-------------------------------------------------------------------------

    // Creation of the Scroll Pane containing the workshop.
    // This scroll pane will be contained by the current container
    //-------------------------------------------------------------------------
    this.scrollPane = new JScrollPane(this.workshop);
    add(scrollPane, BorderLayout.CENTER);
    //-------------------------------------------------------------------------
  }
  //-------------------------------------------------------------------------

  /**
   * Returns the layer in which the elements must be created
   * @return JLayeredPane (Swing Component)
   */
  protected JLayeredPane getContainer()
  {
    // Subclasses add rep components here, not to this panel.
    return this.workshop;
  }
  //-------------------------------------------------------------------------

  /**
   * Invoked when a mouse button has been clicked (pressed and released) on a component.<br>
   * Does nothing, should be used by subclasses
   * @param e Mouse event fired when Click performed (see API Documentation)
   */
  public void mouseClicked(MouseEvent e)
  {
  }
  //-------------------------------------------------------------------------

  /**
   * Invoked when the mouse enters a component.<br>
   * Does nothing
   * @param e Mouse event fired when entering a Component performed (see API Documentation)
   */
  public void mouseEntered(MouseEvent e)
  {
  }
  //-------------------------------------------------------------------------


  /**
   * Invoked when the mouse exits a component.<br>
   * Does nothing
   * @param e MouseEvent (see API Documentation)
   */
  public void mouseExited(MouseEvent e)
  {
  }
  //-------------------------------------------------------------------------


  /**
   * Invoked when a mouse button has been pressed on a component.<br>
   * Starts a pan when the middle mouse button is pressed.
   * @param e Mouse event fired when Press performed (see API Documentation)
   */
  public void mousePressed(MouseEvent e)
  {
	CATESDTrace.println( "MousePressed MouseEvent.modifier=" +
						 e.getModifiers(), 1);

    Object source = e.getSource();

    // Managing the middle mouse button which performs a pan
    if( SwingUtilities.isMiddleMouseButton(e) && (source instanceof Component) )
    {
      // Saving the position off the master while pressing the middle mouse button
      //-----------------------------------------------------------------------
      this.mousePressedPosx = e.getX();
      // These coordinates are relative to the source component, which moves with the workshop
      // during the pan. Keeping this press point fixed keeps the grabbed point under the cursor in
      // mouseDragged.
      this.mousePressedPosy = e.getY();

      ( (Component)e.getSource() ).setCursor(new Cursor(Cursor.MOVE_CURSOR));

      // Ordering the workshop to be validated and repainted by its component manager
      //-----------------------------------------------------------------------
      this.validate();
      this.repaint();
    }
  }
  //-------------------------------------------------------------------------

  /**
   * Invoked when a mouse button has been released on a component.<br>
   * Ends a pan when the middle mouse button is released.
   * @param e MouseEvent (see API Documentation)
   */
  public void mouseReleased(MouseEvent e)
  {
    // Managing the middle mouse button which performs a pan
    if( SwingUtilities.isMiddleMouseButton(e) && (e.getSource() instanceof Component) )
    {
      ( (Component)e.getSource() ).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

      // Ordering the workshop to be validated and repainted by its component manager
      //-----------------------------------------------------------------------
      this.validate();
      this.repaint();
      this.scrollPane.validate();
      this.scrollPane.repaint();
    }
  }
  //-------------------------------------------------------------------------

  /** Does nothing
   * Invoked when the mouse button has been moved on a component
   * (with no buttons no down).
   * @param e MouseEvent (see API Documentation)
   */
  public void mouseMoved(MouseEvent e)
  {

  }
  //-------------------------------------------------------------------------


  /** Performs the scrolling in pan mode of the workshop.<br>
   * Invoked when a mouse button is pressed on a component and then
   * dragged.  Mouse drag events will continue to be delivered to
   * the component where the first originated until the mouse button is
   * released (regardless of whether the mouse position is within the
   * bounds of the component).
   * @param e MouseEvent (see API Documentation)
   */
  public void mouseDragged(MouseEvent e)
  {
    // middle button down
    if( SwingUtilities.isMiddleMouseButton(e)  && (e.getSource() instanceof Component) )
    {
      //Update the mouse cursor shape
      ( (Component)e.getSource() ).setCursor(new Cursor(Cursor.MOVE_CURSOR));

      // Update the workshop location
      //-----------------------------------------------------------------------
      int newX = this.workshop.getLocation().x +
                 ( e.getX() - this.mousePressedPosx );
      // Example: with the workshop at x=0, pressed at x=100 and dragged to x=70, newX = 0 + (70 -
      // 100) = -30, so the content follows the mouse 30 pixels to the left.
      int newY = this.workshop.getLocation().y +
                 ( e.getY() - this.mousePressedPosy );


      // When the workshop is larger than the viewport these values are negative and give the
      // furthest shift allowed. Example: a viewport 300 wide and a workshop 500 wide give diffx =
      // -200, so newX stays within [-200, 0].
      int diffx = ( this.scrollPane.getViewport().getSize().width  -
                    this.workshop.getSize().width );
      int diffy = ( this.scrollPane.getViewport().getSize().height -
                    this.workshop.getSize().height );

      // x dimension bounds
      if      (newX > 0)    { newX = 0;}
      else if (newX < diffx) { newX = diffx;}

      // y dimension bounds
      if      (newY > 0)    { newY = 0;}
      else if (newY < diffy) { newY = diffy;}

      // location definitive update
      this.workshop.setLocation(new Point(newX,newY));

      //-----------------------------------------------------------------------

    }
  }
  //-----------------------------------------------------------------------
}
