/*
 * Shows an electrical object's dictionary attributes as a sortable table, with one row per
 * attribute and a column holding the object's shown value for it. fillTableWithObjectAttributes
 * runs the attribute list through the panel's filter into the table model, and the sorter wraps
 * that model for the table. Keyboard handling adds Ctrl+C and Ctrl+V on one cell and Enter, Home
 * and End moves. getSelectedData, formatData and pasteData read and write tab-and-newline text
 * across several cells. Mouse releases and relayed menu events all go out through
 * fireContextualMenuEvent to the registered ContextualMenuListener objects.
 */
package com.lanvebex.elec.system.catlet.view.BOMView;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.swing.ElecTableSorter;
import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

public final class PropertiesPanel extends CATJPanel
{
  // STATIC CONSTANTS - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  public static final int ALL_ATTRIBUTES  = 0;
  /**
   * Filter modes used by createTableWithAttributes: 0 keeps every attribute, 1 keeps names
   * containing "elec" in any case, and 2 keeps names without it.
   */
  public static final int ELEC_ATTRIBUTES = 1;
  public static final int NOT_ELEC_ATTRIBUTES = 2;
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 

  // CONSTRUCTORS
  public PropertiesPanel()
  {
    // The default constructor shows only attributes whose name contains "elec".
    initialize(ELEC_ATTRIBUTES);
  }

