package pathscanner;

public class Errors 
{
	private String error;
	private String file;
	private int lineNumber;
	
	/**
	 * @param error
	 */
	public Errors(String error)
	{
		this.error = error;
		file = "";
	}
	
	/**
	 * @param error
	 * @param file
	 * @param line
	 */
	public Errors(String error, String file, int line)
	{
		this.error = error;
		this.file = file;
		lineNumber = line;
	}
	
	/**
	 * @return Error
	 */
	public String getErrors()
	{
		return error;
	}
	
	/**
	 * @return Detailed Error
	 */
	public String getError()
	{
		// Builds the detailed form from file and line number; after the one-argument constructor
		// this yields an empty file name and line 0.
		return error + " in " + file + " on line " + lineNumber;
	}
}
