package editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cuts the selected text of the editor panel to the clipboard.
 */
public class MyCutAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private Editor editor;

	public MyCutAction(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		// Without a selection nothing happens; otherwise the selected text leaves the panel.
		editor.getEditorPanel().cut();
	}
}
