package gui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class holds the score UIs.
 *
 */
public final class ScoreUIs extends JPanel
{
	/**
	 * This is both the cap on the list and the number of label rows. updateValues indexes the
	 * label arrays by list position, so the list must not exceed this when it runs.
	 */
	public static final int MAX_SCORES = 12;
	
	private List ivScoreUIs;

	/**
	 * -1 means no row is highlighted.
	 */
	private int ivHighlightedIndex = -1;

	private JLabel ivLabelTitle;
	private JLabel ivLabelTitlePlayer;
	private JLabel ivLabelTitleMode;
	private JLabel ivLabelTitleLevel;
	private JLabel ivLabelTitleScore;
	private JLabel[] ivLabelPlayers;
	private JLabel[] ivLabelModes;
	private JLabel[] ivLabelLevels;
	private JLabel[] ivLabelScores;
	private JLabel ivLabelNext;

	/**
	 * Construction.
	 */
	public ScoreUIs()
	{
		super(null, false);
		ivScoreUIs = new ArrayList();
		initComponents();
	}
	
	/**
	 * Adds the given score to the set of scores.
	 * @param theScoreUI the ScoreUI instance holding the score values.
	 * @throws Exception if the operation fails.
	 */
	protected void addScoreUI(ScoreUI theScoreUI) throws Exception
	{
		// Ties go after existing equal totals, so an older entry keeps the higher rank.
		int index = checkTotal(theScoreUI.getTotal());
		
		ivScoreUIs.add(index, theScoreUI);
		
		// An index at or beyond the cap means purge will drop the new entry at once, so nothing is
		// highlighted.
		if (index < MAX_SCORES)
		{
			setHighlightedIndex(index);
		}
		else
		{
			setHighlightedIndex(-1);
		}

		// Purge must run before updateValues, or a thirteenth entry would index past the twelve
		// label rows.
		purge();
		updateValues();
	}

	/**
	 * Checks the given total against the existing totals and notes the index at which the value should be inserted.
	 * @param theTotal the total to be checked.
	 * @return the index at which to insert the value; the value fits into the list only if this index is below MAX_SCORES.
	 */
	protected int checkTotal(long theTotal)
	{
		int i = 0;

		// Relies on the list being sorted by descending total. Example: totals [2003, 837, 837]
		// and a new 837 give index 3.
		while (i < ivScoreUIs.size() && ((ScoreUI)ivScoreUIs.get(i)).getTotal() >= theTotal)
		{
			i++;
		}
		
		return i;
	}

	/**
	 * Generates a set of dummy scores used as fall-back data.
	 */
	private void generate()
	{
		// Each add inserts in sorted order, so the order of the calls below does not matter. The
		// highlight ends on the last one added: index 0, for the highest total.
		ivScoreUIs = new ArrayList();

		try
		{
			addScoreUI(new ScoreUI("Bunny", 0, 0, 126L));
			addScoreUI(new ScoreUI("Spirou", 0, 1, 224L));
			addScoreUI(new ScoreUI("Dingo", 1, 2, 414L));
			addScoreUI(new ScoreUI("Tintin", 0, 0, 837L));
			addScoreUI(new ScoreUI("Batman", 1, 1, 1262L));
			addScoreUI(new ScoreUI("Asterix", 0, 2, 2003L));
		}
		catch (Exception e)
		{
			// The failure is reported, not thrown, and entries added before it stay in the list.
			Errors.reportError(e);
		}
	}

	/**
	 * Returns the average score.
	 * @return the average score.
	 */
	public long getAverageTotal()
	{
		// Avoid div 0
		if (ivScoreUIs.isEmpty())
			return 0;

		// Accumulate
		long avg = 0;

		for (int i = 0; i < ivScoreUIs.size(); i++)
		{
			// Summed as a long, then divided as an integer, so the result truncates: 126 and 225
			// average to 175.
			avg += ((ScoreUI)ivScoreUIs.get(i)).getTotal();
		}

		// Average
		avg /= ivScoreUIs.size();

		return avg;
	}

	/**
	 * Returns the highlighted index.
	 * @return the highlighted index.
	 */
	public int getHighlightedIndex()
	{
		return ivHighlightedIndex;
	}

	/**
	 * Returns the Level labels.
	 * @return the Level labels.
	 */
	public JLabel[] getLabelLevels()
	{
		if (ivLabelLevels == null)
		{
			ivLabelLevels = new JLabel[MAX_SCORES];

			for (int i = 0; i < MAX_SCORES; i++)
			{
				ivLabelLevels[i] = new JLabel();
				ivLabelLevels[i].setHorizontalAlignment(JLabel.CENTER);
				ivLabelLevels[i].setVerticalAlignment(JLabel.CENTER);
				ivLabelLevels[i].setOpaque(false);
				ivLabelLevels[i].setRequestFocusEnabled(false);
			}
		}

		return ivLabelLevels;
	}

