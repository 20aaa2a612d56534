package com.lanvebex.elec.system.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.Workbench;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.elec.base.catlet.command.ExitCATletCmd;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.command.ElecSaveCmd;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;
import com.lanvebex.elec.system.catlet.view.AnalyseLinksView.ElecAnalyseLinksView;
import com.lanvebex.elec.system.catlet.view.AssignView.ElecAssignView;
import com.lanvebex.elec.system.catlet.view.BOMView.ElecObjectPropertiesView;
import com.lanvebex.elec.system.catlet.view.ElecTreeView;
import com.lanvebex.elec.system.catlet.view.ElecViewsContainer;
import com.lanvebex.elec.system.catlet.view.RefineView.ElecRefineView;
import com.lanvebex.elec.system.catlet.view.ResolveLinksView.ElecResolveLinksView;
import com.lanvebex.elec.system.catlet.view.view2d.Efd2Dview;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;

/** The container for the ElectricalSystemDesign catlet.
  *
  * <br>The model accessible by calling <code>getModel()</code> is a ElectricalSystemDesignModel
  * <br>Views are :
  * <br> - ElecTreeView
  * <br> - ElecObjectPropertiesView
  * <br> - Efd2Dview
  * <br> - ElecAssignView
  * <br> - ElecRefineView
  * <br> - ElecAnalyseLinksView
  * <br> - ElecResolveLinksView
  */
