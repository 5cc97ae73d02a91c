package editor.listener;

import editor.Editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.swing.JOptionPane;

/**
 * Prints the editor's text through the system's print dialog; a failure is shown in a message
 * dialog.
 */
public class PrintListener implements ActionListener {

	private Editor editor;

	public PrintListener(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Shows the system's print dialog and blocks until printing ends. A cancel returns
			// without an exception.
			editor.getEditorPanel().print();
		} catch (PrinterException exc) {
			// The message dialog shows the cause of the failure.
			JOptionPane.showMessageDialog(editor, exc.getMessage(), editor.getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
