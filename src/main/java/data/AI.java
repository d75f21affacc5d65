/*
 * Searches the board for a move that would line up three compatible blocks and keeps one block to
 * point the player to. A Swing timer polls every 50 ms. It runs checkGame only while checking is
 * on, the board has changed since the last search, and the board is not busy. Game switches
 * checking with its status and marks changes after fills and new levels. checkGame walks each path
 * from the board's trackPaths, checkPath slides a three-block window along it, and checkPath2
 * looks around the odd block out for a partner that becomes the hint block.
 */
package data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public final class AI
{
    private final Game ivGame;
    
    /**
     * Game sets this from its status, true only while PLAYING. Game.blocked clears it, so after a
     * failed search the timer stops searching until a hint is found again.
     */
    private boolean ivChecking;
    /**
     * Dirty flag. Game sets it when the board is refilled or a level starts, and checkGame clears
     * it first, so one change triggers one search.
     */
    private boolean ivChanged;
    /**
     * Result of the last search. It is null when no move was found, and Game.hint reads it.
     */
    private Block ivHintBlock;
    private final Timer ivTimer;
    
    public AI(Game aGame)
    {
        super();
        
        ivGame = aGame;
        
        setChecking(false);
        setChanged(false);
        
        ivTimer = new Timer(50, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // While the board reports busy the tick does nothing, but changed stays true, so a
                // later tick still runs the search.
                if (isChecking() && hasChanged() && !getGame().getBoard().isBusy()) {
                    checkGame(true);
                }
            }
        });
        ivTimer.start();
    }

    /**
     * aNotifyGame true reports a failed search to the game through blocked(). blocked() itself
     * passes false, so a second failure cannot re-enter it.
     */
    protected void checkGame(boolean aNotifyGame)
    {
        // Clearing the hint first means a search that finds nothing leaves getHintBlock returning
        // null.
        setChanged(false);
        setHintBlock(null);
        
        Object[] paths = getGame().getBoard().trackPaths();
        for (int i = 0; i < paths.length; i++) {
            // The first path that yields a hint ends the search, and later paths are not examined.
            if (checkPath((Block[]) paths[i]))
                return;
        }
        
        if (aNotifyGame) {
            getGame().blocked();
        }
    }

    /**
     * Looks at every run of three consecutive blocks on the path and skips runs that contain an
     * immovable block. The first compatible pair in the run is kept, tested 0-1, then 0-2, then
     * 1-2, and the remaining block is the nexus. Example with the default one-type blocks: types
     * [4, 7, 4] fail 0-1 and match 0-2, so the type-7 block is the nexus and a type-4 neighbour of
     * it becomes the hint.
     */
    private boolean checkPath(Block[] aPath)
    {
        final int pathLength = aPath.length;
        
        //if path is too short
        if (pathLength < 3) {
            return false;
        }
        
        final Block[] correctBlocks = new Block[3];
        final Block[] adjustBlocks = new Block[2];
        
        for (int i = 0; i < pathLength - 2; i++) {
            correctBlocks[0] = aPath[i + 0];
            correctBlocks[1] = aPath[i + 1];
            correctBlocks[2] = aPath[i + 2];
            // nexusBlock stays null when no pair matches, which also stops stale adjustBlocks from
            // an earlier window being used.
            Block nexusBlock = null;
            
            //if on path is a static block
            if (!correctBlocks[0].isMovable() || !correctBlocks[1].isMovable() || !correctBlocks[2].isMovable())
                { continue; }
            //if 0-1 blocks are compatible
            else if (correctBlocks[0].isCompatible(correctBlocks[1])) {
                nexusBlock = correctBlocks[2];
                adjustBlocks[0] = correctBlocks[0];
                adjustBlocks[1] = correctBlocks[1];
            }
            //if 0-2 blocks are compatible
            else if (correctBlocks[0].isCompatible(correctBlocks[2])) {
                nexusBlock = correctBlocks[1];
                adjustBlocks[0] = correctBlocks[0];
                adjustBlocks[1] = correctBlocks[2];
            }
            //if 1-2 blocks are compatible
            else if (correctBlocks[1].isCompatible(correctBlocks[2])) {
                nexusBlock = correctBlocks[0];
                adjustBlocks[0] = correctBlocks[1];
                adjustBlocks[1] = correctBlocks[2];
            }
            
            //if 3 block to adjust
            if (nexusBlock != null && checkPath2(adjustBlocks, nexusBlock)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Scans the nexus's neighbours and skips null entries and the two pair blocks themselves,
     * compared by reference. The first movable neighbour whose compatible types include aPath[0]'s
     * type becomes the hint. Compatibility is tested one way only, from the neighbour to aPath[0].
     */
    private boolean checkPath2(Block[] aPath, Block aNexus)
    {
        Block[] swap = getGame().getBoard().getAdjacentBlocks(aNexus);
        for (int i = 0; i < swap.length; i++) {
            if (swap[i] != null && swap[i].isMovable() && swap[i] != aPath[0] && swap[i] != aPath[1]
            && swap[i].isCompatible(aPath[0])) { 
                setHintBlock(swap[i]);
                return true; 
            }
        }
        
        return false;
    }
    
    @SuppressWarnings("unused")
    private boolean checkPathOld(Block[] aPath)
    {
        final int pathLength = aPath.length;
        
        for (int i = 0; i < pathLength - 2; i++) {
            Block	prev = i > 0 ? aPath[i - 1] : null;
            Block	next = i < pathLength - 2 ? aPath[i + 2] : null;
    
            if (checkPath2Old(aPath[i], aPath[i + 1], prev, next)) {
                return true;
            }
        }
        
        return false;
    }
    
    @SuppressWarnings("unused")
    private boolean checkPath2Old(Block aBlock1, Block aBlock2, Block aBlock3, Block aBlock4)
    {
        //if static block
        if (!aBlock1.isMovable() || !aBlock2.isMovable()) {
            return false;
        }
        
        //if not compatible
        if (!aBlock1.isCompatible(aBlock2)) {
            return false;
        }
        
        //if set block
        if (checkPath3(aBlock1, aBlock2, aBlock3)) {
            return true;
        }
        
        //if set block
        if (checkPath3(aBlock1, aBlock2, aBlock4)) {
            return true;
        }
                    
        return false;
    }
    
    private boolean checkPath3(Block aBlock1, Block aBlock2, Block aBlock3)
    {
        //if no block
        if (aBlock3 == null) {
            return false;
        //same blocks
        } else if (aBlock3 == aBlock1 || aBlock3 == aBlock2) {
            return false;
        //if not movable
        }else if (!aBlock3.isMovable()) {
            return false;
        }
        
        Block[] swap = getGame().getBoard().getAdjacentBlocks(aBlock3);
        for (int i = 0; i < swap.length; i++) {
            if (swap[i] != null && swap[i] != aBlock1 && swap[i] != aBlock2 && swap[i].isMovable()) {
                if (swap[i].isCompatible(aBlock1) && swap[i].isCompatible(aBlock2)) { 
                    setHintBlock(swap[i]); 
                    return true; 
                }
            }
        }
        
        return false;
    }
    
    public final Game getGame()
    {
        return ivGame;
    }

    public Block getHintBlock()
    {
        return ivHintBlock;
    }

    public boolean hasChanged()
    {
        return ivChanged;
    }

    public boolean isChecking()
    {
        return ivChecking;
    }
    
    protected void setChanged(boolean aChanged)
    {
        ivChanged = aChanged;
    }
    
    protected void setChecking(boolean aChecking)
    {
        ivChecking = aChecking;
    }
    
    private void setHintBlock(Block aBlock)
    {
        ivHintBlock = aBlock;
    }
    
}
