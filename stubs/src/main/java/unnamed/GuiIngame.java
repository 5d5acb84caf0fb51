// Stand-in for the game's in-game overlay: it keeps the tick counter and draws the chat, the title and the notice.
package unnamed;

import org.lwjgl.opengl.GL11;

public class GuiIngame extends Gui
{
    private final Minecraft mc;
    private final NewChatGui chatGui;
    private int updateCounter;

    public GuiIngame(Minecraft mc)
    {
        this.mc = mc;
        this.chatGui = new NewChatGui(mc);
    }

    public NewChatGui getChatGUI()
    {
        return chatGui;
    }

    public int getUpdateCounter()
    {
        return updateCounter;
    }

    public void tick()
    {
        ++updateCounter;
    }

    public void renderGameOverlay()
    {
        // Only the chat, the title and the notice are drawn here; the game's overlay also draws
        // the hotbar, the crosshair, health and the rest of the HUD.
        ScaledResolution resolution = new ScaledResolution(mc.gameSettings, mc.displayWidth, mc.displayHeight);
        int width = resolution.getScaledWidth();
        int height = resolution.getScaledHeight();
        GL11.glPushMatrix();
        GL11.glTranslatef(0.0F, height - 48, 0.0F);
        chatGui.drawChat(updateCounter);
        GL11.glPopMatrix();
        drawScaledText(mc.titleText, mc.titleScale, mc.titleEndTime, width / 2, height / 4);
        drawScaledText(mc.noticeText, mc.noticeScale, mc.noticeEndTime, width / 2, height / 2);
    }

    private void drawScaledText(String text, float scale, int endTime, int x, int y)
    {
        if (text != null && updateCounter < endTime)
        {
            GL11.glPushMatrix();
            GL11.glTranslatef(x, y, 0.0F);
            GL11.glScalef(scale, scale, 1.0F);
            drawCenteredString(mc.fontRenderer, text, 0, 0, 0xFFFFFF);
            GL11.glPopMatrix();
        }
    }
}
