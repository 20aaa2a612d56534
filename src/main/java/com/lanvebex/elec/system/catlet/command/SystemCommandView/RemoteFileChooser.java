/*
 * Builds a Swing panel that browses a directory on a remote server through a FileTreeModel and
 * reports the chosen files to registered FilesListeners. The constructor lays out the widgets,
 * creates the model and takes the server path separator from the root path. Directory changes from
 * the UI all go through setRootPath, and the panel rebuilds its directory combo and one-column
 * file table when the model reports a "rootNode" property change. Clicks fill the file-name field;
 * OK parses that field into full remote paths sent as a state-2 FilesEvent, and Cancel sends state
 * 1. Icons and the list of recently used directories are static, so every instance shares them.
 */
package com.lanvebex.elec.system.catlet.command.SystemCommandView;

import com.lanvebex.catweb.base.catlet.model.FileTreeModel;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class RemoteFileChooser extends CATJPanel implements ListSelectionListener,ItemListener,ActionListener,PropertyChangeListener
{




//******************************************************************************************************************************
// ATTRIBUTS
//******************************************************************************************************************************

  private static Vector vectPreferredDirectories = new Vector(10);

  private CATJComboBox rootCombo = null;
  private CATJButton upButton = null;
  CATJTable fileTableList = null;
  private CATJLabel filenameLbl = null;
  private CATJTextField filenameText = null;
  private CATJLabel filterLbl = null;
  private CATJComboBox filterCombo = null;
  CATJButton approvButton = null;
  private CATJButton cancelButton = null;

   /**
    * Either "/" or "\\", chosen once in the constructor from the first character of the root path;
    * every path join and split in this class uses it.
    */
   String SERVER_FILE_SEPARATOR = null;

  FileTreeModel remoteFileModel;

  private Vector filesListeners;

  /**
   * Allowed file-name endings, compared case-insensitively with endsWith. A null array lets every
   * file through, and null entries are skipped.
   */
  private String[] listFileExtensions;
  protected static ImageIcon folderImage = null;
  protected static ImageIcon catiaFileImage = null;
  protected static ImageIcon defaultFileImage = null;
  /**
   * Per-extension icon cache, keyed by the lower-case extension without its dot and filled lazily
   * by FileChooserRenderer.
   */
  protected static Hashtable extensionToIcon = new Hashtable(3);
    static {

        // Runs once per class. A failed load is logged and leaves the icon null, so the renderer
        // then shows rows without that icon.
        try {
            // Load the folder image.
            String fieldName = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.ClosedFolder");
            folderImage = new ImageIcon(
                    ImageLoader.loadImagefromClassRoot(fieldName));

        } catch (Exception e) {
            CATESDTrace.printStackTrace(e);
        }
         // Load default icons
        try {
            String fieldName = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "FileBrowser._Default_.Image16.FileName");
            defaultFileImage = new ImageIcon(
                    ImageLoader.loadImagefromClassRoot(fieldName));
        } catch (Exception e) {
            CATESDTrace.printStackTrace(e);
        }

    }

