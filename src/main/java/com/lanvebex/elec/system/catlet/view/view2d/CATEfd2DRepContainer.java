package com.lanvebex.elec.system.catlet.view.view2d;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A container of representations.
 * This container helps therefore to manage representations and their needs such as zooms,
 * selection model, changing dimension ... by providing methods to manage the content.
 *<br>
 *<br>

 * Number of specific methods have been implemented, some of them for the purpose of setting new
 * absolute size of complex representation in order to take into account of sub-representation (see
 * branch rep for example).
 *<br>
 *<br>
 * When adding this rep into the container, I need to keep the information if the rep component is
 * selected or not.
 *
 * @see CATIEfd2DRep
 */
public final class CATEfd2DRepContainer extends CATEfd2DContainer
{
  /**
   * Margin in pixels kept between the furthest rep component and the right and bottom edges of the
   * workshop.
   */
  private final   static  int borderSize=5;

  /**
   *   Used to store representation components linked with user objects.<br>
   * It helps to retrieve the right representation according to its user object.
   *
   */
  private Hashtable objToRep;



  /**
   * Used to store AWT objects linked to representation.
   *
   * It helps to retrieve information for instance, about selection, highlighted, etc ...
   * from the rep.
   */
  private Hashtable awtToRep;

  /**
   * Used to store representations.
   */
  private Vector vectReps;

  /**
   * Used to store current zoom.
   */
  private double zoomFactor;

  /**
   * Used to store current selected representations.
   */
  private Vector selectedReps;

  /**
   * Indicates whether several representations may be selected at once.
   * Default is <code>true</code>
   */
  private boolean isMultipleSelection;

  /**
   * Used to store current highlighted representations.
   */
  private Vector highlightedReps;


  /**
   * A vector including all Mouse listeners registered with the container.
   */
  private Vector vectOfMouseListeners;

  /**
   * A vector including all Change listeners registered with the container.
   */
  private Vector vectOfChangeListeners;

  /**
   * Y coordinate where the zoom gesture (CTRL + middle button) started.
   */
  private int mousePressedPosy;

  /**
   * Zoom factor when the zoom gesture started.
   */
  private double mousePressedZoomFactor;


//-------------------------------------------------------------------------


  /**
   * Constructor.
   * Inner structures are created ...
   */
  public CATEfd2DRepContainer()
  {
    // Doing the super constructor call (CATEfd2DContainer)
    //-------------------------------------------------------------------------
    super();
    //-------------------------------------------------------------------------

    // Creation of inner structures
    //-------------------------------------------------------------------------

    this.objToRep = new Hashtable();
    // Keys are the Swing components of every rep and values are their rep. This maps a mouse event
    // source back to its rep. Hashtable rejects null keys and values.
    this.awtToRep = new Hashtable();
    // Keeps the order of addition; getReps and setZoomFactor walk it in that order.
    this.vectReps = new Vector();
    this.zoomFactor = 1.0;


    this.selectedReps = new Vector();

    this.isMultipleSelection = true;

    this.highlightedReps = new Vector();
    //-------------------------------------------------------------------------

    // Creating the two vectors were the mouse an change listeners will be stocked
    //-------------------------------------------------------------------------
    this.vectOfMouseListeners  = new Vector();
    // These hold the listeners given to this class's addMouseListener and addChangeListener,
    // separate from the listener lists Swing keeps.
    this.vectOfChangeListeners = new Vector();
    //-------------------------------------------------------------------------
  }
//----------------------------------------------------------------------------------------------


  /**
   * Add a representation into the container.
   *
   * This method adds an instance of a representation into the container to be integrated into the
   * Graphic display ("visible selected", ...).
   *
   * @param rep Representation to be added.
   * @see CATIEfd2DRep
   */
  public void addRep ( CATIEfd2DRep rep)
  {
    // A single rep goes through addReps so that sizing and repainting are the same.
    addReps(new CATIEfd2DRep[]{rep});
  }
  //-------------------------------------------------------------------------


