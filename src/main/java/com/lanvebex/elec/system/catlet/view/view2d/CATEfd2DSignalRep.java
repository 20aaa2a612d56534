/*
 * Draws an electrical signal as Swing labels: a main block for the signal's rep bounds, one strip
 * per straight segment, and a name label. addSignalSegment and removeSignalSegments manage the
 * segment list, getGUIComponents exposes the label, every strip and the main block, and updateRep
 * recolours them by selection state, scales them by zoom and places the label. Label visibility
 * and the label font defaults live in static fields shared by all signal reps.
 */
package com.lanvebex.elec.system.catlet.view.view2d;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecSignal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public final class CATEfd2DSignalRep extends CATEfd2DAbstractRep {

	/**
	 * Model-unit size applied before the model is attached in the constructor.
	 */
	private static final Dimension		defaultDimension		= new Dimension(4, 4);
	private static final Color			normalColor				= new Color(104, 92, 92);
	private static final Color			normalTextColor			= Color.white;
	private static final Color			selectedColor			= new Color(222, 98, 113);
	private static final Color			selectedTextColor		= Color.yellow;
	private static final Color			highlightedColor		= Color.yellow;
	private static final Color			highlightedTextColor	= Color.black;
	/**
	 * Captured from the first label that becomes visible and kept for every instance afterwards.
	 */
	private static int					defaultFontSize			= -1;
	private static int					defaultFontStyle		= -1;
	private static String				defaultFontName			= null;
	/**
	 * Shared switch; setAlwaysDrawLabel changes it for every signal rep at their next update.
	 */
	private static boolean				alwaysDrawLabels		= false;

	private CATJLabel					mainComponent;
	private CATJLabel					labelComponent;
	/**
	 * SignalSegment objects.
	 */
	private Vector						signalSegments;



	/**
	 * All components built here carry the tooltip "name (GUI type name)".
	 */
	public CATEfd2DSignalRep (ElecSignal model) {
		labelComponent = new CATJLabel(model.getName(), CATJLabel.LEFT);
		labelComponent.setToolTipText(model.getName() + " (" + ElecDictionary.getNameForGUI(model.getType()) + ")");
		labelComponent.setOpaque(true);

		mainComponent = new CATJLabel();
		mainComponent.setToolTipText(model.getName() + " (" + ElecDictionary.getNameForGUI(model.getType()) + ")");
		mainComponent.setBackground(normalColor);
		mainComponent.setOpaque(true);

		// Initial capacity is the model's count of sub-objects; the list stays empty until
		// segments are added.
		signalSegments = new Vector(model.getNumberOfSubElecObjects());

		setRepSize(defaultDimension);
		setUserObject(model);
	}



	/**
	 * Layout of the result: index 0 is the label, indices 1..n are segment strips in list order,
	 * the last index is the main block. Two segments give a 4-entry array.
	 */
	public Component[] getGUIComponents () {
		Component[] components = new Component[signalSegments.size() + 2];
		for (int i=signalSegments.size()-1 ; i>=0 ; --i)
		{
			SignalSegment signalSegment = (SignalSegment)signalSegments.elementAt(i);

			components[i + 1] = signalSegment.component;
		}

		components[components.length - 1] = mainComponent;
		components[0] = labelComponent;
		return components;
	}



	/**
	 * Takes effect on the next updateRep of each instance.
	 */
	public static void setAlwaysDrawLabel (boolean alwaysDraw) {
		alwaysDrawLabels = alwaysDraw;
	}



	/**
	 * Must run after any change of location, size, zoom, selection, highlight or segments, since
	 * nothing else moves or recolours the components.
	 */
	public void updateRep () {
		double zoomFactor = getZoomFactor();

		Color colorBg = normalColor;
		Color colorFg = normalTextColor;

		// Selected colours override highlighted ones even when both states hold.
		if (isSelected())
		{
			colorBg = selectedColor;
			colorFg = selectedTextColor;
		}
		else if (isHighlighted())
		{
			colorBg = highlightedColor;
			colorFg = highlightedTextColor;
		}
		mainComponent.setBackground(colorBg);
		mainComponent.setForeground(colorFg);

		for (int i=signalSegments.size()-1 ; i>=0 ; --i)
		{
			SignalSegment signalSegment = (SignalSegment)signalSegments.elementAt(i);

			signalSegment.component.setBackground(colorBg);
		}

		// Sizes come from scaled far edge minus scaled near edge; at zoom 0.5 with x=3 and w=4,
		// newX=1, xEnd=3 and newW=2.
		Point newLocation = getRepLocation();
		int x = newLocation.x;
		int y = newLocation.y;
		int newX = (int)(x * zoomFactor);
		int newY = (int)(y * zoomFactor);
		mainComponent.setLocation(newX, newY);
		Dimension dimension = getRepSize();
		int w = dimension.width;
		int h = dimension.height;
		int xEnd = (int)((x + w) * zoomFactor);
		int yEnd = (int)((y + h) * zoomFactor);
		int newW = xEnd - newX;
		int newH = yEnd - newY;
		// Truncation can give 0, so both sizes are raised to at least 1 pixel.
		newW = Math.max(newW, 1);
		newH = Math.max(newH, 1);
		mainComponent.setSize(newW, newH);
		mainComponent.repaint();

		// leftmost segment, used to place the label of a vertical signal
		int minX = 99999999;
		// Hold the leftmost segment's scaled box; they remain at these starting values when the
		// list is empty.
		int minY = 0;
		int minW = 0;
		int minH = 0;
		// A segment with a zero model width or height is drawn 1 pixel thick through the clamp
		// below.
		for (int i=signalSegments.size()-1 ; i>=0 ; --i)
		{
			SignalSegment signalSegment = (SignalSegment)signalSegments.elementAt(i);
			int segX = signalSegment.location.x;
			int segY = signalSegment.location.y;
			int segNewX = (int)(segX * zoomFactor);
			int segNewY = (int)(segY * zoomFactor);
			signalSegment.component.setLocation(segNewX, segNewY);
			int segW = signalSegment.dimension.width;
			int segH = signalSegment.dimension.height;
			int segXEnd = (int)((segX + segW) * zoomFactor);
			int segYEnd = (int)((segY + segH) * zoomFactor);
			int segNewW = segXEnd - segNewX;
			int segNewH = segYEnd - segNewY;
			segNewW = Math.max(segNewW, 1);
			segNewH = Math.max(segNewH, 1);
			// On a tie in scaled x, the earlier-visited segment, the one with the higher index, is
			// kept.
			if (segNewX < minX)
			{
				minX = segNewX;
				minY = segNewY;
				minW = segNewW;
				minH = segNewH;
			}
			signalSegment.component.setSize(segNewW, segNewH);
			signalSegment.component.repaint();
		}

		// Selection alone keeps the label hidden; it needs a highlight or the global switch.
		labelComponent.setVisible(isHighlighted() || alwaysDrawLabels);
		if (isHighlighted() || alwaysDrawLabels)
		{
			// The -1 size marks the defaults as not yet captured.
			if (defaultFontSize == -1)
			{
				defaultFontSize = labelComponent.getFont().getSize();
				defaultFontStyle = Font.PLAIN;
				defaultFontName = labelComponent.getFont().getName();
			}

			labelComponent.setBackground(colorBg);
			labelComponent.setForeground(colorFg);
			// The font size stays fixed regardless of zoom.
			labelComponent.setFont(new Font(defaultFontName, defaultFontStyle, defaultFontSize));
			FontMetrics labelFM = labelComponent.getFontMetrics(labelComponent.getFont());
			int labelFMGap = 1;

			int labelFMHeight = labelFM.getHeight();
			// For a block wider than tall, the label starts two block-heights right of its left
			// edge and is vertically centred on it.
			if (newW > newH)
			{
				int labelFMWidth = labelFM.stringWidth(labelComponent.getText()) + labelFMGap;

				labelComponent.setSize(labelFMWidth, labelFMHeight);
				labelComponent.setLocation(newX + 2 * newH, newY + (newH - labelFMHeight) / 2);
			}
			else if (signalSegments.size() > 0)
			{
				// The width is capped so the label leaves minH of room at each end of the leftmost
				// segment; with minW=40 and minH=4 the cap is 32.
				int labelFMWidth = labelFM.stringWidth(labelComponent.getText()) + labelFMGap;
				labelFMWidth = Math.min(labelFMWidth, minW - 2 * minH);

				labelComponent.setSize(labelFMWidth, labelFMHeight);
				labelComponent.setLocation(minX + minH, minY + (minH - labelFMHeight) / 2);
			}
			else
			{
				// Fallback: centred under the main block, its top at the block's bottom edge.
				int labelFMWidth = labelFM.stringWidth(labelComponent.getText()) + labelFMGap;

				labelComponent.setSize(labelFMWidth, labelFMHeight);
				labelComponent.setLocation(newX + (newW - labelFMWidth) / 2, newY + newH);
			}
			labelComponent.repaint();
		}
	}



	/**
	 * Endpoint order does not matter, since SignalSegment normalises it.
	 */
	public void addSignalSegment (Point p1, Point p2) {
		signalSegments.addElement(new SignalSegment(p1, p2));
	}



	/**
	 * Clears the list only; the next getGUIComponents returns the label and main block alone.
	 */
	public void removeSignalSegments () {
		signalSegments.removeAllElements();
	}

	private static class SignalSegmentComponent extends CATJLabel {

		private final CATEfd2DSignalRep owner;

		public SignalSegmentComponent (CATEfd2DSignalRep owner) {
			super("");

			this.owner = owner;
		}



		public void paint (Graphics g) {
			super.paint(g);

		}

	}

	/**
	 * Bounding box of one straight stretch in model units, together with its on-screen label.
	 */
	private class SignalSegment {

		public Point location;
		public Dimension dimension;

		public CATJLabel component;



		/**
		 * The tooltip is copied from the main block when the segment is created.
		 */
		public SignalSegment (Point p1, Point p2) {
			int minX = Math.min(p1.x, p2.x);
			int maxX = Math.max(p1.x, p2.x);
			int minY = Math.min(p1.y, p2.y);
			int maxY = Math.max(p1.y, p2.y);

			// Points (4,9) and (4,1) give location (4,1) and size (0,8), a vertical segment of
			// zero width.
			location = new Point(minX, minY);
			dimension = new Dimension(maxX - minX, maxY - minY);

			component = new SignalSegmentComponent(CATEfd2DSignalRep.this);
			component.setToolTipText(mainComponent.getToolTipText());
			component.setBackground(normalColor);
			component.setOpaque(true);
		}

	}

}
