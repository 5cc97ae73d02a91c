/*
 * Renders the active stage as a grid of square cells with a red disc for the solist, and redraws
 * whenever the shared theater observable notifies it. The preferred size is worked out from the
 * stage on each layout pass, so update revalidates before repainting; that lets a new stage of
 * another size resize the panel.
 */
package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import model.Play;

import theater.Actor;
import theater.Stage;

import theater_intern.TheaterObservable;

/**
 * Draws the active stage's grid and the solist in its cell.
 */
public class StagePanel extends JPanel implements Observer {
	private static final long serialVersionUID = 1L;

	private static final int CELL = 40;

	public StagePanel() {
		setBackground(Color.WHITE);
		TheaterObservable.getObservable().addObserver(this);
	}

	@Override
	public Dimension getPreferredSize() {
		Stage stage = Play.getPlay().getActiveStage();
		// Without a stage, one empty cell is reserved. The +1 keeps the closing grid line inside
		// the panel: for 8 columns and 5 rows that gives 321 by 201.
		return stage == null ? new Dimension(CELL, CELL) : new Dimension(stage.getColumns()
				* CELL + 1, stage.getRows() * CELL + 1);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Stage stage = Play.getPlay().getActiveStage();
		if (stage == null) {
			return;
		}
		g.setColor(Color.GRAY);
		// Uses <= so that columns + 1 lines are drawn, which closes the right edge.
		for (int c = 0; c <= stage.getColumns(); c++) {
			g.drawLine(c * CELL, 0, c * CELL, stage.getRows() * CELL);
		}
		for (int r = 0; r <= stage.getRows(); r++) {
			g.drawLine(0, r * CELL, stage.getColumns() * CELL, r * CELL);
		}
		Actor solist = stage.getSolist();
		if (solist != null) {
			g.setColor(Color.RED);
			// The disc is inset 5 pixels on each side, so it is 30 pixels wide and centred in its
			// cell; column 2, row 1 draws at (85, 45).
			g.fillOval(solist.getColumn() * CELL + 5, solist.getRow() * CELL + 5, CELL - 10, CELL - 10);
		}
	}

	/**
	 * Draws the stage again.
	 */
	public void update(Observable o, Object arg) {
		revalidate();
		repaint();
	}
}
