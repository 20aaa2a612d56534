/*
 * Hosts an electrical tree view inside a JCATlet and connects it to the
 * ElectricalSystemDesignModel returned by getInstance for this client, server host and configured
 * shell. The constructor fills the inherited one-slot views and models arrays, subscribes to file
 * events, registers as a publisher and with ExitCATletCmd; cleanup undoes each of these and nulls
 * the fields, so the catlet must not be used afterwards. Opened files go by path to the model's
 * loadFromCATProductFile. Contextual menu events from the view are relayed to this catlet's own
 * listeners before the menu is filled, and PortalURL listeners are called by firePortalURLEvent.
 */
package com.lanvebex.elec.webtree.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.WebTreeInterface;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.elec.base.catlet.command.ExitCATletCmd;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.webtree.catlet.view.CATElecTreeView;

import java.util.Vector;

import javax.swing.JPopupMenu;

public class CATElecWebtreeCATlet extends JCATlet
                    implements FilesListener, ContextualMenuListener,
                               WebTreeInterface
{
  /**
   * Localized title, used as the catlet name that filesOpened compares with each event's instance
   * name.
   */
  private static final String CONTAINER_TITLE = BaseElecLanguage.getWidgetsString("Electrical_CATlet_Title");
  /**
   * Read once when the class loads; passed to the model factory and returned by getShellServer.
   */
  private static final String shellServerElec = ElecConfigurationProperties.getString("ElecAppli.properties", "ServerElec.serverShell");

  private CATElecTreeView        elecTreeView;
  private ElectricalSystemDesignModel masterModel;

  private Vector elecObjectListeners;
  /**
   * Listeners that fireContextualMenuEvent relays to; guarded by the catlet's monitor.
   */
  private Vector contextualMenuListeners;

  /**
   * Constructs a <b>CATElecWebtreeCATlet</b> instance.
   */
  public CATElecWebtreeCATlet()
  {
    super();
	System.out.println(">>>> Starts Electrical webtree");

    // filesOpened only handles events addressed to this name or to no name, so changing it changes
    // which file events are loaded.
    setName(CONTAINER_TITLE);
	setStatusBarVisible(false);

    elecObjectListeners = new Vector(0);
    contextualMenuListeners = new Vector(0);

    elecTreeView = new CATElecTreeView();
    // views and models are inherited arrays; each holds exactly one entry here, and cleanup nulls
    // both.
    views = new ViewInterface[1];
    views[0] = elecTreeView;
    // The catlet listens to its own view so it can relay menu events and then fill the menu;
    // cleanup removes this listener.
    elecTreeView.addContextualMenuListener(this);
    add(elecTreeView.getGUI());

    // Subscription is keyed by the listener interface name, and cleanup must unsubscribe with the
    // same string.
    Hookup.subscribe(this, "com.lanvebex.catweb.base.event.FilesListener");

    // register as publisher
    Hookup.getGlobalHookup().addPublisher(this);

    // create model and listen to its SYSTEM modification
    masterModel = ElectricalSystemDesignModel.getInstance(  super.getClientID(), 
                                                            super.getServerHost(), 
                                                            shellServerElec );

    models = new Model[1];
    models[0] = masterModel;

    // The tree view receives the model's electrical object events; cleanup detaches it before
    // masterModel is nulled.
    masterModel.addElecObjectListener(elecTreeView);

    // register with ExitCATletCmd
    ExitCATletCmd.addCATlet(this);
  }



  /**
   * PortalURL listeners; add does not check for duplicates, so a listener added twice is called
   * twice per event.
   */
  private Vector listeners = new Vector();

  public void addPortalURLListener(PortalURLListener
  listener)
  {
    listeners.addElement(listener);
  }

  public void removePortalURLListener(PortalURLListener
  listener)
  {
    listeners.removeElement(listener);
  }
  public void firePortalURLEvent(PortalURLEvent ev)
  {
      // Walks the live vector in registration order and calls portalURLSelected on each listener.
      for (int i = 0; i < listeners.size(); i++)
      {
         PortalURLListener av = (PortalURLListener)listeners.elementAt(i);
         av.portalURLSelected(ev);
      }
  }


  public static String getShellServer()
  {
      return shellServerElec;
  }

  public String getWorkshopFilename()
  {
      return new String("ElecWebtree.workshop");
  }



  ////////////////////////////////////////////////////////////
  // LifeCycle
  ////////////////////////////////////////////////////////////
  public void activate()
  {
    // Activation only repaints the view's component; getView must not be null here, so activate
    // cannot follow cleanup.
    getView().getGUI().repaint();
  }

  public void deactivate()
  {
    CATESDTrace.println("CATElecWebtreeCATlet deactivate ");
  }

  public void cleanup()
  {
    CATESDTrace.println("CATElecWebtreeCATlet cleanup", 3);

    // Listener links to the view and model are removed first, while both references are still set;
    // only then are fields nulled.
    elecTreeView.removeContextualMenuListener(this);

    masterModel.removeElecObjectListener(elecTreeView);

    // clean listeners
    ExitCATletCmd.removeCATlet(this);
    Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
    Hookup.getGlobalHookup().removePublisher(this);
    elecObjectListeners.removeAllElements();
    elecObjectListeners = null;
    // Once this vector is null, adding, removing or firing contextual menu listeners would fail,
    // so none of them may run after cleanup.
    contextualMenuListeners.removeAllElements();
    contextualMenuListeners = null;

    // clean internal vars
    views[0] = null;
    views = null;
    models[0] = null;
    models = null;
    // After this, getModel and getView return null.
    masterModel=null;
    elecTreeView=null;

	CommonSupport.hideWaitingCursor();
  }



  ////////////////////////////////////////////////////////////
  // get model & view
  ////////////////////////////////////////////////////////////
  public Model getModel()
  {
    return(masterModel);
  }

  public ViewInterface getView()
  {
    return(elecTreeView);
  }

  /**
   * Any StatusBar passed in is ignored.
   */
  public void setStatusBar(StatusBar sb)
  {
  }

  //**************************************************************************

  public synchronized void addContextualMenuListener(ContextualMenuListener  listener)
  {
    // A listener already present is not added again.
    if ((contextualMenuListeners.indexOf(listener) == -1))
      contextualMenuListeners.addElement(listener);
  }

  public synchronized void removeContextualMenuListener(ContextualMenuListener  listener)
  { contextualMenuListeners.removeElement(listener);  }

  public void fireContextualMenuEvent(ContextualMenuEvent contextualMenuEvent)
  {
    Vector       list  = new Vector();

    // Dispatch uses a snapshot taken under the lock, so listeners that add or remove listeners
    // during the loop do not change this pass.
    synchronized(this) { list = (Vector)contextualMenuListeners.clone(); }

    // Type 1 goes to contextualMenuDisplayAsked, type 2 to contextualMenuSelected, and every other
    // type to contextualMenuCreationAsked.
    if (contextualMenuEvent.getType() == 1)
    {
      for (int i=0; i<list.size(); i++)
      {
        ((ContextualMenuListener)list.elementAt(i)).contextualMenuDisplayAsked(contextualMenuEvent);
      }
    } 
    else if (contextualMenuEvent.getType() == 2)
    {
      for (int i=0; i<list.size(); i++)
      {
        ((ContextualMenuListener)list.elementAt(i)).contextualMenuSelected(contextualMenuEvent);
      }
    }
    else
    {
      for (int i=0; i<list.size(); i++)
      {
        ((ContextualMenuListener)list.elementAt(i)).contextualMenuCreationAsked(contextualMenuEvent);
      }
    }
  }


  public void contextualMenuCreationAsked(ContextualMenuEvent contextualMenuEvent)
  {
    CATESDTrace.println("CATElecWebtreeCATlet.contextualMenuCreationAsked", 2);
    // Relays first so this catlet's listeners handle creation before fillContextualMenu adds this
    // catlet's own entries.
    fireContextualMenuEvent(contextualMenuEvent);
    fillContextualMenu((JPopupMenu)contextualMenuEvent.getPopupMenu());
  }

  public void contextualMenuDisplayAsked(ContextualMenuEvent contextualMenuEvent)
  {
    CATESDTrace.println("CATElecWebtreeCATlet.contextualMenuSelected", 2);
    // Display requests are not relayed; the menu is filled using the name carried by the event.
    fillContextualMenu((JPopupMenu)contextualMenuEvent.getPopupMenu(), contextualMenuEvent.getCtxMenuName());
  }

  public void contextualMenuSelected(ContextualMenuEvent contextualMenuEvent)
  {
    CATESDTrace.println("CATElecWebtreeCATlet.contextualMenuSelected", 2);
    fillContextualMenu((JPopupMenu)contextualMenuEvent.getPopupMenu(), contextualMenuEvent.getCtxMenuName());
  }

  //**************************************************************************

  public void filesOpened(FilesEvent evt)
  { 
    CATESDTrace.println("filesOpened "+evt.getInstanceName());

    // A null instance name addresses every catlet; otherwise the event must name this one.
    if (evt.getInstanceName()==null || getName().equals(evt.getInstanceName()))
    {
      Document[] fileList = evt.getFiles();
      String msg = BaseElecLanguage.getMessagesString("Message_LoadingSystem_StatusBar");

      displayStatusBarMessage(msg);
      // Files are loaded one after another in event order between showing and hiding the loading
      // message; the loaded message is then left on display.
      for (int i=0; i < fileList.length; i++)
      {
        CATESDTrace.println("Open file "+fileList[i].getPathName());
        masterModel.loadFromCATProductFile(fileList[i].getPathName());
      }
      hideStatusBarMessage(msg);

      msg = BaseElecLanguage.getMessagesString("Message_SystemLoaded_StatusBar");
      displayStatusBarMessage(msg);
    }
  }

  /**
   * Selection events need no action here.
   */
  public void filesSelected(FilesEvent evt) {
      // ignored
  }

  public void filesUnselected(FilesEvent evt) {
      // ignored
  }

}
