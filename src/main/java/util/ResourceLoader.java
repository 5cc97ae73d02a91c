package util;

import javax.swing.ImageIcon;

/**
 * Loads the toolbar images of the Java look and feel graphics repository (jlfgr).
 */
public class ResourceLoader {

	/**
	 * Returns the image toolbarButtonGraphics/general/&lt;name&gt; of the class path.
	 * 
	 * @param name	the image's file name, e.g. "Save24.gif"
	 * @return the image as icon
	 */
	public static ImageIcon getImageIcon(String name) {
		// The leading slash makes the path start at the class path root, not at this class's
		// package.
		return new ImageIcon(ResourceLoader.class
				.getResource("/toolbarButtonGraphics/general/" + name));
	}
}
