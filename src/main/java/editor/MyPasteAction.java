/*
 * Action that pastes the clipboard into the editor panel at its caret, replacing any selection,
 * through the text component's own paste.
 */
package editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes the clipboard into the editor panel.
 */
public class MyPasteAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private Editor editor;

	public MyPasteAction(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		editor.getEditorPanel().paste();
	}
}
