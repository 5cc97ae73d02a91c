package model;

import compiler.CompileManager;

import editor.Editor;

import java.io.File;

/**
 * A class of the play, with its editor.
 */
public class TheaterClass {

	private String name;
	private Editor editor = null;

	public TheaterClass(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the editor of the class's source file, made on first call.
	 * 
	 * @return the editor of the class
	 */
	public Editor getEditor() {
		if (editor == null) {
			editor = new Editor(Play.getPlay().getDirectory() + File.separatorChar + name
					+ ".java", Play.getPlay().getName(), true);
			editor.addObserver(CompileManager.getCompileManager());
		}
		return editor;
	}
}