//******************************************************************************************************************************
// ROUTINES PUBLIQUES
//******************************************************************************************************************************

  public RemoteFileChooser( )
  {
    // The widgets must exist before the model is created, because the property-change handling and
    // setRootPath write into the combo and the table.
    super( );

    //******************************************************************************************
    // Init graphic widgets
    //******************************************************************************************

    InitGUI( );


    //******************************************************************************************
    // Set fileExtensions
    //******************************************************************************************

    listFileExtensions = new String[1];
    // The filter starts with one configured extension; setFileExtensions can replace it later.
    listFileExtensions[0] = ElecConfigurationProperties.getString("ElecAppli.properties","FileExtension");

    //******************************************************************************************
    // Init remote model
    //******************************************************************************************

    // get actual web client instance
    String clientId = CommonSupport.getClientId();
    // get server host
    String serverHost = CommonSupport.getServerHost();
    String serverShell = ElecConfigurationProperties.getString("ElecAppli.properties","ServerElec.serverShell");
    // get publication path of environment
    String factoryLib=ElecConfigurationProperties.getString("ElecAppli.properties","ServerElec.factoryLib");
    // create the remote model, then find file separator
    remoteFileModel = new FileTreeModel(clientId, serverHost, serverShell, factoryLib);
    // The separator is guessed from the root: for example "/home/u" gives "/", while "D:\data" or
    // a null root gives "\\".
    if (getRootPath() != null)  {
      if (getRootPath().startsWith("/")) {
        SERVER_FILE_SEPARATOR = "/";
      }
      else {
        SERVER_FILE_SEPARATOR = "\\";
      }
    }
    else  {
      SERVER_FILE_SEPARATOR = "\\";
    }

    //******************************************************************************************
    // Init model listeners
    //******************************************************************************************


    remoteFileModel.addItemListener(this);
    remoteFileModel.addPropertyChangeListener(this);

    //******************************************************************************************
    // Display root tree
    //******************************************************************************************

    if (remoteFileModel.getRootNode().getValue() != null)
    {
      CATESDTrace.println("RemoteFileChooser.RemoteFileChooser: root="+remoteFileModel.getRootNode().getValue(),1);
    }
    else
    {
      CATESDTrace.println("RemoteFileChooser.RemoteFileChooser: root=null",1);
      // With no root value from the model, browsing falls back to this drive root; the separator
      // chosen above is then already "\\".
      setRootPath("c:\\");
    }

    // Loads the content of the initial root directory.
    remoteFileModel.openNode(remoteFileModel.getRootNode( ));
  }



  //******************************************************************************************

  private void InitGUI( )
  {
    //******************************************************************************************
    // Create the layout manager constraints
    //******************************************************************************************

    GridBagLayout layout = new GridBagLayout( );
    // The constraints object is reused for every widget and only the changed fields are reset, so
    // each block relies on the values left by the one before it. The result is a three-column
    // grid: combo and Up button, then the table, then the name row with OK, then the type row with
    // Cancel.
    GridBagConstraints layoutConstraints = new GridBagConstraints( );
    setLayout(layout) ;

    //******************************************************************************************
    // TopPanel : Root tree structure
    //******************************************************************************************

    if (rootCombo == null)
    {
      rootCombo = new CATJComboBox( );
      for (int i = 0; i < vectPreferredDirectories.size( ); i++)  {
        // Restores the shared history into a new chooser, in the same order, most recent first.
        rootCombo.insertItemAt(vectPreferredDirectories.elementAt(i), i);
      }

      rootCombo.addActionListener(this);
      // The combo is editable, so a typed path also reaches actionPerformed and is passed on to
      // setRootPath as it stands.
      rootCombo.setEditable(true);
    }

    layoutConstraints.fill = GridBagConstraints.BOTH;
    layoutConstraints.insets = new Insets (2,5,2,2);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 0;
    layoutConstraints.gridwidth = 2 ;
    layoutConstraints.gridheight = 1;
    layoutConstraints.weightx = 1;
    layoutConstraints.weighty = 0;
    layout.setConstraints(rootCombo,layoutConstraints);
    add(rootCombo);

    //******************************************************************************************
    // Up button
    //******************************************************************************************

    ImageIcon iconUp = null;
    try {
       String fieldName = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image.FileName.FolderUp"); //$NON-NLS-1$
             iconUp = new ImageIcon(ImageLoader.loadImagefromClassRoot(fieldName));

    } catch (Exception e) {
            CATESDTrace.printStackTrace(e);
    }

    // Without the configured icon the button shows the text "Up" instead.
    if(iconUp != null) {
        upButton = new CATJButton(iconUp);
    }
    else {
        upButton = new CATJButton("Up");
    }
    upButton.addActionListener(this);
    layoutConstraints.insets = new Insets (2,2,2,5);
    layoutConstraints.gridx = 2;
    layoutConstraints.gridy = 0;
    layoutConstraints.gridwidth = 1 ;
    layoutConstraints.weightx = 0;
    layout.setConstraints(upButton,layoutConstraints);
    add(upButton);

    //******************************************************************************************
    // Selection panel : directory content
    //******************************************************************************************

    fileTableList = new CATJTable( );

    try {
              Class c = Class.forName("java.lang.Object");//$NON-NLS-1$
              // Object is the column class of a DefaultTableModel, so this renderer draws every
              // cell, whether it holds a Node (folder) or a Leaf (file).
              fileTableList.setDefaultRenderer(c,new FileChooserRenderer(this));
        } catch(Exception e) {}

    String[] colName = {""};
    // One unnamed column holding the Node and Leaf objects themselves; cells are read-only, so
    // clicks navigate or select and never start an edit.
    fileTableList.setModel(new DefaultTableModel(colName,0) {
                 public boolean isCellEditable(int w, int h) {
                     return(false);
                 }

            });

    fileTableList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    fileTableList.addMouseListener( new MouseAdapter( )
    {
      public void mouseClicked( MouseEvent e )
      {

        int row = fileTableList.rowAtPoint(e.getPoint());
        Object value = fileTableList.getModel().getValueAt(row,0);

        // In Swing a double click first delivers a click count of 1, so by now the single-click
        // branch has already put a file name in the text field.
        if(e.getClickCount() >= 2 )
        {
          if (row >= 0) {
            if (value instanceof Node) {
                // selection is a folder
                fileTableList.clearSelection();
                String rootPath = remoteFileModel.getRootNode().getValue();
                String dirName = ((Node)value).getValue();
                // Enters the sub-folder by joining its name to the current root; for example root
                // "/data" and folder "in" give "/data/in".
                String newRootPath = rootPath+SERVER_FILE_SEPARATOR+dirName;
                setRootPath(newRootPath);
            }
            else
            {
              if (value instanceof Leaf)
                {
                // selection is a file ==> apply filter
                fileTableList.setRowSelectionInterval(row,row);
                // Selects the row and presses OK, which sends the names in the text field as
                // opened files.
                approvButton.doClick();
              }
            }
          }
        }
        else
        {
          // A Node is also a Leaf, so the Node test keeps folders from being written into the
          // file-name field.
          if (e.getClickCount() == 1
            && !(value instanceof Node)
            && value instanceof Leaf)   {
              fillTextFieldWithSelection( );
          }
        }
      }
    });

    CATJScrollPane scrollTableList = new CATJScrollPane(fileTableList);
    scrollTableList.setBorder(new LineBorder(Color.black));

    layoutConstraints.insets = new Insets (0,5,0,5);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 1;
    layoutConstraints.gridheight = 1 ;
    layoutConstraints.gridwidth = 3 ;
    layoutConstraints.weightx = 1;
    // The only widget with vertical weight, so the file table takes all extra height when the
    // panel grows.
    layoutConstraints.weighty = 1;
    layout.setConstraints(scrollTableList,layoutConstraints);
    add(scrollTableList);

    //******************************************************************************************
    // Name panel : filename selection
    //******************************************************************************************

    filenameLbl = new CATJLabel ("File name:");
    layoutConstraints.insets = new Insets (2,5,2,2);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 2;
    layoutConstraints.gridwidth = 1 ;
    layoutConstraints.weightx = 0;
    layoutConstraints.weighty = 0;
    layout.setConstraints(filenameLbl,layoutConstraints);
    add (filenameLbl);

    filenameText = new CATJTextField ("");
    layoutConstraints.insets = new Insets (2,2,2,2);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 2;
    layoutConstraints.gridwidth = 1 ;
    layoutConstraints.weightx = 1;
    layoutConstraints.weighty = 0;
    layout.setConstraints(filenameText,layoutConstraints);
    add (filenameText);

    //******************************************************************************************
    // Filter panel : filter selection
    //******************************************************************************************

    filterLbl = new CATJLabel ("Files of type:");
    layoutConstraints.insets = new Insets (2,5,2,2);
    layoutConstraints.gridx = 0;
    layoutConstraints.gridy = 3;
    layoutConstraints.gridwidth = 1 ;
    layoutConstraints.weightx = 0;
    layoutConstraints.weighty = 0;
    layout.setConstraints(filterLbl,layoutConstraints);
    filterCombo = new CATJComboBox( );

    layoutConstraints.insets = new Insets (2,2,2,2);
    layoutConstraints.gridx = 1;
    layoutConstraints.gridy = 3;
    layoutConstraints.gridwidth = 1 ;
    layoutConstraints.weightx = 1;
    layoutConstraints.weighty = 0;
    layout.setConstraints(filterCombo,layoutConstraints);

    //******************************************************************************************
    // Button bar
    //******************************************************************************************

    approvButton = new CATJButton("OK");
    approvButton.addActionListener(this);
    layoutConstraints.insets = new Insets (2,2,2,5);
    layoutConstraints.gridx = 2;
    layoutConstraints.gridy = 2;
    layoutConstraints.gridwidth = 1 ;
    layoutConstraints.weightx = 0;
    layout.setConstraints(approvButton,layoutConstraints);
    add (approvButton);

    cancelButton = new CATJButton(  "Cancel"  );
    cancelButton.addActionListener(this);
    layoutConstraints.gridx = 2;
    layoutConstraints.gridy = 3;
    layoutConstraints.gridwidth = 1 ;
    layoutConstraints.weightx = 0;
    layout.setConstraints(cancelButton,layoutConstraints);
    add (cancelButton);
  }




  // Reaffiche l'arborescence conforme a ce qui est enregistre dans le model
  public void refreshFilesList( )
  {
    // Reloads the current directory. With at least two combo entries it moves the root to the
    // second entry and then back to the selected one, so the model goes through the root change
    // twice and the table ends on the current directory with fresh content.
    CATESDTrace.println("RemoteFileChooser.refreshFilesList: rootCombo.getItemCount="+rootCombo.getItemCount(),1);
    int nbItems = rootCombo.getItemCount( );
    if (nbItems > 1)
    {
       String currentRootItem = rootCombo.getSelectedItem().toString();
       String anotherRootItem = rootCombo.getItemAt(1).toString();
       CATESDTrace.println("    currentRootItem="+currentRootItem,1);
       CATESDTrace.println("    anotherRootItem="+anotherRootItem,1);
       setRootPath(anotherRootItem);
       setRootPath(currentRootItem);
    }
  }



  //******************************************************************************************

  public String getRootPath( )   {
    if (remoteFileModel.getRootNode( ) != null) {
      // Returns null only when the model has no root node; otherwise it returns the root node's
      // value.
      return remoteFileModel.getRootNode( ).getValue( );
    }
    else {
      return null;
    }
  }

  //******************************************************************************************

  /**
   * @param rootPath remote full path.
   */
  public void setRootPath( String rootPath )
  {
    // A null path keeps the current root node and only reloads it, because the node is closed and
    // opened again in both cases.
    if (rootPath != null)
    {
       // The new root node has no father, which is why the Up button may have to cut the path text
       // itself.
       remoteFileModel.setRootNode(new Node(null, rootPath));
    }
    Node rootNode = remoteFileModel.getRootNode( );
    remoteFileModel.closeNode(rootNode);
    remoteFileModel.openNode(rootNode);
  }



  //******************************************************************************************


  public void setFileName( String filename )
  {
    filenameText.setText(filename);
  }



  final void fillTextFieldWithSelection( )
  {
    // Cleared first, so a selection with no matching file leaves the field empty.
    filenameText.setText("");
    int[] rowSelectionList = fileTableList.getSelectedRows( );
    Object[] selectedValues= new Object[rowSelectionList.length];
    for (int i = 0; i < rowSelectionList.length; i++)
    {
      selectedValues[i] = fileTableList.getValueAt(rowSelectionList[i],0);
    }
    if( selectedValues== null )  {
      return;
    }

    Vector selection = new Vector(selectedValues.length);

    // Walks the selection backwards, keeping only files (not folders) whose name passes the
    // extension filter; the vector thus holds the files in reverse table order.
    for( int currentSelectionIndex = selectedValues.length - 1; currentSelectionIndex >= 0; currentSelectionIndex--)
    {
      Object obj = selectedValues[currentSelectionIndex];
      if ( (obj instanceof Leaf) && !(obj instanceof Node))
      {
        String filename = ((Leaf)obj).getValue().toLowerCase( );
        boolean must_be_taken = false;
        if (listFileExtensions == null)  {
            must_be_taken = true;
        }
        else {
                for (int j = listFileExtensions.length-1; j >= 0 && !must_be_taken; j--) {
                        if (listFileExtensions[j]!= null) {
                                if (filename.endsWith(listFileExtensions[j].toLowerCase())) {
                                        must_be_taken = true;
                                }
                        }
                }
        }
        if (must_be_taken)  {
          selection.addElement(selectedValues[currentSelectionIndex]);      // filename
        }
      }
    }

    if( selection.size() > 1 ) // there are selected files
    {
      StringBuffer concatFiles = new StringBuffer( );
      // Reads the reversed vector backwards again, so names appear in table order. Rows "a.txt"
      // and "b.txt" give the text "a.txt" "b.txt", each name quoted and followed by a space, which
      // is the form decodeTextField parses.
      for (int i = selection.size()-1; i >= 0; i--)  {
        if( selection.elementAt(i) instanceof Leaf )  {
          concatFiles.append("\"" + ((Leaf)selection.elementAt(i)).getValue( )+ "\" ");
        }
      }
      filenameText.setText(concatFiles.toString( ));
    }
    else if( selection.size() == 1)
    {
      // A single file is written without quotes.
      filenameText.setText(((Leaf)selection.elementAt(0)).getValue( ));
    }

  }



  //******************************************************************************************

  /**
   * @return paths tableau des chemins complets distants
   */
  private final String[] decodeTextField( )    {
    // selected file names printable
    String inputNames = filenameText.getText( );
    // Turns the text field back into full remote paths under the current root. Quoted groups are
    // read one by one, and text without quotes is taken as one name.
    if(inputNames == null)  {
      return null;
    }

    Vector paths = new Vector( );
    StringBuffer currentText = null;

    // recreate full path
    String rootPath = remoteFileModel.getRootNode( ).getValue( );
    boolean isFilename = false;
    boolean isWithinDoublequote = false;
    for( int i = 0; i < inputNames.length(); i++)
    {
      char currentChar = inputNames.charAt(i);
      // A quote opens a group or closes it; closing it stores root plus separator plus the
      // collected characters. With root "/r", the text "a.txt" "b.txt" (each name in quotes) gives
      // "/r/a.txt" and "/r/b.txt".
      if( currentChar == '\"')   // double-quote: toggle state
      {
        isFilename = true;
        if (isWithinDoublequote) {
          paths.addElement(rootPath+SERVER_FILE_SEPARATOR+currentText.toString( ));  // add double-quoted group to filename Vector
          currentText = null;
        }
        else  {
          currentText = new StringBuffer( )  ;  // new group
        }
         isWithinDoublequote = !isWithinDoublequote;
      }
      else
      {
        // Characters outside quotes, such as the spaces between groups, are dropped.
        if( isWithinDoublequote )
        {
          currentText.append(currentChar);
        }
      }
    }
    // No quote at all: the whole text counts as one name, but only if it ends with an allowed
    // extension or the filter is null. With root "/r" and filter {".txt"}, "report.txt" gives
    // "/r/report.txt", while "notes" gives an empty array, so OK then sends nothing.
    if (!isFilename) {
      if (listFileExtensions != null) {
        for (int j = listFileExtensions.length-1; j >= 0 && !isFilename; j--) {
          if (listFileExtensions[j]!= null) {
            if (inputNames.toLowerCase().endsWith(listFileExtensions[j].toLowerCase())) {
              isFilename = true;
              paths.addElement(rootPath+SERVER_FILE_SEPARATOR+inputNames);
            }
          }
        }
      }
      else {
        paths.addElement(rootPath+SERVER_FILE_SEPARATOR+inputNames);
      }
    }

    String[] returnFiles = new String[paths.size( )];
    paths.copyInto(returnFiles);

    return returnFiles;
  }


  //******************************************************************************************

  public String getPath( String fullPath ) {
    // Finds the last separator and returns the text before it: "/a/b/c.txt" gives "/a/b". A path
    // without a separator gives null.
    int idx = -1;
    char car = SERVER_FILE_SEPARATOR.charAt(0);
    for (int i = 0; i < fullPath.length( ); i++) {
      if (fullPath.charAt(i) == (car)) {
        idx = i;
      }
    }
    if (idx != -1) {
      return fullPath.substring(0,idx);
    }
    else {
      return null;
    }
 }

  //******************************************************************************************

  private String getFilename( String fullPath )
  {
    // Same scan as getPath, but returns the part after the last separator: "/a/b/c.txt" gives
    // "c.txt", and a path without a separator gives null.
    int idx = -1;
    char car = SERVER_FILE_SEPARATOR.charAt(0);
    for (int i = 0; i < fullPath.length( ); i++)
    {
      if (fullPath.charAt(i) ==  car)
      {
        idx = i;
      }
    }
    if (idx != -1)
    {
      return fullPath.substring(idx+1);
    }
    else
    {
      return null;
    }
 }

  //******************************************************************************************

  public String[] getFileExtensions( )
  {
    return listFileExtensions;
  }



  //******************************************************************************************

  /**
   * @param listFileExtens liste des types de fichier a visualiser.
   */
  public void setFileExtensions( String[] listFileExtens )
  {
    // The new list is stored as given and used from the next table rebuild or text-field update
    // on; the rows already shown stay as they are.
    listFileExtensions = listFileExtens;
  }


  //******************************************************************************************

  public void setSelectionMode( int selectionMode )
  {
    // Takes the ListSelectionModel constants; a multiple-selection mode is what allows the quoted
    // list of names in the text field.
    fileTableList.setSelectionMode(selectionMode);
  }

  //******************************************************************************************

  /**
   * Sets the text of the file name label.
   * @param label The new <code>String</code> label.
   */
  public void setFileNameLabel( String label )
  {
    filenameLbl.setText(label);
  }



  //******************************************************************************************

  /**
   * Sets the text of the file type filter label.
   * @param label The new <code>String</code> filter label.
   */
  public void setFilterLabel( String label )
  {
    filterLbl.setText(label);
  }




  //******************************************************************************************

  /**
   * Sets the <code>String</code> that goes in the approve button's text.
   * @param text The new <code>String</code> that goes in the approve button's text.
   */
  public void setApproveButtonText( String text )
  {
    approvButton.setText(text);
  }

  //******************************************************************************************

  /**
   * Sets the <code>String</code> that goes in the cancel button's text.
   * @param text The new <code>String</code> that goes in the Cancel button's text.
   */
  public void setCancelButtonText( String text )
  {
    cancelButton.setText(text);
  }

  /**
   * Does what the cancel button does: sends state 1 with one null document and one null path.
   */
  public void cancelFilesSelection()
  {
    // A one-element array whose document and path are both left null, sent with state 1 so
    // fireFilesEvent calls filesUnselected.
    Document[] selectedValues = new Document[1];
    String[] tabCheminDistant = new String[selectedValues.length];
    FilesEvent evt = new FilesEvent( this,
          selectedValues,
          tabCheminDistant,
          null,
          1);

    fireFilesEvent( evt );
  }

  //******************************************************************************************
