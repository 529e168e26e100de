package gui;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pathscanner.Errors;

/**
 * Lists the errors and warnings of one run, one a line; FLScanner creates it hidden and shows it
 * when the run has finished.
 */
public class ErrorWindow extends JDialog {

	private JTextArea jErrorArea;

	public ErrorWindow( FLScanner parent ) {
		super( parent, "Errors" );
		// Ten rows by sixty columns set the preferred size that pack() uses; longer lists scroll.
		jErrorArea = new JTextArea( 10, 60 );
		// Read-only, so the list changes only through addError.
		jErrorArea.setEditable( false );
		getContentPane().add( new JScrollPane( jErrorArea ) );
		pack();
		// Placed just below the main window, so the error count stays in sight.
		setLocation( parent.getX(), parent.getY() + parent.getHeight() );
	}

	public void addError( Errors error ) {
		jErrorArea.append( error.getErrors() + "\n" );
	}

}
