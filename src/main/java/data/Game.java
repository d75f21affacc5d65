/*
 * Runs one game session and sits between the board, the score, the hint-searching AI and a single
 * listener. The board reports each change through boardChanged, which turns it into a GameEvent
 * for the listener and, when blocks explode, updates the score and the time balance. setStatus
 * ties the status to the score timer and the AI: PLAYING starts both, while PAUSED and STOPPED
 * stop them. start resets the score and calls nextLevel, which sizes the level, speeds up the
 * score timer and sets PLAYING. When the score's block count runs out, doLevelCompleted calls
 * nextLevel again.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.Timer;

public final class Game 
{
    public static final int SQUARE = 0;
    public static final int HEXAGON = 1;

    public static final int STOPPED = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    
    public static final int EASY = 0;
    public static final int NORMAL = 1;
    public static final int HARD = 2;

    public static final int MIN_BLOCKS_TO_EXPLODE = 3;
    
    /**
     * Slot i holds the block of type i built by generateDefaultBlocks, and slot 0 stays null.
     */
    protected static final Block[] DEFAULT_BLOCKS = new Block[10];
    /**
     * Filled by generateRandomBlocks with three rows of ten. Only columns 1 to 9 are written, so
     * column 0 of every row stays 0.
     */
    protected static final int[][] RANDOM_SQUARE_BLOCKS = new int[3][10];
    protected static final int[][] RANDOM_HEXAGON_BLOCKS = new int[3][10];
    
    protected static final Random RAND = new Random();
    
    private int ivType;
    private int ivStatus;
    
    private int ivDifficulty;
    /**
     * Block count set for the level in nextLevel and passed to Score.reset.
     */
    private int ivBlocks;
    
    private final Board ivBoard;
    private final Score ivScore;
    private final Timer ivScoreTimer;
    /**
     * Running time balance. Explosions add to it and score-timer ticks subtract from it, both
     * scaled by difficulty. updateScoreTime turns it into time changes and resets it.
     */
    private int ivScoreTimerBonus;
    private final AI ivAI;
    
    /**
     * Only one listener is kept, and while it is null events are dropped.
     */
    private GameListener ivListener;
        
    public Game()
    {
        super();
        
        // The tables are static, so each new Game writes the same values into the shared arrays
        // again.
        generateDefaultBlocks();
        generateRandomBlocks();
        
        ivBoard = new Board(this);
        ivScore = new Score();
        // Created stopped, and setStatus starts it on PLAYING. Each tick passes -1 to
        // updateScoreTime.
        ivScoreTimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                updateScoreTime(-1);
            }
        });
        ivAI = new AI(this);
    }

    /**
     * Called by the AI when a search finds no move. It turns checking off and sends
     * GAME_MOVES_OVER, then lets the board run clearStatics. After that the AI searches once more
     * without notifying. A hint found then resumes checking, while no hint ends the game as
     * GAME_TIME_OVER.
     */
    protected void blocked()
    {
        getAI().setChecking(false);
        
        fireGameEvent(new GameEvent(GameEvent.GAME_MOVES_OVER, getScore()));
        
        getBoard().clearStatics();
        
        // Checking was just cleared, so this only fails if something run during the event or
        // clearStatics turned it back on.
        if (!getAI().isChecking()) {
            getAI().checkGame(false);
            
            //if a hint was given
            if (hint()) { 
                getAI().setChecking(true);
                getAI().setChanged(true);
            }
            //otherwise game over
            else {
                doGameOver(GameEvent.GAME_TIME_OVER);
            }
        }
    }

    public void boardChanged(BoardEvent aEvent)
    {
        // Unknown event types are ignored.
        switch (aEvent.getType()) {
            case BoardEvent.SELECTED_BLOCK:
                doBoardSelectedBlock(aEvent);
                break;
            case BoardEvent.SWAP_BLOCKS:
                doBoardSwapBlocks(aEvent);
                break;
            case BoardEvent.DROP_BLOCKS:
                doBoardDropBlocks(aEvent);
                break;
            case BoardEvent.EXPLODED_BLOCKS:
                doBoardExplodedBlocks(aEvent);
                break;
            case BoardEvent.FILL_BLOCKS:
                doBoardFillBlocks(aEvent);
                break;
        }
    }
    
    private void doBoardDropBlocks(BoardEvent aEvent)
    {
        fireGameEvent(new GameEvent(GameEvent.BOARD_DROP_BLOCKS, aEvent.getMovedBlocks()));
    }

    private void doBoardExplodedBlocks(BoardEvent aEvent)
    {
        Object[] explodedBlocks = aEvent.getExplodedBlocks().toArray();
        int length = explodedBlocks.length;
        // The bonus case is chosen from whichever block the set's array lists first. If that block
        // is immovable, the explosion is scored and recorded as a bonus.
        boolean bonus = !((Block) explodedBlocks[0]).isMovable();
        int value = getScore().getExplodedValue(length, bonus, getDifficulty() + 1);
        
        getScore().updateBlocks(length, value, bonus);

        fireGameEvent(new GameEvent(aEvent.getExplodedBlocks(), value, getScore()));
        
        // The explosion's value also feeds the time balance, multiplied by difficulty in
        // updateScoreTimeBonus.
        updateScoreTime(value);
        
        //if level completed
        if (getScore().getBlocks() <= 0) {
            // The level ends once the score's remaining block count is zero or below.
            doLevelCompleted();
        }
    }

    private void doBoardFillBlocks(BoardEvent aEvent)
    {
        fireGameEvent(new GameEvent(GameEvent.BOARD_FILL_BLOCKS, aEvent.getMovedBlocks()));
        
        // Marks the board changed, so the AI's next timer tick searches the refilled board.
        getAI().setChanged(true);
    }
    
    private void doBoardSelectedBlock(BoardEvent aEvent)
    {
        fireGameEvent(new GameEvent(aEvent.getSelectedBlock()));
    }
    
    private void doBoardSwapBlocks(BoardEvent aEvent)
    {
        fireGameEvent(new GameEvent(GameEvent.BOARD_SWAP_BLOCKS, aEvent.getMovedBlocks()));
    }
    
    /**
     * aTimeType is the GameEvent type sent to the listener, and both callers pass GAME_TIME_OVER.
     */
    private void doGameOver(int aTimeType)
    {
        setStatus(STOPPED);
        
        fireGameEvent(new GameEvent(aTimeType, getScore()));
    }
    
    /**
     * PAUSED stops the score timer while the level bonus is added and LEVEL_COMPLETED is sent.
     * nextLevel then sets PLAYING, so the timer runs again before LEVEL_STARTED goes out.
     */
    private void doLevelCompleted()
    {
        setStatus(PAUSED);
        
        getScore().updateBonus(getDifficulty() + 1);
        
        fireGameEvent(new GameEvent(GameEvent.LEVEL_COMPLETED, getScore()));
        
        nextLevel();
        
        fireGameEvent(new GameEvent(GameEvent.LEVEL_STARTED, getScore()));
    }
    
    private void fireGameEvent(GameEvent aEvent)
    {
        if (ivListener != null) {
            ivListener.gameChanged(aEvent);
        }
    }
    
    /**
     * Builds nine blocks, types 1 to 9, each compatible only with its own type. Types 1 to 8 are
     * movable and type 9 is not.
     */
    private void generateDefaultBlocks() 
    {
        {
            final int type = 1;
            final int[] compatibility = new int[1];
            compatibility[0] = 1;
            final Block block = new Block(type, compatibility, true);
            DEFAULT_BLOCKS[type] = block;
        }
        {
            final int type = 2;
            final int[] compatibility = new int[1];
            compatibility[0] = 2;
            final Block block = new Block(type, compatibility, true);
            DEFAULT_BLOCKS[type] = block;
        }
        {
            final int type = 3;
            final int[] compatibility = new int[1];
            compatibility[0] = 3;
            final Block block = new Block(type, compatibility, true);
            DEFAULT_BLOCKS[type] = block;
        }
        {
            final int type = 4;
            final int[] compatibility = new int[1];
            compatibility[0] = 4;
            final Block block = new Block(type, compatibility, true);
            DEFAULT_BLOCKS[type] = block;
        }
        {
            final int type = 5;
            final int[] compatibility = new int[1];
            compatibility[0] = 5;
            final Block block = new Block(type, compatibility, true);
            DEFAULT_BLOCKS[type] = block;
        }
        {
            final int type = 6;
            final int[] compatibility = new int[1];
            compatibility[0] = 6;
            final Block block = new Block(type, compatibility, true);
            DEFAULT_BLOCKS[type] = block;
        }
        
        {
            final int type = 7;
            final int[] compatibility = new int[1];
            compatibility[0] = 7;
            final Block block = new Block(type, compatibility, true);
            DEFAULT_BLOCKS[type] = block;
        }
        {
            final int type = 8;
            final int[] compatibility = new int[1];
            compatibility[0] = 8;
            final Block block = new Block(type, compatibility, true);
            DEFAULT_BLOCKS[type] = block;
        }
        {
            final int type = 9;
            final int[] compatibility = new int[1];
            compatibility[0] = 9;
            final Block block = new Block(type, compatibility, false);
            DEFAULT_BLOCKS[type] = block;
        }
    }
    
    private void generateRandomBlocks() 
    {
        {//SQUARE
            RANDOM_SQUARE_BLOCKS[0][1] = 15;
            RANDOM_SQUARE_BLOCKS[0][2] = 30;
            RANDOM_SQUARE_BLOCKS[0][3] = 45;
            RANDOM_SQUARE_BLOCKS[0][4] = 60;
            RANDOM_SQUARE_BLOCKS[0][5] = 75;
            RANDOM_SQUARE_BLOCKS[0][6] = 90;
            RANDOM_SQUARE_BLOCKS[0][7] = 90;
            RANDOM_SQUARE_BLOCKS[0][8] = 90;
            RANDOM_SQUARE_BLOCKS[0][9] = 100;
            
            RANDOM_SQUARE_BLOCKS[1][1] = 12;
            RANDOM_SQUARE_BLOCKS[1][2] = 24;
            RANDOM_SQUARE_BLOCKS[1][3] = 36;
            RANDOM_SQUARE_BLOCKS[1][4] = 48;
            RANDOM_SQUARE_BLOCKS[1][5] = 60;
            RANDOM_SQUARE_BLOCKS[1][6] = 72;
            RANDOM_SQUARE_BLOCKS[1][7] = 84;
            RANDOM_SQUARE_BLOCKS[1][8] = 84;
            RANDOM_SQUARE_BLOCKS[1][9] = 100;

            RANDOM_SQUARE_BLOCKS[2][1] = 11;
            RANDOM_SQUARE_BLOCKS[2][2] = 22;
            RANDOM_SQUARE_BLOCKS[2][3] = 33;
            RANDOM_SQUARE_BLOCKS[2][4] = 44;
            RANDOM_SQUARE_BLOCKS[2][5] = 55;
            RANDOM_SQUARE_BLOCKS[2][6] = 66;
            RANDOM_SQUARE_BLOCKS[2][7] = 77;
            RANDOM_SQUARE_BLOCKS[2][8] = 77;
            RANDOM_SQUARE_BLOCKS[2][9] = 100;
        }
        
        {//HEXAGON
            RANDOM_HEXAGON_BLOCKS[0][1] = 13;
            RANDOM_HEXAGON_BLOCKS[0][2] = 26;
            RANDOM_HEXAGON_BLOCKS[0][3] = 39;
            RANDOM_HEXAGON_BLOCKS[0][4] = 52;
            RANDOM_HEXAGON_BLOCKS[0][5] = 65;
            RANDOM_HEXAGON_BLOCKS[0][6] = 78;
            RANDOM_HEXAGON_BLOCKS[0][7] = 91;
            RANDOM_HEXAGON_BLOCKS[0][8] = 91;
            RANDOM_HEXAGON_BLOCKS[0][9] = 100;
            
            RANDOM_HEXAGON_BLOCKS[1][1] = 11;
            RANDOM_HEXAGON_BLOCKS[1][2] = 22;
            RANDOM_HEXAGON_BLOCKS[1][3] = 33;
            RANDOM_HEXAGON_BLOCKS[1][4] = 44;
            RANDOM_HEXAGON_BLOCKS[1][5] = 55;
            RANDOM_HEXAGON_BLOCKS[1][6] = 66;
            RANDOM_HEXAGON_BLOCKS[1][7] = 77;
            RANDOM_HEXAGON_BLOCKS[1][8] = 88;
            RANDOM_HEXAGON_BLOCKS[1][9] = 100;
            
            RANDOM_HEXAGON_BLOCKS[2][1] = 10;
            RANDOM_HEXAGON_BLOCKS[2][2] = 20;
            RANDOM_HEXAGON_BLOCKS[2][3] = 30;
            RANDOM_HEXAGON_BLOCKS[2][4] = 40;
            RANDOM_HEXAGON_BLOCKS[2][5] = 50;
            RANDOM_HEXAGON_BLOCKS[2][6] = 60;
            RANDOM_HEXAGON_BLOCKS[2][7] = 70;
            RANDOM_HEXAGON_BLOCKS[2][8] = 80;
            RANDOM_HEXAGON_BLOCKS[2][9] = 100;
        }
    }
    
    private final AI getAI()
    {
        return ivAI;
    }

    public int getBlocks()
    {
        return ivBlocks;
    }

    public final Board getBoard()
    {
        return ivBoard;
    }
    
    public int getDifficulty()
    {
        return ivDifficulty;
    }

    public GameListener getListener()
    {
        return ivListener;
    }

    public final Score getScore()
    {
        return ivScore;
    }

    public final Timer getScoreTimer()
    {
        return ivScoreTimer;
    }

    public int getScoreTimerBonus()
    {
        return ivScoreTimerBonus;
    }

    public int getStatus()
    {
        return ivStatus;
    }

    public int getType()
    {
        return ivType;
    }

    /**
     * Returns false at no cost when the game is not PLAYING or the last AI search left no hint
     * block. Otherwise it passes the block to Board.hint, charges time and sends SCORE_UPDATED.
     */
    public boolean hint()
    {
        //if not playing
        if (getStatus() != PLAYING) {
            return false;
        }
        
        //if no way
        if (getAI().getHintBlock() == null) {
            return false;
        }
        
        getBoard().hint(getAI().getHintBlock());
        
        // The cost grows with difficulty: 5 on EASY, 10 on NORMAL, 15 on HARD.
        getScore().updateTime(- 5 * (getDifficulty() + 1));
        
        fireGameEvent(new GameEvent(GameEvent.SCORE_UPDATED, getScore()));
        
        return true;
    }
    
    /**
     * Takes the score's level plus one as the new level. It sets the timer delay, the block count,
     * the board and the score for that level. Setting PLAYING starts the timer and AI checking,
     * and setChanged makes the AI search the new board on its next tick.
     */
    public void nextLevel()
    {
        int level = getScore().getLevel() + 1;

        //calculate next level time
        int time = 1000;
        // The delay shrinks by 10% per level, and *= casts back to int each step. Level 1 gives
        // 1000 ms, level 2 gives 900, level 3 gives 810, level 4 gives 729 and level 5 gives 656.
        for (int i = 2; i <= level; i++) {
            time *= 0.9f;
        }
        getScoreTimer().setDelay(time);
        
        ivScoreTimerBonus = 0;
        
        // The block count starts at 48, 60 or 72 by difficulty and adds 12 per level, e.g. NORMAL
        // level 3 is 60 + 24 = 84. Any other difficulty keeps the previous count.
        if (ivDifficulty == EASY) {
            setBlocks(48 + (level - 1) * 12);
        } else if (ivDifficulty == NORMAL) {
            setBlocks(60 + (level - 1) * 12);
        } else if (ivDifficulty == HARD) {
            setBlocks(72 + (level - 1) * 12);
        }
        
        getBoard().nextLevel(level);
        
        long total = getScore().getTotal();
        // Starts at 100 and drops 5 per level, held at 25 from level 16 on. Level 16 gives 100 -
        // 75 = 25, and level 20 gives max(25, 5) = 25.
        int bonus = Math.max(25, 100 - (5 * (level - 1)));
        int blocks = getBlocks();
        getScore().reset(total, level, bonus, blocks);
        
        setStatus(PLAYING);
        
        getAI().setChanged(true);
        
        fireGameEvent(new GameEvent(GameEvent.SCORE_UPDATED, getScore()));
    }
    
    public void pause()
    {
        // Only a PLAYING game can be paused and only a PAUSED one resumed, so a STOPPED game stays
        // stopped.
        if (ivStatus == PLAYING) {
            setStatus(PAUSED);
        }
    }
    
    public void resume()
    {
        if (ivStatus == PAUSED) {
            setStatus(PLAYING);
        }
    }

    private void setDifficulty(int aDifficulty)
    {
        ivDifficulty = aDifficulty;
    }
    
    public void setListener(GameListener aListener)
    {
        ivListener = aListener;
    }

    private void setBlocks(int aBlocks)
    {
        ivBlocks = aBlocks;
    }
    
    /**
     * A call with the current status returns at once and leaves both the timer and the AI flag
     * untouched. PLAYING starts the score timer, PAUSED and STOPPED both stop it, and the AI
     * searches only while PLAYING.
     */
    private void setStatus(int aStatus)
    {
        if (aStatus == ivStatus) {
            return;
        }
        
        ivStatus = aStatus;
        
        if (ivStatus == PLAYING) {
            if (!ivScoreTimer.isRunning()) {
                ivScoreTimer.start();
            }
        } else if (ivStatus == PAUSED) {
            if (ivScoreTimer.isRunning()) {
                ivScoreTimer.stop();
            }
        } else {
            if (ivScoreTimer.isRunning()) {
                ivScoreTimer.stop();
            }
        }
        
        getAI().setChecking(ivStatus == PLAYING);
    }

    private void setType(int aType)
    {
        ivType = aType;
    }
    
    public void start(int aType, int aDifficulty)
    {
        setType(aType);
        setDifficulty(aDifficulty);
        
        getScore().reset();
        
        nextLevel();
    }
    
    public void stop()
    {
        setStatus(STOPPED);
    }
    
    /**
     * Timer ticks pass negative values and explosions pass positive ones. Each is scaled by
     * difficulty and added to the balance, and the balance is then turned into time. If the
     * score's bonus afterwards reads 0, the game ends.
     */
    private void updateScoreTime(int aValue)
    {
        if (aValue < 0) {
            updateScoreTimeMalus(aValue);
        } else {
            updateScoreTimeBonus(aValue);
        }
        
        // The threshold grows by 2 per level: 6 at level 1, 10 at level 3.
        final int seconds = 6 + (getScore().getLevel() - 1) * 2;
        
        // With ticks scaled to -2, -3 or -4 and no explosions in between, this fires every 6, 4 or
        // 3 ticks on EASY, NORMAL or HARD, costing 5 time and zeroing the balance.
        if (ivScoreTimerBonus <= - 12) {
            getScore().updateTime(- 5);
            
            ivScoreTimerBonus = 0;
            
            fireGameEvent(new GameEvent(GameEvent.SCORE_UPDATED, getScore()));
        }
        else if (ivScoreTimerBonus >= seconds) {
            // Grants 5 time per full threshold and keeps the remainder. At level 1 (threshold 6),
            // a balance of 14 grants 5 * 2 = 10 time and leaves 14 % 6 = 2.
            getScore().updateTime(5 * (ivScoreTimerBonus / seconds));
            
            ivScoreTimerBonus %= seconds;
            
            fireGameEvent(new GameEvent(GameEvent.SCORE_UPDATED, getScore()));
        }
        
        // Checked after every update, including plain timer ticks.
        if (getScore().getBonus() == 0) {
            doGameOver(GameEvent.GAME_TIME_OVER);
        }
    }

    /**
     * Easier settings multiply explosion values more: EASY x4, NORMAL x3, HARD x2. Any other
     * difficulty adds the value unscaled.
     */
    private void updateScoreTimeBonus(int aValue)
    {
        //if easy
        if (getDifficulty() == EASY) {
            aValue *= 4;
        }
        //if normal
        else if (getDifficulty() == NORMAL) {
            aValue *= 3;
        }
        //if hard
        else if (getDifficulty() == HARD) {
            aValue *= 2;
        }
        
        ivScoreTimerBonus += aValue;
    }

    /**
     * Mirrors the bonus scaling the other way: a tick of -1 becomes -2 on EASY, -3 on NORMAL and
     * -4 on HARD.
     */
    private void updateScoreTimeMalus(int aValue)
    {
        //if easy
        if (getDifficulty() == EASY) {
            aValue *= 2;
        }
        //if normal
        else if (getDifficulty() == NORMAL) {
            aValue *= 3;
        } 
        //if hard
        else if (getDifficulty() == HARD) {
            aValue *= 4;
        }
        
        ivScoreTimerBonus += aValue;
    }
    
}
