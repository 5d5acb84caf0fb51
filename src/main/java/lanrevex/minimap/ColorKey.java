package lanrevex.minimap;

import java.util.Objects;

// What a block state's colour depends on; equal keys share one colour.
public class ColorKey implements Comparable<ColorKey> {
    final int renderType;
    final int alphaMode;
    final String texture;
    final float minU, minV, maxU, maxV, alpha, depth;
    // A TintType, an Integer level, a Boolean, the block itself, or null.
    final Object tint;

    public ColorKey(int renderType, int alphaMode, String texture, float minU, float minV, float maxU,
                    float maxV, float alpha, float depth, Object tint) {
        this.renderType = renderType;
        this.alphaMode = alphaMode;
        this.texture = texture;
        this.minU = minU;
        this.minV = minV;
        this.maxU = maxU;
        this.maxV = maxV;
        this.alpha = alpha;
        this.depth = depth;
        this.tint = tint;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorKey && compareTo((ColorKey) o) == 0 && Objects.equals(tint, ((ColorKey) o).tint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(renderType, alphaMode, texture, minU, minV, maxU, maxV, alpha, depth, tint);
    }

    // Texture first, so keys of one texture come together.
    @Override
    public int compareTo(ColorKey k) {
        int c = texture.compareTo(k.texture);
        if (c == 0) c = Integer.compare(renderType, k.renderType);
        if (c == 0) c = Integer.compare(alphaMode, k.alphaMode);
        float[] a = {minU, minV, maxU, maxV, alpha, depth}, b = {k.minU, k.minV, k.maxU, k.maxV, k.alpha, k.depth};
        for (int i = 0; c == 0 && i < a.length; ++i)
            c = Float.compare(a[i], b[i]);
        return c != 0 ? c : compareTint(tint, k.tint);
    }

    private static int compareTint(Object a, Object b) {
        if (a == b || a != null && a.equals(b))
            return 0;
        if (a == null || b == null)
            return a == null ? -1 : 1;
        int c = a.getClass().getName().compareTo(b.getClass().getName());
        if (c == 0 && a instanceof Comparable)
            c = ((Comparable) a).compareTo(b);
        // Other objects (blocks) have no order of their own; identity hashes rarely tie.
        return c != 0 ? c : Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
    }
}
