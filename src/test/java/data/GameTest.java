/*
 * Tests Game's rules by running each step on the Swing event thread through onEdt and recording
 * every event its listener receives. A test starts a game, lays out the board with Boards so the
 * outcome is fixed, and clears the recorded events. It then clicks blocks through Board.playBlock
 * or fires the score timer by hand. Finally it checks the order of event types, the board and the
 * score. Tests that depend on the move search sleep first, since the search runs on a timer after
 * the board changes.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules as GameUI drives them: the game runs on the Swing event thread and tells its listener.
 */
public class GameTest
{
    /**
     * Written on the event thread; the tests read it only after invokeAndWait has returned.
     */
    private Game ivGame;
    /**
     * Events in the order the listener got them; one test's whole sequence is compared against a
     * List.of.
     */
    private final List ivEvents = new ArrayList();

    @Before
    public void setUp() throws Exception
    {
        onEdt(() -> {
            ivGame = new Game();
            ivGame.setListener(aEvent -> ivEvents.add(aEvent));
        });
    }

    private static void onEdt(Runnable aRunnable) throws Exception
    {
        // invokeAndWait blocks until the runnable has finished. An assertion that fails inside it
        // comes back wrapped in an InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(aRunnable);
    }

    /**
     * Maps the recorded events to their types so whole sequences compare with equals.
     */
    private List types()
    {
        List types = new ArrayList();
        for (int i = 0; i < ivEvents.size(); i++) {
            types.add(((GameEvent) ivEvents.get(i)).getType());
        }
        return types;
    }

    private Block block(int aCol, int aRow)
    {
        return ivGame.getBoard().getBlock(aCol, aRow);
    }

    private void play(int aCol, int aRow)
    {
        // One click: a first click selects a block, and a second click on a neighbour swaps the
        // two, as the tests below rely on.
        ivGame.getBoard().playBlock(block(aCol, aRow), false);
    }

    /**
     * Arranges a board where one swap lines up three blocks of type 7 with blocks above them:
     * (2,5) and (2,6) on the square board, (0,5) and (1,5) on the hexagon board.
     */
    private void startWithOneLine(int aType) throws Exception
    {
        onEdt(() -> {
            ivGame.start(aType, Game.EASY);
            // The base pattern only uses types 1 to 6, so the 7s set below make the only line a
            // swap can form.
            int[][] types = Boards.noMoves(ivGame.getBoard());
            if (aType == Game.SQUARE) {
                // Swapping (2,5) with (2,6) moves the 7 up to (2,5), which lines up row 5 from
                // column 0 to 2.
                types[0][5] = 7;
                types[1][5] = 7;
                types[2][6] = 7;
            } else {
                // The line is column 0, rows 3 to 5.
                types[0][3] = 7;
                types[0][4] = 7;
                types[1][5] = 7;
            }
            // Replaces the blocks the started game laid out.
            Boards.arrange(ivGame.getBoard(), types);
            // Drops the events from starting the game, so each test sees only its own moves.
            ivEvents.clear();
        });
    }

    private void assertExplodedAndRefilled(int aCol1, int aRow1, int aCol2, int aRow2) throws Exception
    {
        onEdt(() -> {
            play(aCol1, aRow1);
            play(aCol2, aRow2);
        });
        List types = types();
        // Expected order: two selections, the swap, then an explosion of exactly the three
        // lined-up blocks.
        assertEquals(GameEvent.BOARD_SELECTED_BLOCK, types.get(0));
        assertEquals(GameEvent.BOARD_SELECTED_BLOCK, types.get(1));
        assertEquals(GameEvent.BOARD_SWAP_BLOCKS, types.get(2));
        assertEquals(GameEvent.BOARD_EXPLODED_BLOCKS, types.get(3));
        assertEquals(3, ((GameEvent) ivEvents.get(3)).getExplodedBlocks().size());
        assertTrue(types.contains(GameEvent.BOARD_DROP_BLOCKS));
        assertTrue(types.contains(GameEvent.BOARD_FILL_BLOCKS));
        // The count falls by at least the three exploded blocks; refilled blocks may explode as
        // well.
        assertTrue(ivGame.getScore().getBlocks() <= 48 - 3);
        assertTrue(ivGame.getScore().getTotal() > 0);
        // After the drop and the fill, every cell holds a block and each block's location matches
        // its cell.
        for (int c = 0; c < ivGame.getBoard().getCols(); c++) {
            for (int r = 0; r < ivGame.getBoard().getRows(); r++) {
                assertNotNull(block(c, r));
                assertEquals(c, block(c, r).getLocation().getCol());
                assertEquals(r, block(c, r).getLocation().getRow());
            }
        }
    }

    @Test
    public void aSwapThatLinesUpThreeExplodesDropsAndFillsOnTheSquareBoard() throws Exception
    {
        startWithOneLine(Game.SQUARE);
        assertEquals(8, ivGame.getBoard().getRows());
        assertExplodedAndRefilled(2, 5, 2, 6);
    }

    @Test
    public void aSwapThatLinesUpThreeExplodesDropsAndFillsOnTheHexagonBoard() throws Exception
    {
        startWithOneLine(Game.HEXAGON);
        assertEquals(7, ivGame.getBoard().getRows());
        assertExplodedAndRefilled(0, 5, 1, 5);
    }

