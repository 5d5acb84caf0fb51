/*
 * Drives the chat options screen through mouse and key events and checks both the in-memory
 * settings and what lands in the options file. open() builds a client on a fresh options.txt in
 * the temporary folder and shows the screen; button() finds a control by id, which for option
 * controls is the option's ordinal; click() presses and releases 5 px below a control's top edge.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChatOptionsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;
    private Minecraft mc;
    private ChatOptionsScreen screen;

    private ChatOptionsScreen open() throws Exception
    {
        file = new File(folder.getRoot(), "options.txt");
        mc = new Minecraft(file);
        mc.displayGuiScreen(new ChatOptionsScreen(null, mc.gameSettings));
        return screen = (ChatOptionsScreen)mc.currentScreen;
    }

    private GuiButton button(int id)
    {
        for (Object b : screen.buttonList)
        {
            if (((GuiButton)b).id == id)
            {
                return (GuiButton)b;
            }
        }

        return null;
    }

    private void click(GuiButton b, int x)
    {
        // Press then release, as a real click does; the release is what ends a slider drag begun
        // by the press.
        screen.mouseClicked(x, b.y + 5, 0);
        screen.mouseMovedOrUp(x, b.y + 5, 0);
    }

    @Test
    public void stepsDragsAndSavesOnDone() throws Exception
    {
        open();
        GuiButton visibility = button(GameOption.CHAT_VISIBILITY.getOrdinal());
        // Two clicks step visibility twice, to the state shown as Hidden and saved as 2.
        click(visibility, visibility.x + 5);
        click(visibility, visibility.x + 5);
        assertEquals("Chat: Hidden", visibility.displayString);

        GuiOptionSlider width = (GuiOptionSlider)button(GameOption.CHAT_WIDTH.getOrdinal());
        // A press 1 px into the slider sets the width to 0.
        screen.mouseClicked(width.x + 1, width.y + 5, 0);
        assertEquals(0.0F, mc.gameSettings.chatWidth, 0.0F);
        // 71 px past x + 4 maps to 0.5.
        width.updateDrag(mc, width.x + 4 + 71, width.y + 5);
        screen.mouseMovedOrUp(width.x + 4 + 71, width.y + 5, 0);
        // After the release, this drag back to x + 4 must leave the width at 0.5.
        width.updateDrag(mc, width.x + 4, width.y + 5);
        assertEquals(0.5F, mc.gameSettings.chatWidth, 0.0F);
        assertEquals("Width: 180px", width.displayString);

        GuiButton done = button(200);
        click(done, done.x + 5);
        assertNull(mc.currentScreen);
        String saved = new String(Files.readAllBytes(file.toPath()));
        // Done writes the settings as key:value lines.
        assertTrue(saved.contains("chatVisibility:2\n") && saved.contains("chatWidth:0.5\n"));

        // A second client on the same file must read the saved values back.
        GameSettings reread = new Minecraft(file).gameSettings;
        assertEquals(2, reread.chatVisibility);
        assertEquals(0.5F, reread.chatWidth, 0.0F);
    }

    @Test
    public void actionPerformedLeavesSlidersAlone() throws Exception
    {
        open();
        GuiButton opacity = button(GameOption.CHAT_OPACITY.getOrdinal());
        // A marker label, so any relabelling by actionPerformed would show.
        opacity.displayString = "unchanged";
        screen.actionPerformed(opacity);
        assertEquals(1.0F, mc.gameSettings.chatOpacity, 0.0F);
        assertEquals("unchanged", opacity.displayString);
        assertEquals(screen, mc.currentScreen);
    }

    @Test
    public void escapeSavesNothing() throws Exception
    {
        open();
        GuiButton colours = button(GameOption.CHAT_COLOR.getOrdinal());
        click(colours, colours.x + 5);
        assertFalse(mc.gameSettings.chatColours);
        // Key code 1 closes the screen; since Done was never pressed, the options file is never
        // created.
        screen.keyTyped('\0', 1);
        assertNull(mc.currentScreen);
        assertFalse(file.exists());
    }
}