// LISTENER METHODS
//******************************************************************************************

  public void actionPerformed( ActionEvent e )
  {


    if( e.getSource() == cancelButton)
    {
      cancelFilesSelection();
    }

    else if( e.getSource() == approvButton )
    {

      // One Document per decoded path, each paired with the string "ANY" in the second array.
      // State 2 makes fireFilesEvent call filesOpened, and no event is sent when the field decodes
      // to no path.
      String[] tabCheminsDistants = decodeTextField( );
      // Clearing the table selection after the text was read means the field keeps the names that
      // were just sent.
      fileTableList.clearSelection();
      Document[] selectedValues = new Document[tabCheminsDistants.length];
      for (int i = 0; i < tabCheminsDistants.length; i++) {
        selectedValues[i] = new Document(tabCheminsDistants[i]);
      }
      String[] tabCheminDistant = new String[selectedValues.length];
      for (int i = 0; i < selectedValues.length; i++)  {
        tabCheminDistant[i] = "ANY";
      }
      if (selectedValues.length > 0) {
        FilesEvent evt = new FilesEvent( this,
            selectedValues,
            tabCheminDistant,
            null,
            2);

        fireFilesEvent( evt );
     }
    }

    else if( e.getSource() == upButton )
    {
      Node rootNode = remoteFileModel.getRootNode( );
      if (rootNode != null) {
        // Goes to the father node when the model knows one; otherwise the parent path is cut out
        // of the root text.
        Node father = rootNode.getFather( );
        if (father != null) {
          setRootPath(father.getValue( ));
        }
        else {
          // no father node: cut the root path at its last separator
          String rootPath = rootNode.getValue( );
          int idx = -1;
          // Searches backwards for the last separator: root "/a/b" gives idx 2, so the new root is
          // "/a". A root without a separator leaves the directory unchanged.
          for (int k = rootPath.length()-1; (k >= 0 && idx < 0); k--) {
            if (rootPath.charAt(k) == SERVER_FILE_SEPARATOR.charAt(0)) {
              idx = k;
            }
          }
          if (idx >= 0) {
            setRootPath(rootPath.substring(0,idx));
          }
        }
      }
    }

    else if( e.getSource() == rootCombo )
    {
      // Used both for choosing a history entry and for a path typed into the editable combo.
      setRootPath(rootCombo.getSelectedItem().toString( ));
    }

  }


  //******************************************************************************************

  /**
   * Notifies this component that the rows selected in the selection model
   * have changed. Used to listen to updates on the file list
   * selections.
   *
   * @param e  the list selection event
   */
  public void valueChanged( ListSelectionEvent e )
  {
     // Copies the files selected in the table into the text field.
     fillTextFieldWithSelection( );
  }

  //******************************************************************************************

  /**
   * Item state changes of the model are ignored.
   *
   * @param e The <code>ItemEvent></code>
   */
  public void itemStateChanged( ItemEvent e )
  {
  }



  //******************************************************************************************

  /**
   * Refreshes the directory combo and the file table when the root node of the model changes.
   * @param e property change event
   */
  public void propertyChange( PropertyChangeEvent e )
  {
    // The panel reacts only to root changes; any other property name is ignored.
    if (e.getPropertyName( ).equals("rootNode") )
    {
      // refresh upper ComBo
      Node rootNode = remoteFileModel.getRootNode( );
      String rootPathStr = rootNode.getValue( );
      // refresh rootCombo list : first place ==> rootNode
      rootCombo.removeActionListener(this);
      // Removing before inserting keeps each path once and moves it to the top of both the combo
      // and the shared history; for example, a history of "/b", "/a" becomes "/a", "/b" when "/a"
      // is entered again.
      rootCombo.removeItem(rootPathStr);
      vectPreferredDirectories.removeElement(rootPathStr);
      rootCombo.insertItemAt(rootPathStr, 0);
      rootCombo.setSelectedIndex(0);
      vectPreferredDirectories.insertElementAt(rootPathStr, 0);
      rootCombo.addActionListener(this);
      // refresh file tableView
      DefaultTableModel fileModel = (DefaultTableModel)fileTableList.getModel( );
      // Empties the table before it is filled with the new directory's content.
      while( fileModel.getRowCount( ) > 0) {
        fileModel.removeRow(0);
      }
      Leaf[] listFiles = rootNode.getVisibleLeafList( );
      if (listFiles != null) {
        for (int i = 0; i < listFiles.length; i++) {
          String currentFileName = listFiles[i].getValue( ).toLowerCase( );
          boolean must_be_added = false;
          // Folders are always listed; files are listed only if their lower-case name ends with an
          // allowed extension, or if the filter is null.
          if (listFiles[i] instanceof Node) {
            must_be_added = true;
          }
          if (listFileExtensions == null) {
            must_be_added = true;
          }
          else {
            for (int j = listFileExtensions.length-1; j >= 0 && !must_be_added; j--) {
              if (listFileExtensions[j]!= null) {
                if (currentFileName.endsWith(listFileExtensions[j].toLowerCase())) {
                  must_be_added = true;
                }
              }
            }
          }
          if (must_be_added)  {
            fileModel.addRow(new Object[]{listFiles[i]});
          }
        }
      }
    }
  }

  //******************************************************************************************
