package listener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import theater.Performance;

/**
 * Saves the active stage.
 */
public class SaveStageListener {

	/**
	 * Serializes the active stage to a file.
	 * 
	 * @param file	the file to write
	 */
	public static void saveStage(File file) throws IOException {
		// An existing file is overwritten.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			// The stage and everything it refers to must be Serializable, or this throws
			// NotSerializableException.
			out.writeObject(Performance.getPerformance().getActiveStage());
		} finally {
			out.close();
		}
	}
}
