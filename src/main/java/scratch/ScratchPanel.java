/*
 * Two lists side by side: the commands of the active stage's solist and a program built from them.
 * The command list comes from the solist's IComponent and is refreshed when the TheaterObservable
 * reports a change, but only if the solist's class changed. Double clicks on either list edit the
 * program model only. getProgram hands a copy of that model to a ScratchProgram, so the panel can
 * go on editing without touching a program already taken.
 */
package scratch;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import model.Play;

import theater.Stage;

import theater_intern.IComponent;
import theater_intern.TheaterObservable;

import util.ResourceManager;

/**
 * The Scratch panel: a double click on one of the solist's commands appends it to the program,
 * a double click on a program line removes it.
 */
public class ScratchPanel extends JPanel implements Observer {
	private static final long serialVersionUID = 1L;

	private DefaultListModel<String> commands = new DefaultListModel<String>();
	private DefaultListModel<String> program = new DefaultListModel<String>();
	/**
	 * Null until a stage has been seen, so the first update with a stage always fills the command
	 * list.
	 */
	private Class<?> solistClass = null;

	public ScratchPanel() {
		// One row of two columns; the add order puts the commands on the left and the program on
		// the right.
		super(new GridLayout(1, 2));
		final JList<String> commandList = new JList<String>(commands);
		final JList<String> programList = new JList<String>(program);
		commandList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The null check skips a double click with nothing selected; a command can be
				// appended any number of times.
				if (e.getClickCount() == 2 && commandList.getSelectedValue() != null) {
					program.addElement(commandList.getSelectedValue());
				}
			}
		});
		programList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// An index of -1 means no line is selected, so nothing is removed.
				if (e.getClickCount() == 2 && programList.getSelectedIndex() >= 0) {
					program.remove(programList.getSelectedIndex());
				}
			}
		});
		JScrollPane commandPane = new JScrollPane(commandList);
		commandPane.setBorder(BorderFactory.createTitledBorder(ResourceManager
				.getResourceManager().getValue("scratch.commands")));
		add(commandPane);
		JScrollPane programPane = new JScrollPane(programList);
		programPane.setBorder(BorderFactory.createTitledBorder(ResourceManager
				.getResourceManager().getValue("scratch.program")));
		add(programPane);
		TheaterObservable.getObservable().addObserver(this);
		// Fills the commands at once for a stage that was active before this panel registered.
		update(null, null);
	}

	/**
	 * Returns the program as it stands.
	 * 
	 * @return the program
	 */
	public ScratchProgram getProgram() {
		// Collections.list copies the elements into a new list, so later edits of the panel leave
		// this program unchanged.
		return new ScratchProgram(Collections.list(program.elements()));
	}

	/**
	 * Lists the commands of a new solist's class.
	 */
	public void update(Observable o, Object arg) {
		Stage stage = Play.getPlay().getActiveStage();
		// Compares classes, not objects: a new stage whose solist has the same class keeps the
		// list, and a null stage keeps the old one.
		if (stage != null && stage.getSolist().getClass() != solistClass) {
			solistClass = stage.getSolist().getClass();
			commands.clear();
			for (String command : IComponent.getIComp(stage.getSolist()).getCommands()) {
				commands.addElement(command);
			}
		}
	}
}
