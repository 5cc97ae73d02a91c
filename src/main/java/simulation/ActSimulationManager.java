package simulation;

import compiler.CompileManager;

import debugger.SolistDebugger;

import editor.SolistEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import listener.DebuggerListener;
import listener.LoadStageListener;
import listener.SaveStageListener;

import model.Play;

import scratch.ScratchProgram;
import scratch.ScratchSolist;

import simulation.listener.EventObject;

import theater.Actor;
import theater.Performance;
import theater.Stage;

import theater_intern.IComponent;
import theater_intern.IPerformance;
import theater_intern.IStage;
import theater_intern.StopException;
import theater_intern.TheaterObservable;
import theater_intern.TheaterObserver;

import util.PropertyManager;
import util.ResourceManager;

import view.InstructionFrame;

/**
 * Handles the communication between the simulator (actually the student's
 * program) and the simulation control panel.
 * 
 */
public class ActSimulationManager extends SimulationManager implements
		ActionListener, Observer {

	/**
	 * Prefix for the temporary files that keep the stage snapshot taken on every start.
	 */
	private static final String TMP_FILENAME = "SolistTmpStage";

	/**
	 * maximum time for termination: 5 sec
	 */
	private final static int MAX_JOIN_TIME = 5000;

	/**
	 * Enables or disables the user to start the simulation by clicking on a
	 * button
	 */
	private JButton startButton;
	
	/**
	 * Enables or disables the user to pause the simulation by clicking on a
	 * button
	 */
	private JButton pauseButton;

	/**
	 * Enables or disables the user to stop the simulation by clicking on a
	 * button
	 */
	private JButton stopButton;

	/**
	 * Enables or disables the user to use the back button to restore the
	 * original program state before starting the program
	 */
	private JButton backButton;

	/**
	 * Enables or disables the user to reset the simulation by clicking on a
	 * button
	 */
	private JButton resetButton;

	/**
	 * Enables or disables the user to start the step over run by clicking on a
	 * button
	 */
	private JButton stepButton;

	/**
	 * Enables or disables the user to start the simulation by clicking on a
	 * menu item
	 */
	private JMenuItem startItem;
	
	/**
	 * Enables or disables the user to pause the simulation by clicking on a
	 * menu item
	 */
	private JMenuItem pauseItem;
	
	/**
	 * Enables or disables the user to stop the simulation by clicking on a menu
	 * item
	 */
	private JMenuItem stopItem;

	/**
	 * Enables or disables the user to use the back item from the menu to
	 * restore the original program state before starting the program
	 */
	private JMenuItem backItem;

	/**
	 * Enables or disables the user to use the reset item from the menu
	 */
	private JMenuItem resetItem;

	/**
	 * Enables or disables the user to use the step over item from the menu
	 */
	private JMenuItem stepItem;

	/**
	 * Enables or disables the user to use the debug button to jump into the
	 * debug mode.
	 */
	private JToggleButton debugButton;

	/**
	 * Enables or disables the user to use the debug item from the menu to jump
	 * into the debug mode.
	 */
	private JCheckBoxMenuItem debugItem;

	/**
	 * The active simulator
	 */
	private ActSimulator simulator;
	
	/**
	 * Temporary file to serialize the current stage
	 */
	private File tmpStageFile;

	/**
	 * Default constructor. Disables the pause, stop and back controls and
	 * enables the start, step and debug controls depending on the compilation
	 * status. Subscribes to the compile manager.
	 * 
	 * @param startButton
	 *            the button for using the start functionality
	 * @param pauseButton
	 *            the button for using the pause functionality
	 * @param stopButton
	 *            the button for using the stop functionality
	 * @param backButton
	 *            the button for using the back functionality
	 * @param resetButton
	 *            the button for using the reset functionality
	 * @param stepButton
	 *            the button to start the simulation step over
	 * @param startItem
	 *            the corresponding item for using the start functionality
	 * @param pauseItem
	 *            the corresponding item for using the pause functionality
	 * @param stopItem
	 *            the corresponding item for using the stop functionality
	 * @param backItem
	 *            the corresponding item for using the back functionality
	 * @param resetItem
	 *            the corresponding item for using the reset functionality
	 * @param stepMenuItem
	 *            the corresponding item to start the simulation step over
	 * @param debugButton
	 *            the button for switching the debug mode
	 * @param debugItem
	 *            the corresponding item for switching the debug mode
	 */
	public ActSimulationManager(JButton startButton, JButton pauseButton,
			JButton stopButton, JButton backButton, JButton resetButton,
			JButton stepButton, JMenuItem startItem, JMenuItem pauseItem, 
			JMenuItem stopItem, JMenuItem backItem, JMenuItem resetItem,
			JMenuItem stepMenuItem, JToggleButton debugButton,
			JCheckBoxMenuItem debugItem) {
		this.startButton = startButton;
		this.pauseButton = pauseButton;
		this.stopButton = stopButton;
		this.backButton = backButton;
		this.resetButton = resetButton;
		this.stepButton = stepButton;
		this.startItem = startItem;
		this.pauseItem = pauseItem;
		this.stopItem = stopItem;
		this.backItem = backItem;
		this.resetItem = resetItem;
		this.stepItem = stepMenuItem;
		this.debugButton = debugButton;
		this.debugItem = debugItem;
		// Start, step and debug are disabled first and enabled only when the compile state allows
		// it, using the same rule as update().
		this.startButton.setEnabled(false);
		this.startItem.setEnabled(false);
		this.stepButton.setEnabled(false);
		this.stepItem.setEnabled(false);
		this.debugButton.setEnabled(false);
		this.debugItem.setEnabled(false);
		if (!CompileManager.getCompileManager().isCompilationRequired()) {
			startButton.setEnabled(true);
			startItem.setEnabled(true);
			if (SolistEditor.getSolistEditor().isPrecompileOK()) {
				stepButton.setEnabled(true);
				stepItem.setEnabled(true);
				debugButton.setEnabled(true);
				debugItem.setEnabled(true);
			}
		}
		this.pauseButton.setEnabled(false);
		this.pauseItem.setEnabled(false);
		this.stopButton.setEnabled(false);
		this.stopItem.setEnabled(false);
		this.backButton.setEnabled(false);
		this.backItem.setEnabled(false);
		this.resetButton.setEnabled(true);
		this.resetItem.setEnabled(true);
		// No simulator and no stage snapshot yet, so Back has nothing to restore.
		simulator = null;
		tmpStageFile = null;
		// A new ActTheaterObserver is installed globally, replacing any observer set before.
		TheaterObserver.setObserver(new ActTheaterObserver());
		CompileManager.getCompileManager().addObserver(this);
	}

	/**
	 * Handle events caused by the mouse actions of the user for triggering the
	 * buttons of the simulation control panel
	 * 
	 * @param e
	 *            the mouse action performed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The event queue flag is active only while a control action is handled; finally resets it
		// even if a handler throws.
		Play.getPlay().setEventQueueActive(true);
		try {
			JComponent c = (JComponent) e.getSource();
			if (c == startButton || c == startItem) {
				// Start does double duty: a stopped simulation is started fresh, a paused one is
				// resumed.
				if (Play.getPlay().getActivePerformance().simulationStopped()) {
					handleStart(false);
				} else {
					handleResume();
				}
			} else if (c == stopButton || c == stopItem) {
				handleStop();
			} else if (c == pauseButton || c == pauseItem) {
				handlePause();
			} else if (c == backButton || c == backItem) {
				handleBack();
			} else if (c == resetButton || c == resetItem) {
				handleReset();
			} else if (c == stepButton || c == stepItem) {
				handleStep();
			}
		} finally {
			Play.getPlay().setEventQueueActive(false);
		}
	}

	/**
	 * Handles all actions which are required for the starting of the simulation of the student's
	 * program
	 * 
	 * @param step
	 *            if set to true, then the step over command is applied
	 *            immediately, otherwise the program runs normally
	 */
	@Override
	public void handleStart(boolean step) {
		startButton.setEnabled(false);
		startItem.setEnabled(false);
		stepButton.setEnabled(false);
		stepItem.setEnabled(false);
		pauseButton.setEnabled(true);
		pauseItem.setEnabled(true);
		stopButton.setEnabled(true);
		stopItem.setEnabled(true);
		backButton.setEnabled(false);
		backItem.setEnabled(false);
		resetButton.setEnabled(true);
		resetItem.setEnabled(true);
		// The controls were already switched to the running state above; without a stage,
		// handleEnd switches them back at once.
		if (Play.getPlay().getActiveStage() == null) {
			handleEnd();
			return;
		}
		if (Play.getPlay().isSimulator()) {
			Play.getPlay().getPlayFrame().getCompileButton().setEnabled(false);
			Play.getPlay().getPlayFrame().getCompileItem().setEnabled(false);
		}
		Play.getPlay().getPlayFrame().switchRunResume(false);
		// Order matters: the old simulator is cancelled before the snapshot so it cannot change
		// the stage while it is saved, and the snapshot is taken before reinitSolist so Back
		// restores the state before the start.
		cancelSimulator();
		serializeTmp();
		reinitSolist();
		// The editor stays locked while the program runs; stop, end, back and reset unlock it
		// again.
		SolistEditor.getSolistEditor().getEditorPanel().locking(true);
		Play.getPlay().getPlayFrame().getCompileButton().setEnabled(false);
		Play.getPlay().getPlayFrame().getCompileItem().setEnabled(false);
		SolistDebugger.getSolistDebugger().reset();
		// The performance is put into the running state before any program thread or Scratch
		// program is started.
		Play.getPlay().getActivePerformance()
		.startSimulation();
		if (Play.getPlay().isSimulator()
				&& PropertyManager.getPropertyManager().isScratch()) {
			ScratchProgram p = Play.getPlay().getPlayFrame().getScratchPanel()
					.getProgram();
			if (!step) {
				ScratchSolist.getScratchSolist().startProgram(p);
			} else {
				ScratchSolist.getScratchSolist().stepOver(p);
			}
		} else {
			startSimulator(step);
		}
		Play.getPlay().getPlayFrame().getMessagePanel()
			.writeInfo(ResourceManager.getResourceManager().getValue(
					"msg.simstarted"));
	}
	
	/**
	 * Handles all actions which are required to continue the program after having
	 * paused it
	 */
	public void handleResume() {
		startButton.setEnabled(false);
		startItem.setEnabled(false);
		stepButton.setEnabled(false);
		stepItem.setEnabled(false);
		pauseButton.setEnabled(true);
		pauseItem.setEnabled(true);
		stopButton.setEnabled(true);
		stopItem.setEnabled(true);
		backButton.setEnabled(false);
		backItem.setEnabled(false);
		resetButton.setEnabled(true);
		resetItem.setEnabled(true);
		if (Play.getPlay().isSimulator() && PropertyManager.getPropertyManager().isScratch()) {
			// Scratch
			ScratchSolist.getScratchSolist().resumeProgram();
			// In Scratch mode the performance is resumed here as well; for Java and Solist Script
			// the resume is only requested from the performance.
			Play.getPlay().getActivePerformance()
				.resumeSimulation();
		} else {
			// Java, Solist Script
			Play.getPlay().getActivePerformance().resumeRequest();
		}
		Play.getPlay().getPlayFrame().getMessagePanel()
				.writeInfo(ResourceManager.getResourceManager().getValue("msg.simresumed"));
	}
	
	/**
	 * Handles all actions which are required to pause the student's program.
	 * The request is done in a background worker.
	 */
	public void handlePause() {
		SwingWorker<Object, Object> swingWorker = new SwingWorker<Object, Object>() {
			@Override
			public Object doInBackground() {
				if (Play.getPlay().isSimulator()
						&& PropertyManager.getPropertyManager().isScratch()) {
					// Scratch
					ScratchSolist.getScratchSolist().pauseProgram();
					Play.getPlay().getActivePerformance().suspendSimulation();
					// Enforce setPause() here (because the student's program is 
					// already paused)
					setPause();
					return null;
				} else {
					// Java, Solist Script
					IPerformance perf = Play.getPlay().getActivePerformance();
					// Pausing takes the performance lock, so it runs in a worker to keep the event
					// dispatch thread free; forceUnlock in finally always releases the lock.
					perf.forceLock();
					try {
						perf.suspendRequest();
					} finally {
					perf.forceUnlock();
					}
				}
				return null;
			}
			
			// Nothing is done on the event dispatch thread after the pause request.
			protected void done() {
			}
		};
		swingWorker.execute();
	}
	
	/**
	 * Handles all actions which are required to change the buttons state for letting the student
	 * continue the program execution.
	 */
	@Override
	public void setPause() {
		try {
			// invokeAndWait cannot be called from the event dispatch thread; here it is reached
			// from the pause worker, which waits until the controls show the paused state.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					startButton.setEnabled(true);
					startItem.setEnabled(true);
					if (SolistEditor.getSolistEditor().isPrecompileOK()) {
						stepButton.setEnabled(true);
						stepItem.setEnabled(true);
					}
					pauseButton.setEnabled(false);
					pauseItem.setEnabled(false);
					InstructionFrame.getInstructionFrame().enableButtons();
					Play.getPlay().getPlayFrame().getMessagePanel()
					.writeInfo(ResourceManager.getResourceManager()
							.getValue("msg.simpaused"));
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles all actions which are required to change the buttons state for letting the student
	 * continue the program execution, then suspends the running program without holding the
	 * lock.
	 */
	@Override
	public void handleAPISuspend() {
		// invokeLater rather than invokeAndWait: the program thread must not block on the event
		// dispatch thread while it is about to suspend.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				startButton.setEnabled(true);
				startItem.setEnabled(true);
				if (SolistEditor.getSolistEditor().isPrecompileOK()) {
					stepButton.setEnabled(true);
					stepItem.setEnabled(true);
				}
				pauseButton.setEnabled(false);
				pauseItem.setEnabled(false);
				InstructionFrame.getInstructionFrame().enableButtons();
				Play.getPlay().getPlayFrame().getMessagePanel()
				.writeInfo(ResourceManager.getResourceManager()
						.getValue("msg.simpaused"));
			}
		});
		// Runs on the student's program thread, so the lock is released before suspending;
		// otherwise the paused program would keep holding it. checkStop after suspendRequest lets
		// a stop issued during the pause end the program.
		Play.getPlay().getActivePerformance().forceUnlock();
		Play.getPlay().getActivePerformance().suspendRequest();
		Play.getPlay().getActivePerformance().checkStop();
	}

	/**
	 * Handles all actions which are required to restore the stage as it was
	 * before the program was started
	 */
	public void handleBack() {
		cancelSimulator();
		deserializeTmp();
		SolistEditor.getSolistEditor().getEditorPanel().locking(false);
		Play.getPlay().getPlayFrame().getCompileButton().setEnabled(true);
		Play.getPlay().getPlayFrame().getCompileItem().setEnabled(true);
		Play.getPlay().getPlayFrame().getMessagePanel().writeInfo(
				ResourceManager.getResourceManager().getValue("msg.simback"));
	}

	/**
	 * Handles all actions which are required for the stopping of the
	 * simulation of the student's program 
	 */
	@Override
	public void handleStop() {
		// Taken on the event thread: Reset or Back may clear the field while the worker runs.
		final ActSimulator sim = simulator;
		SwingWorker<Object, Object> swingWorker = new SwingWorker<Object, Object>() {
			@Override
			public Object doInBackground() {
				if (Play.getPlay().isSimulator()
						&& PropertyManager.getPropertyManager().isScratch()) {
					// Scratch
					ScratchSolist.getScratchSolist().stopProgram();
					Play.getPlay().getActivePerformance().stopSimulation();
					// The stopped Scratch program is no longer the active one.
					ScratchProgram.setActive(null);
					return null;
				} else {
					// Java, Solist Script
					IPerformance perf = Play.getPlay().getActivePerformance();
					// Interrupting first wakes the simulator from a sleep or wait so it can see
					// the stop request promptly.
					sim.interrupt();
					// The stop request is made under the performance lock; forceUnlock in finally
					// releases it even if stopRequest throws.
					perf.forceLock();
					try {
						perf.stopRequest();
					} finally {
					perf.forceUnlock();
					}
					try {
						// Waits at most MAX_JOIN_TIME (5000 ms); an interrupted wait is ignored
						// because done() checks isAlive anyway.
						sim.join(MAX_JOIN_TIME);
					} catch (InterruptedException e1) {
						// No problem
					}
				}
				return null;
			}
			
			@Override
			protected void done() {
				// done() runs on the event dispatch thread. A simulator still alive after the
				// timed join is killed, reported as an error, and the play is reset before the
				// controls are restored.
				if (simulator != null && simulator.isAlive()) {
					// Cancel
					cancelSimulator();
					JOptionPane.showMessageDialog(
							null,
							ResourceManager.getResourceManager().getValue(
									"msg.simcanceled"),
							ResourceManager.getResourceManager().getValue(
									"msg.error"), JOptionPane.ERROR_MESSAGE);
					Play.getPlay().reset();
				}
				startButton.setEnabled(true);
				startItem.setEnabled(true);
				if (SolistEditor.getSolistEditor().isPrecompileOK()) {
					stepButton.setEnabled(true);
					stepItem.setEnabled(true);
				}
				pauseButton.setEnabled(false);
				pauseItem.setEnabled(false);
				InstructionFrame.getInstructionFrame().enableButtons();
				SolistEditor.getSolistEditor().getEditorPanel().locking(false);
				Play.getPlay().getPlayFrame().getCompileButton().setEnabled(true);
				Play.getPlay().getPlayFrame().getCompileItem().setEnabled(true);
			}
		};
		swingWorker.execute();
	}

	/**
	 * Handles all actions which are required to change the buttons state for letting the student
	 * start his program.
	 */
	@Override
	public void setStop() {
		// Exceptions from invokeAndWait are ignored, so the stop still counts as done even if the
		// control update failed.
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					startButton.setEnabled(true);
					startItem.setEnabled(true);
					if (SolistEditor.getSolistEditor().isPrecompileOK()) {
						stepButton.setEnabled(true);
						stepItem.setEnabled(true);
					}
					pauseButton.setEnabled(false);
					pauseItem.setEnabled(false);
					stopButton.setEnabled(false);
					stopItem.setEnabled(false);
					// Back is offered only when the play frame allows it.
					if (Play.getPlay().getPlayFrame().isBackOK()) {
						backButton.setEnabled(true);
						backItem.setEnabled(true);
					}
					resetButton.setEnabled(true);
					resetItem.setEnabled(true);
					InstructionFrame.getInstructionFrame().enableButtons();
					if (Play.getPlay().isSimulator()) {
						Play.getPlay().getPlayFrame()
								.getCompileButton().setEnabled(true);
						Play.getPlay().getPlayFrame()
								.getCompileItem().setEnabled(true);
					}
					Play.getPlay().getPlayFrame().switchRunResume(true);
					SolistEditor.getSolistEditor().getEditorPanel().locking(false);
					Play.getPlay().getPlayFrame().getCompileButton().setEnabled(true);
					Play.getPlay().getPlayFrame().getCompileItem().setEnabled(true);
					Play.getPlay().getPlayFrame().getMessagePanel().writeInfo(
							ResourceManager.getResourceManager().getValue("msg.simstopped"));
				}
			});
		} catch (InterruptedException e) {
		} catch (InvocationTargetException e) {
		}

	}

	/**
	 * Handles all actions which are required to change the buttons state for letting the student
	 * start his program, then leaves the running program by throwing a StopException.
	 */
	@Override
	public void handleAPIStop() {
		// The control updates are queued, not awaited, because this method never returns normally;
		// the StopException below unwinds the student's program thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				startButton.setEnabled(true);
				startItem.setEnabled(true);
				if (SolistEditor.getSolistEditor().isPrecompileOK()) {
					stepButton.setEnabled(true);
					stepItem.setEnabled(true);
				}
				pauseButton.setEnabled(false);
				pauseItem.setEnabled(false);
				stopButton.setEnabled(false);
				stopItem.setEnabled(false);
				if (Play.getPlay().getPlayFrame().isBackOK()) {
					backButton.setEnabled(true);
					backItem.setEnabled(true);
				}
				resetButton.setEnabled(true);
				resetItem.setEnabled(true);
				InstructionFrame.getInstructionFrame().enableButtons();
				SolistEditor.getSolistEditor().getEditorPanel().locking(false);
				Play.getPlay().getPlayFrame().getCompileButton().setEnabled(true);
				Play.getPlay().getPlayFrame().getCompileItem().setEnabled(true);
				if (Play.getPlay().isSimulator()) {
					Play.getPlay().getPlayFrame().getCompileButton().setEnabled(true);
					Play.getPlay().getPlayFrame().getCompileItem().setEnabled(true);
				}
				Play.getPlay().getPlayFrame().switchRunResume(true);
			}
		});
		// Force a StopException in every case
		throw new StopException();
	}

	/**
	 * Handles all actions which are required when the normal end of the
	 * simulation is reached
	 */
	@Override
	public void handleEnd() {
		// Called when the program ends normally; the controls go to the stopped layout, with Back
		// only if the play frame allows it.
		startButton.setEnabled(true);
		startItem.setEnabled(true);
		if (SolistEditor.getSolistEditor().isPrecompileOK()) {
			stepButton.setEnabled(true);
			stepItem.setEnabled(true);
		}
		pauseButton.setEnabled(false);
		pauseItem.setEnabled(false);
		stopButton.setEnabled(false);
		stopItem.setEnabled(false);
		if (Play.getPlay().getPlayFrame().isBackOK()) {
			backButton.setEnabled(true);
			backItem.setEnabled(true);
		}
		resetButton.setEnabled(true);
		resetItem.setEnabled(true);
		InstructionFrame.getInstructionFrame().enableButtons();
		SolistEditor.getSolistEditor().getEditorPanel().locking(false);
		Play.getPlay().getPlayFrame().getCompileButton().setEnabled(true);
		Play.getPlay().getPlayFrame().getCompileItem().setEnabled(true);
		Play.getPlay().getPlayFrame().switchRunResume(true);
		Play.getPlay().getPlayFrame().getMessagePanel().writeInfo(
				ResourceManager.getResourceManager().getValue("msg.simended"));
	}
	
	/**
	 * Handles all actions which are required when the reset button of the
	 * simulation is pressed
	 */
	@Override
	public void handleReset() {
		// The simulator is cancelled before any controls or state are changed, so no program
		// thread is left to change them afterwards.
		cancelSimulator();
		InstructionFrame.getInstructionFrame().enableButtons();
		SolistEditor.getSolistEditor().getEditorPanel().locking(false);
		Play.getPlay().getPlayFrame().getCompileButton().setEnabled(true);
		Play.getPlay().getPlayFrame().getCompileItem().setEnabled(true);
		if (Play.getPlay().isSimulator() && PropertyManager.getPropertyManager().isScratch()) {
			// Scratch
			try {
				ScratchSolist.getScratchSolist().stopProgram();
				Play.getPlay().getActivePerformance().stopSimulation();
				ScratchProgram.setActive(null);
			} catch (StopException e) {
				// No problem here
			}
		}
		startButton.setEnabled(false);
		startItem.setEnabled(false);
		stepButton.setEnabled(false);
		stepItem.setEnabled(false);
		// Start needs a finished compilation; step additionally needs a successful precompile.
		if (!CompileManager.getCompileManager().isCompilationRequired()) {
			startButton.setEnabled(true);
			startItem.setEnabled(true);
			if (SolistEditor.getSolistEditor().isPrecompileOK()) {
				stepButton.setEnabled(true);
				stepItem.setEnabled(true);
			}
		}
		pauseButton.setEnabled(false);
		pauseItem.setEnabled(false);
		stopButton.setEnabled(false);
		stopItem.setEnabled(false);
		resetButton.setEnabled(true);
		resetItem.setEnabled(true);
		Play.getPlay().getPlayFrame().switchRunResume(true);
		// The play is reset only after the controls are restored.
		Play.getPlay().reset();
		Play.getPlay().getPlayFrame().getMessagePanel().writeInfo(
				ResourceManager.getResourceManager()
						.getValue("msg.simreset"));
	}
	
	/**
	 * Handles all actions which are required to let the student's program continue with only
	 * one single step. If the simulation is not already running, it is started before.
	 */
	@Override
	public void handleStep() {
		IPerformance iPerf = Play.getPlay().getActivePerformance();
		if (iPerf.simulationStopped()) {
			// We have to start the simulation before and activate the
			// tracing immediately
			DebuggerListener.activateTracing();
			handleStart(true);
			// handleStart left the controls in the running state; they are set back to the paused
			// layout because the stepped program stops after one step.
			startButton.setEnabled(true);
			startItem.setEnabled(true);
			if (SolistEditor.getSolistEditor().isPrecompileOK()) {
				stepButton.setEnabled(true);
				stepItem.setEnabled(true);
			}
			pauseButton.setEnabled(false);
			pauseItem.setEnabled(false);
			InstructionFrame.getInstructionFrame().enableButtons();
		} else {
			if (Play.getPlay().isSimulator()
					&& PropertyManager.getPropertyManager().isScratch()) {
				// Scratch
				ScratchProgram p = Play.getPlay().getPlayFrame().getScratchPanel()
						.getProgram();
				ScratchSolist.getScratchSolist().stepOver(p);
			} else {
				iPerf.stepRequest();
			}
		}
		Play.getPlay().getPlayFrame().getMessagePanel()
		.writeInfo(
				ResourceManager.getResourceManager().getValue(
						"msg.simstepped"));
	}

	/**
	 * Inserts the given event object in the simulator to perform it. If no
	 * simulator is running, the event object is called in a new thread in
	 * Scratch mode and thrown away otherwise.
	 * 
	 * @param obj
	 *            the event object to perform
	 */
	@Override
	public void insertEventObject(final EventObject obj) {
		// Without a simulator, events are run on a fresh thread in Scratch mode and dropped in
		// every other mode.
		if (simulator != null)
			simulator.insertEventObject(obj);
		else {
			if (Play.getPlay().isSimulator()
					&& PropertyManager.getPropertyManager().isScratch()) {
				Thread t = new Thread(new Runnable() {
					public void run() {
						obj.call();
					}
				});
				t.start();
			}
		}
	}

	/**
	 * Executes the queued events of the active simulator
	 */
	@Override
	public void executeEventQueue() {
		if (simulator != null)
			simulator.executeEventQueue();
	}

	/**
	 * Sets the instance of the active stage used in the alive simulation
	 * 
	 * @param stage
	 *            the instance of the stage used in the alive simulation
	 */
	@Override
	public void setStage(IStage stage) {
		if (simulator != null)
			simulator.setStage(stage);
	}

	/**
	 * Update the view of the simulation manager. For example, the method
	 * observes compiler outputs and disables the run button
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Called whenever the compile manager notifies its observers. Start needs a finished
		// compilation; step and debug additionally need a successful precompile.
		startButton.setEnabled(false);
		startItem.setEnabled(false);
		stepButton.setEnabled(false);
		stepItem.setEnabled(false);
		debugButton.setEnabled(false);
		debugItem.setEnabled(false);
		if (!CompileManager.getCompileManager().isCompilationRequired()) {
			startButton.setEnabled(true);
			startItem.setEnabled(true);
			if (SolistEditor.getSolistEditor().isPrecompileOK()) {
				stepButton.setEnabled(true);
				stepItem.setEnabled(true);
				debugButton.setEnabled(true);
				debugItem.setEnabled(true);
			}
		}
	}

	/**
	 * Returns the instance of the active simulator thread
	 * 
	 * @return the instance of the active simulator thread
	 */
	@Override
	public Thread getSimulator() {
		return simulator;
	}

	/**
	 * Creates and initializes the simulator
	 * 
	 * @param step
	 *            if set to true, then the program is started and a step over
	 *            command is simulated directly. Otherwise, the program is
	 *            simply started
	 */
	private void startSimulator(boolean step) {
		// Each start runs the program on a new simulator thread; step makes it perform a step over
		// right away.
		simulator = new ActSimulator(step);
		simulator.start();
	}

	/**
	 * Terminates the simulator thread and waits for its end.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void cancelSimulator() {
		if (simulator != null && simulator.isAlive()) {
			Play.getPlay().getActivePerformance()
					.stopRequest();
			// Thread.stop is the forced fallback once the cooperative stopRequest above has had no
			// effect; join then waits without a time limit, and any exception from it is ignored.
			simulator.stop();
			try {
				simulator.join();
			} catch (Exception e) {
			}
		}
		// Cleared even when the thread had already ended, so getSimulator returns null until the
		// next Java start.
		simulator = null;
	}
	
	/**
	 * Serializes the current stage to a tmp file
	 */
	private void serializeTmp() {
		try {
			// Each start creates a new temporary file in place of the previous one.
			if (tmpStageFile != null)
				tmpStageFile.delete();
			tmpStageFile = File.createTempFile(TMP_FILENAME, "ser");
			tmpStageFile.deleteOnExit();
			SaveStageListener.saveStage(tmpStageFile);
		} catch (Throwable exc) {
			// On any failure there is no snapshot, and Back then leaves the stage as it is.
			tmpStageFile = null;
		}
	}
	
	/**
	 * Deserialize the tmp stage
	 */
	private void deserializeTmp() {
		// Without a snapshot, nothing is restored.
		if (tmpStageFile != null) {
			LoadStageListener.loadStage(tmpStageFile);
		}
	}
	
	/**
	 * Reinitializes the Solist for every call of handleStart()
	 */
	private void reinitSolist() {
		// Requires an active stage with a solist. The old solist is replaced by a clone at the
		// same column and row with its attributes copied, so every run starts with a new actor
		// instance.
		Stage stage = Performance.getPerformance().getActiveStage();
		Actor oldSolist = stage.getSolist();
		int col = oldSolist.getColumn();
		int row = oldSolist.getRow();
		Actor newSolist = Actor.cloneSolist(oldSolist);
		IComponent oldS = IComponent.getIComp(oldSolist);
		IComponent newS = IComponent.getIComp(newSolist);
		newS.copyAttributes(oldS);
		stage.setSolist(newSolist, col, row);
		// Observers and the file tree are told about the replaced solist.
		TheaterObservable.getObservable().importantStateChange();
		Play.getPlay().getPlayFrame().getFileTree().repaint();
	}
	
	/**
	 * Sets all buttons for a start of the student's program
	 */
	@Override
	public void setButtonsToStart() {
		startButton.setEnabled(true);
		startItem.setEnabled(true);
		// Unlike the other handlers, step is enabled here without checking the precompile state,
		// and the debug controls are left unchanged.
		stepButton.setEnabled(true);
		stepItem.setEnabled(true);
		pauseButton.setEnabled(false);
		pauseItem.setEnabled(false);
		stopButton.setEnabled(false);
		stopItem.setEnabled(false);
		resetButton.setEnabled(true);
		resetItem.setEnabled(true);
		if (Play.getPlay().getPlayFrame().isBackOK()) {
			backButton.setEnabled(true);
			backItem.setEnabled(true);
		}
	}

}
