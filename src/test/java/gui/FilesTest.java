/*
 * Checks the settings, the high-score table and the skins against files in a fresh home folder,
 * which newUser sets up before each test by writing default settings and loading the first skin
 * header's skin. Settings and scores are saved, then read back into fresh state and compared. Each
 * skin is loaded into a GameUI, whose panels are checked for layout and images and then painted
 * off screen.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

/**
 * The settings, the high scores and the skins, as the panels use them.
 */
public class FilesTest
{
	@Before
	public void newUser() throws Exception
	{
		// The nanoTime suffix gives each test its own folder, so no test reads files another one
		// saved; loadingMissingSettingsFails depends on this.
		System.setProperty("user.home", new File("target/home/files-" + System.nanoTime()).getAbsolutePath());
		Config.generate();
		Skin.loadSkin(FrmMain.getSkinHeaders()[0].getFileName());
	}

	@Test
	public void theSettingsAreSavedAndReadBack() throws Exception
	{
		Config.setGameType(1);
		Config.setGameDifficulty(2);
		Config.setSkin(1);
		Config.setPlayer("Ann Bee");
		Config.setMusicOn(false);
		Config.setSoundsOn(false);
		Config.save();
		// Resetting to defaults between save and load makes the asserts below prove that the
		// values came from the file and not from memory.
		Config.generate();
		Config.load();
		assertEquals(1, Config.getGameType());
		assertEquals(2, Config.getGameDifficulty());
		assertEquals(1, Config.getSkin());
		assertEquals("Ann Bee", Config.getPlayer());
		assertFalse(Config.isMusicOn());
		assertFalse(Config.isSoundsOn());
	}

	@Test(expected = Exception.class)
	public void loadingMissingSettingsFails() throws Exception
	{
		// Nothing has been saved in this new home folder, so there is no settings file and load
		// must throw.
		Config.load();
	}

	private static long total(ScoreUIs theScores, int theIndex)
	{
		return ((ScoreUI)theScores.getScoreUIs().get(theIndex)).getTotal();
	}

	@Test
	public void scoresRankInOrderTiesGoAfterAndTheTableKeepsTwelve() throws Exception
	{
		ScoreUIs scores = new ScoreUIs();
		try
		{
			scores.load();
		}
		catch (Exception e)
		{
			// No file yet: the table holds the six scores it starts with.
		}
		assertEquals(6, scores.getScoreUIs().size());

		// A name with a double space and a digit is used so that the reload below shows it
		// survives the file unchanged.
		scores.addScoreUI(new ScoreUI("Ann  Bee 7", 1, 2, 837L));
		// After the 837 already in the table.
		assertEquals(3, scores.getHighlightedIndex());
		assertEquals("Ann  Bee 7", scores.getLabelPlayers()[3].getText());
		for (int i = 0; i < 6; i++)
		{
			scores.addScoreUI(new ScoreUI("P" + i, 0, 0, 100L + i));
		}
		// Six starting scores plus seven added would make 13 entries, but the table keeps 12. Of
		// the added totals 100 to 105, the 100 is dropped, so last place holds 101.
		assertEquals(12, scores.getScoreUIs().size());
		assertEquals(101L, total(scores, 11));
		// A total of 1 ranks below all twelve entries, so it is left out and nothing is
		// highlighted (-1).
		scores.addScoreUI(new ScoreUI("Low", 0, 0, 1L));
		assertEquals(-1, scores.getHighlightedIndex());
		assertEquals(12, scores.getScoreUIs().size());

		scores.save();
		ScoreUIs read = new ScoreUIs();
		read.load();
		assertEquals(12, read.getScoreUIs().size());
		assertEquals("Ann  Bee 7", read.getLabelPlayers()[3].getText());
		for (int i = 0; i < 12; i++)
		{
			// Comparing toString entry by entry shows that the reloaded table matches the saved
			// one rank for rank.
			assertEquals(scores.getScoreUIs().get(i).toString(), read.getScoreUIs().get(i).toString());
		}
		ScoreUI ann = (ScoreUI)read.getScoreUIs().get(3);
		assertEquals("Ann  Bee 7", ann.getPlayer());
		assertEquals(1, ann.getGame());
		assertEquals(2, ann.getLevel());
		assertEquals(837L, ann.getTotal());
	}

	/**
	 * Checks that every part of the panel is laid out and every button has its images, and paints
	 * the panel with all its parts shown.
	 */
	private static void assertDrawn(Container theContainer)
	{
		for (Component child : theContainer.getComponents())
		{
			if (child instanceof AbstractButton)
			{
				assertNotNull(((AbstractButton)child).getIcon());
				assertNotNull(((AbstractButton)child).getPressedIcon());
				assertNotNull(((AbstractButton)child).getRolloverIcon());
			}
			else if (child instanceof JPanel)
			{
				assertDrawn((JPanel)child);
			}
			// An empty rectangle means the panel's layout never gave the component a size or
			// place.
			assertFalse(child.getBounds().isEmpty());
			// Showing each part makes the paint below draw it as well.
			child.setVisible(true);
		}
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		// Nothing in the image is compared: the check is that painting every part with this skin
		// finishes without an exception.
		theContainer.paint(image.getGraphics());
	}

	@Test
	public void eachShippedSkinLoadsAndLaysOutEveryPanel() throws Exception
	{
		// The callback passed in does nothing.
		GameUI gameUI = new GameUI(theURL -> { });
		for (int i = 0; i < FrmMain.getSkinHeaders().length; i++)
		{
			// setSkin also stores the index in Config, which the next line checks.
			gameUI.setSkin(i);
			assertEquals(i, Config.getSkin());
			// Replacing the extension with a slash, as in a.skin to a/, checks that the main image
			// was read from a path under this skin's name.
			assertTrue(Skin.getIcon("GameUIIcon").getDescription().contains(
				FrmMain.getSkinHeaders()[i].getFileName().replace(".skin", "/")));
			assertDrawn(gameUI);
			// Meter images must exist for each value from 0 to 100 inclusive, 101 in all, as must
			// blocks for types 1 to 9 and explosion frames 1 to 20.
			for (int value = 0; value <= 100; value++)
			{
				assertNotNull(Skin.getIcon("GameUIMeter" + value + "Icon"));
			}
			for (int type = 1; type <= 9; type++)
			{
				assertNotNull(Skin.getBlock(type));
			}
			for (int frame = 1; frame <= 20; frame++)
			{
				assertNotNull(Skin.getExplodedBlock(frame));
			}
			assertNotNull(Skin.getSelectedBlock());
		}
	}

	@Test(expected = Exception.class)
	public void aMissingSkinFails() throws Exception
	{
		// Loading a skin file that does not exist must throw.
		Skin.loadSkin("missing.skin");
	}
}
