/*
 * Shows a small dialog that asks for a name for an electrical system and then either applies the
 * name or abandons the system. The constructor only stores the system and the model; start builds
 * and shows the dialog, and from then on actionPerformed drives everything. Enter in the text
 * field clicks OK, and closing the window clicks Cancel. OK with a non-blank name renames the
 * system and sends it to the model through modifyElectricalObjects, Cancel asks the model to close
 * the system's document, and both then dispose the dialog.
 */
package com.lanvebex.elec.base.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EFDNewEnoviaSystemCmd implements ActionListener, WindowListener {

    private Dimension       ScreenSize			= Toolkit.getDefaultToolkit().getScreenSize();
    private CommandDialog   dialog;
    /**
     * Button and title texts are looked up once per instance, through the language bundles, when
     * the command is constructed.
     */
    private String          okLabel 			= BaseLanguage.getWidgetsString("Button_OK");
    private String          cancelLabel 		= BaseLanguage.getWidgetsString("Button_Cancel");
    private String          CMD_TITLE			= BaseElecLanguage.getWidgetsString("CreateSystem_Command_Title");
	private String			SHEET_COLUMN_NAME	= BaseElecLanguage.getWidgetsString("Label_Name");
    private static String   SYSTEM_NAME_LBL		= BaseElecLanguage.getWidgetsString( "SystemName_Label" );
    private static String   IS_RGP_SYSTEM_LBL	= BaseElecLanguage.getWidgetsString( "SystemIsRGP_Label" );
    private String			STATUSBAR_MESSAGE	= BaseElecLanguage.getMessagesString("Message_CreateSystem_StatusBar");
	private JButton			cancel;
	private JButton			ok;
	private JLabel			systemNameLbl;
	private JTextField		systemNameText;
	/**
	 * The system being named; Cancel passes it to closeDocument, and OK renames it in place before
	 * sending it to the model.
	 */
	private ElecSystem	_NewSystem;
	private	ElectricalSystemDesignModel _Model;
	private ElecObject[] tabObj;

    

	public EFDNewEnoviaSystemCmd(ElecSystem system, ElectricalSystemDesignModel model) {
		super();
		_NewSystem=system;
		_Model=model;
	}


    /**
     * Must run before any event arrives, since actionPerformed and windowClosing use dialog, ok,
     * cancel and systemNameText, which are all created here.
     */
    public void start(){
    	CATESDTrace.println("EFDNewEnoviaSystemCmd.start -> begin...");
    	Frame TheFenetre = null;
        TheFenetre = com.lanvebex.catweb.base.util.CommonSupport.getMainFrame();
		
		if(TheFenetre==null)
			CATESDTrace.println("EFDNewEnoviaSystemCmd.start TheFenetre == null !");
		else
			CATESDTrace.println("EFDNewEnoviaSystemCmd.start TheFenetre != null");
			
		// A null main frame is only traced; the dialog is still built with it as owner.
		dialog = new CommandDialog(TheFenetre, CMD_TITLE);
		dialog.getContentPane().setLayout( new java.awt.BorderLayout() );
		dialog.addWindowListener(this);

		Container container = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		container.setLayout(gridbag);

		// One constraints object is reused for both cells. The label ends its row with RELATIVE
		// and weight 0, while the field takes REMAINDER with weight 1, so only the field grows
		// when the dialog widens; fill BOTH, set here, carries over to the field.
		systemNameLbl = new JLabel(new String(SYSTEM_NAME_LBL + "  ") );
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(systemNameLbl, c);
		container.add(systemNameLbl);

		systemNameText = new JTextField("", 30);
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(systemNameText, c);
		// Enter in the field arrives as an action event from systemNameText and is turned into an
		// OK click.
		systemNameText.addActionListener(this);
		container.add(systemNameText);

		dialog.getContentPane().add( container, BorderLayout.CENTER );


		Image image = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
		ImageLoader.waitForImage(image);

		// The OK and Cancel buttons sit on a scaled background image panel in the SOUTH area; the
		// three empty panels added after it pad the other edges.
		CATJBitmapPanel panel = new CATJBitmapPanel(image);
		panel.setScale(true);
		panel.setBorder( new javax.swing.border.EtchedBorder() );

		ok = new JButton(okLabel );
		cancel = new JButton( cancelLabel);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		ok.setSize(cancel.getSize());
		panel.add(ok);
		panel.add(cancel);

		dialog.getContentPane().add( panel, BorderLayout.SOUTH );
		dialog.getContentPane().add( new JPanel(), BorderLayout.NORTH );
		dialog.getContentPane().add( new JPanel(), BorderLayout.EAST );
		dialog.getContentPane().add( new JPanel(), BorderLayout.WEST );
		
		dialog.setSize(400, 120);
		dialog.validate();
	
	    // Centres the dialog on the screen: with a 1920x1080 screen and the 400x120 size, x =
	    // (1920-400)/2 = 760 and y = (1080-120)/2 = 480.
	    int w = dialog.getSize().width;
	    int h = dialog.getSize().height;
	    int x = Toolkit.getDefaultToolkit().getScreenSize().width;
	    int y = Toolkit.getDefaultToolkit().getScreenSize().height;
	    x = (x-w)/2;
	    y = (y-h)/2;
	    dialog.setLocation(x,y);
	    dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {

	    CATESDTrace.println("actionPerformed --> "+e.getActionCommand());

		// Cancel abandons the new system by closing its document in the model before the dialog
		// goes away; errors while disposing are only traced.
		if ( (e.getSource() == cancel) ) {
			this._Model.closeDocument(_NewSystem);
			try{
	    		// The window listener is removed first, so disposing raises no further callbacks
	    		// in this command.
	    		dialog.removeWindowListener(this);
	    		dialog.dispose();
			}catch(Exception exc){
				CATESDTrace.printStackTrace(exc);
			}
		}
		else if (e.getSource() == systemNameText){
			// Routing Enter through doClick gives the button and the keyboard a single OK path.
			ok.doClick();
		}
		else if ( (e.getSource() == ok) ) {
			// The name is trimmed, so a blank or all-space entry makes OK do nothing, and the
			// dialog stays open.
			String new_systemName = systemNameText.getText().trim();
			String nullString = new String("");
			if( (new_systemName != null) && (!nullString.equals(new_systemName)) ){

				this._NewSystem.setName(new_systemName);
				
				// modifyElectricalObjects takes an array, so the single renamed system is wrapped
				// in a one-element array.
				ElecObject[] objects=new ElecObject[1];
				objects[0]=this._NewSystem;
				
				// A failing update is printed and the dialog stays open, so the user can try
				// again or cancel.
				try{
		    		this._Model.modifyElectricalObjects(objects);
				} catch(Exception ex){
					ex.printStackTrace();
					return;
				}
				
		    	dialog.removeWindowListener(this);
		    	dialog.dispose();
			}
		}
    }

	/**
	 * * @see java.awt.event.WindowListener#windowClosed(WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {
	};

	/**
	 * * @see java.awt.event.WindowListener#windowClosing(WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {
		// Closing the window by its frame control behaves exactly like pressing Cancel.
		cancel.doClick();
	};

	/**
	 * * @see java.awt.event.WindowListener#windowActivated(WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {
	};

	/**
	 * * @see java.awt.event.WindowListener#windowDeactivated(WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {
	};

	/**
	 * * @see java.awt.event.WindowListener#windowDeiconified(WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {
	};

	/**
	 * * @see java.awt.event.WindowListener#windowIconified(WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {
	};

	/**
	 * * @see java.awt.event.WindowListener#windowOpened(WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {
	};

}