  /**
   * Add some representations into the container.
   *
   * This method adds instances of a representation into the container to be integrated into the
   * Graphic display ("visible selected", ...).
   *
   * @param reps Representations to be added.
   * @see CATIEfd2DRep
   */
  public void addReps(CATIEfd2DRep[] reps)
  {
    // A null array is ignored; a null element throws NullPointerException.
    if (reps==null)
    {
      return;
    }
    // Sizing starts from the current workshop size, so adding reps only ever grows it;
    // setZoomFactor is what can shrink it.
    int width  = this.workshop.getSize().width;
    int height = this.workshop.getSize().height;

    // For each rep to be added ..
    //-------------------------------------------------------------------------
    for(int i = reps.length - 1; i >= 0; i--)
    {
      // Hashtable.contains searches the values, so this tests whether the rep is already
      // registered, and such a rep is skipped. Reps are walked from last to first, so reps left
      // unvisited by the break below are those at lower indices.
      if (awtToRep.contains(reps[i]))
        continue;
      // The user object must not be null, because Hashtable.put throws NullPointerException on a
      // null key. A second rep with an equal user object replaces the first in objToRep, so getRep
      // returns the later one while both stay in vectReps.
      Object obj = reps[i].getUserObject();

      Component[] guiComponents = reps[i].getGUIComponents();

      // If the rep components could not be created ... stop adding reps
      //-------------------------------------------------------------------------
      if(guiComponents == null)
        break;
      //-------------------------------------------------------------------------

      // Registering components represented by the browsing rep into internal structures
      //-------------------------------------------------------------------------
      this.vectReps.addElement(reps[i]);
      // One to one ...
      this.objToRep.put(obj, reps[i]);
      //-------------------------------------------------------------------------

      // Update the zoom rap of the added rep according to the current zoom factor of the container
      //-------------------------------------------------------------------------
      reps[i].setZoomFactor(this.zoomFactor);

      // Adding the concerning components into the workshop ... And adding listeners
      //-------------------------------------------------------------------------

      // JLabels are composed of only one swing component, but Jconnectors for instance are composed of
      // three, thus, I have to add each of them in the store here below ... + adding listener to it

      // x,y & width and height of the added representation (in the case of Elecview, we have an absolute value
      // of these characteristics)
      int repPosx ;
      int repPosy ;
      int repSizex ;
      int repSizey ;
      // setZoomFactor above has already run updateRep, so the bounds read in this loop are zoomed
      // and the workshop size matches the current zoom.
      for(int j = 0; j < guiComponents.length; j++)
      {
        // Every component maps to its rep, so an event on any of them reaches the handlers below
        // and is resolved to that rep through awtToRep.
        this.awtToRep.put(guiComponents[j],reps[i]);

        this.workshop.add(guiComponents[j]);

        guiComponents[j].addMouseListener(this);
        guiComponents[j].addMouseMotionListener(this);

        repPosx  = guiComponents[j].getLocation().x;
        repPosy  = guiComponents[j].getLocation().y;
        repSizex = guiComponents[j].getSize().width;
        repSizey = guiComponents[j].getSize().height;

        guiComponents[j].setBounds(repPosx, repPosy, repSizex, repSizey);

        // Modification of the workshop size
        //-------------------------------------------------------------------------
        // rep x location + rep x width > workshop x size ...
         width  = Math.max(repPosx + repSizex + borderSize, width  );
         // Example: a component at (100, 50) sized 40x20 needs a workshop of at least 145x75 with
         // the 5 pixel border.
         height = Math.max(repPosy + repSizey + borderSize, height );
      } // end for(int j = 0; ...)
    } // end for(int i = 0; ...)

    // Update the workshop with the new size
    //-------------------------------------------------------------------------
    Dimension d = new Dimension(width, height);
    workshop.setSize(d);
    workshop.setPreferredSize(d);
    // The preferred size is what the scroll pane uses. It is set along with the size because the
    // workshop has no layout manager to size it.
    workshop.setMaximumSize(d);
    // Ordering the workshop to be validated and repainted by its component manager
    //-------------------------------------------------------------------------
    validate();
    repaint();
  } // end of addReps method



  //-------------------------------------------------------------------------

