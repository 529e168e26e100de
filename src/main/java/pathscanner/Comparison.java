package pathscanner;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

/**
 * Compares two paths files and prints the lines that appear in only one of them.
 */
public class Comparison
{
	private HashMap<String,String> originalFLHash;
	private Set<String> originalFLSet;
	private Set<String> newFLSet;
	private Set<String> combinedSet;

	/**
	 * Prints the sorted set of lines that differ between the two files.
	 */
	public Comparison(File original, File comparitor)
	{
		try
		{
			Scanner scan = new Scanner(original);
			combinedSet = new TreeSet<String>();
			originalFLSet = new TreeSet<String>();
			originalFLHash = new HashMap<String,String>();

			// Scan old paths file for name & paths to lines
			while(scan.hasNextLine())
			{
				// Lines are trimmed and lowercased before comparison, so case and surrounding
				// whitespace never count as a difference.
				String line = scan.nextLine().trim().toLowerCase();
				if(line.startsWith("[")||line.length()==0)
				{
					continue;
				}
				// The map is only used as a membership test on the original lines, so the stored
				// value is never read.
				originalFLHash.put(line, " " );
				originalFLSet.add(line);
			}
			scan.close();

			//compare with new paths file
			scan = new Scanner(comparitor);
			newFLSet = new TreeSet<String>();

			// iterate through new file
			while(scan.hasNextLine())
			{
				String line = scan.nextLine().trim().toLowerCase();
				if(line.startsWith("[")||line.length()==0)
				{
					continue;
				}
				// A line of the new file that is absent from the original goes straight into the
				// sorted result.
				if(!originalFLHash.containsKey(line))
				{
					combinedSet.add(line) ;
				}
				// remove any entries which are the same (hashcode compare)
				if(originalFLSet.contains(line))
				{
					// Every line seen in both files is removed here, so after the loop this set
					// holds only the original's own lines.
					originalFLSet.remove(line);
				}
			}
			scan.close();

			// add the entries only found in the original file
			for(String s : originalFLSet)
			{
				combinedSet.add(s) ;
			}

			//print out
			for(String ss : combinedSet)
			{
				// TreeSet iteration prints the differences in alphabetical order with duplicates
				// merged, and it does not show which file a line came from.
				System.out.println(ss);
			}
		}
		catch(FileNotFoundException ex)
		{
			ex.printStackTrace();
		}
	}

	public static void main(String[] args)
	{
		new Comparison(new File("C:\\Users\\User\\Desktop\\129.0 Beta 17\\DATA\\UNIVERSE\\Systems_Shortest_Path.ini"),new File("C:\\Users\\User\\Desktop\\Systems_Shortest_Path.ini"));
	}

}
