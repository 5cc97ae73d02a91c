/*
 * Each instance holds one font size given at construction, and every action sets that size on its
 * editor through setFontSize.
 */
package editor.listener;

import editor.Editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the font size of the editor.
 */
public class FontSizeListener implements ActionListener {

	private Editor editor;
	private int size;

	public FontSizeListener(Editor editor, int size) {
		this.editor = editor;
		this.size = size;
	}

	public void actionPerformed(ActionEvent e) {
		editor.setFontSize(size);
	}
}
