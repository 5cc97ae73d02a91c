package compiler;

import java.io.IOException;

/**
 * Splits Java source code into tokens: white space, comments, string and char literals,
 * identifiers and keywords, numbers, and each operator or separator.
 */
public class JavaLexer {

	private String text;
	private int pos;

	/**
	 * Starts the scan.
	 * 
	 * @param start	the offset where the scan starts
	 * @param state	the state of the lexer at the start; 0 is the normal state, the only one known
	 * @param text	the source code
	 */
	public void init(int start, int state, String text) {
		this.text = text;
		this.pos = start;
	}

	/**
	 * Returns the next token.
	 * 
	 * @return the next token, or null at the end of the text
	 */
	public JavaToken nextToken() throws IOException {
		if (pos >= text.length()) {
			return null;
		}
		int start = pos;
		// Every token takes at least one char, so the scan always moves on. Any char that starts
		// none of the cases below is a token of its own.
		char c = text.charAt(pos++);
		if (Character.isWhitespace(c)) {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		} else if (text.startsWith("//", start)) {
			while (pos < text.length() && text.charAt(pos) != '\n') {
				pos++;
			}
		} else if (text.startsWith("/*", start)) {
			// An unclosed block comment runs to the end of the text.
			int end = text.indexOf("*/", start + 2);
			pos = end < 0 ? text.length() : end + 2;
		} else if (c == '"' || c == '\'') {
			// A literal ends at its own quote or at the line end. A backslash skips the escaped
			// char, so \" does not end a string.
			while (pos < text.length() && text.charAt(pos) != c && text.charAt(pos) != '\n') {
				pos += text.charAt(pos) == '\\' ? 2 : 1;
			}
			if (pos < text.length() && text.charAt(pos) == c) {
				pos++;
			}
			// A backslash as the last char steps one past the end; this brings pos back to the
			// end.
			pos = Math.min(pos, text.length());
		} else if (Character.isJavaIdentifierStart(c) || Character.isDigit(c)) {
			while (pos < text.length() && (Character.isJavaIdentifierPart(text.charAt(pos))
					|| Character.isDigit(c) && text.charAt(pos) == '.')) {
				pos++;
			}
		}
		return new JavaToken(text.substring(start, pos), start);
	}
}