  // Eliminate a rep from the repositories
  //-------------------------------------------------------------------------

  /**
   * Remove a representation from the container.<br>
   * @param rep Representation to be removed.
   * @see CATIEfd2DRep
   */
  public void removeRep(CATIEfd2DRep rep)
  {
    if(rep == null) return;

    // The rep's own selected and highlighted flags are left as they are, and the workshop keeps
    // its size.
    this.vectReps.removeElement(rep);
    this.selectedReps.removeElement(rep);
    this.highlightedReps.removeElement(rep);

    Object obj = rep.getUserObject();
    // The guard is needed because Hashtable.remove throws NullPointerException on a null key.
    if(obj != null)
    {
      this.objToRep.remove(obj);
    }

    Component[] guiComponents = rep.getGUIComponents();

    // getGUIComponents must return the same components as when the rep was added. Otherwise they
    // stay in awtToRep and in the workshop.
    for(int i = guiComponents.length - 1; i >= 0; i--)
    {
      this.awtToRep.remove(guiComponents[i]);
      // Removing the concerning component
      this.workshop.remove(guiComponents[i]);

      guiComponents[i].removeMouseListener(this);
      guiComponents[i].removeMouseMotionListener(this);

    } // end for(int i = guiComponents.length - 1; ...)
    validate();
    repaint();
  } // removeRep(CATIEfd2DRep rep)
  //-------------------------------------------------------------------------

  /**
   * Remove ALL representations from the container.
   *
   */
  public void removeAllReps()
  {
    // Listeners are detached through the awtToRep keys, so this loop must run before awtToRep is
    // cleared below.
    for(Enumeration e = this.awtToRep.keys(); e.hasMoreElements(); )
    {
      Component guiComponent = (Component)e.nextElement();
      guiComponent.removeMouseListener(this);
      guiComponent.removeMouseMotionListener(this);
    }
    this.vectReps.removeAllElements();
    this.selectedReps.removeAllElements();
    this.highlightedReps.removeAllElements();

    this.objToRep.clear();
    this.awtToRep.clear();

    // The workshop size is left as it was.
    this.workshop.removeAll();
  }
  //-------------------------------------------------------------------------


  //-------------------------------------------------------------------------
  // LISTING ALL REPRESENTATION
  //-------------------------------------------------------------------------

  /**
   * Gets the complete list of all representations from the container.<br>
   * Storing the internal rep vector into a vector of CATIEfd2DRep.
   * @return A non sorted array of representations (representation and its sub-representation).
   * @see CATIEfd2DRep
   */
  public CATIEfd2DRep[] getReps()
  {
    CATIEfd2DRep[] reps = new CATIEfd2DRep[this.vectReps.size()];
    // This is a copy, so changing the returned array does not affect the container.
    this.vectReps.copyInto(reps);
    return reps;
  }
  //----------------------------------------------------------------------------------------------------------


  /**
   * Looks for the representation associated with the designated user object.
   * @param obj User object attached to the representation.
   * @return Representation associated with the user object. In the other case,
   *         return <code>null</code> if no representation is associated with the user object.
   * @see CATIEfd2DRep
   */
  public CATIEfd2DRep getRep(Object obj)

  {
    CATIEfd2DRep rep = null;

    // obj must not be null, because Hashtable.containsKey throws NullPointerException on null.
    if(this.objToRep.containsKey(obj))
    {
      rep = (CATIEfd2DRep)this.objToRep.get(obj);
    }
    return rep;
  }
  //-----------------------------------------------------------------------------------------------------------



  /**
   * Looks for the representation associated with the specific Swing Component.<br>
   * @param component Spcific component attached to the representation (Swing Component)..
   * @return Representation associated with the user object. <code>null</code> if the
   *         component is not associated to a representation.
   * @see CATIEfd2DRep
   */
  public CATIEfd2DRep getRepFromComponent(Component component)
  {
    CATIEfd2DRep rep = null;

    // component must not be null, for the same Hashtable reason.
    if(this.awtToRep.containsKey(component))
    {
      rep = (CATIEfd2DRep)this.awtToRep.get(component);
    }
    return rep;
  }
  //------------------------------------------------------------------------------------------------------------


