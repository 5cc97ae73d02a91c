package theater_intern;

import java.util.Observable;

/**
 * Singleton that tells its observers, e.g. the stage view, about each change of the stage.
 */
public class TheaterObservable extends Observable {

	private static TheaterObservable observable = null;

	private TheaterObservable() {
	}

	/**
	 * Returns the TheaterObservable object.
	 * 
	 * @return the TheaterObservable object
	 */
	public static TheaterObservable getObservable() {
		if (observable == null) {
			observable = new TheaterObservable();
		}
		return observable;
	}

	/**
	 * Notifies all observers.
	 */
	public void importantStateChange() {
		// Observable notifies only after setChanged, so both calls are needed. The observers run
		// on the calling thread.
		setChanged();
		notifyObservers();
	}
}
