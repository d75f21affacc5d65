package data;

/**
 * Lays out a board with chosen blocks, for tests.
 */
public final class Boards
{
    /**
     * A layout with no three of a kind in any line and no swap that makes one: the type of a cell
     * is (col + 2 * row) mod 6, plus 1.
     */
    public static int[][] noMoves(Board aBoard)
    {
        int[][] types = new int[aBoard.getCols()][aBoard.getRows()];
        for (int c = 0; c < types.length; c++) {
            for (int r = 0; r < types[c].length; r++) {
                types[c][r] = (c + 2 * r) % 6 + 1;
            }
        }
        return types;
    }

    /**
     * Puts a fresh block of each type, indexed [col][row], on the board.
     */
    public static void arrange(Board aBoard, int[][] aTypes)
    {
        for (int c = 0; c < aTypes.length; c++) {
            for (int r = 0; r < aTypes[c].length; r++) {
                Block block = (Block) Game.DEFAULT_BLOCKS[aTypes[c][r]].clone();
                block.setLocation(new Location(c, r));
                aBoard.getBlocks()[c][r] = block;
            }
        }
    }

    /**
     * Sets the score of a game, as a level would have left it.
     */
    public static void setScore(Game aGame, long aTotal, long aBonus, int aBlocks)
    {
        aGame.getScore().reset(aTotal, aGame.getScore().getLevel(), aBonus, aBlocks);
    }
}
