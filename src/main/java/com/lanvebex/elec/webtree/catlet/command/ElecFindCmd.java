/*
 * Modeless find dialog for the electrical tree. setMasterCATlet copies the catlet's model and,
 * only when the view is a CATElecTreeView, its view; start builds, centers and shows the dialog;
 * actionPerformed routes events from the buttons, text field, checkbox and radio buttons. Find
 * Next walks the tree in preorder, or in reverse preorder for an upward search, from after the
 * last selected node, selects the first node whose text contains the key, or shows a not-found
 * message. suspend disposes the dialog and resume rebuilds it, while upSearch and matchCase keep
 * their values.
 */
package com.lanvebex.elec.webtree.catlet.command;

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
import com.lanvebex.elec.webtree.catlet.model.CATElecTreeData;
import com.lanvebex.elec.webtree.catlet.view.CATElecTree;
import com.lanvebex.elec.webtree.catlet.view.CATElecTreeView;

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

public final class ElecFindCmd extends Command implements ActionListener
{
   // UI attributes
   private Dimension ScreenSize  = Toolkit.getDefaultToolkit().getScreenSize();
    
   private CommandDialog dialog;

   private String closeLabel                 = BaseLanguage.getWidgetsString("Button_Close");
   private String findNextLabel              = BaseElecLanguage.getWidgetsString("Button_FindNext");
   private String matchCaseLabel             = BaseElecLanguage.getWidgetsString("CheckBox_MatchCase_Label");
   private String upButtonLabel              = BaseElecLanguage.getWidgetsString("RadioButton_Up_Label");
   private String downButtonLabel            = BaseElecLanguage.getWidgetsString("RadioButton_down_Label");
   private String groupLabel                 = BaseElecLanguage.getWidgetsString("RadioButton_Group_label");
   private String CMD_TITLE                  = BaseElecLanguage.getWidgetsString("Find_Command_Title");
   private String LABEL_TEXT                 = BaseElecLanguage.getWidgetsString("Find_Label1");
   /**
    * The same one-space string is shown in start and hidden in stop.
    */
   private String STATUSBAR_MESSAGE          = " ";

   private CATJButton closeButton; 
   private CATJButton findButton; 

   private CATJRadioButton upRadioButton;
   private CATJRadioButton downRadioButton;

   private CATJCheckBox matchCaseCheckbox;

   private CATJLabel searchedLbl;
   private CATJTextField searchedText;

   /**
    * Search options start as downward and case-insensitive, and they outlive each dialog, so a
    * rebuilt dialog restores them.
    */
   private boolean upSearch = false;
   private boolean matchCase = false;



   // --------------------------------------------------------
   //
   // Constructor
   //
   // --------------------------------------------------------
   public ElecFindCmd()
   {
      // Single-slot arrays filled by setMasterCATlet; views[0] stays null unless the view is a
      // CATElecTreeView, and then a search does nothing.
      models    = new Model[1];
      views     = new ViewInterface[1];

   }

   public void initialize()
   {
      CATESDTrace.println("ElecFindCmd -> initialize");
   }


   public void start()
   {
      CATESDTrace.println("ElecFindCmd.start -> begin...");
      getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);

      // Initialization of the modeless dialog window
      Frame f = (Frame) SwingUtilities.getAncestorOfClass(
                 frameClass != null ? frameClass : (frameClass = classForName("java.awt.Frame")),(JCATlet) getMasterCATlet());

      // The dialog's owner is the nearest Frame ancestor of the master catlet; frameClass is
      // looked up once and cached in the static field.
      dialog = new CommandDialog(f,CMD_TITLE);
      dialog.setResizable(false);
      // Closing the window stops the command, and stop disposes the dialog.
      dialog.stopCommandOnClose(this);


      dialog.getContentPane().setLayout(new BorderLayout());
      CATJPanel centerPanel = new CATJPanel();
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      centerPanel.setLayout(gridbag);


      searchedLbl = new CATJLabel(LABEL_TEXT);
      // Row 0 holds the label and the text field, which takes the extra width through weightx 1;
      // row 1 holds the checkbox and the direction radio panel.
      c.insets = new Insets(5,0,10,0);       // top padding
      c.fill = GridBagConstraints.BOTH;
      c.weightx = 0;
      c.weighty = 0;
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      gridbag.setConstraints(searchedLbl, c);
      centerPanel.add(searchedLbl);

      searchedText = new CATJTextField("", 30 );
      c.weightx = 1;
      c.weighty = 0;
      c.gridx = 1;
      c.gridy = 0;                                                                                       
      c.gridwidth = 1;
      gridbag.setConstraints(searchedText, c);
	  // Pressing Enter in the field clicks Find Next through actionPerformed.
	  searchedText.addActionListener(this);
      centerPanel.add(searchedText);



