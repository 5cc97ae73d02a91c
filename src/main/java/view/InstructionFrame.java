/*
 * Shows one button per command of the active stage's solist and runs a clicked command on a new
 * thread. The frame observes the stage observable, so each change of the stage calls update, which
 * rebuilds the buttons only when the solist's class differs from the class they were last built
 * for. While a command runs, all buttons are disabled, and they are enabled again on the event
 * thread once the command returns or throws.
 */
package view;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import model.Play;

import theater.Stage;

import theater_intern.IComponent;
import theater_intern.TheaterObservable;

import util.ResourceManager;

/**
 * Singleton window with a button per command of the solist, to run the commands by hand.
 */
public class InstructionFrame extends JFrame implements Observer {
	private static final long serialVersionUID = 1L;

	private static InstructionFrame instructionFrame = null;

	/**
	 * A single-column grid with as many rows as there are buttons.
	 */
	private JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
	private Class<?> solistClass = null;

	private InstructionFrame() {
		super(ResourceManager.getResourceManager().getValue("instructions.title"));
		add(buttonPanel);
		TheaterObservable.getObservable().addObserver(this);
		// Builds the first set of buttons; with no active stage the panel stays empty.
		update(null, null);
	}

	/**
	 * Returns the InstructionFrame object.
	 * 
	 * @return the InstructionFrame object
	 */
	public static InstructionFrame getInstructionFrame() {
		if (instructionFrame == null) {
			instructionFrame = new InstructionFrame();
		}
		return instructionFrame;
	}

	/**
	 * Enables the command buttons.
	 */
	public void enableButtons() {
		setButtonsEnabled(true);
	}

	private void setButtonsEnabled(boolean enabled) {
		for (Component button : buttonPanel.getComponents()) {
			button.setEnabled(enabled);
		}
	}

	/**
	 * Makes the buttons of a new solist's class.
	 */
	public void update(Observable o, Object arg) {
		Stage stage = Play.getPlay().getActiveStage();
		// Returning early keeps the buttons when the solist's state changes but its class does
		// not; a class loaded anew, even under the same name, is a different Class object and gets
		// new buttons.
		if (stage == null || stage.getSolist().getClass() == solistClass) {
			return;
		}
		solistClass = stage.getSolist().getClass();
		buttonPanel.removeAll();
		for (final String command : IComponent.getIComp(stage.getSolist()).getCommands()) {
			JButton button = new JButton(command);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Disabling before the thread starts keeps another click from starting a
					// second command while one is running.
					setButtonsEnabled(false);
					new Thread() {
						@Override
						public void run() {
							try {
								// The solist is looked up when the command runs, not when the
								// button was built, so the command acts on the current stage's
								// solist.
								IComponent.getIComp(Play.getPlay().getActiveStage().getSolist())
										.perform(command);
							} finally {
								// The finally enables the buttons again even when the command
								// throws, and does it on the event thread, as Swing requires.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										enableButtons();
									}
								});
							}
						}
					}.start();
				}
			});
			buttonPanel.add(button);
		}
		// Resizes the window to fit the new number of buttons.
		pack();
	}
}
