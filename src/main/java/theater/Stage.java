package theater;

import java.io.Serializable;

import theater_intern.TheaterObservable;

/**
 * The grid stage with its solist. A play's stage class extends it.
 */
public class Stage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int columns;
	private int rows;
	/**
	 * This is null until setSolist is called.
	 */
	private Actor solist;

	public Stage(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	public Actor getSolist() {
		return solist;
	}

	/**
	 * Places the solist in a cell of the stage.
	 * 
	 * @param solist	the solist
	 * @param column	its column
	 * @param row	its row
	 */
	public void setSolist(Actor solist, int column, int row) {
		// The fields are set directly, not through setLocation, so there is no lock, trace, delay
		// or checkpoint. Observers are still notified once.
		this.solist = solist;
		solist.column = column;
		solist.row = row;
		TheaterObservable.getObservable().importantStateChange();
	}
}
