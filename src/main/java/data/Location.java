/*
 * Holds an immutable column and row pair; the second constructor copies another Location's
 * coordinates, so its argument must not be null.
 */
package data;

public final class Location {
    private final int ivCol, ivRow;

    public Location(int col, int row) {
        ivCol = col;
        ivRow = row;
    }

    public Location(Location loc) {
        this(loc.getCol(), loc.getRow());
    }

    public final int getCol() {
        return ivCol;
    }

    public final int getRow() {
        return ivRow;
    }
}
