/*
 * Shows a 2D preview of the electrical systems found in a tracked list of documents, inside a rep
 * container with zoom and refresh controls. Model events arrive through elecObjectStateChanged and
 * settings through propertyChange; both set needRedraw and, when the view is activated, call
 * drawGUIForCurrentObject, which rebuilds only when auto-refresh is on. Otherwise the refresh
 * button is enabled and its click calls generatePreview. generatePreview draws the systems with a
 * preview generator, then places a schematic generator's reps beside or below them, and reselects
 * the rep of the current item. The zoom factor is kept the same in the slider, the text field and
 * the container, and is always clamped to 0.2–5.
 */
package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJSlider;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecFnctContactPoint;
import com.lanvebex.elec.base.catlet.model.ElecFnctEquipment;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecOffSheet;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This view displays a reduced 2D preview of the selected systems
 */
public class Efd2Dview extends AbstractRightView implements ActionListener, ChangeListener, MouseListener
{
  // Property names
  public static final String ORIENTATION_PROPERTY = "Orientation";
  public static final String AUTOREDRAW_PROPERTY = "Autoredraw";
  public static final String AUTOLABELS_PROPERTY = "Autolabels";

  /**
   * Clamp bounds used by performeZoom and stateChanged. The slider allows 0–500, so a slider value
   * of 10 (0.1) is clamped to 0.2 and the slider is reset to 20.
   */
  private final static double MIN_ZOOM_FACTOR = 0.2;
  private final static double MAX_ZOOM_FACTOR = 5 ;
  private final static String ZOOM_LABEL = BaseElecLanguage.getWidgetsString( "Elec2D_Zoom_Label");
  private final static String REFRESH_BUTTON_LABEL = BaseElecLanguage.getWidgetsString( "Elec2D_RefreshButton_Label");

  /**
   * Read once at class load and shared by every instance; propertyChange overwrites these statics
   * and writes all three back to configuration. Only "YES", in any case, turns auto-refresh on.
   */
  private static String AUTOREFRESH = ElecConfigurationProperties.getString ("ElecAppli.properties", "preview2D.autoRefresh");
  private static String PREVIEW_ORIENTATION = ElecConfigurationProperties.getString ("ElecAppli.properties", "preview2D.drawingDirection");
  /**
   * Boolean.valueOf(String) yields FALSE for null or for any text other than "true" in any case,
   * so a missing key means labels are off and reframing is off.
   */
  private static Boolean AUTO_LABELS = Boolean.valueOf( ElecConfigurationProperties.getString ("ElecAppli.properties", "preview2D.permanentSignalLabels"));
  private static Boolean AUTO_REFRAME = Boolean.valueOf( ElecConfigurationProperties.getString ("ElecAppli.properties", "preview2D.autoReframeOnSelection"));

  /**
   * Documents whose systems are previewed. Top-level creations are added in
   * elecObjectStateChanged, deleted or closed documents are removed there, and generatePreview
   * reads the list.
   */
  protected Vector listOfDocuments;
  private double zoomFactor = 1;
  /**
   * Set to true by model and property events and cleared only after a full rebuild in
   * generatePreview. It drives whether the refresh button is enabled.
   */
  private boolean needRedraw = false;
  private boolean autoRefeshOnChange = false;

  private CATJPanel thePanel;
  private CATJButton refreshButton;
  private CATJSlider zoomSlider;
  private CATJTextField zoomTextValue;
  private CATJLabel zoomLabel;

  protected CATEfd2DRepContainer repContainer;
  protected CATEfd2DPreviewGenerator previewGen;
  protected CATJPanel commandsPane;

  /**
   * Creates the Schematic view
   */

