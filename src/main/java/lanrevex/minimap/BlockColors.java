/*
 * Builds per-state minimap colours by averaging block textures. Class initialization walks every
 * non-null entry of ic.s for all sixteen metadata values, stores a per-state alpha in alphas, and
 * folds states that agree on render type, alpha mode, texture, bounds, depth and tint into shared
 * ColorKey objects, indexed per state in colorKeys and kept sorted in entries. buildColors then
 * reads each texture once per run of keys that name it, averages a region chosen by render type,
 * adjusts alpha or channels, and spreads the per-key results back over every state index. The
 * loadingThread reference lets a later startLoader call stop an earlier run, and class
 * initialization always fills entries and colorKeys before buildColors can execute.
 */
package lanrevex.minimap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import unnamed.gB;
import unnamed.hD;
import unnamed.hp;
import unnamed.ia;
import unnamed.ic;
import unnamed.jx;
import unnamed.ri;
import unnamed.rj;
import unnamed.xu;

public class BlockColors {
    /**
     * Values compared with the render type read from each block in the static block and with
     * ColorKey.renderType in buildColors.
     */
    private static final int RENDER_TYPE_0 = 0;
    private static final int RENDER_TYPE_1 = 1;
    private static final int RENDER_TYPE_2 = 2;
    private static final int RENDER_TYPE_3 = 3;
    private static final int RENDER_TYPE_4 = 4;
    private static final int RENDER_TYPE_5 = 5;
    private static final int RENDER_TYPE_6 = 6;
    private static final int RENDER_TYPE_7 = 7;
    private static final int RENDER_TYPE_8 = 8;
    private static final int RENDER_TYPE_9 = 9;
    private static final int RENDER_TYPE_10 = 10;
    private static final int RENDER_TYPE_11 = 11;
    private static final int RENDER_TYPE_12 = 12;
    private static final int RENDER_TYPE_13 = 13;
    private static final int RENDER_TYPE_14 = 14;
    private static final int RENDER_TYPE_15 = 15;
    private static final int RENDER_TYPE_16 = 16;
    private static final int RENDER_TYPE_17 = 17;
    private static final int RENDER_TYPE_18 = 18;
    private static final int RENDER_TYPE_19 = 19;
    private static final int RENDER_TYPE_20 = 20;
    private static final int RENDER_TYPE_21 = 21;
    private static final int RENDER_TYPE_22 = 22;
    private static final int RENDER_TYPE_23 = 23;
    private static final int RENDER_TYPE_24 = 24;
    private static final int RENDER_TYPE_25 = 25;
    private static final int RENDER_TYPE_26 = 26;
    private static final int RENDER_TYPE_27 = 27;
    private static final int RENDER_TYPE_28 = 28;
    private static final int RENDER_TYPE_29 = 29;
    private static final int RENDER_TYPE_30 = 30;
    private static final int RENDER_TYPE_31 = 31;
    private static final int RENDER_TYPE_32 = 32;
    private static final int RENDER_TYPE_33 = 33;
    private static final int RENDER_TYPE_34 = 34;
    private static final int RENDER_TYPE_35 = 35;
    private static final int RENDER_TYPE_36 = 36;
    private static final int RENDER_TYPE_37 = 37;
    private static final int RENDER_TYPE_38 = 38;
    private static final int RENDER_TYPE_NONE = -1;

    /**
     * Set from ic.s.length in the alphas initializer, so it holds one slot for every entry of
     * ic.s, null or not.
     */
    private static int blockCount;

    /**
     * A state index keeps the metadata in the low META_BITS bits, so each block id owns META_COUNT
     * consecutive slots and META_MASK isolates the metadata part.
     */
    private static int META_BITS = 4, META_COUNT = 1 << META_BITS, META_MASK = META_COUNT - 1;

    // Packs a block id and its 4-bit metadata into one state index.
    protected static final int stateIndex(int blockId, int meta) {
        assert blockId >= 0 && blockId < blockCount;
        assert meta >= 0 && meta < META_COUNT;
        // For example, blockId 5 with meta 3 gives 5 << 4 | 3 = 83, and blockId 6 starts at 96, so
        // no two pairs collide while meta stays below META_COUNT.
        return (blockId << META_BITS) | meta;
    }

    /**
     * Equals blockCount << META_BITS and sizes alphas, colorKeys and the array buildColors
     * returns.
     */
    private static int stateCount;

    /**
     * The distinct keys from the static block, sorted by ColorKey's ordering; buildColors walks
     * them in this order.
     */
    private static ColorKey[] entries;
    /**
     * Per state, the shared key for that state, or null when the block is absent, its icon or
     * texture name is missing, or the metadata was skipped.
     */
    private static ColorKey[] colorKeys;
    /**
     * This initializer also assigns blockCount and stateCount, so it must stay above the static
     * block that uses them. META_BITS must stay above it as well, because static initializers run
     * in source order and META_BITS would still be 0 here otherwise.
     */
    private static float[] alphas = new float[stateCount = (blockCount = ic.s.length) << META_BITS];

