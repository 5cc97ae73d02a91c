package editor;

import java.util.Observable;

/**
 * Tells the observers of an editor, e.g. the CompileManager, about its changes and saves.
 */
public class EditorObservable extends Observable {

	private Editor editor;

	public EditorObservable(Editor editor) {
		this.editor = editor;
	}

	public Editor getEditor() {
		return editor;
	}

	/**
	 * Made public from protected, so the editor can mark a change before it notifies its
	 * observers.
	 */
	@Override
	public void setChanged() {
		super.setChanged();
	}

	/**
	 * Made public from protected, to match setChanged.
	 */
	@Override
	public void clearChanged() {
		super.clearChanged();
	}
}