  public Efd2Dview()
  {
    super();

    thePanel = new CATJPanel();
    thePanel.setLayout( new BorderLayout());

    repContainer = new CATEfd2DRepContainer();
    // Single selection, so the deselectAllReps followed by selectRep sequences leave at most one
    // selected rep.
    repContainer.setMultipleMode( false); // no multiple selection
    repContainer.addMouseListener(this);
    // Zoom changes made on the container come back through stateChanged, which clamps them and
    // updates the text field and slider.
    repContainer.addChangeListener( this);
    thePanel.add (repContainer, BorderLayout.CENTER);

    previewGen = new CATEfd2DPreviewGenerator();
    // Default orientation; the configured drawing direction may override it further down.
    previewGen.setOrientation( CATEfd2DPreviewGenerator.HORIZONTAL);


    zoomLabel = new CATJLabel( ZOOM_LABEL);

    // The slider value is a percentage of zoom, so the initial 100 matches zoomFactor 1.
    zoomSlider = new CATJSlider (JSlider.HORIZONTAL, 0, 500, 100);
    zoomSlider.addChangeListener (this);

    // The field starts with the text "10000%" when its minimum size is taken from its preferred
    // size. It then shows the real 100%.
    zoomTextValue = new CATJTextField ("10000%", 5);
    zoomTextValue.setMinimumSize (zoomTextValue.getPreferredSize());
    zoomTextValue.setText ("100%");
    zoomTextValue.addActionListener (this);

    refreshButton = new CATJButton(REFRESH_BUTTON_LABEL);
    // Stays disabled until a change sets needRedraw.
    refreshButton.setEnabled( false);
    refreshButton.addActionListener(this);



    commandsPane = new CATJPanel();

    commandsPane.add( zoomLabel);
    commandsPane.add( zoomTextValue);
    commandsPane.add( zoomSlider);
    commandsPane.add( refreshButton);


    thePanel.add (commandsPane, BorderLayout.SOUTH);

    listOfDocuments = new Vector( 0);

    // With auto-refresh on, the button is hidden, because drawGUIForCurrentObject regenerates by
    // itself.
    if( (AUTOREFRESH != null) && AUTOREFRESH.equalsIgnoreCase( "YES"))
    {
      autoRefeshOnChange = true;
      refreshButton.setVisible( false);
    }

    // Any configured value other than "Vertical" (in any case) selects horizontal; a missing value
    // keeps the default set above.
    if( PREVIEW_ORIENTATION != null)
    {
      if( PREVIEW_ORIENTATION.equalsIgnoreCase( "Vertical"))
        previewGen.setOrientation( CATEfd2DPreviewGenerator.VERTICAL);
      else
        previewGen.setOrientation( CATEfd2DPreviewGenerator.HORIZONTAL);
    }

    // These setters are static on the rep classes, so the label setting applies to every rep, not
    // only this view's.
    CATEfd2DSchCableRep.setAlwaysDrawLabel( AUTO_LABELS);
    CATEfd2DSignalRep.setAlwaysDrawLabel( AUTO_LABELS);
  }

  /**
   * Hides only the three zoom widgets; the refresh button keeps its own visibility.
   */
  protected void setZoomControlsVisible( boolean visible)
	{
		zoomSlider.setVisible( visible);
		zoomTextValue.setVisible( visible);
		zoomLabel.setVisible( visible);
	}

  /**
   * Keeps the button in step with the flag. Several methods below write the field directly and
   * then set the button's state themselves.
   */
  protected void setNeedRedraw( boolean needRedraw)
	{
		this.needRedraw = needRedraw;
		refreshButton.setEnabled( this.needRedraw);
	}

  protected boolean needRedraw()
	{
		return needRedraw;
	}

  /**
   * Guarded by the synchronized add and remove methods, which lock on this view.
   */
  private Vector contextualMenuListeners = new Vector(0);

  /**
   * Register contextual menu listener
   * @param listener,. The contextual menu listener to register
   */
  public synchronized void addContextualMenuListener( ContextualMenuListener listener)
  {
    contextualMenuListeners.addElement( listener);
  }

  /**
   * Unregister contextual menu listener
   * @param listener. The contextual menu listener to unregister
   */
  public synchronized void removeContextualMenuListener( ContextualMenuListener listener)
  {
    contextualMenuListeners.removeElement( listener);
  }

