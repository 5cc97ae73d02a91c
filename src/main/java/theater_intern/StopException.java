package theater_intern;

/**
 * Thrown at a checkpoint of the solist's program to end it.
 */
public class StopException extends RuntimeException {
	/**
	 * It is unchecked, so it passes through the solist's methods without throws clauses.
	 */
	private static final long serialVersionUID = 1L;
}
