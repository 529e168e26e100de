package pathscanner;

import exceptions.EncryptedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Scanner;

import systems.Jump;
import systems.SSystem;

import tools.Encrypted;
import tools.FLHash;
import tools.Message;
import tools.MessageType;

/**
 * Parses through each system file to connect nodes.
 * This function requires this method call to work properly<br>
 * 
	SystemParser systemParser =  new SystemParser(universe,lockedGates,solars,unidir);<br>
	systemParser.init();<br>
 */
public class SystemParser extends Observable
{
	private Scanner myscan;
	private HashMap<String,String> lockedGates; // list of locked/ignore gates.
	private ArrayList<SSystem> universe; // contains all our SSystem nodes.
	/**
	 * Filled in init before any connections are built, so every target system can be found by id.
	 */
	private HashMap<String,SSystem> hashLinks = new HashMap<String,SSystem>();// id's to nodes, for quick linking.
	/**
	 * Each system's jump-object nicknames are used to check that a goto target object really
	 * exists in that system.
	 */
	private HashMap<SSystem,HashSet<String>> nicknames = new HashMap<SSystem,HashSet<String>>(); // systems to nicknames so we can determine valid paths inside a system (we might have SYE for example)
	private File unidir;
	private HashMap<String,Jump> solars;

	/**
	 * @param systems
	 * @param locked
	 * @param solars
	 * @param unidir
	 */
	public SystemParser(ArrayList<SSystem> systems, HashMap<String,String> locked, HashMap<String,Jump> solars, File unidir)
	{
		universe = systems;
		this.unidir = unidir;
		lockedGates = locked;
		this.solars = solars;
	}

	/**
	 * Collects the jump objects of every system and then builds the connections between them.
	 */
	public void init() throws FileNotFoundException, EncryptedException, IOException
	{	
		// Set nodes to system information.
		setChanged();
		notifyObservers("Finding Jump Objects...");
		// Two passes are needed: every system's nicknames must be known before a goto in any file
		// can be checked.
		for(SSystem sys : universe)
		{
			//set up hashlinks for easy access
			hashLinks.put(sys.getId(),sys);
			try
			{
				File f = new File(unidir.getPath()+"/"+sys.getPath().replace('\\','/'));
				Encrypted.checkFile(f);
				getNicknames(f,sys);
			}
			catch(FileNotFoundException ex)
			{
				setChanged();
				notifyObservers(new Errors(sys.getId()+" not found"));
			}
			catch(EncryptedException e)
			{
				setChanged();
				notifyObservers(new Errors(sys.getId()+" file encrypted!"));
			}
		}
		// Now we can detect a proper connection.
		setChanged();
		notifyObservers("Buiding Connections...");
		int i = 0; // system count.
		for(SSystem sys : universe)
		{
			try
			{
				File f = new File(unidir.getPath()+"/"+sys.getPath().replace('\\','/'));
				Encrypted.checkFile(f);
				chooseSystem(f,sys.getId());
				// Counts only systems whose file opened and was readable in the second pass.
				i++;
			}
			catch(FileNotFoundException ex)
			{
				setChanged();
				notifyObservers(new Errors(sys.getId()+" not found"));
			}
			catch(EncryptedException e)
			{
				setChanged();
				notifyObservers(new Errors(sys.getId()+" file encrypted!"));
			}
		}

		setChanged();
		notifyObservers(new Message(i+" systems parsed.",MessageType.SYSTEM));
	}

	/**
	 * Returns the object nodes
	 */
	public HashMap<String,SSystem> getHashMap()
	{
		return hashLinks;
	}
	
	/**
	 * Finds all nicknames and associates them with the system.
	 * @param file
	 * @throws FileNotFoundException
	 */
	public void getNicknames(File file, SSystem sys) throws FileNotFoundException
	{
		myscan = new Scanner(file);
		setChanged();
		notifyObservers(new Message(file.getName(),MessageType.SYSTEM));
		
		// Vars for processing
		int lineNum = 0;
		String system = null;
		String type = null;
		String nickname = null;
		boolean object = false; // Shows that we've entered an [object] sub-heading.

		// Scan the system files.
		nicknames.put(sys,new HashSet<String>());
		while(myscan.hasNextLine())
		{
			// Read the line and clear any comments			
			String line = myscan.nextLine().trim().toLowerCase();	// we don't want to match the same case					
			lineNum++;
			if(line.startsWith(";"))
			{
				// Ignore comments entirely
				continue;
			}
			line = clearComment(line);

			// Remove all the extra objects info
			if(line.startsWith("[object]"))
			{
				object = true;
				type = null;
				system = null;
				nickname = null;
			}
			else if(line.startsWith("goto"))
			{
				String[] parts = line.split("=");
				String[] syst = parts[1].trim().split(",");
				system = syst[0].trim();
			}
			else if(line.startsWith("archetype"))
			{
				String[] parts = line.split("=");
				type = parts[1].trim();
			}
			else if(line.startsWith("nickname"))
			{
				String[] parts = line.split("=");
				nickname = parts[1].trim();
			}
			
			// Check to see if we have a setup connection
			if(object==true&&system!=null&&type!=null&&nickname!=null)
			{
				// Check that its type is recognised in solars (e.g. that this is an actual gate or wormhole)
				if(solars.containsKey(type))
				{
					// if we get a valid nickname - save it 
					nicknames.get(sys).add(nickname);
					setChanged();
					notifyObservers(new Message(nickname,MessageType.OBJECT));
					system = null;
					type = null;
					object = false;
					nickname = null;
				}

				// No need to link these here as types are stored in the hashlinks.
			}
		}
		myscan.close();	
	}
	