  /**
   * Fire contextual menu event to registered listeners
   * @param ev The ContextualMenuEvent
   */
   public void fireContextualMenuEvent( ContextualMenuEvent ev)
   {
     // The list is copied under the lock, so a listener that registers or unregisters during
     // dispatch does not change the loop that is running. The empty Vector is replaced at once.
     Vector targets = new Vector();

     synchronized( this)
     {
       targets = (Vector) contextualMenuListeners.clone();
     }

     // Type 1 goes to contextualMenuDisplayAsked, type 2 to contextualMenuSelected, and any other
     // value to contextualMenuCreationAsked.
     if( ev.getType() == 1)
     {
       for( int i=0; i<targets.size(); i++)
       {
         ((ContextualMenuListener) targets.elementAt(i)).contextualMenuDisplayAsked( ev);
       }
     }
     else if( ev.getType() == 2)
     {
       for( int i=0; i<targets.size(); i++)
       {
         ((ContextualMenuListener) targets.elementAt(i)).contextualMenuSelected( ev);
       }
     }
     else
     {
       for( int i=0; i<targets.size(); i++)
       {
         ((ContextualMenuListener) targets.elementAt(i)).contextualMenuCreationAsked( ev);
       }
     }
  }

  /**
     * Called when an action has occured on a widget
     */
  public void actionPerformed( ActionEvent ev)
  {
    if( ev.getSource() == zoomTextValue)
    {
      // One trailing "%" is stripped after trimming, so "150%" becomes 150 and zoom 1.5. Text such
      // as "abc", "1.5" or "150 %" (a space is left before the sign) fails to parse, and the catch
      // restores the text from the current zoom, for example "100%".
      String txt = zoomTextValue.getText().trim();
      if( txt.endsWith("%"))
        txt = txt.substring( 0, txt.length()-1);
      try
      {
        int valAsInt = Integer.valueOf( txt).intValue();
        // Goes through performeZoom's clamping, so typing "1000%" yields 500%.
        performeZoom( valAsInt/100.0);
      }
      catch( Exception e)
      {
        e.printStackTrace();
        double v = zoomFactor*100;
        zoomTextValue.setText( (new StringBuffer()).append( (int)v).append( "%").toString());
      }
    }
    else if( ev.getSource() == refreshButton)
    {
    	// generatePreview rebuilds only when needRedraw is set; the button is disabled afterwards
    	// either way.
    	generatePreview();
    	refreshButton.setEnabled( false);
    }
  }

  public void stateChanged( ChangeEvent ev)
  {
    if( ev.getSource() == zoomSlider)
    {
      // A slider value of 250 gives zoom 2.5.
      performeZoom( zoomSlider.getValue()/100.0);
    }
    else if( ev.getSource() == repContainer)
    {
      // Clamps the container's zoom and pushes it back only if clamping changed it. For example, 8
      // becomes 5 and is written back to the container.
      double newZoom = repContainer.getZoomFactor();

      if( newZoom < MIN_ZOOM_FACTOR)
        newZoom = MIN_ZOOM_FACTOR;

      if( newZoom > MAX_ZOOM_FACTOR)
        newZoom = MAX_ZOOM_FACTOR;

      zoomFactor = newZoom;

      if( repContainer.getZoomFactor() != newZoom)
        repContainer.setZoomFactor( newZoom);

      // The percentage is truncated, so a zoom of 0.333 is shown as "33%" and the slider is set to
      // 33.
      double newZoomAsDouble = newZoom*100.0;
      zoomTextValue.setText( (new StringBuffer()).append( (int)newZoomAsDouble).append( "%").toString());

      // JSlider.setValue fires a ChangeEvent. Without removing this listener, stateChanged would
      // call performeZoom with the truncated value and replace the exact zoom, for example 0.333
      // with 0.33.
      zoomSlider.removeChangeListener(this);
      zoomSlider.setValue((int)newZoomAsDouble);
      zoomSlider.addChangeListener(this);
    }
  }

  /**
   * A click on a rep's component makes the rep's user object the current item of this view and of
   * the model. The cast requires the user object to be an ElecObject.
   */
  public void mouseClicked(MouseEvent e)
  {
  	if( e.getSource() instanceof Component)
  	{
  		Component targetComp = (Component)e.getSource();
  		CATIEfd2DRep rep = repContainer.getRepFromComponent( targetComp);
  		if( rep != null)
  		{
    		ElecObject source = (ElecObject)rep.getUserObject();

    		setCurrentElecItem( source);
    		ElectricalSystemDesignModel.getInstance( null, null, null).setCurrentElecObject( source);
  		}
  	}
  }
  public void 	mouseEntered(MouseEvent e)
  {
  }

