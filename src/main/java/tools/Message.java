/*
 * Pairs a text with a MessageType; both are set once in the constructor and never changed.
 */
package tools;

public class Message {

	private String message;
	private MessageType type;


	public Message(String msg, MessageType type) {
		this.message = msg;
		this.type = type;
	}

	public MessageType getType(){
		return type;
	}

	public String getMessage() {
		return message;
	}

}
