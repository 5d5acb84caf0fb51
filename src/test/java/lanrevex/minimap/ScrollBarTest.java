package lanrevex.minimap;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScrollBarTest {
    // Orientation 0 lays out along y, 1 along x: 180 long, 10 across, a 160 track after the 10 px arrow end.
    private ScrollBar bar(int orientation, float min, float max, float extent) {
        ScrollBar bar = orientation == 0 ? new ScrollBar(0, 0, 0, 10, 180) : new ScrollBar(0, 0, 0, 180, 10);
        bar.orientation = orientation;
        bar.setMaximum(max);
        bar.setMinimum(min);
        bar.setExtent(extent);
        return bar;
    }

    private int x(ScrollBar bar, int along) {
        return bar.orientation == 0 ? 5 : along;
    }

    private int y(ScrollBar bar, int along) {
        return bar.orientation == 0 ? along : 5;
    }

    @Test
    public void theThumbStartsAtTheTrackStartForTheMinimum() {
        for (int o = 0; o < 2; ++o) {
            ScrollBar bar = bar(o, 50, 150, 10);
            // The thumb spans 10 to 26, so a press at 60 is past it and adds a block.
            bar.mousePressed(null, x(bar, 60), y(bar, 60));
            assertEquals(59.0F, bar.getValue(), 0.001F);
        }
    }

    @Test
    public void draggingAThumbThatFillsTheTrackKeepsTheValue() {
        for (int o = 0; o < 2; ++o) {
            ScrollBar bar = bar(o, 0, 100, 100);
            bar.mousePressed(null, x(bar, 50), y(bar, 50));
            bar.updateDrag(null, x(bar, 70), y(bar, 70));
            assertEquals(0.0F, bar.getValue(), 0.0F);
        }
    }
}
