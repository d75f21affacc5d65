/*
 * Carries one board change to Game.boardChanged, which dispatches on the type. Each constructor
 * fills only the fields for its kind: a selected block, a list of moved blocks under a
 * caller-given type, or a set of exploded blocks. The getters for the other fields return null.
 */
package data;

import java.util.List;
import java.util.Set;

public final class BoardEvent
{
    public static final int SELECTED_BLOCK = 1;
    public static final int SWAP_BLOCKS = 2;
    public static final int DROP_BLOCKS = 3;
    public static final int EXPLODED_BLOCKS = 4;
    public static final int FILL_BLOCKS = 5;
        
    private final int ivType;
    private final Block ivSelectedBlock;
    private final List ivMovedBlocks;
    private final Set ivExplodedBlocks;

    public BoardEvent(Block aBlock)
    {
        super();
        ivType = SELECTED_BLOCK;
        ivSelectedBlock = aBlock;
        ivMovedBlocks = null;
        ivExplodedBlocks = null;
    }
    
    /**
     * Any type may be passed here. Game reads getMovedBlocks for SWAP_BLOCKS, DROP_BLOCKS and
     * FILL_BLOCKS events.
     */
    public BoardEvent(int aType, List aBlocksList)
    {
        super();
        ivType = aType;
        ivSelectedBlock = null;
        ivMovedBlocks = aBlocksList;
        ivExplodedBlocks = null;
    }
    
    public BoardEvent(Set aBlocksSet)
    {
        super();
        ivType = EXPLODED_BLOCKS;
        ivSelectedBlock = null;
        ivMovedBlocks = null;
        ivExplodedBlocks = aBlocksSet;
    }
    
    public final Set getExplodedBlocks()
    {
        return ivExplodedBlocks;
    }

    public final List getMovedBlocks()
    {
        return ivMovedBlocks;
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
