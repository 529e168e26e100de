/*
 * Checked exception whose toString returns only the stored message; the no-argument constructor
 * supplies a default.
 */
package exceptions;

public class EncryptedException extends Exception {

	private String error;

	public EncryptedException() {
		error = "No elements in queue";
	}

	public EncryptedException( String msg ) {
		error = msg;
	}

	@Override
	public String toString() {
		return error;
	}
}
