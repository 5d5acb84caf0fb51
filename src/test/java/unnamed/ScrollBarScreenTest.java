package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lanrevex.minimap.ScrollBar;

public class ScrollBarScreenTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void clicksAndDragMoveTheValue() throws Exception
    {
        Minecraft mc = new Minecraft(new File(dir.getRoot(), "options.txt"));
        ScrollBarScreen screen = new ScrollBarScreen();
        mc.displayGuiScreen(screen);
        // 427x240: the bar spans y 30 to 210 around x 213, arrows 8 high, a 160 track.
        ScrollBar bar = screen.bar;
        int x = bar.x + 5;
        screen.mouseClicked(x, 205, 0);
        screen.mouseMovedOrUp(x, 205, 0);
        assertEquals(1.0F, bar.getValue(), 0.001F);
        screen.mouseClicked(x, 150, 0);
        screen.mouseMovedOrUp(x, 150, 0);
        assertEquals(10.0F, bar.getValue(), 0.001F);
        // The thumb now spans y 56 to 72; 16 px of drag is 10 units.
        screen.mouseClicked(x, 60, 0);
        ((GuiButton) bar).updateDrag(mc, x, 76);
        assertEquals(20.0F, bar.getValue(), 0.01F);
        screen.mouseMovedOrUp(x, 76, 0);
        // Released: the next press on an arrow is a new one.
        screen.mouseClicked(x, 205, 0);
        assertEquals(21.0F, bar.getValue(), 0.01F);
    }

    @Test
    public void settersRefuseABadRange()
    {
        ScrollBar bar = new ScrollBar(0, 0, 0, 10, 100);
        bar.setMaximum(100.0F);
        assertThrows(IllegalArgumentException.class, () -> bar.setMaximum(-1.0F));
        assertThrows(IllegalArgumentException.class, () -> bar.setMinimum(101.0F));
        assertThrows(IllegalArgumentException.class, () -> bar.setExtent(101.0F));
    }
}
