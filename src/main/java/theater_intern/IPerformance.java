package theater_intern;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton that holds the state of the simulation (stopped, running, paused) and the requests
 * that the solist's program honours at its checkpoints.
 */
public class IPerformance {

	/**
	 * These are the values of state.
	 */
	private static final int STOPPED = 0;
	private static final int RUNNING = 1;
	private static final int PAUSED = 2;

	private static IPerformance performance = null;

	private int state = STOPPED;
	private boolean suspendRequested;
	private boolean stepRequested;
	private boolean stopRequested;
	private ReentrantLock lock = new ReentrantLock();

	private IPerformance() {
	}

	/**
	 * Returns the IPerformance object.
	 * 
	 * @return the IPerformance object
	 */
	public static IPerformance getIPerformance() {
		if (performance == null) {
			performance = new IPerformance();
		}
		return performance;
	}

	public synchronized void startSimulation() {
		state = RUNNING;
		// A start clears any request still pending from the run before.
		suspendRequested = stepRequested = stopRequested = false;
	}

	public synchronized void stopSimulation() {
		state = STOPPED;
		notifyAll();
	}

	public synchronized void resetSimulation() {
		suspendRequested = stepRequested = stopRequested = false;
		stopSimulation();
	}

	public synchronized boolean simulationStopped() {
		return state == STOPPED;
	}

	public synchronized void suspendSimulation() {
		state = PAUSED;
	}

	public synchronized void resumeSimulation() {
		state = RUNNING;
		notifyAll();
	}

	/**
	 * The program pauses at its next checkpoint.
	 */
	public synchronized void suspendRequest() {
		suspendRequested = true;
	}

	/**
	 * A paused program goes on.
	 */
	public synchronized void resumeRequest() {
		suspendRequested = stepRequested = false;
		resumeSimulation();
	}

	/**
	 * The program goes on for one command and pauses after it.
	 */
	public synchronized void stepRequest() {
		stepRequested = true;
		// A paused program resumes at once. A running one only keeps the flag and pauses at its
		// next checkpoint.
		if (state == PAUSED) {
			resumeSimulation();
		}
	}

	/**
	 * The program stops at its next checkpoint; a paused program wakes up for it.
	 */
	public synchronized void stopRequest() {
		// The state stays as it is; notifyAll only lets a waiting checkStop see the flag.
		stopRequested = true;
		notifyAll();
	}

	/**
	 * The checkpoint of the program's thread: pauses there while a suspend or a finished step is
	 * pending, then throws a StopException if a stop is requested.
	 */
	public void checkStop() {
		boolean pause;
		synchronized (this) {
			// Both flags are consumed here, so one step request pauses exactly once.
			pause = suspendRequested || stepRequested;
			if (pause) {
				suspendRequested = stepRequested = false;
				state = PAUSED;
			}
		}
		// Told outside the monitor: the observer waits for the event thread.
		if (pause) {
			TheaterObserver.getObserver().paused();
		}
		synchronized (this) {
			// The loop guards against spurious wakeups. It ends on resume, on stopSimulation, or
			// on a stop request.
			while (state == PAUSED && !stopRequested) {
				try {
					wait();
				} catch (InterruptedException e) {
					// Woken for a stop request
				}
			}
			// The stop flag is not cleared here; until startSimulation or resetSimulation, every
			// checkpoint throws again.
			if (stopRequested) {
				throw new StopException();
			}
		}
	}

	/**
	 * Takes the performance lock.
	 */
	public void forceLock() {
		lock.lock();
	}

	/**
	 * Releases every hold of the performance lock by the calling thread.
	 */
	public void forceUnlock() {
		// This unlocks as often as the lock is held, so several forceLock calls need only one
		// forceUnlock.
		while (lock.isHeldByCurrentThread()) {
			lock.unlock();
		}
	}
}