  //-------------------------------------------------------------------------------------------------------

  /**
   * Moves the representation to the top of the Container.
   * All the components of the representation are moved.
   * @param rep Rep to be moved as Front.
   * @see CATIEfd2DRep
   */
  public void moveRepToFront(CATIEfd2DRep rep)
  {
    Component[] guiComponents = rep.getGUIComponents();
    // Walking backwards moves index 0 to the front last, so the components keep their relative
    // stacking with the first one on top.
    for(int i=guiComponents.length - 1; i >= 0; i--)
    {
      this.workshop.moveToFront(guiComponents[i]);
    }
  }
  //-------------------------------------------------------------------------

  /**
   * Moves the representation to the bottom of the container.
   * All the components of the representation are moved.
   * @param rep Rep to be moved a Back.
   * @see CATIEfd2DRep
   */
  public void moveRepToBack(CATIEfd2DRep rep)
  {
    Component[] guiComponents = rep.getGUIComponents();
    // Walking forwards sends the last component furthest back, so here too index 0 stays above the
    // others.
    for(int i=0; i < guiComponents.length; i++)
    {
      this.workshop.moveToBack(guiComponents[i]);
    }
  }
  //-------------------------------------------------------------------------

  //-------------------------------------------------------------------------
  // MANAGING SELECTION MODEL
  //-------------------------------------------------------------------------

  // Managing the mode of selection MULTIPLE / SIMPLE
  //-------------------------------------------------------------------------

  /**
   * Sets the representation selection mode.
   * When two modes are possible: <code>simple</code> and <code>multiple</code>,
   * which means that :
   * The selection model is <code>MULTIPLE</code>, no limitation of the number of representations can be selected.
   * The selection model is <code>SIMPLE</code>, when a representation is being selected all other ones are no longer selected.
   * @param selectionMode Selection mode. When <code>true</code>, <code>multiple</code> mode activated.
   *                      When <code>false</code> <code>simple</code> mode activated.
   */
  public synchronized void setMultipleMode(boolean selectionMode)
  {
    // Switching to simple mode does not deselect anything already selected; the rule applies from
    // the next selectRep.
    this.isMultipleSelection = selectionMode;
  }
  //-------------------------------------------------------------------------


  /**
   * Returns the selection mode from the container.
   * @return <code>true</code> if multiple selection is activated, <code>false</code> either.
   * @see CATIEfd2DRep
   */
  public boolean isMultipleMode()
  {
    return this.isMultipleSelection;
  }
  //-------------------------------------------------------------------------


  /**
   * Selects the representation.
   * This representation is added to the selected Vector if the related representation has
   * been added to the container beforehand. Representation which has not been added to the
   * container will not be selected. In the case of <code>simple</code> selection mode, the other representations
   * are deselected.
   * @param rep Representation to select
   */
  public synchronized void selectRep(CATIEfd2DRep rep)
  {
    // A rep that was not added to this container is ignored.
    if(this.vectReps.contains(rep))
    {
      if(!this.isMultipleSelection)
      {
        // In simple mode the rep itself is cleared too, then re-added below as the only selected
        // rep.
        deselectAllReps();
      }

      if(!this.selectedReps.contains(rep))
        this.selectedReps.addElement(rep);

      rep.setSelected(true);
    }
  }
  //-------------------------------------------------------------------------

  /**
   * Deselects the representation given in parameter.
   * @param rep Representation to be deselected
   */
  public synchronized void deselectRep(CATIEfd2DRep rep)
  {
    // There is no membership check: setSelected(false) is called even for a rep that was never
    // selected or added.
    this.selectedReps.removeElement(rep);

    // Unselect !!!
    rep.setSelected(false);
  }
  //-------------------------------------------------------------------------

  /**
   * Deselects all representations that are selected.
   */
  public synchronized void deselectAllReps()
  {
    // Every selected rep is told before the list is emptied, and setSelected runs updateRep on
    // each.
    for(Enumeration e = this.selectedReps.elements(); e.hasMoreElements();)
    {
      // Unselect selected ones.
      ( (CATIEfd2DRep)e.nextElement() ).setSelected(false);
    }

    // Remove all elements
    this.selectedReps.removeAllElements();
  }
  //-------------------------------------------------------------------------

