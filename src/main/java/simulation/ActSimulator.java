package simulation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import model.Play;

import simulation.listener.EventObject;

import theater.Actor;

import theater_intern.IPerformance;
import theater_intern.IStage;
import theater_intern.StopException;

/**
 * The thread that runs the main() of the stage's solist.
 */
public class ActSimulator extends Thread {

	private boolean step;
	private IStage stage;
	private List<EventObject> eventQueue = new ArrayList<EventObject>();

	/**
	 * @param step	if true, the program pauses after its first command
	 */
	public ActSimulator(boolean step) {
		this.step = step;
		stage = IStage.getIStage(Play.getPlay().getActiveStage());
	}

	@Override
	public void run() {
		IPerformance perf = Play.getPlay().getActivePerformance();
		try {
			// Calling stepRequest before main sets the step flag, so the first checkpoint pauses
			// the program after its first command.
			if (step) {
				perf.stepRequest();
			}
			Actor solist = stage.getStage().getSolist();
			Method main = solist.getClass().getDeclaredMethod("main");
			main.setAccessible(true);
			main.invoke(solist);
			// stopSimulation wakes any thread waiting in checkStop. handleEnd touches Swing
			// controls, so it runs later on the event thread.
			perf.stopSimulation();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					SimulationManager.getSimulationManager().handleEnd();
				}
			});
		} catch (InvocationTargetException e) {
			// The reflective call wraps whatever main threw, so unwrap it first; otherwise
			// StopException and ThreadDeath would not be recognised.
			handleException(e.getCause());
		} catch (Exception e) {
			handleException(e);
		}
	}

	private void handleException(final Throwable t) {
		// A ThreadDeath of cancelSimulator passes untouched.
		if (t instanceof ThreadDeath) {
			throw (ThreadDeath) t;
		}
		Play.getPlay().getActivePerformance().stopSimulation();
		// A StopException is a requested stop, so it calls setStop and shows no message, instead
		// of handleEnd.
		if (t instanceof StopException) {
			SimulationManager.getSimulationManager().setStop();
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SimulationManager.getSimulationManager().handleEnd();
				Play.getPlay().getPlayFrame().getMessagePanel().writeInfo(t.toString());
			}
		});
	}

	/**
	 * Queues an event.
	 * 
	 * @param obj	the event
	 */
	public synchronized void insertEventObject(EventObject obj) {
		eventQueue.add(obj);
	}

	/**
	 * Performs the queued events in order and empties the queue.
	 */
	public void executeEventQueue() {
		List<EventObject> events;
		synchronized (this) {
			// Swapping the list under the lock lets call() run without holding this monitor.
			// Events inserted meanwhile go into the new list and wait for the next call.
			events = eventQueue;
			eventQueue = new ArrayList<EventObject>();
		}
		for (EventObject obj : events) {
			obj.call();
		}
	}

	/**
	 * Sets the stage whose solist is run.
	 * 
	 * @param stage	the stage
	 */
	public void setStage(IStage stage) {
		this.stage = stage;
	}
}
