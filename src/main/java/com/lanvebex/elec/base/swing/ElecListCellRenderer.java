package com.lanvebex.elec.base.swing;

import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

/**
 * Custom renderer to dispay icons in a list
 */
public final class ElecListCellRenderer extends DefaultListCellRenderer
{


    /**
     * Reset on every call because one renderer component paints every list cell.
     */
    private Vector listOfMaskIcons = null;
    private boolean useOffset = false;


    public ElecListCellRenderer() {
    }

    /**
     * Set offset infos
     *
     * @param isUsed whether dictionary types are indented by inheritance depth
     */
    public void setUseOffset(boolean isUsed) {
        useOffset = isUsed;
    }


    /**
     * Returns the list cell renderer component.
     * The icon and text are set here so that it doesn't have to be done in
     * the paint method.
     */
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus) {

        // let the superclass build the cell
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // then modify icon and text if needed
        listOfMaskIcons = null;

        // Dictionary types show their GUI name and an icon looked up by type name, and carry no
        // masks.
        if (value instanceof ElecDicObjectType) {
            // type in dictionary case
            ElecDicObjectType model = (ElecDicObjectType) value;
            setText(model.getTypeNameForGUI());
            setIcon(ElecObjectIcon.getIcon(model.getName()));

            // offset here
            if (useOffset == true && index >= 0) {
                // compute offset according to inheritance graph, skipping abstract types
                int i = -1;
                // Indentation is skipped for index -1, which JComboBox uses for its display area.
                // i counts the type and its supertypes that are not usage 3, minus one, so a root
                // type gets no indent. Example: a root, a child and a grandchild, none usage 3,
                // give i = 2, which adds 40 pixels of left inset.
                for (ElecDicObjectType type = model;
                     type != null;
                     type = type.getSuperType()) {
                    if (ElecDicObjectType.HIDE != type.getUsage()) {
                        i++;
                    }
                }

                // set the offset to the icon
                Insets theInsets = getInsets();
                int offset = i * 20;
                // The superclass call above resets the border on each call, so offsets do not
                // accumulate from one cell to the next.
                setBorder(new EmptyBorder(theInsets.top,
                        theInsets.left + offset,
                        theInsets.bottom,
                        theInsets.right));

            }
        } else if (value instanceof ElecObject) {
            // model object case
            ElecObject model = (ElecObject) value;
            setText(model.getName());
            setIcon(ElecObjectIcon.getIcon(model.getType()));

            // create the list of masks
            listOfMaskIcons = ElecObjectRenderer.createListOfMasks(model, isSelected, cellHasFocus);
        } else {
            setIcon(null);
        }

        return this;
    }


    /**
     * Draws an icon's label and text in the current graphics context.
     */
    public void paint(Graphics g) {
        // let the superclass draw the cell
        super.paint(g);
        // Masks exist only for ElecObject values; other values leave the list null.
        if (listOfMaskIcons != null) {
            ElecObjectRenderer.drawListOfMasks(g, listOfMaskIcons);
        }
    }
}