	/**
	 * Parses through each future line from .ini file in order to set up the future links between nodes
	 * @param file
	 * @param sys
	 * @throws FileNotFoundException 
	 */
	public void chooseSystem(File file, String sys) throws FileNotFoundException
	{
		// Vars for processing
		int lineNum = 0;
		myscan = new Scanner(file);
		setChanged();
		notifyObservers(new Message(file.getName(),MessageType.SYSTEM));
		String system = null;
		String type = null;	
		String systemob = null;
		String nickname = null;
		boolean object = false; // Shows that we've entered an [object] sub-heading.

		// Scan the system files.
		while(myscan.hasNextLine())
		{
			// Read the line and clear any comments			
			String line = myscan.nextLine().trim().toLowerCase();	// we don't want to match the same case					
			lineNum++;
			if(line.startsWith(";"))
			{
				// Ignore comments entirely
				continue;
			}
			line = clearComment(line);

			// Remove all the extra objects info
			if(line.startsWith("[object]"))
			{
				object = true;
				type = null;
				system = null;
				systemob = null;
				nickname = null;
			}
			else if(line.startsWith("goto"))
			{
				String[] parts = line.split("=");
				String[] syst = parts[1].trim().split(",");
				system = syst[0].trim();
				// The goto value needs at least two comma-separated parts, or this line throws
				// ArrayIndexOutOfBoundsException.
				systemob = syst[1].trim();
			}
			else if(line.startsWith("archetype"))
			{
				String[] parts = line.split("=");
				type = parts[1].trim().toLowerCase();	// Convert to lowercase so we can compare!
			}
			else if(line.startsWith("nickname"))
			{
				String[] parts = line.split("=");
				nickname = parts[1].trim();
			}

			// Check to see if we have a setup connection
			if(object==true&&system!=null&&type!=null&&nickname!=null)
			{
				//check locked before adding.
				long hash = FLHash.getCRC(nickname);
				// Locked gates are matched by CRC of the object nickname, which covers both
				// initialworld nicknames and hook CRC entries.
				if(!lockedGates.containsKey(String.valueOf(hash)))
				{
					if(solars.containsKey(type))
					{
						// Must be either JUMP_GATE or JUMP_HOLE by this point
						// Now we want to link these systems to the corresponding object in the hashmap
						// So we can then create connectors to the hashmap!
						if(hashLinks.containsKey(sys))
						{
							if(hashLinks.containsKey(system))
							{
								// The link is added only when the target system lists the goto
								// object among its jump nicknames from the first pass; a system
								// whose file could not be read lists none.
								if(nicknames.containsKey(hashLinks.get(system))&&nicknames.get(hashLinks.get(system)).contains(systemob))
								{
									hashLinks.get(sys).addConnection(hashLinks.get(system), solars.get(type));
									setChanged();
									notifyObservers(new Message(nickname,MessageType.OBJECT));
								}
								else
								{
									setChanged();
									notifyObservers(new Errors(file.getName()+" has error near line "+lineNum+", system "+system+" does not contain object "+systemob));
								}
							}
							else
							{
								setChanged();
								notifyObservers(new Errors(file.getName()+" has error near line "+lineNum+" due to unknown system link!"));
							}
						}
						else
						{
							setChanged();
							notifyObservers(new Errors(file.getName()+" is not included in our systems collection! Report as bug!"));
						}
						system = null;
						type = null;
						object = false;
						nickname = null;
						systemob = null;
					}
				}
				// The fields are cleared whether or not a link was made, so each object block is
				// evaluated once.
				system = null;
				type = null;
				object = false;
				nickname = null;
				systemob = null;
			}
		}
		myscan.close();
	}

	/**
	 * Removes the comments from a line so the rest can be parsed properly
	 * @param line Line to remove the comments from
	 */
	private String clearComment(String line)
	{
		String[] parts = line.split(";");
		return parts[0].trim();
	}
}
