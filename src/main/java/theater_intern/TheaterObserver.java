package theater_intern;

/**
 * Receives the events of the running solist's program.
 */
public abstract class TheaterObserver {

	/**
	 * This is null until setObserver is called. Each event goes to whichever observer is installed
	 * when it happens.
	 */
	private static TheaterObserver observer = null;

	/**
	 * Installs the observer of the theater, replacing the one before.
	 * 
	 * @param o	the new observer
	 */
	public static void setObserver(TheaterObserver o) {
		observer = o;
	}

	public static TheaterObserver getObserver() {
		return observer;
	}

	/**
	 * The program paused at a checkpoint.
	 */
	public abstract void paused();

	/**
	 * The program called Performance.suspend().
	 */
	public abstract void suspend();

	/**
	 * The program called Performance.stop().
	 */
	public abstract void stop();

	/**
	 * The program performed a command.
	 * 
	 * @param command	the command with its arguments, e.g. "setLocation(3, 2)"
	 */
	public abstract void trace(String command);
}
