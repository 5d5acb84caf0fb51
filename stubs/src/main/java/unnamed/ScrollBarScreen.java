// Stand-in for a screen of the game holding one vertical scroll bar (0 to 100, extent 10) and showing its value.
package unnamed;

import lanrevex.minimap.ScrollBar;

public class ScrollBarScreen extends GuiScreen
{
    ScrollBar bar;

    public void initGui()
    {
        bar = new ScrollBar(0, width / 2 - 5, 30, 10, height - 60);
        bar.setMaximum(100.0F);
        bar.setExtent(10.0F);
        buttonList.add(bar);
    }

    public void drawScreen(int mouseX, int mouseY, float partial)
    {
        drawDefaultBackground();
        super.drawScreen(mouseX, mouseY, partial);
        drawCenteredString(fontRenderer, "Value: " + Math.round(bar.getValue()), width / 2, 12, 0xFFFFFF);
    }
}