  /**
   * Gets the list of the currently selected elements.
   *
   * @return An array of the elements (CATIEfd2DRep) which have been selected.
   * @see CATIEfd2DRep
   */
  public synchronized CATIEfd2DRep[] getSelectedReps()
  {
    CATIEfd2DRep[] reps = new CATIEfd2DRep[this.selectedReps.size()];
    this.selectedReps.copyInto(reps);
    return reps;
  }
  //-------------------------------------------------------------------------


  /**
   * Checks if rep is selected.
   *
   * @param rep Representation to be checked.
   * @return <code>true</code> if the current rep is being selected,
   *         <code>false</code> in other case.
   * @see CATIEfd2DRep
   */
  public boolean isRepSelected(CATIEfd2DRep rep)
  {
    return this.selectedReps.contains(rep);
  }
  //-------------------------------------------------------------------------

  /**
   * Scroll the representation to be visible into the scroll pane viewport.
   *
   * @param rep Representation to be visible.
   * @see CATIEfd2DRep
   */
  public void scrollRepToVisible( CATIEfd2DRep rep)
  {
    Component[] guiComponents = rep.getGUIComponents();
    if (guiComponents!=null && guiComponents.length>0)
    {
      // Only the bounds of the first component are scrolled to. They are in workshop coordinates,
      // which is what scrollRectToVisible on the workshop expects.
      this.workshop.scrollRectToVisible(guiComponents[0].getBounds());
    }
  }
  //-------------------------------------------------------------------------

  /**
   * Sets the zoom factor applied to every representation and resizes the workshop accordingly.
   * @param factor Zoom factor, must be strictly positive.
   * @throws IllegalArgumentException if <code>factor</code> is not strictly positive.
   */
  public void setZoomFactor(double factor) throws IllegalArgumentException
  {
    // Zero and negative values are rejected. The zoom drag clamps to 0.01, so it never reaches
    // this throw.
    if(factor <= 0.0)
    {
      throw new IllegalArgumentException("zoom factor=" + factor);
    }
    else if(factor == this.zoomFactor)
    {
      // An unchanged factor returns without recomputing bounds or repainting.
      return;
    }
    this.zoomFactor = factor;

    // Rescaling all representations according to the zoom factor
    //-------------------------------------------------------------------------

    // x&y & heigth & width of current rep
    int repPosx  = 0;
    int repPosy  = 0;
    int repSizex = 0;
    int repSizey = 0;



    // New workshop size
    int maxWkShopx = borderSize;
    // Unlike addReps, the size restarts from the border, so zooming out shrinks the workshop to
    // fit the scaled reps.
    int maxWkShopy = borderSize;

    CATIEfd2DRep rep = null;

    // Browsing reps in order to set the new zoom factor to each of its component (in order to update
    // the representation indeed

    for(Enumeration e = this.vectReps.elements(); e.hasMoreElements();)
    {
      rep = (CATIEfd2DRep)e.nextElement();

      // The abstract rep manages by itself the change of place and dimension of its own components
      //--------------------------------------------------------------------------------------
      rep.setZoomFactor(factor);

      //------------------------------------------------------------------------------
      // Updating the graphic components according to the zoom factor
      //------------------------------------------------------------------------------
      Component[] guiComponents = rep.getGUIComponents();

      // For each component ... Adoprt the new location and new size
      //------------------------------------------------------------------------------
      for(int j= guiComponents.length - 1; j >= 0; j--)
      {
        // Adopt now the new location and size
        repPosx = guiComponents[j].getLocation().x;
        repPosy = guiComponents[j].getLocation().y;

        repSizex = guiComponents[j].getSize().width;
        repSizey = guiComponents[j].getSize().height;

        // Update the new location & the concerning size

        guiComponents[j].setBounds(repPosx, repPosy, repSizex, repSizey);

        // Modification of the workshop size
        // (in order to grow up or down according to the new zoom)
        //-------------------------------------------------------------------------
        // rep x location + rep x width > workshop x size ...

         maxWkShopx = Math.max(repPosx + repSizex+ borderSize, maxWkShopx);
         // Example: an extremity at (10, 20) sized 4x4 at factor 2 is drawn at (20, 40) sized 8x8
         // and needs 20+8+5 by 40+8+5, that is 33x53.
         maxWkShopy = Math.max(repPosy + repSizey+ borderSize, maxWkShopy);

      } // end of for(int j = guiComponents.length; ...)

    } // end of for(Enumeration e = ...)

    // Update the workshop with the new size
    Dimension d = new Dimension(maxWkShopx, maxWkShopy);
    workshop.setSize(d);
    workshop.setPreferredSize(d);
    workshop.setMaximumSize(d);

    // Ordering the workshop to be validated and repainted by its component manager
    //------------------------------------------------------------------------
    validate();
    repaint();
  } // end of setZoomFactor(factor) method
  //-------------------------------------------------------------------------