    static {
        // colorKeyMap maps a key to the first equal instance seen, so equal keys share one object
        // and buildColors computes their colour only once.
        colorKeys = new ColorKey[stateCount];
        Map<ColorKey, ColorKey> colorKeyMap = new HashMap();
        BlockAccess blockAccess = new BlockAccess();
        // Paired with the ic.P call in the finally block, so the second call runs even when the
        // loop throws.
        ic.P.a(true);
        try {
            for (int blockId = 0; blockId < blockCount; ++blockId) {
                ic block;
                // Null entries leave all sixteen of their states with a null key and an alpha of
                // 0.
                if ((block = ic.s[blockId]) == null)
                    continue;
                // blockAccess is passed to the block calls below with blockId here and meta at
                // each step, so those calls see the state being examined.
                blockAccess.blockId = blockId;

                final int renderType;
                final int alphaMode;
                // Read once per block; every metadata value of a block shares the same render type
                // and alpha mode.
                renderType = block.d();
                alphaMode = block.n();
                // An ArrayIndexOutOfBoundsException ends the metadata loop for this block only;
                // the metadata values not yet reached keep null keys.
                try {
                    for (int meta = 0; meta < META_COUNT; ++meta) {
                        Object tint = null;
                        int iconMeta = meta;
                        // For this block the low three bits choose the icon metadata. Meta 14 has
                        // low bits 6 and uses 108, while meta 5 stays 5.
                        if (blockId == ic.af.cF)
                            iconMeta = (iconMeta & 0x7) >= 6 ? 108 : iconMeta;
                        // These states are skipped before any alpha is written, so they keep alpha
                        // 0 and a null key.
                        if (blockId == ic.aE.cF && meta >= 8) {
                            continue;
                        }

                        blockAccess.meta = meta;
                        final int stateIdx = stateIndex(blockId, meta);
                        try {
                            // Called before the bounds and alpha are read from the block, so those
                            // reads reflect the current metadata. Any exception is ignored and the
                            // values left on the block are used.
                            block.a(blockAccess, 0, 0, 0);
                        }
                        catch (Exception exception) {
                        }
                        // Base alpha for the state. Some render types overwrite it in the switch
                        // below, and it stays set even if the state is later skipped for lack of a
                        // texture.
                        alphas[stateIdx] = (float) block.x();

                        xu icon = null;
                        try {
                            // hp blocks are asked with first argument 0 and others with 1. A
                            // throwing call leaves icon null, which skips the state unless one of
                            // the overrides below supplies an icon.
                            icon = block
                                           .a(block instanceof hp ? 0 : 1, iconMeta);
                        }
                        catch (final Exception e) {
                        }
                        if (block instanceof hD)
                            icon = hD.am("redstoneDust_cross");
                        else if (block instanceof gB)
                            icon = block.b_(blockAccess, 0, 0, 0, 0);

                        final String texture;
                        // Without an icon or texture name the state gets no key, but the alpha
                        // written above remains.
                        if (icon == null || (texture = icon.ft()) == null)
                            continue;

                        // Tints chosen by block id. The render-type switch below can replace them
                        // with an Integer, a Boolean or the block itself.
                        if (blockId == ic.z.cF)
                            tint = TintType.GRASS;
                        else if (blockId == ic.P.cF) {
                            // Only the low two bits matter. Meta 5 gives 1 (FOLIAGE_PINE), meta 6
                            // gives 2 (FOLIAGE_BIRCH), and meta 4 gives 0 (FOLIAGE).
                            switch (meta & 3) {
                                case 1:
                                    tint = TintType.FOLIAGE_PINE;
                                    break;
                                case 2:
                                    tint = TintType.FOLIAGE_BIRCH;
                                    break;
                                case 0:
                                case 3:
                                default:
                                    tint = TintType.FOLIAGE;
                                    break;
                            }
                        } else if (blockId == ic.ac.cF && meta != 0)
                            tint = TintType.SIMPLE_GRASS;
                        else if (blockId == ic.aY_2.cF)
                            tint = TintType.ICE;
                        final float minU;
                        final float minV;
                        final float maxU;
                        final float maxV;
                        final float alpha;
                        final float depth;
                        // Texture-space bounds that buildColors passes to averageRegion. They are
                        // read after the call on blockAccess above.
                        minU = (float) block.u();
                        minV = (float) block.w();
                        maxU = (float) block.y();
                        maxV = (float) block.v();
                        alpha = (float) block.x();
                        depth = (float) block.z();

                        // Render types that are not listed keep the tint chosen above. The Integer
                        // tints stored here are read back as a level or variant by the matching
                        // case in buildColors.
                        switch (renderType) {
                            case RENDER_TYPE_25:
                                // Overrides the base alpha. The low three bits select which
                                // sampling weights buildColors applies for this type.
                                alphas[stateIdx] = 0.2F;
                                tint = Integer.valueOf(meta & 0x7);
                                break;

                            case RENDER_TYPE_24:
                                // Meta 0 gives 2656 / 256 = 10.375, and meta 2 gives 3520 / 256 =
                                // 13.75. Meta 3 and above all give 3952 / 256 = 15.4375 because of
                                // the min.
                                alphas[stateIdx] = ((float) (2656 + 432 * Math.min(3, meta))) / 256.0F;
                                tint = Integer.valueOf(Math.min(3, meta));
                                break;

                            case RENDER_TYPE_17:
                                tint = Integer.valueOf(meta);
                                break;

                            case RENDER_TYPE_19:
                                // Caps the level at 7, so meta 9 and meta 15 share one key.
                                tint = Integer.valueOf(Math.min(7, meta));
                                break;

                            case RENDER_TYPE_16:
                                tint = Integer.valueOf(meta);
                                break;

                            case RENDER_TYPE_10:
                                // Bit 2 of meta selects the alpha: meta 3 gets 0.75 and meta 4
                                // gets 1.0.
                                alphas[stateIdx] = ((meta & 4) == 0) ? 0.75F : 1.0F;
                                break;

                            case RENDER_TYPE_5:
                                tint = Integer.valueOf(meta);
                                break;

                            case RENDER_TYPE_4:
                                // Alpha drops linearly with meta: meta 0 gives 1 - 1/9, about
                                // 0.889, and meta 8 gives 0. The max keeps meta 9 to 15 at 0. This
                                // case falls through, so the tint also becomes the block.
                                alphas[stateIdx] =
                                                Math.max(0.0F, 1.0F - ((float) (meta + 1)) / 9.0F);
                            case RENDER_TYPE_NONE:
                                // Storing the block as tint lets buildColors compare it with ic.G
                                // and ic.F for render type 4.
                                tint = block;
                                break;

                            case RENDER_TYPE_26:
                                boolean metaFlag = ia.Z(meta);
                                // Only when ia.Z(meta) holds is the alpha replaced. The Boolean
                                // tint keeps states that differ in this test under separate keys.
                                if (metaFlag)
                                    alphas[stateIdx] = 0.859375F;
                                tint = Boolean.valueOf(metaFlag);
                                break;
                        }
                        ColorKey colorKey =
                                        new ColorKey(renderType, alphaMode, texture, minU, minV,
                                                        maxU, maxV, alpha, depth, tint);
                        ColorKey sharedKey;
                        // If an equal key already exists it is reused. Otherwise this key is
                        // stored and becomes the shared instance.
                        if ((sharedKey = colorKeyMap.get(colorKey)) == null)
                            colorKeyMap.put(sharedKey = colorKey, colorKey);
                        colorKeys[stateIdx] = sharedKey;
                    }
                }
                catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        }
        finally {
            ic.P.a(jx.gy().xn.oK);
        }

        // The sort gives buildColors a fixed order. It reloads an image only when the texture name
        // changes from one key to the next.
        entries = colorKeyMap.keySet().toArray(new ColorKey[colorKeyMap.size()]);
        Arrays.sort(entries);
    }

    /**
     * Inserts prefix after any domain part. "stone" becomes prefix + "stone", and "mod:ore"
     * becomes "mod:" + prefix + "ore". When the colon sits at index 0 or 1, the domain is dropped,
     * so ":ore" and "a:ore" both become prefix + "ore".
     */
    private static String prefixDomain(String prefix, String name) {
        int colon;
        if ((colon = name.indexOf(':')) == -1)
            return prefix + name;
        String path = name.substring(colon + 1, name.length());
        String domain;
        if (colon > 1) {
            domain = name.substring(0, colon);
            return domain + ':' + prefix + path;
        }
        return prefix + path;
    }

    private static String findTextureFile(ic block) {
        Class<? extends Object> clazz = block.getClass();
        Method[] methods;
        while (clazz != null) {
            for (Method method : (methods = clazz.getMethods()))
                if (method.getReturnType() == String.class && method.getParameterTypes().length == 0
                                && method.getName().equals("getTextureFile"))
                    try {
                        return (String) method.invoke(block);
                    }
                    catch (Exception e) {
                        return null;
                    }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    private static boolean isCausticFluid(ic block) {
        assert block != null;
        final String className;
        if ((className = block.getClass().getName()).equals("Plasmacraft.BlockCausticStationary")
                        || className.equals("Plasmacraft.BlockCausticFlowing"))
            return true;
        return false;
    }

    /**
     * Registers the thread in loadingThread before starting it. If that thread runs buildColors,
     * it sees itself as current until a later call here replaces the reference, and any earlier
     * run then stops at its next key. Daemon status means the thread does not keep the JVM alive.
     */
    static synchronized void startLoader() {
        final Thread t;
        (t = new LoaderThread()).setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        loadingThread.set(t);
        t.start();
    }

    /**
     * When non-null, buildColors starts its result as a copy of this array.
     */
    public static BlockColor[] blockColors = null;
    /**
     * Holds the thread whose buildColors run is current. Each run clears it only if it still names
     * that run's thread.
     */
    private static AtomicReference loadingThread = new AtomicReference();

    /**
     * Returns an array with one colour per state index. An entry is null when the state has no
     * key, its texture failed to load, the run stopped early, or its render type rejected a fully
     * transparent average.
     */
    static BlockColor[] buildColors() {
        final Thread thread = Thread.currentThread();
        final rj textureManager = jx.gy().gK();
        BlockColor[] result = blockColors != null ? Arrays.copyOf(blockColors, stateCount) : new BlockColor[stateCount];
        boolean textureLoadFailed = false;
        String currentTexture = null;
        int[] texturePixels = null;
        int imageWidth = 0;
        int imageHeight = 0;

        Map<ColorKey, BlockColor> colorsByKey = new HashMap<ColorKey, BlockColor>();
        // Iterates the sorted distinct keys, so each colour is computed once no matter how many
        // states share the key.
        for (ColorKey colorKey : entries) {
            // stop when a newer loader has replaced this one
            if (loadingThread.get() != thread)
                break;

            // Image state is cached across iterations, so consecutive keys with the same texture
            // reuse one read.
            if (!colorKey.texture.equals(currentTexture)) {
                currentTexture = colorKey.texture;
                String texture;
                BufferedImage textureImage;

                // Builds the path from the key's texture name; for example, "mod:ore" becomes
                // "mod:textures/blocks/ore.png".
                texture = prefixDomain("textures/blocks/", currentTexture) + ".png";
                try {
                    // The stream comes from textureManager and is closed by try-with-resources
                    // once ImageIO has decoded it.
                    try (InputStream stream = textureManager.n(new ri(texture)).iz()) {
                        textureImage = ImageIO.read(stream);
                    }

                    textureLoadFailed = false;
                    imageWidth = textureImage.getWidth();
                    // Height is set to the width because readTexturePixels returns width * width
                    // pixels, a single square frame even for taller images.
                    imageHeight = imageWidth;
                    // Uses the alpha mode of the key that triggered the load. Later keys with the
                    // same texture reuse these pixels regardless of their own alpha mode.
                    texturePixels = readTexturePixels(textureImage, colorKey.alphaMode, null);
                } catch (IOException e) {
                    // The flag makes every following key with the same texture skip as well. None
                    // of those keys are put in colorsByKey, so their states end up null.
                    textureLoadFailed = true;
                    continue;
                }
            } else if (textureLoadFailed)
                continue;

            BlockColor blockColor = null;
            // Each case leaves blockColor null when it rejects the average. The null is still
            // stored under the key, so every state sharing the key gets null.
            switch (colorKey.renderType) {

                case RENDER_TYPE_NONE:
                default:
                    // Only TintType tints are kept here. Integer, Boolean or block tints fall back
                    // to NORMAL.
                    TintType tintType = colorKey.tint instanceof TintType ? (TintType) colorKey.tint
                                    : TintType.NORMAL;
                    int rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, tintType);
                    break;

                case RENDER_TYPE_1:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    // averageRegion's fallback value has a zero alpha byte, so this test also
                    // drops empty regions.
                    if ((rgba & 0xFF000000) != 0) {
                        // Raises alpha to at least 48 and keeps the colour: an average alpha of 20
                        // becomes 48, while 200 stays 200.
                        rgba = (rgba & 0xFFFFFF)
                                        | (Math.max(rgba >>> 24, 48) << 24);

                        tintType = colorKey.tint instanceof TintType
                                        ? (TintType) colorKey.tint : TintType.NORMAL;
                        blockColor = new BlockColor(rgba, tintType);
                    }
                    break;

                case RENDER_TYPE_2:
                    // Samples two centred squares. On a 16-pixel texture the first covers columns
                    // 7 to 8 and rows 7 to 8, and the second covers columns 6 to 9.
                    int rgbaX = averageRegion(texturePixels, imageWidth, imageHeight, 0.4375F,
                                    0.4375F, 0.5625F, 0.5625F);
                    int rgbaY = averageRegion(texturePixels, imageWidth, imageHeight, 0.375F, 0.375F,
                                    0.625F, 0.625F);
                    int sigX = rgbaX >>> 24;
                    int sigY = rgbaY >>> 24;
                    int totalAlpha;
                    // The two averages are weighted by their alphas. Reds of 200 at alpha 100 and
                    // 50 at alpha 50 give (20000 + 2500) / 150 = 150. Integer.MIN_VALUE sets the
                    // alpha byte to 128.
                    if ((totalAlpha = sigX + sigY) != 0) {
                        int r = ((rgbaX >> 16 & 0xFF) * sigX + (rgbaY >> 16 & 0xFF) * sigY)
                                        / totalAlpha;
                        int g =
                                        ((rgbaX >> 8 & 0xFF) * sigX + (rgbaY >> 8 & 0xFF) * sigY)
                                                        / totalAlpha;
                        int b =
                                        ((rgbaX & 0xFF) * sigX + (rgbaY & 0xFF) * sigY) /
                                                        totalAlpha;
                        int mix = Integer.MIN_VALUE | r << 16 | g << 8 | b;
                        blockColor = new BlockColor(mix, TintType.NORMAL);
                    } else {
                        // Used only when both centre samples have zero alpha. It widens to the
                        // middle half and then the full texture; if those are also transparent,
                        // blockColor stays null.
                        rgbaX = averageRegion(texturePixels, imageWidth, imageHeight, 0.25F,
                                        0.25F, 0.75F, 0.75F);
                        rgbaY = averageRegion(texturePixels, imageWidth, imageHeight, 0.0F, 0.0F,
                                        1.0F, 1.0F);
                        sigX = rgbaX >>> 24;
                        sigY = rgbaY >>> 24;
                        if ((totalAlpha = sigX + sigY) != 0) {
                            int r = ((rgbaX >> 16 & 0xFF) * sigX + (rgbaY >> 16 & 0xFF) * sigY)
                                            / totalAlpha;
                            int g = ((rgbaX >> 8 & 0xFF) * sigX + (rgbaY >> 8 & 0xFF) * sigY)
                                            / totalAlpha;
                            int b = ((rgbaX & 0xFF) * sigX + (rgbaY & 0xFF) * sigY)
                                            / totalAlpha;
                            int mix = Integer.MIN_VALUE | r << 16 | g << 8 | b;
                            blockColor = new BlockColor(mix, TintType.NORMAL);
                        }
                    }
                    break;

                case RENDER_TYPE_3:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_4:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    tintType =
                                    colorKey.tint == ic.G
                                                    || colorKey.tint == ic.F
                                                                                               ? TintType.WATER
                                                                                               : TintType.NORMAL;

                    blockColor = new BlockColor(rgba, tintType);
                    break;

                case RENDER_TYPE_5:
                    // The level is the metadata stored as tint by the static block, scaled to 0..1
                    // by dividing by 15.
                    int level = colorKey.tint instanceof Integer
                                                                    ? ((Integer) colorKey.tint)
                                                                                               .intValue()
                                                                                               : 0;
                    float levelFactor = level / 15.0F;
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    if ((rgba & 0xFF000000) != 0) {
                        // Alpha is at least 108, blue is dropped, and red and green are scaled by
                        // the level. Level 15 keeps red whole and green at 0.2; level 0 gives red
                        // 0.4 and green 0; level 7 gives red about 0.68 and green 0.
                        rgba = Math.max(rgba >>> 24, 108) << 24
                                        | (int) ((rgba >> 16 & 0xFF)
                                                        * Math.max(0.3F, levelFactor * 0.6F + 0.4F))
                                                        << 16
                                        | (int) ((rgba >> 8 & 0xFF) * Math.max(0.0F,
                                                        levelFactor * levelFactor * 0.7F - 0.5F))
                                                        << 8;

                        blockColor = new BlockColor(rgba, TintType.NORMAL);
                    }
                    break;

                case RENDER_TYPE_6:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    if ((rgba & 0xFF000000) != 0) {
                        // Alpha is raised to at least 32 while the colour stays.
                        rgba = (rgba & 0xFFFFFF) | (Math.max(32, rgba >>> 24) << 24);
                        blockColor = new BlockColor(rgba, TintType.NORMAL);
                    }
                    break;

                case RENDER_TYPE_7:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_8:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    if ((rgba & 0xFF000000) != 0) {
                        // Caps alpha at 40, so a fully opaque average becomes 40 while an alpha of
                        // 10 stays 10.
                        rgba =
                                        (rgba & 0xFFFFFF) | (Math.min(40, rgba >>> 24) << 24);

                        blockColor = new BlockColor(rgba, TintType.NORMAL);
                    }
                    break;

                case RENDER_TYPE_9:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_10:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_11:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    if ((rgba & 0xFF000000) != 0) {
                        // Caps alpha at 96.
                        rgba =
                                        (rgba & 0xFFFFFF) | (Math.min(96, rgba >>> 24) << 24);

                        blockColor = new BlockColor(rgba, TintType.NORMAL);
                    }
                    break;

                case RENDER_TYPE_12:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_13:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_14:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_15:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_16:
                    int i;
                    // Tints 10 to 13 sample from a quarter of the height down to the bottom,
                    // skipping the top quarter of rows. Other tints use the block bounds.
                    if (colorKey.tint instanceof Integer
                                                    && (i = ((Integer) colorKey.tint).intValue()) >= 10
                                                    && i <= 13)
                        rgba = averageRegion(texturePixels, imageWidth, imageHeight, 0.0F, 0.25F,
                                        1.0F, 1.0F);
                    else
                        rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                        colorKey.minV, colorKey.maxU, colorKey.maxV);

                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_17:
                    // Low bits 0 or 1 use the block bounds. Other values average the top quarter
                    // of rows and force alpha to 128, so meta 2 and meta 10 take that path.
                    if (colorKey.tint instanceof Integer
                                    && ((((i = ((Integer) colorKey.tint).intValue()) & 7) == 0)
                                                    || (i & 7) == 1))
                        rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                        colorKey.minV, colorKey.maxU, colorKey.maxV);
                    else
                        rgba = averageRegion(texturePixels, imageWidth, imageHeight, 0.0F, 0.0F,
                                        1.0F, 0.25F) & 0xFFFFFF | 0x80 << 24;

                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_18:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    if ((rgba & 0xFF000000) != 0) {
                        rgba =
                                        (rgba & 0xFFFFFF) | (Math.min(40, rgba >>> 24) << 24);

                        blockColor = new BlockColor(rgba, TintType.NORMAL);
                    }
                    break;

                case RENDER_TYPE_19:
                    // The level here is meta capped at 7 by the static block. The sampled height
                    // comes from the key's alpha field, which holds the value of block.x().
                    level = colorKey.tint instanceof Integer
                                                                    ? ((Integer) colorKey.tint)
                                                                                               .intValue()
                                                                                               : 0;
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, 0.0F, 0.0F, 1.0F,
                                    colorKey.alpha);
                    if ((rgba & 0xFF000000) != 0) {
                        // Alpha is at least 48. Red scales by level * 32 / 255, green by (255 -
                        // level * 8) / 255 and blue by level * 4 / 255, so level 0 keeps only
                        // green, and level 7 maps 255 to 224 red, 199 green and 28 blue.
                        rgba = Math.max(48, rgba >>> 24) << 24
                                        | ((rgba >> 16 & 0xFF) * (level << 5) / 255) << 16
                                        | ((rgba >> 8 & 0xFF) * (255 - (level << 3)) / 255) << 8
                                        | (rgba & 0xFF) * (level << 2) / 255;
                        blockColor = new BlockColor(rgba, TintType.NORMAL);
                    }
                    break;

                case RENDER_TYPE_20:
                    // Averages the whole texture, caps alpha at 32 and applies the SIMPLE_FOLIAGE
                    // tint.
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, 0.0F, 0.0F, 1.0F,
                                    1.0F);
                    if ((rgba & 0xFF000000) != 0) {
                        rgba =
                                        (rgba & 0xFFFFFF) | (Math.min(32, rgba >>> 24) << 24);

                        blockColor = new BlockColor(rgba, TintType.SIMPLE_FOLIAGE);
                    }
                    break;

                case RENDER_TYPE_21:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, 0.0F, 0.0F, 1.0F,
                                    1.0F);
                    if ((rgba & 0xFF000000) != 0) {
                        // Averages the whole texture and caps alpha at 128.
                        rgba =
                                        (rgba & 0xFFFFFF) | (Math.min(128, rgba >>> 24) << 24);

                        blockColor = new BlockColor(rgba, TintType.NORMAL);
                    }
                    break;

