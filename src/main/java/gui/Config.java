/*
 * Holds the game settings (game type, difficulty, skin, player name, music and sound switches) as
 * static state shared by the whole program. generate fills in defaults, load overwrites them from
 * a six-line file in the user's directory, and save writes the same six values back in the same
 * order so load can read them again.
 */
package gui;

import data.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the configuration values.
 *
 */
public final class Config
{
	/**
	 * Built once when the class initializes; load and save both use this name, so they always read
	 * and write the same file.
	 */
	private static final String FILENAME = "config."+Security.getCode();

	private static int	cvGameType;
	private static int	cvGameDifficulty;
	private static int	cvSkin;
	private static String cvPlayer;
	private static boolean cvMusicOn;
	private static boolean cvSoundsOn;

	/**
	 * Construction.
	 */
	private Config()
	{
		
	}

	/**
	 * Generates the default config.
	 */
	protected static void generate()
	{
		cvGameType = Game.SQUARE;
		cvGameDifficulty = Game.EASY;
		cvSkin = 0;
		cvPlayer = "Lucky Luke";
		cvMusicOn = true;
		cvSoundsOn = true;
	}
	
	public static int getGameDifficulty()
	{
		return cvGameDifficulty;
	}

	public static int getGameType()
	{
		return cvGameType;
	}

	public static String getPlayer()
	{
		return cvPlayer;
	}

	public static int getSkin()
	{
		return cvSkin;
	}

	public static boolean isMusicOn()
	{
		return cvMusicOn;
	}

	public static boolean isSoundsOn()
	{
		return cvSoundsOn;
	}

	/**
	 * Loads the config from file. This method expects to find a file holding 6 lines of data.
	 * @throws Exception if the file is not available or not readable.
	 */
	protected static void load() throws Exception
	{
		String file = ResMgr.getDirForUser() + FILENAME;
		Object[] lines = ResMgr.getFileContentFromSystem(file);

		// Each line index is tied to one setting and must match the write order in save; fewer
		// than six lines or a non-numeric entry throws, and any setting already assigned before
		// that point keeps its new value.
		setGameType(Integer.parseInt((String)lines[0]));
		setGameDifficulty(Integer.parseInt((String)lines[1]));
		setSkin(Integer.parseInt((String)lines[2]));
		setPlayer((String)lines[3]);
		// Boolean.parseBoolean yields true only for "true" in any case, so any other text turns
		// music off.
		setMusicOn(Boolean.parseBoolean((String)lines[4]));
		setSoundsOn(Boolean.parseBoolean((String)lines[5]));
	}

	/**
	 * Dumps the config to file.
	 * @throws Exception if the operation fails.
	 */
	protected static void save() throws Exception
	{
		String file = ResMgr.getDirForUser() + FILENAME;
		List lines = new ArrayList(6);

		lines.add(String.valueOf(cvGameType));
		lines.add(String.valueOf(cvGameDifficulty));
		lines.add(String.valueOf(cvSkin));
		// A null player name is written as the text "null", which load then reads back as the
		// name.
		lines.add(String.valueOf(cvPlayer));
		lines.add(String.valueOf(cvMusicOn));
		lines.add(String.valueOf(cvSoundsOn));

		ResMgr.setFileContentFromSystem(file, lines);
	}

	public static void setGameDifficulty(int theGameDifficulty)
	{
		cvGameDifficulty = theGameDifficulty;
	}

	public static void setGameType(int theGameType)
	{
		cvGameType = theGameType;
	}

	public static void setMusicOn(boolean theMusicOn)
	{
		cvMusicOn = theMusicOn;
	}

	public static void setPlayer(String thePlayer)
	{
		cvPlayer = thePlayer;
	}

	public static void setSkin(int theSkin)
	{
		cvSkin = theSkin;
	}

	public static void setSoundsOn(boolean theSoundsOn)
	{
		cvSoundsOn = theSoundsOn;
	}
}