  /**
   * Returns the current zoom factor.
   * This factor is applied to every representation in the workshop.
   * @return Zoom factor.
   */
  public double getZoomFactor() { return this.zoomFactor; }
  //-------------------------------------------------------------------------


  // METHODS RELATED TO THE ADD or REMOVE of listeners
  //-------------------------------------------------------------------------
  /**
   * Add the specified change listener to recieve change events from the container.<br>
   * These Listeners will be notified by the container when events occur from this.
   * @param listener The listener to add
   */
  public synchronized void addChangeListener(ChangeListener listener)
  {
    // Duplicates are not checked, so a listener added twice is notified twice.
    this.vectOfChangeListeners.addElement(listener);
  }
  //-------------------------------------------------------------------------

  /**
   * Removes a specified change listener.
   * @param listener Listener to remove
   */
  public synchronized void removeChangeListener(ChangeListener listener)
  {
    this.vectOfChangeListeners.removeElement(listener);
  }
  //-------------------------------------------------------------------------

  /**
   * Adds a Mouse listener to capture mouse events from the graphical
   * components of the representations or from the workshop itself.
   * @param listener Listener to be added.
   */
  public synchronized void addMouseListener(MouseListener listener)
  {
    // This overrides Component.addMouseListener. The listener is not registered with Swing and
    // receives only the events passed to fireMouseEvent, which are the clicks and releases handled
    // below.
    this.vectOfMouseListeners.addElement(listener);
  }
  //-------------------------------------------------------------------------


  /**
   * Removes the specified listener for the container.<br>
   * @param listener The listener to remove
   */
  public synchronized void removeMouseListener(MouseListener listener)
  {
    this.vectOfMouseListeners.removeElement(listener);
  }
  //-------------------------------------------------------------------------


  /**
   * Fires the change event to the registered change listeners.<br>
   * @param event The change event to be fired
   */
  protected void fireChangeEvent(ChangeEvent event)
  {
    Vector listeners = new Vector();

    // Doing a clone of the listeners vector in
    // a synchronized block to avoid race conditions
    //-------------------------------------------------------------------------
    synchronized (this)
    {
      // Working on the copy lets a listener add or remove listeners while being notified, and the
      // listeners run outside the lock.
      listeners = (Vector)this.vectOfChangeListeners.clone();
    }
    //-------------------------------------------------------------------------

    // Notify listeners
    //-------------------------------------------------------------------------
    for (int i = 0; i < listeners.size(); i++)
    {
      ( (ChangeListener)listeners.elementAt(i) ).stateChanged(event);
    }
  } // end of fireChangeEvent(event) method
  //-------------------------------------------------------------------------

