package theater;

import java.io.Serializable;
import java.lang.reflect.Constructor;

import compiler.CompileManager;

import theater_intern.IPerformance;
import theater_intern.TheaterObservable;
import theater_intern.TheaterObserver;

/**
 * The solist: the one actor on the stage. The solist's program extends it.
 */
public class Actor implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Time a command takes while the simulation runs, so a person can watch and pause it.
	 */
	private static final int DELAY = 300;

	int column;
	int row;

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	/**
	 * Moves the solist to a cell. While the simulation runs, the command is traced, takes its
	 * time and ends at the checkpoint of the program.
	 * 
	 * @param column	the new column
	 * @param row	the new row
	 */
	public void setLocation(int column, int row) {
		IPerformance perf = IPerformance.getIPerformance();
		// The position changes under the performance lock. forceUnlock releases every hold of this
		// thread, so none outlasts the call.
		perf.forceLock();
		try {
			this.column = column;
			this.row = row;
			TheaterObservable.getObservable().importantStateChange();
		} finally {
			perf.forceUnlock();
		}
		// A stopped simulation moves the solist at once, with no trace, delay or checkpoint.
		if (!perf.simulationStopped()) {
			TheaterObserver.getObserver().trace("setLocation(" + column + ", " + row + ")");
			try {
				Thread.sleep(DELAY);
			} catch (InterruptedException e) {
				// woken for a stop
			}
			// This may pause here, or throw a StopException that ends the solist's main.
			perf.checkStop();
		}
	}

	/**
	 * Returns a new instance of the solist's class, loaded by name through the class loader of
	 * the last compilation, so that each start runs the latest compiled code.
	 * 
	 * @param solist	the old solist
	 * @return the new solist
	 */
	public static Actor cloneSolist(Actor solist) {
		try {
			ClassLoader cl = CompileManager.getCompileManager().getClassLoader();
			// With no loader from a compilation, the old solist's own class is used. Class.forName
			// with true also initialises the class.
			Class<?> c = cl == null ? solist.getClass() : Class.forName(solist.getClass().getName(), true, cl);
			// The class needs a no-parameter constructor; otherwise the exception is wrapped in a
			// RuntimeException. The new solist's column and row start at 0.
			Constructor<?> constructor = c.getDeclaredConstructor();
			constructor.setAccessible(true);
			return (Actor) constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