  public void 	mouseExited(MouseEvent e)
  {
  }

  public void 	mousePressed(MouseEvent e)
  {
  }

  /**
   * Runs only when listeners are registered. Listeners receive the new event and can fill the
   * popup, and the popup is shown only on a platform popup trigger or when the modifiers are
   * exactly BUTTON3_MASK. The event is fired on every release over a rep, including left-button
   * releases.
   */
  public void mouseReleased(MouseEvent e)
  {
  	if( (contextualMenuListeners.size() > 0) && (e.getSource() instanceof JComponent))
  	{
  		JComponent targetComp = (JComponent)e.getSource();
  		CATIEfd2DRep rep = repContainer.getRepFromComponent( targetComp);
    	if( rep != null)
    	{
      	ElecObject source = (ElecObject)rep.getUserObject();
      	CATJPopupMenu contextualMenu = new CATJPopupMenu();
      	ContextualMenuEvent contextualEv = new ContextualMenuEvent( this, contextualMenu,"");
      	contextualEv.setContextualObject( source);
      	fireContextualMenuEvent( contextualEv);

      	boolean isAPopUpTrigger = e.isPopupTrigger();

      	// The equality test fails for a right button with Shift held, unless the release is itself
      	// the popup trigger.
      	if( isAPopUpTrigger || (e.getModifiers()==InputEvent.BUTTON3_MASK))
      	{
        	targetComp.add( contextualMenu);
        	contextualMenu.show( targetComp, e.getX(), e.getY());
      	}
    	}
  	}
  }

  /**
   * Clamps before applying, for example 0.1 becomes 0.2 and 7 becomes 5, then shows "20%" or
   * "500%" and moves the slider to match.
   */
  private final void performeZoom( double newZoom)
  {
    zoomFactor = newZoom;
    if( zoomFactor < MIN_ZOOM_FACTOR)
      zoomFactor = MIN_ZOOM_FACTOR;

    if( zoomFactor > MAX_ZOOM_FACTOR)
      zoomFactor = MAX_ZOOM_FACTOR;

    repContainer.setZoomFactor( zoomFactor);

    double newZoomAsDouble = zoomFactor*100.0;
    zoomTextValue.setText( (new StringBuffer()).append( (int)newZoomAsDouble).append( "%").toString());

    zoomSlider.removeChangeListener(this);
    zoomSlider.setValue((int)newZoomAsDouble);
    zoomSlider.addChangeListener(this);
  }

  /**
   * Returns an empty array when the dictionary lacks the ElecSystem type or marks it HIDE. Both
   * loops run backwards, so documents [A (a system), B (holding s1 and s2)] give [s2, s1, A].
   * Documents that are neither ElecSystem nor ElecObject add nothing.
   */
  private ElecSystem[] getSystems()
  {
    ElecDicObjectType dot = ElecDictionary.getDicObjectTypeFromName( "ElecSystem");

    ElecObject[] elecSystems;

    if( dot == null)
      elecSystems = new ElecSystem[0];
    else if( dot.getUsage() == ElecDicObjectType.HIDE)
      elecSystems = new ElecSystem[0];
    else
    {
      int nbOfDoc = listOfDocuments.size();
      Vector systems = new Vector( nbOfDoc);
      for( int i=nbOfDoc-1; i>=0; i--)
      {
        ElecDocument doc = (ElecDocument)listOfDocuments.elementAt(i);
        if( doc instanceof ElecSystem)
          systems.addElement( doc);
        else if( doc instanceof ElecObject)
        {
          elecSystems = ((ElecObject)doc).getAllSubElecObjects( "ElecSystem");

          for( int j=elecSystems.length-1; j>=0 ; j--)
            systems.addElement( elecSystems[j]);
        }
       }

      elecSystems = new ElecObject[ systems.size()];
      systems.copyInto( elecSystems);
    }

    // Cast in a more specific array
   ElecSystem[] elecCableSystems = new ElecSystem[ elecSystems.length];
   // System.arraycopy checks each element as it stores it, so this copy succeeds only when every
   // collected element is an ElecSystem.
   System.arraycopy( elecSystems, 0, elecCableSystems, 0, elecSystems.length);

   return elecCableSystems;
  }

