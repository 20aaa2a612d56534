/*
 * Asks the user to name an electrical system that has already been created, in a small centered
 * dialog with a name field and OK and Cancel buttons. start must run first, because it creates the
 * dialog, buttons and field that actionPerformed compares each event source against. On OK with a
 * non-blank name, the name is set on the system and sent to the model's modifyElectricalObjects,
 * and the dialog closes only if that call succeeds. Cancel, and closing the window, ask the model
 * to close the system's document and dispose the dialog. Pressing Enter in the field is routed
 * through the OK button.
 */
package com.lanvebex.elec.base.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.BorderLayout;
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
import javax.swing.border.EtchedBorder;

public class EFDNewEnoviaSystemCmd implements ActionListener, WindowListener {

	/**
	 * Screen Resolution
	 */
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

	/**
	 * JdialogBox Definition
	 */
	private CommandDialog dialog;

	/**
	 * Labels Definition
	 */
	private String okLabel = BaseLanguage.getWidgetsString("Button_OK");
	private String cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");
	private String CMD_TITLE = BaseElecLanguage.getWidgetsString("CreateSystem_Command_Title");
	@SuppressWarnings("unused")
	private String SHEET_COLUMN_NAME = BaseElecLanguage.getWidgetsString("Label_Name");
	private static String SYSTEM_NAME_LBL = BaseElecLanguage.getWidgetsString("SystemName_Label");
	private static String IS_RGP_SYSTEM_LBL = BaseElecLanguage.getWidgetsString("SystemIsRGP_Label");
	@SuppressWarnings("unused")
	private String STATUSBAR_MESSAGE = BaseElecLanguage.getMessagesString("Message_CreateSystem_StatusBar");

	/**
	 * Buttons Definition
	 */
	private JButton cancel, ok;

	/**
	 * Labels Definition
	 */
	private JLabel systemNameLbl;
	private JTextField systemNameText;

	/**
	 *The model	 */
	private ElectricalSystemDesignModel _Model = null;
	private ElecSystem _NewSystem = null;
	private ElecObject[] tabObj = null;

	/**
	 * Constructor
	 */
	public EFDNewEnoviaSystemCmd(ElecSystem NewSystem, ElectricalSystemDesignModel from) {
		super();
		_NewSystem = NewSystem;
		_Model = from;
	}