  public PropertiesPanel(int attributesFilter)
  {
    // Any value other than the three filter constants falls back to ELEC_ATTRIBUTES, so
    // attributesFilter always holds one of 0, 1 or 2.
    if(ALL_ATTRIBUTES != attributesFilter &&
      ELEC_ATTRIBUTES != attributesFilter &&
      NOT_ELEC_ATTRIBUTES != attributesFilter)
    {
      attributesFilter = ELEC_ATTRIBUTES;
    }
    initialize(attributesFilter);
  }
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // TABLE MOUSE ADAPTER CLASS
  static class ElecTableMouseAdapter extends MouseAdapter
  {
    // VARIABLES
    private PropertiesPanel panel;
    /**
     * The owner supplies the table, the listener list and the fire method, and the panel is set as
     * the event's contextual object.
     */
    private final PropertiesPanel owner;
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    // CONSTRUCTOR
    public ElecTableMouseAdapter(PropertiesPanel owner, PropertiesPanel panel)
    {
      this.owner = owner;
      this.panel = panel;
    } //ElecTableMouseAdapter()
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    // mouseReleased()
    public void mouseReleased(MouseEvent e)
    {
      // If there is no listener then quit.
      if(owner.contextualMenuListeners.size() <= 0)
          return;

      // Every release with at least one listener builds a new empty popup and fires it, so
      // listeners receive the menu before anything is shown.
      CATJPopupMenu ctx = new CATJPopupMenu();
      ContextualMenuEvent evtMapping = new ContextualMenuEvent(this,ctx,"");
      evtMapping.setContextualObject(panel);
      owner.fireContextualMenuEvent(evtMapping);

      // The menu is shown on the platform popup trigger or when the modifiers equal exactly the
      // right-button mask; holding another modifier together with the right button does not match
      // the second test.
      if(e.isPopupTrigger()||e.getModifiers()== MouseEvent.BUTTON3_MASK)
      {
        // Without a selected cell the filled menu is dropped and not shown.
        if(owner.propertiesTable.getSelectedColumn() == -1 && owner.propertiesTable.getSelectedRow() == -1)
        {
          return;
        }
        owner.propertiesTable.add(ctx);
        ctx.show(owner.propertiesTable, e.getX(), e.getY());
      }
    }
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  } //ElecTableMouseAdapter class
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // INITIALIZATIONS
  private void initialize(int attributesFilter)
  {
    // attributesFilter INITIALIZATIONS
    this.attributesFilter = attributesFilter;

    // propertiesTableModel INITIALIZATIONS
    propertiesTableModel = new PropertiesTableModel();

    // contextualMenuListeners INITIALIZATIONS
    contextualMenuListeners = new Vector(0);

    // tableSorter INITIALIZATIONS
    tableSorter = new ElecTableSorter(propertiesTableModel);

    // propertiesTable INITIALIZATIONS
    propertiesTable = new CATJTable(tableSorter)
    {
      // Overrides key handling so Ctrl+C, Ctrl+V, Enter, Home and End act on single cells; other
      // keys are logged and passed to the default table handling.
      protected void processKeyEvent(KeyEvent e)
      {
        int key;
        {
          KeyEvent tmp;
          key = e.getKeyCode();
          switch(key)
          {
            case KeyEvent.VK_C:
              // The modifier test is an exact equality, so Ctrl+Shift+C does not copy; the cell
              // value is cast to String and put on the system clipboard.
              if(e.getModifiers() == Event.CTRL_MASK)
              {
                Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                cb.setContents(new StringSelection((String)getValueAt(getSelectedRow(), getSelectedColumn())), null);            
              }
              return;
            case KeyEvent.VK_V:
              if (e.getModifiers() == Event.CTRL_MASK)
              {
                String tempStr = null;
                Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                try
                {
                  // Reads the clipboard as plain text into the selected cell; a clipboard that
                  // cannot give a string is logged and leaves the cell unchanged.
                  tempStr = (String)((systemClipboard.getContents(null)).getTransferData(DataFlavor.stringFlavor));
                  setValueAt(tempStr, getSelectedRow(), getSelectedColumn());
                  repaint();
                }
                catch(Exception excep)
                {
                  CATESDTrace.println("Clipboard  couldn't get contents in format: " + DataFlavor.stringFlavor.getHumanPresentableName());
                }
              }
              // After a paste attempt the V key still reaches the default handling below.
              break;
            case KeyEvent.VK_TAB:
              super.processKeyEvent(e);
              return;

            case KeyEvent.VK_ENTER:
              // Enter on the bottom-right cell does nothing; in the last column it becomes Down,
              // and elsewhere it becomes Right, so Enter steps through cells left to right.
              if((getSelectedColumn()==getColumnCount()-1) && (getSelectedRow()==getRowCount()-1))
                return;
              if(getSelectedColumn() == getColumnCount()-1)
                e.setKeyCode(KeyEvent.VK_DOWN);
              else
                e.setKeyCode(KeyEvent.VK_RIGHT);
              super.processKeyEvent(e);
              return;

            case KeyEvent.VK_HOME:
              // Sends columnCount-1 Left key presses, which reach the first column from any
              // column; with 3 columns it sends 2 presses.
              for(int j=0; j<getColumnCount()-1; j++)
              {
                tmp = new KeyEvent(this,KeyEvent.KEY_PRESSED,0L,0,KeyEvent.VK_LEFT);
                dispatchEvent(tmp);
              }
              return;

            case KeyEvent.VK_END:
              // Sends columnCount-1 Right presses, which reach the last column.
              for(int j=0; j<getColumnCount()-1; j++)
              {
                tmp = new KeyEvent(this,KeyEvent.KEY_PRESSED,0L,0,KeyEvent.VK_RIGHT);
                dispatchEvent(tmp);
              }
              return;

            default:
              break;
          }
        }
        CATESDTrace.println("PropertiesPanel: super.processKeyEvent(e)"
            + " keyCode=" + e.getKeyCode()
            + " keyChar=" + e.getKeyChar());
        super.processKeyEvent(e);
      }
    };
    // Single-cell selection is needed by the copy, paste and Enter logic, which all use
    // getSelectedRow and getSelectedColumn.
    propertiesTable.setRowSelectionAllowed(false);
    propertiesTable.setCellSelectionEnabled(true);
    // Columns are looked up by header name, so each column gets its own
    // PropertiesTableCellRenderer.
    for(int c = 0; c < tableSorter.getColumnCount(); c++)
    {
      String name = tableSorter.getColumnName(c);
      propertiesTable.getColumn(name).setCellRenderer(new PropertiesTableCellRenderer());
    }

    // scrollPane INITIALIZATIONS
    scrollPane = new CATJScrollPane(propertiesTable);

    // graphicLayout INITIALIZATIONS
    GridBagConstraints graphicConstraints = new GridBagConstraints();
    GridBagLayout graphicLayout = new GridBagLayout();
    setLayout(graphicLayout);

    // this (PROPERTIESPANEL) INITIALIZATIONS
    graphicConstraints.insets = new Insets(5,5,5,5);
    // The scroll pane is the only child; BOTH fill and nonzero weights let it take the panel's
    // spare space, with a 5-pixel margin on every side.
    graphicConstraints.fill = GridBagConstraints.BOTH;
    graphicConstraints.weightx = 0.9;
    graphicConstraints.weighty = 0.9;
    graphicLayout.setConstraints(scrollPane, graphicConstraints);
    add(scrollPane);

    // tableSorter INITIALIZATIONS
    tableSorter.addMouseListenerToHeaderInTable(propertiesTable);

    // tableMouseAdapter INITIALIZATIONS
    tableMouseAdapter = new ElecTableMouseAdapter(this,this);
    // The same panel is passed as owner and contextual object.
    propertiesTable.addMouseListener(tableMouseAdapter);

    // propertiesTable header INITIALIZATIONS
    propertiesTable.getTableHeader().setReorderingAllowed(false);
  } //initialize(attributesFilter)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // VARIABLES
  private int attributesFilter = ELEC_ATTRIBUTES;
  private PropertiesTableModel propertiesTableModel;
  private ElecTableSorter tableSorter;
  private CATJTable propertiesTable;
  private CATJScrollPane scrollPane;
  private Vector contextualMenuListeners;
  private ElecTableMouseAdapter tableMouseAdapter;
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // CREATION OPERATION
  private void createTableWithAttributes(ElecDicAttribute[] attributes, boolean instance)
  {
    // Builds the row list from the attributes. Instance-only attributes are kept only when
    // instance is true. The loops run from the last index down, so rows come out in reverse input
    // order.
    ElecDicAttribute[] attributesPropertiesTab = null;
    if (attributes == null)
      attributes = new ElecDicAttribute[0];
    // Under either name filter an attribute with a null name is dropped. Under ALL_ATTRIBUTES null
    // names are kept.
    if(ALL_ATTRIBUTES!=attributesFilter) // If only Elec or only non Elec attributes are needed in PropertiesPanel
    {
      Vector v = new Vector(attributes.length);
      // If Elec or Not Elec attributes are needed only the non "Elec" attributes or Elec attributes are stored in vector
      if(NOT_ELEC_ATTRIBUTES==attributesFilter)
      {
        for(int i=attributes.length-1;i>=0;i--)
        {
          String name = attributes[i].getName();
          if((null!=name)&&(-1==name.toLowerCase().indexOf("elec")))
          {
            // For example, with instance false, an instance-only attribute named "ElecLength" is
            // skipped even under ELEC_ATTRIBUTES.
            if((true==instance)||(false==attributes[i].isInstanceOnly()))
              v.addElement(attributes[i]);
          }
        }
      }
      else // else ELEC_ATTRIBUTES
      {
        for(int i=attributes.length-1;i>=0;i--)
        {
          String name = attributes[i].getName();
          if((null!=name)&&(-1!=name.toLowerCase().indexOf("elec")))
          {
            if((true==instance)||(false==attributes[i].isInstanceOnly()))
              v.addElement(attributes[i]);
          }
        }
      }
      attributesPropertiesTab = new ElecDicAttribute[v.size()];
      v.copyInto(attributesPropertiesTab);
    }
    else
    {
      Vector v = new Vector(attributes.length);
      for(int i=attributes.length-1;i>=0;i--)
      {
          if((true==instance)||(false==attributes[i].isInstanceOnly()))
          v.addElement(attributes[i]);
      }
      attributesPropertiesTab = new ElecDicAttribute[v.size()];
      v.copyInto(attributesPropertiesTab);
    }
    // The model is rebuilt in place, then the sorter and table are rebound to it so they pick up
    // the new row count.
    propertiesTableModel.initialize(attributesPropertiesTab);
    tableSorter.setModel(propertiesTableModel);
    propertiesTable.setModel(tableSorter);
    propertiesTable.updateUI();
  } //createTableWithAttributes(ElecDicAttribute[] attributes)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // PUBLIC INTERFACE
  // fillTableWithObjectAttributes(ElecObject ed)
  public void fillTableWithObjectAttributes(ElecObject ed)
  {
    ElecDicAttribute[] attributes = null;
    // With a null object the table is emptied, so the instance flag does not matter.
    boolean instance = true;

    if(ed!=null)
    {
      attributes = ElecDictionary.getListOfAttributes(ed.getType());
      instance = ed.isInstance();
    }
    else
      attributes = new ElecDicAttribute[0];

    // Create rows depending on attributesFilter
    createTableWithAttributes(attributes, instance);

    if(ed!=null)
    {
      int numberOfRows = propertiesTableModel.getRowCount();
      String strName;
      strName = PropertiesTableModel.PROPERTY_NAME_TABLE_HEADER;
      int columnOfNames = propertiesTableModel.getColumnIndex(strName);
      strName = PropertiesTableModel.PROPERTY_VALUE_TABLE_HEADER;
      int columnOfValues = propertiesTableModel.getColumnIndex(strName);
      // Row i of the model is filled from the object's shown value for the attribute on row i.
      for(int attributeNo=numberOfRows-1; attributeNo >= 0; attributeNo--)
      {
        String attributeName = null;
        ElecDicAttribute attributeDicAtt = null;
        attributeDicAtt = propertiesTableModel.getRowDicAttribute(attributeNo);
        attributeName = ed.getAttributeShownValue(attributeDicAtt);
        propertiesTableModel.setValueAt(attributeName, attributeNo, columnOfValues);
      }
    }
    // Update table
    tableSorter.setModel(propertiesTableModel);
    propertiesTable.setModel(tableSorter);
    propertiesTable.repaint();
    scrollPane.repaint();
    scrollPane.validate();
  } //fillTableWithObjectAttributes(ElecObject ed)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // getAttributeNames()
  public String[] getAttributeNames()
  {
    // Rows are indexed in model order, so the result follows model order rather than the order
    // shown after sorting.
    int numberOfRows = tableSorter.getRowCount();

    String strName = PropertiesTableModel.PROPERTY_NAME_TABLE_HEADER;
    int columnOfNames = propertiesTableModel.getColumnIndex(strName);

    String[] listOfNames = new String[numberOfRows];
    for(int rowNo = numberOfRows-1; rowNo >= 0; rowNo--)
    {
      String attributeName = null;
      ElecDicAttribute attributeDicAtt = null;
      attributeDicAtt = propertiesTableModel.getRowDicAttribute(rowNo);
      // Names come from the dictionary attribute on each row, not from the displayed cell text.
      attributeName = attributeDicAtt.getName();
      listOfNames[rowNo] = attributeName;
    } //for rowNo...

    return listOfNames;
  } //getAttributeNames()
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // getAttributeTypes()
  public ElecDicAttribute[] getAttributeTypes()
  {
    int numberOfRows = tableSorter.getRowCount();

    String strName = PropertiesTableModel.PROPERTY_NAME_TABLE_HEADER;
    int columnOfNames = propertiesTableModel.getColumnIndex(strName);

    // Index i of the result is the attribute on model row i, matching getAttributeValues index for
    // index.
    ElecDicAttribute[] listOfAttributes = new ElecDicAttribute[numberOfRows];
    for(int rowNo = numberOfRows-1; rowNo >= 0; rowNo--)
    {
      ElecDicAttribute attributeDicAtt = propertiesTableModel.getRowDicAttribute(rowNo);
      listOfAttributes[rowNo] = attributeDicAtt;
    } //for rowNo...
    return listOfAttributes;
  } //getAttributeTypes()
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // getAttributeValues()
  public Object[] getAttributeValues()
  {
    Object[] listOfValues = null;
    int numberOfRows = propertiesTableModel.getRowCount();
    listOfValues = new Object[numberOfRows];
    // Values come from the model's own per-row value, in model order.
    for(int rowNo=numberOfRows-1; rowNo>=0; rowNo--)
    {
      Object value = propertiesTableModel.getRowValue(rowNo);
      listOfValues[rowNo] = value;
    } //for rowNo
    return listOfValues;
  } //getAttributeValues()
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // setTableEditable(boolean editable)
  public void setTableEditable(boolean editable)
  {
    propertiesTableModel.setTableEditable(editable);
  } //setTableEditable(boolean editable)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // isTableEditable()
  public boolean isTableEditable()
  {
    return propertiesTableModel.isTableEditable();
  } //isTableEditable()
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // clearSelection()
  public void clearSelection()
  {
    propertiesTable.clearSelection();
  } //clearSelection()
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    
  // editingStopped()
  public void editingStopped()
  {
    // Stops the current cell editing of the table.
    ChangeEvent evt = new ChangeEvent(propertiesTable);
    // Passing a change event to the table's editingStopped ends the cell edit in progress, if any,
    // so its text reaches the model before values are read.
    propertiesTable.editingStopped(evt);
  }
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // contextualMenuCreationAsked(ContextualMenuEvent ev)
  public void contextualMenuCreationAsked(ContextualMenuEvent ev)
  {
    // The event is passed on with the same menu, name and contextual object, with this panel as
    // its new source, to this panel's listeners.
    ContextualMenuEvent evt = new ContextualMenuEvent(this,ev.getPopupMenu(),ev.getCtxMenuName());
    evt.setContextualObject(ev.getContextualObject());
    fireContextualMenuEvent(evt);
  } //contextualMenuCreationAsked(ContextualMenuEvent ev)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // contextualMenuDisplayAsked(ContextualMenuEvent ev)
  public void contextualMenuDisplayAsked(ContextualMenuEvent ev)
  {
    ContextualMenuEvent evt = new ContextualMenuEvent(this,ev.getPopupMenu(),ev.getCtxMenuName());
    evt.setContextualObject(ev.getContextualObject());
    fireContextualMenuEvent(evt);
  } //contextualMenuDisplayAsked(ContextualMenuEvent ev)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // contextualMenuSelected(ContextualMenuEvent ev)
  public void contextualMenuSelected(ContextualMenuEvent ev)
  {
    ContextualMenuEvent evt = new ContextualMenuEvent(this,ev.getPopupMenu(),ev.getCtxMenuName());
    evt.setContextualObject(ev.getContextualObject());
    fireContextualMenuEvent(evt);
  } //contextualMenuSelected(ContextualMenuEvent ev)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // addContextualMenuListener(ContextualMenuListener l)
  public synchronized void addContextualMenuListener(ContextualMenuListener l)
  {
    contextualMenuListeners.addElement(l);
  } //addContextualMenuListener(ContextualMenuListener l)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // removeContextualMenuListener(ContextualMenuListener l)
  public synchronized void removeContextualMenuListener(ContextualMenuListener l)
  {
    contextualMenuListeners.removeElement(l);
  } //removeContextualMenuListener(ContextualMenuListener l)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // fireContextualMenuEvent(ContextualMenuEvent ev)
  public void fireContextualMenuEvent(ContextualMenuEvent ev)
  {
    Vector listeners = new Vector();
    synchronized(this)
    {
      // Listeners are copied under the lock, so they can be added or removed during dispatch
      // without changing the loop.
      listeners = (Vector) contextualMenuListeners.clone();
    }
    // Type 1 is sent to contextualMenuDisplayAsked, type 2 to contextualMenuSelected, and any
    // other type to contextualMenuCreationAsked.
    if(ev.getType() == 1)
    {
      for(int i = 0; i < listeners.size(); i++)
        ((ContextualMenuListener) listeners.elementAt(i)).contextualMenuDisplayAsked(ev);
    }
    else if(ev.getType() == 2)
    {
      for(int i = 0; i < listeners.size(); i++)
        ((ContextualMenuListener) listeners.elementAt(i)).contextualMenuSelected(ev);
    }
    else
    {
      for(int i = 0; i < listeners.size(); i++)
        ((ContextualMenuListener) listeners.elementAt(i)).contextualMenuCreationAsked(ev);
    }
  } //fireContextualMenuEvent(ContextualMenuEvent ev)
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /**
  * Pastes the given data.<br>
  * @param data the data to paste
  * @return int -1 if error else 0
  */
  public int pasteData(String data)
  {
    // Null or empty text returns -1 before the selection is checked.
    if(data == null || data.length() == 0) return -1;
    
    StringBuffer clipboardData[][] = formatData(data);
    
    int pasteRow = propertiesTable.getSelectedRow();
    int pasteCol = propertiesTable.getSelectedColumn();

    if(pasteRow != -1 && pasteCol != -1)
    {
      // Pastes a block whose top-left is the selected cell; rows past the table end and columns
      // past the model's last column are dropped. Each cell is trimmed, so " x " is pasted as "x".
      for (int r = 0 ; r < clipboardData.length && pasteRow+r < propertiesTable.getRowCount(); r++)
      {
        for (int c = 0 ; c < clipboardData[r].length && pasteCol+c != propertiesTableModel.getColumnCount(); c++)
        {
          propertiesTable.setValueAt(clipboardData[r][c].toString().trim(), pasteRow+r, pasteCol+c);
        }
      }
      // After the writes a model-wide change event makes the table redraw all cells.
      propertiesTable.tableChanged(new TableModelEvent(propertiesTableModel));
      return 0;
    }
    else
      return -1;    
  }

