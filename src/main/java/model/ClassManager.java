package model;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton that knows the classes of the play: one per .java file except Program.java, the
 * solist's program.
 */
public class ClassManager {

	private static ClassManager classManager = null;

	/**
	 * Sorted by name. Entries are never removed, even after their file is deleted.
	 */
	private Map<String, TheaterClass> classes = new TreeMap<String, TheaterClass>();

	private ClassManager() {
	}

	/**
	 * Returns the ClassManager object.
	 * 
	 * @return the ClassManager object
	 */
	public static ClassManager getClassManager() {
		if (classManager == null) {
			classManager = new ClassManager();
		}
		return classManager;
	}

	/**
	 * Returns the classes of the play's directory.
	 * 
	 * @return the classes of the play
	 */
	public Collection<TheaterClass> getAllClasses() {
		for (String fileName : new File(Play.getPlay().getDirectory()).list()) {
			// Drops the last five chars, ".java". Math.max keeps shorter names from a negative
			// index; e.g. "a.b" gives "".
			String name = fileName.substring(0, Math.max(0, fileName.length() - 5));
			if (fileName.endsWith(".java") && !name.equals("Program") && !classes.containsKey(name)) {
				classes.put(name, new TheaterClass(name));
			}
		}
		return classes.values();
	}

	/**
	 * Returns the class of a name or of a source path without ".java".
	 * 
	 * @param name	the class name or the source path without ".java"
	 * @return the class, or null if the play has none of that name
	 */
	public TheaterClass getClass(String name) {
		// Scans the directory first, so a file added since the last call is found.
		getAllClasses();
		// getName drops the path; e.g. "dir/Hero" gives "Hero".
		return classes.get(new File(name).getName());
	}
}
