package editor.listener;

import compiler.JavaLexer;
import compiler.JavaToken;

import editor.Editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Indents the editor's text by the depth of its braces, one tab a level. Braces in strings and
 * comments do not count.
 */
public class FormatListener implements ActionListener {

	private Editor editor;

	public FormatListener(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		String text = editor.getEditorPanel().getText();
		// braces[i] is 1 for a "{" token at offset i, -1 for "}", and 0 otherwise. The extra slot
		// covers an offset at the end of the text.
		int[] braces = new int[text.length() + 1];
		JavaLexer lexer = new JavaLexer();
		lexer.init(0, 0, text);
		try {
			for (JavaToken t = lexer.nextToken(); t != null; t = lexer.nextToken()) {
				if (t.getText().equals("{")) {
					braces[t.getStart()] = 1;
				} else if (t.getText().equals("}")) {
					braces[t.getStart()] = -1;
				}
			}
		} catch (IOException exc) {
			return;
		}
		StringBuilder result = new StringBuilder();
		int depth = 0;
		int lineStart = 0;
		// -1 keeps trailing empty lines, so the offsets stay in step with the text.
		for (String line : text.split("\n", -1)) {
			String trimmed = line.stripLeading();
			// The offset of the first char after the indentation; for a blank line this is the
			// line's end.
			int start = lineStart + line.length() - trimmed.length();
			// a line that starts with a closing brace goes one level out
			int level = braces[start] < 0 ? depth - 1 : depth;
			if (lineStart > 0) {
				result.append('\n');
			}
			if (!trimmed.isEmpty()) {
				// Blank lines lose their white space. A stray "}" never gives a negative level.
				result.append("\t".repeat(Math.max(0, level))).append(trimmed);
			}
			// Counts the braces of the whole line after it is written, so "} else {" stays at the
			// outer level and the next line goes one level in.
			for (int i = start; i < lineStart + line.length(); i++) {
				depth += braces[i];
			}
			// +1 for the "\n" that split removed.
			lineStart += line.length() + 1;
		}
		editor.getEditorPanel().setText(result.toString());
	}
}
