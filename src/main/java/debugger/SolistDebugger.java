package debugger;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Singleton of the trace shown in the main window: a line per command of the running solist
 * while tracing is on.
 */
public class SolistDebugger extends JList<String> {
	private static final long serialVersionUID = 1L;

	private static SolistDebugger solistDebugger = null;

	private DefaultListModel<String> lines = new DefaultListModel<String>();
	/**
	 * trace can run on a thread other than the one that sets this; volatile lets it see the latest
	 * switch.
	 */
	private volatile boolean tracing = false;

	private SolistDebugger() {
		setModel(lines);
	}

	/**
	 * Returns the SolistDebugger object.
	 * 
	 * @return the SolistDebugger object
	 */
	public static SolistDebugger getSolistDebugger() {
		if (solistDebugger == null) {
			solistDebugger = new SolistDebugger();
		}
		return solistDebugger;
	}

	public void setTracing(boolean tracing) {
		this.tracing = tracing;
	}

	/**
	 * Empties the trace.
	 */
	public void reset() {
		lines.clear();
	}

	/**
	 * Adds a command to the trace while tracing is on.
	 * 
	 * @param command	the command with its arguments
	 */
	public void trace(final String command) {
		if (tracing) {
			// The list model is changed only on the event thread, whatever thread calls trace.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lines.addElement(command);
					// Scrolls to the newest line.
					ensureIndexIsVisible(lines.size() - 1);
				}
			});
		}
	}
}
