package listener;

import debugger.SolistDebugger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;

/**
 * Listener of the debug button and menu item: switches the tracing of the solist's commands and
 * keeps both controls in step.
 */
public class DebuggerListener implements ActionListener {

	/**
	 * Static, so activateTracing can reach the controls without an instance; the last listener
	 * constructed sets them.
	 */
	private static JToggleButton debugButton;
	private static JCheckBoxMenuItem debugItem;

	public DebuggerListener(JToggleButton debugButton, JCheckBoxMenuItem debugItem) {
		DebuggerListener.debugButton = debugButton;
		DebuggerListener.debugItem = debugItem;
	}

	public void actionPerformed(ActionEvent e) {
		// The state of either control is copied to the other one and to the trace.
		setTracing(((AbstractButton) e.getSource()).isSelected());
	}

	/**
	 * Switches the tracing on.
	 */
	public static void activateTracing() {
		setTracing(true);
	}

	private static void setTracing(boolean tracing) {
		// A listener must be constructed first, or the controls are null. setSelected fires no
		// ActionEvent, so this does not call the listener again.
		debugButton.setSelected(tracing);
		debugItem.setSelected(tracing);
		SolistDebugger.getSolistDebugger().setTracing(tracing);
	}
}