                case RENDER_TYPE_22:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
                    break;

                case RENDER_TYPE_23:
                    rgba = averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    if ((rgba & 0xFF000000) != 0) {
                        // Keeps the alpha byte and scales the channels to at most 32, 128 and 48:
                        // red 255 gives 255 * 32 / 255 = 32, and green 128 gives 128 * 128 / 255 =
                        // 64.
                        rgba = rgba
                                        & 0xFF000000
                                        | ((rgba >> 16 & 0xFF) << 5) / 255 << 16
                                        | ((rgba >> 8 & 0xFF) << 7) / 255 << 8
                                        | ((rgba & 0xFF) * 48 / 255);

                        blockColor = new BlockColor(rgba, TintType.NORMAL);
                    }
                    break;

                case RENDER_TYPE_24:
                    rgbaX =
                                    averageRegion(texturePixels, imageWidth, imageHeight,
                                                    colorKey.minU, colorKey.minV, colorKey.maxU,
                                                    colorKey.maxV);
                    rgbaY =
                                    averageRegion(texturePixels, imageWidth, imageHeight, colorKey.minU,
                                                    colorKey.minV, colorKey.maxU, colorKey.maxV);
                    // For tint above zero, meaning meta 1 and higher, each channel of rgbaY is
                    // multiplied by 102, offset by a fixed per-channel amount, then divided by
                    // 255.
                    if (colorKey.tint instanceof Integer
                                    && (i = ((Integer) colorKey.tint).intValue()) > 0)
                        rgbaY =
                                        -16777216
                                                        | ((((rgbaY >> 16 & 0xFF) * 102 + 5508) / 255) << 16)
                                                        | ((((rgbaY >> 8 & 0xFF) * 102 + 9027) / 255) << 8)
                                                        | (((rgbaY & 0xFF) * 102 + 39015) / 255);