	/**
	 * Returns the Mode labels.
	 * @return the Mode labels.
	 */
	public JLabel[] getLabelModes()
	{
		if (ivLabelModes == null)
		{
			ivLabelModes = new JLabel[MAX_SCORES];

			for (int i = 0; i < MAX_SCORES; i++)
			{
				ivLabelModes[i] = new JLabel();
				ivLabelModes[i].setHorizontalAlignment(JLabel.CENTER);
				ivLabelModes[i].setVerticalAlignment(JLabel.CENTER);
				ivLabelModes[i].setOpaque(false);
				ivLabelModes[i].setRequestFocusEnabled(false);
			}
		}

		return ivLabelModes;
	}

	/**
	 * Returns the Next label.
	 * @return the Next label.
	 */
	public JLabel getLabelNext()
	{
		if (ivLabelNext == null)
		{
			ivLabelNext = new JLabel();
			ivLabelNext.setHorizontalAlignment(JLabel.CENTER);
			ivLabelNext.setVerticalAlignment(JLabel.CENTER);
			ivLabelNext.setOpaque(false);
			ivLabelNext.setRequestFocusEnabled(false);
		}

		return ivLabelNext;
	}

	/**
	 * Returns the Player labels.
	 * @return the Player labels.
	 */
	public JLabel[] getLabelPlayers()
	{
		if (ivLabelPlayers == null)
		{
			ivLabelPlayers = new JLabel[MAX_SCORES];

			for (int i = 0; i < MAX_SCORES; i++)
			{
				ivLabelPlayers[i] = new JLabel();
				ivLabelPlayers[i].setHorizontalAlignment(JLabel.LEFT);
				ivLabelPlayers[i].setVerticalAlignment(JLabel.CENTER);
				ivLabelPlayers[i].setOpaque(false);
				ivLabelPlayers[i].setRequestFocusEnabled(false);
			}
		}

		return ivLabelPlayers;
	}

	/**
	 * Returns the Score labels.
	 * @return the Score labels.
	 */
	public JLabel[] getLabelScores()
	{
		if (ivLabelScores == null)
		{
			ivLabelScores = new JLabel[MAX_SCORES];

			for (int i = 0; i < MAX_SCORES; i++)
			{
				ivLabelScores[i] = new JLabel();
				ivLabelScores[i].setHorizontalAlignment(JLabel.CENTER);
				ivLabelScores[i].setVerticalAlignment(JLabel.CENTER);
				ivLabelScores[i].setOpaque(false);
				ivLabelScores[i].setRequestFocusEnabled(false);
			}
		}

		return ivLabelScores;
	}

	/**
	 * Returns the Title label.
	 * @return the Title label.
	 */
	public JLabel getLabelTitle()
	{
		if (ivLabelTitle == null)
		{
			ivLabelTitle = new JLabel();
			ivLabelTitle.setHorizontalAlignment(JLabel.CENTER);
			ivLabelTitle.setVerticalAlignment(JLabel.CENTER);
			ivLabelTitle.setOpaque(false);
			ivLabelTitle.setRequestFocusEnabled(false);
		}

		return ivLabelTitle;
	}

	/**
	 * Returns the Title Level label.
	 * @return the Title Level label.
	 */
	public JLabel getLabelTitleLevel()
	{
		if (ivLabelTitleLevel == null)
		{
			ivLabelTitleLevel = new JLabel();
			ivLabelTitleLevel.setHorizontalAlignment(JLabel.CENTER);
			ivLabelTitleLevel.setVerticalAlignment(JLabel.CENTER);
			ivLabelTitleLevel.setOpaque(false);
			ivLabelTitleLevel.setRequestFocusEnabled(false);
		}

		return ivLabelTitleLevel;
	}

	/**
	 * Returns the Title Mode label.
	 * @return the Title Mode label.
	 */
	public JLabel getLabelTitleMode()
	{
		if (ivLabelTitleMode == null)
		{
			ivLabelTitleMode = new JLabel();
			ivLabelTitleMode.setHorizontalAlignment(JLabel.CENTER);
			ivLabelTitleMode.setVerticalAlignment(JLabel.CENTER);
			ivLabelTitleMode.setOpaque(false);
			ivLabelTitleMode.setRequestFocusEnabled(false);
		}

		return ivLabelTitleMode;
	}

	/**
	 * Returns the Title Player label.
	 * @return the Title Player label.
	 */
	public JLabel getLabelTitlePlayer()
	{
		if (ivLabelTitlePlayer == null)
		{
			ivLabelTitlePlayer = new JLabel();
			ivLabelTitlePlayer.setHorizontalAlignment(JLabel.LEFT);
			ivLabelTitlePlayer.setVerticalAlignment(JLabel.CENTER);
			ivLabelTitlePlayer.setOpaque(false);
			ivLabelTitlePlayer.setRequestFocusEnabled(false);
		}

		return ivLabelTitlePlayer;
	}

