/* Stand-in for the portal host: the host's panel painted with a background image. */
package com.lanvebex.catweb.base.swing;

import java.awt.Graphics;
import java.awt.Image;

public class CATJBitmapPanel extends CATJPanel {

	private final Image background;
	private boolean scale;

	public CATJBitmapPanel(Image background) {
		super();
		this.background = background;
	}

	/** true: the image is stretched over the whole panel; false: it is drawn at its own size. */
	public void setScale(boolean scale) {
		this.scale = scale;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (background == null)
			return;
		if (scale)
			g.drawImage(background, 0, 0, getWidth(), getHeight(), this);
		else
			g.drawImage(background, 0, 0, this);
	}

}
