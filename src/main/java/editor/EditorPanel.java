package editor;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;

/**
 * The text pane of an editor. Its edits go to the editor's UndoManager; Enter keeps the
 * indentation of the line while the editor indents.
 */
public class EditorPanel extends JTextPane implements UndoableEditListener {
	private static final long serialVersionUID = 1L;

	EditorDocument doc;
	private Editor editor;
	private boolean loading = false;

	public EditorPanel(Editor editor) {
		this.editor = editor;
		doc = new EditorDocument();
		setDocument(doc);
		getActionMap().put(DefaultEditorKit.insertBreakAction, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				String indentation = "";
				if (EditorPanel.this.editor.isIndent()) {
					// The line of the caret. Only its text before the caret counts.
					Element line = doc.getParagraphElement(getCaretPosition());
					try {
						String text = doc.getText(line.getStartOffset(),
								getCaretPosition() - line.getStartOffset());
						// The leading white space of that text; e.g. "\t\tx = 1;" gives "\t\t".
						indentation = text.substring(0, text.length() - text.stripLeading().length());
					} catch (BadLocationException exc) {
						// no indentation
					}
				}
				// Replaces any selection with the break and the indentation.
				replaceSelection("\n" + indentation);
			}
		});
	}

	/**
	 * Replaces the text with the file's. This is no undoable edit and leaves the editor
	 * unchanged.
	 * 
	 * @param fileName	the file to load
	 */
	public void loadFile(String fileName) {
		// While loading is set, the edits of setText reach neither the UndoManager nor the change
		// flag.
		loading = true;
		try {
			setText(new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			// A file that cannot be read opens as an empty text.
			setText("");
		} finally {
			loading = false;
		}
		setCaretPosition(0);
		// Nothing from before the load can be undone.
		editor.getUndoManager().discardAllEdits();
		editor.setUndoRedoComponents();
	}

	public void undoableEditHappened(UndoableEditEvent e) {
		// Edits made during a load are skipped; every other edit marks the editor changed.
		if (!loading) {
			editor.getUndoManager().addEdit(e.getEdit());
			editor.setChanged(true);
		}
	}

	/**
	 * Lines do not wrap, so each stands beside its number.
	 */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Follows the viewport's width only while the text fits. A longer line keeps the preferred
		// width, so the pane scrolls sideways.
		return getUI().getPreferredSize(this).width <= getParent().getSize().width;
	}

	/**
	 * Makes the text read-only while locked.
	 * 
	 * @param lock	True to lock the text
	 */
	public void locking(boolean lock) {
		setEditable(!lock);
	}
}