  /**
   * Fires the mouse event to the registered mouse listeners.
   *
   * @param event Mouse event
   */
  protected void fireMouseEvent(MouseEvent event)
  {
    // Getting a copy of the vector containing all listeners
    //-------------------------------------------------------------------------
    Vector listeners = new Vector();

    // Doing a clone of the listeners vector in
    // a synchronized block to avoid race conditions
    //-------------------------------------------------------------------------
    synchronized (this)
    {
      // This is the same copy as in fireChangeEvent.
      listeners = (Vector)this.vectOfMouseListeners.clone();
    }
    //-------------------------------------------------------------------------

    // Testing the type of the event fired onto the rep in order to call the
    // good listener (mouse events: clicked, pressed, ...)
    //-------------------------------------------------------------------------
    if(event.getID() == MouseEvent.MOUSE_CLICKED)
    {
      // Only the five MouseListener kinds are dispatched; drag and move events are dropped.
      for (int i = 0; i < listeners.size(); i++)
      {
        ( (MouseListener)listeners.elementAt(i) ).mouseClicked(event);
      }
    }
    else if(event.getID() == MouseEvent.MOUSE_PRESSED)
    {
      for (int i = 0; i < listeners.size(); i++)
      {
        ( (MouseListener)listeners.elementAt(i) ).mousePressed(event);
      }
    }
    else if(event.getID() == MouseEvent.MOUSE_RELEASED)
    {
      for (int i = 0; i < listeners.size(); i++)
      {
        ( (MouseListener)listeners.elementAt(i) ).mouseReleased(event);
      }
    }
    else if(event.getID() == MouseEvent.MOUSE_ENTERED)
    {
      for (int i = 0; i < listeners.size(); i++)
      {
        ( (MouseListener)listeners.elementAt(i) ).mouseEntered(event);
      }
    }
    else if(event.getID() == MouseEvent.MOUSE_EXITED)
    {
      for (int i = 0; i < listeners.size(); i++)
      {
        ( (MouseListener)listeners.elementAt(i) ).mouseExited(event);
      }
    }
  } // end of fireMouseEvent(event) method
  //-------------------------------------------------------------------------



  //-------------------------------------------------------------------------
  // MANAGING MOUSE EVENT COMING FROM THE GRAPHICAL COMPONENTS
  //-------------------------------------------------------------------------

  /** When the mouse enters a representation, the color of the corresponding graphical component changes
   * and will be highlighted.
   * @param e MouseEvent (see API Documentation)
   */
  public void mouseEntered(MouseEvent e)
  {

    // Enter and exit are not passed to fireMouseEvent, so registered listeners never receive them
    // from here.
    super.mouseEntered(e);

    // getting the graphic component which fires the event
    Object obj = e.getSource();

    // Retrieving the concerning rep from the HashTable.
    if(this.awtToRep.containsKey(obj))
    {
      ((CATIEfd2DRep)this.awtToRep.get(obj)).setHighlighted(true);
    } // end if(this.awtToRep.containsKey(obj))
  } // end of mouseEntered() method implementation
  //-------------------------------------------------------------------------



  /** When the mouse leaves a representation, the color of the corresponding graphical component reveres to normal and will
   * not be highlighted.
   * @param e MouseEvent (see API Documentation)
   */
  public void mouseExited(MouseEvent e)
  {
    super.mouseExited(e);


    // getting the graphic component which fires the event
    Object obj = e.getSource();

    // Retrieves the concerning rep from the current in the saved HashTable
    if(this.awtToRep.containsKey(obj))
    {
      ((CATIEfd2DRep)this.awtToRep.get(obj)).setHighlighted(false);
    } // end if(this.awtToRep.containsKey(obj))


  } // end of mouseExited() method
  //-------------------------------------------------------------------------


  /** When the graphical component of a representation is being clicked, the representation will be selected.
   * @param e MouseEvent (see API Documentation)
   */
  public void mouseClicked(MouseEvent e)
  {
    // The source is either a rep component or the workshop. A click on empty workshop matches no
    // rep and leaves the selection unchanged.
    Object obj = e.getSource();

    // Scanning the selection mode
    //----------------------------------------------
    if(SwingUtilities.isLeftMouseButton(e))
    {
      // CASE of adding the current selected rep to the touch ones
      //-----------------------------------------------
      if(e.isControlDown())
      {
        // Retrieving the representation which contains the graphical component
        if(this.awtToRep.containsKey(obj))
          selectRep((CATIEfd2DRep)this.awtToRep.get(obj));
      }
      // CASE of removing all touched elements to keep only the current selected rep
      //----------------------------------------------
      else
      {
        // Retrieving the representation which contains the graphical component
        if(this.awtToRep.containsKey(obj))
        {
          // On a plain left click only this rep stays selected, in either mode.
          CATIEfd2DRep rep = (CATIEfd2DRep)this.awtToRep.get(obj);
          this.deselectAllReps();
          selectRep(rep);
        } // end  if(this.awtToRep.containsKey(obj))
      } // end of else block
    } // end of left mouse button block

    // Firing the event MOUSE_CLICKED to the listeners which are registered with the current container
    //-------------------------------------------------------------------------
    fireMouseEvent(e);
  } // end of mouseClicked(e) method
  //-------------------------------------------------------------------------



