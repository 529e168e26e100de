package pathscanner;

import collections.Queue;

import exceptions.EncryptedException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import systems.Jump;
import systems.SSystem;

public class Main extends Observable
{
	private HashMap<String,String> lockedGates;
	private ArrayList<SSystem> universe;
	private HashMap<String,Jump> solars;
	private HashSet<SSystem> visited;
	private Queue queue;
	
	private BufferedWriter fw;
	
	private File modDirectory;
	private File unifile;
	private File initWorld;
	private Observer observer;
	private int connections;
	private boolean inclusive = false;
	/**
	 * Public and mutable, so any code may change it, and it is shared by every instance.
	 */
	public static boolean IGNORE = true;
		
	/**
	 * @param obs
	 */
	public Main(Observer obs)
	{
		init();
		observer = obs;
		addObserver(obs);
	}
	
	public Main()
	{
		init();
	}
	
	/**
	 * initialise it all to null
	 */
	private void init()
	{
		modDirectory = null;
		initWorld = null;
		visited = null;
		solars = null;
		universe = null;
		lockedGates = null;
	}
	
	/**
	 * Does all the initialisation required for processing.
	 * @param file
	 * @throws Exception
	 */
	public void initialise(File file) throws Exception
	{
		modDirectory = file;
		unifile = new File(modDirectory.getPath()+"/Data/Universe/universe.ini");
		if(!unifile.exists())
		{
			// Couldn't find universe.ini in given directory.
			throw new Exception("No universe.ini file found!");
		}
		// Init some collections
		lockedGates = new HashMap<String,String>();
		visited = new HashSet<SSystem>();
		universe = new ArrayList<SSystem>();
		solars = new HashMap<String,Jump>();
		queue = new Queue();
		connections = 0;
		initWorld = new File(modDirectory.getPath()+"/Data/initialworld.ini");		
		// Notify main screen we're all set for running.
		setChanged();
		notifyObservers("Initialised");
	}
	
	public void constructPaths(boolean inc) throws FileNotFoundException, EncryptedException, IOException
	{
		inclusive = inc;
		// When initialworld.ini is absent the parser is skipped and lockedGates stays the empty
		// map from initialise.
		if(initWorld.exists())
		{
			// Parse the initialworld.ini to find locked gates.
			connections = 0;
			try
			{
				LockedGateParser gparser = new LockedGateParser(initWorld);
				lockedGates = gparser.getGates();
				setChanged();
				notifyObservers("Initialworld.ini parsed");
				if(!new File(modDirectory.getPath()+"/EXE/FLHook.ini").exists())
				{
					setChanged();
					notifyObservers(new Errors("WARNING: FLHook.ini not present, only initialworld.ini locked gates included"));
				}
			}
			catch(FileNotFoundException e)
			{
				// If no initialworld.ini is in directory just use systems.
				setChanged();
				notifyObservers(new Errors("WARNING: initialworld.ini not present, no locked gates included"));
			}
			catch(EncryptedException e1)
			{
				//message error here
				setChanged();
				notifyObservers(new Errors("WARNING: Encryted initialworld.ini found, no locked gates included!"));
			}
		}
		//Parse the universe.ini & systems
		UniParser uniParser= new UniParser(unifile);
		//make universe contain the systems - that way we have the list of paths to all systems
		universe = uniParser.getSystemsList();
		setChanged();
		notifyObservers("Universe.ini parsed");
		//READ THE ARCHETYPES TO SEE WHICH ARE JUMP GATES/HOLES
		SolarArchParser solarParser = new SolarArchParser(new File(modDirectory.getPath()+"/Data/Solar/SolarArch.ini"));
		//get a collection of the solar archetypes
		solars = solarParser.getSolars(); 
		//go read in all the systems so that we have connections made now.
		File unidir = new File(modDirectory+"/Data/Universe");
		// The observer is null when the no-argument constructor was used.
		SystemParser systemParser =  new SystemParser(universe,lockedGates,solars,unidir);
		systemParser.addObserver(observer);
		systemParser.init();

		setChanged();
		notifyObservers("Backing up files...");
		// Existing path files are renamed before the new ones are written so the previous output
		// is kept as _old copies.
		backUpFiles();
		
		File illegal = new File(modDirectory.getPath()+"/Data/Universe/shortest_illegal_path.ini");
		File legal = new File(modDirectory.getPath()+"/Data/Universe/shortest_legal_path.ini");
		File shortest = new File(modDirectory.getPath()+"/Data/Universe/systems_shortest_path.ini");
		
		// Override read-only so we can create the files.
		illegal.setWritable(true);
		legal.setWritable(true);
		shortest.setWritable(true);	
			
		//process all systems, compute paths
		setChanged();
		notifyObservers("Generating path files...");
		
		//Illegal Paths
		fw = new BufferedWriter(new FileWriter(illegal));
		// Each file is one breadth-first pass per system: type 1 follows illegal links, 0 legal
		// links, and any other value shortest links.
		for(SSystem system : universe)
		{
			processSystems(system,1,fw);
		}
		fw.close();
		
		//Legal Paths
		fw = new BufferedWriter(new FileWriter(legal));
		for(SSystem system : universe)
		{
			processSystems(system,0,fw);
		}
		fw.close();
		
		//Shortest Paths
		fw = new BufferedWriter(new FileWriter(shortest));
		for(SSystem system : universe)
		{
			processSystems(system,3,fw);
		}
		fw.close();
		setChanged();
		notifyObservers("Path Generation Completed, "+connections+" paths made!");
		setChanged();
		notifyObservers(new Finished());
	
	}
	
