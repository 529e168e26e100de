package pathscanner;

import exceptions.EncryptedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Scanner;

import tools.Encrypted;
import tools.FLHash;

/**
 * Parses any locked gate objects out of the initialworld.ini file
 *
 */
public class LockedGateParser 
{
	private Scanner scan;
	private Scanner hookScan;
	private HashMap<String,String> lockedGates;
	
	/**
	 * @param file
	 * @throws FileNotFoundException
	 * @throws EncryptedException
	 * @throws IOException
	 */
	public LockedGateParser(File file) throws FileNotFoundException, EncryptedException,IOException
	{
		// Check file first, throw error.
		Encrypted.checkFile(file);
		scan = new Scanner(file);		
		// The hook config is looked up two directories above the given file, in its EXE folder; a
		// missing file is read as empty, so only the initialworld.ini gates are locked.
		File hook = new File(file.getParentFile().getParent()+"/EXE/FLHook.ini");
		hookScan = hook.exists() ? new Scanner(hook) : new Scanner("");
		lockedGates = new HashMap<String,String>();
		parseFile();
		scan.close();
		hookScan.close();
	}
	
	/**
	 * 
	 * @return locked gates
	 */
	public HashMap<String,String> getGates()
	{
		return lockedGates;
	}
	
	private void parseFile()
	{		
		boolean inLockedGates = false;
		// do initial restricts first as these are just in initialworld.ini
		while(scan.hasNextLine())
		{
			// Lowercasing here means the section header checks below must be written in lowercase.
			String line = scan.nextLine().trim().toLowerCase();
			if(line.startsWith(";"))
			{	
				continue;
			}
			String cleaned = clearComment(line);
			if(cleaned.startsWith("[locked_gates]"))
			{
				inLockedGates = true;
				continue;
			}
			if(cleaned.startsWith("[group]"))
			{
				// If we encounter a new group, stop parsing now
				if(inLockedGates)
				{
					// Only the first group after [locked_gates] is read; a group header seen
					// before that section is ignored.
					break;
				}
			}
			if(cleaned.startsWith("locked_gate"))
			{
				// Takes the text after the first '='; a locked_gate line without '=' would throw
				// ArrayIndexOutOfBoundsException.
				String gate = clearComment(cleaned.split("=")[1].trim());
				lockedGates.put(gate, gate);
			}
		}
		boolean inDockRestrictions = false;
		// now we have to do FLH restricts which are stored as crc's instead!
		while(hookScan.hasNextLine())
		{
			// These lines are not lowercased, so the section header must match the exact case
			// [DockRestrictions].
			String line = hookScan.nextLine();
			if(line.startsWith(";"))
			{	
				continue;
			}
			String cleaned = clearComment(line);
			//get target now.
			if(!inDockRestrictions)
			{
				if(cleaned.startsWith("[DockRestrictions]"))
				{
					 inDockRestrictions = true;
				}
				continue;
			}
			// Any following section header ends the dock restriction list.
			if(cleaned.startsWith("["))
			{
				break;
			}
			String gate = cleaned.split(",")[0].trim();
			if(gate.length()==0)
			{
				continue;
			}
			// Entries are stored as CRC strings so they compare directly with the hashed object
			// nicknames in SystemParser.
			String crc = String.valueOf(FLHash.getCRC(gate));
			lockedGates.put(crc,crc);
		}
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