public class ElectricalSystemDesignCATlet extends JCATlet 
      implements ContextualMenuListener,
         ElecObjectListener,
         CommandListener,
         PersistentCATlet,
         FilesListener,
         QuestionSource,
         ActionListener
{
  protected ElecViewsContainer elecViewsContainer;
  protected ElecTreeView elecTreeView;
  protected ElectricalSystemDesignModel masterModel;
  protected javax.swing.Timer aTimer;

  private static String CONTAINER_TITLE = BaseElecLanguage.getWidgetsString("Electrical_CATlet_Title");

  private java.util.Vector elecObjectListeners;
  private java.util.Vector contextualMenuListeners;

  protected ElecSaveCmd saveCmd  = new ElecSaveCmd();

  private String[] messages      ;            // interactive questions

  protected java.util.Vector             modifiedSystems = new java.util.Vector();
  /**
   * currentIndex is the position in modifiedSystems of the system the pending question is about.
   */
  protected int                 currentIndex    ;               // interactive mode

  /**
   * saveWanted records whether the last answer was Yes.
   */
  protected boolean             saveWanted;

  /**
   * interactiveSave is true only while the save command asks the user for a storage for the
   * current system.
   */
  protected boolean             interactiveSave ;            // interactive mode

  protected String shellServerElec = ElecConfigurationProperties.getString("ElecAppli.properties", "ServerElec.serverShell");

  /** Constructor */
  public ElectricalSystemDesignCATlet()
  {
    CATESDTrace.println(">>>> Start ELECTRICAL SYSTEM FUNCTIONAL DEFINITION's catlet " + CommonSupport.getVersion(), 1);
    CATESDTrace.println(">>>> CATIA level V5R5 = " + CATLevel.getInstance().isActiveLevel("V5R5"), 1);
    CATESDTrace.println(">>>> CATIA level V5R6 = " + CATLevel.getInstance().isActiveLevel("V5R6"), 1);
    CATESDTrace.println(">>>> CATIA level V5R7 = " + CATLevel.getInstance().isActiveLevel("V5R7"), 1);
    CATESDTrace.println(">>>> CATIA level V5R8 = " + CATLevel.getInstance().isActiveLevel("V5R8"), 1);
    CATESDTrace.println(">>>> CATIA level V5R9 = " + CATLevel.getInstance().isActiveLevel("V5R9"), 1);

    setName(CONTAINER_TITLE);

    this.setStatusBarVisible(true);
    models = new Model[3];

    elecObjectListeners     = new java.util.Vector(0);
    contextualMenuListeners = new java.util.Vector(0);

    CATESDTrace.println("ElectricalSystemDesignCATlet -> gona create views", 2);
    views = new ViewInterface[7];
    if (CATESDTrace.isActive()) {
      elecTreeView = new ElecTreeView();
    } else {
      elecTreeView = null;
    }
    // The tree view is built only when the main trace is on; otherwise views[0] is null. That is
    // why cleanup starts its loops at 1 and the other loops test with instanceof.
    views[0] = elecTreeView;

    views[1] = new ElecObjectPropertiesView();
    views[2] = new Efd2Dview();
    views[3] = new ElecAssignView();
    views[4] = new ElecRefineView();
    views[5] = new ElecAnalyseLinksView();
    views[6] = new ElecResolveLinksView();
    // Register as contextual menu listener of the views

    if(elecTreeView!=null) {
      elecTreeView.addContextualMenuListener(this);
    }
    for (int i=0; i<views.length; i++) {
      if (views[i] instanceof ElecObjectPropertiesView) {
        ((ElecObjectPropertiesView) views[i]).addContextualMenuListener(this);
      } else if (views[i] instanceof Efd2Dview) {
        ((Efd2Dview) views[i]).addContextualMenuListener(this);
      }
    }

    elecViewsContainer = new ElecViewsContainer(elecTreeView);

    elecViewsContainer.add("PropertyView", (AbstractRightView) views[1] );
    elecViewsContainer.add("Elec2Dview",   (AbstractRightView) views[2] );
    elecViewsContainer.add("AssignView",   (AbstractRightView) views[3] );
    elecViewsContainer.add("RefineView",   (AbstractRightView) views[4] );
    elecViewsContainer.add("ElecAnalyseLinksView", (AbstractRightView) views[5] );
    elecViewsContainer.add("ElecResolveLinksView", (AbstractRightView) views[6] );
    // default view is Efd2Dview
    elecViewsContainer.showView( "Elec2Dview" );

    Hookup.subscribe( this, "com.lanvebex.catweb.base.event.FilesListener");

    add(elecViewsContainer.getGUI());
    validate();

    Hookup.getGlobalHookup(); 
    Hookup.addPublisher(this);

    ExitCATletCmd.addCATlet(this);

    // This must run after the views array is filled, because setMasterModel registers every view
    // as a listener and casts views[6]. models must also exist already, since models[0] is written
    // there.
    setMasterModel(ElectricalSystemDesignModel.getInstance(getClientID(),
                                                           getServerHost(),
                                                           shellServerElec));

    // Add a SaveCmd
    saveCmd.setMasterCATlet(this);

    saveCmd.initialize();
    saveCmd.addCommandListener(this);
    // The save command learns the current system from the model's events
    masterModel.addElecObjectListener(saveCmd);

    // Add a timer periodically checking a license

    int tim = 300000; // 5 minuten
    try {
      tim = Integer.valueOf(ElecConfigurationProperties.getString("ElecAppli.properties", "ServerElec.timerDelay")).intValue();
    } catch (Exception e) {
      CATESDTrace.println("EFD: timerDelay not found in properties file; use " + tim, 1);
    }

    aTimer = new javax.swing.Timer(tim, this);
    aTimer.start();
  }

  /**
  * Add a view to the container.
  *
  * @param view The view to be added to the container.
  *
  * @return <code>true</code> if the view has been done,
  * <code>false</code> else.
  */
  public boolean addView(AbstractRightView view)
  {
    if (view == null) {
      return false;
    }

    // Test if the view is already displayed
    boolean found = false;

    for (int s = views.length-1; s >= 0 && !found; s--) {
      found = views[s] == view;
    }

    // A view already present counts as success and is not registered twice.
    if (found) {
      return true;
    }

    // The view is added to the array only when the container accepted it, so both stay in step.
    boolean result = elecViewsContainer.add("addedView"+views.length+1, view);

    if (result) {
      ViewInterface[] copy = new ViewInterface[views.length+1];

      System.arraycopy(views, 0, copy, 0, views.length);
      copy[copy.length-1] = view;

      views = copy;

      if (view instanceof ElecObjectListener) {
        masterModel.addElecObjectListener((ElecObjectListener) view);
        masterModel.addPropertyChangeListener((ElecObjectListener) view);

        // The new view alone gets the current documents; the existing views are not notified
        // again.
        initListenersFromModel(new ElecObjectListener[] {(ElecObjectListener) view});
      }

      // Add this as ContextualMenuListener if possible
      java.lang.reflect.Method[] method = (view.getClass()).getMethods();
      String methodName = "addContextualMenuListener";

      // Only the first method with this name, found from the end, is invoked, whether or not the
      // call succeeds. If its parameter does not accept this catlet, the exception is traced and
      // the view still stays added.
      for (int s=method.length-1; s>=0; s--) {
        if (methodName.equals(method[s].getName())) {
          Object[] args = {this};

          try {
            method[s].invoke(view, args);
          } catch (Exception e) {
            CATESDTrace.printStackTrace(e);
          }
          break;
        }
      }
    }

    return result;
  }

  /**
  * Frees the resources the container allocated,
  * removes the registered listeners, etc.
  */
  public void cleanup()
  {
    CATESDTrace.println("ElectricalSystemDesignCATlet cleanup");

    // Remove 'this' as contextual menu listener to all the views
    if(elecTreeView!=null) {
      elecTreeView.removeContextualMenuListener(this);
      masterModel.removeElecObjectListener(elecTreeView);
      masterModel.removePropertyChangeListener(elecTreeView);
    }
    // Index 0 is skipped because it holds the tree view handled above. For other views, a view
    // without a remove method is left unchanged.
    for (int i=1; i<views.length; i++) {
      if (views[i] instanceof ElecObjectPropertiesView) {
        ((ElecObjectPropertiesView) views[i]).removeContextualMenuListener(this);
      } else if (views[i] instanceof Efd2Dview) {
        ((Efd2Dview) views[i]).removeContextualMenuListener(this);
      } else {
        java.lang.reflect.Method[] method = (views[i].getClass()).getMethods();
        String methodName = "removeContextualMenuListener";

        for (int s=method.length-1; s>=0; s--) {
          if (methodName.equals(method[s].getName())) {
            Object[] args = {this};

            try {
              method[s].invoke(views[i], args);
            } catch (Exception e) {
              CATESDTrace.printStackTrace(e);
            }
            // only one method
            s = -1;
          }
        }
      }
    }
    masterModel.removeElecObjectListener(this);
    // models[0] is the master model set by setMasterModel, so listeners are removed from the same
    // model they were added to.
    for (int i =1; i<views.length; i++) {
      masterModel.removeElecObjectListener((ElecObjectListener) views[i]);
      models[0].removePropertyChangeListener(views[i]);
    }

    saveCmd.removeCommandListener(this);
    masterModel.removeElecObjectListener(saveCmd);

    if (aTimer != null) {
      aTimer.stop();
    }

    aTimer = null;

    Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.FilesListener");

    Hookup.getGlobalHookup();
    Hookup.removePublisher(this);

    ExitCATletCmd.removeCATlet(this);
    ExitCATletCmd.closeCATlets();

    CommonSupport.hideWaitingCursor();
  }

  /** Set the main model of the catlet
   *
   */
  public void setMasterModel(ElectricalSystemDesignModel mm)
  {
    // Views are detached from the previous model first, so each view listens to at most one model
    // at a time.
    if (masterModel != null) {
      for (int i=0; i<views.length; i++) {
        if (views[i] instanceof ElecObjectListener) {
          masterModel.removeElecObjectListener((ElecObjectListener) views[i]);
          masterModel.removePropertyChangeListener((ElecObjectListener) views[i]);
        }
      }

      // Remove 'this' as elecObject listener
      masterModel.removeElecObjectListener(this);
    }

    masterModel = mm;
    models[0] = masterModel;

    ((ElecResolveLinksView)views[6]).setMasterModel(masterModel);

    java.util.Vector listeners = new java.util.Vector(views.length);

    for (int i=0; i<views.length; i++) {
      if (views[i] instanceof ElecObjectListener) {
        masterModel.addElecObjectListener((ElecObjectListener) views[i]);
        masterModel.addPropertyChangeListener((ElecObjectListener) views[i]);

        listeners.addElement(views[i]);
      }
    }

    // This catlet is registered after the views and is not in the list passed to
    // initListenersFromModel, so it does not receive the initial document event.
    masterModel.addElecObjectListener( this );

    ElecObjectListener[] copy = new ElecObjectListener[listeners.size()];

    listeners.copyInto(copy);

    initListenersFromModel(copy);
  }

  /** Init listeners with the documents of the model
  */
  private void initListenersFromModel(ElecObjectListener[] list)
  {
    ElecDocument[] children = masterModel.getDocumentsList();
    // With no document list, the listeners receive no initial event at all.
    if (children == null) {
      return;
    }

    masterModel.getCurrentElecObject();
    ElecObject[] copy = new ElecObject[children.length];

    for (int i=copy.length-1; i>=0; i--) {
      copy[i] = (ElecObject) children[i];
    }

    // The synthetic event has this catlet as source, no item and state 0. It carries the current
    // documents as its children so each listener can build its initial state.
    ElecObjectEvent evt = new ElecObjectEvent(this, null, ElecObjectEvent.ELECOBJECT_CHILDREN_CREATED);

    evt.setElecChildrenObject(copy);

    // Listeners are notified from last to first.
    for (int i=list.length - 1; i>=0; i--) {
      list[i].elecObjectStateChanged(evt);
    }
  }

  /** Return the name of the WorkshopDefinition file to use in the startWorkshop command.
   *
   * @return the workshop file name
   */
   public String getWorkshopFilename() {
    String workshopFileName = null;
    if (masterModel != null) {

      CATESDTrace.println("****** EFDCATlet.getWorkshopFilename: masterModel!=null", 1);

      boolean isEFDGranted = masterModel.isLicenseGranted("EFD.prd");
      boolean isECDGranted = masterModel.isLicenseGranted("ECD.prd");

      CATESDTrace.println("****** EFD granted:" + isEFDGranted + "   ECD granted:" + isECDGranted, 1);

      // The full workshop is used both when both licenses are granted and when neither is.
      if (isEFDGranted && isECDGranted) {
        workshopFileName = new String("ElecAppli.workshop");
      } else if (isEFDGranted) {
        workshopFileName = new String("ElecAppliEFD.workshop");
      } else if (isECDGranted) {
        workshopFileName = new String("ElecAppliECD.workshop");
      } else {
        workshopFileName = new String("ElecAppli.workshop");
      }
    } else {
      CATESDTrace.println("****** EFDCATlet.getWorkshopFilename: masterModel==null", 1);
      workshopFileName = new String("ElecAppli.workshop");
    }

    return workshopFileName;
  }

  /**
   * Selects the workbench to display, depending on the last active
   * workbench and on the granted licenses.
   */
  public void start()
  {
    CATESDTrace.println("ElectricalSystemDesignCATlet start ", 1);
    String efdWBName  = "Electrical System Functional Definition";
    String ecdWBName1 = "Electrical Cable Connection";
    String ecdWBName2 = "Electrical Cable Definition";

    Hashtable availableWorkbenchList = new Hashtable(2);
    availableWorkbenchList.put(efdWBName,  "EFD.prd");
    availableWorkbenchList.put(ecdWBName1, "ECD.prd");
    availableWorkbenchList.put(ecdWBName2, "ECD.prd");

    Workbench activeWB = getDisplayedWorkshop().getActiveWorkbench();

    String activeWBName = activeWB.getName();
    String lastActiveWBName = ElecConfigurationProperties.getString("ElecAppli.properties", "workbench.lastActive.name");

    String targetWorkbenchName = activeWBName;

    if (lastActiveWBName != null && !lastActiveWBName.equals(activeWBName)) {
      String licenceName = (String) availableWorkbenchList.get(lastActiveWBName);

      // Select workbench corresponding to lastActiveWBName
      if (licenceName == null || masterModel.isLicenseGranted(licenceName)) {
        targetWorkbenchName = null;
        while (activeWB != null) {
          String WBName = activeWB.getName();

          if ( lastActiveWBName.equals(WBName) ) {
            targetWorkbenchName = WBName;
          }

          activeWB = (Workbench) activeWB.getNext();
        }

        setDisplayedWorkbench(targetWorkbenchName);

        return;
      }
    }

    // Select first workbench available
    String WBName = activeWBName;

    targetWorkbenchName = WBName;

    boolean isWBAvailable = true;

    try {
      // Workbenches absent from the table give a null license name here. The loop stops at the
      // first granted workbench, or at the last one if none is granted. An exception keeps
      // whichever name was reached so far.
      isWBAvailable = masterModel.isLicenseGranted((String) (availableWorkbenchList.get(targetWorkbenchName)));

      while (activeWB.getNext() != null && !isWBAvailable) {
        activeWB = (Workbench) (activeWB.getNext());
        WBName = activeWB.getName();

        targetWorkbenchName = WBName;

        isWBAvailable = masterModel.isLicenseGranted((String) (availableWorkbenchList.get(targetWorkbenchName)));
      }
    } catch (Exception e) {
      CATESDTrace.printStackTrace(e);
    }

    // The display changes only when the chosen workbench differs from the active one.
    if (!targetWorkbenchName.equals(activeWBName)) {
      setDisplayedWorkbench(targetWorkbenchName);
    }
  }

  /**
   * Saves the last active workbench when the user is leaving the container
   *
   * required by inteface PersistentCATlet
   */
  public void stop()
  {
    CATESDTrace.println("ElectricalSystemDesignCATlet stop ", 1);

    if (getDisplayedWorkshop() != null) {
      // Save the last active workbench in the properties
      ElecConfigurationProperties.writeString("workbench.lastActive.name", getDisplayedWorkshop().getActiveWorkbench().getName());

      ElecConfigurationProperties.saveRepository();
    }
  }

  /**
   * Activate this catlet : force the repaint of the GUI.
   *
   * required by inteface PersistentCATlet
   */
  public void activate()
  {
    CATESDTrace.println("ElectricalSystemDesignCATlet activate ", 1);
    getView().getGUI().repaint();
  }

  /**
    * Called when the user leaves the container.
    *
    * required by inteface PersistentCATlet
    */
  public void deactivate()
  {
    CATESDTrace.println("ElectricalSystemDesignCATlet deactivate ");
  }

  /**
   * Provides access to the main model of this catlet
   * @return ElectricalSystemDesignModel
   */
  public Model getModel()
  {
    return masterModel;
  }

  /**
   * Provides access to all the models of this catlet
   * @return array of Model
   */
  public Model[] getModels()
  {
    return models;
  }

  /** return the view interface of this catlet.
   * @return the viewInterface
   */
  public ViewInterface getView()
  {
    return elecViewsContainer;
  }

  /** return the views of this catlet.
   * @return the views
   */
  public ViewInterface[] getViews()
  {
    return views;
  }

  /** Returns the preferred size of the GUI of this catlet.
   * @return the size that the catlet should use
   */
  public Dimension getPreferredSize()
  {
    return new Dimension(640, 400);
  }

  /** Returns the minimum size of the GUI of this catlet.
   * @return the size that the catlet should use in order to display smoothly.
   */
  public Dimension getMinimumSize()
  {
    return new Dimension(64, 40);
  }

  // ----------------------------------------------------------------------- //
  // Implements ActionListener                                               //
  // ----------------------------------------------------------------------- //
  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() instanceof javax.swing.Timer) {
      // The result is not used; the timer exists only to make this call every timer period.
      masterModel.isLicenseGranted("bidon");
    }
  }
  // ----------------------------------------------------------------------- //
  // Implements CommandListener                                              //
  // ----------------------------------------------------------------------- //
  /** When a command is selected in this Catlet. */
  public void commandSelected(CommandEvent evt)
  {
    // Nothing done
    CATESDTrace.println("ElectricalSystemDesignCATlet.commandSelected -> done");
  }

  /** When a command is unselected in this Catlet. */
  public void commandUnselected(CommandEvent evt)
  {
    CATESDTrace.println("ElectricalSystemDesignCATlet.commandUnselected");
    // interactive mode for file saving
    if (saveWanted == true) {
      if (interactiveSave) {
        interactiveSave = false;

        saveCmd.stop();

        // A priori tout c'est bien passe, on regarde neanmoins si la sauvegarde
        // a bien eu lieu.
        Object current = modifiedSystems.elementAt(currentIndex);

        // If the interactive save left the document still modified, the method returns before the
        // index moves, so the sequence stops on the current system and no further question is
        // asked.
        if (current instanceof ElecDocument && ((ElecDocument) current).isModified()) {
          return;
        }
      }
    }

    // Every call advances the index, including calls from userAnswered. Once it passes the last
    // modified system, all catlets are closed, and this one with them. With an empty list the
    // first call closes them too.
    currentIndex++;

    if (currentIndex < modifiedSystems.size()) {
      Object[] arg = new Object[1];

      arg[0] = new String(((ElecObject) modifiedSystems.elementAt(currentIndex)).getName());

      CommonSupport.sendAckMessage(0,
                                   MessageFormat.format(BaseElecLanguage.getMessagesString("Message_System_Modified"), arg),
                                   messages,
                                   this);
    } else {
      ExitCATletCmd.closeCATlets();
      CommonSupport.closeCATlet(this);
    }
  }

  // ----------------------------------------------------------------------- //
  // Implements ElecObjectListener                                           //
  // ----------------------------------------------------------------------- //
  /** When an object's state changes in the masterModel.
   */
  public void elecObjectStateChanged(ElecObjectEvent evt)
  {
    CommonSupport.showWaitingCursor();

    try {
      // On state changes 2 and 1 of the masterModel, start the propertyViewCommand if needed
      if ((evt.getSource() == masterModel) &&
          (evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL ||
           evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER) )
      {
        //select propertyView as the current one
        CmdHeader[] commands = getDisplayedWorkshop().getHeaderList();

        boolean startPropertyCmd = false;
        Class   selectViewClass  = null;

        try {
          selectViewClass = Class.forName("com.lanvebex.elec.system.catlet.command.SelectViewCommand.SelectViewCommand");
        } catch (Exception e) {
          CATESDTrace.printStackTrace(e);
        }

        for (int i=0; i < commands.length && !startPropertyCmd ; i++) {
          if ( commands[i].isSelected() && !commands[i].isValid() ) {
            // If SelectViewCommand cannot be loaded, any selected but not yet valid command is
            // enough to start the property view. Otherwise only a command of that class or a
            // subclass starts it.
            Class cmdClass = commands[i].getCommandClass();
            // Only a pending select-view command starts the property view
            if (selectViewClass != null) {
              startPropertyCmd = selectViewClass.isAssignableFrom(cmdClass);
            } else {
              startPropertyCmd = true;
            }
          }
        }

        if (startPropertyCmd) {
          // Start the commands selecting the property view
          String cmdClassName = "com.lanvebex.elec.system.catlet.command.SelectViewCommand.PropertyVC";

          // Every header whose class is PropertyVC is started, not only the first one.
          for (int i=0; i<commands.length; i++) {
            if (cmdClassName.equals(commands[i].getCommandClassName())) {
              commands[i].startCommand();
            }
          }
        }
        // The current selection is replaced with the event item even when no property command was
        // started.
        getCSO().replace(evt.getItem());
      }
    } catch (Exception e) {
      CATESDTrace.println("ElectricalSystemDesignCATlet.elecObjectStateChanged : Exception=" + e);

      if (e instanceof java.util.MissingResourceException) {
        CATESDTrace.println("   class name= " + ((java.util.MissingResourceException) e).getClassName());
        CATESDTrace.println("   key= " + ((java.util.MissingResourceException) e).getKey());
      }

      CATESDTrace.printStackTrace(e);
    }

    CommonSupport.hideWaitingCursor();
  }

  /**
  * Add a listener to this catlet.
  *
  * @param listener The listener to add.
  */
  synchronized public void addElecObjectListener(ElecObjectListener listener)
  {
    // Duplicates are accepted, so a listener added twice is notified twice.
    elecObjectListeners.addElement(listener);
  }

  /**
  * Remove a listener from this catlet.
  *
  * @param listener The listener to remove.
  */
  synchronized public void removeElecObjectListener(ElecObjectListener listener)
  {
    elecObjectListeners.removeElement(listener);
  }

  /**
  * Forward the given event to the registered listeners.
  *
  * @param event The current event.
  */
  public void fireElecObjectEvent(ElecObjectEvent event)
  {
    java.util.Vector listeners = new java.util.Vector();

    // Clone the ElecObjectListener list
    synchronized (this) {
      // A snapshot is taken under the lock, so listeners run without the lock held. Listeners
      // added or removed during dispatch do not affect this dispatch.
      listeners = (java.util.Vector) elecObjectListeners.clone();
    }

    for (int s=0; s<listeners.size(); s++) {
      ((ElecObjectListener) listeners.elementAt(s)).elecObjectStateChanged(event);
    }
  }

  // ---------------------------------------------------------------------- //
  //                     QuestionSource                                 //
  // ---------------------------------------------------------------------- //
  public boolean isDirty()
  {
    CATESDTrace.println("->ElectricalSystemDesignCATlet.isDirty");
    boolean temp=false;

    ElecDocument[] children = masterModel.getDocumentsList();

    if (children == null) {
      return temp;
    }

    int len = children.length;

    // The scan stops at the first modified document. A null document list means nothing is dirty.
    for ( int i = 0 ; (!temp) && i < len; i++) {
      if ( (children[i] instanceof ElecDocument) ) {
        temp = children[i].isModified();
      } else {
        temp = false;    // Should never occur.
      }
    }

    CATESDTrace.println(
        "<-ElectricalSystemDesignCATlet.isDirty   return"+ temp);

    return temp;
  }
  /**
   * commande de sauvegarde.
   * accept question : answer to question are done by userAnswered
   */
  public void save()
  {
    ElecDocument[] children = masterModel.getDocumentsList();

    // The list is rebuilt on each call. Null entries and unmodified documents are skipped, and
    // when none remain no question is asked.
    modifiedSystems.setSize(0);

    for (int s = 0; s < children.length; s++) {
      if (children[s] != null && children[s].isModified()) {
        modifiedSystems.addElement(children[s]);
      }
    }

    if (modifiedSystems.size()!=0) {
      messages = new String[3];
      messages[0] = BaseLanguage.getWidgetsString("Button_Yes");
      messages[1] = BaseLanguage.getWidgetsString("Button_No");
      messages[2] = BaseLanguage.getWidgetsString("Button_Cancel");

      // The first question is asked here. The following ones are asked by commandUnselected, one
      // per modified system, in document-list order.
      currentIndex = 0;

      Object[] arg = new Object[1];

      arg[0] = new String(((ElecObject) modifiedSystems.elementAt(currentIndex)).getName());

      CommonSupport.sendAckMessage(0,
                       MessageFormat.format(BaseElecLanguage.getMessagesString("Message_System_Modified"), arg),
                       messages,
                       this);
    }
  }

  /**
   * answer of the user to the question:
   * save the modified system or close it
   */
  public void userAnswered( String question )
  {
    // The answer is compared with the same localized button labels built in save(). The Cancel
    // label matches no branch, so the sequence simply stops with currentIndex unchanged.
    if (question.equals(BaseLanguage.getWidgetsString("Button_Yes"))) {
      saveWanted = true;
      String path = null;

      // Storage name of the root document of the current system
      ElecDocument doc = (ElecDocument) ((ElecObject) modifiedSystems.elementAt(currentIndex)).getPathToRootObject()[0];

      path = doc.getStorageName();
      CATESDTrace.println("Valeur du path : " + path);

      // A storage name equal to this marker means the system has no storage yet, so the save
      // command asks the user interactively and reports back through commandUnselected. A path
      // starting with the server-only prefix matches neither branch: nothing is saved and the
      // sequence does not advance.
      if ("<|STORAGE_UNDEFINED|>".equals(path)) {
        // Storage lui-meme interactif
        interactiveSave = true;
        masterModel.setCurrentElecObject((ElecObject) modifiedSystems.elementAt(currentIndex));
        saveCmd.start();
      } else if (!path.startsWith("<|STORAGE_SERVERONLY|>") ){

        // With a known path, the system is written there and the sequence advances at once through
        // a synthetic unselect event, without waiting for any command.
        masterModel.saveInCATProductFile(((ElecDocument) modifiedSystems.elementAt(currentIndex)), path);

        // Lancement dans la foulee de la commande qcq qu'elle soit
        commandUnselected(new CommandEvent(this, saveCmd, 1));
      }
    } else if (question.equals(BaseLanguage.getWidgetsString("Button_No"))) {
      saveWanted = false;

      // After No, the system is closed without saving, and saveWanted is false so the next step
      // skips the saved-or-not check.
      masterModel.closeDocument((ElecDocument) modifiedSystems.elementAt(currentIndex));

      // Lancement dans la foulee de la commande qcq qu'elle soit
      commandUnselected(new CommandEvent(this, saveCmd, 1));
    }
  }

  // ---------------------------------------------------------------------- //
  // Contextual menu gestion                                                //
  // ---------------------------------------------------------------------- //
  /**
  * Add a listener to this catlet.
  *
  * @param listener The listener to add.
  */
  public synchronized void addContextualMenuListener(ContextualMenuListener listener)
  {
    // Unlike the object listeners, a contextual menu listener is kept only once.
    if (contextualMenuListeners.indexOf(listener) == -1) {
      contextualMenuListeners.addElement(listener);
    }
  }

  /**
  * Remove a listener from this catlet.
  *
  * @param listener The listener to remove.
  */
  public synchronized void removeContextualMenuListener(ContextualMenuListener listener)
  {
    contextualMenuListeners.removeElement(listener);
  }

  /**
  * Forward the given event to the registered listeners.
  *
  * @param event The current event.
  */
  public void fireContextualMenuEvent( ContextualMenuEvent event )
  {
    java.util.Vector listeners = new java.util.Vector();

    // Clone the ContextualMenuListener list
    synchronized (this) {
      listeners = (java.util.Vector) contextualMenuListeners.clone();
    }

    // Test on event type.
    if( event.getType() == 1) {
      for( int s=0; s<listeners.size(); s++) {
        ((ContextualMenuListener) listeners.elementAt(s)).contextualMenuDisplayAsked(event);
      }
    } else if( event.getType() == 2 ) {
      for( int s=0; s<listeners.size(); s++) {
        ((ContextualMenuListener) listeners.elementAt(s)).contextualMenuSelected(event);
      }
    } else {
      // creation case
      for( int s=0; s<listeners.size(); s++) {
        ((ContextualMenuListener) listeners.elementAt(s)).contextualMenuCreationAsked(event);
      }
    }
  }

  /**
  * When data modified or objects selected.
  */
  public void contextualMenuCreationAsked(ContextualMenuEvent event)
  {
    // Registered listeners receive the creation event before this catlet fills the popup. The
    // display and selection cases below are not forwarded.
    fireContextualMenuEvent(event);
    fillContextualMenu((javax.swing.JPopupMenu) event.getPopupMenu());
  }

  /**
  * When data modified or objects selected.
  */
  public void contextualMenuDisplayAsked(ContextualMenuEvent event)
  {
    fillContextualMenu(
         (javax.swing.JPopupMenu) event.getPopupMenu(),
         event.getCtxMenuName());
  }

  /**
  * When data modified or objects selected.
  */
  public void contextualMenuSelected(ContextualMenuEvent event)
  {
    fillContextualMenu(
         (javax.swing.JPopupMenu) event.getPopupMenu(),
         event.getCtxMenuName());
  }
  /**
   * The listener open the file and add the file in the model.
   *
   * @param event The event.
   */
  public void filesOpened( FilesEvent event )
  {
    CATESDTrace.println("filesOpened "+ event.getInstanceName());

    // A null instance name addresses every catlet; otherwise only the catlet with that name loads
    // the files.
    if( event.getInstanceName()==null ||
        this.getName().equals(event.getInstanceName()) ) {
      Document[]  docs = event.getFiles();
      String message = BaseElecLanguage.getMessagesString("Message_LoadingSystem_StatusBar");

      displayStatusBarMessage(message);

      // Files are loaded one after another. The loaded message replaces the loading message only
      // after the last file.
      for (int i=0; i<docs.length; i++) {
        CATESDTrace.println("Open file "+  docs[i].getPathName());
        masterModel.loadFromCATProductFile(docs[i].getPathName());
      }

      hideStatusBarMessage(message);
      displayStatusBarMessage(BaseElecLanguage.getMessagesString("Message_SystemLoaded_StatusBar"));
    }
  }

  /**
   * Nothing done on file selection.
   *
   * @param event The event.
   */
  public void filesSelected( FilesEvent event ) { }

  /**
   * Nothing done on file unselection.
   *
   * @param event The event.
   */
  public void filesUnselected( FilesEvent event ) { }
}