	/**
	 * Returns the Title Score label.
	 * @return the Title Score label.
	 */
	public JLabel getLabelTitleScore()
	{
		if (ivLabelTitleScore == null)
		{
			ivLabelTitleScore = new JLabel();
			ivLabelTitleScore.setHorizontalAlignment(JLabel.CENTER);
			ivLabelTitleScore.setVerticalAlignment(JLabel.CENTER);
			ivLabelTitleScore.setOpaque(false);
			ivLabelTitleScore.setRequestFocusEnabled(false);
		}

		return ivLabelTitleScore;
	}

	/**
	 * Returns the maximal score.
	 * @return the maximal score.
	 */
	public long getMaxTotal()
	{
		if (ivScoreUIs.isEmpty())
			return 0;

		// Index 0 is the highest total only because addScoreUI keeps the list in descending order.
		// By the same rule, the last entry is the lowest.
		return ((ScoreUI)ivScoreUIs.get(0)).getTotal();
	}

	/**
	 * Returns the minimal score.
	 * @return the minimal score.
	 */
	public long getMinTotal()
	{
		if (ivScoreUIs.isEmpty())
			return 0;

		return ((ScoreUI)ivScoreUIs.get(ivScoreUIs.size()-1)).getTotal();
	}

	/**
	 * Returns the list of ScoreUIs.
	 * @return the list of ScoreUIs.
	 */
	protected List getScoreUIs()
	{
		// This is the live list, not a copy. Changes made through it skip the sorting and the cap
		// that addScoreUI applies.
		return ivScoreUIs;
	}

