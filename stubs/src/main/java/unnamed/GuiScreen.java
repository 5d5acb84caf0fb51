// Stand-in for the game's GuiScreen: a screen with buttons that takes the mouse and the keyboard.
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui
{
    public Minecraft mc;
    public int width;
    public int height;
    public FontRenderer fontRenderer;
    protected List buttonList = new ArrayList();
    private GuiButton selectedButton;

    public void setWorldAndResolution(Minecraft mc, int width, int height)
    {
        this.mc = mc;
        this.fontRenderer = mc.fontRenderer;
        this.width = width;
        this.height = height;
        buttonList.clear();
        initGui();
    }

    public void initGui()
    {
    }

    public void onGuiClosed()
    {
    }

    public void updateScreen()
    {
    }

    protected void keyTyped(char eventChar, int eventKey)
    {
        // Escape only closes the screen here; the game then also gives the mouse back to play by
        // setting in-game focus.
        if (eventKey == 1)
        {
            mc.displayGuiScreen(null);
        }
    }

    protected void mouseClicked(int mouseX, int mouseY, int button)
    {
        if (button == 0)
        {
            for (int i = 0; i < buttonList.size(); ++i)
            {
                GuiButton guiButton = (GuiButton)buttonList.get(i);

                if (guiButton.mousePressed(mc, mouseX, mouseY))
                {
                    selectedButton = guiButton;
                    // No click sound plays here, while the game plays its click sound before
                    // handing the button to actionPerformed.
                    actionPerformed(guiButton);
                    return;
                }
            }
        }
    }

    protected void mouseMovedOrUp(int mouseX, int mouseY, int button)
    {
        if (selectedButton != null && button == 0)
        {
            selectedButton.mouseReleased(mouseX, mouseY);
            selectedButton = null;
        }
    }

    protected void actionPerformed(GuiButton button)
    {
    }

    public void confirmClicked(boolean result, int id)
    {
    }

    public void drawScreen(int mouseX, int mouseY, float partialTicks)
    {
        for (int i = 0; i < buttonList.size(); ++i)
        {
            ((GuiButton)buttonList.get(i)).render(mc, mouseX, mouseY);
        }
    }

    public boolean doesGuiPauseGame()
    {
        return true;
    }

    public void drawDefaultBackground()
    {
        drawRect(0, 0, width, height, 0xC0101018);
    }

    public static boolean isShiftKeyDown()
    {
        return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
    }

    /**
     * Hands the waiting mouse, then keyboard, events to this screen while it is the open one.
     */
    public void handleInput()
    {
        while (mc.currentScreen == this && Mouse.next())
        {
            handleMouseInput();
        }

        while (mc.currentScreen == this && Keyboard.next())
        {
            handleKeyboardInput();
        }
    }

    public void handleMouseInput()
    {
        int mouseX = Mouse.getEventX() * width / mc.displayWidth;
        int mouseY = height - Mouse.getEventY() * height / mc.displayHeight - 1;

        if (Mouse.getEventButtonState())
        {
            mouseClicked(mouseX, mouseY, Mouse.getEventButton());
        }
        else
        {
            mouseMovedOrUp(mouseX, mouseY, Mouse.getEventButton());
        }
    }

    public void handleKeyboardInput()
    {
        // Every pressed key goes to keyTyped here; the game first takes F11 to toggle fullscreen.
        if (Keyboard.getEventKeyState())
        {
            keyTyped(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }
}
