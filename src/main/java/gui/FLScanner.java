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

	private ErrorWindow errors;
	private Main main;

	/**
	 * Look-and-feel failures are ignored, so the window still opens with the default look.
	 */
	public FLScanner() {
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
		// The error counter stays hidden until the first Errors notification arrives.
		jLabel2.setVisible( false );
		jLabel3.setVisible( false );
		// Process stays disabled until a directory has been accepted by main.initialise.
		jButton2.setEnabled( false );
		main = new Main( this );

		jButton1.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
				int returnVal = fc.showOpenDialog( null );

				if ( returnVal == JFileChooser.APPROVE_OPTION ) {

					File directory = fc.getSelectedFile();
					jTextField1.setText( directory.getPath() );
					// Choosing a new directory resets the counter and status labels left over from
					// an earlier run.
					jLabel3.setText( "0" );
					jLabel2.setVisible( false );
					jLabel3.setVisible( false );
					jSystemLabel.setText( "" );
					jProcessLabel.setText( "" );
					jLabel1.setText( "" );
					initialise( directory );

				}
			}
		} );

		// Path construction runs on its own thread so the window keeps repainting while it works;
		// these label updates therefore happen off the event dispatch thread.
		jButton2.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {
				try {
					Thread thread = new Thread( new Runnable() {

						public void run() {
							try {
								// A previous run's error window is discarded so errors from this
								// run are not mixed with older ones.
								if ( errors != null ) {
									errors.dispose();
									errors = null;
								}

								// The counter must be reset to "0" because update parses it as an
								// integer and adds one per error.
								jLabel3.setText( "0" );
								jLabel2.setVisible( false );
								jLabel3.setVisible( false );
								jSystemLabel.setText( "" );
								jLabel1.setText( "" );

								// The checkbox decides whether paths longer than ten jumps are
								// kept.
								main.constructPaths( jCheckBox1.isSelected() );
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
								jButton1.setEnabled( true );
								jButton2.setEnabled( true );
							}
						}
					} );
					// Browse and Process stay disabled while this run works on main.
					jButton1.setEnabled( false );
					jButton2.setEnabled( false );
					thread.start();
				} catch ( Exception ex ) {
					JOptionPane.showMessageDialog( null,
							"Threadable exception thrown by main thread, please report as bug!!", "Thread Exception",
							JOptionPane.ERROR_MESSAGE );

				}
			}
		} );

		jButton3.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {

				System.exit( 0 );

			}

		} );

	}

	/**
	 * Process is enabled only when main.initialise returns without throwing; any failure disables
	 * it and is reported as a missing universe.ini below the chosen directory.
	 */
	private void initialise( File file ) {

		try {
			main.initialise( file );
			jButton2.setEnabled( true );
		} catch ( Exception e ) {
			jButton2.setEnabled( false );
			JOptionPane.showMessageDialog( null, "Unable to find a universe.ini file at the following location\n"
					+ file.getPath() + "/Data/Universe/universe.ini\n" + "Please try another directory!",
					"Invalid directory", JOptionPane.ERROR_MESSAGE );
		}
	}

	private void initComponents() {

		jPanel1 = new JPanel();
		jTextField1 = new JTextField();
		jButton1 = new JButton();
		jLabel5 = new JLabel();
		jPanel2 = new JPanel();
		jButton2 = new JButton();
		jButton3 = new JButton();
		jProcessLabel = new JLabel();
		jSystemLabel = new JLabel();
		jLabel1 = new JLabel();
		jCheckBox1 = new JCheckBox();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();

		setDefaultCloseOperation( javax.swing.WindowConstants.EXIT_ON_CLOSE );

		jPanel1.setBorder( BorderFactory.createEtchedBorder() );

		jButton1.setText( "Browse" );

		jLabel5.setText( "Mod / Freelancer directory (use browse button to select)" );

		GroupLayout jPanel1Layout = new GroupLayout( jPanel1 );
		jPanel1.setLayout( jPanel1Layout );
		jPanel1Layout.setHorizontalGroup( jPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(
						jPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel1Layout.createSequentialGroup().addComponent( jTextField1, GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE )
										.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
										.addComponent( jButton1, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE ).addGap( 8, 8, 8 ) ).addComponent( jLabel5,
								GroupLayout.PREFERRED_SIZE, 415, GroupLayout.PREFERRED_SIZE ) ).addContainerGap() ) );
		jPanel1Layout.setVerticalGroup( jPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				GroupLayout.Alignment.TRAILING,
				jPanel1Layout.createSequentialGroup().addComponent( jLabel5, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						jPanel1Layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( jTextField1,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( jButton1 ) ).addContainerGap() ) );

		jPanel2.setBorder( BorderFactory.createEtchedBorder() );

		jButton2.setText( "Process" );

		jButton3.setText( "Exit" );

		jCheckBox1.setText( "Keep Long Paths" );
		jCheckBox1
				.setToolTipText( "<html>If this is selected, it will include any paths longer than 10 jumps in length. <br /> If you un-select this option, legal paths greater than 10 jumps will not be included.<br /><br />Either choice will still output a warning with regards to the path.</html>" );

		GroupLayout jPanel2Layout = new GroupLayout( jPanel2 );
		jPanel2.setLayout( jPanel2Layout );
		jPanel2Layout.setHorizontalGroup( jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				GroupLayout.Alignment.TRAILING,
				jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(
						jPanel2Layout.createParallelGroup( GroupLayout.Alignment.TRAILING ).addComponent( jLabel1,
								GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE ).addComponent( jProcessLabel,
								GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE ).addComponent( jSystemLabel, GroupLayout.DEFAULT_SIZE, 503,
								Short.MAX_VALUE ) ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jCheckBox1 )
								.addGroup(
										jPanel2Layout.createParallelGroup( GroupLayout.Alignment.TRAILING, false )
												.addComponent( jButton2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
												.addComponent( jButton3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 101,
														Short.MAX_VALUE ) ) ).addContainerGap() ) );
		jPanel2Layout.setVerticalGroup( jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(
						jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jProcessLabel,
								GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE ).addComponent( jButton2 ) ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jSystemLabel,
								GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE ).addComponent( jButton3 ) ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jLabel1, GroupLayout.PREFERRED_SIZE,
								21, GroupLayout.PREFERRED_SIZE ).addComponent( jCheckBox1 ) ).addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ) );

		jLabel2.setText( "Errors:" );

		jLabel3.setText( "0" );

		GroupLayout layout = new GroupLayout( getContentPane() );
		getContentPane().setLayout( layout );
		layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE ).addComponent( jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addGroup(
								layout.createSequentialGroup().addComponent( jLabel2, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE ).addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED ).addComponent( jLabel3, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE ) ) )
						.addContainerGap() ) );
		layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent( jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addComponent( jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED ).addGroup(
						layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( jLabel3, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE )
								.addComponent( jLabel2 ) ).addContainerGap() ) );

		pack();
	}

	public static void main( String args[] ) {

		EventQueue.invokeLater( new Runnable() {

			public void run() {
				new FLScanner().setVisible( true );
			}
		} );
	}

	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JCheckBox jCheckBox1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JLabel jProcessLabel;
	private JLabel jSystemLabel;
	private JTextField jTextField1;

	/**
	 * Called by the observed SystemParser and Main; the argument's type decides which label or
	 * window is updated.
	 */
	@SuppressWarnings( "deprecation" )
	public void update( Observable o, Object arg ) {
		if ( o instanceof SystemParser ) {
			if ( arg instanceof Message ) {
				Message msg = (Message) arg;
				// Other message types are ignored.
				if ( msg.getType() == MessageType.SYSTEM )
					jSystemLabel.setText( "Parsing File: " + msg.getMessage() );
				else if ( msg.getType() == MessageType.OBJECT )
					jLabel1.setText( "Found : " + msg.getMessage() );

			} else if ( arg instanceof Errors ) {
				// The error window is created hidden on the first error and only shown once a
				// Finished notification arrives.
				if ( errors == null ) {
					errors = new ErrorWindow( this );
					errors.setVisible( false );
				}
				jLabel2.setVisible( true );
				jLabel3.setVisible( true );
				// Increments the displayed count by parsing the label text, for example "2"
				// becomes "3"; this relies on the label always holding an integer.
				jLabel3.setText( String.valueOf( Integer.valueOf( jLabel3.getText() ) + 1 ) );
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
				jLabel2.setVisible( true );
				jLabel3.setVisible( true );
				jLabel3.setText( String.valueOf( Integer.valueOf( jLabel3.getText() ) + 1 ) );
				errors.addError( (Errors) arg );
			} else if ( arg instanceof String ) {
				jProcessLabel.setText( (String) arg );

			} else if ( arg instanceof Finished ) {
				// When no error occurred there is no window to show.
				if ( errors != null ) {
					errors.setVisible( true );
				}
				jLabel1.setText( "" );
			}
		}
	}

	public void exit() {

		disposeErrors();
		main = null;
		dispose();
		System.exit( 0 );

	}

	/**
	 * Only a visible error window is disposed; a hidden one is left in place and the field keeps
	 * its reference.
	 */
	public void disposeErrors() {
		if ( errors != null ) {
			if ( errors.isVisible() ) {
				errors.dispose();
				errors = null;
			}
		}
	}

}
