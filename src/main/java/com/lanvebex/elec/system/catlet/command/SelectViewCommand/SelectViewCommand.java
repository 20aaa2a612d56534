package com.lanvebex.elec.system.catlet.command.SelectViewCommand;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;
import com.lanvebex.elec.system.catlet.view.ElecViewsContainer;

/**
 * The base class for all the SelectSystemViewCommand commands : this class implements the activation of the right view
 */
public abstract class SelectViewCommand extends Command {

	// The catlet's views container --> necessary for the setting of the
	// right view
	protected ElecViewsContainer viewsContainer = null;

	/**
	 * Constructor
	 */
	public SelectViewCommand() {
		// No models to define as no modification on the datas is done
		// --> so no datas updates
		super();
		// Empty rather than null, since the command changes no data.
		models = new Model[0];
		// The views array is filled into the catlet --> in setMasterCATlet()
		views = new ViewInterface[1];
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize() {
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {
		// Nothing to show without a views container and a view
		if (viewsContainer != null && views[0] != null) {
			//Obtain the view dynamically from the command.
			boolean alreadyActivated = ((AbstractRightView) views[0]).isActivated();
			// The activation state is read before the view is shown, so the GUI is drawn only for
			// a view that was not active when this start began. A view that was already active
			// keeps its current GUI. showView is skipped when this view is already the shown one.
			if (viewsContainer.getShownRightView() != views[0]) {
				viewsContainer.showView(views[0]);
			}
			if (!alreadyActivated) {
				((AbstractRightView) views[0]).drawGUIForCurrentObject();
			}
		}
		CATESDTrace.println("ElecSelectViewCmd -> start : done");
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {
		CATESDTrace.println("ElecSelectViewCmd -> stop : done");
	}

	/**
	 * Remove connection to other objects (to be called before trash of object)
	 */
	public void cleanup() {
		// After cleanup, start and resume only trace, because the null viewsContainer stops the
		// check before views[0] is read.
		models = null;
		views = null;
		viewsContainer = null;
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
	 */
	public void suspend() {
		CATESDTrace.println("ElecSelectViewCmd -> suspend : done");
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
	 */
	public void resume() {
		// A resume IS the reactivation of the command:
		// --> So its the same function as the start
		start();
		CATESDTrace.println("ElecSelectViewCmd -> resume : done");
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet(ICATlet catlet) {
		CATESDTrace.println("SelectViewCommand -> setMasterCATlet");
		super.setMasterCATlet(catlet);

		// viewsContainer initialization
		viewsContainer = (ElecViewsContainer) catlet.getView();

		// Find the view of this command among the catlet's views
		ViewInterface[] catletViews = ((ElectricalSystemDesignCATlet) catlet).getViews();
		for (int i = 0; i < catletViews.length; i++) {
			try {
				// The view is matched by its fully qualified class name. If several views match,
				// the last one wins. If none match, views[0] stays null and start only traces. An
				// exception on one entry is traced and the loop goes on with the next.
				if (catletViews[i].getClass().getName().equals(this.getViewClassName())) {
					views[0] = catletViews[i];
					CATESDTrace.println("SelectViewCommand --> view has been found in the catlet's views no "+i);
				}
			} catch (Exception ex) {
				CATESDTrace.println("SelectViewCommand.setMasterCATlet -> ex="+ex);
			}
		}
	}
	
	/**
	 * Must return the name exactly as Class.getName() gives it: fully qualified, with '$' for
	 * nested classes.
	 */
	public abstract String getViewClassName();
}
