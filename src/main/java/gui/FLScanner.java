/*
 * Swing front end that lets the user pick a mod or game directory, hands it to Main for
 * initialisation, then runs Main.constructPaths on a worker thread while showing progress. As an
 * Observer it receives notifications in update and routes Message, String, Errors and Finished
 * arguments to the status labels, the error counter and a lazily created ErrorWindow. Process is
 * enabled only after a successful initialise, disabled while a run works, and re-enabled when the
 * run ends. The count label is reset for each new directory or run, and the error window is
 * discarded at the start of each run.
 */
package gui;

import exceptions.EncryptedException;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import pathscanner.Errors;
import pathscanner.Finished;
import pathscanner.Main;
import pathscanner.SystemParser;

import tools.Message;
import tools.MessageType;

public class FLScanner extends JFrame implements Observer {

	/**
	 * Created on the first Errors notification and reused for the rest of a run; null means no
	 * error window exists yet for the current run.
	 */
	private ErrorWindow errors;
	/**
	 * Created once in the constructor with this frame passed in. Browse calls initialise on it,
	 * and each Process click calls constructPaths on it from a new thread.
	 */
	private Main main;

	public FLScanner() {
		// Any look-and-feel failure is swallowed, so the frame falls back to the default look and
		// feel rather than failing to open.
		try {
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		} catch ( UnsupportedLookAndFeelException ex ) {
		} catch ( ClassNotFoundException ex ) {
		} catch ( IllegalAccessException ex ) {
		} catch ( InstantiationException ex ) {
		}

		setTitle( "Freelancer Path Generator v1.1" );
		errors = null;
		initComponents();
		// The error labels stay hidden until the first error arrives, and Process stays disabled
		// until a directory passes initialise.
		jErrorsLabel.setVisible( false );
		jErrorCountLabel.setVisible( false );
		jProcessButton.setEnabled( false );
		main = new Main( this );

		jBrowseButton.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
				// showOpenDialog blocks until the chooser closes; only an approved selection
				// changes any state.
				int returnVal = fc.showOpenDialog( null );

				if ( returnVal == JFileChooser.APPROVE_OPTION ) {

					File directory = fc.getSelectedFile();
					jDirectoryField.setText( directory.getPath() );
					// The count must be reset to the text "0" because update parses this label as
					// an integer and adds one, so a count from an earlier directory would
					// otherwise carry over.
					jErrorCountLabel.setText( "0" );
					jErrorsLabel.setVisible( false );
					jErrorCountLabel.setVisible( false );
					jSystemLabel.setText( "" );
					jProcessLabel.setText( "" );
					jObjectLabel.setText( "" );
					// This call decides whether Process becomes enabled for the newly chosen
					// directory.
					initialise( directory );

				}
			}
		} );

		jProcessButton.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {
				try {
					// constructPaths runs on its own thread so that the event dispatch thread
					// stays free to repaint while progress notifications arrive.
					Thread thread = new Thread( new Runnable() {

						public void run() {
							try {
								// The previous run's error window is dropped, so the first error
								// of this run creates a fresh one in update.
								if ( errors != null ) {
									errors.dispose();
									errors = null;
								}

								// The count is reset to "0" for the same parsing reason as in
								// Browse. The process label is not cleared here, unlike in Browse.
								jErrorCountLabel.setText( "0" );
								jErrorsLabel.setVisible( false );
								jErrorCountLabel.setVisible( false );
								jSystemLabel.setText( "" );
								jObjectLabel.setText( "" );

								// The Keep Long Paths choice is read once, at the start of the
								// run.
								main.constructPaths( jLongPathsCheckBox.isSelected() );
							} catch ( FileNotFoundException ex ) {
								JOptionPane.showMessageDialog( null, "FileNotFoundException, Please report as a bug!",
										"Missing File", JOptionPane.ERROR_MESSAGE );
							} catch ( EncryptedException ex ) {
								JOptionPane.showMessageDialog( null, "universe.ini file encrypted,unable to proceed!",
										"Encrypted File", JOptionPane.ERROR_MESSAGE );
							} catch ( IOException ex ) {
								JOptionPane.showMessageDialog( null, "IO Exception, please report as a bug!",
										"IOException", JOptionPane.ERROR_MESSAGE );
							} catch ( Exception ex ) {
								JOptionPane.showMessageDialog( null, "Exception, please report as bug!", "IOException",
										JOptionPane.ERROR_MESSAGE );
							} finally {
								// Both buttons are re-enabled whatever the outcome, including
								// after any of the dialogs above.
								jBrowseButton.setEnabled( true );
								jProcessButton.setEnabled( true );
							}
						}
					} );
					// Browse and Process stay disabled while this run works on main.
					jBrowseButton.setEnabled( false );
					jProcessButton.setEnabled( false );
					thread.start();
				} catch ( Exception ex ) {
					JOptionPane.showMessageDialog( null,
							"Threadable exception thrown by main thread, please report as bug!!", "Thread Exception",
							JOptionPane.ERROR_MESSAGE );

				}
			}
		} );

		jExitButton.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {

				// Ends the JVM directly, without the window and error disposal that exit performs.
				System.exit( 0 );

			}

		} );

	}

	/**
	 * Process is enabled only when main.initialise returns without throwing; any failure disables
	 * it and is reported as a missing universe.ini below the chosen directory.
	 */
	private void initialise( File file ) {

		// Every exception from main.initialise produces the same dialog, which shows the chosen
		// path with /Data/Universe/universe.ini appended.
		try {
			main.initialise( file );
			jProcessButton.setEnabled( true );
		} catch ( Exception e ) {
			jProcessButton.setEnabled( false );
			JOptionPane.showMessageDialog( null, "Unable to find a universe.ini file at the following location\n"
					+ file.getPath() + "/Data/Universe/universe.ini\n" + "Please try another directory!",
					"Invalid directory", JOptionPane.ERROR_MESSAGE );
		}
	}

	/**
	 * Builds and lays out every component. It must run before the constructor registers listeners
	 * or touches the labels, because those fields are null until they are assigned here.
	 */
	private void initComponents() {

		jDirectoryPanel = new JPanel();
		jDirectoryField = new JTextField();
		jBrowseButton = new JButton();
		jDirectoryLabel = new JLabel();
		jProcessPanel = new JPanel();
		jProcessButton = new JButton();
		jExitButton = new JButton();
		jProcessLabel = new JLabel();
		jSystemLabel = new JLabel();
		jObjectLabel = new JLabel();
		jLongPathsCheckBox = new JCheckBox();
		jErrorsLabel = new JLabel();
		jErrorCountLabel = new JLabel();

		// Closing the window ends the JVM, just as the Exit button does.
		setDefaultCloseOperation( javax.swing.WindowConstants.EXIT_ON_CLOSE );

		jDirectoryPanel.setBorder( BorderFactory.createEtchedBorder() );

		jBrowseButton.setText( "Browse" );

		jDirectoryLabel.setText( "Mod / Freelancer directory (use browse button to select)" );

		GroupLayout jDirectoryPanelLayout = new GroupLayout( jDirectoryPanel );
		jDirectoryPanel.setLayout( jDirectoryPanelLayout );
		// The directory field starts at 514 pixels and stretches, while Browse keeps a fixed
		// 86-pixel width; the label sits above both.
		jDirectoryPanelLayout.setHorizontalGroup( jDirectoryPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				jDirectoryPanelLayout.createSequentialGroup().addContainerGap().addGroup(
						jDirectoryPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
								GroupLayout.Alignment.TRAILING,
								jDirectoryPanelLayout.createSequentialGroup().addComponent( jDirectoryField, GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE )
										.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
										.addComponent( jBrowseButton, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE ).addGap( 8, 8, 8 ) ).addComponent( jDirectoryLabel,
								GroupLayout.PREFERRED_SIZE, 415, GroupLayout.PREFERRED_SIZE ) ).addContainerGap() ) );
		jDirectoryPanelLayout.setVerticalGroup( jDirectoryPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				GroupLayout.Alignment.TRAILING,
				jDirectoryPanelLayout.createSequentialGroup().addComponent( jDirectoryLabel, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						jDirectoryPanelLayout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( jDirectoryField,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( jBrowseButton ) ).addContainerGap() ) );

		jProcessPanel.setBorder( BorderFactory.createEtchedBorder() );

		jProcessButton.setText( "Process" );

		jExitButton.setText( "Exit" );

		jLongPathsCheckBox.setText( "Keep Long Paths" );
		// This checkbox's state is the flag passed to constructPaths when Process is clicked.
		jLongPathsCheckBox
				.setToolTipText( "<html>If this is selected, it will include any paths longer than 10 jumps in length. <br /> If you un-select this option, legal paths greater than 10 jumps will not be included.<br /><br />Either choice will still output a warning with regards to the path.</html>" );

		GroupLayout jProcessPanelLayout = new GroupLayout( jProcessPanel );
		jProcessPanel.setLayout( jProcessPanelLayout );
		jProcessPanelLayout.setHorizontalGroup( jProcessPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				GroupLayout.Alignment.TRAILING,
				jProcessPanelLayout.createSequentialGroup().addContainerGap().addGroup(
						jProcessPanelLayout.createParallelGroup( GroupLayout.Alignment.TRAILING ).addComponent( jObjectLabel,
								GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE ).addComponent( jProcessLabel,
								GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE ).addComponent( jSystemLabel, GroupLayout.DEFAULT_SIZE, 503,
								Short.MAX_VALUE ) ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						jProcessPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jLongPathsCheckBox )
								.addGroup(
										jProcessPanelLayout.createParallelGroup( GroupLayout.Alignment.TRAILING, false )
												.addComponent( jProcessButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
												.addComponent( jExitButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 101,
														Short.MAX_VALUE ) ) ).addContainerGap() ) );
		jProcessPanelLayout.setVerticalGroup( jProcessPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				jProcessPanelLayout.createSequentialGroup().addContainerGap().addGroup(
						jProcessPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jProcessLabel,
								GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE ).addComponent( jProcessButton ) ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						jProcessPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jSystemLabel,
								GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE ).addComponent( jExitButton ) ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						jProcessPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jObjectLabel, GroupLayout.PREFERRED_SIZE,
								21, GroupLayout.PREFERRED_SIZE ).addComponent( jLongPathsCheckBox ) ).addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ) );

		jErrorsLabel.setText( "Errors:" );

		jErrorCountLabel.setText( "0" );

		GroupLayout layout = new GroupLayout( getContentPane() );
		getContentPane().setLayout( layout );
		// The content pane stacks the directory panel, the process panel, and a row holding the
		// Errors label followed by the count.
		layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jDirectoryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE ).addComponent( jProcessPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addGroup(
								layout.createSequentialGroup().addComponent( jErrorsLabel, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE ).addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED ).addComponent( jErrorCountLabel, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE ) ) )
						.addContainerGap() ) );
		layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent( jDirectoryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addComponent( jProcessPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( jErrorCountLabel, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE )
								.addComponent( jErrorsLabel ) ).addContainerGap() ) );

		// pack sizes the frame to the preferred sizes set by the layouts above.
		pack();
	}

	/**
	 * The frame is built and shown on the event dispatch thread through invokeLater.
	 */
	public static void main( String args[] ) {

		EventQueue.invokeLater( new Runnable() {

			public void run() {
				new FLScanner().setVisible( true );
			}
		} );
	}

	/**
	 * These fields are declared here but assigned only in initComponents.
	 */
	private JButton jBrowseButton;
	private JButton jProcessButton;
	private JButton jExitButton;
	private JCheckBox jLongPathsCheckBox;
	private JLabel jObjectLabel;
	private JLabel jErrorsLabel;
	private JLabel jErrorCountLabel;
	private JLabel jDirectoryLabel;
	private JPanel jDirectoryPanel;
	private JPanel jProcessPanel;
	private JLabel jProcessLabel;
	private JLabel jSystemLabel;
	private JTextField jDirectoryField;

	@SuppressWarnings( "deprecation" )
	public void update( Observable o, Object arg ) {
		if ( o instanceof SystemParser ) {
			if ( arg instanceof Message ) {
				Message msg = (Message) arg;
				// SYSTEM messages name the file being parsed and OBJECT messages name the object
				// just found; other message types change nothing.
				if ( msg.getType() == MessageType.SYSTEM )
					jSystemLabel.setText( "Parsing File: " + msg.getMessage() );
				else if ( msg.getType() == MessageType.OBJECT )
					jObjectLabel.setText( "Found : " + msg.getMessage() );

			} else if ( arg instanceof Errors ) {
				// The window is created hidden so errors accumulate silently; it is shown only
				// when Main reports Finished.
				if ( errors == null ) {
					errors = new ErrorWindow( this );
					errors.setVisible( false );
				}
				jErrorsLabel.setVisible( true );
				jErrorCountLabel.setVisible( true );
				// The counter lives in the label text. For example, "2" is parsed as 2, one is
				// added, and "3" is written back. This relies on the label always holding integer
				// text, which the resets to "0" maintain.
				jErrorCountLabel.setText( String.valueOf( Integer.valueOf( jErrorCountLabel.getText() ) + 1 ) );
				errors.addError( (Errors) arg );
			} else if ( arg instanceof String ) {
				jProcessLabel.setText( (String) arg );
			}
		} else if ( o instanceof Main ) {
			if ( arg instanceof Errors ) {
				if ( errors == null ) {
					errors = new ErrorWindow( this );
					errors.setVisible( false );
				}
				jErrorsLabel.setVisible( true );
				jErrorCountLabel.setVisible( true );
				jErrorCountLabel.setText( String.valueOf( Integer.valueOf( jErrorCountLabel.getText() ) + 1 ) );
				errors.addError( (Errors) arg );
			} else if ( arg instanceof String ) {
				jProcessLabel.setText( (String) arg );

			} else if ( arg instanceof Finished ) {
				// The error window appears only if at least one Errors notification arrived during
				// this run.
				if ( errors != null ) {
					errors.setVisible( true );
				}
				// Clearing the object label marks the end of the run; the system and process
				// labels keep their last text.
				jObjectLabel.setText( "" );
			}
		}
	}

	/**
	 * Disposes the error window if it is visible, drops the Main reference, disposes the frame,
	 * then ends the JVM.
	 */
	public void exit() {

		disposeErrors();
		main = null;
		dispose();
		System.exit( 0 );

	}

	public void disposeErrors() {
		if ( errors != null ) {
			// Only a visible window is disposed and cleared; a window that was created but is
			// still hidden stays referenced in errors.
			if ( errors.isVisible() ) {
				errors.dispose();
				errors = null;
			}
		}
	}

}
