/*
 * Drives the whole program through its main window with the real mouse and keyboard, using
 * WindowTest's start, click, key and onEdt, each test as a new user with an empty home folder. The
 * tests cover the first start, pausing, matching blocks, hints, help, high-score entry, skin
 * switching, saved settings, fullscreen and the about button. Changes to the game's state go
 * through onEdt, so they run on the Swing event thread the game itself uses. Results are read only
 * after each click or key has been handled.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.JScrollBar;

import org.junit.Test;

import data.Boards;
import data.Game;

/**
 * The jobs of the program, from its start.
 */
public class FrmMainTest extends WindowTest
{
	@Test
	public void theWindowOpensDrawnFromTheSkinWithTheKeyboardOnTheGame() throws Exception
	{
		start();
		assertTrue(ivFrame.isShowing());
		// The game panel takes exactly the size of the skin's GameUIIcon image.
		assertEquals(Skin.getIcon("GameUIIcon").getIconWidth(), gameUI().getWidth());
		assertEquals(Skin.getIcon("GameUIIcon").getIconHeight(), gameUI().getHeight());
		assertTrue(gameUI().isFocusOwner());
		// The first start of a new user counts one trial, which is too few for the register window
		// to show.
		assertEquals(1, Security.getTrials());
		assertFalse(gameUI().getRegisterUI().isVisible());
	}

	@Test
	public void spacePausesAndSpaceEnterOrTheOverlayButtonResume() throws Exception
	{
		start();
		// The game is started first, so there is something to pause.
		click(gameUI().getButtonPlay());
		key(KeyEvent.VK_SPACE);
		assertEquals(Game.PAUSED, gameUI().getGame().getStatus());
		assertTrue(gameUI().getPauseUI().isVisible());
		// A paused game also stops its score timer, and pressing space again restarts it.
		assertFalse(gameUI().getGame().getScoreTimer().isRunning());
		key(KeyEvent.VK_SPACE);
		assertEquals(Game.PLAYING, gameUI().getGame().getStatus());
		assertFalse(gameUI().getPauseUI().isVisible());
		assertTrue(gameUI().getGame().getScoreTimer().isRunning());
		// Each later pause is left a different way: first by enter, then by the pause overlay's
		// exit button, which resumes the game.
		key(KeyEvent.VK_SPACE);
		key(KeyEvent.VK_ENTER);
		assertEquals(Game.PLAYING, gameUI().getGame().getStatus());
		key(KeyEvent.VK_SPACE);
		click(gameUI().getPauseUI().getButtonExit());
		assertEquals(Game.PLAYING, gameUI().getGame().getStatus());
		assertFalse(gameUI().getPauseUI().isVisible());
	}

	@Test
	public void clickingTwoNeighboursThatLineUpThreeExplodesThemAndTheCountersFollow() throws Exception
	{
		start();
		click(gameUI().getButtonPlay());
		// Starting from Boards.noMoves, three blocks of type 7 are placed so that moving the one
		// at [2][6] up to [2][5] lines it up with [0][5] and [1][5].
		onEdt(() -> {
			int[][] types = Boards.noMoves(gameUI().getGame().getBoard());
			types[0][5] = 7;
			types[1][5] = 7;
			types[2][6] = 7;
			Boards.arrange(gameUI().getGame().getBoard(), types);
			return null;
		});
		BoardUI board = gameUI().getBoardUI();
		// The clicks assume cells 55 pixels wide. Here 2*55+27 = 137 and 5*55+27 = 302 aim at the
		// middle of the cell in column 2, row 5, and this first click only selects it.
		click(board, 2 * 55 + 27, 5 * 55 + 27);
		assertEquals(board.getBoard().getBlock(2, 5), board.getBoard().getSelectedBlock());
		click(board, 2 * 55 + 27, 6 * 55 + 27);
		// Three exploded blocks take at least 3 off the 48 counted at the start; the bound also
		// allows more to go.
		assertTrue(gameUI().getGame().getScore().getBlocks() <= 48 - 3);
		// The panel's own counters must follow the game's score.
		assertEquals(gameUI().getGame().getScore().getBlocks(), gameUI().ivBlocks);
		assertEquals(gameUI().getGame().getScore().getTotal(), gameUI().ivTotal);
		assertTrue(gameUI().ivTotal > 0);
	}

	@Test
	public void theHintButtonSelectsABlockForBonus() throws Exception
	{
		start();
		click(gameUI().getButtonPlay());
		// The hint search runs on a timer once the board is dealt.
		Thread.sleep(300);
		click(gameUI().getButtonHint());
		assertTrue(gameUI().getGame().getBoard().getSelectedBlock() != null);
		assertEquals(95, gameUI().ivBonus);
	}

	@Test
	public void f1OpensTheHelpPageWhichScrollsAndEscapeClosesIt() throws Exception
	{
		start();
		key(KeyEvent.VK_F1);
		HelpUI help = gameUI().getHelpUI();
		assertTrue(help.isVisible());
		assertTrue(help.getEditorPane().getText().contains("How to play"));
		JScrollBar bar = help.getScrollPane().getVerticalScrollBar();
		click(help.getButtonDown());
		assertTrue(bar.getValue() > 0);
		click(help.getButtonUp());
		assertEquals(0, bar.getValue());
		key(KeyEvent.VK_ESCAPE);
		assertFalse(help.isVisible());
	}

	/**
	 * Ends the running game by letting the bonus run out.
	 */
	private void runOutOfTime(long theTotal) throws Exception
	{
		onEdt(() -> {
			// The game's score is set, then the timer's first listener is called six times
			// directly with a null event, so the ticks run at once instead of waiting for the
			// timer.
			Boards.setScore(gameUI().getGame(), theTotal, 5, 48);
			for (int i = 0; i < 6; i++)
			{
				gameUI().getGame().getScoreTimer().getActionListeners()[0].actionPerformed(null);
			}
			return null;
		});
	}

