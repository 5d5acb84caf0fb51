/*
 * The tint kinds a BlockColor records alongside its ARGB colour.
 */
package lanrevex.minimap;

public enum TintType {
    NORMAL, GRASS, FOLIAGE, FOLIAGE_PINE, FOLIAGE_BIRCH, SIMPLE_GRASS, SIMPLE_FOLIAGE, ICE, WATER
}