                    // i is the alpha byte of rgbaX, and j = 255 - i weights rgbaY. The result is
                    // always opaque.
                    i = rgbaX >>> 24;
                    int j = 255 - i;
                    // An opaque rgbaX (i = 255) returns its own colour, and a transparent one (i =
                    // 0) returns rgbaY.
                    rgbaX = -16777216
                                    | ((((rgbaY >> 16 & 0xFF) * j + (rgbaX >> 16 & 0xFF) * i) / 255) << 16)
                                    | ((((rgbaY >> 8 & 0xFF) * j + (rgbaX >> 8 & 0xFF) * i) / 255) << 8)
                                    | (((rgbaY & 0xFF) * j + (rgbaX & 0xFF) * i) / 255);
                    blockColor = new BlockColor(rgbaX, TintType.NORMAL);
                    break;

                case RENDER_TYPE_25:
                    // Sums three fixed squares per channel, with h holding red, i green and j
                    // blue. Three more shares come from the right half (hy) and the left half (hz)
                    // according to the level.
                    rgbaX =
                                    averageRegion(texturePixels, imageWidth, imageHeight, 0.5625F, 0.3125F,
                                                    0.9375F, 0.6875F);
                    rgbaY =
                                    averageRegion(texturePixels, imageWidth, imageHeight, 0.125F, 0.0625F,
                                                    0.5F, 0.4375F);
                    int rgb2 =
                                    averageRegion(texturePixels, imageWidth, imageHeight, 0.125F, 0.5625F,
                                                    0.5F, 0.9375F);
                    int h = (rgbaX >> 16 & 0xFF) + (rgbaY >> 16 & 0xFF)
                                    + (rgb2 >> 16 & 0xFF);
                    i = (rgbaX >> 8 & 0xFF) + (rgbaY >> 8 & 0xFF) + (rgb2 >> 8 & 0xFF);
                    j = (rgbaX & 0xFF) + (rgbaY & 0xFF) + (rgb2 & 0xFF);
                    level =
                                    colorKey.tint instanceof Integer
                                                                    ? ((Integer) colorKey.tint)
                                                                                               .intValue()
                                                                                               : 0;
                    int hy =
                                    averageRegion(texturePixels, imageWidth, imageHeight, 0.5F, 0.0F, 1.0F,
                                                    1.0F);
                    int hz =
                                    averageRegion(texturePixels, imageWidth, imageHeight, 0.0F, 0.0F, 0.5F,
                                                    1.0F);
                    // Level 0 adds three right-half shares, and level 7 adds three left-half
                    // shares. Levels 1, 2 and 4 lean right, while 3, 5 and 6 lean left. Every
                    // level adds three shares, so dividing by 6 averages them.
                    switch (level) {
                        case 0:
                            h += 3 * (hy >> 16 & 0xFF);
                            i += 3 * (hy >> 8 & 0xFF);
                            j += 3 * (hy & 0xFF);
                            break;

                        case 1:
                        case 2:
                        case 4:
                            h += 2 * (hy >> 16 & 0xFF) + (hz >> 16 & 0xFF);
                            i += 2 * (hy >> 8 & 0xFF) + (hz >> 8 & 0xFF);
                            j += 2 * (hy & 0xFF) + (hz & 0xFF);
                            break;

                        case 3:
                        case 5:
                        case 6:
                            h += (hy >> 16 & 0xFF) + 2 * (hz >> 16 & 0xFF);
                            i += (hy >> 8 & 0xFF) + 2 * (hz >> 8 & 0xFF);
                            j += (hy & 0xFF) + 2 * (hz & 0xFF);
                            break;

                        case 7:
                            h += 3 * (hz >> 16 & 0xFF);
                            i += 3 * (hz >> 8 & 0xFF);
                            j += 3 * (hz & 0xFF);
                    }

