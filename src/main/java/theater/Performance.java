package theater;

import theater_intern.TheaterObserver;

/**
 * Singleton of the running performance: its active stage, and the stop and suspend calls of the
 * solist's program.
 */
public class Performance {

	/**
	 * Created on first use and shared afterwards.
	 */
	private static Performance performance = null;

	private Stage activeStage;

	private Performance() {
	}

	/**
	 * Returns the Performance object.
	 * 
	 * @return the Performance object
	 */
	public static Performance getPerformance() {
		if (performance == null) {
			performance = new Performance();
		}
		return performance;
	}

	public Stage getActiveStage() {
		return activeStage;
	}

	public void setActiveStage(Stage stage) {
		activeStage = stage;
	}

	/**
	 * Ends the program.
	 */
	public void stop() {
		// stop and suspend only notify the installed observer, which is null until
		// TheaterObserver.setObserver is called.
		TheaterObserver.getObserver().stop();
	}

	/**
	 * Pauses the program until it is resumed.
	 */
	public void suspend() {
		TheaterObserver.getObserver().suspend();
	}
}
