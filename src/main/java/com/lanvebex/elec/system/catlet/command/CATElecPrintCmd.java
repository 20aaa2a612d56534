package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJFrame;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJList;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.swing.ElecObjectIcon;
import com.lanvebex.elec.base.swing.ElecObjectRenderer;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.model.CATPrintModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Print command. The dialog frame and its controls are static: one dialog is shared by every
 * instance, built on the first start() and reused afterwards.
 */
public final class CATElecPrintCmd extends Command 
                                   implements WindowListener, ActionListener 
{
  // Print dialog titles
  private static String PRINT_CMD_TITLE = 			BaseElecLanguage.getWidgetsString("Print_Command_Title");
  private static String PRINT_BUTTON_TITLE = 		BaseElecLanguage.getWidgetsString("Print_Button_Title");
  private static String CLOSE_BUTTON_TITLE = 		BaseLanguage.getWidgetsString("Button_Close");
  private static String DEVICES_CHECKBOX_TITLE = 	BaseElecLanguage.getWidgetsString("Print_Devices_CheckBox_Title");
  private static String SIGNALS_CHECKBOX_TITLE = 	BaseElecLanguage.getWidgetsString("Print_Signals_CheckBox_Title");
  private static String ATTRIBUTES_CHECKBOX_TITLE = BaseElecLanguage.getWidgetsString("Print_Attributes_CheckBox_Title");
  private static String SELECT_SYSTEM_COMBO_TITLE = BaseElecLanguage.getWidgetsString("Select_System_Label");
  private static String PRINTED_DATA_LABEL = 		BaseElecLanguage.getWidgetsString("PrintedData_Frame_Title");

  // Dialog components
  private static CATJFrame  		printDialogFrame = null;

  /**
   * These static fields are set when the dialog is built. actionPerformed recognizes the Print
   * button by identity with printButton.
   */
  private static CATJButton			 closeButton;	
  private static CATJButton			 printButton;	
  private static CATJComboBox		 selectSystemCombo;	
  private static CATJCheckBox		 printDevicesCheck;
  private static CATJCheckBox		 printSignalsCheck;
  private static CATJCheckBox		 printAttributesCheck;
	
  /**
   * Fixed dialog size, also used below to center the frame on screen.
   */
  private static Dimension dimFrame = new Dimension(450, 200);	
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

  private ElectricalSystemDesignCATlet catlet;

  public CATElecPrintCmd()
  {
    super();
  }
  
  /**
   * Overriden to initialize the command
   */
  public void initialize() 
  {
  	// No default code available 
  }

  /**
   * Overriden to cleanup the object
   */
  public void cleanup() 
  {
    // No default code available 
  }

  /**
   * Activates Printer viewer dialog box
   */
  public void start() 
  {
    CommonSupport.showWaitingCursor();

    // Reassigned on every start(), so printing always uses the CATlet of the most recent start.
    catlet = (ElectricalSystemDesignCATlet) this.getMasterCATlet();
       
    // Print dialog window
    if( printDialogFrame == null)
    {
        // Building dialog
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        GridBagLayout layout = new GridBagLayout();
        
        printDialogFrame = new CmdFrame(this, PRINT_CMD_TITLE);
        printDialogFrame.setSize(dimFrame);
        // Closing disposes the frame but leaves printDialogFrame set, so later starts show the
        // same frame again instead of rebuilding it.
        printDialogFrame.setDefaultCloseOperation(CATJFrame.DISPOSE_ON_CLOSE);
        printDialogFrame.getContentPane().setLayout(layout);
     
        // Building print options panel
        CATJPanel printOptionPanel = new CATJPanel();
        // Creates selectSystemCombo and the check boxes; must run before the combo is filled
        // further down.
        buildPrintOptionPanel(printOptionPanel);
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        // The options panel gets vertical weight 0.9 and the button panel 0.0, so extra height
        // goes to the options.
        c.weighty = 0.9;
        c.insets = new Insets(10, 10, 10, 10);
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(printOptionPanel,c);
        printDialogFrame.getContentPane().add(printOptionPanel);
        
        // Bitmap panel creation
        Image img = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
        ImageLoader.waitForImage(img);
        CATJBitmapPanel bitmapPanel = new CATJBitmapPanel(img);
        bitmapPanel.setScale(true);
        bitmapPanel.setBorder(new EtchedBorder());
    
        // "Print" Button creation
        printButton = new CATJButton(PRINT_BUTTON_TITLE);
        printButton.setActionCommand(PRINT_BUTTON_TITLE); 
        // Print clicks come to this command, which identifies them by source rather than by action
        // command.
        printButton.addActionListener(this);
        bitmapPanel.add(printButton);
    
        // "Close" Button creation
        closeButton = new CATJButton(CLOSE_BUTTON_TITLE);
        // The action command is the localized close title, which CmdFrame.actionPerformed compares
        // against; closing is handled by the frame, not by this command.
        closeButton.setActionCommand(CLOSE_BUTTON_TITLE); 
        closeButton.addActionListener((ActionListener)printDialogFrame);
        bitmapPanel.add(closeButton);
        
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 0, 0);
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(bitmapPanel, c);
        printDialogFrame.getContentPane().add(bitmapPanel);
 
        // Adding the CATJFrame Window listener
        printDialogFrame.addWindowListener(this);
    
        // Place the frame at the center of the screen
        int x = (ScreenSize.width/2 - printDialogFrame.getSize().width/2) ;
        int y = (ScreenSize.height/2 - printDialogFrame.getSize().height/2) ;
        // Centers the frame using the screen size read when this command was constructed. Example:
        // a 1280x1024 screen and a 450x200 frame give (415, 412).
        printDialogFrame.setLocation(x, y);
    }
    
    // Print clicks go to the most recently started command.
    ActionListener[] printListeners = printButton.getActionListeners();
    for (int i = 0; i < printListeners.length; i++)
      if (printListeners[i] instanceof CATElecPrintCmd)
        printButton.removeActionListener(printListeners[i]);
    printButton.addActionListener(this);

    // Adjust View
    ElectricalSystemDesignModel refModel = (ElectricalSystemDesignModel)catlet.getModel();
    ElecDocument[] lstOfDocument = refModel.getDocumentsList();
    // Walks up from the current object to its root item; that root is preselected only if it is an
    // ElecDocument.
    ElecItem currentDocument = CATEfdModelServices.getPathToRootItem(refModel.getCurrentElecObject());
    
    // The combo is refilled on every start so it lists the model's current documents; a null list
    // leaves it empty.
    selectSystemCombo.removeAllItems();
    if(lstOfDocument!=null)
    	for(int i=0;i<lstOfDocument.length;i++)
      		selectSystemCombo.addItem(lstOfDocument[i]);
      
    // Otherwise the selection is left as the combo sets it after refilling.
    if( currentDocument instanceof ElecDocument)
    selectSystemCombo.setSelectedItem(currentDocument);

    printDialogFrame.setVisible(true);
    printDialogFrame.show();
    
    CommonSupport.hideWaitingCursor();
    fireCommandEvent( new CommandEvent(this, this, 1) );
  }

  /**
   * Builds a label and combo row above a titled panel of three check boxes. Also assigns the
   * static selectSystemCombo and check box fields.
   */
  private void buildPrintOptionPanel(CATJPanel printOptionPanel)
  {
  	  GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;
      GridBagLayout layout = new GridBagLayout();
      printOptionPanel.setLayout(layout);
	  
  	  // Building system label
	  CATJLabel selectSystemLabel = new CATJLabel(SELECT_SYSTEM_COMBO_TITLE);
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.insets = new Insets(0, 0, 0, 5);
      c.gridwidth = 1;
      c.anchor = GridBagConstraints.NORTH;     
      layout.setConstraints(selectSystemLabel,c);
      printOptionPanel.add(selectSystemLabel);
  
      // Bulding system combo box
      selectSystemCombo = new CATJComboBox();
      // Shows each ElecObject by name and type icon, with mask icons painted over the cell.
      selectSystemCombo.setRenderer( new DefaultListCellRenderer()
      {
          private Vector listOfMaskIcons;
          
          public Component getListCellRendererComponent(javax.swing.JList list,
                                                        Object value,
                                                        int index,
                                                        boolean isSelected,
                                                        boolean cellHasFocus) 
          {
              super.getListCellRendererComponent(list,
                                                 value,
                                                 index,
                                                 isSelected,
                                                 cellHasFocus);
              // Reset on every call so a non-ElecObject cell never paints masks left over from a
              // previous cell.
              this.listOfMaskIcons = null;

              if (value instanceof ElecObject) 
              {
                  ElecObject obj = (ElecObject)value;
                  this.setText(obj.getName());
                  this.setIcon(ElecObjectIcon.getIcon(obj.getType()));
                  this.listOfMaskIcons = ElecObjectRenderer.createListOfMasks(obj, isSelected, cellHasFocus);
              }
              else 
              {
                  this.setIcon(null);
              }
              return (this);
          }

          public void paint(Graphics g) 
          {
              super.paint(g);
              // Masks are drawn after the normal painting so they appear on top of the text and
              // icon.
              ElecObjectRenderer.drawListOfMasks(g, this.listOfMaskIcons);
          }
      });
      
      c.gridx = 1;
      c.gridy = 0;
      c.weightx = 1.0;
      c.weighty = 0.0;
      c.insets = new Insets(0, 0, 0, 0);
      c.gridwidth = 1;
      c.anchor = GridBagConstraints.NORTH;     
      layout.setConstraints(selectSystemCombo,c);
      printOptionPanel.add(selectSystemCombo);

      // Building check boxes panel
      CATJPanel checkboxesPanel = new CATJPanel();
      checkboxesPanel.setBorder( new TitledBorder(PRINTED_DATA_LABEL));      
      
      c.gridx = 0;
      c.gridy = 1;
      c.weightx = 1.0;
      c.weighty = 0.0;
      c.insets = new Insets(0, 0, 0, 0);
      // The check box panel spans both columns, under the label and the combo.
      c.gridwidth = 2;
      c.anchor = GridBagConstraints.NORTH;     
      layout.setConstraints(checkboxesPanel,c);
      printOptionPanel.add(checkboxesPanel);
      
      // Check boxes are stacked in one left-aligned column, rows 0 to 2. All three start selected,
      // so devices, signals and attributes are all printed unless the user unchecks them.
      GridBagConstraints b = new GridBagConstraints();
      b.fill = GridBagConstraints.BOTH;
      GridBagLayout checkboxLayout = new GridBagLayout();
      checkboxesPanel.setLayout(checkboxLayout);
      
      // Creating print device check box
      printDevicesCheck = new CATJCheckBox( DEVICES_CHECKBOX_TITLE,true );             
      b.gridx = 0;
      b.gridy = 0;
      b.weightx = 1.0;
      b.weighty = 0.0;
      b.insets = new Insets(0, 5, 0, 0);
      b.gridwidth = 1;
      b.anchor = GridBagConstraints.WEST;
      checkboxLayout.setConstraints(printDevicesCheck,b);
      checkboxesPanel.add(printDevicesCheck);
      
      // Creating print signals check box
      printSignalsCheck = new CATJCheckBox( SIGNALS_CHECKBOX_TITLE,true );             
      b.gridx = 0;
      b.gridy = 1;
      b.weightx = 1.0;
      b.weighty = 0.0;
      b.insets = new Insets(0, 5, 0, 0);
      b.gridwidth = 1;
      b.anchor = GridBagConstraints.WEST;
      checkboxLayout.setConstraints(printSignalsCheck,b);
      checkboxesPanel.add(printSignalsCheck);
      
      // Creating print attributes check box
      printAttributesCheck = new CATJCheckBox( ATTRIBUTES_CHECKBOX_TITLE,true);    
      b.gridx = 0;
      b.gridy = 2;
      b.weightx = 1.0;
      b.weighty = 0.0;
      b.insets = new Insets(0, 5, 0, 0);
      b.gridwidth = 1;
      b.anchor = GridBagConstraints.WEST;
      checkboxLayout.setConstraints(printAttributesCheck,b);
      checkboxesPanel.add(printAttributesCheck);    
  }

  /**
   * Toolkit.getPrintJob needs a Frame, so the parent chain is searched for one. If none is found,
   * nothing is printed and nothing is reported.
   */
  private void printDocument( ElecDocument document )
  {
  	  Container parent = catlet.getParent();
  	  while( !(parent instanceof Frame ) && (parent!=null) )
  	  	parent = parent.getParent();  	  	
  	  
      if( (catlet!=null) && (parent!=null) )
      {       	
		// Creating the PrintJob instance
		Toolkit toolkit = catlet.getToolkit();
        // getPrintJob returns null when the user cancels the platform print dialog; the job is
        // named after the CATlet.
        PrintJob printJob = toolkit.getPrintJob((Frame)parent, catlet.getName(), null);
       	
        if( printJob != null )
        {
			// The check box states are read at print time, not when the dialog opens.
			if(document != null)
          		CATPrintModel.printElecDocument( document, printDevicesCheck.isSelected(), printSignalsCheck.isSelected()
                                                                                                   , printAttributesCheck.isSelected(),printJob,parent.getFont());		
			// Ends the job: until then nothing is sent to the printer.
			printJob.end();
		}
	  }
  }

  /**
   * Overriden to accept a stop
   */
  public void stop() 
  {
    // No default code available 
  }

  /**
   * Overriden to accept a suspend
   */
  public void suspend() 
  {
    // No default code available 
  }

  /**
   * Overriden to accept a resume
   */
  public void resume() 
  {
    // No default code available 
  }

  // Action listeners methods
  // ------------------------
  /**
   * Printing a system
   */
  public void actionPerformed( ActionEvent event)
  {      
    // Only Print is handled here; Close goes to CmdFrame.
    if (event.getSource() == printButton) 
    {
        Object selectedSystem = selectSystemCombo.getSelectedItem();
        if( selectedSystem instanceof ElecDocument )
        {
	        printDocument( (ElecDocument)selectedSystem );
    		// Closes through the Close button so the path matches a user click. If the selection
    		// is not an ElecDocument, for example when the combo is empty, nothing is printed and
    		// the dialog stays open.
    		closeButton.doClick();	
        }    
 	}
  }

  // Window Listeners methods
  // ------------------------
  /**
   * Invoked when a window has been closed.
   */
  public void windowClosed(WindowEvent e)
  {
	// No code required
  }
  
  /**
   * Invoked when the user attempts to close the window 
   * from the window's system menu. If the program does not 
   * explicitly hide or dispose the window while processing 
   * this event, the window close operation will be canceled.
   */
  public void windowClosing(WindowEvent e)
  {
	// No code required
  }  

  /**
   * Invoked when a window is changed from a minimized to a 
   * normal state.
   */
  public void windowDeiconified(WindowEvent e)
  {
	// No code required
  }

  /**
   * Invoked when the Window is set to be the active Window. 
   * Only a Frame or a Dialog can be the active Window. The 
   * native windowing system may denote the active Window or 
   * its children with special decorations, such as a highlighted 
   * title bar. The active Window is always either the focused 
   * Window, or the first Frame or Dialog that is an owner of 
   * the focused Window.
   */
  public void windowActivated(WindowEvent e)
  {
	// No code required
  }

  /**
   * Invoked when a Window is no longer the active Window. 
   * Only a Frame or a Dialog can be the active Window. The 
   * native windowing system may denote the active Window or 
   * its children with special decorations, such as a highlighted 
   * title bar. The active Window is always either the focused 
   * Window, or the first Frame or Dialog that is an owner of 
   * the focused Window.
   */
  public void windowDeactivated(WindowEvent e)
  {
	  if( printDialogFrame != null )
    	{
	  }
  }

  /**
   * Invoked when a window is changed from a normal to a 
   * minimized state. For many platforms, a minimized window 
   * is displayed as the icon specified in the window's 
   * iconImage property.
   */
  public void windowIconified(WindowEvent e)
  { 	      
      // No code required
  }

  /**
   * Invoked the first time a window is made visible.
   */
  public void windowOpened(WindowEvent e)
  {
  	// No code required
  }	  

//////////////////////////////////////////////////////////////////
// 				Inner class to manage window closing			//
//////////////////////////////////////////////////////////////////
  
  // The frame of the print dialog
  public static class CmdFrame extends CATJFrame implements ActionListener
  {
  	// The owning print command
	private final CATElecPrintCmd printCmd; 

    /** 
     * Constructor 
     */
    public CmdFrame(CATElecPrintCmd command)
    {
      super();
      this.printCmd = command;
    }

    /** 
     * Constructor 
     */
    public CmdFrame(CATElecPrintCmd command, String title)
    {
      super(title);
      this.printCmd = command;
    }

    /**
     * Perform action (close window).
     */
    public void actionPerformed(ActionEvent e)
    {		
      // Only the localized close title is handled; any other command is ignored.
      if (e.getActionCommand().equals(CATElecPrintCmd.CLOSE_BUTTON_TITLE))	
      {
		  // Posting WINDOW_CLOSING applies DISPOSE_ON_CLOSE and notifies the window listeners,
		  // including the owning print command.
		  this.processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
      }
    }
  }       
}
