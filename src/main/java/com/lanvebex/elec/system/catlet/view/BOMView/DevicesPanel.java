package com.lanvebex.elec.system.catlet.view.BOMView;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATImageIcon;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.swing.border.CATEtchedBorder;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecTableCellRenderer;
import com.lanvebex.elec.base.swing.ElecTableSorter;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This panel is used as part of the Bill Of Material View.
 * It displays all the information available for the devices
 * that are in the current diagram.
 * This information is provided by the model.
 */

public final class DevicesPanel extends CATJPanel
	implements ActionListener	
{
    /**
     * Loaded once in the static block; each stays null if its load failed, because failures are
     * only printed.
     */
    private static Image mandatotyImage = null;
  	private static Image noMandatotyImage = null;
  	private static Image lockedImage = null;

  	private static String SELECT_LINE_LABEL = null;

	private String currentObjType ;

	/**
	 * The table model that holds the data.
	 */
	private DevicesTableModel devicesTableModel ;

	/**
	 * The table that sorts the table model's columns.
	 */
	ElecTableSorter devicesTableSorter ;

	/**
	 * The table to display the data.
	 */
	private CATJTable devicesTable ;

	/**
	 * An array of devices panels.
	 */
	private DevicesPanel[] devicesPanel ;

	/**
	 * A mouse adapter for the devices table specific to the contextual menu.
	 */
	private ElecTableMouseAdapter tableMouseAdapter ;

	/**
	 * The scroll pane for ploting the table.
	 */
	private CATJScrollPane scrollPane ;	

   /**
    * Rebuilds the contextual menu on every mouse release, lets registered listeners extend it, and
    * shows it only for a popup gesture on a table that has a selection.
    */
   static class ElecTableMouseAdapter extends MouseAdapter
   {
	   private DevicesPanel panel;

	   private final DevicesPanel owner;

	   public	ElecTableMouseAdapter( DevicesPanel owner, DevicesPanel panel)
	   {
		   this.owner = owner;
		   this.panel = panel;
	   }

	   public	void	mouseReleased		(	 MouseEvent	event ) 
	   {
		   /* Construction du menu popup de base */
		   CATJPopupMenu menu = new CATJPopupMenu() ;
		   // The item texts double as action commands: actionPerformed tells the items apart by
		   // comparing against these labels.
		   CATJMenuItem select = new CATJMenuItem( SELECT_LINE_LABEL ) ;
		   menu.add( select ) ;
		   CATJMenuItem autofill = null;
		   ElecDicObjectType dicType = ElecDictionary.getDicObjectTypeFromName(owner.currentObjType);
		   // Auto-fill is offered only when the dictionary knows the current type and its usage is
		   // 0. pasteData uses the same condition to decide whether to append rows.
		   if((dicType != null) && dicType.getUsage() == ElecDicObjectType.CREATE){
			   autofill= new CATJMenuItem( AUTO_FILL_LABEL ) ;
			   menu.add( autofill ) ;
		   }
		   menu.addSeparator();

		   /* Le listener va completer le menu popup */  
		   ContextualMenuEvent ctx_event = new ContextualMenuEvent( this, menu, "") ;
		   ctx_event.setContextualObject(panel) ;
		   // Listeners are notified on every release, before the popup check, so they see the menu
		   // even when it is never shown.
		   owner.fireContextualMenuEvent(ctx_event) ;

		   /* Sur clic droit, on affiche le menu popup */
		   if ( event.isPopupTrigger() || event.getModifiers() == Event.META_MASK )
		   {
			   // Returns only when neither a row nor a column is selected.
			   if ((owner.devicesTable.getSelectedColumn() == -1) && (owner.devicesTable.getSelectedRow() == -1))
			   {
				   /* Rien n'est sélectionné dans le tableau */
				   return ;
			   }
			   owner.devicesTable.add( menu ) ;
			   // The items are new on each release, so a listener is never added twice to the same
			   // item.
			   select.addActionListener( owner.thisDevicesPanel ) ;
			   if (autofill != null)
			   {
				   autofill.addActionListener(owner.thisDevicesPanel) ;
			   }
			   menu.show( owner.devicesTable, event.getX(), event.getY() ) ;
		   }
	   }	 	  	
   }

   /**
    * Each image load has its own try, so one missing file does not stop the other images or the
    * labels from loading. The static final labels get their only assignment here. Java allows this
    * even though they are declared further down.
    */
   static
  {
  	try
  	{
  			mandatotyImage = ImageLoader.loadImagefromClassRoot(ElecConfigurationProperties.getString("ElecAppli.properties","Image.FileName.Mandatory"));
  	}
 	catch (Exception e)
  	{
  	  	System.out.println("DevicesPanel -> Couldn't load image 1: "+e);
  	}
  	try
  	{
  			noMandatotyImage = ImageLoader.loadImagefromClassRoot(ElecConfigurationProperties.getString("ElecAppli.properties","Image.FileName.NotMandatory"));
  	}
 	catch (Exception e)
  	{
  	  	System.out.println("DevicesPanel -> Couldn't load image 2: "+e);
  	}
  	try
  	{
  			lockedImage = ImageLoader.loadImagefromClassRoot(ElecConfigurationProperties.getString("ElecAppli.properties","Image.FileName.Locked"));
  	}
 	catch (Exception e)
  	{
  	  	System.out.println("DevicesPanel -> Couldn't load image 3: "+e);
  	}
  	SELECT_LINE_LABEL   = BaseElecLanguage.getWidgetsString("SelectLine_Command_Title");
	AUTO_FILL_LABEL     = BaseElecLanguage.getWidgetsString("AutoFillTable_Command_Title");
	AUTO_FILL_DIALOG_LABEL = BaseElecLanguage.getWidgetsString("AutoFillTable_Dialog_Title");
	NUMBER_OF_LINES_LABEL = BaseElecLanguage.getWidgetsString("AutoFillTable_NumberOfLines_Label");
	PREFIX_LABEL = BaseElecLanguage.getWidgetsString("AutoFillTable_Prefix_Label");
	okLabel     = BaseLanguage.getWidgetsString("Button_OK");
	cancelLabel = BaseLanguage.getWidgetsString("Button_Cancel");
  }

	/**
	 * Constructor.
	 * @param	obj_type the object type displayed by the table
	 */
	public	DevicesPanel	( String obj_type )
	{
		super();
		// Must be set before the mouse adapter or the table uses it as the action listener.
		thisDevicesPanel = this;
		contextualMenuListeners = new Vector();
		/* Class variables initialisations */
		GridBagConstraints contraints = new GridBagConstraints();
		GridBagLayout layout = new GridBagLayout() ;
		this.setLayout( layout ) ;
		/* The table data */
		if(obj_type != null )
		{
			currentObjType = obj_type;
			devicesTableModel = new DevicesTableModel() ;
			devicesTableModel.createModelForObjectType( currentObjType ) ;

			devicesTableSorter = new ElecTableSorter( devicesTableModel ) ;

			/* The table itself */
			devicesTable = new DevicesTable( this, devicesTableSorter ) ;
			devicesTable.setRowSelectionAllowed( true ) ;
			devicesTable.setColumnSelectionAllowed( false ) ;
			// In Swing, enabling cell selection also turns column selection back on, so after
			// these three calls both row and column selection are allowed.
			devicesTable.setCellSelectionEnabled( true ) ;
			/* Le listener sur la table */   		
			tableMouseAdapter = new ElecTableMouseAdapter( this, this ) ;
			devicesTable.addMouseListener( tableMouseAdapter );

			/* Set up column sizes. */
			String columnName = "";
			ElecTableCellRenderer renderer = new ElecTableCellRenderer();
			// Columns are looked up by name, so two columns with the same name resolve to the
			// first one.
			for (int i = 0; i < devicesTableSorter.getColumnCount(); i++)
			{
				columnName = devicesTableSorter.getColumnName( i );
				TableColumn column = devicesTable.getColumn( columnName );
				Object id = this.devicesTableModel.getColumnId(i);
				if ( id instanceof ElecDicAttribute )
				{
					// Manage the mandatory and locked field
					ElecDicAttribute att = (ElecDicAttribute) id;
					// Mandatory wins over locked, so an attribute that is both shows only the
					// mandatory icon. The cast requires each header renderer to be a
					// DefaultTableCellRenderer; a column has none of its own since Swing 1.3.
					if ((att.getMandatory() || att.getUsage() == ElecDicAttribute.DISPLAY) && column.getHeaderRenderer() == null)
						column.setHeaderRenderer(new DefaultTableCellRenderer());
					if (att.getMandatory())
					{
						((DefaultTableCellRenderer)column.getHeaderRenderer()).setIcon(new CATImageIcon(mandatotyImage));
						//If a mandatory field , the image is displayed and shoud be
						// visible for the designer
					}
					else if (att.getUsage() == ElecDicAttribute.DISPLAY)
					{
						((DefaultTableCellRenderer)column.getHeaderRenderer()).setIcon(new CATImageIcon(lockedImage));
						//If a Locked field , an image is displayed indicates it.
					}

					// One renderer instance is shared by every column that uses it.
					if (att.getType() != ElecDicAttribute.BOOLEAN_TYPE)
					{
						// Attributes of type 3 don't use the cell renderer
						if (!CATLevel.getInstance().isActiveLevel("V5R6"))
						{
							// This renderer is not used for the V5R6 level.
							column.setCellRenderer(renderer);
						}
					}
				}
				else
				{
					if (!CATLevel.getInstance().isActiveLevel("V5R6"))
					{
						// This renderer is not used for the V5R6 level.
						column.setCellRenderer(renderer);
					}
				}
				// Fits the column to its header renderer, so the icon set above counts toward the
				// width.
				column.sizeWidthToFit();
			}
			/* La scroll pane contenant la table */
			scrollPane = new CATJScrollPane( devicesTable ) ;

			/* Contraintes de taille et position */            
			contraints.insets = new Insets( 5, 5, 5, 5 ) ;        
			contraints.fill = GridBagConstraints.BOTH ;
			// Both weights are nonzero so the scroll pane takes the panel's spare space in both
			// directions.
			contraints.weightx = 0.8 ;
			contraints.weighty = 0.8 ;
			layout.setConstraints( scrollPane, contraints ) ;

			/* Ajout de la scroll pane sur le panel */
			this.add( scrollPane ) ;
			
			/* Resize mode */
			devicesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
			//add mouse adapter for sorting
			devicesTableSorter.addMouseListenerToHeaderInTable(devicesTable);
		}		
		if (devicesTable != null)
			devicesTable.getTableHeader().setReorderingAllowed(true);
	}

	/**
	 * Method to use to update the view when data have changed.<br>
	 * This methods should be called when the view needs to be entirely
	 * refreshed.
	 * Puts the content of the table model into the table view.
	 */
	public	void	updateView	()
	{
		//save columns width to resize after changing
		Hashtable colWidth = new Hashtable();
		Integer w;
		Enumeration columns = devicesTable.getColumnModel().getColumns();
		while (columns.hasMoreElements())
		{
		  TableColumn column = (TableColumn) columns.nextElement();
		  colWidth.put(column,new Integer(column.getWidth()));
		}
		//save end

		devicesTableModel.updateColumnHeader();
		devicesTable.getColumnModel();
		// The sorter must wrap the current model before the table is reset onto it.
		devicesTableSorter.setModel(devicesTableModel);
		devicesTable.setModel(devicesTableSorter);
		devicesTable.repaint();
		devicesTable.updateUI();
		scrollPane.repaint();
		//reutilization of colWidth to resize columns
		columns = devicesTable.getColumnModel().getColumns();
		while (columns.hasMoreElements())
		{
		  TableColumn column = (TableColumn) columns.nextElement();
		  w = (Integer)colWidth.get(column);
		  if (w != null)
			column.setWidth(w.intValue());
		  int modelIndex = column.getModelIndex();
		  // After this, column identifiers are the model's column ids rather than the names, so
		  // later getColumn lookups must pass the id.
		  column.setIdentifier(this.devicesTableModel.getColumnId(modelIndex));
		  column.setHeaderValue(this.devicesTableModel.getColumnName(modelIndex));
		}

		super.repaint();
		super.validate();
	}
	
	/**
	 * If a cell is being edited, the editor is made to stop editing,
	 * so that the current editing content is put in the model.<br>
	 * This is not done by default by the table normal mechanism.
	 */
	public void stopEditing()
	{
		if ( devicesTable.isEditing() )
		{
			// Commits the editor's value through the normal editing-stopped path, so it reaches
			// the model before it is read or copied.
			devicesTable.editingStopped( new ChangeEvent( this ) ) ;
		}
	}
	
	
	
	/**
	 * @return the model of the underlying table
	 */
	public DevicesTableModel getModel()
	{
		return devicesTableModel ;
	}
	
	/**
	 * Method returning the table indexes of the table model.
	 */
	public	int[]	getIndexes	()
	{
		// Entry i is the model row shown at view row i.
		return devicesTableSorter.getIndexes() ;
	}

	/**
	 * @return the table
	 */
	protected	CATJTable	getTable	()
	{
		return devicesTable ;
	}
	
	/**
	 * Changes the model used by the receiver.
	 * This implies the table itself must be redefined.
	 * 
	 * @param devicesTableModel
	 *            The model to set.
	 */
	public void setModel( DevicesTableModel devicesTableModel )
	{
		this.devicesTableModel = devicesTableModel ;
		this.devicesTableSorter = new ElecTableSorter( this.devicesTableModel );
		this.devicesTableSorter.addMouseListenerToHeaderInTable(devicesTable);
		// The contextual menu reads this field to decide whether auto-fill is offered.
		this.currentObjType = devicesTableModel.getObjectType();
		updateView();
	}
	
	/**
	 * Removes all rows
	 */
	public void clearTableModel()
	{
		devicesTableModel.removeAllRows();

		// Re-points the sorter at the model so its row indexes match the now empty model.
		devicesTableSorter.setModel(devicesTableModel);
	}

	/**
	 * Callback method for the contextual menu items and the
	 * auto fill dialog controls.
	 * 
	 * @param  event
	 *            The source event causing the change.
	 */
	public	void	actionPerformed( ActionEvent event )
	{
		// Menu commands are matched by label first. Dialog controls are matched by source identity
		// and stay null until the dialog exists, so they cannot match before that.
		if ( event.getActionCommand().equals( SELECT_LINE_LABEL ) )
		{
			int[] selected_rows = devicesTable.getSelectedRows() ;
			// Widens the current row selection to every column.
			devicesTable.setColumnSelectionInterval( 0, devicesTable.getColumnCount() - 1 ) ;

		} else if ( event.getActionCommand().equals( AUTO_FILL_LABEL ) )
		{
			showAutoFillDialogBox();
			return ;
		} else if (event.getSource() == autoFillCancelButton) {
			autoFillDialogBox.dispose();
		} else if (event.getSource() == autoFillNumberText) {
			// Enter in the number field runs the OK path, including its validation.
			autoFillOkButton.doClick();
		} else if (event.getSource() == autoFillOkButton) {
			int numberOfLines=-1;
			
			try
			{
				// Empty, non-numeric or negative input resets the field to "0" and leaves the
				// dialog open. 0 is accepted and adds no rows.
				numberOfLines = Integer.valueOf(autoFillNumberText.getText()).intValue();
				if ( numberOfLines >= 0 )
				{
					autoFillLines(numberOfLines, autoFillPrefixText.getText());
					autoFillDialogBox.dispose();
				}
				else
					autoFillNumberText.setText("0");
			}
			catch (NumberFormatException e)
			{
				autoFillNumberText.setText("0");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				autoFillNumberText.setText("0");
			}
		}
	}

	private CommandDialog autoFillDialogBox = null;

	private static final String AUTO_FILL_LABEL;
	private static final String AUTO_FILL_DIALOG_LABEL;
	private static final String NUMBER_OF_LINES_LABEL;
	private static final String PREFIX_LABEL;
	private static final String okLabel;
	private static final String cancelLabel;
	private CATJButton autoFillCancelButton ;
	private CATJButton autoFillOkButton ;
	private CATJTextField autoFillNumberText ;
	private CATJTextField autoFillPrefixText ;
	
	/**
	 * The dialog is built once and reused. Field contents persist between openings, and the
	 * default prefix reflects the object type at the first opening only.
	 */
	private final void showAutoFillDialogBox()
	{
		if(autoFillDialogBox == null)
		{
			Toolkit.getDefaultToolkit ().getScreenSize ();  
			autoFillDialogBox = new CommandDialog( CommonSupport.getMainFrame(), AUTO_FILL_DIALOG_LABEL ) ;
			autoFillDialogBox.getContentPane().setLayout( new BorderLayout() );

			CATJPanel contentPanel = new CATJPanel();
			GridBagLayout contentPanelLayout = new GridBagLayout();
			GridBagConstraints contentPanelConstraints = new GridBagConstraints();
			contentPanel.setLayout(contentPanelLayout);

      /* Number of lines */
			CATJLabel numberLabel = new CATJLabel(new String(NUMBER_OF_LINES_LABEL + "  "));
      contentPanelConstraints.fill = GridBagConstraints.BOTH;
      contentPanelConstraints.weightx = 0.0;
      contentPanelConstraints.weighty = 0.0;
      contentPanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
      contentPanelLayout.setConstraints(numberLabel, contentPanelConstraints);
			contentPanel.add(numberLabel);

      // The field starts empty, and pressing OK while it is empty is treated as invalid input.
      autoFillNumberText = new CATJTextField("", 5);
			contentPanelConstraints.weightx = 1;
			contentPanelConstraints.weighty = 0;
      contentPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			contentPanelLayout.setConstraints(autoFillNumberText,contentPanelConstraints);
			autoFillNumberText.addActionListener(this);
			contentPanel.add(autoFillNumberText);

      /* Prefix */
			CATJLabel prefixLabel = new CATJLabel(new String(PREFIX_LABEL + "  "));
			contentPanelConstraints.insets=new Insets(5,0,5,0);
			contentPanelConstraints.fill=GridBagConstraints.BOTH;
			contentPanelConstraints.weightx=0.0;
			contentPanelConstraints.weighty=0.0;
	    contentPanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			contentPanelLayout.setConstraints(prefixLabel,contentPanelConstraints);
			contentPanel.add(prefixLabel);

      autoFillPrefixText = new CATJTextField(ElecDictionary.getNameForGUI(currentObjType), 5);
			contentPanelConstraints.weightx = 1;
			contentPanelConstraints.weighty = 0;
      contentPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			contentPanelLayout.setConstraints(autoFillPrefixText,contentPanelConstraints);
			contentPanel.add(autoFillPrefixText);
			
			autoFillDialogBox.getContentPane().add(contentPanel,BorderLayout.CENTER);

			Image originalImage = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
			ImageLoader.waitForImage(originalImage);
			CATJBitmapPanel buttonPanel = new CATJBitmapPanel(originalImage);
			buttonPanel.setScale (true); 
			buttonPanel.setBorder(new CATEtchedBorder());

      autoFillOkButton = new CATJButton( okLabel );
			autoFillCancelButton = new CATJButton( cancelLabel ) ;
			autoFillOkButton.addActionListener(this);
			autoFillCancelButton.addActionListener(this);
			autoFillOkButton.setSize(autoFillCancelButton.getSize());
			buttonPanel.add(autoFillOkButton);
			buttonPanel.add(autoFillCancelButton);

			autoFillDialogBox.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
			autoFillDialogBox.getContentPane().add(new CATJPanel(),BorderLayout.NORTH);
			autoFillDialogBox.getContentPane().add(new CATJPanel(),BorderLayout.EAST);
			autoFillDialogBox.getContentPane().add(new CATJPanel(),BorderLayout.WEST);

			// Centring example: on a 1920 by 1080 screen the 400 by 120 dialog lands at (760,
			// 480).
			autoFillDialogBox.setSize(400,120);

			int dialogSizeWidth = autoFillDialogBox.getSize().width ;
			int dialogSizeHeight = autoFillDialogBox.getSize().height ;

			int screenSizeWidth = Toolkit.getDefaultToolkit().getScreenSize().width ;
			int screenSizeHeight = Toolkit.getDefaultToolkit().getScreenSize().height ;

			int locDialogX = (screenSizeWidth - dialogSizeWidth) / 2 ;
			int locDialogY = (screenSizeHeight - dialogSizeHeight) / 2 ;

			autoFillDialogBox.setLocation( locDialogX, locDialogY ) ;
		}
		autoFillDialogBox.setVisible(true);
		// Focus goes to the number field so that typing a count and pressing Enter completes the
		// dialog.
		autoFillNumberText.requestFocus();
	}

    /**
     * Writes numberOfLines generated names into column 0. It reuses an empty last row or appends
     * rows, and adds a "_n" suffix to names already present.
     */
    protected void autoFillLines(int numberOfLines, String prefixName)
    {
		int numberOfObjects = 1;
		int letterNumber = -1;
		StringBuffer newName = null;

    //Calculate the number of character to display numbers for Label
    int numberOfZeros = String.valueOf(numberOfLines).length();
    DecimalFormat numberFormat = new DecimalFormat();
    numberFormat.setMinimumIntegerDigits(numberOfZeros);
    // The default DecimalFormat keeps the locale's grouping, so numbers of 1000 and above include
    // a grouping separator.
    numberFormat.setMaximumFractionDigits(0);

    for (int i = 1; i <= numberOfLines; i++)
		{
			// Requires the model to have at least one row. The last row is reused only while its
			// first cell is null.
			int currentRow = this.devicesTableModel.getRowCount()-1;
			if (devicesTableModel.getValueAt(currentRow,0) != null) 
			{
				// the last line is used: add a line for next calculations
				currentRow = this.devicesTableModel.addRow();
			}

			boolean done=false;
			int suffixNumber=0;

			// need to test if the name exists already so need a loop...

			while (!done)
			{    
				newName=new StringBuffer(50);
				newName.append(prefixName);

        newName.append(numberFormat.format((double)numberOfObjects));

				// a suffix is added when the name already exists in the table
				if (suffixNumber>0)
				{
					newName.append("_");
					newName.append(suffixNumber);
				}

				done = true;

				// uniqueness control
				int rowCount = devicesTableModel.getRowCount();
				// Scans every row's name, including the target row, whose name is still null at
				// this point.
				for ( int i2 = 0 ; i2 < rowCount && done; i2++)
				{
					if (newName.toString().equals(devicesTableModel.getValueAt(i2,0)))
						done = false;
				}
				// Example: with prefix "P" and with "P1" and "P1_1" already present, the first new
				// name is "P1_2".
				suffixNumber++;
			}

			devicesTableModel.setValueAt(newName.toString(), currentRow, 0);   //First field is 'Name' field
			// The counter advances once per line even when a suffix was needed.
			numberOfObjects++;
    }
  }

	/**
	 * Transforms the string data pasted into the clipboard into
	 * a two dimension array of string buffers, each string buffer
	 * representing the cell contents.
	 */
	protected	StringBuffer[][]	formatData	( String data )
	{
		// Example: "a\tb\nc\n" gives 2 rows, of 2 and 1 cells, and the trailing newline adds no
		// row. The data must be non-empty because its last character is read. Carriage returns
		// stay in the cell text.
		StringBuffer[][] array_data = null ;
		int rows = 1 ;
		
		/* Combien de lignes ? */
		for (int i = 0; i < data.length() ; i++)
		{
			if (data.charAt(i) == '\n')
	  	{
	  		// line count increased only if there is something after '\n'
	  		if (i+1 < data.length()) 
	  			rows ++ ;
			}
	  }
	  	
		/* Dimensionnement du tableau */
		array_data = new StringBuffer[rows][] ;
		
		/* Initialisation du tableau */
		int row = 0;
		int column = 1;
		for (int i = 0; i < data.length(); i++)
		{
			switch (data.charAt(i))
			{
				case '\n' :
		  	{
		  		// A row's width is the number of tabs in that line plus one.
		  		array_data[row] = new StringBuffer[column];
		  		row++;
		  		column = 1;
			    break;
		  	}
				case '\t' :
		  	{
		  	  column++;
		  	  break;
				}
			}
		}

		// dernier elément
	  	if (data.charAt(data.length()-1) != '\n') 
	  		array_data[row] = new StringBuffer[column] ;

	  	/* Puis on remplit le tableau */
	  	row = 0;
	  	column = 0;
	  	
	  	for (int i = 0; i < data.length(); i++)
	  	{
			// Creates the first cell of each line when its first character is reached.
			if (array_data[row][column] == null)
				array_data[row][column] = new StringBuffer( "" ) ;

			switch (data.charAt (i))
			{
	    		case '\t' :
	    		{
					column++;
					// The cell is created at the tab, so an empty cell between or after tabs is an
					// empty buffer rather than null.
					array_data[row][column] = new StringBuffer("");
	    	    	break ;
	    		}
		  		case '\n' :
		  		{
					row++;
					column = 0;
		    		break ;
		  		}
		  		default :
		  		{
					array_data[row][column].append (data.charAt (i)) ;
				}
			}
	  	}
		
		return	array_data ;
  	}

	/**
	 * Pastes data from the clipboard into the table.
	 * This method does nothing if no block of cell is selected.
	 * From this cell this method paste the contents of the clipboard.
	 * 
	 * @param data
	 *            The data that will be formatted and copied into the table.
	 */
	public int pasteData( String data )
	{
		// Returns -1 for null data or when no cell is selected, otherwise 0.
		if (data == null)
		{
			return (-1) ;
		}
		
		StringBuffer[][] array_data = formatData	( data ) ;
		int begin_selected_row = devicesTable.getSelectedRow() ;
		int begin_selected_column = devicesTable.getSelectedColumn() ;
		
		if ( (begin_selected_row != -1) && (begin_selected_column != -1) )
		{
		   	// Requires the current type to be known to the dictionary, since it is used without a
		   	// check.
		   	ElecDicObjectType dicType = ElecDictionary.getDicObjectTypeFromName(this.currentObjType);
			for (int i = 0; i < array_data.length; i++)
			{
			  // For usage 0 types, one row is appended per pasted line that passes the end. For
			  // other types, pasting stops at the last row.
			  if ((begin_selected_row+i)== this.devicesTableModel.getRowCount() && dicType.getUsage() == ElecDicObjectType.CREATE)
				// the first checked value is to know if a line is added
				this.devicesTableModel.addRow();
			  else if ((begin_selected_row+i)>= this.devicesTableModel.getRowCount() )
				break;

				for (int j = 0; j < array_data[i].length; j++)
				{
					// Pasted columns beyond the model's width are dropped.
					if ((begin_selected_column+j) == devicesTableModel.getColumnCount())
						break ;
					
					// The value goes through the table, so row and column are view coordinates,
					// mapped through the sorter and the column order.
					devicesTable.setValueAt( array_data[i][j].toString().trim(), begin_selected_row + i, begin_selected_column + j ) ;
				}
			}
			devicesTable.tableChanged( new TableModelEvent( devicesTableModel ) ) ;
		} else
		{
			return	-1 ;
		}
			
		return	0 ;
	}
	
	/**
	 * Pastes data whose first line holds the column names.
	 */
	public int specialPasteData(String data)
	{
		if (data == null)
		{
			return (-1);
		}

		// first line contains only keywords
		StringBuffer[][] array_data = formatData(data);
		Vector columnIndexes =  new Vector(0);
		// first we have to store in columnIndexes the matching relation between
		// keywords and column indexes in table model
		for (int col = 0; col < array_data[0].length; col++)
		{
		  // External names are tried first, then internal names. An unmatched heading maps to -1
		  // and its column is skipped.
		  int index = this.devicesTableModel.getColumnIndexWithExternalName(array_data[0][col].toString());
		  if (index == -1)
		  {
			index = this.devicesTableModel.getColumnIndexWithInternalName(array_data[0][col].toString());
		  }
		  columnIndexes.addElement(new Integer(index));
		}

		for (int i = 1; i < array_data.length; i++)
		{
			// Every data line is written into the current last model row; this method adds no
			// rows.
			int rowCount = this.devicesTableModel.getRowCount();
			for (int j = 0; j < array_data[i].length; j++)
			{
			  Integer index = (Integer) columnIndexes.elementAt(j);
			  if (index.intValue() != -1)
				this.devicesTableModel.setValueAt(array_data[i][j].toString().trim(),
												  rowCount - 1, index.intValue());
			}
		}
		devicesTable.tableChanged(new TableModelEvent(this.devicesTableModel));
		return (0);
	}
	
	/**
	 * @return all selected data from the table, displayed as a String object.
	 */
	public	String	getSelectedData	()
	{
		// Produces tab-separated cells and newline-terminated rows, the format formatData reads
		// back. Null cells become empty text.
		StringBuffer selected_data = new StringBuffer ();
		int[] selected_rows = devicesTable.getSelectedRows ();
		int[] selected_columns = devicesTable.getSelectedColumns ();
		
		String valueString = null;
		
		/* On va parcourir et recuperer les éléments sélectionnés dans le tableau */
		for (int i = 0; i < selected_rows.length; i++)
		{
			for (int j = 0; j < selected_columns.length; j++)
			{
				if (j != 0)
				{
	    			selected_data.append ('\t') ;
				}
				
				if ( devicesTable.getValueAt( selected_rows[i], selected_columns[j]) != null )
				{
					valueString = devicesTable.getValueAt( selected_rows [i], selected_columns [j] ) .toString() ;
			    	selected_data.append( valueString );
				} else
				{
			    	selected_data.append( "" );
				}	
			}
			selected_data.append ('\n');
		}
		
		return	selected_data.toString() ;
	}
	
	/**
	 * @return the array of selected objects.
	 */
	public	ElecObject[]	getSelectedObjects	()
	{
		int[] selected_rows = devicesTable.getSelectedRows();
		// Selected rows are view indexes; the sorter's index table converts them to model rows.
		int[] indexes       = devicesTableSorter.getIndexes() ;

		ElecObject[] objects = new ElecObject[ selected_rows.length ] ;
		for ( int i = 0; i < objects.length; i++ )
		{
			objects[i] = devicesTableModel.getElecObjectAtRow( indexes[ selected_rows[i] ] ) ;
		}
		
		return objects ;
	}
	
	/**
	 * @return the selected rows indexes respect to the table model. 
	 */
	public	int[]	getSelectedRows	()
	{
		int[] selectRows	= devicesTable.getSelectedRows();
		int[] indexes = devicesTableSorter.getIndexes();
		int[] rows = new int[selectRows.length] ;

		for ( int i = 0; i < rows.length; i++ )
		{
			rows[i] = indexes[ selectRows[i] ] ;
		}
		
		return rows ;
	}
	
	/**
	 * @return an array of selected columns
	 */
	protected	int[]	getSelectedColumns	()
	{
		return	devicesTable.getSelectedColumns() ;
	}
	
	public int getSelectedColumnCount()
	{
		return devicesTable.getSelectedColumnCount();
	}
	
	public int getColumnCount()
	{
		return devicesTable.getColumnCount();
	}
	
	/**
	 * Clears out  data that is selected.
	 */
	public	void	deleteSelectedData	()
	{
		int[] selected_rows = devicesTable.getSelectedRows() ;
		int[] selected_columns = devicesTable.getSelectedColumns() ;
		
		for (int i = 0; i < selected_rows.length; i++)
		{
		  for (int j = 0; j < selected_columns.length; j++)
		  {
				// Only non-null cells are cleared, and they become empty strings rather than null.
				if ( devicesTable.getValueAt( selected_rows[i], selected_columns[j]) != null )
				{
					devicesTable.setValueAt( "", selected_rows [i], selected_columns [j] ) ;
				}
		  }		
		}
		devicesTable.tableChanged( new TableModelEvent( devicesTableModel ) ) ;
	}
	
  /**
   * Knowing that the table uses sorting, a table row Id is not directly equal to a model row Id.<br>
   * So we use the {@link ElecTableSorter} to get the good row Id.
   *
   * @param value
   *            The value to set.
   * @param row
   *            The row Id.
   * @param column
   *            The column Id.
   */
  public void setValueAt(Object value, int row, int column)
  {
    int[] indexes = devicesTableSorter.getIndexes();
    // Only the row is converted, so column must already be a model index.
    row = indexes[row];
    devicesTableModel.setValueAt(value, row, column);
  }

	/**
	 * Makes a column editable or not.
	 * 
	 * @param index
	 * @param editable
	 */
	public void setColumnEditable( int index, boolean editable )
	{
		devicesTableModel.setColumnEditable( index, editable ) ;
	}

	/**
	 * Changes the table editability.
	 * 
	 * @param editable
	 */
	public void setTableEditable( boolean editable )
	{
		devicesTableModel.setTableEditable( editable ) ;
	}
	
	/**
	 * Returns the table editability.
	 * 
	 * @returns The table editability.
	 */
	public boolean isTableEditable()
	{
		return devicesTableModel.isTableEditable() ;
	}

	
	/**
	 * Package-visible so that DevicesTable and the mouse adapter can use the panel as listener and
	 * clipboard target.
	 */
	DevicesPanel thisDevicesPanel;
	  
		/*This vector contains the collection of the listeners connected to the panel*/
		private Vector contextualMenuListeners ;
		  
		/**
		 * Adds a contextualMenu listener to the panel
		 */
		public synchronized void addContextualMenuListener( ContextualMenuListener l )
		{ 
			// A listener is registered at most once.
			if ((this.contextualMenuListeners.indexOf(l)) == -1)
			{
				this.contextualMenuListeners.addElement( l ) ;
			}
		}
		  
		/**
		 * Removes a contextualMenu listener from the panel
		 */
		public synchronized void removeContextualMenuListener( ContextualMenuListener l )
		{ 
			this.contextualMenuListeners.removeElement( l ) ;
		}
		  
		  /**
		   * Notify contextual menu listeners
		   */
		public void fireContextualMenuEvent(ContextualMenuEvent contextualMenuEvent )
		{
			Vector targets = new Vector();
			synchronized (this)
			{
				// Dispatch works on a copy taken under the lock, so listeners may add or remove
				// listeners while being notified.
				targets = (Vector) contextualMenuListeners.clone();
			}
		 
			// Type 1 asks for display, type 2 reports a selection, and any other value asks for
			// creation.
			if (contextualMenuEvent.getType() == 1 )
			{
				for (int i = 0; i < targets.size(); i++)
				{
					ContextualMenuListener target = (ContextualMenuListener) targets.elementAt(i);
					target.contextualMenuDisplayAsked( contextualMenuEvent );
				}
			}
			else if (contextualMenuEvent.getType() == 2 )
			{
				for (int i = 0; i < targets.size(); i++)
				{
					ContextualMenuListener target = (ContextualMenuListener) targets.elementAt(i);
					target.contextualMenuSelected( contextualMenuEvent );
				}
			}
			else
			{
				for (int i = 0; i < targets.size(); i++)
				{
					ContextualMenuListener target = (ContextualMenuListener) targets.elementAt(i);
					target.contextualMenuCreationAsked( contextualMenuEvent );
				}
			}
		}

}
