package gui;

/**
 * This class reports failures; the game goes on after them.
 *
 */
public final class Errors
{
	/**
	 * Construction.
	 */
	private Errors()
	{
		
	}

	/**
	 * Reports the passed failure on standard error.
	 * @param theException the failure.
	 */
	public static void reportError(Exception theException)
	{
		theException.printStackTrace();
	}
}
