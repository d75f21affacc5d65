package gui;

/**
 * This class holds one row of the high-score table.
 *
 */
public final class ScoreUI
{
	private final String ivPlayer;
	private final int ivGame;
	private final int ivLevel;
	private final long ivTotal;

	/**
	 * Construction.
	 * @param thePlayer the player's name.
	 * @param theGame the game type.
	 * @param theLevel the game difficulty.
	 * @param theTotal the total.
	 */
	public ScoreUI(String thePlayer, int theGame, int theLevel, long theTotal)
	{
		ivPlayer = thePlayer;
		ivGame = theGame;
		ivLevel = theLevel;
		ivTotal = theTotal;
	}

	/**
	 * Construction from a line that toString wrote.
	 * @param theLine the line.
	 */
	public ScoreUI(String theLine)
	{
		// The player's name comes last, so any name, spaces included, reads back whole.
		String[] values = theLine.split(" ", 4);
		ivGame = Integer.parseInt(values[0]);
		ivLevel = Integer.parseInt(values[1]);
		ivTotal = Long.parseLong(values[2]);
		ivPlayer = values[3];
	}

	public int getGame()
	{
		return ivGame;
	}

	public int getLevel()
	{
		return ivLevel;
	}

	public String getPlayer()
	{
		return ivPlayer;
	}

	public long getTotal()
	{
		return ivTotal;
	}

	/**
	 * Returns the row as one line: game, level, total and player.
	 * @return the line.
	 */
	public String toString()
	{
		return ivGame + " " + ivLevel + " " + ivTotal + " " + ivPlayer;
	}
}
