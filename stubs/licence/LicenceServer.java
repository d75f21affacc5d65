package licence;

/**
 * Stand-in for the licence service that checks a player's name and key. The real service is
 * outside this program and can't be had here; this stand-in refuses every name and key.
 */
public final class LicenceServer
{
	/**
	 * Construction.
	 */
	private LicenceServer()
	{
		
	}

	/**
	 * Asks whether the passed name and key make a registered copy.
	 * @param theName the name.
	 * @param theKey the key.
	 * @return always false: every request is refused.
	 */
	public static boolean check(String theName, String theKey)
	{
		return false;
	}
}
