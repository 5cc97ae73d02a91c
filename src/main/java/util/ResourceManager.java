package util;

import java.util.ResourceBundle;

/**
 * Singleton that gives the texts of the resource bundle "resources".
 */
public class ResourceManager {

	private static ResourceManager resourceManager = null;

	private ResourceBundle bundle;

	private ResourceManager() {
		// The locale is fixed at first use; a later change of the "locale" setting does not apply.
		bundle = ResourceBundle.getBundle("resources", PropertyManager
				.getPropertyManager().getLocale());
	}

	/**
	 * Returns the ResourceManager object.
	 * 
	 * @return the ResourceManager object
	 */
	public static ResourceManager getResourceManager() {
		if (resourceManager == null) {
			resourceManager = new ResourceManager();
		}
		return resourceManager;
	}

	/**
	 * Returns the text of a key.
	 * 
	 * @param key	the key in the resource bundle
	 * @return the text of the key
	 */
	public String getValue(String key) {
		// getString throws MissingResourceException for an unknown key.
		return bundle.getString(key);
	}
}
