/*
 * Keeps a grid of blocks in either a square or a hexagonal layout and runs the moves of a game in
 * which runs of compatible blocks explode. nextLevel sizes the grid, builds the line tables that
 * trackPaths reads, and deals a starting grid that keeps compatible blocks from forming touching
 * clusters of three. playBlock handles two-click selection; when two adjacent blocks are chosen,
 * swapBlocks exchanges them and repeats explodeBlocks, dropBlocks and fillBlocks until nothing
 * more explodes, undoing the swap if nothing exploded at all. clearStatics runs the same cascade
 * after removing non-movable blocks. Each change is made to the grid first and then reported to
 * the owning game as a BoardEvent through fireBoardEvent.
 */
package data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class Board {
    /**
     * Owner that picks the layout through getType, supplies the difficulty for random fills and
     * receives every BoardEvent.
     */
    private final Game game;
    /**
     * True only while playBlock runs swapBlocks and its cascade, so listeners reacting to those
     * events see isBusy() return true.
     */
    private boolean busy;
    /**
     * Grid size, zero until nextLevel sets it; getBlock treats anything outside 0..cols-1 and
     * 0..rows-1 as empty.
     */
    private int cols;
    private int rows;
    /**
     * Indexed [col][row]; blocks fall toward higher row numbers. A null cell is empty, and each
     * placed block's location must match its cell.
     */
    private Block blocks[][];
    /**
     * Block chosen by the first click of a pair, or null.
     */
    private Block selectedBlock;
    /**
     * When true, playBlock selects the moved block again after a swap, as long as it is still on
     * the board.
     */
    private boolean selectedBlockContinuous = true;
    /**
     * Two slots indexed by Game.SQUARE and Game.HEXAGON, each an Object[] of Location[] lines
     * built by nextLevel and read by trackPaths.
     */
    private final Object pathsIndexes[] = new Object[2];
    
    /**
     * Leaves the grid null and its size zero; nextLevel must run before any method that indexes
     * blocks by location.
     */
    public Board(Game game) {
        this.game = game;
    }
    
    /**
     * Compares by identity against b1's neighbour list, so it follows the layout rules of
     * getAdjacentBlocks; b1 must be on the board, since its location is read. In the square layout
     * (3,4) and (3,5) are adjacent, but (3,4) and (4,5) are not.
     */
    public boolean areBlocksAdjacent(Block b1, Block b2) {
    	// get adjacent blocks of b1
        boolean found = false;
        Block adjacentBlocks[] = getAdjacentBlocks(b1.getLocation().getCol(),
            b1.getLocation().getRow());
        
        // search for b2
        for (int i=0; i<adjacentBlocks.length; i++) {
            if (adjacentBlocks[i] == b2) {
                found = true;
                break;
            }
        }

        return found;
    }
    
    /**
     * Follows runs that start at b in three hexagon directions and adds a whole run to
     * explodedBlocks when it is long enough. Runs are only followed forward, down the column or to
     * the right, so a longer run is found whole from its first block; later starting points add
     * subsets, which the set absorbs.
     */
    private void checkExplodedBlocksHEXAGON(Set explodedBlocks, Block b, int col, int row) {
        int minHits = Game.MIN_BLOCKS_TO_EXPLODE; // because block remove at least 3 of the same compatibility if they are forming a three row
        // check diagonal
        Set hits = new HashSet();
        hits.add(b);
        // Walks down the same column from row+1 until a cell is empty or not compatible with b;
        // hits counts b itself, so b plus two compatible blocks below it gives size 3.
        for (int r=row+1; r<getRows(); r++) {
            Block b2 = getBlock(col, r);
            if (b2 != null && b2.isCompatible(b)) {
                hits.add(b2);
            } else {
                break;
            }
        }	
        if (hits.size() >= minHits) {
            explodedBlocks.addAll(hits);
        }

        // check vertical
        hits = new HashSet();
        hits.add(b);
        // Moves one column right per step, going up one row on entering an odd column, which
        // matches the even-column neighbour (col+1,row-1) and the odd-column neighbour
        // (col+1,row). From (2,4) it visits (3,3), (4,3), (5,2); a negative row reads as null and
        // ends the run.
        int currentRow = row;
        for (int c=col+1; c<getCols(); c++) {
        	if (c % 2 == 1)
        		currentRow--;
            Block b2 = getBlock(c, currentRow);
            if (b2 != null && b2.isCompatible(b)) {
                hits.add(b2);
            } else {
                break;

            }
        }	
        if (hits.size() >= minHits) {
            explodedBlocks.addAll(hits);
        }
        
        // check inverted diagonal
        hits = new HashSet();
        hits.add(b);
        // Moves right, going down one row on entering an even column, matching the neighbours
        // (col+1,row) from an even column and (col+1,row+1) from an odd one; from (1,2) it visits
        // (2,3), (3,3), (4,4).
        currentRow = row;
        for (int c=col+1; c<getCols(); c++) {
        	if (c % 2 == 0)
        		currentRow++;
            Block b2 = getBlock(c, currentRow);
            if (b2 != null && b2.isCompatible(b)) {
                hits.add(b2);
            } else {
                break;
            }
        }	
        if (hits.size() >= minHits) {
            explodedBlocks.addAll(hits);
        }        
    }
    
    /**
     * Same forward-only run search as the hexagon version, in two directions: right along the row
     * and down the column, with no diagonals.
     */
    private void checkExplodedBlocksSQUARE(Set explodedBlocks, Block b, int col, int row) {
        int minHits = Game.MIN_BLOCKS_TO_EXPLODE;
        // check right
        Set hits = new HashSet();
        hits.add(b);
        for (int c=col+1; c<getCols(); c++) {
            Block b2 = getBlock(c, row);
            if (b2 != null && b2.isCompatible(b)) {
                hits.add(b2);
            } else {
                break;
            }
        }	
        if (hits.size() >= minHits) {
            explodedBlocks.addAll(hits);
        }

        // check bottom
        hits = new HashSet();
        hits.add(b);
        for (int r=row+1; r<getRows(); r++) {
            Block b2 = getBlock(col, r);
            if (b2 != null && b2.isCompatible(b)) {
                hits.add(b2);
            } else {
                break;
            }
        }	
        if (hits.size() >= minHits) {
            explodedBlocks.addAll(hits);
        }        
    }
    
    /**
     * Removes every non-movable block, lets the rest fall, then alternates exploding, dropping and
     * refilling until a fill is followed by no explosion. Returns false without touching the board
     * when there are no non-movable blocks, and true otherwise.
     */
    protected boolean clearStatics() {
        Set staticBlocks = new HashSet();
        for (int c=0; c<getCols(); c++) {
            for (int r=0; r<getRows(); r++) {
                Block b = blocks[c][r];
                if (b != null && !b.isMovable())
                    staticBlocks.add(b);
            }
        }
        
        if (staticBlocks.size() == 0)
            return false;
            
        // Cells are emptied first, so the grid no longer holds these blocks when the event reaches
        // the game.
        Iterator it = staticBlocks.iterator();
        while (it.hasNext()) {
            Block b = (Block)it.next();
            blocks[b.getLocation().getCol()][b.getLocation().getRow()] = null;
        }
        fireBoardEvent(new BoardEvent(staticBlocks));
        
        // Locations are cleared only after the event, so listeners can still read each removed
        // block's former cell.
        it = staticBlocks.iterator();
        while (it.hasNext()) {
            Block b = (Block)it.next();
            b.setLocation(null);
        }
    
        while (dropBlocks());
    
        // moves records whether anything changed since the last fill; it starts true, so at least
        // one fill always happens. Trace: explode, drop, explode fails, fill with moves set false,
        // explode fails again, return true.
        boolean moves = true;
        boolean explodedBlocks = true;
        
        for (;;) {
            if (explodeBlocks()) {
                moves = true;
                while (dropBlocks());
                continue;
            }
            
            if (!moves)
                return true;
        
            fillBlocks();
            
            moves = false;
            continue;  
        }
    }
        
    /**
     * Counts occupied cells; when includeStaticBlocks is false it also skips blocks whose type is
     * 0.
     */
    public int countBlocks(boolean includeStaticBlocks) {
    	int count = 0;
        for (int c=0; c<getCols(); c++) {
            for (int r=0; r<getRows(); r++) {
                if (blocks[c][r] == null)
                    continue;
                
                if (!includeStaticBlocks && blocks[c][r].getType() == 0)
                    continue;

                count++;
            }
        }      
        return count;
    }
        
    /**
     * One pass of gravity, scanning each column from the bottom row upward. Only the lowest run of
     * empty cells is measured, and each block above it moves down by that run's length, so several
     * gaps need several passes, which is why callers repeat it until it returns false. Blocks at
     * rows 0-3 and 5, empty 4 and 6: pass one leaves row 5 empty, pass two fills it, pass three
     * moves nothing.
     */
    private boolean dropBlocks() {
        List blocksAfterDropping = new ArrayList();
        for (int c=0; c<getCols(); c++) {
            // firstRow is the highest cell of the gap found so far and blocksCount its length; an
            // empty cell extends the gap only if it sits directly above firstRow.
            int firstRow = -1;
            int blocksCount = 0;
            for (int r=getRows()-1; r>=0; r--) {
                Block b = blocks[c][r];
                if (b == null) {
                    if (firstRow == -1) {
                        firstRow = r;
                        blocksCount++;
                    } else if (firstRow-r == 1) {                 
                        firstRow = r;
                        blocksCount++;
                    }
                
                    continue;
                } else if (blocksCount > 0) {
                    // moveBlock empties the old cell, but the scan has already passed it, so that
                    // cell is not counted as part of the gap in this pass.
                    blocksAfterDropping.add(moveBlock(b, new Location(b.getLocation().getCol(), b.getLocation().getRow()+blocksCount)));
                }
            }
        }        
        
        if (blocksAfterDropping.size() == 0)
            return false;

        fireBoardEvent(new BoardEvent(BoardEvent.DROP_BLOCKS, blocksAfterDropping));
        return true;
    }

    /**
     * Gathers runs from every occupied cell before removing anything, so overlapping runs, such as
     * a row and a column sharing a block, vanish together and each block is listed once. Returns
     * false, with no event, when nothing qualifies.
     */
    private boolean explodeBlocks() {
        Set blocksToExplode = new HashSet();
        
        for (int c=0; c<getCols(); c++) {
            for (int r=0; r<getRows(); r++) {
                Block b = blocks[c][r];
                if (b == null)
                    continue;
                
                if(game.getType() == Game.SQUARE)
                	checkExplodedBlocksSQUARE(blocksToExplode, b, c, r);
                else
                	checkExplodedBlocksHEXAGON(blocksToExplode, b, c, r);
            }
        }

        if (blocksToExplode.size() == 0)
            return false;

        // As in clearStatics, cells are emptied before the event and locations cleared after it;
        // playBlock reads a null location as a removed block.
        Iterator it = blocksToExplode.iterator();
        while (it.hasNext()) {
            Block b = (Block)it.next();
            blocks[b.getLocation().getCol()][b.getLocation().getRow()] = null;
        }
        
        fireBoardEvent(new BoardEvent(blocksToExplode));

        it = blocksToExplode.iterator();
        while (it.hasNext()) {
            Block b = (Block)it.next();
            b.setLocation(null);
        }

        return true;
    }

    /**
     * Puts a new random block in each empty cell and reports them as moves whose from-location is
     * null; no event is sent when the grid was already full.
     */
    private void fillBlocks() {
        List blocksAfterFilling = new ArrayList();
        for (int c=0; c<getCols(); c++) {
            for (int r=0; r<getRows(); r++) {
                if (blocks[c][r] != null)
                    continue;
                
                Block b = randomBlock();

                b.setLocation(new Location(c, r));
                blocks[c][r] = b;
                Move m = new Move(b, null, b.getLocation());
                blocksAfterFilling.add(m);
            }
        }
        
        if (blocksAfterFilling.size() == 0)
            return;

        fireBoardEvent(new BoardEvent(BoardEvent.FILL_BLOCKS, blocksAfterFilling));
    }

    /**
     * Calls the game directly, so its handler finishes before the board takes its next step.
     */
    private void fireBoardEvent(BoardEvent be) {
        game.boardChanged(be);
    }

    /**
     * Deals a full grid from a pool built from DEFAULT_BLOCKS entries 1 to 6 in turn, so type
     * counts differ by at most one: 64 cells give 11 each of the first four and 10 of the last
     * two. Returns false once some cell has no acceptable block left, and nextLevel then retries
     * with a fresh shuffle.
     */
    private boolean generateBlocks() {
        int blocksCount = getCols() * getRows();
        // This list shadows the field, so the grid is written through this.blocks below.
        List blocks = new ArrayList(blocksCount);
        int types = 6;
        
        // generate balanced blocks
        for (int i=0; i<blocksCount; i++) {
            int index = i % types + 1;
            blocks.add((Block)(Game.DEFAULT_BLOCKS[index]).clone());
        }
        
        // shuffle the list
        Collections.shuffle(blocks);
        
        // Cells are filled column by column in increasing row order, so the neighbours checked for
        // a cell are those placed earlier.
        for (int c=0; c<getCols(); c++) {
            for (int r=0; r<getRows(); r++) {
                Block chosen = generateBlocksNext(blocks, c, r);
                if (chosen == null) {
                    // reset
                    return false;
                } else {
                    chosen.setLocation(new Location(c, r));
                    this.blocks[c][r] = chosen;
                }
            }
        }

        return true;
    }   
    
    /**
     * Tries candidates from the end of the list and accepts the first for which no compatible
     * neighbour of (col,row) already touches another block compatible with it. This keeps clusters
     * of three touching compatible blocks out, not only straight runs. The accepted block is
     * removed from the list; null means every remaining candidate failed.
     */
    private Block generateBlocksNext(List blocks, int col, int row) {
        Block b = null;
        boolean ok = false;
        Block adjacentBlocks[];
        Block furtherBlocks[];
        Block ab, fb;

        for (int i=blocks.size()-1; i>=0; i--) {
            ok = true;
            b = (Block) blocks.get(i);
            adjacentBlocks = getAdjacentBlocks(col, row);
           
            for (int j=0; j<adjacentBlocks.length; j++) {
                ab = adjacentBlocks[j];
                if (ab == null)
                    continue;
                      
                if (!ab.isCompatible(b))
                    continue;
                
                furtherBlocks = getAdjacentBlocks(ab);
                for (int k=0; k<furtherBlocks.length; k++) {
                    fb = furtherBlocks[k];
                    if (fb == null)
                        continue;
                    if (fb == b)
                        continue;
                    
                    if (fb.isCompatible(b)) {
                        ok = false;
                        break;
                    }
                }
                
                if (!ok)
                    break;
            }

            if (ok) {
                blocks.remove(i);
                break;
            }
        }

        if (!ok)
            return null;

        return b;
    }    
    
    /**
     * Builds both layouts for the current cols and rows; Game.SQUARE and Game.HEXAGON have to be 0
     * and 1 to fit the two-slot array.
     */
    private void generatePathsIndexes() {
    	getPathsIndexes()[Game.SQUARE] = generatePathsIndexesSquare();
    	getPathsIndexes()[Game.HEXAGON] = generatePathsIndexesHexagon();
    }
    
    /**
     * Returns the 8 columns, 10 lines whose row grows every two columns and 9 whose row shrinks.
     * Coordinates are written out for 8 columns and 7 rows, the size nextLevel sets for this
     * layout, and consecutive cells in each line are neighbours under getAdjacentBlocks.
     */
    private Object[] generatePathsIndexesHexagon() {
    	// Initializing
    	final int LINES_SIZE = 27; // All columns plus both diagonal directions.
    	Object[] pi = new Object[LINES_SIZE];
    	int currentLine = 0;
    	
    	// Horizontal tracking
    	for (int col=0; col<cols; col++) {
            Location[] path = new Location[rows];
           
            for (int row=0; row<rows; row++)
                path[row] = new Location(col, row);        

            pi[currentLine] = path;
            currentLine++;
        }
    	
    	// Diagonal tracking
    	Location[] path = new Location[8];
    	path[0] = new Location(0, 0);
    	path[1] = new Location(1, 0);
    	path[2] = new Location(2, 1);
    	path[3] = new Location(3, 1);
    	path[4] = new Location(4, 2);
    	path[5] = new Location(5, 2);
    	path[6] = new Location(6, 3);
    	path[7] = new Location(7, 3);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[8];
    	path[0] = new Location(0, 1);
    	path[1] = new Location(1, 1);
    	path[2] = new Location(2, 2);
    	path[3] = new Location(3, 2);
    	path[4] = new Location(4, 3);
    	path[5] = new Location(5, 3);
    	path[6] = new Location(6, 4);
    	path[7] = new Location(7, 4);
    	pi[currentLine] = path;
    	currentLine++;

    	path = new Location[8];
    	path[0] = new Location(0, 2);
    	path[1] = new Location(1, 2);
    	path[2] = new Location(2, 3);
    	path[3] = new Location(3, 3);
    	path[4] = new Location(4, 4);
    	path[5] = new Location(5, 4);
    	path[6] = new Location(6, 5);
    	path[7] = new Location(7, 5);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[8];
    	path[0] = new Location(0, 3);
    	path[1] = new Location(1, 3);
    	path[2] = new Location(2, 4);
    	path[3] = new Location(3, 4);
    	path[4] = new Location(4, 5);
    	path[5] = new Location(5, 5);
    	path[6] = new Location(6, 6);
    	path[7] = new Location(7, 6);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[6];
    	path[0] = new Location(0, 4);
    	path[1] = new Location(1, 4);
    	path[2] = new Location(2, 5);
    	path[3] = new Location(3, 5);
    	path[4] = new Location(4, 6);
    	path[5] = new Location(5, 6);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[4];
    	path[0] = new Location(0, 5);
    	path[1] = new Location(1, 5);
    	path[2] = new Location(2, 6);
    	path[3] = new Location(3, 6);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[2];
    	path[0] = new Location(0, 6);
    	path[1] = new Location(1, 6);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[6];
    	path[0] = new Location(2, 0);
    	path[1] = new Location(3, 0);
    	path[2] = new Location(4, 1);
    	path[3] = new Location(5, 1);
    	path[4] = new Location(6, 2);
    	path[5] = new Location(7, 2);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[4];
    	path[0] = new Location(4, 0);
    	path[1] = new Location(5, 0);
    	path[2] = new Location(6, 1);
    	path[3] = new Location(7, 1);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[2];
    	path[0] = new Location(6, 0);
    	path[1] = new Location(7, 0);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	// Inverted diagonals tracking
    	path = new Location[8];
    	path[0] = new Location(0, 6);
    	path[1] = new Location(1, 5);
    	path[2] = new Location(2, 5);
    	path[3] = new Location(3, 4);
    	path[4] = new Location(4, 4);
    	path[5] = new Location(5, 3);
    	path[6] = new Location(6, 3);
    	path[7] = new Location(7, 2);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[8];
    	path[0] = new Location(0, 5);
    	path[1] = new Location(1, 4);
    	path[2] = new Location(2, 4);
    	path[3] = new Location(3, 3);
    	path[4] = new Location(4, 3);
    	path[5] = new Location(5, 2);
    	path[6] = new Location(6, 2);
    	path[7] = new Location(7, 1);
    	pi[currentLine] = path;
    	currentLine++;

    	path = new Location[8];
    	path[0] = new Location(0, 4);
    	path[1] = new Location(1, 3);
    	path[2] = new Location(2, 3);
    	path[3] = new Location(3, 2);
    	path[4] = new Location(4, 2);
    	path[5] = new Location(5, 1);
    	path[6] = new Location(6, 1);
    	path[7] = new Location(7, 0);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[7];
    	path[0] = new Location(0, 3);
    	path[1] = new Location(1, 2);
    	path[2] = new Location(2, 2);
    	path[3] = new Location(3, 1);
    	path[4] = new Location(4, 1);
    	path[5] = new Location(5, 0);
    	path[6] = new Location(6, 0);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[5];
    	path[0] = new Location(0, 2);
    	path[1] = new Location(1, 1);
    	path[2] = new Location(2, 1);
    	path[3] = new Location(3, 0);
    	path[4] = new Location(4, 0);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[3];
    	path[0] = new Location(0, 1);
    	path[1] = new Location(1, 0);
    	path[2] = new Location(2, 0);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[7];
    	path[0] = new Location(1, 6);
    	path[1] = new Location(2, 6);
    	path[2] = new Location(3, 5);
    	path[3] = new Location(4, 5);
    	path[4] = new Location(5, 4);
    	path[5] = new Location(6, 4);
    	path[6] = new Location(7, 3);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[5];
    	path[0] = new Location(3, 6);
    	path[1] = new Location(4, 6);
    	path[2] = new Location(5, 5);
    	path[3] = new Location(6, 5);
    	path[4] = new Location(7, 4);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	path = new Location[3];
    	path[0] = new Location(5, 6);
    	path[1] = new Location(6, 6);
    	path[2] = new Location(7, 5);
    	pi[currentLine] = path;
    	currentLine++;
    	
    	return pi;
    }
    
    /**
     * Returns cols+rows lines: each column in increasing row order, then each row in increasing
     * column order, 16 lines for the 8 by 8 board.
     */
    private Object[] generatePathsIndexesSquare() {
    	// Initializing
        Object[] pi = new Object[cols+rows];
        int currentLine = 0;

        // Horizontal tracking
        for (int col=0; col<cols; col++) {
            Location[] path = new Location[rows];
           
            for (int row=0; row<rows; row++)
                path[row] = new Location(col, row);        

            pi[currentLine] = path;
            currentLine++;
        }
        // Vertical tracking
        for (int row=0; row<rows; row++) {
            Location[] path = new Location[cols];

            for (int col=0; col<cols; col++)
                path[col] = new Location(col, row);
           
            pi[currentLine] = path;
            currentLine++;
        }

        return pi;
    }
    
    /**
     * b must be on the board, since its location is read.
     */
    public Block[] getAdjacentBlocks(Block b) {
        return getAdjacentBlocks(b.getLocation().getCol(), b.getLocation().getRow());
    }
    
    /**
     * Slots keep their direction even when empty, so callers can read a slot by index, as
     * trackPathsHexagon does with slot 1; null means off the grid or an empty cell. Square slots
     * are 0 col-1, 1 row-1, 2 col+1, 3 row+1.
     */
    public Block[] getAdjacentBlocks(int col, int row) {
    	Block[] rtAdjacentBlocks;
    	if(game.getType() == Game.SQUARE) {
	        rtAdjacentBlocks = new Block[4]; // top left bottom right
	        Block b = getBlock(col-1, row);
	        if (b != null) 
	        	rtAdjacentBlocks[0] = b;
	        b = getBlock(col, row-1);
	        if (b != null)
	           rtAdjacentBlocks[1] = b;
	        b = getBlock(col+1, row);
	        if (b != null)
	            rtAdjacentBlocks[2] = b;
	        b = getBlock(col, row+1);
	        if (b != null)
	            rtAdjacentBlocks[3] = b;
    	} else {
    		rtAdjacentBlocks = new Block[6];
    		// Hexagon columns are offset: an even column touches its side columns at rows row-1
    		// and row, an odd column at rows row and row+1. So (2,3) touches (3,2) and (3,3),
    		// while (3,3) touches (4,3) and (4,4).
    		if(col % 2 == 0) { // 0,2,4,6...
        		Block b = getBlock(col+1, row-1);
                if (b != null)
                    rtAdjacentBlocks[0] = b;
                b = getBlock(col+1, row);
                if (b != null)
                	rtAdjacentBlocks[1] = b;
                b = getBlock(col, row+1);
                if (b != null)
                	rtAdjacentBlocks[2] = b;
                b = getBlock(col-1, row);
                if (b != null)
                	rtAdjacentBlocks[3] = b;
                b = getBlock(col-1, row-1);
                if (b != null)
                	rtAdjacentBlocks[4] = b;
                b = getBlock(col, row-1);
                if (b != null)
                	rtAdjacentBlocks[5] = b;
    		} else { // 1,3,5,7..
    			Block b = getBlock(col+1, row);
                if (b != null)
                    rtAdjacentBlocks[0] = b;
                b = getBlock(col+1, row+1);
                if (b != null)
                	rtAdjacentBlocks[1] = b;
                b = getBlock(col, row+1);
                if (b != null)
                	rtAdjacentBlocks[2] = b;
                b = getBlock(col-1, row+1);
                if (b != null)
                	rtAdjacentBlocks[3] = b;
                b = getBlock(col-1, row);
                if (b != null)
                	rtAdjacentBlocks[4] = b;
                b = getBlock(col, row-1);
                if (b != null)
                	rtAdjacentBlocks[5] = b;
    		}
    	}
        return rtAdjacentBlocks;
    }
    
    /**
     * Returns null for any position outside the grid, which the run searches and neighbour lookups
     * rely on to stop at the edges.
     */
    public Block getBlock(int col, int row) {       
        if (col < 0 || col >= cols)
            return null;

        if (row < 0 || row >= rows)
            return null;
            
        return blocks[col][row];
    }
    
    /**
     * Hands out the grid array itself, so writes by the caller change the board without any event.
     */
    public Block[][] getBlocks() {
        return blocks;
    }
    
    public int getCols() {
        return cols;
    }
    
    public final Game getGame() {
        return game;
    }
    
    private Object[] getPathsIndexes() {
    	return pathsIndexes;
    }
    
    public int getRows() {
        return rows;
    }
    
    public Block getSelectedBlock() {
        return selectedBlock;
    }

    /**
     * Clears any selection without an event, then plays b; with nothing selected, playBlock only
     * selects a movable b and fires a selection event, so a hint highlights b rather than swapping
     * it.
     */
    protected void hint(Block b) {
        if (getSelectedBlock() != null) {
            setSelectedBlock(null);
        }
        playBlock(b, isSelectedBlockContinuous());
    }
    
    
    public boolean isSelectedBlockContinuous() {
        return selectedBlockContinuous;
    }
    
    public boolean isBusy() {
        return busy;
    }
    
    /**
     * Empties the old cell before filling the new one, so moving a block onto its own cell leaves
     * it in place; whatever the target cell held is overwritten.
     */
    private Move moveBlock(Block b, Location l) {
        Location oldLocation = b.getLocation();
        b.setLocation(l);
        blocks[oldLocation.getCol()][oldLocation.getRow()] = null;
        blocks[l.getCol()][l.getRow()] = b;
        return new Move(b, oldLocation, l);
    }

    /**
     * Starts a fresh 8 by 8 square or 8 by 7 hexagon grid, drops the selection, rebuilds both line
     * tables for that size and deals blocks until generateBlocks succeeds, all without firing an
     * event.
     */
    protected void nextLevel(int level) {
    	if (game.getType() == Game.SQUARE) {
	        setCols(8);
	        setRows(8);
	        setBlocks(new Block[cols][rows]);
    	} else {
    		setCols(8);
	        setRows(7);
	        setBlocks(new Block[cols][rows]);
    	}
        setSelectedBlock(null);        

        generatePathsIndexes();        
        
        while (!generateBlocks());
    }
    
    /**
     * Two-click swap logic. Null or non-movable blocks are ignored; a first click selects,
     * clicking the selected block deselects, and clicking a block that is not adjacent moves the
     * selection there. Clicking an adjacent block clears the selection and swaps the two, with
     * busy set throughout.
     */
    public void playBlock(Block b, boolean continuous) {
        if (b == null)
            return;
            
        if (b.isMovable() == false)
            return;
        
        if (getSelectedBlock() == null) {
            setSelectedBlock(b);
            fireBoardEvent(new BoardEvent(getSelectedBlock()));
            return;
        }
        
        if (getSelectedBlock() == b) {
            setSelectedBlock(null);
            fireBoardEvent(new BoardEvent(getSelectedBlock()));
            return;
        }
        
        if (!areBlocksAdjacent(b, getSelectedBlock())) {
            setSelectedBlock(b);
            fireBoardEvent(new BoardEvent(getSelectedBlock()));
            return;
        }

		Block oldSelectedBlock = getSelectedBlock(); 
        setSelectedBlock(null);
        fireBoardEvent(new BoardEvent(getSelectedBlock()));
                
        setBusy(true);
        swapBlocks(b, oldSelectedBlock);
        setBusy(false);
        
        // The old selected block now sits in b's former cell, or back in its own if the swap was
        // undone; a null location means it exploded, and nothing is reselected.
        if (continuous && oldSelectedBlock.getLocation() != null) {
        	setSelectedBlock(oldSelectedBlock);
            fireBoardEvent(new BoardEvent(getSelectedBlock()));
        }
    }
    
    /**
     * Draws 1 to 100 and returns a copy of the first type i whose entry in the difficulty row of
     * the layout's table is at least the draw, so entries act as cumulative bounds. If the entries
     * for types 1-3 were 30, 55, 100, a draw of 42 would give type 2.
     */
    private Block randomBlock() {
        int rndInt = Game.RAND.nextInt(100) + 1;
        for (int i=1; i<Game.DEFAULT_BLOCKS.length; i++) {
        	if(game.getType() == Game.SQUARE) {
	            if (rndInt <= Game.RANDOM_SQUARE_BLOCKS[game.getDifficulty()][i])
	                return (Block)(Game.DEFAULT_BLOCKS[i]).clone();
        	} else {
        		if (rndInt <= Game.RANDOM_HEXAGON_BLOCKS[game.getDifficulty()][i])
	                return (Block)(Game.DEFAULT_BLOCKS[i]).clone();
        	}
        }
        return null;
    }
    
    private void setBusy(boolean busy) {
        this.busy = busy;
    }
    
    private void setBlocks(Block[][] b) {
        blocks = b;
    }
    
    private void setCols(int col) {
        cols = col;
    }
    
    private void setRows(int row) {
        rows = row;
    }
    
    private void setSelectedBlock(Block selectedBlock) {
        this.selectedBlock = selectedBlock;
    }
    
    public void setSelectedBlockContinuous(boolean sbc) {
        selectedBlockContinuous = sbc;
    }    
        
    /**
     * Swaps the two blocks in the grid and in their locations, reports it, then explodes and drops
     * until nothing explodes, refills, and repeats while a round exploded anything, since new
     * blocks can form runs.
     */
    private void swapBlocks(Block b1, Block b2) {
        Location l1 = b1.getLocation();
        Location l2 = b2.getLocation();
        List swappedList = new ArrayList(2);
        b1.setLocation(l2);
        b2.setLocation(l1);
        blocks[l2.getCol()][l2.getRow()] = b1;
        blocks[l1.getCol()][l1.getRow()] = b2;
        swappedList.add(new Move(b1, l1, l2));
        swappedList.add(new Move(b2, l2, l1));
        fireBoardEvent(new BoardEvent(BoardEvent.SWAP_BLOCKS, swappedList));

        // the swap is undone when it causes no explosion at all
        boolean revert = true;
        // revert stays true only if the first explodeBlocks call fails; the loop then breaks
        // before any drop or fill, so l1 and l2 still hold b2 and b1.
        for (;;) {
            boolean exploded = false;
            while (explodeBlocks()) {
                exploded = true;
                revert = false;
                while (dropBlocks());
            }
            
            if (!exploded)
                break;
        
            fillBlocks();
        }
        
        if (!revert)
            return;
                
        // Puts b1 back on its own starting cell l1 and b2 on its starting cell l2, undoing the
        // swap in both the grid and the blocks' locations.
        swappedList = new ArrayList(2);
        b1.setLocation(l1);
        b2.setLocation(l2);
        blocks[l1.getCol()][l1.getRow()] = b1;
        blocks[l2.getCol()][l2.getRow()] = b2;
        // Moves run from each block's swapped cell back to its starting cell, mirroring the first
        // event.
        swappedList.add(new Move(b2, l1, l2));
        swappedList.add(new Move(b1, l2, l1));
        fireBoardEvent(new BoardEvent(BoardEvent.SWAP_BLOCKS, swappedList));
    }
    
    /**
     * For each line of the current layout, returns an array of the blocks at its cells, with null
     * for empty cells; the grid is read without bounds checks, so the line table must match the
     * current grid size.
     */
    protected Object[] trackPaths() {
    	// Selecting the index for game type
    	Object[] pIndex = (Object[])getPathsIndexes()[getGame().getType()];
    	
    	Object[] p = new Object[pIndex.length];
    	Location[] positions;
    	for (int i=0; i<p.length; i++) {
    		positions = (Location[])pIndex[i];
    		Block b[] = new Block[positions.length];
            for (int j=0; j<b.length; j++) {
                b[j] = blocks[positions[j].getCol()][positions[j].getRow()];
            }
            p[i] = b;
    	}
    	return p;
    }
    
    /**
     * Reads the same lines as the square table straight from the grid: columns first, then rows.
     */
    private Object[] trackPathsSquare() {
    	// Initializing
        Object p[] = new Object[cols+rows];
        int currentLine = 0;

        // Horizontal tracking
        for (int col=0; col<cols; col++) {
            Block b[] = new Block[rows];

            for (int row=0; row<rows; row++) {
                b[row] = blocks[col][row];
            }
           
            p[currentLine] = b;
            currentLine++;
        }

        // Vertical tracking
        for (int row=0; row<rows; row++) {
            Block b[] = new Block[cols];

            for (int col=0; col<cols; col++) {
                b[col] = blocks[col][row];
            }
           
            p[currentLine] = b;
            currentLine++;
        }
               
        return p;
    }
    
    /**
     * Columns first, then for each row a line from column 0 that follows neighbour slot 1 until it
     * is null. Each line's array is indexed by column, so cells the walk never reaches stay null.
     * From (0,5) it visits (1,5), (2,6), (3,6); slot 1 of (3,6) is (4,7), outside 7 rows, and the
     * line stops.
     */
    private Object[] trackPathsHexagon() {
    	// Initializing
        Object p[] = new Object[cols+rows];
        int currentLine = 0;

        // Horizontal tracking
        for (int col=0; col<cols; col++) {
            Block b[] = new Block[rows];

            for (int row=0; row<rows; row++) {
                b[row] = blocks[col][row];
            }
           
            p[currentLine] = b;
            currentLine++;
        }
        
        Block firstBlock;
        Block nextBlock;
        for (int row=0; row<rows; row++) {
            Block b[] = new Block[cols];

           firstBlock = blocks[0][row];
           int c = firstBlock.getLocation().getCol();
           int r = firstBlock.getLocation().getRow();
           b[c] = firstBlock;
           for(;;) {
        	   nextBlock = getAdjacentBlocks(c, r)[1];
	           if(nextBlock != null) {
	        	   c = nextBlock.getLocation().getCol();
	        	   r = nextBlock.getLocation().getRow();
	               b[c] = nextBlock;
	           } else {
	        	   p[currentLine] = b;
	        	   currentLine++;
	        	   break;
	           }
           }
        }
        return p;
    }
}
