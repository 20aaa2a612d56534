package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.swing.border.CATEtchedBorder;
import com.lanvebex.catweb.base.swing.border.CATTitledBorder;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.view.ElecTree;
import com.lanvebex.elec.system.catlet.view.ElecTreeData;
import com.lanvebex.elec.system.catlet.view.ElecTreeView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;

/**
 * Command to call the 'find' dialog box.
 *
 * @CAA2Level L2
 * @CAA2Usage U2
 * 
 * @see com.lanvebex.catweb.base.catlet.command.Command
 */
public final class ElecFindCmd extends Command implements ActionListener {

    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	private CommandDialog dialog;

	private String closeLabel = BaseLanguage.getWidgetsString(
									"Button_Close");
	private String findNextLabel = BaseElecLanguage.getWidgetsString(
									"Button_FindNext");
	private String matchCaseLabel = BaseElecLanguage.getWidgetsString(
									"CheckBox_MatchCase_Label");
	private String upButtonLabel = BaseElecLanguage.getWidgetsString(
									"RadioButton_Up_Label");
	private String downButtonLabel = BaseElecLanguage.getWidgetsString(
									"RadioButton_down_Label");
	private String groupLabel = BaseElecLanguage.getWidgetsString(
									"RadioButton_Group_label");
	private String CMD_TITLE = BaseElecLanguage.getWidgetsString(
                                   "Find_Command_Title");
	private String LABEL_TEXT = BaseElecLanguage.getWidgetsString(
									"Find_Label1");
    private String STATUSBAR_MESSAGE = " ";

	private CATJButton closeButton;
    private CATJButton findButton;

    private CATJRadioButton upRadioButton;
    private CATJRadioButton downRadioButton;

	private CATJCheckBox matchCaseCheckbox;

	private CATJLabel searchedLbl;

    private CATJTextField searchedText;

	private boolean upSearch = false;
	private boolean matchCase = false;

	/**
	 * ElecFindCmd constructor comment.
     * 
     * @CAA2Level L1
     * @CAA2Usage U1
	 */
	public ElecFindCmd() {
		super();
		models =new Model[1];
        views = new ViewInterface[1];
	}

	//-------------------------------------------------------------------------
    // public void initialize()
    //-------------------------------------------------------------------------

    /**
     * Initialize this Catlet application. This is called before
     * the first call of the start method.
     * 
     * @CAA2Level L1
     * @CAA2Usage U3
     */
     public void initialize() {

		CATESDTrace.println("ElecFindCmd -> initialize");
    }

	//-------------------------------------------------------------------------
    // public void start()
    //-------------------------------------------------------------------------

    /**
     * Start this Catlet application.
     * 
     * @CAA2Level L1
     * @CAA2Usage U1
     */
    public void start() {

		CATESDTrace.println("ElecFindCmd.start -> begin...");

		this.getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);
        
        // Parent the dialog on the Frame that holds the master CATlet component. The Frame class
        // is looked up once and cached in frameClass. The cast requires the master CATlet to be a
        // JCATlet.
        Frame c = (Frame)SwingUtilities.getAncestorOfClass(ElecFindCmd.frameClass == null?(ElecFindCmd.frameClass = ElecFindCmd.loadClassForName("java.awt.Frame")):ElecFindCmd.frameClass, (JCATlet)this.getMasterCATlet());

		// A new dialog is built on every call to start.
		dialog = new CommandDialog(c, CMD_TITLE);
        dialog.setResizable(false);
        dialog.stopCommandOnClose(this);
        dialog.getContentPane().setLayout(new BorderLayout());

		CATJPanel _mainPanel = new CATJPanel();

		GridBagLayout gridBag = new GridBagLayout();
		// One constraints object is reused for every cell, so a field not reset below carries over
		// from the previous cell. fill BOTH applies to every cell, and the WEST anchor set for the
		// radio panel stays set.
		GridBagConstraints contraints = new GridBagConstraints();

		_mainPanel.setLayout(gridBag);

		// Set the fields that don't change
		searchedLbl = new CATJLabel(LABEL_TEXT);

