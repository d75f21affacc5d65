/*
 * Holds a block's fixed type, the list of types it matches and whether it can be moved, plus a
 * board location that can change.
 */
package data;

public final class Block implements Cloneable
{
    private final int ivType;
    private final int[] ivCompatibleTypes;
    private final boolean ivMovable;
    
    private Location ivLocation;
    
    public Block(int aType, int[] aCompatibleTypes, boolean aMovable)
    {
        super();
        ivType = aType;
        ivCompatibleTypes = aCompatibleTypes;
        ivMovable = aMovable;
    }

    public Object clone()
    {
        // The copy gets its own compatibility array but no location, so getLocation returns null
        // until it is placed with setLocation.
        return new Block(
            ivType, ivCompatibleTypes.clone(), ivMovable
        );
    }
    
    public final int[] getCompatibleTypes()
    {
        return ivCompatibleTypes;
    }

    public Location getLocation()
    {
        return ivLocation;
    }

    public final int getType()
    {
        return ivType;
    }
    
    /**
     * Matching is one-way: it asks whether the other block's type is in this block's list, so
     * a.isCompatible(b) can differ from b.isCompatible(a).
     */
    public boolean isCompatible(Block aBlock)
    {
        int blockType = aBlock.getType();
        for (int i = 0; i < ivCompatibleTypes.length; i++) {
            if (blockType == ivCompatibleTypes[i]) { 
                return true;
            }
        }
        return false;
    }
    
    public final boolean isMovable()
    {
        return ivMovable;
    }
    
    protected void setLocation(Location aLocation)
    {
        ivLocation = aLocation;
    }

}
