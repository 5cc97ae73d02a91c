package util;

import java.util.Locale;

/**
 * Singleton that reads the program's settings from the Java system properties when asked.
 */
public class PropertyManager {

	private static PropertyManager propertyManager = null;

	private PropertyManager() {
	}

	/**
	 * Returns the PropertyManager object.
	 * 
	 * @return the PropertyManager object
	 */
	public static PropertyManager getPropertyManager() {
		if (propertyManager == null) {
			propertyManager = new PropertyManager();
		}
		return propertyManager;
	}

	/**
	 * Returns the locale of setting "locale", or the default locale.
	 * 
	 * @return the locale for messages and resources
	 */
	public Locale getLocale() {
		// The setting is read on every call. The value is a language tag such as "de" or "de-DE".
		String locale = System.getProperty("locale");
		return locale == null ? Locale.getDefault() : Locale.forLanguageTag(locale);
	}

	/**
	 * True, if setting "scratch" is true (default false).
	 * 
	 * @return True in Scratch mode
	 */
	public boolean isScratch() {
		// The result is true only for "true", in any case; an absent setting or any other value
		// gives false.
		return Boolean.getBoolean("scratch");
	}

	/**
	 * True, unless setting "simulator" is false.
	 * 
	 * @return True in simulator mode
	 */
	public boolean isSimulator() {
		// An absent setting counts as "true". Any value other than "true", in any case, turns
		// simulator mode off, for example "yes".
		return Boolean.parseBoolean(System.getProperty("simulator", "true"));
	}
}
