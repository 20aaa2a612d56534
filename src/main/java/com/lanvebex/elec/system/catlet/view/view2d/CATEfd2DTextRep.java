/*
 * Shows a rep as one centred, opaque text label with a border, drawn in one of three colour sets:
 * normal, selected or highlighted. The nine colours travel as one array through getColors and
 * setColors, and setText, setToolTipText, setColors and setAutoSize all repaint through updateRep.
 * updateRep chooses the colours by state, applies a font captured once into static fields, and
 * scales the location and size by zoom; with auto-size on, the box grows to fit its text.
 */
package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.border.CATLineBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;

import javax.swing.SwingConstants;

public class CATEfd2DTextRep extends CATEfd2DAbstractRep {

	/**
	 * Aliases of the Swing alignment codes, for use with the alignment setters.
	 */
	public static final int				BOTTOM					= SwingConstants.BOTTOM;
	public static final int				TOP						= SwingConstants.TOP;
	public static final int				CENTER					= SwingConstants.CENTER;
	public static final int				LEFT					= SwingConstants.LEFT;
	public static final int				RIGHT					= SwingConstants.RIGHT;

	/**
	 * Model-unit size that every constructor sets.
	 */
	private static final Dimension		defaultDimension		= new Dimension(100, 25);
	/**
	 * Static, so the first instance to update fixes the font name and size used by all text reps.
	 */
	private static int					defaultFontSize			= -1;
	private static int					defaultFontStyle		= -1;
	private static String				defaultFontName			= null;

	/**
	 * Protected so subclasses can reach the label directly.
	 */
	protected CATJLabel					component;
	/**
	 * When true, updateRep widens or heightens the box to fit the text but never shrinks it below
	 * the scaled rep size.
	 */
	private boolean						autoSize				= false;

	private Color						normalTextColor			= Color.yellow;
	private Color						normalBackColor			= new Color(0, 128, 0);
	private Color						normalBorderColor		= Color.black;

	private Color						selectedTextColor		= Color.yellow;
	private Color						selectedBackColor		= new Color(222, 98, 113);
	private Color						selectedBorderColor		= new Color(222, 98, 113);

	private Color						highlightedTextColor	= Color.black;
	private Color						highlightedBackColor	= Color.yellow;
	private Color						highlightedBorderColor	= Color.yellow;



	/**
	 * Creates an empty label and sets no user object.
	 */
	public CATEfd2DTextRep () {
		component = new CATJLabel("", CATJLabel.CENTER);
		component.setVerticalAlignment(CATJLabel.CENTER);
		component.setForeground(normalTextColor);
		component.setBackground(normalBackColor);
		component.setOpaque(true);

		setRepSize(defaultDimension);
	}



	/**
	 * The text also serves as tooltip and user object.
	 */
	public CATEfd2DTextRep (String text) {
		component = new CATJLabel(text, CATJLabel.CENTER);
		component.setToolTipText(text);
		component.setVerticalAlignment(CATJLabel.CENTER);
		component.setForeground(normalTextColor);
		component.setBackground(normalBackColor);
		component.setOpaque(true);

		setRepSize(defaultDimension);
		setUserObject(text);
	}



	/**
	 * Same as the one-argument form, except that the user object is supplied separately.
	 */
	public CATEfd2DTextRep (String text, Object userObject) {
		component = new CATJLabel(text, CATJLabel.CENTER);
		component.setToolTipText(text);
		component.setVerticalAlignment(CATJLabel.CENTER);
		component.setForeground(normalTextColor);
		component.setBackground(normalBackColor);
		component.setOpaque(true);

		setRepSize(defaultDimension);
		setUserObject(userObject);
	}



	/**
	 * Repaints immediately, which matters when auto-size depends on the text width.
	 */
	public void setText (String text) {
		component.setText(text);
		updateRep();
	}



	public String getText () {
		return component.getText();
	}



	/**
	 * Also runs updateRep, although tooltips do not affect layout.
	 */
	public void setToolTipText (String toolTipText) {
		component.setToolTipText(toolTipText);
		updateRep();
	}



	public String getToolTipText () {
		return component.getToolTipText();
	}



	/**
	 * Returns a new array each time, ordered text/background/border for normal, then selected,
	 * then highlighted; changing it has no effect until it is passed to setColors.
	 */
	public Color[] getColors () {
		return new Color[] { normalTextColor, normalBackColor, normalBorderColor, selectedTextColor, selectedBackColor, selectedBorderColor, highlightedTextColor, highlightedBackColor, highlightedBorderColor };
	}



