package com.lanvebex.elec.base.swing;

import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

//=============================================================================
/**
 * A custom cell renderer in a list format providing rendering for
 * ElecObjects and dictionary object types. 
 *
 * <br><b>Role:</b>
 * A custom rendering component for list component that is used to represent
 * any <code>Object</code> in a list with the Text and the Icon on it.
 * <br><b>Use:</b> This class is used to create the customized rendering 
 * component that provides rendering for electrical objects. 
 *
 * @see		JList
 * @see		DefaultListCellRenderer
 *
 */  
public final class ElecListCellRenderer extends DefaultListCellRenderer 
{
  //-----------------------------------------------------------------------------

  private Vector listOfMaskIcons   = null;
  /**
   * Off by default, so object types are not indented unless setUseOffset(true) is called.
   */
  private boolean useOffset        = false;

  //-----------------------------------------------------------------------------
  /**
   * Defines whether object types are indented according to their level
   * in the type hierarchy.
   * 
   * @param b true to indent the object types
   */
  public void setUseOffset(boolean b)
  {
    useOffset = b;
  }

  //-----------------------------------------------------------------------------
  /** Returns the customized renderer component.
   * <ul><li>An <code>ElecDicObjectType</code> is shown with its GUI type name and icon,
   * indented by its level in the type hierarchy when the offset is used.
   * <li>An <code>ElecObject</code> is shown with its name, icon and masks.
   * <li>Any other value gets no icon.</ul>
   * 
   * @param list The list being rendered.
   * @param value The value of the cell.
   * @param index the cell index
   * @param isSelected Whether the cell is selected.
   * @param cellHasFocus Whether the cell has the focus.
   * 
   * @return This renderer.
   * 
   * @see		DefaultListCellRenderer
   */
  public Component getListCellRendererComponent( JList list, 
                                                 Object value, 
                                                 int index, 
                                                 boolean isSelected, 
                                                 boolean cellHasFocus)
  {
    super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
    // One renderer instance serves every row, so masks left from the previous row are cleared
    // first.
    listOfMaskIcons = null;
    if (value instanceof ElecDicObjectType) {
      ElecDicObjectType objectType = (ElecDicObjectType)value;
      setText(objectType.getTypeNameForGUI());
      Icon icon = ElecObjectIcon.getIcon(objectType.getName());
      setIcon(icon);
      // A negative index means no list row is being drawn, as for the value shown in a combo box,
      // and that value is not indented.
      if( useOffset && index>=0 ) {		
        // The loop counts every type up the super type chain, so starting at -1 gives the root
        // level 0. Example: a type two levels below the root, with no usage 3 type on the way,
        // gets level 2 and a 40 pixel indent.
        int level = -1; // level 0 on the root, ...
        ElecDicObjectType conType = objectType;
        while( conType != null ) {
          // Usage 3 types are not counted as a level
          if( ElecDicObjectType.HIDE != conType.getUsage() ) {
            level++;
          }     
          conType = conType.getSuperType();
        }
        // Indents by 20 pixels per level, keeping the current insets.
        Insets insets = getInsets();
        // The insets come from the border the super call has just set, so the indent does not add
        // up over repeated calls.
        setBorder(new EmptyBorder(insets.top,insets.left+20*level,insets.bottom,insets.right));
      }
    }
    else if ( value instanceof ElecObject) {
      ElecObject obj = (ElecObject)value;
      setText( obj.getName() );
      Icon icon = ElecObjectIcon.getIcon( obj.getType() );
      setIcon(icon);
      // Only ElecObjects get masks; object types keep a null list and paint() draws none.
      listOfMaskIcons = ElecObjectRenderer.createListOfMasks( obj, isSelected, cellHasFocus );
    }
    else
      setIcon( null);

    return this;
  }

  //-----------------------------------------------------------------------------
  /** Paints the component, then draws the masks of the rendered object on top.
   * 
   * @param g Graphics context on which rendering is currently being done.
   */
  public void paint( Graphics g) 
  {
    super.paint(g);
    if (listOfMaskIcons!=null) {
      ElecObjectRenderer.drawListOfMasks( g, listOfMaskIcons );
    }
  }
}
//=============================================================================