// EVENT MANAGEMENT
//******************************************************************************************
  public synchronized void addFilesListener( FilesListener fl )
  {
    // The listener vector is created on first use. Adding the same listener twice makes it be
    // called twice, and removeElement takes away one occurrence.
    if (filesListeners == null) {
      filesListeners=new Vector(1);
    }
    filesListeners.addElement(fl);
  }


  //******************************************************************************************

  public synchronized void removeFilesListener( FilesListener fl )
  {
    if (filesListeners != null) {
      filesListeners.removeElement(fl);
    }
  }



  //******************************************************************************************


  public void fireFilesEvent( FilesEvent evt )
  {
    if (filesListeners==null) {
      return;
    }

  FilesListener currentListener;
  Vector tempListeners = new Vector( );
  // Dispatch runs on a copy taken under the lock, so listeners may add or remove listeners while
  // an event is delivered without changing this loop.
  synchronized (this) {
       tempListeners = (Vector)filesListeners.clone( );
  }

    // The state chooses the callback: 0 calls filesSelected, 1 calls filesUnselected and 2 calls
    // filesOpened; any other state reaches no listener.
    if (evt.getState() == 0)
    {

      for (int i=0; i<tempListeners.size( ); i++)
      {
        currentListener = (FilesListener)tempListeners.elementAt(i);
        currentListener.filesSelected(evt);
      }
    }
    else if (evt.getState() == 1)
    {

      for (int i=0; i<tempListeners.size( ); i++)
      {
        currentListener = (FilesListener)tempListeners.elementAt(i);
        currentListener.filesUnselected(evt);
      }
    }

    else if (evt.getState() == 2) {

      for (int i=0; i<tempListeners.size( ); i++) {
        currentListener = (FilesListener)tempListeners.elementAt(i);
        currentListener.filesOpened(evt);
      }
    }
  }


