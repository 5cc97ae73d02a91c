/*
 * Swing frame that edits one text file and tracks whether its contents are unsaved. The
 * constructor sets state flags and the title, builds the widgets with createComponents, wires them
 * with initComponents, then packs the frame; the init methods read fields that createComponents
 * fills, so that order must hold. The text lives in EditorPanel, and save writes it to fileName
 * before clearing the changed state. setChanged keeps the title asterisk, save controls, saved
 * flag and undo/redo controls in step, and tells observers through EditorObservable. For Java
 * files the editor sits above a compiler error panel in a vertical split whose divider is moved to
 * hide or show that panel.
 */
package editor;

import compiler.CompilerErrorPanel;

import editor.listener.CloseEditorListener;
import editor.listener.FontSizeListener;
import editor.listener.FormatListener;
import editor.listener.IndentListener;
import editor.listener.PrintListener;
import editor.listener.RedoListener;
import editor.listener.SaveFileListener;
import editor.listener.UndoListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

import model.Play;

import util.ResourceLoader;
import util.ResourceManager;

import view.MessagePanel;

public class Editor extends JFrame {
	/**
	 * Path used by save, open and the initial load; the title shows only its last name segment.
	 */
	String fileName;
	JMenuBar menuBar;
	JMenu fileMenu;
	JMenuItem saveMenuItem;
	JMenuItem printMenuItem;
	JMenuItem closeMenuItem;

	JMenu editMenu;
	JMenuItem undoMenuItem;
	JMenuItem redoMenuItem;
	
	JMenuItem cutMenuItem;
	JMenuItem copyMenuItem;
	JMenuItem pasteMenuItem;
	
	JMenu formatMenu;
	JCheckBoxMenuItem indentMenuItem;
	JMenuItem formatMenuItem;
	JMenu fontsizeMenu;
	JRadioButtonMenuItem size8;
	JRadioButtonMenuItem size10;
	JRadioButtonMenuItem size12;
	JRadioButtonMenuItem size14;
	JRadioButtonMenuItem size16;
	JRadioButtonMenuItem size18;
	JRadioButtonMenuItem size24;
	JRadioButtonMenuItem size36;
	JRadioButtonMenuItem size48;

	JToolBar toolBar;
	JButton saveButton;
	JButton printButton;
	
	JButton cutButton;
	JButton copyButton;
	JButton pasteButton;
	
	JButton undoButton;
	JButton redoButton;
	
	JPanel mainPanel;
	EditorPanel editorPanel;
	JPanel editorPanelSurrounding;
	LineNumberPanel lineNumbePanel;
	CompilerErrorPanel errorPanel;
	MessagePanel messagePanel;	
	ResourceManager resourceManager;
	/**
	 * True while there are unsaved edits; setChanged acts only when this value flips.
	 */
	boolean changed;
	/**
	 * Set by save and setSaved, cleared when setChanged turns changed on.
	 */
	boolean saved;
	/**
	 * Chosen at construction; decides whether initEditorPane builds the split pane with the error
	 * panel.
	 */
	boolean isJava;
	boolean indent;
	/**
	 * Starts at 12; initFormatMenu selects the matching radio item, and any value not in its list
	 * selects 48.
	 */
	int fontSize = 12;
	/**
	 * Created in initEditorPane, so setChanged and setUndoRedoComponents must not run before that.
	 */
	UndoManager undoManager;
	EditorObservable editorObservable;
	
