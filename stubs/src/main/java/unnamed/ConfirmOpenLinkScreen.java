// Stand-in for the game's link confirmation screen: shows the address with Yes and No.
package unnamed;

public class ConfirmOpenLinkScreen extends GuiScreen
{
    private final GuiScreen parent;
    private final String url;
    private final int id;
    private final boolean trusted;

    public ConfirmOpenLinkScreen(GuiScreen parent, String url, int id, boolean trusted)
    {
        this.parent = parent;
        this.url = url;
        this.id = id;
        this.trusted = trusted;
    }

    @Override
    public void initGui()
    {
        // Only Yes and No are offered here; the game's link confirmation screen also has a button
        // that copies the address to the clipboard.
        buttonList.add(new GuiButton(0, width / 2 - 155, height / 6 + 96, 150, 20, Translator.translate("gui.yes")));
        buttonList.add(new GuiButton(1, width / 2 + 5, height / 6 + 96, 150, 20, Translator.translate("gui.no")));
    }

    @Override
    protected void actionPerformed(GuiButton button)
    {
        parent.confirmClicked(button.id == 0, id);
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partial)
    {
        drawDefaultBackground();
        drawCenteredString(fontRenderer, Translator.translate("chat.link.confirm"), width / 2, 70, 0xFFFFFF);
        drawCenteredString(fontRenderer, url, width / 2, 90, 0xFFFFFF);

        if (!trusted)
        {
            drawCenteredString(fontRenderer, Translator.translate("chat.link.warning"), width / 2, 110, 0xFF5555);
        }

        super.drawScreen(mouseX, mouseY, partial);
    }
}
