package editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the selected text of the editor panel to the clipboard.
 */
public class MyCopyAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private Editor editor;

	public MyCopyAction(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		// Without a selection nothing is copied.
		editor.getEditorPanel().copy();
	}
}
