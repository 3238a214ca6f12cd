// Stand-in for net.minecraft.core.Direction (Minecraft 1.21.1): the six block faces.
package net.minecraft.core;

import java.util.List;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private static final List<Direction> BY_2D = List.of(SOUTH, WEST, NORTH, EAST);
    private final int x;
    private final int y;
    private final int z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Negative values wrap with floorMod, so -1 gives EAST; Minecraft takes the absolute
     * remainder, so -1 gives WEST.
     */
    public static Direction from2DDataValue(int i) { return BY_2D.get(Math.floorMod(i, 4)); }

    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5)); }

    public float toYRot() { return BY_2D.indexOf(this) * 90.0F; }

    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    public Direction getClockWise() { return horizontal(1); }

    public Direction getCounterClockWise() { return horizontal(3); }

    private Direction horizontal(int quarterTurns) {
        if (y != 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return from2DDataValue(BY_2D.indexOf(this) + quarterTurns);
    }

    public Axis getAxis() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }

    public int getStepX() { return x; }

    public int getStepY() { return y; }

    public int getStepZ() { return z; }

    public String getName() { return name().toLowerCase(); }

    public String getSerializedName() { return getName(); }

    @Override
    public String toString() { return getName(); }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public String getSerializedName() { return name().toLowerCase(); }
    }
}
