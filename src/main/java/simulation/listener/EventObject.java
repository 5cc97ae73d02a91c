package simulation.listener;

/**
 * An event that the simulator performs from its event queue.
 */
public abstract class EventObject {

	/**
	 * Performs the event.
	 */
	public abstract void call();
}
