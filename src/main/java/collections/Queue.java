/*
 * First-in, first-out queue of SSystem objects over an ArrayList. addElement appends at the tail,
 * getFront removes index 0 or throws EmptyQueueException, and peek only reports non-emptiness.
 */
package collections;

import exceptions.EmptyQueueException;

import java.util.ArrayList;

import systems.SSystem;

public class Queue {

	private ArrayList<SSystem> list;

	public Queue() {
		list = new ArrayList<SSystem>();
	}

	public void addElement( SSystem sys ) {
		list.add( sys );
	}

	public SSystem getFront() throws EmptyQueueException {
		try {
			return list.remove( 0 );
		} catch ( IndexOutOfBoundsException e ) {
			throw new EmptyQueueException();
		}
	}

	public boolean peek() {
		try {
			list.get( 0 );
			return true;
		} catch ( IndexOutOfBoundsException e ) {
			return false;
		}
	}
}