	/**
	 * Displays a dialog asking for the system name. A 'Cancel' and an 'Ok' button are
	 * also displayed.
	 */
	public void start() {
		CATESDTrace.println("EFDNewEnoviaSystemCmd.start -> begin...");

		Frame frame = null;
		frame = CommonSupport.getMainFrame();

		if (frame == null) {
			CATESDTrace.println("EFDNewEnoviaSystemCmd.start TheFenetre == null !");
		} else {
			CATESDTrace.println("EFDNewEnoviaSystemCmd.start TheFenetre != null");
		}

		dialog = new CommandDialog(frame, CMD_TITLE);
		dialog.getContentPane().setLayout(new BorderLayout());
		// The dialog reports its own window events here so that windowClosing can turn the close
		// box into a Cancel.
		dialog.addWindowListener(this);

		
		JPanel Pan1 = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints cstr = new GridBagConstraints();
		Pan1.setLayout(gridbag);

		// The two trailing spaces keep the label text apart from the text field.
		systemNameLbl = new JLabel(new String(SYSTEM_NAME_LBL + "  "));
		cstr.fill = GridBagConstraints.BOTH;
		cstr.weightx = 0.0;
		cstr.weighty = 0.0;
		// RELATIVE makes the label the next-to-last cell and REMAINDER makes the field end the
		// same row; only the field has weightx 1.0, so it takes all extra width.
		cstr.gridwidth = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(systemNameLbl, cstr);
		Pan1.add(systemNameLbl);

		systemNameText = new JTextField("", 30);
		cstr.weightx = 1.0;
		cstr.weighty = 0.0;
		cstr.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(systemNameText, cstr);
		// Enter in the field fires an action event handled by the systemNameText branch of
		// actionPerformed.
		systemNameText.addActionListener(this);
		Pan1.add(systemNameText);

		dialog.getContentPane().add(Pan1, BorderLayout.CENTER);

		Image backgroundImage = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
		ImageLoader.waitForImage(backgroundImage);

		CATJBitmapPanel bitmapPanel = new CATJBitmapPanel(backgroundImage);
		bitmapPanel.setScale(true);
		bitmapPanel.setBorder(new javax.swing.border.EtchedBorder());

		ok = new JButton(okLabel);
		cancel = new JButton(cancelLabel);

		ok.addActionListener(this);
		cancel.addActionListener(this);

		ok.setSize(cancel.getSize());
		bitmapPanel.add(ok);
		bitmapPanel.add(cancel);
		dialog.getContentPane().add(bitmapPanel, BorderLayout.SOUTH);

		// Empty panels on the three remaining sides act as margins around the centre form.
		dialog.getContentPane().add(new JPanel(), BorderLayout.NORTH);
		dialog.getContentPane().add(new JPanel(), BorderLayout.EAST);
		dialog.getContentPane().add(new JPanel(), BorderLayout.WEST);

		dialog.setSize(400, 120);

		dialog.validate();
		
		//Center The COllector
		int w = dialog.getSize().width;      // largeur de l'application
		int h = dialog.getSize().height;     // hauteur de l'application
		int x = Toolkit.getDefaultToolkit().getScreenSize().width;     // x dim de l'ecran.
		int y = Toolkit.getDefaultToolkit().getScreenSize().height;    // y dim de l'ecran.
		// With a 1920x1080 screen and the 400x120 dialog, cx = (1920-400)/2 = 760 and cy =
		// (1080-120)/2 = 480.
		int cx = (x-w)/2;   // mitoyenne des x
		int cy = (y-h)/2;   // mitoyenne des y
		dialog.setLocation(cx,cy);     // on place l'appli au centre de l'ecran.
		
		dialog.setVisible(true);
	}

	/**
	 ** The action associated to each button or component.
	 */
	public void actionPerformed(ActionEvent evt) {

		CATESDTrace.println("actionPerformed --> " + evt.getActionCommand());

		if (evt.getSource() == cancel) {
			// The system's document is closed before the dialog goes away, so cancelling leaves no
			// unnamed system behind in the model.
			_Model.closeDocument(_NewSystem);
			try {
				// The listener is removed before dispose so that no further window event from this
				// dialog calls back into this handler.
				dialog.removeWindowListener(this);
				dialog.dispose();
			} catch (Exception exc) {
				CATESDTrace.printStackTrace(exc);
			}
		} else if (evt.getSource() == systemNameText) {
			// Enter goes through the same path as clicking OK, so name validation and saving
			// happen in one place.
			ok.doClick();
		} else 	if (evt.getSource() == ok) {
			// Trimming makes a name of only spaces count as empty; for an empty name nothing
			// happens and the dialog stays open.
			String nameSystem 	= systemNameText.getText().trim();
			String nullString 	= new String("");
			if((nameSystem!=null)&&(!nullString.equals(nameSystem))) {
				_NewSystem.setName(nameSystem);
				ElecObject[] objects = new ElecObject[1];
				objects[0] = _NewSystem;
				try {
					// A failure here is printed and the dialog stays open, so the user can try
					// again or cancel.
					_Model.modifyElectricalObjects(objects);
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				// The dialog is closed only after the model accepted the change; the earlier
				// return keeps it open on failure.
				dialog.removeWindowListener(this);
				dialog.dispose();
			} 
		}
	}

	public void windowOpened(WindowEvent p1) {
		;
	}

	public void windowClosing(WindowEvent p1) {
		// Closing the window behaves exactly like Cancel, including closing the system's document
		// in the model.
		cancel.doClick();
	}

	public void windowClosed(WindowEvent p1) {
		;
	}

	public void windowIconified(WindowEvent p1) {
		;
	}

	public void windowDeiconified(WindowEvent p1) {
		;
	}

	public void windowActivated(WindowEvent p1) {
		;
	}

	public void windowDeactivated(WindowEvent p1) {
		;
	}
};