	/**
	 * Window closing is routed through CloseEditorListener instead of hiding the frame, because
	 * the default close operation is turned off.
	 */
	public Editor(String fileName,String playName,boolean isJava){
		this.isJava=isJava;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				new CloseEditorListener(Editor.this).closeEditor();
			}});
		editorObservable=new EditorObservable(this);
		// The editor starts unchanged and saved; indent must be set before initFormatMenu reads it
		// for the check box.
		changed=false;
		saved=true;
		indent=true;
		resourceManager=ResourceManager.getResourceManager();
		this.fileName=fileName;
		File file = new File(fileName);
		// With playName "Demo" and fileName "src/A.java" the title becomes "Demo: A.java"; a null
		// or empty playName gives just "A.java".
		if (playName!=null&&!playName.equals(""))
			setTitle(playName+": "+file.getName());
			else
			setTitle(file.getName());
		
		setFocusable(true);
		setLayout(new BorderLayout());
		createComponents();
		initComponents();
		// Sizes the frame from preferred sizes, chiefly the 700 by 500 editor scroll pane.
		pack();
	}
	
	public void addObserver(Observer observer){
		editorObservable.addObserver(observer);
	}
	public boolean hasChanged(){
		return changed;
	}
	/**
	 * The writer is closed in finally even if write throws; an exception then leaves before
	 * setChanged and setSaved, so the unsaved state stays as it was.
	 */
	public void save() throws IOException{
		File file=new File(fileName);
		FileWriter writer=new FileWriter(file);
		try {
			writer.write(editorPanel.getText());
			writer.flush();
		} finally {
			writer.close();
		}
		// Passing false removes the " *" suffix from the title and disables the save controls.
		setChanged(false);
		setSaved();
 
	}
	/**
	 * Observable only notifies after setChanged, so the setChanged, notifyObservers, clearChanged
	 * sequence is needed for observers to hear about the save.
	 */
	public void setSaved(){
		saved=true;
		editorObservable.setChanged();
		editorObservable.notifyObservers();
		editorObservable.clearChanged();
	}
	/**
	 * Set from outside by setSavedAs, and cleared by setChanged(true).
	 */
	private boolean savedAs=false;
	public void setSavedAs(){
		savedAs=true;
	}

	public boolean isSavedAs() {
		return savedAs;
	}
	/**
	 * Writes the same text to another path without touching changed, saved or the title.
	 */
	public void saveTmp(String name) throws IOException{
		File file=new File(name);
		FileWriter writer=new FileWriter(file);
		try {
			writer.write(editorPanel.getText());
			writer.flush();
		} finally {
			writer.close();
		}
	}
	public boolean isSaved(){
		return saved;
	}
	public void close(){
		setVisible(false);
	}
	/**
	 * Hides the frame while reloading fileName from disk, then shows it again.
	 */
	public void open(){
		setVisible(false);
		editorPanel.loadFile(fileName);
		setVisible(true);
		
	}
	public boolean isOpen(){
		return isVisible();
	}
	public String getFileName(){
		return fileName;
	}
	public EditorPanel getEditorPanel(){
		return editorPanel;
	}
	public LineNumberPanel getLineNumberPanel(){
		return lineNumbePanel;
	}
	/**
	 * When this editor is the one the play frame returns from getSolistEditor, the play frame's
	 * message panel is used instead of this frame's own panel.
	 */
	public MessagePanel getMessagePanel(){
		if(this!=(Play.getPlay()).getPlayFrame().getSolistEditor().getEditor())
		return messagePanel;
		else
			return ((Play.getPlay()).getPlayFrame().getMessagePanel());
	}
	public UndoManager getUndoManager(){
		return undoManager;
	}
	public JMenuItem getUndoMenueItem(){
		
		return undoMenuItem;
	}
	public JButton getUndoButton(){
		
		return undoButton;
	}
	public JMenuItem getRedoMenueItem(){
		
		return redoMenuItem;
	}
	public JButton getRedoButton(){
		
		return redoButton;
	}
	/**
	 * Only a real flip does work. On true the title gains " *", save is enabled and observers are
	 * notified. On false the last two characters are cut, so "Demo: A.java *" becomes "Demo:
	 * A.java".
	 */
	public void setChanged(boolean changed){
		if (this.changed!=changed){
			this.changed=changed;
			if (this.changed){
				setTitle(getTitle()+" *");
				saveMenuItem.setEnabled(true);
				saveButton.setEnabled(true);
				saved=false;
				
				editorObservable.setChanged();
				editorObservable.notifyObservers();
				editorObservable.clearChanged();
			}
			else{
				String title=getTitle();
				
				setTitle(title.substring(0,title.length()-2));
				saveMenuItem.setEnabled(false);
				saveButton.setEnabled(false);
			}
		}
		// Any call with true clears savedAs, even when changed was already true.
		if (changed) savedAs=false;
		// The undo/redo controls are refreshed on every call, flip or not.
		setUndoRedoComponents();
	}
	/**
	 * Copies canUndo and canRedo from undoManager onto the matching menu item and toolbar button.
	 */
	public void setUndoRedoComponents(){
		if (undoManager.canUndo()){
			undoMenuItem.setEnabled(true);
			undoButton.setEnabled(true);
		} else {
			undoMenuItem.setEnabled(false);
			undoButton.setEnabled(false);
		}
		if (undoManager.canRedo()) {
			redoMenuItem.setEnabled(true);
			redoButton.setEnabled(true);
		} else {
			redoMenuItem.setEnabled(false);
			redoButton.setEnabled(false);
		}
	}
	/**
	 * Both the error panel and the editor panel receive this frame; editorPanel must exist before
	 * initEditorPane loads into it.
	 */
	protected void createComponents() {
		menuBar = new JMenuBar();
		fileMenu = new JMenu(resourceManager.getValue("editor.file"));
		editMenu = new JMenu(resourceManager.getValue("editor.edit"));
		formatMenu = new JMenu(resourceManager.getValue("editor.format"));
		
		toolBar = new JToolBar();
		
		mainPanel = new JPanel();
		errorPanel= new CompilerErrorPanel(this);
		editorPanel = new EditorPanel(this);
		messagePanel=new MessagePanel();
	}

	protected void initComponents() {
		// The toolbar goes NORTH, the editor area CENTER and the message panel SOUTH of the
		// frame's BorderLayout.
		initMenues();
		initToolBar();
		initEditorPane();
		initMessagePanel();
	}
	
	protected void initMenues() {
		initFileMenu();
		menuBar.add(fileMenu);
		initEditMenu();
		menuBar.add(editMenu);
		initFormatMenu();
		menuBar.add(formatMenu);
		setJMenuBar(menuBar);
	}

	protected void initFileMenu() {
		saveMenuItem = new JMenuItem();
		saveMenuItem.setText(resourceManager.getValue("editor.save.text"));
		saveMenuItem.setToolTipText(resourceManager.getValue("editor.save.tooltip"));
		// Each mnemonic is the first character of its resource value, so every mnemonic key must
		// map to a non-empty string or charAt(0) throws.
		saveMenuItem.setMnemonic(resourceManager.getValue("editor.save.mnemonic").charAt(0));
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager.getValue("editor.save.keystroke")));
		saveMenuItem.addActionListener(new SaveFileListener(this));
		// Save starts disabled; setChanged(true) enables it on the first edit.
		saveMenuItem.setEnabled(false);
		fileMenu.add(saveMenuItem);
		
		printMenuItem = new JMenuItem();
		printMenuItem.setText(resourceManager.getValue("editor.print.text"));
		printMenuItem.setToolTipText(resourceManager.getValue("editor.print.tooltip"));
		printMenuItem.setMnemonic(resourceManager.getValue("editor.print.mnemonic").charAt(0));
		printMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager.getValue("editor.print.keystroke")));
		printMenuItem.addActionListener(new PrintListener(this));
		fileMenu.add(printMenuItem);
		fileMenu.addSeparator();
		closeMenuItem=new JMenuItem();
        closeMenuItem.setText(resourceManager.getValue("editor.close.text"));
        closeMenuItem.setToolTipText(resourceManager.getValue("editor.close.tooltip"));
        closeMenuItem.setMnemonic(resourceManager.getValue("editor.close.mnemonic").charAt(0));
        closeMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager.getValue("editor.close.keystroke")));
        closeMenuItem.addActionListener(new CloseEditorListener(this));
        fileMenu.add(closeMenuItem);
		}


	protected void initEditMenu() {
		undoMenuItem = new JMenuItem();
		undoMenuItem.setText(resourceManager.getValue("editor.undo.text"));
		undoMenuItem.setToolTipText(resourceManager.getValue("editor.undo.tooltip"));
		undoMenuItem.setMnemonic(resourceManager.getValue("editor.undo.mnemonic").charAt(0));
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager.getValue("editor.undo.keystroke")));
		undoMenuItem.addActionListener(new UndoListener(this));
		editMenu.add(undoMenuItem);
		redoMenuItem = new JMenuItem();
		redoMenuItem.setText(resourceManager.getValue("editor.redo.text"));
		redoMenuItem.setToolTipText(resourceManager.getValue("editor.redo.tooltip"));
		redoMenuItem.setMnemonic(resourceManager.getValue("editor.redo.mnemonic").charAt(0));
		redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager.getValue("editor.redo.keystroke")));
		redoMenuItem.addActionListener(new RedoListener(this));
		editMenu.add(redoMenuItem);
		editMenu.addSeparator();
		 // Cut, copy and paste are built from action objects; the text set afterwards replaces
		 // whatever name the action supplied.
		 cutMenuItem= new JMenuItem(
                new MyCutAction(this));
        cutMenuItem.setText(resourceManager.getValue("editor.cut.text"));
        cutMenuItem.setToolTipText(resourceManager.getValue("editor.cut.tooltip"));
        cutMenuItem.setMnemonic(resourceManager.getValue("editor.cut.mnemonic").charAt(0));
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager
                .getValue("editor.cut.keystroke")));
        editMenu.add(cutMenuItem);
        copyMenuItem = new JMenuItem(new MyCopyAction(this));
        copyMenuItem.setText(resourceManager.getValue("editor.copy.text"));
        copyMenuItem.setToolTipText(resourceManager.getValue("editor.copy.tooltip"));
        copyMenuItem.setMnemonic(resourceManager.getValue("editor.copy.mnemonic").charAt(0));
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager.getValue("editor.copy.keystroke")));
        editMenu.add(copyMenuItem);
        pasteMenuItem = new JMenuItem(new MyPasteAction(this));
        pasteMenuItem.setText(resourceManager.getValue("editor.paste.text"));
        pasteMenuItem.setToolTipText(resourceManager.getValue("editor.paste.tooltip"));
        pasteMenuItem.setMnemonic(resourceManager.getValue("editor.paste.mnemonic").charAt(0));
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager.getValue("editor.paste.keystroke")));
        editMenu.add(pasteMenuItem);
				
	}
	protected void initFormatMenu() {
		indentMenuItem = new JCheckBoxMenuItem();
		indentMenuItem.setSelected(indent);
		indentMenuItem.setText(resourceManager.getValue("editor.indent.text"));
		indentMenuItem.setToolTipText(resourceManager.getValue("editor.indent.tooltip"));
		indentMenuItem.setMnemonic(resourceManager.getValue("editor.indent.mnemonic").charAt(0));
		indentMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager.getValue("editor.indent.keystroke")));
		indentMenuItem.addActionListener(new IndentListener(this));
		formatMenu.add(indentMenuItem);
		
		fontsizeMenu = new JMenu();
		fontsizeMenu.setText(resourceManager.getValue("editor.font.text"));
		fontsizeMenu.setToolTipText(resourceManager.getValue("editor.font.tooltip"));
		fontsizeMenu.setMnemonic(resourceManager.getValue("editor.font.mnemonic").charAt(0));
		formatMenu.add(fontsizeMenu);
		// The group makes the size items mutually exclusive, so selecting one clears the others.
		ButtonGroup group =new ButtonGroup();
		size8=new JRadioButtonMenuItem("8");
		size8.addActionListener(new FontSizeListener(this,8));
		fontsizeMenu.add(size8);
		group.add(size8);
		size10=new JRadioButtonMenuItem("10");
		size10.addActionListener(new FontSizeListener(this,10));
		fontsizeMenu.add(size10);
		group.add(size10);
		size12=new JRadioButtonMenuItem("12");
		size12.addActionListener(new FontSizeListener(this,12));
		fontsizeMenu.add(size12);
		group.add(size12);
		size14=new JRadioButtonMenuItem("14");
		size14.addActionListener(new FontSizeListener(this,14));
		fontsizeMenu.add(size14);
		group.add(size14);
		size16=new JRadioButtonMenuItem("16");
		size16.addActionListener(new FontSizeListener(this,16));
		fontsizeMenu.add(size16);
		group.add(size16);
		size18=new JRadioButtonMenuItem("18");
		size18.addActionListener(new FontSizeListener(this,18));
		fontsizeMenu.add(size18);
		group.add(size18);
		size24=new JRadioButtonMenuItem("24");
		size24.addActionListener(new FontSizeListener(this,24));
		fontsizeMenu.add(size24);
		group.add(size24);
		size36=new JRadioButtonMenuItem("36");
		size36.addActionListener(new FontSizeListener(this,36));
		fontsizeMenu.add(size36);
		group.add(size36);
		size48=new JRadioButtonMenuItem("48");
		size48.addActionListener(new FontSizeListener(this,48));
		fontsizeMenu.add(size48);
		group.add(size48);
		// Marks the starting size; fontSize 12 selects size12, and an unlisted size such as 20
		// falls to the default and selects size48.
		switch(fontSize){
		case 8:size8.setSelected(true);break;
		case 10:size10.setSelected(true);break;
		case 12:size12.setSelected(true);break;
		case 14:size14.setSelected(true);break;
		case 16:size16.setSelected(true);break;
		case 18:size18.setSelected(true);break;
		case 24:size24.setSelected(true);break;
		case 36:size36.setSelected(true);break;
		default:size48.setSelected(true);break;
		}
		
		 formatMenuItem = new JMenuItem();
	        formatMenuItem.setText(resourceManager.getValue("editor.format.text"));
	        formatMenuItem.setToolTipText(resourceManager.getValue("editor.format.tooltip"));
	        formatMenuItem.setMnemonic(resourceManager.getValue("editor.format.mnemonic").charAt(0));
	        formatMenuItem.setAccelerator(KeyStroke.getKeyStroke(resourceManager.getValue("editor.format.keystroke")));
	        formatMenuItem.addActionListener(new FormatListener(this));
	        formatMenu.add(formatMenuItem);
		
	}

	protected void initToolBar() {
		// Each toolbar button uses a 24-pixel icon and zero margins.
		toolBar.setBackground(new Color(255,215,180));
        // Save button.
        saveButton = new JButton(ResourceLoader.getImageIcon(
                "Save24.gif"));
        saveButton.setToolTipText(resourceManager.getValue("editor.toolbar.save"));
        saveButton.setMargin(new Insets(0, 0, 0, 0));
        saveButton.addActionListener(new SaveFileListener(this));
        // Disabled like the menu item until the text changes.
        saveButton.setEnabled(false);
        toolBar.add(saveButton);
        // Print button
        printButton = new JButton(ResourceLoader.getImageIcon(
                "Print24.gif"));
        printButton.setToolTipText(resourceManager.getValue("editor.toolbar.print"));
        printButton.setMargin(new Insets(0, 0, 0, 0));
        printButton.addActionListener(new PrintListener(this));
        toolBar.add(printButton);
        // An 11 by 11 gap separates the file buttons from the clipboard buttons.
        toolBar.add(Box.createRigidArea(new Dimension(11, 11)));
        // Cut button
        cutButton = new JButton(new MyCutAction(this)); 
        cutButton.setIcon(ResourceLoader.getImageIcon(
                "Cut24.gif"));
        
        // Clearing the text leaves only the icon, since the action otherwise supplies a label.
        cutButton.setText("");
        cutButton.setToolTipText(resourceManager.getValue("editor.toolbar.cut"));
        cutButton.setMargin(new Insets(0, 0, 0, 0));
        toolBar.add(cutButton);
        // Copy button
        copyButton = new JButton(new MyCopyAction(this));
        copyButton.setIcon(ResourceLoader.getImageIcon(
                "Copy24.gif"));
        copyButton.setText("");
        copyButton.setToolTipText(resourceManager.getValue("editor.toolbar.copy"));
        copyButton.setMargin(new Insets(0, 0, 0, 0));
        toolBar.add(copyButton);
        // Paste button
        pasteButton = new JButton(new MyPasteAction(this));
        pasteButton.setIcon(ResourceLoader.getImageIcon(
                "Paste24.gif"));
        pasteButton.setText("");
        pasteButton.setToolTipText(resourceManager.getValue("editor.toolbar.paste"));
        pasteButton.setMargin(new Insets(0, 0, 0, 0));
        toolBar.add(pasteButton);
        toolBar.add(Box.createRigidArea(new Dimension(11, 11)));
        // Undo Button
		this.undoButton = new JButton(ResourceLoader.getImageIcon("Undo24.gif"));

		undoButton.setToolTipText(resourceManager.getValue("editor.toolbar.undo"));
		undoButton.setMargin(new Insets(0, 0, 0, 0));
		undoButton.addActionListener(new UndoListener(this));
		toolBar.add(undoButton);

		// Redo Button
		this.redoButton = new JButton(ResourceLoader.getImageIcon("Redo24.gif"));
		redoButton.setToolTipText(resourceManager.getValue("editor.toolbar.redo"));
		redoButton.setMargin(new Insets(0, 0, 0, 0));
		redoButton.addActionListener(new RedoListener(this));
		toolBar.add(redoButton);
		
		add(toolBar, BorderLayout.NORTH);
	}
	
	 protected void initEditorPane() {
	        // UndoManager treats a negative limit as no limit on how many edits it keeps.
	        this.undoManager = new UndoManager();
	        undoManager.setLimit(-1);
	        lineNumbePanel = new LineNumberPanel(this);
	        // The file is loaded only when the current play is not empty.
	        if(!(Play.getPlay().isEmpty()))
				editorPanel.loadFile(fileName);	        
	        // editorPanel is registered as the undo listener after the load, so edits made while
	        // loading are not passed to it as undoable.
	        editorPanel.getDocument().addUndoableEditListener(editorPanel);
	        // With no edits yet, this disables undo and redo.
	        setUndoRedoComponents();
	        // Twelve-pixel rigid areas on all four sides form a margin around the scroll pane.
	        editorPanelSurrounding=new JPanel();
	 		editorPanelSurrounding.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
	 		editorPanelSurrounding.setBackground(new Color(255,255,220));
	 		editorPanelSurrounding.setLayout(new BorderLayout());
	 		editorPanelSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.NORTH);
	 		editorPanelSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.SOUTH);
	 		editorPanelSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.WEST);
	 		editorPanelSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.EAST);
	 		final JScrollPane scrollP = new JScrollPane(editorPanel);
	        scrollP.setPreferredSize(new Dimension(700, 500));
	        scrollP.getViewport().setBackground(Color.WHITE);
	        // The line number panel sits in the row header, so it scrolls vertically with the
	        // text.
	        scrollP.setRowHeaderView(lineNumbePanel);
	 		editorPanelSurrounding.add(scrollP, BorderLayout.CENTER);
	 	    
	 	    mainPanel.setLayout(new BorderLayout());
	 	    // addErrorPanel reuses editorPanelSurrounding, so this branch must come after that
	 	    // panel is filled; non-Java files get the editor directly.
	 	    if(isJava) addErrorPanel(); else 
        mainPanel.add(editorPanelSurrounding, BorderLayout.CENTER);
	        add(mainPanel, BorderLayout.CENTER);
	    }
	 JSplitPane splitPane;
	 JScrollPane scrollP;
	 /**
	  * True while the error panel is meant to be visible below the divider; removeErrorPanel and
	  * addErrorPanelAgain test it before moving the divider.
	  */
	 boolean errorPaneAdded=false;
	 JPanel textPaneSurrounding;
	 /**
	  * Puts the editor on top and the scrolled error panel below in a vertical split pane, then
	  * adds the split to mainPanel.
	  */
	 public void addErrorPanel(){
		 textPaneSurrounding = new JPanel();
 		textPaneSurrounding.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
 		textPaneSurrounding.setBackground(new Color(255,255,220));
 		textPaneSurrounding.setLayout(new BorderLayout());
 		textPaneSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.NORTH);
 		textPaneSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.SOUTH);
 		textPaneSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.WEST);
 		textPaneSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.EAST);
 	   scrollP = new JScrollPane(errorPanel);
        scrollP.setPreferredSize(new Dimension(700, 100));
        scrollP.getViewport().setBackground(Color.WHITE);
 		textPaneSurrounding.add(scrollP, BorderLayout.CENTER);
 		splitPane = 
		        new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		splitPane.setTopComponent(editorPanelSurrounding);
		splitPane.setBottomComponent(textPaneSurrounding);
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);
		// A weight of 1.0 gives all extra height to the editor when the frame is resized.
		splitPane.setResizeWeight(1.0);

		// keep the error panel collapsed whenever the split pane becomes shown
		HierarchyListener hierarchyListener= new HierarchyListener(){
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
		        long flags = e.getChangeFlags();
		        if ((flags & HierarchyEvent.SHOWING_CHANGED) == HierarchyEvent.SHOWING_CHANGED) {
		        	splitPane.setDividerLocation(1.0);
		        	errorPaneAdded=false;
		        	}
		       
			}};
			splitPane.addHierarchyListener(hierarchyListener);
		mainPanel.add(splitPane, BorderLayout.CENTER);		
		errorPaneAdded=true;
	 }
	 /**
	  * Moving the divider to 1.0 collapses the error panel; nothing happens if it is already
	  * collapsed.
	  */
	 public void removeErrorPanel(){
		 if (errorPaneAdded){
		 splitPane.setDividerLocation(1.0);
		 errorPaneAdded=false;
		 }
	 }
	 /**
	  * Shows the error panel again with the divider at 0.8, giving the editor about 80 percent of
	  * the split height.
	  */
	 public void addErrorPanelAgain()
	 {
		 if (!errorPaneAdded){
			 splitPane.setDividerLocation(0.8);
			 errorPaneAdded=true;
			 }
	 }
	 /**
	  * Places the error panel straight into mainPanel's center without a split pane; the local
	  * textPaneSurrounding shadows the field, which stays untouched.
	  */
	 public void addErrorPanel2(){
		 JPanel textPaneSurrounding;
		 textPaneSurrounding=new JPanel();
		 textPaneSurrounding.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		 textPaneSurrounding.setBackground(new Color(255,255,220));
		 textPaneSurrounding.setLayout(new BorderLayout());
	 		textPaneSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.NORTH);
	 		textPaneSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.SOUTH);
	 		textPaneSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.WEST);
	 		textPaneSurrounding.add(Box.createRigidArea(new Dimension(12, 12)), BorderLayout.EAST);
	        errorPanel.setPreferredSize(new Dimension(700, 100));
	        JScrollPane scrollP = new JScrollPane(errorPanel);
	 		textPaneSurrounding.add(scrollP, BorderLayout.CENTER);
	 		mainPanel.add(textPaneSurrounding, BorderLayout.CENTER);
	 	
	 	
	 }
	 protected void initMessagePanel() {
		add(messagePanel, BorderLayout.SOUTH);
	}
	 public CompilerErrorPanel getErrorPanel(){
		 return errorPanel;
	 }
	/**
	 * Flips indentation and keeps the check box in line with the new value.
	 */
	public void changeIndent(){
		indent=!indent;
		indentMenuItem.setSelected(indent);
		
	}
	public boolean isIndent(){
		return indent;
	}
	
	public int getFontSize() {
		return fontSize;
	}
	/**
	 * The new size goes to both the editor document and the line number document so they stay in
	 * step; the radio selection is not updated here.
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		editorPanel.doc.changeFontSize(fontSize);
		lineNumbePanel.doc.changeFontSize(fontSize);
	}
	public JMenuItem getUndoMenuItem() {
		return undoMenuItem;
	}
	public JMenuItem getPrintMenuItem() {
		return printMenuItem;
	}
	public JMenuItem getCutMenuItem() {
		return cutMenuItem;
	}
	public JMenuItem getCopyMenuItem() {
		return copyMenuItem;
	}
	public JMenuItem getPasteMenuItem() {
		return pasteMenuItem;
	}
	public JCheckBoxMenuItem getIndentMenuItem() {
		return indentMenuItem;
	}
	public JMenu getFontsizeMenu(){
		return fontsizeMenu;
	}
	public JButton getPrintButton() {
		return printButton;
	}
	public JButton getCutButton() {
		return cutButton;
	}
	public JButton getCopyButton() {
		return copyButton;
	}
	public JButton getPasteButton() {
		return pasteButton;
	}
	
	
}
