package scratch;

import javax.swing.SwingUtilities;

import model.Play;

import simulation.SimulationManager;

import theater.Actor;

import theater_intern.IComponent;
import theater_intern.StopException;

/**
 * Singleton that runs Scratch programs on the stage's solist, each in a thread of its own.
 */
public class ScratchSolist {

	private static ScratchSolist scratchSolist = null;

	private Run run = null;

	private ScratchSolist() {
	}

	/**
	 * Returns the ScratchSolist object.
	 * 
	 * @return the ScratchSolist object
	 */
	public static ScratchSolist getScratchSolist() {
		if (scratchSolist == null) {
			scratchSolist = new ScratchSolist();
		}
		return scratchSolist;
	}

	/**
	 * Runs the program's commands one after the other.
	 * 
	 * @param p	the program
	 */
	public void startProgram(ScratchProgram p) {
		// false: the program runs to its end without holding.
		start(p, false);
	}

	/**
	 * Runs one more command of a held program, or starts the program and holds it after its
	 * first command.
	 * 
	 * @param p	the program
	 */
	public void stepOver(ScratchProgram p) {
		// A live run is held or running. proceed(true) lets it do one command and hold again.
		if (run != null && run.isAlive()) {
			// Resumed because a held run can sit in a paused command.
			run.proceed(true);
			// a paused command goes on
			Play.getPlay().getActivePerformance().resumeSimulation();
		} else {
			start(p, true);
		}
	}

	/**
	 * Holds the program before its next command.
	 */
	public void pauseProgram() {
		if (run != null) {
			// Takes effect between commands; the command that is running finishes first.
			run.pause();
		}
	}

	/**
	 * Lets a held program go on.
	 */
	public void resumeProgram() {
		if (run != null) {
			run.proceed(false);
		}
	}

	/**
	 * Ends the program before its next command, without waiting for it.
	 */
	public void stopProgram() {
		if (run != null) {
			// The run sees this before its next command, and a run that is waiting wakes at once.
			run.stopProgram();
		}
	}

	private void start(ScratchProgram p, boolean hold) {
		ScratchProgram.setActive(p);
		// The solist is fixed when the run starts, and a later change of stage does not move it.
		run = new Run(p, Play.getPlay().getActiveStage().getSolist(), hold);
		run.start();
	}

	/**
	 * The thread of one run of a program.
	 */
	private static class Run extends Thread {
		private ScratchProgram program;
		private Actor solist;
		private boolean hold;
		/**
		 * Guarded by the run's lock; only the run thread waits on it.
		 */
		private boolean paused = false;
		/**
		 * volatile because it is read outside the lock after the loop.
		 */
		private volatile boolean stopped = false;

		Run(ScratchProgram program, Actor solist, boolean hold) {
			this.program = program;
			this.solist = solist;
			this.hold = hold;
		}

		synchronized void pause() {
			paused = true;
		}

		/**
		 * With hold true, the run pauses again after its next command.
		 */
		synchronized void proceed(boolean hold) {
			this.hold = hold;
			paused = false;
			notifyAll();
		}

		synchronized void stopProgram() {
			stopped = true;
			notifyAll();
		}

		@Override
		public void run() {
			try {
				for (String command : program.getCommands()) {
					synchronized (this) {
						// A loop, because a wakeup may come while the run is still paused; a stop
						// also ends the wait.
						while (paused && !stopped) {
							wait();
						}
						if (stopped) {
							break;
						}
					}
					// Runs outside the lock, so pause and stop do not block while a command runs.
					IComponent.getIComp(solist).perform(command);
					synchronized (this) {
						// In step mode the run pauses after each command. A pause asked for during
						// the command also holds.
						paused = paused || hold;
					}
				}
			} catch (InterruptedException | StopException e) {
				// A StopException from a command, or an interrupt, counts as a stop.
				stopProgram();
			}
			if (stopped) {
				try {
					// a reset that stopped the program ends first on the event thread
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
						}
					});
				} catch (Exception e) {
					// the stop is told in any case
				}
				// after a reset the controls stand already, for a new stage
				if (Play.getPlay().getActiveStage() == null
						|| Play.getPlay().getActiveStage().getSolist() == solist) {
					SimulationManager.getSimulationManager().setStop();
				}
			} else {
				// A program that ran to its end stops the simulation, and the event thread handles
				// the end.
				Play.getPlay().getActivePerformance().stopSimulation();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						SimulationManager.getSimulationManager().handleEnd();
					}
				});
			}
		}
	}
}
