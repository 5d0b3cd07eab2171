/*
 * Prints messages to standard output only while the shared public debug flag is true.
 */
package unnamed;

public final class Logger
{
	public static boolean debug = true;
	
	public static void log(String log)
	{
		if (debug)
			System.out.println(log);
	}
	
}