  /** Ends a pan and notifies the registered mouse listeners.
   * Invoked when a mouse button has been released on a component.
   * @param e MouseEvent (see API Documentation)
   */
  public void  mouseReleased(MouseEvent e)
  {
    // super ends any pan first. Every release, from any button, is then forwarded.
    super.mouseReleased(e);


    // firing the MOUSE_RELEASED event to the listeners registered with the
    // current container
    //-------------------------------------------------------------------------
    fireMouseEvent(e);
  } // end of mouseReleased method
  //-------------------------------------------------------------------------

  /**
   * Invoked when a mouse button has been pressed on a component of a representation.
   * When simultaneously holding down the middle button and CTRL key, a zoom gesture is started.
   * @param e MouseEvent (see API Documentation)
   */
  public void mousePressed(MouseEvent e)
  {
    // super also records the pan start and shows the move cursor. With CTRL held the cursor is
    // reset here, and mouseDragged zooms instead of panning.
    super.mousePressed(e);

    // Managing CTRL + middle mouse button which performs a zoom
    if( (e.isControlDown() && SwingUtilities.isMiddleMouseButton(e)) &&
         (e.getSource() instanceof Component ) )
    {
      // Saving the vertical position where the middle mouse button was pressed
      //---------------------------------------------------------
      this.mousePressedPosy = e.getY();


      // Saving the current zoom factor
      //---------------------------------------------------------
      this.mousePressedZoomFactor = this.getZoomFactor();
      ( (Component)e.getSource() ).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }
  } // end of mousePressed method
  //-------------------------------------------------------------------------


  /** Zooms when CTRL and the middle button are held down, otherwise pans.
   * Invoked when a mouse button is pressed on a representation and then dragged.
   * @param e MouseEvent (see API Documentation)
   */
  public void mouseDragged(MouseEvent e)
  {
    // middle button down
    //---------------------------------------------
    if( SwingUtilities.isMiddleMouseButton(e) && e.isControlDown() &&
      (e.getSource() instanceof Component) )
    {
      //Update the mouse cursor shape
      ( (Component)e.getSource() ).setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));

      // zoom delta factor proportionnal to the movement
      double deltay = 0.01;
      // Example: pressed at y=200 with zoom 1.0, a drag to y=150 gives moveY 50 and zoom 1.5. A
      // drag to y=350 gives 1.0 - 1.5 = -0.5, which is clamped below.
      int moveY = this.mousePressedPosy - e.getY();

      // Moving the mouse up increases the zoom, moving it down decreases it
      double repzoomfactor = this.mousePressedZoomFactor + deltay * moveY;

      // maintaining the zoom factor to superior to 0 (never minus)

      if(repzoomfactor <= 0.0)
      {
        // 0.01 keeps the factor above 0, so setZoomFactor never throws during the drag.
        repzoomfactor = 0.01;
      }
      this.setZoomFactor(repzoomfactor);
      // A change event is fired on every CTRL+middle drag event, even when the factor equals the
      // current one.
      ChangeEvent event = new ChangeEvent(this);

      // firing the Change event to all the listeners registered with the current container
      //---------------------------------------------
      fireChangeEvent(event);
    }
    else
    {
      // Any other drag, including a middle drag without CTRL, goes to the pan handling.
      super.mouseDragged(e);
    }
  } // end of mouseDragged method
  //----------------------------------------------------------------------------
}
