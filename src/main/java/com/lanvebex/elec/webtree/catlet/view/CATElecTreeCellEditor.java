/*
 * Edits tree labels in a text field that opens only after three or more mouse clicks and commits
 * whenever the field loses focus.
 */
package com.lanvebex.elec.webtree.catlet.view;

import com.lanvebex.elec.base.util.CATESDTrace;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Every focus loss calls fireEditingStopped, so clicking elsewhere keeps the typed text instead of
 * discarding it.
 */
public class CATElecTreeCellEditor extends DefaultCellEditor implements FocusListener{
    public CATElecTreeCellEditor(){
        super(new JTextField());

        // The focus listener
        getComponent().addFocusListener(this);
    }
    public int getClickCountToStart( ) {
        return 3;
    }

    /**
     * Only a MouseEvent whose click count reaches getClickCountToStart starts editing; keyboard
     * and programmatic starts with a null event are refused.
     */
    public boolean isCellEditable(EventObject anEvent){

        CATESDTrace.println("CATElecTreeCellEditor.isCellEditable -> anEvent.getSource()="+(anEvent == null ? null : anEvent.getSource().getClass()));

        // only mouse events with enough clicks start the edit mode
        if (anEvent instanceof MouseEvent) {
            CATESDTrace.println("CATElecTreeCellEditor.isCellEditable -> count clicks");
            if (((MouseEvent)anEvent).getClickCount( ) >= getClickCountToStart( )) {
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean shouldSelectCell(EventObject anEvent){
        return true;
    }

    // FocusListener
    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        fireEditingStopped();
    }


}