	/**
	 * Initializes the components.
	 */
	private void initComponents()
	{
		add(getLabelTitle());
		add(getLabelTitlePlayer());
		add(getLabelTitleMode());
		add(getLabelTitleLevel());
		add(getLabelTitleScore());

		for (int i = 0; i < MAX_SCORES; i++)
		{
			add(getLabelPlayers()[i]);
			add(getLabelModes()[i]);
			add(getLabelLevels()[i]);
			add(getLabelScores()[i]);
		}

		add(getLabelNext());

		updateSkin();

		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * Loads the scores from file. This method expects to find a file holding a set of scores.
	 * @throws Exception if the file is not available or not readable.
	 */
	protected void load() throws Exception
	{
		// Create fall-back data
		generate();

		// Fall-back data is already in place, so an empty file or a failed read leaves the
		// generated scores.
		String file = ResMgr.getDirForUser() + "scores."+Security.getCode();
		Object[] lines = ResMgr.getFileContentFromSystem(file);

		if (lines.length == 0)
		{
			return;
		}
		// Create loaded data
		ivScoreUIs = new ArrayList();

		// Lines are taken in file order, without sorting or purging. The file is expected to hold
		// at most MAX_SCORES entries, highest first, as save writes them.
		for (int i = 0; i < lines.length; i++)
		{
			// Each line goes to ScoreUI's String constructor. save writes toString(), so the two
			// formats must stay in step.
			ivScoreUIs.add(new ScoreUI((String)lines[i]));
		}

		updateValues();
		repaint();
	}

	/**
	 * Paints the UI.
	 * @param theGraphics the Graphics instance to be used for painting.
	 */
	public void paintComponent(Graphics theGraphics)
	{
		theGraphics.drawImage(Skin.getIcon("ScoreUIsIcon").getImage(), 0, 0, null);
	}

	/**
	 * Purges the list so that it holds no more than MAX_SCORES values.
	 */
	private void purge()
	{
		while (ivScoreUIs.size() > MAX_SCORES)
		{
			// Repeatedly removing at index MAX_SCORES keeps the first twelve entries and drops the
			// lowest totals.
			ivScoreUIs.remove(MAX_SCORES);
		}
	}

	/**
	 * Dumps the score to file.
	 * @throws Exception if the operation fails.
	 */
	protected void save() throws Exception
	{
		String file = ResMgr.getDirForUser() + "scores."+Security.getCode();
		List lines = new ArrayList(ivScoreUIs.size());

		for (int i = 0; i < ivScoreUIs.size(); i++)
		{
			lines.add(((ScoreUI)ivScoreUIs.get(i)).toString());
		}

		ResMgr.setFileContentFromSystem(file, lines);
	}
	
	/**
	 * Sets the highlighted index.
	 * @param theHighlightedIndex the highlighted index.
	 */
	protected void setHighlightedIndex(int theHighlightedIndex)
	{
		// Only repaints. Label colours change the next time updateValues runs.
		ivHighlightedIndex = theHighlightedIndex;
		repaint();
	}
	
	/**
	 * Updates the skin.
	 */
	protected void updateSkin()
	{
		// ScoreUIs itself
		setBounds(Skin.getBounds("ScoreUIs"));
		
		Font fontt = new Font("Dialog", Font.BOLD, 30);
		Font fontp = new Font("Dialog", Font.BOLD, 18);
		Font fontr = new Font("Dialog", Font.PLAIN, 16);

		// ScoreUIs Title
		getLabelTitle().setText(ResMgr.translate("SCOREUI-TITLE"));
		getLabelTitle().setBounds(10, 6, 420, 30);
		getLabelTitle().setFont(fontt);
		getLabelTitle().setForeground(Color.orange);

		// ScoreUIs Player
		getLabelTitlePlayer().setText(ResMgr.translate("SCOREUI-PLAYER"));
		getLabelTitlePlayer().setBounds(20, 46, 164, 24);
		getLabelTitlePlayer().setFont(fontp);
		getLabelTitlePlayer().setForeground(Color.white);
		
		// ScoreUIs Mode
		getLabelTitleMode().setText(ResMgr.translate("SCOREUI-GAME"));
		getLabelTitleMode().setBounds(186, 46, 80, 24);
		getLabelTitleMode().setFont(fontp);
		getLabelTitleMode().setForeground(Color.white);

		// ScoreUIs Level
		getLabelTitleLevel().setText(ResMgr.translate("SCOREUI-LEVEL"));
		getLabelTitleLevel().setBounds(268, 46, 80, 24);
		getLabelTitleLevel().setFont(fontp);
		getLabelTitleLevel().setForeground(Color.white);

		// ScoreUIs Score
		getLabelTitleScore().setText(ResMgr.translate("SCOREUI-SCORE"));
		getLabelTitleScore().setBounds(350, 46, 80, 24);
		getLabelTitleScore().setFont(fontp);
		getLabelTitleScore().setForeground(Color.white);

		// ScoreUIs Scores
		for (int i = 0; i < MAX_SCORES; i++)
		{
			// Players
			getLabelPlayers()[i].setBounds(20, 76 + i*26, 164, 24);
			getLabelPlayers()[i].setFont(fontr);
			
			// Modes
			getLabelModes()[i].setBounds(186, 76 + i*26, 80, 24);
			getLabelModes()[i].setFont(fontr);
			
			// Levels
			getLabelLevels()[i].setBounds(268, 76 + i*26, 80, 24);
			getLabelLevels()[i].setFont(fontr);
			
			// Scores
			getLabelScores()[i].setBounds(350, 76 + i*26, 80, 24);
			getLabelScores()[i].setFont(fontr);
		}
		
		// ScoreUIs Next
		getLabelNext().setText(ResMgr.translate("SCOREUI-NEXT"));
		getLabelNext().setBounds(10, 406, 420, 24);
		getLabelNext().setFont(fontr);
		getLabelNext().setForeground(Color.orange);
	}

	/**
	 * Updates the values.
	 */
	protected void updateValues()
	{
		// Only rows that have an entry are rewritten. Rows past the list size keep their previous
		// text.
		for (int i = 0; i < ivScoreUIs.size(); i++)
		{
			ScoreUI sui = (ScoreUI)ivScoreUIs.get(i);

			getLabelPlayers()[i].setText(sui.getPlayer());
			// Game value g is shown as "x" followed by 4+2g: 0 gives x4, 1 gives x6, 2 gives x8.
			getLabelModes()[i].setText("x"+String.valueOf(4+2*sui.getGame()));

			if (sui.getLevel() == 0)
			{
				// Levels 0 to 2 show one to three U+00A4 signs. Any other value shows "???".
				getLabelLevels()[i].setText("\u00A4");
			}
			else if (sui.getLevel() == 1)
			{
				getLabelLevels()[i].setText("\u00A4 \u00A4");
			}
			else if (sui.getLevel() == 2)
			{
				getLabelLevels()[i].setText("\u00A4 \u00A4 \u00A4");
			}
			else
			{
				getLabelLevels()[i].setText("???");
			}

			getLabelScores()[i].setText(String.valueOf(sui.getTotal()));
			
			// Every row's colour is set on each update, so a previously highlighted row returns to
			// white.
			if (i == ivHighlightedIndex)
			{
				getLabelPlayers()[i].setForeground(Color.green);
				getLabelModes()[i].setForeground(Color.green);
				getLabelLevels()[i].setForeground(Color.green);
				getLabelScores()[i].setForeground(Color.green);
			}
			else
			{
				getLabelPlayers()[i].setForeground(Color.white);
				getLabelModes()[i].setForeground(Color.white);
				getLabelLevels()[i].setForeground(Color.white);
				getLabelScores()[i].setForeground(Color.white);
			}
		}
		
		repaint();
	}
}
