package data;

/**
 * A block's move from a source to a target location. The source is null for a block that is new
 * on the board.
 */
public final class Move
{
    private final Block ivBlock;
    private final Location ivSourceLocation;
    private final Location ivTargetLocation;

    public Move(Block aBlock, Location aSourceLocation, Location aTargetLocation)
    {
        super();
        ivBlock = aBlock;
        ivSourceLocation = aSourceLocation;
        ivTargetLocation = aTargetLocation;
    }

    public final Block getBlock()
    {
        return ivBlock;
    }

    public final Location getSourceLocation()
    {
        return ivSourceLocation;
    }

    public final Location getTargetLocation()
    {
        return ivTargetLocation;
    }

}
