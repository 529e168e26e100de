package pathscanner;

import exceptions.EncryptedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import systems.SSystem;

import tools.Encrypted;

/**
 * Method: performRead
 * ArrayList of ssystems is the universe.
 * 
 * The aim of this class is bascially to build the universe entirely so that the paths are built up correctly.
 */

public class UniParser
{
	private ArrayList<SSystem> systems; // Systems we're parsing for.
	private Scanner scan; // Scanner for file processing
	
	
	/**
	 * @param file
	 * @throws FileNotFoundException
	 * @throws EncryptedException
	 * @throws IOException
	 */
	public UniParser(File file) throws FileNotFoundException, EncryptedException,IOException
	{
		Encrypted.checkFile(file);
		scan = new Scanner(file);	
		systems = new ArrayList<SSystem>();
		performRead();
		scan.close();
	}
	
	/**
	 * 
	 * @return Systems
	 */
	public ArrayList<SSystem> getSystemsList()
	{
		return systems;
	}


	/**
	 * Reads in the Systems from universe.ini
	 * 
	 */
	public void performRead()
	{
		// Vars for processing
		String nickname = null;
		String path = null;
		boolean system = false; // Shows that we've entered the systems part of the universe.ini
		
		// Scan the universe.ini file.
		while(scan.hasNextLine())
		{
			// Read the line and clear any comments
			String line = scan.nextLine().trim().toLowerCase();		
			if(line.startsWith(";"))
			{
				// Ignore comments entirely
				continue;
			}
			line = clearComment(line);
			
			//Build up system with important info
			if(line.contains("[system]"))
			{
				system = true;
				nickname = null;
				path = null;
			}	
			else if(system&&line.startsWith("nickname"))
			{
				String[] parts = line.split("=");
				nickname = parts[1].trim();
			}
			else if(system&&line.startsWith("file"))
			{
				String[] parts = line.split("=");
				path = parts[1].trim();
			}
			
			// Now when we have both title & path we can go ahead and store the new ssystem & reset everything.
			//Make up the SSYstem!
			if(nickname!=null&&path!=null&&system)
			{							
				systems.add(new SSystem(nickname,path));						
				nickname = null;
				path = null;
				system = false;
			}
		}
	}
	
	/**
	 * Removes the comments from a line so the rest can be parsed properly
	 * @param line Line to remove the comments from
	 */
	private String clearComment(String line)
	{
		String[] parts = line.split(";");
		// Unlike the other parsers this does not trim, but trailing spaces are removed later by
		// the value trims.
		return parts[0];
	}

}