	/**
	 * Backs up the current files by renaming them with _old appended, replacing older backups
	 */
	private void backUpFiles() throws IOException
	{
		File illegal = new File(modDirectory.getPath()+"/Data/Universe/shortest_illegal_path.ini");
		File legal = new File(modDirectory.getPath()+"/Data/Universe/shortest_legal_path.ini");
		File shortest = new File(modDirectory.getPath()+"/Data/Universe/systems_shortest_path.ini");
		
		// Backup the current files if they exist.
		if(illegal.exists())
		{
			illegal.setWritable(true);
			Files.move(illegal.toPath(), new File(modDirectory.getPath()+"/Data/Universe/shortest_illegal_path_old.ini").toPath(), StandardCopyOption.REPLACE_EXISTING);
			setChanged();
			notifyObservers("shortest_illegal_path.ini backed up");
		}
		if(legal.exists())
		{
			legal.setWritable(true);
			Files.move(legal.toPath(), new File(modDirectory.getPath()+"/Data/Universe/shortest_legal_path_old.ini").toPath(), StandardCopyOption.REPLACE_EXISTING);
			setChanged();
			notifyObservers("shortest_legal_path.ini backed up");
		}
		if(shortest.exists())
		{
			shortest.setWritable(true);
			Files.move(shortest.toPath(), new File(modDirectory.getPath()+"/Data/Universe/systems_shortest_path_old.ini").toPath(), StandardCopyOption.REPLACE_EXISTING);
			setChanged();
			notifyObservers("systems_shortest_path.ini backed up");
		}
	}
	
	/**
	 * Process all the systems for paths and then sends message to view
	 * @throws IOException 
	 */
	private void processSystems(SSystem sys,int type,BufferedWriter bw) throws IOException
	{
		//see this as the root node
		
		int appends = 0;
		
		//stringbuilder for collecting results
		StringBuilder sb = new StringBuilder();
		// Queue and visited set are fresh for every root so one system's search never limits
		// another's.
		queue = new Queue();
		visited = new HashSet<SSystem>();
		sys.setThePath("");
		queue.addElement(sys);
		sb.append("[SystemConnections]\r\n");
		
		while(queue.peek())
		{
			try
			{
				SSystem system = queue.getFront();
				// The system is marked visited at dequeue as well as at enqueue; the root is only
				// marked here.
				visited.add(system);
				String thePath = system.getPath(sys);
				// Produce a warning for a legal path with more than 12 entries.
				String[] splits = thePath.split(",");
				// Paths of more than 12 comma-separated entries are limited only for legal output;
				// inclusive mode writes them with a warning.
				if((splits.length>12&&type==0)){
					if(inclusive)
					{
						setChanged();
						notifyObservers(new Errors("WARNING: Legal system path "+splits[0]+" -> "+splits[1]+" has been written but contains too many jumps!"));
						sb.append("Path = "+thePath+"\r\n");
						appends++;
					}
					else
					{
						setChanged();
						notifyObservers(new Errors("WARNING: Legal system path "+splits[0]+" -> "+splits[1]+" is too long and has not been written!"));
					}
				}
				else
				{
					sb.append("Path = "+thePath+"\r\n");
					appends++;
				}
				//process these now
				ArrayList<SSystem> s;
				if(type==0)
				{
					s = system.getLegal();
				}
				else if(type==1)
				{
					s = system.getIllegal();
				}
				else
				{
					s = system.getShortest();
				}
				Iterator<SSystem> i = s.iterator();
				while(i.hasNext())
				{
					SSystem sts = i.next();
					if(!visited.contains(sts))
					{
						// The parent link lets getPath rebuild the route back to the root; the
						// loop after the search clears it on every system.
						sts.setParent(system);
						queue.addElement(sts);
						visited.add(sts);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		for(SSystem s: universe)
		{
			s.setParent(null);
		}
		// The root's own path is always appended, so a count of 1 means no reachable systems and
		// the section is skipped.
		if(appends>1)
		{
			connections += appends;
			bw.write(sb.toString());
			bw.newLine();
		}
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		new Main();
	}
	
}
