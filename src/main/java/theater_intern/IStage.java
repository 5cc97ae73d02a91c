/*
 * Wraps a stage in a new internal view on each getIStage call and returns that stage unchanged.
 */
package theater_intern;

import theater.Stage;

/**
 * Internal view of a stage.
 */
public class IStage {

	private Stage stage;

	private IStage(Stage stage) {
		this.stage = stage;
	}

	public static IStage getIStage(Stage stage) {
		return new IStage(stage);
	}

	public Stage getStage() {
		return stage;
	}
}
