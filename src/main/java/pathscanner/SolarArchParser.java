package pathscanner;

import exceptions.EncryptedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Scanner;

import systems.Jump;

import tools.Encrypted;
import tools.Message;
import tools.MessageType;

/**
 * Parses the solararch.ini file and returns a collection of solar objects tagged as either:
 * - legal jump gates
 * - illegal jump holes
 *
 */
public class SolarArchParser extends Observable
{
	private Scanner myscan;
	/**
	 * Maps lowercase solar nicknames to LEGAL or ILLEGAL; other types are left out.
	 */
	private HashMap<String,Jump> types = new HashMap<String,Jump>(); // Types is what we want to request from elsewhere.

	public SolarArchParser(File file)throws FileNotFoundException, EncryptedException, IOException
	{
		parseSolars(file);
	}

	/**
	 * 
	 * @return solar jumps
	 */
	public HashMap<String,Jump> getSolars()
	{
		return types;
	}

	/**
	 * Parses out nickname and archetype then initially filters out anything 
	 * that isn't a legal or illegal jump object.
	 * Building a collection of tagged objects which we will pass to the system parser.
	 */
	private void parseSolars(File file) throws FileNotFoundException, EncryptedException, IOException
	{
		// First check that the solararch.ini file isn't encrypted.
		Encrypted.checkFile(file);
		myscan = new Scanner(file);
		setChanged();
		notifyObservers(new Message(file.getName(),MessageType.FILE));
	
		// Vars for processing
		String type = null;
		String nickname = null;
		boolean object = false; // Shows that we've entered a [solar] sub-heading.

		// Scan the solararch.ini file.
		while(myscan.hasNextLine())
		{
			// Read the line and clear any comments				
			String line = myscan.nextLine().trim().toLowerCase();	// we don't want to match the same case					
			if(line.startsWith(";"))
			{
				// Ignore comments entirely
				continue;
			}
			line = clearComment(line);

			// Remove all the extra info
			if(line.startsWith("[solar]"))
			{
				object = true;
				type = null;
				nickname = null;
			}
			else if(line.startsWith("type"))
			{
				String[] parts = line.split("=");
				// The type is uppercased here, so the comparisons below use uppercase constants.
				type = parts[1].trim().toUpperCase();
			}
			else if(line.startsWith("nickname"))
			{
				String[] parts = line.split("=");
				nickname = parts[1].trim().toLowerCase();
			}
			
			// Send nickname and objects over to the systems parser by putting into collection
			if(object==true&&type!=null&&nickname!=null)
			{
				// For the solar to be a jump hole we need its Type to be "JUMP_HOLE" but not "JUMP_PHENOMENON_JUMP_HOLE".
				if(type.equals("JUMP_GATE"))
				{
					types.put(nickname,Jump.LEGAL);
				}
				else if(type.equals("JUMP_HOLE"))
				{
					types.put(nickname,Jump.ILLEGAL);
				}
				setChanged();
				notifyObservers(new Message(nickname,MessageType.SOLAR));
				type = null;
				object = false;
				nickname = null;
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
		return parts[0];
	}

}
