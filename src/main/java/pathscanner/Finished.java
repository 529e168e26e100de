package pathscanner;

/**
 * Instances carry no data; observers check the type of the notification to detect the end of path
 * generation.
 */
public class Finished
{
	// Doesn't do anything - just to send a message to the view that we're finished
}