		contraints.insets = new Insets(5, 0, 10, 0);
		contraints.fill = GridBagConstraints.BOTH;
		contraints.weightx = 0;
		contraints.weighty = 0;
		contraints.gridx = 0;
		contraints.gridy = 0;
		contraints.gridwidth = 1;
		gridBag.setConstraints(searchedLbl, contraints);
		_mainPanel.add(searchedLbl);

		searchedText = new CATJTextField("", 30);
		// Only the text field has a nonzero weightx, so it takes all the extra width and the label
		// column stays at its preferred width.
		contraints.weightx=1.0;
		contraints.weighty=0;
		contraints.gridx = 1;
		contraints.gridy = 0;
		contraints.gridwidth = 1;
		gridBag.setConstraints(searchedText, contraints);
		// Pressing Enter in the field comes back through actionPerformed, where it is turned into
		// a Find click.
		searchedText.addActionListener(this);
		_mainPanel.add(searchedText);

		matchCaseCheckbox = new CATJCheckBox(matchCaseLabel, matchCase);
		// Reset the 5/10 top and bottom insets used on the first row, so the second row sits
		// flush.
		contraints.insets = new Insets(0, 0, 0, 0);
		contraints.weightx = 0;
		contraints.gridx = 0;
		contraints.gridy = 1;
		contraints.gridwidth = 1;
		gridBag.setConstraints(matchCaseCheckbox, contraints);
		matchCaseCheckbox.addActionListener(this);
		_mainPanel.add(matchCaseCheckbox);

        // Options up/down 
        upRadioButton = new CATJRadioButton(upButtonLabel);
        upRadioButton.addActionListener(this);

        downRadioButton = new CATJRadioButton(downButtonLabel);
        downRadioButton.addActionListener(this);
        // The selection follows upSearch, so the buttons never show a direction the search does
        // not use.
        upRadioButton.setSelected(upSearch);
        downRadioButton.setSelected(!upSearch);

        // The group makes up and down mutually exclusive. Each button still reports its own click,
        // and that click sets upSearch.
        ButtonGroup upDownGroup = new ButtonGroup();
        upDownGroup.add(upRadioButton);
        upDownGroup.add(downRadioButton);

        CATJPanel _radioPanel = new CATJPanel();

		contraints.insets = new Insets(0, 0, 0, 0);
		contraints.anchor = GridBagConstraints.WEST;
		contraints.weightx = 0;
        contraints.weighty = 0;
		contraints.gridx = 1;
		contraints.gridy = 1;
		contraints.gridwidth = 1;
		gridBag.setConstraints(_radioPanel, contraints);
		_mainPanel.add(_radioPanel);

        _radioPanel.setBorder(new CATTitledBorder(groupLabel));
		_radioPanel.add(upRadioButton);
		_radioPanel.add(downRadioButton);

        dialog.getContentPane().add(_mainPanel, "Center");

		Image backgroundImage = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
		// Wait until the image has loaded, so the bitmap panel is built with its final size.
		ImageLoader.waitForImage(backgroundImage);
 		CATJBitmapPanel _buttonPanel = new CATJBitmapPanel(backgroundImage);
        _buttonPanel.setScale(true);
        _buttonPanel.setBorder(new CATEtchedBorder());
		findButton = new CATJButton(findNextLabel);
		closeButton = new CATJButton(closeLabel);
        findButton.addActionListener(this);
        closeButton.addActionListener(this);
        closeButton.setSize(findButton.getSize());
		_buttonPanel.add(findButton);
		_buttonPanel.add(closeButton);
		dialog.getContentPane().add(_buttonPanel, "South");

        // Empty panels on the other three sides act as margins around the center panel.
        dialog.getContentPane().add(new CATJPanel(), "North");
        dialog.getContentPane().add(new CATJPanel(), "East");
        dialog.getContentPane().add(new CATJPanel(), "West");