  /**
  * Returns the selected data.<br>
  * @return String
  */
  public String getSelectedData()
  {
    // Writes the selected cells as text with tabs between columns and a newline after every row; a
    // null cell writes nothing. For example, rows {0,1} and column {1} with values "a" and "b"
    // give "a\nb\n", which formatData reads back as two rows.
    StringBuffer buffer = new StringBuffer();
    
    int[] selectedRows = propertiesTable.getSelectedRows(); 
    int[] selectedCols = propertiesTable.getSelectedColumns();
    
    for (int rows = 0 ; rows < selectedRows.length ; rows++)
    {
      for (int cols = 0 ; cols < selectedCols.length; cols++)
      {
        if(cols != 0) buffer.append('\t');
        if(propertiesTable.getValueAt(selectedRows[rows],selectedCols[cols]) != null)
          buffer.append(propertiesTable.getValueAt(selectedRows[rows],selectedCols[cols]).toString());
        else
          buffer.append("");
      }
      buffer.append('\n');
    }
    return buffer.toString();
  }
  
  /**
  * Deletes the selected data.<br>
  */
  public void  deleteSelectedData()
  {
    int[] selectedRows = propertiesTable.getSelectedRows(); 
    int[] selectedCols = propertiesTable.getSelectedColumns();
    
    for (int rows = 0 ; rows < selectedRows.length  ; rows++)
    {
      for (int cols = 0 ; cols < selectedCols.length  ; cols++)
      {
        // Only cells holding a value are set to the empty string.
        if(propertiesTable.getValueAt(selectedRows[rows],selectedCols[cols]) != null)
          propertiesTable.setValueAt("", selectedRows[rows], selectedCols[cols]);
      }
    }
    propertiesTable.tableChanged(new TableModelEvent(propertiesTableModel));
  }

