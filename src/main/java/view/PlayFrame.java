/*
 * Builds the main window and starts the program. main sets the play's directory, then on the event
 * thread creates the frame, compiles the play, resets it only if compiling succeeds, and shows the
 * frame. The constructor registers the frame with the play and fills a toolbar and two menus,
 * where each matching button and menu item gets the same listener. It then lays out the file tree,
 * the solist's program editor above its error pane, and the stage above the debugger. Other code
 * reaches the message line, the editor split pane and the compile controls through the getters.
 */
package view;

import compiler.CompileManager;

import debugger.SolistDebugger;

import editor.SolistEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import listener.DebuggerListener;

import model.ClassManager;
import model.Play;
import model.TheaterClass;

import scratch.ScratchPanel;

import simulation.ActSimulationManager;

import util.PropertyManager;
import util.ResourceManager;

/**
 * The main window: the solist's program editor, the stage, the file tree, the trace, the message
 * line and the controls.
 */
public class PlayFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private ResourceManager resourceManager = ResourceManager.getResourceManager();
	private MessagePanel messagePanel = new MessagePanel();
	private JSplitPane solistEditorSplitPane;
	private JToolBar toolBar = new JToolBar();
	private JButton compileButton;
	private JMenuItem compileItem;
	private JButton startButton;
	private JMenuItem startItem;
	private ScratchPanel scratchPanel = null;
	private JTree fileTree;

	/**
	 * Starts the program.
	 * 
	 * @param args	args[0] the play directory
	 */
	public static void main(String[] args) throws Exception {
		// args[0] must be present; the directory is set before the frame's constructor reads the
		// play's name and its classes.
		Play.getPlay().setDirectory(args[0]);
		// invokeAndWait builds and shows the whole window on the event thread, and main returns
		// only after that is done.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PlayFrame frame = new PlayFrame();
				if (CompileManager.getCompileManager().compile(Play.getPlay())) {
					Play.getPlay().reset();
				}
				frame.pack();
				frame.setVisible(true);
				// The divider is set after pack and setVisible, because a proportional location
				// has no effect until the pane is on screen and has a size; 1.0 hides the error
				// pane.
				frame.getSolistEditorSplitPane().setDividerLocation(1.0);
			}
		});
	}

	public PlayFrame() {
		super(Play.getPlay().getName());
		// The play hands out this frame to other code, e.g. to the simulator, which writes error
		// messages to its message panel.
		Play.getPlay().setPlayFrame(this);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		JMenuBar menuBar = new JMenuBar();
		JMenu playMenu = new JMenu(resourceManager.getValue("playframe.play"));
		JMenu simulationMenu = new JMenu(resourceManager.getValue("playframe.simulation"));
		menuBar.add(playMenu);
		menuBar.add(simulationMenu);
		setJMenuBar(menuBar);

		// Each control is a toolbar button plus a menu item with the same resource text, and both
		// controls of a pair get the same listener.
		compileButton = addButton("playframe.compile");
		compileItem = addItem(playMenu, "playframe.compile");
		compileButton.addActionListener(CompileManager.getCompileManager());
		compileItem.addActionListener(CompileManager.getCompileManager());
		startButton = addButton("playframe.start");
		startItem = addItem(simulationMenu, "playframe.start");
		JButton pauseButton = addButton("playframe.pause");
		JMenuItem pauseItem = addItem(simulationMenu, "playframe.pause");
		JButton stepButton = addButton("playframe.step");
		JMenuItem stepItem = addItem(simulationMenu, "playframe.step");
		JButton stopButton = addButton("playframe.stop");
		JMenuItem stopItem = addItem(simulationMenu, "playframe.stop");
		JButton backButton = addButton("playframe.back");
		JMenuItem backItem = addItem(simulationMenu, "playframe.back");
		JButton resetButton = addButton("playframe.reset");
		JMenuItem resetItem = addItem(simulationMenu, "playframe.reset");
		// The debug control is a toggle pair so it can show on and off; DebuggerListener receives
		// both controls and handles the events of either one.
		JToggleButton debugButton = new JToggleButton(resourceManager.getValue("playframe.debug"));
		toolBar.add(debugButton);
		JCheckBoxMenuItem debugItem = new JCheckBoxMenuItem(resourceManager.getValue("playframe.debug"));
		simulationMenu.add(debugItem);
		DebuggerListener debuggerListener = new DebuggerListener(debugButton, debugItem);
		debugButton.addActionListener(debuggerListener);
		debugItem.addActionListener(debuggerListener);
		// The manager receives every simulation control, including the debug pair, which does not
		// get its action listener in the loop below.
		ActSimulationManager simulationManager = new ActSimulationManager(startButton,
				pauseButton, stopButton, backButton, resetButton, stepButton, startItem,
				pauseItem, stopItem, backItem, resetItem, stepItem, debugButton, debugItem);
		// One listener serves all twelve start, pause, stop, back, reset and step controls.
		for (AbstractButton control : new AbstractButton[] { startButton, pauseButton,
				stopButton, backButton, resetButton, stepButton, startItem, pauseItem,
				stopItem, backItem, resetItem, stepItem }) {
			control.addActionListener(simulationManager);
		}
		// The instructions item has no toolbar button; it shows the single InstructionFrame, which
		// is created on first use.
		addItem(simulationMenu, "playframe.instructions").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				InstructionFrame.getInstructionFrame().setVisible(true);
			}
		});

		// The line numbers sit in the scroll pane's row header, so they scroll vertically together
		// with the editor text.
		JScrollPane editorPane = new JScrollPane(getSolistEditor().getEditorPanel());
		editorPane.setRowHeaderView(getSolistEditor().getEditor().getLineNumberPanel());
		solistEditorSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorPane,
				new JScrollPane(getSolistEditor().getErrorPanel()));
		// A resize weight of 1.0 gives all extra height to the editor and none to the error pane.
		solistEditorSplitPane.setResizeWeight(1.0);

		// The tree has two levels: the play's name as the root and one child per class, in the
		// order ClassManager returns them.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(Play.getPlay().getName());
		for (TheaterClass cls : ClassManager.getClassManager().getAllClasses()) {
			root.add(new DefaultMutableTreeNode(cls.getName()));
		}
		fileTree = new JTree(root);
		fileTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TreePath path = fileTree.getPathForLocation(e.getX(), e.getY());
				// Only a double click on a class node opens its editor. A path count of 2 means
				// the root plus one child, so clicks on the root or on empty space (a null path)
				// are ignored.
				if (e.getClickCount() == 2 && path != null && path.getPathCount() == 2) {
					ClassManager.getClassManager().getClass(path.getLastPathComponent()
							.toString()).getEditor().open();
				}
			}
		});

		// With a resize weight of 0.7, the stage gets 70% of the extra height and the debugger
		// gets 30%.
		JSplitPane stagePane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(
				new StagePanel()), new JScrollPane(SolistDebugger.getSolistDebugger()));
		stagePane.setResizeWeight(0.7);
		JSplitPane centerPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(
				fileTree), new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, solistEditorSplitPane,
				stagePane));
		add(toolBar, BorderLayout.NORTH);
		add(centerPane, BorderLayout.CENTER);
		add(messagePanel, BorderLayout.SOUTH);
		// The scratch panel exists only when the scratch property is true; otherwise
		// getScratchPanel returns null.
		if (PropertyManager.getPropertyManager().isScratch()) {
			scratchPanel = new ScratchPanel();
			add(scratchPanel, BorderLayout.EAST);
		}
	}

	private JButton addButton(String key) {
		JButton button = new JButton(resourceManager.getValue(key));
		toolBar.add(button);
		return button;
	}

	private JMenuItem addItem(JMenu menu, String key) {
		JMenuItem item = new JMenuItem(resourceManager.getValue(key));
		menu.add(item);
		return item;
	}

	public MessagePanel getMessagePanel() {
		return messagePanel;
	}

	public SolistEditor getSolistEditor() {
		return SolistEditor.getSolistEditor();
	}

	/**
	 * Returns the split pane of the solist's program editor (top) and its compiler errors
	 * (bottom); a divider at 1.0 hides the errors.
	 * 
	 * @return the split pane of the program editor
	 */
	public JSplitPane getSolistEditorSplitPane() {
		return solistEditorSplitPane;
	}

	public JButton getCompileButton() {
		return compileButton;
	}

	public JMenuItem getCompileItem() {
		return compileItem;
	}

	/**
	 * Labels the start controls "Start" or "Resume".
	 * 
	 * @param run	True for "Start"
	 */
	public void switchRunResume(boolean run) {
		// The button and the menu item change together, so the two start controls always show the
		// same label.
		String text = resourceManager.getValue(run ? "playframe.start" : "playframe.resume");
		startButton.setText(text);
		startItem.setText(text);
	}

	/**
	 * True while the play has an active stage to go back to.
	 * 
	 * @return True while the play has an active stage
	 */
	public boolean isBackOK() {
		// Back is allowed whenever an active stage exists; nothing else is checked.
		return Play.getPlay().getActiveStage() != null;
	}

	public ScratchPanel getScratchPanel() {
		return scratchPanel;
	}

	public JTree getFileTree() {
		return fileTree;
	}
}