      matchCaseCheckbox = new CATJCheckBox(matchCaseLabel, matchCase);
      // One constraints object is reused for every cell, so insets and weights are reassigned
      // before each component.
      c.insets = new Insets(0,0,0,0);       
      c.weightx = 0;
      c.weighty = 0;
      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 1;
      gridbag.setConstraints(matchCaseCheckbox, c);
      matchCaseCheckbox.addActionListener(this);
      centerPanel.add(matchCaseCheckbox);

      upRadioButton = new CATJRadioButton(upButtonLabel);
      upRadioButton.addActionListener(this);
      downRadioButton = new CATJRadioButton(downButtonLabel);
      downRadioButton.addActionListener(this);
      // The selection follows upSearch, so a rebuilt dialog shows the direction in use.
      upRadioButton.setSelected(upSearch);
      // Exactly one direction button is selected, since both sit in one ButtonGroup.
      downRadioButton.setSelected(!upSearch);
      ButtonGroup group = new ButtonGroup();
      group.add(upRadioButton);
      group.add(downRadioButton);
      CATJPanel radioPanel = new CATJPanel();
      c.insets = new Insets(0,0,0,0);       
      c.anchor = GridBagConstraints.WEST;
      c.weightx = 0;
      c.weighty = 0;
      c.gridx = 1;                                                                                        
      c.gridy = 1;                                                                                          
      c.gridwidth = 1;      
      gridbag.setConstraints(radioPanel, c);
      centerPanel.add(radioPanel);
      radioPanel.setBorder(new CATTitledBorder(groupLabel));
      radioPanel.add(upRadioButton);
      radioPanel.add(downRadioButton);



      dialog.getContentPane().add(centerPanel , BorderLayout.CENTER);


      // Bottom panel
	  
	  // Loading bitmap as background
	  Image bgImg = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
	  // Waits for the background image to finish loading before the bitmap panel is built.
	  ImageLoader.waitForImage(bgImg);
	  CATJBitmapPanel panel2 = new CATJBitmapPanel(bgImg);
      panel2.setScale(true);
	  panel2.setBorder(new CATEtchedBorder());

      findButton = new CATJButton(findNextLabel);
      closeButton = new CATJButton(closeLabel);

      findButton.addActionListener(this);
      closeButton.addActionListener(this);

      closeButton.setSize(findButton.getSize());

      panel2.add(findButton);
      panel2.add(closeButton);

      dialog.getContentPane().add(panel2, BorderLayout.SOUTH);
      dialog.getContentPane().add(new CATJPanel(), BorderLayout.NORTH);
      dialog.getContentPane().add(new CATJPanel(), BorderLayout.EAST);
      dialog.getContentPane().add(new CATJPanel(), BorderLayout.WEST);


      // Fixed 400 by 170 size; validate lays out the content before the size is read for
      // centering.
      dialog.setSize(400, 170);
      dialog.validate();