	/**
	 * Needs exactly 9 entries in the getColors order, for example index 1 is the normal
	 * background; null entries are not checked here.
	 */
	public void setColors (Color[] colors) throws IllegalArgumentException {
		if (colors == null)
		{
			throw new IllegalArgumentException("colors==null");
		}
		else if (colors.length != 9)
		{
			throw new IllegalArgumentException("colors.length!=9: " + colors.length);
		}

		normalTextColor = colors[0];
		normalBackColor = colors[1];
		normalBorderColor = colors[2];

		selectedTextColor = colors[3];
		selectedBackColor = colors[4];
		selectedBorderColor = colors[5];

		highlightedTextColor = colors[6];
		highlightedBackColor = colors[7];
		highlightedBorderColor = colors[8];
		updateRep();
	}



	/**
	 * Unlike the other setters, these do not call updateRep.
	 */
	public void setAlignments (int hAlignment, int vAlignment) {
		component.setHorizontalAlignment(hAlignment);
		component.setVerticalAlignment(vAlignment);
	}



	public void setVerticalAlignment (int alignment) {
		component.setVerticalAlignment(alignment);
	}



	public void setHorizontalAlignment (int alignment) {
		component.setHorizontalAlignment(alignment);
	}



	/**
	 * Relayouts at once with the new sizing mode.
	 */
	public void setAutoSize (boolean autoSize) {
		this.autoSize = autoSize;
		updateRep();
	}



	public boolean isAutoSize () {
		return autoSize;
	}



	/**
	 * A single label, so the caller adds just one component.
	 */
	public Component[] getGUIComponents () {
		return new Component[] { component };
	}



	/**
	 * Resets to the normal colours and border first, then overrides them by state.
	 */
	public void updateRep () {
		double zoomFactor = getZoomFactor();

		component.setForeground(normalTextColor);
		component.setBackground(normalBackColor);
		component.setBorder(new CATLineBorder(normalBorderColor));

		// Selected and highlighted together gives selected text and background with the
		// highlighted border.
		if (isSelected())
		{
			component.setForeground(selectedTextColor);
			component.setBackground(selectedBackColor);

			if (isHighlighted())
			{
				component.setBorder(new CATLineBorder(highlightedBorderColor));
			}
			else
			{
				component.setBorder(new CATLineBorder(selectedBorderColor));
			}
		}
		else if (isHighlighted())
		{
			component.setForeground(highlightedTextColor);
			component.setBackground(highlightedBackColor);

			component.setBorder(new CATLineBorder(highlightedBorderColor));
		}

		// A fresh Font with the stored defaults is set on every update, so any font set on the
		// label in between is replaced.
		if (defaultFontSize == -1)
		{
			defaultFontSize = component.getFont().getSize();
			defaultFontStyle = Font.PLAIN;
			defaultFontName = component.getFont().getName();
		}

		component.setFont(new Font(defaultFontName, defaultFontStyle, defaultFontSize));

		Point newLocation = getRepLocation();
		int x = newLocation.x;
		int y = newLocation.y;
		// Positions use truncated scaling; widths below come from scaled far edge minus scaled
		// near edge.
		int newX = (int)(x * zoomFactor);
		int newY = (int)(y * zoomFactor);
		component.setLocation(newX, newY);

		// Null text falls through to the fixed-size branch.
		if (autoSize && (getText() != null))
		{
			Dimension dimension = getRepSize();
			int w = dimension.width;
			int h = dimension.height;
			int xEnd = (int)((x + w) * zoomFactor);
			int yEnd = (int)((y + h) * zoomFactor);
			int newW = xEnd - newX;
			int newH = yEnd - newY;

			FontMetrics labelFM = component.getFontMetrics(component.getFont());
			// A margin of 6 model units scaled by zoom, added to both text width and height.
			int labelFMGap = (int)(6 * zoomFactor);
			int labelFMWidth = labelFM.stringWidth(getText()) + labelFMGap;
			int labelFMHeight = labelFM.getHeight() + labelFMGap;

			// At zoom 1, a 25-high rep and a 15-pixel font give max(21, 25)=25, while a 120-pixel
			// text on a 100-wide rep gives max(126, 100)=126.
			component.setSize(Math.max(labelFMWidth, newW), Math.max(labelFMHeight, newH));
		}
		else
		{
			// Fixed sizing uses the scaled rep bounds exactly.
			Dimension dimension = getRepSize();
			int w = dimension.width;
			int h = dimension.height;
			int xEnd = (int)((x + w) * zoomFactor);
			int yEnd = (int)((y + h) * zoomFactor);
			int newW = xEnd - newX;
			int newH = yEnd - newY;
			component.setSize(newW, newH);
		}
	}

}
