package gui;

import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.List;

import licence.LicenceServer;

/**
 * This class holds the version, the homepage, the trial count and the registration of this copy.
 *
 */
public final class Security
{
	/**
	 * Past this many starts an unregistered copy is out of trials.
	 */
	private static final int MAX_TRIALS = 10;

	private static int cvTrials;
	private static boolean cvRegistered;

	/**
	 * Construction.
	 */
	private Security()
	{
		
	}

	/**
	 * Counts one start in the trials file of the user's folder.
	 */
	protected static void countTrial()
	{
		String file = ResMgr.getDirForUser() + "trials."+getCode();
		List lines = new ArrayList(1);

		try
		{
			cvTrials = Integer.parseInt((String)ResMgr.getFileContentFromSystem(file)[0]);
		}
		catch (NoSuchFileException e)
		{
			// The first start has no file.
			cvTrials = 0;
		}
		catch (Exception e)
		{
			// A file that can't be read counts as trials used up.
			cvTrials = MAX_TRIALS;
		}

		cvTrials++;
		lines.add(String.valueOf(cvTrials));

		try
		{
			ResMgr.setFileContentFromSystem(file, lines);
		}
		catch (Exception e)
		{
			Errors.reportError(e);
		}
	}

	public static String getCode()
	{
		return "blk";
	}

	public static String getHomepage()
	{
		return "http://www.games.example/";
	}

	public static int getTrials()
	{
		return cvTrials;
	}

	public static String getVersion()
	{
		return "1.0";
	}

	public static boolean isOutOfTrials()
	{
		return cvTrials > MAX_TRIALS;
	}

	public static boolean isRegistered()
	{
		return cvRegistered;
	}

	/**
	 * Asks the licence service whether the name and key register this copy.
	 * @param theName the name.
	 * @param theKey the key.
	 * @throws Exception if the name or the key is empty.
	 */
	public static void testRegistration(String theName, String theKey) throws Exception
	{
		if (theName.length() == 0 || theKey.length() == 0)
		{
			throw new Exception(ResMgr.translate("REGISTERUI-EMPTY"));
		}

		cvRegistered = LicenceServer.check(theName, theKey);
	}
}
