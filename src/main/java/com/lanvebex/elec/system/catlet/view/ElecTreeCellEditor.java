package com.lanvebex.elec.system.catlet.view;

import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * <b>Purpose : single line edit field cell editor for elec Tree cells</b>
 */
public class ElecTreeCellEditor
	extends DefaultCellEditor
	implements FocusListener
{

  public ElecTreeCellEditor () {
    super (new JTextField ());
    getComponent ().addFocusListener (this);
  }

  // Editing starts on a triple click
  public int getClickCountToStart () {
    return 3;
  }

  // overrides super one to allow clicks to get recognized
  /**
   * Returns false if <code>anEvent</code> is <b>not</b> a
   * <code>MouseEvent</code>. Otherwise, it returns true if the necessary
   * number of clicks have occurred, and returns false otherwise.
   *
   * @param anEvent the event
   * @return true  if cell is ready for editing, false otherwise
   * @see #setClickCountToStart
   * @see #shouldSelectCell
   */
  public boolean isCellEditable (EventObject anEvent) {
    CATESDTrace.println ("ElecTreeCellEditor.isCellEditable -> anEvent.getSource()="
    	+ (anEvent == null ? null : anEvent.getSource ().getClass ()));

    if (anEvent instanceof MouseEvent) {
      CATESDTrace.println ("ElecTreeCellEditor.isCellEditable -> count clicks");
      if (((MouseEvent)anEvent).getClickCount () >= getClickCountToStart ()) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * this method overrides super one to have cell value be selected every time
   */
  public boolean shouldSelectCell (EventObject anEvent) {
    return true;
  }

  public void focusGained (FocusEvent e) {
  }

  public void focusLost (FocusEvent e) {
    fireEditingStopped ();
  }


}
