package scratch;

import java.util.List;

/**
 * A Scratch program: the names of the solist's commands in order.
 */
public class ScratchProgram {

	private static ScratchProgram active = null;

	private List<String> commands;

	public ScratchProgram(List<String> commands) {
		// Held as given; ScratchPanel passes a new list each time.
		this.commands = commands;
	}

	public List<String> getCommands() {
		return commands;
	}

	/**
	 * Sets the program that runs, null if none.
	 * 
	 * @param program	the running program
	 */
	public static void setActive(ScratchProgram program) {
		// Set by ScratchSolist at each start.
		active = program;
	}
}
