package simulation;

import debugger.SolistDebugger;

import theater_intern.TheaterObserver;

/**
 * Forwards the events of the solist's program to the SimulationManager and the debugger.
 */
public class ActTheaterObserver extends TheaterObserver {

	/**
	 * Each event of the program's thread is passed on unchanged. paused comes from
	 * IPerformance.checkStop; suspend and stop come from Performance.
	 */
	@Override
	public void paused() {
		SimulationManager.getSimulationManager().setPause();
	}

	@Override
	public void suspend() {
		SimulationManager.getSimulationManager().handleAPISuspend();
	}

	@Override
	public void stop() {
		SimulationManager.getSimulationManager().handleAPIStop();
	}

	@Override
	public void trace(String command) {
		SolistDebugger.getSolistDebugger().trace(command);
	}
}
