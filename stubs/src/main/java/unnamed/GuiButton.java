// Stand-in for the game's GuiButton: a labelled box that answers a click.
package unnamed;

public class GuiButton extends Gui
{
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
    public String displayString;
    public boolean enabled = true;

    public GuiButton(int id, int x, int y, String text)
    {
        this(id, x, y, 200, 20, text);
    }

    public GuiButton(int id, int x, int y, int width, int height, String text)
    {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.displayString = text;
    }

    public void render(Minecraft mc, int mouseX, int mouseY)
    {
        boolean hovered = enabled && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        drawRect(x, y, x + width, y + height, 0xFF000000);
        drawRect(x + 1, y + 1, x + width - 1, y + height - 1, hovered ? 0xFF7A86B8 : 0xFF6F6F6F);
        updateDrag(mc, mouseX, mouseY);
        // The label stays 0xE0E0E0 when hovered in this stub; the game colours a hovered button's
        // label 0xFFFFA0.
        drawCenteredString(mc.fontRenderer, displayString, x + width / 2, y + (height - 8) / 2, enabled ? 0xE0E0E0 : 0xA0A0A0);
    }

    public boolean mousePressed(Minecraft mc, int mouseX, int mouseY)
    {
        return enabled && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    protected void updateDrag(Minecraft mc, int mouseX, int mouseY)
    {
    }

    public void mouseReleased(int mouseX, int mouseY)
    {
    }
}