  /**
   * Rebuilds every rep only when needRedraw is set. The selection pass after the rebuild runs on
   * every call.
   */
  protected void generatePreview()
  {
  	if( needRedraw)
  	{
  		CommonSupport.showWaitingCursor();

  		// Old reps are removed first, so reps left over from a previous generation are not shown
  		// twice.
  		repContainer.removeAllReps();
  		ElecSystem[] elecSystems = getSystems();

    	previewGen.clearPreview();
    	previewGen.generateOptimizedPreviewForSystems(elecSystems);
    	CATIEfd2DRep[] reps = previewGen.getReps();
    	repContainer.addReps(reps);

    	// Push equipment to back, contact points and off-sheets to front
    	for( int i=reps.length-1; i>=0; i--)
    	{
    		Object userObj = reps[i].getUserObject();
    		if( userObj instanceof ElecFnctEquipment)
    		{
        	repContainer.moveRepToBack(reps[i]);
    		}
    		else if( userObj instanceof ElecFnctContactPoint)
    		{
        	repContainer.moveRepToFront(reps[i]);
    		}
    		else if( userObj instanceof ElecOffSheet)
    		{
          repContainer.moveRepToFront(reps[i]);
    		}
    	}

    	CATEfd2DSchematicGenerator schGen = new CATEfd2DSchematicGenerator();
    	// The schematic follows the same drawing direction as the preview.
    	schGen.setOrientation( previewGen.getOrientation());

      ElecDocument[] documents = new ElecDocument[ listOfDocuments.size()];
      listOfDocuments.copyInto( documents);

      // The schematic origin is moved past the preview along the axis not used for drawing. With a
      // horizontal preview of 800x300, the origin is (0,300), below the preview. With a vertical
      // preview it is (width,0), to its right.
      Dimension previewSize = previewGen.getPreviewSize();
      if( previewGen.getOrientation() == CATEfd2DPreviewGenerator.VERTICAL)
        previewSize.height = 0;
      else
        previewSize.width = 0;

      schGen.generatePreview( documents, new Point( previewSize.width, previewSize.height));

      CATIEfd2DRep[] schReps = schGen.getReps();
      repContainer.addReps( schReps);

      for( int i=schReps.length-1; i>=0; i--)
      {
      	Object userObj = schReps[i].getUserObject();
      	// Stays null when the user object is not an ElecObject.
      	String type = null;
      	if( userObj instanceof ElecObject)
          type = ((ElecObject)userObj).getType();

      	if( ElecDictionary.isSubTypeOf(type, "ElecSchEquipment")||ElecDictionary.isSubTypeOf(type, "ElecSchJunctionBox"))
      		repContainer.moveRepToBack(schReps[i]);
      	else if( ElecDictionary.isSubTypeOf(type, "ElecSchCtr"))
      	  repContainer.moveRepToFront(schReps[i]);
      }

      // Cleared only at the end of a full rebuild.
      needRedraw = false;

    	CommonSupport.hideWaitingCursor();
  	}

  	// The selection is rebuilt from the current item on every call, whether or not reps were
  	// regenerated. A selected signal is moved to the front so that it is drawn over overlapping
  	// reps.
  	repContainer.deselectAllReps();
   	CATIEfd2DRep newSelectedRep = null;

   	ElecItem schObj = this.getCurrentElecItem();
   	CATIEfd2DRep repForObject = null;

    // Select rep of the current object
    if( schObj instanceof ElecObject)
    {
      repForObject = repContainer.getRep( (ElecObject)schObj);
      if( repForObject != null)
      {
  	    repContainer.selectRep( repForObject);
  	    if( schObj instanceof ElecSignal)
  	      repContainer.moveRepToFront( repForObject);
      }
    }


    // Disabled after a rebuild; stays enabled if no rebuild ran and changes are still pending.
    refreshButton.setEnabled( needRedraw);
  }

  /**
   * Draw view's GUI for the current object.
   */
  public void drawGUIForCurrentObject()
  {
    ElecObject objectToDraw = this.getCurrentElecObject();

    // Regenerates only when auto-refresh is on and something changed. Otherwise the preview stays
    // as it is and the enabled button shows that a refresh is pending.
    if( autoRefeshOnChange && needRedraw)
    	generatePreview();

     refreshButton.setEnabled( needRedraw);
   }