    @Test
    public void aSwapThatLinesUpNothingIsUndone() throws Exception
    {
        startWithOneLine(Game.SQUARE);
        Block left = block(4, 4);
        Block right = block(5, 4);
        onEdt(() -> {
            play(4, 4);
            play(5, 4);
        });
        // A swap that makes no line is swapped back, so two swap events follow. Both blocks keep
        // their cells and the count stays at 48.
        assertEquals(List.of(GameEvent.BOARD_SELECTED_BLOCK, GameEvent.BOARD_SELECTED_BLOCK,
                GameEvent.BOARD_SWAP_BLOCKS, GameEvent.BOARD_SWAP_BLOCKS), types());
        assertSame(left, block(4, 4));
        assertSame(right, block(5, 4));
        assertEquals(4, left.getLocation().getCol());
        assertEquals(48, ivGame.getScore().getBlocks());
    }

    @Test
    public void aBlockIsSelectedDeselectedAndTheSelectionMovesToAFarBlock() throws Exception
    {
        startWithOneLine(Game.SQUARE);
        onEdt(() -> play(3, 3));
        assertSame(block(3, 3), ivGame.getBoard().getSelectedBlock());
        // A click on the selected block clears the selection.
        onEdt(() -> play(3, 3));
        assertNull(ivGame.getBoard().getSelectedBlock());
        onEdt(() -> {
            play(3, 3);
            // (6,6) is not next to (3,3), so this click moves the selection instead of swapping.
            play(6, 6);
        });
        assertSame(block(6, 6), ivGame.getBoard().getSelectedBlock());
        assertFalse(types().contains(GameEvent.BOARD_SWAP_BLOCKS));
    }

    @Test
    public void aCompletedLevelCountsTheBonusAndStartsTheNextWithMoreBlocksAndAFasterTimer() throws Exception
    {
        startWithOneLine(Game.SQUARE);
        onEdt(() -> {
            // Leaves exactly three blocks to clear, so the line below completes the level.
            Boards.setScore(ivGame, 10, 40, 3);
            play(2, 5);
            play(2, 6);
        });
        // subList(3, 7) skips the two selections and the swap.
        assertEquals(List.of(GameEvent.BOARD_EXPLODED_BLOCKS, GameEvent.LEVEL_COMPLETED,
                GameEvent.SCORE_UPDATED, GameEvent.LEVEL_STARTED), types().subList(3, 7));
        assertEquals(2, ivGame.getScore().getLevel());
        assertEquals(48 + 12, ivGame.getScore().getBlocks());
        assertEquals(95, ivGame.getScore().getBonus());
        // 10 before, 1 for the line, and the bonus left (40 or more after the explosion) once.
        assertTrue(ivGame.getScore().getTotal() >= 10 + 1 + 40);
        assertEquals(900, ivGame.getScoreTimer().getDelay());
        assertEquals(Game.PLAYING, ivGame.getStatus());
    }

    @Test
    public void theGameEndsWhenTheBonusFallsToZero() throws Exception
    {
        onEdt(() -> {
            ivGame.start(Game.SQUARE, Game.EASY);
            Boards.setScore(ivGame, 0, 5, 48);
            ivEvents.clear();
            // On EASY six ticks of the timer cost 5 bonus.
            for (int i = 0; i < 6; i++) {
                // Calls the timer's listener directly instead of waiting for real ticks; the
                // listener is passed a null event.
                ivGame.getScoreTimer().getActionListeners()[0].actionPerformed(null);
            }
        });
        assertEquals(List.of(GameEvent.SCORE_UPDATED, GameEvent.GAME_TIME_OVER), types());
        assertEquals(Game.STOPPED, ivGame.getStatus());
        // Once the time is over the timer has stopped, so the score stops changing.
        assertFalse(ivGame.getScoreTimer().isRunning());
    }

    @Test
    public void aHintSelectsABlockThatMakesALineAndCostsBonus() throws Exception
    {
        startWithOneLine(Game.SQUARE);
        // The search runs on the timer after the board has changed.
        Thread.sleep(300);
        onEdt(() -> assertTrue(ivGame.hint()));
        // (2,6) is the block whose swap with (2,5) makes the line.
        assertSame(block(2, 6), ivGame.getBoard().getSelectedBlock());
        assertEquals(95, ivGame.getScore().getBonus());
        assertEquals(List.of(GameEvent.BOARD_SELECTED_BLOCK, GameEvent.SCORE_UPDATED), types());
    }

    @Test
    public void noMoveLeftReportsMovesOverAndEndsTheGame() throws Exception
    {
        onEdt(() -> {
            ivGame.start(Game.SQUARE, Game.EASY);
            // A board with no possible swap; once the search runs, the game reports no moves left
            // and then ends.
            Boards.arrange(ivGame.getBoard(), Boards.noMoves(ivGame.getBoard()));
            ivEvents.clear();
        });
        Thread.sleep(300);
        onEdt(() -> assertEquals(List.of(GameEvent.GAME_MOVES_OVER, GameEvent.GAME_TIME_OVER), types()));
        assertEquals(Game.STOPPED, ivGame.getStatus());
    }
}
