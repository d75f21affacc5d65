/*
 * Carries a change from Game to its single GameListener. The constructor used decides which fields
 * hold data: a selected block, a list of moved blocks with a caller-given type, an exploded set
 * with its value and the Score, or just a type with the Score. Fields a constructor does not take
 * are null or 0.
 */
package data;

import java.util.List;
import java.util.Set;

public final class GameEvent
{
    public static final int LEVEL_COMPLETED = 1;
    public static final int LEVEL_STARTED = 2;
    
    public static final int GAME_TIME_OVER = 3;
    public static final int GAME_MOVES_OVER = 4;
    
    public static final int SCORE_UPDATED = 5;
    
    public static final int BOARD_SELECTED_BLOCK = 10;
    public static final int BOARD_DROP_BLOCKS = 11;
    public static final int BOARD_SWAP_BLOCKS = 12;
    public static final int BOARD_EXPLODED_BLOCKS = 13;
    public static final int BOARD_FILL_BLOCKS = 14;
    
    private final int ivType;
    private final Score ivScore;
    private final Block ivSelectedBlock;
    private final List ivMovedBlocks;
    private final Set ivExplodedBlocks;
    /**
     * Points for the explosion as computed by Score.getExplodedValue, and 0 for every other kind
     * of event.
     */
    private final int ivExplodedValue;

    public GameEvent(Block aBlock)
    {
        super();
        ivType = BOARD_SELECTED_BLOCK;
        ivSelectedBlock = aBlock;
        ivMovedBlocks = null;
        ivExplodedBlocks = null;
        ivExplodedValue = 0;
        ivScore = null;
    }
    
    public GameEvent(int aType, List aBlocksList)
    {
        super();
        ivType = aType;
        ivSelectedBlock = null;
        ivMovedBlocks = aBlocksList;
        ivExplodedBlocks = null;
        ivExplodedValue = 0;
        ivScore = null;
    }
    
    public GameEvent(Set aExplodedBlocks, int aExplodedValue, Score aScore)
    {
        super();
        ivType = BOARD_EXPLODED_BLOCKS;
        ivSelectedBlock = null;
        ivMovedBlocks = null;
        ivExplodedBlocks = aExplodedBlocks;
        ivExplodedValue = aExplodedValue;
        ivScore = aScore;
    }
    
    /**
     * Game uses this form for level, game-over and score-update events. The Score passed is Game's
     * own object, so its values can change after the event is built.
     */
    public GameEvent(int aType, Score aScore)
    {
        super();
        ivType = aType;
        ivScore = aScore;
        ivSelectedBlock = null;
        ivMovedBlocks = null;
        ivExplodedBlocks = null;
        ivExplodedValue = 0;
    }

    public final Set getExplodedBlocks()
    {
        return ivExplodedBlocks;
    }
    
    public final int getExplodedValue()
    {
        return ivExplodedValue;
    }
    
    public final List getMovedBlocks()
    {
        return ivMovedBlocks;
    }
    
    public final Score getScore()
    {
        return ivScore;
    }
    
    public final Block getSelectedBlock()
    {
        return ivSelectedBlock;
    }
    
    public final int getType()
    {
        return ivType;
    }
    
}
