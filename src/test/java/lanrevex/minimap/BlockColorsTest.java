/*
 * Writes one-colour block textures into a temporary resource pack folder, loads them the way the
 * game does, and checks the published BlockColors array entry by entry. load() points the
 * resourcePack system property at the folder, clears BlockColors.blockColors and calls
 * Minimap.onResourcesLoaded, which starts the background loader, then polls until an array
 * appears. at() and check() index that array through BlockColors.stateIndex, so each assertion is
 * about one block and meta pair.
 */
package lanrevex.minimap;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.Minecraft;
import unnamed.ic;

public class BlockColorsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private BlockColor[] colors;

    // A texture of the given frames, each 16x16 of one colour, stacked in a strip.
    private BufferedImage tex(String name, int... frames) throws Exception {
        // Frames are stacked down the strip: row y takes frame y / 16, so two frames give a 16x32
        // image with rows 16 to 31 in the second colour.
        BufferedImage img = new BufferedImage(16, 16 * frames.length, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < img.getHeight(); ++y)
            for (int x = 0; x < 16; ++x)
                img.setRGB(x, y, frames[y / 16]);
        write(name, img);
        return img;
    }

    private void write(String name, BufferedImage img) throws Exception {
        // mkdirs is needed because each test's temporary folder starts empty.
        File f = new File(dir.getRoot(), "assets/game/textures/blocks/" + name + ".png");
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
    }

    // Loads as the game does, and waits for the loader to publish.
    private void load() throws Exception {
        System.setProperty("resourcePack", dir.getRoot().getPath());
        // Cleared first so the wait below can tell a fresh array from one left by an earlier test.
        BlockColors.blockColors = null;
        Minimap.onResourcesLoaded();
        // At most 1000 waits of 10 ms, about ten seconds; if nothing is published by then, colors
        // stays null and every lookup fails.
        for (int i = 0; i < 1000 && BlockColors.blockColors == null; ++i)
            Thread.sleep(10);
        colors = BlockColors.blockColors;
    }

    private BlockColor at(ic block, int meta) {
        return colors[BlockColors.stateIndex(block.cF, meta)];
    }

    private void check(int argb, TintType tint, ic block, int meta) {
        assertEquals(Integer.toHexString(argb), Integer.toHexString(at(block, meta).argb));
        assertEquals(tint, at(block, meta).tintType);
    }

    @Test
    public void gameLoadsBlockColoursFromTheResourcePack() throws Exception {
        Minecraft mc = new Minecraft(dir.newFile("options.txt"));
        tex("stone", 0xFF808080);
        tex("door_wood", 0xFF604020);
        tex("water_still", 0xFF2040C0, 0x80406080);
        // The strip starts fully transparent (0); the loop then makes the top-left 4x4 corner
        // opaque green and the file is rewritten, leaving 16 opaque pixels of 256.
        BufferedImage plant = tex("tallgrass", 0);
        for (int i = 0; i < 16; ++i)
            plant.setRGB(i % 4, i / 4, 0xFF00C000);
        write("tallgrass", plant);
        load();

        ic stone = ic.s[1];
        check(0xFF808080, TintType.NORMAL, stone, 0);
        assertSame(at(stone, 0), at(stone, 15));
        assertNotNull(at(ic.aE, 7));
        assertNull(at(ic.aE, 8));
        // Frames averaged, soft alpha kept for water.
        check(0xBF3050A0, TintType.WATER, ic.F, 0);
        // 16 opaque pixels of 256: alpha 15, raised to 48; the colour is that of the opaque ones.
        check(0x3000C000, TintType.SIMPLE_GRASS, ic.ac, 1);
        check(0x3000C000, TintType.NORMAL, ic.ac, 0);
        // buildColors sets the flag before the array is published, so it is already true once
        // load() sees the array.
        assertTrue(MinimapState.state.colorsDirty);

        // The number of block states that got a colour; the tick below must print it with a space
        // on each side.
        int count = 0;
        for (BlockColor c : colors)
            count += c != null ? 1 : 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is swapped for a buffer so the tick's output can be searched, and restored in
        // finally even if the tick throws.
        System.setOut(new PrintStream(out, true));
        try {
            mc.runTick();
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString(), out.toString().contains(" " + count + " "));
    }

    @Test
    public void tintsFollowTheBlockAndItsMeta() throws Exception {
        // All three textures share one colour, so only the tint kind tells the states apart.
        for (String name : new String[] {"grass_top", "leaves", "ice"})
            tex(name, 0xFF204080);
        load();
        check(0xFF204080, TintType.GRASS, ic.z, 0);
        check(0xFF204080, TintType.FOLIAGE, ic.P, 0);
        check(0xFF204080, TintType.FOLIAGE_PINE, ic.P, 5);
        check(0xFF204080, TintType.FOLIAGE_BIRCH, ic.P, 2);
        check(0xFF204080, TintType.FOLIAGE, ic.P, 3);
        check(0xFF204080, TintType.ICE, ic.aY_2, 0);
    }

    @Test
    public void ladderAlphaIsCappedAt40() throws Exception {
        tex("ladder", 0xFF806040);
        load();
        // Opaque alpha 0xFF comes out as 0x28, which is 40, while the RGB part is unchanged.
        check(0x28806040, TintType.NORMAL, ic.s[65], 0);
    }

    @Test
    public void stripAlphaIsBinaryOutsideWaterAndMissingTextureGivesNoColour() throws Exception {
        // Two frames with alpha 0x28 (40) and 0 average to 20, which is 0x14.
        tex("stone", 0x28FF0000, 0x00FF0000);
        tex("water_still", 0x28FF0000, 0x00FF0000);
        load();
        // Average alpha 20: kept for water, cleared elsewhere, which leaves no weight (magenta).
        check(0x14FF0000, TintType.WATER, ic.F, 0);
        check(0x00FF00FF, TintType.NORMAL, ic.s[1], 0);
        // Each test has its own temporary folder, so textures written by other tests are absent
        // and these entries stay null.
        assertNull(at(ic.P, 0));
        assertNull(at(ic.P, 1));
    }
}