                    // Integer.MIN_VALUE fixes alpha at 128. With every sample red at 120, the sum
                    // is 720, and 720 / 6 gives 120.
                    rgba = Integer.MIN_VALUE | h / 6 << 16 | i / 6 << 8 | j / 6;
                    blockColor = new BlockColor(rgba, TintType.NORMAL);
            }

            // Stores null too, so states sharing a rejected key resolve to null below.
            colorsByKey.put(colorKey, blockColor);
        }



        // Every index is rewritten from colorsByKey. States with a null key, or keys missed
        // because the loop stopped early, get null.
        for (int i = 0; i < stateCount; ++i)
            result[i] = colorsByKey.get(colorKeys[i]);

        // Clears the reference only if no newer loader has replaced this thread, so a newer
        // registration survives.
        loadingThread.compareAndSet(thread, null);
        MinimapState.state.colorsDirty = true;
        return result;
    }

    // Reads a square texture; animated strips are averaged frame by frame using the given weights.
    private static int[] readTexturePixels(BufferedImage img, int alphaMode, List list) {
        // Alpha mode 1 keeps averaged alpha as is. Other modes snap each averaged pixel to 0 or
        // 255 in the strip path.
        final boolean translucent = alphaMode == 1;
        int imageWidth = img.getWidth();
        int imageHeight = img.getHeight();
        // Only one square frame of width * width pixels is returned, whatever the image height.
        int pixelCount = imageWidth * imageWidth;
        int[] outputPixels = new int[pixelCount];

        if (imageWidth == imageHeight) {
            img.getRGB(0, 0, imageWidth, imageHeight, outputPixels, 0,
                            imageWidth);
        } else {
            int[] prePixels = new int[imageWidth * imageHeight];
            prePixels = img.getRGB(0, 0, imageWidth, imageHeight, prePixels, 0,
                            imageWidth);
            // A taller image is read as a vertical strip of square frames, so a 16 by 64 image
            // gives 4 frames.
            int[] frameWeights = new int[img.getHeight() / imageWidth];
            int frameWeightSum = 0;
            if (list == null) {
                // Without a list every frame has weight 1, so the average is a plain mean over the
                // frames.
                Arrays.fill(frameWeights, 1);
                frameWeightSum = frameWeights.length;
            } else {
                // each entry packs the frame index in the high 16 bits and its weight in the low 16 bits
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    Integer intEntry;
                    if ((intEntry = (Integer) iterator.next()) != null) {
                        int index;
                        int weight;
                        int frameInfo;
                        if ((index =
                                     ((frameInfo = intEntry.intValue()) >>> 16)) < frameWeights.length) {
                            frameWeights[index] +=
                                                          (weight = frameInfo & 0xFFFF);
                            frameWeightSum += weight;
                        }
                    }
                }
            }

            for (int x = 0; x < pixelCount; ++x) {
                int alphaSum = 0;
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                for (int frame = 0; frame < frameWeights.length; ++frame) {
                    // Frame f starts at f * pixelCount in the strip, so this reads the same
                    // position in each frame.
                    int pixel = prePixels[frame * pixelCount + x];
                    alphaSum += (pixel >>> 24) * frameWeights[frame];
                    redSum += (pixel >> 16 & 0xFF) * frameWeights[frame];
                    greenSum += (pixel >> 8 & 0xFF) * frameWeights[frame];
                    blueSum += (pixel & 0xFF) * frameWeights[frame];
                }

                int imageAlpha = clamp(alphaSum / frameWeightSum, 0, 255);
                int red = clamp(redSum / frameWeightSum, 0, 255);
                int green = clamp(greenSum / frameWeightSum, 0, 255);
                int blue = clamp(blueSum / frameWeightSum, 0, 255);
                if (!translucent)
                    imageAlpha = imageAlpha <= 25 ? 0 : 255;
                outputPixels[x] = imageAlpha << 24 | red << 16 | green << 8 | blue;
            }
        }
        return outputPixels;
    }

    /**
     * Bounds are inclusive: clamp(300, 0, 255) returns 255 and clamp(-4, 0, 255) returns 0.
     */
    private static int clamp(int value, int min, int max) {
        if (value < min)
            return min;
        return value > max ? max : value;
    }

    // Alpha-weighted average colour of a sub-rectangle; magenta when the region is empty or fully transparent.
    private static int averageRegion(int[] pixels, int width, int height, float u1, float v1,
                                     float u2,
                                     float v2) {
        // Zero-width or zero-height bounds return the fallback before any pixel is read.
        if (u1 == u2 || v1 == v2)
            return 16711935;
        int x;
        int y;
        int x2;
        int y2;
        // Bounds may come in either order and are clamped to 0..1 before scaling. On a 16-pixel
        // texture, 0.4375 to 0.5625 covers columns 7 and 8, while a span that rounds to the same
        // column reads nothing and falls back.
        x = (int) Math.floor(width * Math.max(0.0F, u1 < u2 ? u1 : u2));
        y = (int) Math.floor(height * Math.max(0.0F, v1 < v2 ? v1 : v2));
        x2 = (int) Math.floor(width * Math.min(1.0F, u1 < u2 ? u2 : u1));
        y2 = (int) Math.floor(height * Math.min(1.0F, v1 < v2 ? v2 : v1));
        long blueSum;
        long greenSum;
        long redSum;
        long sumWeight = redSum = greenSum = blueSum = 0L;
        for (int sx = x; sx < x2; ++sx) {
            for (int sy = y; sy < y2; ++sy) {
                // Pixels are row-major with width as the row stride; callers pass a square width *
                // width array.
                int rgba = pixels[sy * width + sx];
                int weight = rgba >>> 24;
                sumWeight += weight;
                redSum += (rgba >> 16 & 0xff) * weight;
                greenSum += (rgba >> 8 & 0xff) * weight;
                blueSum += (rgba & 0xff) * weight;
            }
        }
        if (sumWeight == 0L)
            return 16711935;

        double weightFactor;
        weightFactor = 1.0D / (double) sumWeight;
        // Colours are alpha-weighted means. The alpha is the region's alpha sum divided by the
        // whole texture's pixel count, so a fully opaque 2x2 region on a 16x16 texture gives 1020
        // / 256 = 3, while the full opaque texture gives 255.
        return (int) (sumWeight / pixels.length << 24)
                        | (int) (0x10000l * Math.min(255, Math.max(0, (int) (weightFactor * redSum))))
                        | (int) (0x100l * Math.min(255, Math.max(0, (int) (weightFactor * greenSum))))
                        | Math.min(255, Math.max(0, (int) (weightFactor * blueSum)));
    }

    /**
     * Private so the class, which holds only static state, is never instantiated.
     */
    private BlockColors() {}
}