  /**
  * Format data.<br>
  * @param item string to format
  * @return 2D StringBuffer array
  */
  protected StringBuffer[][] formatData(String item)
  {
    
    // Rows are counted from newlines that have more text after them, so one trailing newline adds
    // no empty row.
    int rowNbr = 1;
    int colNbr = 1;

    for(int charNbr = 0; charNbr < item.length(); charNbr++)
    {
      if(item.charAt(charNbr)=='\n' && charNbr+1 < item.length())
        rowNbr++;    
    }
    
    StringBuffer[][] buffer = new StringBuffer[rowNbr][];
    int curRow = 0;
        
    for(int charNbr = 0; charNbr < item.length(); charNbr++)
    {
      switch(item.charAt(charNbr))
      {
        case '\t' : colNbr ++;break;
        // Each newline closes a row sized by its tab count plus one, and the last row is sized
        // after the loop when the text does not end in a newline.
        case '\n' : buffer[curRow] = new StringBuffer[colNbr]; colNbr = 1; curRow++;break;
      }        
    }

    if(item.charAt(item.length()-1) != '\n')
      buffer[curRow] = new StringBuffer[colNbr];
    
    int row = 0;
    int col = 0;
        
    // A third pass fills the cells. Tabs move to a new empty cell, newlines start the next row,
    // and other characters are appended. For "a\tb\nc" the result is [["a","b"],["c"]].
    for(int charNbr = 0; charNbr < item.length(); charNbr++)
    {
      if(buffer[row][col] == null)
        buffer[row][col] = new StringBuffer("");
    
      switch(item.charAt(charNbr))
      {
        case '\t' : col++; buffer[row][col] = new StringBuffer(""); break;
        case '\n' : row++; col = 0; break;
        default: buffer[row][col].append(item.charAt(charNbr));
      }
    }
    return buffer;
  }
}
