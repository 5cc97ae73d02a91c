package view;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The message line of a window.
 */
public class MessagePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JLabel label = new JLabel(" ");

	public MessagePanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(label);
	}

	/**
	 * Shows a message.
	 * 
	 * @param text	the message
	 */
	public void writeInfo(String text) {
		label.setText(text);
	}
}
