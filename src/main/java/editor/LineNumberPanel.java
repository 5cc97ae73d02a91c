/*
 * Keeps a read-only, unfocusable column of line numbers in step with the editor panel's document.
 * It listens to that document, and on each insert or removal update appends or cuts numbers until
 * its count equals the editor's line count.
 */
package editor;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Shows the numbers of the editor's lines beside its text.
 */
public class LineNumberPanel extends JTextPane implements DocumentListener {
	private static final long serialVersionUID = 1L;

	EditorDocument doc;
	private Editor editor;
	/**
	 * Count of numbers shown; update grows or shrinks the text from this value.
	 */
	private int lines = 0;

	public LineNumberPanel(Editor editor) {
		this.editor = editor;
		doc = new EditorDocument();
		setDocument(doc);
		setEditable(false);
		setFocusable(false);
		setBackground(Color.LIGHT_GRAY);
		editor.getEditorPanel().getDocument().addDocumentListener(this);
		update();
	}

	private void update() {
		// Each element of the root is one line; "a\nb" gives 2.
		int count = editor.getEditorPanel().getDocument().getDefaultRootElement().getElementCount();
		try {
			for (; lines < count; lines++) {
				// Only the first number has no leading break, so 3 lines read "1\n2\n3".
				doc.insertString(doc.getLength(), (lines == 0 ? "" : "\n") + (lines + 1), null);
			}
			if (lines > count) {
				// Cuts from just before the break after the last kept number; for "1\n2\n3" and 2
				// lines, end is 3, so "\n3" goes.
				int end = doc.getDefaultRootElement().getElement(count - 1).getEndOffset() - 1;
				doc.remove(end, doc.getLength() - end);
				lines = count;
			}
		} catch (BadLocationException e) {
			// the offsets are those of the document
		}
	}

	public void insertUpdate(DocumentEvent e) {
		update();
	}

	public void removeUpdate(DocumentEvent e) {
		update();
	}

	/**
	 * Attribute changes leave the line count as it is.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
}
