/*
 * Inserts a prefix after any leading import statements of the code, or before the whole code if
 * there are none, and then appends a postfix; tokens come from a lexer, skipping comments and
 * whitespace.
 */
package compiler;

import java.io.IOException;

public class JavaImportHandler {

	public JavaToken nextToken(JavaLexer lexer) throws IOException {
		JavaToken t = lexer.nextToken();
		// Skips comment and whitespace tokens; returns null once the lexer has no more tokens.
		while (t != null && (t.isComment() | t.isWhiteSpace())) {
			t = lexer.nextToken();
		}
		return t;
	}
	
	public String handleImport(String prefix, String code, String postfix) throws IOException {
		String result = "";
		
		JavaLexer lexer = new JavaLexer();
		lexer.init(0,0,code);
		
		JavaToken t = nextToken(lexer);
		boolean withImport = false;
		while (t != null && t.getText().equals("import")) {
			withImport = true;
			// Consumes tokens up to the import's closing semicolon; the next line steps past it.
			for (t = nextToken(lexer); t != null && !t.getText().equals(";"); t = nextToken(lexer));
			t = nextToken(lexer);
		}
		
		if (withImport) {
			// code may end right after the imports
			int insertPos = t != null ? t.getStart() : code.length();
	        // For "import a.B; class C{}", insertPos is the start of "class", so the prefix lands
	        // between them.
	        result += code.substring(0, insertPos);
	        result += prefix;
			result += code.substring(insertPos, code.length());
			result += postfix;
		}
		else {
	        result += prefix;
			result += code;
			result += postfix;
		}
		return result;
	}
}
