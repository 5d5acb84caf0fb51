/*
 * A block state's map colour, packed ARGB, and its tint kind.
 */
package lanrevex.minimap;

public class BlockColor {
    public final int argb;
    public final TintType tintType;

    public BlockColor(int argb, TintType tintType) {
        this.argb = argb;
        this.tintType = tintType;
    }
}