/**
 * Draws each table cell as a name with an icon: the shared folder icon for a Node, otherwise an
 * icon that depends on the file's extension.
 */
public static class FileChooserRenderer extends DefaultTableCellRenderer {

  private final RemoteFileChooser chooser;

  public FileChooserRenderer(RemoteFileChooser chooser) {
    super( );
    this.chooser = chooser;
  }


  /**
   * Returns the lower-case text after the last dot: "Part.TXT" gives "txt", while "name." and
   * "name" give null.
   */
  private final String getFileExtensionLowerCase(String filename) {
    String extension = null;
    int lastDot = filename.lastIndexOf(".");
    if (lastDot >=0 && (lastDot+1)<filename.length()) {
        extension = filename.substring(lastDot+1).toLowerCase();
    }
    return extension;
}

  public Component getTableCellRendererComponent(JTable table, Object value, boolean bSel, boolean bHas, int iRow, int iColumn) {

    // Passes false for focus, so the focused cell gets no focus border; selection colours still
    // come from the superclass.
    super.getTableCellRendererComponent(table, value, bSel, false, iRow ,iColumn);
    if (value instanceof Node) {
        // node
        setText(((Node)value).getValue());
        setIcon(RemoteFileChooser.folderImage);
    }
    else {
      if (value instanceof Leaf) {
        // leaf
        String fileName = ((Leaf)value).getValue();
        String fileExtension = getFileExtensionLowerCase(fileName);
        setText(fileName);

      if(fileExtension != null) {
        // An extension is looked up in the configuration only on its first render. A failed lookup
        // uses the default icon, and that default is cached under the extension too, so the lookup
        // is not repeated.
        if(RemoteFileChooser.extensionToIcon .containsKey(fileExtension)) {
          setIcon((ImageIcon) RemoteFileChooser.extensionToIcon .get(fileExtension));
           } else {
          ImageIcon icon = null;
          try {
            //Load the images
            String fieldName = ElecConfigurationProperties.getString("ElecAppli.properties", "FileBrowser."+fileExtension+".Image16.FileName"); //$NON-NLS-1$ //$NON-NLS-2$
            icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(fieldName));

          } catch (Exception e) {
            CATESDTrace.println("FileChooserRenderer: no icon for extension "+fileExtension,2); //$NON-NLS-1$
            icon = RemoteFileChooser.defaultFileImage;
          }
          setIcon(icon);
          // A null icon is not cached, because Hashtable rejects null values; the lookup is then
          // tried again on the next render.
          if (icon != null) {
                RemoteFileChooser.extensionToIcon .put(fileExtension,icon);
          }
        }
      }
      else setIcon(RemoteFileChooser.defaultFileImage);
    }
    }
    setIconTextGap(2);

