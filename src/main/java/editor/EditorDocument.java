package editor;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * The document of an editor's text or line numbers.
 */
public class EditorDocument extends DefaultStyledDocument {
	private static final long serialVersionUID = 1L;

	/**
	 * Sets the size of all the text; this is no undoable edit.
	 * 
	 * @param size	the font size
	 */
	public void changeFontSize(int size) {
		StyleConstants.setFontSize(getStyle(StyleContext.DEFAULT_STYLE), size);
	}
}