  /**
   * Get the view's GUI.
   * @return  The GUI.
   */
  public Component getGUI()
  {
    return thePanel;
  }

  public void validateData() { }

  /**
   * Notifies the view that a property value has changed.
   * The view should take into account this change.
   * @param ev, the object notifying change event
   */
  public void propertyChange( PropertyChangeEvent ev)
  {
    String propName = ev.getPropertyName();

    // A null name returns before the write-back, so nothing is persisted.
    if( propName == null)
      return;

    if(propName.equalsIgnoreCase( ORIENTATION_PROPERTY))
    {
      Object newOri = ev.getNewValue();
      // A non-Integer value is ignored. An Integer other than the two constants leaves the
      // generator unchanged.
      if( newOri instanceof Integer)
      {
      	int newOrientation = ((Integer)newOri).intValue();
      	int oldOrientation = previewGen.getOrientation();

      	if( newOrientation == CATEfd2DPreviewGenerator.HORIZONTAL)
      	{
      		previewGen.setOrientation( CATEfd2DPreviewGenerator.HORIZONTAL);
      		// Updating the static lets the write-back at the end of this method persist the new
      		// direction.
      		PREVIEW_ORIENTATION = "Horizontal";
      	}
      	else if( newOrientation == CATEfd2DPreviewGenerator.VERTICAL)
      	{
      		previewGen.setOrientation( CATEfd2DPreviewGenerator.VERTICAL);
      		PREVIEW_ORIENTATION = "Vertical";
      	}

      	// A redraw is flagged only when the value differs from the generator's orientation before
      	// the change.
      	if( newOrientation != oldOrientation)
      	{
      		needRedraw = true;

      		if( this.isActivated())
      	    drawGUIForCurrentObject();
      	}
      }
    }
    else if( propName.equalsIgnoreCase( AUTOREDRAW_PROPERTY))
    {
      Object newVal = ev.getNewValue();
      boolean oldValue = autoRefeshOnChange;

      // Auto-refresh also hides or shows the refresh button. If the value changes while the view
      // is activated, drawGUIForCurrentObject runs, so switching it on with changes pending
      // rebuilds at once.
      if( newVal instanceof Boolean)
      {
        autoRefeshOnChange = ((Boolean) newVal).booleanValue();
        refreshButton.setVisible( autoRefeshOnChange == false);

        if( (autoRefeshOnChange != oldValue) && this.isActivated())
          drawGUIForCurrentObject();

        if( autoRefeshOnChange)
          AUTOREFRESH = "YES";
        else
          AUTOREFRESH = "NO";
      }
    }
    else if( propName.equalsIgnoreCase( AUTOLABELS_PROPERTY))
    {
    	// The old value is taken as a primitive before AUTO_LABELS is replaced, so the comparison
    	// is on values, not on Boolean identity.
    	boolean oldAutoLabels = AUTO_LABELS.booleanValue();
      Object newAutoLabels = ev.getNewValue();
      if( newAutoLabels instanceof Boolean)
      {
        AUTO_LABELS = (Boolean)newAutoLabels;
        CATEfd2DSchCableRep.setAlwaysDrawLabel( AUTO_LABELS);
        CATEfd2DSignalRep.setAlwaysDrawLabel( AUTO_LABELS);
        if( oldAutoLabels != AUTO_LABELS.booleanValue())
        {
          needRedraw = true;

          if( this.isActivated())
            drawGUIForCurrentObject();
        }
      }
    }
       // Runs for every non-null property name, unrecognised ones included, and persists all three
       // current values each time.
       ElecConfigurationProperties.writeString (
      "preview2D.autoRefresh",
      AUTOREFRESH);

    ElecConfigurationProperties.writeString (
      "preview2D.drawingDirection",
      PREVIEW_ORIENTATION);

    ElecConfigurationProperties.writeString (
      "preview2D.permanentSignalLabels",
      AUTO_LABELS.toString());

  }

