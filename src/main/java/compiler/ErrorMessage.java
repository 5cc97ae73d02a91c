package compiler;

/**
 * A compiler error: the file, the message and the line.
 */
public class ErrorMessage {

	private String filename;
	private String msg;
	/**
	 * The line in the file as the compiler counts it; CompilerErrorPanel shows it after the word
	 * for "line".
	 */
	private long line;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getLine() {
		return line;
	}

	public void setLine(long line) {
		this.line = line;
	}
}
