package listener;

import compiler.CompileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import theater.Performance;
import theater.Stage;

import theater_intern.TheaterObservable;

/**
 * Loads a saved stage.
 */
public class LoadStageListener {

	/**
	 * Reads a stage saved by SaveStageListener, with the classes of the last compilation, and
	 * makes it the active stage. On failure the active stage stays.
	 * 
	 * @param file	the file to read
	 */
	public static void loadStage(File file) {
		// The stream is closed in every case.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException {
				// The play's classes are found only through the compiler's class loader. false
				// leaves them uninitialized while they are resolved.
				return Class.forName(desc.getName(), false, CompileManager.getCompileManager()
						.getClassLoader());
			}
		}) {
			// Replaced only after the whole stage has been read.
			Performance.getPerformance().setActiveStage((Stage) in.readObject());
			TheaterObservable.getObservable().importantStateChange();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