        // The size is fixed and resizing is off. validate lays out the children before the size is
        // read for centering.
        dialog.setSize(400,170);
        dialog.validate();
		// Center the CommandDialog on the screen.
		int w = dialog.getSize().width;
	    int h = dialog.getSize().height;
	    // For example, a 1280x1024 screen with the 400x170 dialog gives x = 440 and y = 427.
	    int x = ((Toolkit.getDefaultToolkit().getScreenSize().width - w) / 2);
	    int y = ((Toolkit.getDefaultToolkit().getScreenSize().height - h)/ 2);
	    dialog.setLocation(x, y);
		dialog.setVisible(true);

	    CATESDTrace.println("ElecFindCmd.start -> done");

	}

	//-------------------------------------------------------------------------
    // public void stop()
    //-------------------------------------------------------------------------

    /**
     * Stop this Catlet application.
     * 
     * @CAA2Level L1
     * @CAA2Usage U1
     */
	public void stop() {

		this.getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);

		CATESDTrace.println("++++++++++++++++++ ElecFindCmd stop");
	}

	//-------------------------------------------------------------------------
    // public void cleanup()
    //-------------------------------------------------------------------------

    /**
     * Clean this Catlet application. This is called only after stop().
     * 
     * @CAA2Level L1
     * @CAA2Usage U3
     */
	public void cleanup() {

        // After cleanup the arrays are gone, so a later call to setMasterCATlet would throw a
        // NullPointerException.
        models = null;
        views = null;
        ScreenSize = null;
	}

	//-------------------------------------------------------------------------
    // public void suspend()
    //-------------------------------------------------------------------------

    /**
     * Tell this Catlet application to suspend.
     * 
     * @CAA2Level L4
     * @CAA2Usage U1
     */
	public void suspend() {
		// Suspend hides the status bar message but leaves the dialog as it is.
		stop();
		CATESDTrace.println("++++++++++++++++++ ElecFindCmd suspend");
	}

	//-------------------------------------------------------------------------
    // public void resume()
    //-------------------------------------------------------------------------

    /**
     * Tell this Catlet application to resume.
     * 
     * @CAA2Level L4
     * @CAA2Usage U3
     */
	public void resume() {
		CATESDTrace.println("++++++++++++++++++ ElecFindCmd resume");
		// Resume keeps a dialog that is still open, and otherwise builds one through start.
		if (dialog != null && dialog.isDisplayable()) {
			this.getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);
		} else {
			start();
		}
	}

	/**
	 * Sets the master CATlet and looks up its tree view.
     * 
     * @param aMasterCATlet the CATlet of this command
     * 
     * @CAA2Level L1
     * @CAA2Usage U3
	 **/
	public void setMasterCATlet(ICATlet aMasterCATlet) {

		super.setMasterCATlet(aMasterCATlet);
		CATESDTrace.println("ElecFindCmd.setMasterCATlet");

		// models and views must already be allocated, which the constructor does.
		models[0] = aMasterCATlet.getModel();

		ViewInterface[] allViews ;
		// Because of this cast, the command works only under an ElectricalSystemDesignCATlet; any
		// other CATlet throws ClassCastException.
		allViews = ((ElectricalSystemDesignCATlet)aMasterCATlet).getViews();
		
		// The loop does not stop at the first hit, so with several tree views the last one wins.
		// With none, views[0] stays null and Find does nothing.
		for (int i=0; i<allViews.length;i++){
        if (allViews[i] instanceof ElecTreeView ){
          views[0] = allViews[i];
		  CATESDTrace.println("SelectViewCommand --> view has been found in the catlet's views no " + i);
			}
		}
	}

    /**
     * @see ActionListener
     * 
     * @CAA2Level L4
     * @CAA2Usage U5
	 */
	public void actionPerformed(ActionEvent e) {

		CATESDTrace.println("actionPerformed --> " + e.getActionCommand());

        // close button
        if(e.getSource() == closeButton) {
            // Only the close button disposes the dialog and fires the command event; the other
            // controls never end the command.
            dialog.dispose();
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
		// when the user hits return we also handle it in the searched text
		else if(e.getSource() == searchedText) {
			// Emulate a Find click
			findButton.doClick();
        }
        // find button
        else if(e.getSource() == findButton) {
            // Get the search string entered in the TextField
            String s = searchedText.getText().trim();
            // Get the object matching the id
            if (s != null && !"".equals(s)) getObjectFromString(s);
        }

		// the upSearch radio button
		else if(e.getSource() == upRadioButton) {
            upSearch = true;
		}

		// the downSearch radio button
		else if(e.getSource() == downRadioButton) {
            upSearch = false;
		}
		
		// The check box status has been changed
		else if(e.getSource() == matchCaseCheckbox) {
            matchCase = matchCaseCheckbox.isSelected();
		}
    } // actionPerformed

	/**
	 * Searches the tree for the next node, after the last selected one, whose text contains s, and
	 * selects it. The walk is in preorder, or in reverse preorder when upSearch is set. The walk
	 * stops at the end and does not wrap to the start. If the last selected node is never met
	 * during the walk, no node is tested and the not-found message is shown.
	 */
	protected void getObjectFromString(String s) {

		CATESDTrace.println("ElecFindCmd.getObjectFromString -> key="+s);

        // get the tree view
        if (views[0] instanceof ElecTreeView) {
            ElecTree tree = ((ElecTreeView)views[0]).getElecTree();
            ElecTreeData lastSelected = tree.getLastSelectedNode();

            ElecTreeData node = null;
            boolean selectionPassed = lastSelected.getRoot() != tree.getRoot();
            boolean found = false;

            // Get the tree root
            ElecTreeData root = (ElecTreeData)tree.getRoot();

            // Walk the tree in preorder from the root
            Enumeration nodes = root.preorderEnumeration();
            if (upSearch) {
                // Reversing gives the up direction: nodes that come before the selection in
                // preorder now come after it, nearest first.
                nodes = this.reverseEnumeration(nodes);
            }

            // The loop stops on the first match, so node still holds the matching node afterwards.
            while (found != true && nodes.hasMoreElements()) {
                node = (ElecTreeData)nodes.nextElement();

                CATESDTrace.println("ElecFindCmd.getObjectFromString -> node="+ node.toString());

                // If selection has been passed, try to find an object having this name
                if (node == lastSelected) {
                    CATESDTrace.println("      THIS IS THE LAST SELECTED NODE");
                    selectionPassed = true;
                }
                // The selected node itself is skipped, so repeating Find moves on to the next
                // match instead of reselecting the same node.
                if (selectionPassed && (node != lastSelected)) {
                    // Match case
                    if (matchCase) {
                        if (node.toString().indexOf(s) != -1) {
                            found = true;
                        }
                    // Don't match case
                    } else {
                        // Both sides are lowercased, so "Wire" matches "WIRE_12".
                        if (node.toString().toLowerCase().
                                indexOf(s.toLowerCase()) != -1) {
                            found = true;
                        }
                    }
                }
            }

            // Select the node that was found
            if ((found) && (node != null)) {
                tree.setSelectedNode(node);
            }
            // If string not found, tells the user
            else {
                Object[] args = new Object[1];
                // The text is wrapped in single quotes for the message, for example 'abc'.
                args[0] = new String("'"+s+"'");
                CommonSupport.sendNonAckMessage(
                    2,
                    MessageFormat.format(BaseElecLanguage.getMessagesString(
                    "Message_FindCmd_StringNotFound"), args));
            }
        }

	}

	/**
	 * Returns the elements in reverse order, so A, B, C gives C, B, A. It drains e fully, so the
	 * whole tree is read before the first node is tested.
	 */
	private Enumeration reverseEnumeration(Enumeration e) {
		Vector objs = new Vector();

		while (e.hasMoreElements()) {
			objs.insertElementAt(e.nextElement(), 0);
		}

		return objs.elements();

	}

    /**
     * Loads java classes using Class.forName().
     * Throws a NoClassDefFoundError, if the corresponding class cannot
     * be instantiated.
     */
    static Class loadClassForName(String className) {

        try {
            // The checked ClassNotFoundException becomes an error, so the lookup at start can run
            // inline without a try block.
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException ex) {
             throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Caches the class of java.awt.Frame; it is filled on the first start.
     */
    static Class frameClass;
    

} // ElecFindCmd class
