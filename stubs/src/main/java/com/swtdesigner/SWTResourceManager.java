package com.swtdesigner;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the GUI designer's resource manager: loads an image from a class's resources, once
 * per path.
 */
public class SWTResourceManager {

	private static Map images = new HashMap();

	public static Image getImage(Class clazz, String path) {
		Image image = (Image) images.get(path);
		if (image == null) {
			InputStream in = clazz.getResourceAsStream(path);
			image = new Image(Display.getCurrent(), in);
			images.put(path, image);
		}
		return image;
	}
}
