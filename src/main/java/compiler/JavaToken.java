package compiler;

/**
 * A token of Java source code with its offset in the text.
 */
public class JavaToken {

	private String text;
	private int start;

	public JavaToken(String text, int start) {
		this.text = text;
		this.start = start;
	}

	public boolean isComment() {
		return text.startsWith("//") || text.startsWith("/*");
	}

	public boolean isWhiteSpace() {
		// The lexer's tokens are never empty, and a white space token holds only white space.
		return Character.isWhitespace(text.charAt(0));
	}

	public String getText() {
		return text;
	}

	public int getStart() {
		return start;
	}
}
