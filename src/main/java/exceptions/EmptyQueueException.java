/*
 * Checked exception whose toString returns only the stored message, defaulted or caller-supplied.
 */
package exceptions;

public class EmptyQueueException extends Exception {

	private String error;

	public EmptyQueueException() {
		error = "No elements in queue";
	}

	public EmptyQueueException( String msg ) {
		error = msg;
	}

	@Override
	public String toString() {
		return error;
	}

}