    return this;
  }

}



  //******************************************************************************************

  /**
   * @return boolean false si n'existe pas (necessite un appel distant)
   *                 true si existe
   */
  public boolean remoteFileExist( String fullPath ) {
    // A null path or one made only of spaces gives false without any call to the model.
    if (fullPath == null) {
      return false;
    }
    else if (fullPath.trim().length( ) == 0) {
      return false;
    }
    boolean remoteFileExistInDir = false;
    String path = getPath(fullPath);
    String filename = getFilename(fullPath);
    // Lists the file's directory through a separate node, while the browsed root is closed for the
    // time of the check.
    Node nodePath = new Node(null, path);
    Node rootNode = remoteFileModel.getRootNode( );
    remoteFileModel.closeNode(rootNode);
    try
    {
      remoteFileModel.openNode(nodePath);
      Leaf[] listFiles = nodePath.getLeafList( );
      if (listFiles != null) {
        // The file exists only if a listed entry has exactly the same name, case included; the
        // search stops at the first match.
        for (int i = listFiles.length-1; (i >= 0 && !remoteFileExistInDir); i--) {
          remoteFileExistInDir = filename.equals(listFiles[i].getValue( ));
        }
      }
    }
    catch ( Exception e ) {
      CATESDTrace.printStackTrace(e,2);
      remoteFileExistInDir = false;
    }
    // Reopens the browsed root after the check, also when the listing threw, so the panel goes
    // back to the directory it showed before.
    remoteFileModel.openNode(rootNode);
    return remoteFileExistInDir;
  }


}