	@Test
	public void aRankingScoreAsksForANameAndTheTableIsKeptForTheNextGame() throws Exception
	{
		start();
		click(gameUI().getButtonPlay());
		// A total of 500 ranks in the starting table, so the name window opens.
		runOutOfTime(500);
		assertTrue(gameUI().getPlayerUI().isVisible());
		onEdt(() -> {
			gameUI().getPlayerUI().getTextPlayer().setText("Ann Bee");
			return null;
		});
		key(KeyEvent.VK_ENTER);
		ScoreUIs scores = gameUI().getScoreUIs();
		assertFalse(gameUI().getPlayerUI().isVisible());
		assertTrue(scores.isVisible());
		// The score of 500 comes in at index 3, and its row is shown in green.
		assertEquals(3, scores.getHighlightedIndex());
		assertEquals("Ann Bee", scores.getLabelPlayers()[3].getText());
		assertEquals(Color.green, scores.getLabelPlayers()[3].getForeground());

		// Starting a new game keeps the table in memory, with the name just given still in fourth
		// place.
		click(gameUI().getButtonPlay());
		assertEquals("Ann Bee", ((ScoreUI)scores.getScoreUIs().get(3)).getPlayer());
		runOutOfTime(300);
		onEdt(() -> {
			gameUI().getPlayerUI().getTextPlayer().setText("");
			return null;
		});
		click(gameUI().getPlayerUI().getButtonApply());
		// An empty name is the stored player's name, which is now the last one given.
		assertEquals("Ann Bee", scores.getLabelPlayers()[scores.getHighlightedIndex()].getText());
		// Six starting scores plus one from each of the two games give 8 rows.
		assertEquals(8, scores.getScoreUIs().size());
	}

	private Color pixel(int theX, int theY)
	{
		Point p = gameUI().getLocationOnScreen();
		return ivRobot.getPixelColor(p.x + theX, p.y + theY);
	}

	@Test
	public void pageDownAndPageUpSwitchTheSkin() throws Exception
	{
		start();
		// This pixel of the game panel is read from the screen, so it reflects the skin as
		// actually drawn.
		Color blue = pixel(470, 300);
		key(KeyEvent.VK_PAGE_DOWN);
		assertEquals(1, Config.getSkin());
		Color green = pixel(470, 300);
		assertFalse(blue.equals(green));
		// At that point the second skin is drawn greener than the first.
		assertTrue(green.getGreen() > green.getBlue());
		// From skin 1, PAGE_DOWN goes back to 0, and from 0, PAGE_UP goes to 1, so switching wraps
		// both ways. The matching pixel shows the redraw repeats exactly.
		key(KeyEvent.VK_PAGE_DOWN);
		assertEquals(0, Config.getSkin());
		key(KeyEvent.VK_PAGE_UP);
		assertEquals(1, Config.getSkin());
		assertEquals(green, pixel(470, 300));
	}

	@Test
	public void theSettingsAreSavedOnExitAndKeptAtTheNextStart() throws Exception
	{
		start();
		// Each step moves one setting off its default: hexagon, hard, sounds and music, then the
		// skin with PAGE_DOWN.
		click(gameUI().getButtonHexagon());
		click(gameUI().getButtonHard());
		click(gameUI().getButtonSounds());
		click(gameUI().getButtonMusic());
		key(KeyEvent.VK_PAGE_DOWN);
		// Exit closes the window and writes the settings to a config file named with
		// Security.getCode() in the user's folder.
		click(gameUI().getButtonExit());
		assertFalse(ivFrame.isDisplayable());
		assertTrue(new File(ResMgr.getDirForUser() + "config." + Security.getCode()).exists());

		start();
		assertEquals(1, Config.getSkin());
		assertFalse(Config.isSoundsOn());
		assertFalse(Config.isMusicOn());
		// The restored settings also reach the buttons, which start out selected.
		assertTrue(gameUI().getButtonHexagon().isSelected());
		assertTrue(gameUI().getButtonHard().isSelected());
		assertTrue(gameUI().getButtonSounds().isSelected());
		click(gameUI().getButtonPlay());
		// A hard hexagon game deals 7 rows and counts 72 blocks.
		assertEquals(Game.HEXAGON, gameUI().getGame().getType());
		assertEquals(7, gameUI().getGame().getBoard().getRows());
		assertEquals(72, gameUI().getGame().getScore().getBlocks());
	}

	@Test
	public void theFullscreenToggleFillsTheScreenAndGoesBack() throws Exception
	{
		start();
		click(gameUI().getButtonFullscreen());
		// In fullscreen the frame is the device's full-screen window and spans the usable screen
		// width.
		assertEquals(ivFrame, ivFrame.getGraphicsConfiguration().getDevice().getFullScreenWindow());
		assertEquals(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width, ivFrame.getWidth());
		click(gameUI().getButtonFullscreen());
		// Going back clears the full-screen window and returns the panel to its preferred size.
		assertEquals(null, ivFrame.getGraphicsConfiguration().getDevice().getFullScreenWindow());
		assertEquals(gameUI().getPreferredSize(), gameUI().getSize());
	}

	@Test
	public void aboutReportsThatNoBrowserCanBeOpened() throws Exception
	{
		start();
		// No browser can be opened here, so the click prints an exception, which errorsOf captures
		// from standard error, while the window stays open.
		String errors = errorsOf(() -> {
			click(gameUI().getButtonAbout());
			return null;
		});
		assertTrue(errors, errors.contains("Exception"));
		assertTrue(ivFrame.isShowing());
	}
}
