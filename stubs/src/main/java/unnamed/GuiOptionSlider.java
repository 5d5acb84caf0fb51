// Stand-in for the game's option slider: a 150-wide button whose press or drag sets a 0..1 option.
package unnamed;

public class GuiOptionSlider extends GuiButton
{
    private final GameOption option;
    private float value;
    private boolean dragging;

    public GuiOptionSlider(int id, int x, int y, GameOption option, String text, float value)
    {
        super(id, x, y, 150, 20, text);
        this.option = option;
        this.value = value;
    }

    @Override
    public boolean mousePressed(Minecraft mc, int mouseX, int mouseY)
    {
        if (!super.mousePressed(mc, mouseX, mouseY))
        {
            return false;
        }

        dragging = true;
        setValue(mc, mouseX);
        return true;
    }

    @Override
    protected void updateDrag(Minecraft mc, int mouseX, int mouseY)
    {
        if (dragging)
        {
            setValue(mc, mouseX);
        }
    }

    @Override
    public void mouseReleased(int mouseX, int mouseY)
    {
        dragging = false;
    }

    @Override
    public void render(Minecraft mc, int mouseX, int mouseY)
    {
        super.render(mc, mouseX, mouseY);
        int knobX = x + (int)(value * (width - 8));
        // A translucent bar stands for the knob here, where the game draws the knob from its
        // widget texture.
        drawRect(knobX, y, knobX + 8, y + height, 0x80FFFFFF);
    }

    private void setValue(Minecraft mc, int mouseX)
    {
        value = Math.min(1.0F, Math.max(0.0F, (float)(mouseX - (x + 4)) / (width - 8)));
        mc.gameSettings.setOptionFloatValue(option, value);
        displayString = mc.gameSettings.getOptionDisplayString(option);
    }
}
