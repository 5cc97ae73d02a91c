package editor;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * The document of an editor's text or line numbers.
 */
public class EditorDocument extends DefaultStyledDocument {
	private static final long serialVersionUID = 1L;

	/**
	 * The size all text is shown in, whatever size the attributes give.
	 */
	private int fontSize = 12;

	/**
	 * Sets the size of all the text; this is no undoable edit.
	 * 
	 * @param size	the font size
	 */
	public void changeFontSize(int size) {
		// Set before the style changes, because the new layout asks getFont for the size.
		fontSize = size;
		// a change of the default style lays the text out again
		StyleConstants.setFontSize(getStyle(StyleContext.DEFAULT_STYLE), size);
	}

	/**
	 * The font of the text in the document's size, which a text pane's own font (e.g. that of a
	 * print) does not change.
	 */
	@Override
	public Font getFont(AttributeSet attr) {
		Font font = super.getFont(attr);
		// Keeps the family and style from the attributes but always takes fontSize.
		return ((StyleContext) getAttributeContext()).getFont(font.getFamily(), font.getStyle(), fontSize);
	}
}
