/* Stand-in for the portal host: loads images from the root of the class path. */
package com.lanvebex.catweb.tools.awt;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class ImageLoader {

	private static final Component OBSERVER = new Component() {
		private static final long serialVersionUID = 1L;
	};

	/**
	 * @param path a path from the class-path root, e.g. "Resources/DialogBackground.jpg"
	 * @return the image (it may still be loading: see waitForImage), or null when there is no such resource
	 */
	public static Image loadImagefromClassRoot(String path) {
		if (path == null)
			return null;
		String name = path.startsWith("/") ? path.substring(1) : path;
		URL url = ImageLoader.class.getClassLoader().getResource(name);
		if (url == null)
			return null;
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	/** Blocks until the image is loaded (or failed to load). */
	public static void waitForImage(Image image) {
		if (image == null)
			return;
		MediaTracker tracker = new MediaTracker(OBSERVER);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		tracker.removeImage(image);
	}

}