      // Display the dialog in screen's center
      int w = dialog.getSize().width;
      // Centering example: on a 1920 by 1080 screen, x = (1920 - 400) / 2 = 760 and y = (1080 -
      // 170) / 2 = 455.
      int h = dialog.getSize().height;
      int x = (Toolkit.getDefaultToolkit().getScreenSize().width  - w) / 2;
      int y = (Toolkit.getDefaultToolkit().getScreenSize().height - h) / 2;
      dialog.setLocation(x, y);
      dialog.setVisible(true);
      CATESDTrace.println("ElecFindCmd.start -> done");
   }

   public void stop()
   {
      getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
      // The dialog may still be null if stop runs before start has built it.
      if (dialog != null)
         dialog.dispose();
      CATESDTrace.println("++++++++++++++++++"+" ElecFindCmd"+" stop");
   }


   public void cleanup()
   {
     models           = null;
     views            = null;
     ScreenSize       = null;
   }


   public void suspend()
   {
      // Suspending disposes the dialog; resume calls start, which builds a new dialog with the
      // stored options.
      stop();
      CATESDTrace.println("++++++++++++++++++"+" ElecFindCmd"+" suspend");
   }


   public void resume()
   {
      CATESDTrace.println("++++++++++++++++++"+" ElecFindCmd"+" resume");
      start();
   }

   public void setMasterCATlet(ICATlet masterCATlet)
   {
      super.setMasterCATlet(masterCATlet);
	  
      CATESDTrace.println("ElecFindCmd.setMasterCATlet");
      // The model is always copied; the view only when it is the electrical tree view.
      models[0]  = masterCATlet.getModel();
      ViewInterface view = masterCATlet.getView();
      if (view instanceof CATElecTreeView)
	  {
		views[0] = view;
        CATESDTrace.println("SelectViewCommand --> view has been found in the catlet's views");
	  }
   }


   public void actionPerformed(ActionEvent evt)
   {
      String key;
      CATESDTrace.println("actionPerformed --> "+ evt.getActionCommand());
          // Close button
      if (evt.getSource()==closeButton)
      {
         // Close disposes the dialog and then notifies command listeners through a CommandEvent.
         dialog.dispose();
         fireCommandEvent(new CommandEvent(this, this, 1));
      }
	  else if (evt.getSource()==searchedText)
	  {
		// Enter in the text field is routed through the Find button so both follow one path.
		findButton.doClick();
	  }
      // Find button
      else if (evt.getSource()==findButton)
      {
         key = searchedText.getText();
         // Surrounding whitespace is dropped, so a key of only spaces starts no search.
         key = key.trim();
         String emptyString = new String("");

         if (key!=null && !emptyString.equals(key))
            getObjectFromString(key);
      }
      else if (evt.getSource()==upRadioButton)
         upSearch = true;
      else if (evt.getSource()==downRadioButton)
         upSearch = false;
      else if (evt.getSource()==matchCaseCheckbox)
         matchCase = matchCaseCheckbox.isSelected();

   }


   protected void getObjectFromString(String key)
   {
     CATESDTrace.println("ElecFindCmd.getObjectFromString -> key="+key);

     if (views[0] instanceof CATElecTreeView) 
     {
        CATElecTree elecTree = ((CATElecTreeView) views[0]).getElecTree();
        // lastFound starts true when nothing is selected or the selection belongs to another tree,
        // so the search then begins at the first node.
        CATElecTreeData lastSelectedNode = elecTree.getLastSelectedNode(); 
        CATElecTreeData root = elecTree.getRoot();

        boolean lastFound = (lastSelectedNode == null || lastSelectedNode.getRoot() != root);
        boolean found = false;
        CATElecTreeData searched = null; // result node when find

        // enumerate the tree in preorder
        Enumeration enum1 = root.preorderEnumeration();
        // For an upward search the whole preorder is collected and reversed before scanning.
        if (upSearch) {
           // reversed preorder
           enum1 = reverseEnumeration(enum1);
        }
		
        while (!found && enum1.hasMoreElements()) 
        {        
           // Nodes up to and including the last selected one are passed over; matching starts with
           // the node after it, and there is no wrap-around.
           searched = (CATElecTreeData)enum1.nextElement();

           CATESDTrace.println("ElecFindCmd.getObjectFromString -> node=" +searched.toString() );

           // search starts after the last selected node
           if (searched == lastSelectedNode) {
              CATESDTrace.println("      THIS IS THE LAST SELECTED NODE");
              lastFound = true; 
           }
		
           // search for the next match
           if (lastFound && searched!=lastSelectedNode) 
           {
	      // Example: preorder A, B, C, D with B selected and a key matching B and D; a downward
	      // search skips A, reaches B and skips it, rejects C and selects D; if nothing after B
	      // matches, the not-found message appears even when earlier nodes match.
	      if (matchCase)
              {
                 // Case-sensitive substring test on the node's toString; otherwise both sides are
                 // lowercased first.
                 if (searched.toString().indexOf(key) != -1)     
                    found = true;
              }
              else if (searched.toString().toLowerCase().indexOf(key.toLowerCase()) != -1)    
                    found = true;
           }
        }

        // select the itemFound
        if (found && searched!=null) 
        {
           elecTree.setSelectedNode(searched);
        }
        else 
        {
           // The key is quoted and inserted into the localized not-found message by MessageFormat.
           Object[] args = new Object[1];
           args[0] = new String("'"+key+"'");
           String message = MessageFormat.format(BaseElecLanguage.getMessagesString("Message_FindCmd_StringNotFound"),args);

           // applicative message box
           CommonSupport.sendNonAckMessage(2, message);
        }
     }
  }



  /* ************************************************
   * */
  private Enumeration reverseEnumeration(Enumeration enum1)
  {
     // Inserting each element at index 0 reverses the order; A, B, C becomes C, B, A.
     Vector vect = new Vector();
     while (enum1.hasMoreElements())
        vect.insertElementAt(enum1.nextElement(), 0);
     return vect.elements();
  }


// --------------------------------------------------------
//
// Class lookup helper
//
// --------------------------------------------------------

   static Class frameClass;

   /**
    * A missing class is reported as NoClassDefFoundError instead of a checked exception.
    */
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }


}