  /**
   * Retrieves the value of a property of this view.
   * @param propName the property name
   * @return  the property value
   */
  public Object getPropertyValue (String propName)
  {
    // Returns null for unknown names. The orientation comes back as an Integer, the same form
    // propertyChange accepts.
    if( propName.equalsIgnoreCase( ORIENTATION_PROPERTY))
    {
      return new Integer( previewGen.getOrientation());
    }
    else if( propName.equalsIgnoreCase( AUTOREDRAW_PROPERTY))
    {
      return new Boolean(autoRefeshOnChange);
    }
    else if( propName.equalsIgnoreCase( AUTOLABELS_PROPERTY))
    {
      return AUTO_LABELS;
    }
    return null;
  }

  /**
   * Notifies the view that the state of one of its elecs objects has changed.
   * The view should take into account this change.
   * @param ev  the elecs object notifying change event
   */
  public void elecObjectStateChanged(ElecObjectEvent ev)
  {
    // Every exception is caught and printed here, so a failing handler does not propagate to the
    // code that fired the event.
    try
    {

      // Retrieves the object whose state has changed, null if the item is not an ElecObject
      ElecObject o = (ev.getItem() instanceof ElecObject) ? (ElecObject)ev.getItem() : null;
      // Null when the event's item is not an ElecObject; the children branch uses this to tell
      // top-level document creation apart.
      Object itemKey = o;

      ElecObject[] os = null;
      if( (ev.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER)
      ||(ev.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL))
      {
        // The current item changes even when the view is inactive. Rep selection and reframing
        // happen only while the view is activated.
        setCurrentElecItem(o);
        if( this.isActivated())
        {
        	repContainer.deselectAllReps();

        	CATIEfd2DRep repForObject = null;

          // Select rep of the changed object
          if( o != null)
          {
            repForObject = repContainer.getRep( o);
            if( repForObject != null)
            {
          	  repContainer.selectRep( repForObject);
          	  if( o instanceof ElecSignal)
          	    repContainer.moveRepToFront( repForObject);

          	  // AUTO_REFRAME is read at class load only, and this view never changes it.
          	  if( AUTO_REFRAME)
          	  {
          	  	repContainer.scrollRepToVisible( repForObject);
          	  }
            }
          }
        }
      }
      else if( ev.getStateChange() == ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED)
      {
        os = ev.getElecChildrenObject();
        if( os != null)
        {
          // New documents are registered only when the event has no ElecObject item. Children
          // created under an existing object only flag a redraw, and no redraw is flagged when the
          // children array is null.
          if( itemKey == null)
          {
            for( int i=os.length-1; i>=0; i--)
            {
              ElecObject obj = os[i];
              if( obj instanceof ElecDocument) // new document
                listOfDocuments.addElement( obj);
            }
          }

          needRedraw = true;

          if( this.isActivated())
            drawGUIForCurrentObject();
        }
      }
      else if( (ev.getStateChange() == ElecObjectEvent.ELECOBJECT_DELETED)
      || (ev.getStateChange() == ElecObjectEvent.ELECOBJECT_SYSTEM_CLOSED))
      {
        ElecObject child = o;

        // Only documents leave the list, but any deletion or closing flags a full redraw.
        if( child instanceof ElecDocument)
          listOfDocuments.removeElement( child);

        needRedraw = true;

        if( this.isActivated())
         drawGUIForCurrentObject();
      }
      else if( ev.getStateChange() == ElecObjectEvent.ELECOBJECT_ATTRIBUTES)
      {
        // Attribute changes trigger no rebuild; the rep of the object is just given the object
        // again.
        CATIEfd2DRep rep = repContainer.getRep( o);
        if( rep != null)
          rep.setUserObject( o);
      }
      else
      {
        // Any other kind of state change flags a full redraw.
        needRedraw = true;

        if( this.isActivated())
         drawGUIForCurrentObject();
      }

    }
    catch( Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Notifies the view that a command has been selected
   * The view should take into account this change.
   * @param ev  the command event notifying change event
   */
  public void commandSelected (CommandEvent ev)
  {
  }

  /**
   * Notifies the view that a command has been unselected
   * The view should take into account this change.
   * @param ev  the command event notifying change event
   */
  public void commandUnselected (CommandEvent ev)
  {
  }
}
