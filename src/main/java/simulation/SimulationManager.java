package simulation;

import simulation.listener.EventObject;

import theater_intern.IStage;

/**
 * Handles the communication between the simulator and the simulation controls. The last one
 * created is the SimulationManager object.
 */
public abstract class SimulationManager {

	/**
	 * This stays null until the first instance is constructed, so getSimulationManager returns
	 * null before then.
	 */
	private static SimulationManager simulationManager = null;

	/**
	 * Every new instance replaces the one before as the object getSimulationManager returns.
	 */
	public SimulationManager() {
		simulationManager = this;
	}

	/**
	 * Returns the SimulationManager object.
	 * 
	 * @return the SimulationManager object
	 */
	public static SimulationManager getSimulationManager() {
		return simulationManager;
	}

	public abstract void handleStart(boolean step);

	public abstract void setPause();

	public abstract void handleAPISuspend();

	public abstract void handleStop();

	public abstract void setStop();

	public abstract void handleAPIStop();

	public abstract void handleEnd();

	public abstract void handleReset();

	public abstract void handleStep();

	public abstract void insertEventObject(EventObject obj);

	public abstract void executeEventQueue();

	public abstract void setStage(IStage stage);

	public abstract Thread getSimulator();

	public abstract void cancelSimulator();

	public abstract void setButtonsToStart();
}
