/*
 * Keeps a running score made of a total, a level, a bonus pool and a remaining-block count.
 * updateTime grows or shrinks the bonus pool, clamped to 0..100, and updateBonus adds the pool
 * times a multiplier to the total and then empties it. updateBlocks takes cleared blocks off the
 * count and adds their value, except for bonus blocks. reset sets all four fields at once.
 */
package data;

public final class Score {
    public static int POINTS_PER_BLOCK = 1;
    public static int POINTS_MODIFIER = 3;

    private long ivTotal = 0;
    private int ivLevel = 0;
    private long ivBonus = 0;
    private int ivBlocks = 0;

    public int getBlocks() {
        return ivBlocks;
    }

    public long getBonus() {
        return ivBonus;
    }

    public int getExplodedValue(int xCombo, boolean bonus,
            int pointsPerBlock) {
        if (bonus) {
            return 0;
        }
        // the value doubles for every combo step from 4 upwards
        int modifier = 1;
        // With xCombo 6 the loop runs for i = 4, 5 and 6, so the modifier is 8; any xCombo below 4
        // leaves it at 1.
        int i = 4;
        while (i <= xCombo) {
            i++;
            modifier *= 2;
        }
        return modifier * pointsPerBlock;
    }

    public int getLevel() {
        return ivLevel;
    }

    public long getTotal() {
        return ivTotal;
    }

    protected void reset() {
        reset(0, 0, 0, 0);
    }

    protected void reset(long aTotal, int aLevel, long aBonus, int aBlocks) {
        ivTotal = aTotal;
        ivLevel = aLevel;
        ivBonus = aBonus;
        ivBlocks = aBlocks;
    }

    protected void updateBlocks(int blocks, int value, boolean bonus) {
        if (blocks != 0) {
            // Bonus blocks (the cleared statics) neither lower the count nor add to the total.
            if (bonus) {
                return;
            }
            ivBlocks -= blocks;
            ivTotal += value;
        }
    }

    protected void updateBonus(int multiplier) {
        if (ivBonus == 0) {
            return;
        }
        ivTotal += ivBonus * multiplier;
        ivBonus = 0;
    }

    protected void updateTime(int modifier) {
        ivBonus += modifier;
        if (ivBonus > 100) {
            ivBonus = 100;
        }
        if (ivBonus < 0) {
            ivBonus = 0;
        }
    }
}
