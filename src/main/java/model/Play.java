package model;

import compiler.CompileManager;

import java.io.File;

import theater.Performance;
import theater.Stage;

import theater_intern.IPerformance;
import theater_intern.TheaterObservable;

import util.PropertyManager;

import view.PlayFrame;

/**
 * Singleton of the play: its directory, its main window and its active stage.
 */
public class Play {

	private static Play play = null;

	private String directory = null;
	private PlayFrame playFrame = null;
	private boolean eventQueueActive = false;

	private Play() {
	}

	/**
	 * Returns the Play object.
	 * 
	 * @return the Play object
	 */
	public static Play getPlay() {
		if (play == null) {
			play = new Play();
		}
		return play;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	/**
	 * Returns the name of the play, the name of its directory.
	 * 
	 * @return the name of the play
	 */
	public String getName() {
		// Made absolute, so a relative directory such as "." still gives a real name.
		return new File(directory).getAbsoluteFile().getName();
	}

	/**
	 * True, if no play directory is set.
	 * 
	 * @return True, if no play directory is set
	 */
	public boolean isEmpty() {
		return directory == null;
	}

	public boolean isSimulator() {
		return PropertyManager.getPropertyManager().isSimulator();
	}

	public PlayFrame getPlayFrame() {
		return playFrame;
	}

	public void setPlayFrame(PlayFrame playFrame) {
		this.playFrame = playFrame;
	}

	public IPerformance getActivePerformance() {
		return IPerformance.getIPerformance();
	}

	public Stage getActiveStage() {
		return Performance.getPerformance().getActiveStage();
	}

	/**
	 * Stores whether a control action of the simulation is being handled.
	 * 
	 * @param active	True while a control action is handled
	 */
	public void setEventQueueActive(boolean active) {
		eventQueueActive = active;
	}

	/**
	 * Resets the simulation and makes a new stage of the play's compiled stage class the active
	 * stage; there is none while nothing is compiled.
	 */
	public void reset() {
		getActivePerformance().resetSimulation();
		Stage stage = null;
		// Null while nothing is compiled; then no stage is made.
		ClassLoader cl = CompileManager.getCompileManager().getClassLoader();
		String[] fileNames = new File(directory).list();
		// Stops at the first stage class found. The order of File.list is not fixed, so with
		// several stage classes any one of them may be taken.
		for (int i = 0; cl != null && stage == null && i < fileNames.length; i++) {
			if (fileNames[i].endsWith(".class")) {
				try {
					// Drops ".class" (6 chars); e.g. "MyStage.class" gives "MyStage".
					Class<?> c = cl.loadClass(fileNames[i].substring(0, fileNames[i].length() - 6));
					// Stage itself is skipped. The class needs an accessible constructor without
					// arguments.
					if (Stage.class.isAssignableFrom(c) && c != Stage.class) {
						stage = (Stage) c.getDeclaredConstructor().newInstance();
					}
				} catch (ReflectiveOperationException e) {
					// A class that fails to load or construct is skipped, and the search goes on.
					e.printStackTrace();
				}
			}
		}
		// null when no stage class was found.
		Performance.getPerformance().setActiveStage(stage);
		TheaterObservable.getObservable().importantStateChange();
	}
}
