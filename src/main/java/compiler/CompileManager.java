package compiler;

import editor.Editor;
import editor.EditorObservable;
import editor.SolistEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import listener.LoadStageListener;
import listener.SaveStageListener;

import model.ClassManager;
import model.Play;
import model.TheaterClass;

import simulation.SimulationManager;

import theater.Performance;

import theater_intern.IPerformance;

import util.PropertyManager;
import util.ResourceManager;

/**
 * Singleton that compiles every .java file in the play directory, keeps the class loader for the
 * compiled classes, and tells observers whenever the "compilation required" flag is set.
 */
public class CompileManager extends Observable implements
		ActionListener, FilenameFilter, Observer {
	
	private static final String TMP_FILENAME = "SolistCompileTmpStage";

	private static CompileManager compileManager = null;

	private ClassLoader cl;
	private DiagnosticCollector<JavaFileObject> diagnostics;
	private boolean success;
	private boolean compilationRequired;
	private File tmpStageFile = null;
	
	/**
	 * Constructor of class CompileManager.
	 */
	private CompileManager() {
		super();
		cl = null;
		diagnostics = null;
		success = false;
		compilationRequired = false;
	}

	/**
	 * Returns the CompileManager object.
	 * 
	 * @return the CompileManager object
	 */
	public static CompileManager getCompileManager() {
		// The instance is created lazily on first call; later calls return the same object.
		if (compileManager == null) {
			compileManager = new CompileManager();
		}
		return compileManager;
	}

	
	public ClassLoader getClassLoader() {
		return cl;
	}
	
	/**
	 * True, if compiler found.
	 * 
	 * @return True, if compiler found
	 */
	public boolean isCompilerAvailable() {
		if (ToolProvider.getSystemJavaCompiler() != null)
			return true;
		return false;
	}

	/**
	 * Compiler was called.
	 * Calls <code>compile(Play.getPlay())</code>.
	 */
	public void actionPerformed(ActionEvent e) {
		IPerformance iPerf = Play.getPlay().getActivePerformance();
		Play play = Play.getPlay();
		if (play.isSimulator()) {
		    try {
			// Any failure while stopping the simulation is ignored, so compilation still runs.
			iPerf.stopSimulation();
		    }
		    catch (Throwable ex){
		    }
		    SimulationManager.getSimulationManager().cancelSimulator();
		    // The active stage is saved to a temporary file first, so deserializeTmp can restore
		    // it after compiling.
		    serializeTmp();
		}
		else {
		    iPerf.resetSimulation();
		}

		boolean success = compile(Play.getPlay());
		handleCompilationResult(success);
		if (play.isSimulator()) {
		    deserializeTmp();
		    if (success) {
			Play.getPlay().getPlayFrame().getMessagePanel()
			    .writeInfo(ResourceManager.getResourceManager().getValue("msg.compilationsim"));
		    }
		}
		else {
		    if (success) {
			Play.getPlay().getPlayFrame().getMessagePanel()
			    .writeInfo(ResourceManager.getResourceManager().getValue("msg.compilation"));
		    }
		}
		// The error message is written in both simulator and non-simulator mode.
		if (!success) {
			Play.getPlay()
			.getPlayFrame()
			.getMessagePanel()
			.writeInfo(
				ResourceManager.getResourceManager().getValue(
				"msg.compilationerror"));
		}
	}

	/**
	 * Compiles all *.java-files of a Play
	 * 
	 * @param play
	 *            The Play which gets compiled
	 */
	public boolean compile(Play play) {
		
		// delete all existing *.class files
		String dirName = play.getDirectory();
		File dir = new File(dirName);
		String[] fileNames = dir.list();
		// Old class files are removed so the directory holds only this compilation's output.
		for (String fileName : fileNames) {
			if (fileName.endsWith(".class")) {
				File file = new File(dirName + File.separatorChar+fileName);
				file.delete();
			}
		}
		
		// store all JavaEditors again
		try {
			// Editors are saved first because the compiler reads the sources from disk. A failed
			// save does not stop compilation. Its trace is printed only outside the simulator.
			SolistEditor.getSolistEditor().save();
		} catch (IOException exc) {
			if (!play.isSimulator()) {
				exc.printStackTrace();
			}
		}

		diagnostics = new DiagnosticCollector<JavaFileObject>();
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager manager = javac.getStandardFileManager(
				diagnostics, null, null);
		List<File> javaFiles = getSourceFiles(play);
		// A play with no source files counts as a successful compilation.
		success = true;
		if (javaFiles != null && javaFiles.size() > 0) {
			Iterable<? extends JavaFileObject> units = manager
					.getJavaFileObjectsFromFiles(javaFiles);
			success = javac.getTask(null, manager, diagnostics, null, null,
					units).call();
		}
		try {
			manager.close();
		} catch (IOException exc) {
			exc.printStackTrace();
		}

		// A new loader is built only the first time or after a successful compilation. After a
		// failure the previous loader, with its classes, stays in use.
		if ((cl == null) || (success == true)) {
			try {
				File dirFile = new File(dirName);
				File playPath = new File(dirFile.getAbsolutePath()
						+ File.separatorChar);
				URL[] urls = new URL[] { playPath.toURI().toURL() };
				cl = new URLClassLoader(urls);
			} catch (Throwable exc) {
				exc.printStackTrace();
			}
		}
		// A failure marks the play as needing compilation again.
		setCompilationRequired(!success);
		return success;
	}

	/**
	 * True, if last compilation was successfully
	 * 
	 * @return True, if last compilation was successfully
	 */
	public boolean wasSuccessfully() {
		return success;
	}

	/**
	 * Returns a Collection of all ArrayLists of ErrorMessages, stored the errors in all failed files.
	 * 
	 * @return Collection of all ArrayLists of ErrorMessages, stored the errors in all failed files
	 */
	public Collection<ArrayList<ErrorMessage>> getFileErrorMsg() {
		// Groups ERROR diagnostics by source name. Other kinds go to getOtherErrorMsg. Expects
		// compile to have run, since diagnostics starts as null.
		HashMap <String, ArrayList<ErrorMessage>> map = new HashMap<String, ArrayList<ErrorMessage>>();
		for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics
				.getDiagnostics()) {
			if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
				ErrorMessage msg = getErrorMsg(diagnostic);
				ArrayList<ErrorMessage> m = map.get(msg.getFilename());
				if (m == null) {
					ArrayList<ErrorMessage> l = new ArrayList<ErrorMessage>();
					l.add(msg);
					map.put(msg.getFilename(), l);
				}
				else {
					m.add(msg);
				}
			}
		}
		return map.values();
	}

	/**
	 * <p>Returns a String which contains all missCompiler-ErrorMessages.</p>
	 * 
	 * <p><b>Remark:</b> If this method returns <code>null</code>, all errors
	 * can hand over at <code>getFileErrorMsg</code></p>
	 * 
	 * @return A String with all missCompiler-ErrorMessages
	 */
	public String getOtherErrorMsg() {
		String otherMsg = "";
		for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics
				.getDiagnostics()) {
			// Collects every non-error diagnostic, such as warnings and notes, one per line.
			if (diagnostic.getKind() != Diagnostic.Kind.ERROR) {
				otherMsg += diagnostic.toString()+"\n";
			}
		}
		// Null means there were no non-error diagnostics.
		return otherMsg.equals("") ? null : otherMsg;
	}

	/**
	 * Stores aktual, if a compilation of the play are necessary.
	 * Notifies all observers about this.
	 * 
	 * @param required	True, if a compilation are necessary
	 */
	public void setCompilationRequired(boolean required) {
		compilationRequired = required;
		// Observable only notifies after setChanged, so observers hear about every call, even when
		// the value is unchanged.
		setChanged();
		notifyObservers();
		clearChanged();
	}

	/**
	 * Returns aktual, if a compilation of the play are necessary.
	 * 
	 * @return True, if a compilation are necessary
	 */
	public boolean isCompilationRequired() {
		return compilationRequired;
	}

	/**
	 * Analysis a Diagnostic and returns the contained information as a <code>ErrorMessage</code> object.
	 * 
	 * @param diagnostic	Diagnostic, hands over by the java compiler
	 * @return The error message creates from this Diagnostic
	 */
	private ErrorMessage getErrorMsg(
			Diagnostic<? extends JavaFileObject> diagnostic) {
		ErrorMessage msg = new ErrorMessage();
		msg.setFilename(diagnostic.getSource().getName());
		msg.setMsg(diagnostic.getMessage(PropertyManager.getPropertyManager().getLocale()));
		// The line is Diagnostic.NOPOS when the compiler reports no position.
		msg.setLine(diagnostic.getLineNumber());
		return msg;
	}

	/**
	 * Accept files with the file ending ".java"
	 */
	public boolean accept(File path, String name) {
		// Only the name suffix is checked, and the check is case-sensitive.
		return name.endsWith(".java");
	}

	/**
	 * Returns all *.java-files of the play
	 * 
	 * @param play
	 *            The play of which all *.java-files are returned
	 * 
	 * @return List of all *.java-files of the play
	 */
	public List<File> getSourceFiles(Play play) {

		File path = new File(play.getDirectory() + File.separatorChar)
				.getAbsoluteFile();
		return Arrays.asList(path.listFiles(this));
	}

	/**
	 * Handles the compiling result; if the compilation exist with errors, so
	 * opens all editors where errors exist and it blanks highlights all error
	 * in this texts.
	 * 
	 * @param success
	 */
	private void handleCompilationResult(boolean success) {
		// remove all Errormessage in all Editors 
		Collection<TheaterClass> coll = ClassManager.getClassManager().getAllClasses();
		for (TheaterClass cls : coll) {
			cls.getEditor().getErrorPanel().clear();
			cls.getEditor().removeErrorPanel();
		}
		SolistEditor.getSolistEditor().getErrorPanel().clear();
		// A divider at 1.0 hides the SolistEditor error panel. A failure in an unknown class sets
		// it back to 0.8.
		Play.getPlay().getPlayFrame().getSolistEditorSplitPane().setDividerLocation(1.0);
		
		if (!success) {
			String fileList = "";
			// Closed editors are cascaded from the frame position in 20 px steps and kept at least
			// 20 px from the edge. For example, with the frame at (100,100) and a 400x300 editor,
			// the first lands at (20,20) and the next starts from x=120.
			int x = 20, y = 20;
			if (Play.getPlay().getPlayFrame() != null) {
				x = Play.getPlay().getPlayFrame().getX();
				y = Play.getPlay().getPlayFrame().getY();
			}
			Collection<ArrayList<ErrorMessage>> errors = getFileErrorMsg(); 
			for (ArrayList<ErrorMessage> errorList : errors ) {
				fileList += errorList.get(0).getFilename()+"\n";
				String fileName = errorList.get(0).getFilename();
				// Drops the 5-character ".java" suffix, so "Actor.java" becomes "Actor". Names
				// that match no class fall through to the SolistEditor.
				fileName = fileName.substring(0, fileName.length() - 5);
				TheaterClass cls = ClassManager.getClassManager().getClass(fileName);
				Editor editor = null;
				if (cls != null) {
					editor = cls.getEditor();
					editor.getErrorPanel().setErrorMessages(errorList);
					if (!editor.isOpen()) {
						editor.setLocation(Math.max(20, x-editor.getWidth()/2), Math.max(20, y-editor.getHeight()/2));
						x += 20;
						y += 20;
						// In simulator mode editors get their position and errors but are not
						// opened.
						if (!Play.getPlay().isSimulator())
							editor.open();
					}
					editor.addErrorPanelAgain();
				}
				else {
					editor = SolistEditor.getSolistEditor().getEditor();
					editor.getErrorPanel().setErrorMessages(errorList);
					Play.getPlay().getPlayFrame().getSolistEditorSplitPane().setDividerLocation(0.8);
				}
				editor.getErrorPanel().setErrorMessages(errorList);
			}

			// A failure with no ERROR diagnostics shows only the remaining compiler messages, if
			// there are any.
			if (errors.size() == 0) {
				// print other messages
				String otherMsg = getOtherErrorMsg();
				if (otherMsg != null) {
					JOptionPane
							.showMessageDialog(
									Play.getPlay().getPlayFrame(),
									otherMsg,
									ResourceManager.getResourceManager()
											.getValue("compiler.title"),
									JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane
						.showMessageDialog(
								Play.getPlay().getPlayFrame(),
								ResourceManager
										.getResourceManager().getValue(
												"compiler.error")
										+ ": \n" + fileList,
								ResourceManager.getResourceManager().getValue(
										"compiler.title"),
								JOptionPane.ERROR_MESSAGE);
			}
			setCompilationRequired(true);
		} else {
			JOptionPane.showMessageDialog(Play.getPlay().getPlayFrame(),
					ResourceManager.getResourceManager().getValue(
							"compiler.success"), ResourceManager
							.getResourceManager().getValue("compiler.title"),
					JOptionPane.INFORMATION_MESSAGE);
			Play.getPlay().reset();
			setCompilationRequired(false);
		}
	}

	/**
	 * Observer method. Deactivates the flag "successfully compiled" that message edit.
	 * Is registrated at the model <b>EditorObservable</b>, which fired by the saving events of a class.
	 */
	public void update(Observable o, Object arg) {
		// Assumes this observer is registered only with EditorObservable instances.
		EditorObservable edOb = (EditorObservable) o;
		// A saving is a active change
		if (edOb.getEditor().isSaved()) {
			setCompilationRequired(true);
		}
	}

	private void serializeTmp() {
	    try {
		if (Performance.getPerformance().getActiveStage() != null) {			
		    tmpStageFile = File.createTempFile(TMP_FILENAME, "ser");
		    SaveStageListener.saveStage(tmpStageFile);
		}
		else {
		    // Null means there is nothing to restore, so deserializeTmp does nothing.
		    tmpStageFile = null;
		}
	    }
	    catch (Throwable exc) {
		// On failure nothing is restored after compiling.
		tmpStageFile = null;
		exc.printStackTrace();
	    }
	}

	private void deserializeTmp() {
	    if (tmpStageFile != null) {
		LoadStageListener.loadStage(tmpStageFile);
		tmpStageFile.delete();
	    }
	}
	
}
