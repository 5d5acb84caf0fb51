/*
 * Exercises the chat overlay and the chat screen end to end: sending, history, scrolling, tab
 * completion, link clicks, wrapping, fading and server lines. Each test gets a fresh client on a
 * temporary options file; open() shows a new ChatScreen and types the text key by key, send() adds
 * Enter, field() reads NewChatGui's private fields by reflection, and rows() lists the drawn chat
 * rows newest first. out() captures System.out so output printed during a run can be checked.
 * Tests that need the mouse create an LWJGL display once, and it is destroyed after the class.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

public class ChatTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Minecraft mc;
    private NewChatGui chat;

    @Before
    public void start()
    {
        mc = new Minecraft(new File(folder.getRoot(), "options.txt"), "Pat", "Steve");
        chat = mc.ingameGUI.getChatGUI();
    }

    @After
    public void restore()
    {
        // showInstanceTitles is static, so a test that turns it off would leak into later tests
        // without this reset.
        ClientConfig.showInstanceTitles = true;
    }

    @AfterClass
    public static void closeDisplay()
    {
        // display() only creates a display when none exists, so the one display serves the whole
        // class and is destroyed once here.
        Display.destroy();
    }

    private static void display() throws Exception
    {
        if (!Display.isCreated())
        {
            Display.setDisplayMode(new DisplayMode(854, 480));
            Display.create();
        }
    }

    private ChatScreen open(String text)
    {
        ChatScreen screen = new ChatScreen();
        mc.displayGuiScreen(screen);

        for (char c : text.toCharArray())
        {
            screen.keyTyped(c, 0);
        }

        return screen;
    }

    private void send(String text)
    {
        // Enter, key code 28 with a carriage return, sends the line and closes the screen.
        open(text).keyTyped('\r', 28);
    }

    private Object field(String name)
    {
        try
        {
            // getDeclaredField finds only fields declared on NewChatGui itself; a failed lookup
            // becomes an AssertionError so the test reports a failure.
            Field f = NewChatGui.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(chat);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    private List<String> rows()
    {
        List<String> rows = new ArrayList<>();

        for (Object line : (List)field("drawnChatLines"))
        {
            rows.add(((ChatLine)line).getChatLineString());
        }

        return rows;
    }

    private String out(Runnable run)
    {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));

        try
        {
            run.run();
        }
        finally
        {
            // Restored in finally so a failing assertion inside run still leaves System.out as it
            // was for later tests.
            System.setOut(old);
        }

        return bytes.toString();
    }

    @Test
    public void enterSendsToTheServerAndTheHistory()
    {
        String out = out(() -> {
            send("hello");
            // The repeated line is sent again but kept in the history once, and the blank line
            // below is neither sent nor stored.
            send("hello");
            send("   ");
            assertNull(mc.currentScreen);
            assertEquals(asList("hello"), chat.getSentHistory());
            // Sent lines come back as chat rows only on the next tick, so there are none yet.
            assertTrue(rows().isEmpty());
            mc.runTick();
            send("/login secret");
            // Key code 1 closes the screen without sending bye.
            open("bye").keyTyped((char)0, 1);
            assertNull(mc.currentScreen);
            mc.runTick();
        });
        assertEquals(asList("<Player> hello", "<Player> hello"), rows());
        // split with limit -1 keeps trailing empty strings, so the piece count minus one counts
        // every [server] occurrence, even one at the very end; the expected 3 are hello twice and
        // the login line.
        assertEquals(3, out.split("\\[server\\]", -1).length - 1);
        assertTrue(out.contains("<Player> /login secret"));
        // After the login line the history is expected to be empty, and that line appears only on
        // standard output, not in the rows.
        assertTrue(chat.getSentHistory().isEmpty());
    }

    @Test
    public void upAndDownWalkTheHistoryBackToTheDraft()
    {
        send("a");
        send("b");
        ChatScreen screen = open("dr");
        String seen = "";

        // 200 and 208 are the up and down arrow codes: up walks b, a and stays at the oldest, a;
        // down walks back through b to the draft dr and stays there.
        for (int key : new int[] {200, 200, 200, 208, 208, 208})
        {
            screen.keyTyped((char)0, key);
            seen += screen.inputField.getText() + " ";
        }

        assertEquals("b a a b dr dr ", seen);
    }

    @Test
    public void pagingScrollsAndANewRowKeepsTheView()
    {
        for (int i = 0; i < 60; i++)
        {
            chat.printChatMessage("line " + i);
        }

        ChatScreen screen = open("");
        // PageUp (201) moves 19 rows, so two presses go from 0 to 38.
        screen.keyTyped((char)0, 201);
        screen.keyTyped((char)0, 201);
        assertEquals(38, field("scrollPos"));
        // A new row while scrolled raises scrollPos by one, so the same rows stay in view.
        chat.printChatMessage("new");
        assertEquals(39, field("scrollPos"));
        assertEquals(true, field("isScrolled"));
        // A third PageUp would reach 58 but stops at 41 with 61 rows; PageDown (209) then goes
        // back 19 to 22.
        screen.keyTyped((char)0, 201);
        assertEquals(41, field("scrollPos"));
        screen.keyTyped((char)0, 209);
        assertEquals(22, field("scrollPos"));
        // Closing the screen returns the view to the newest rows.
        screen.keyTyped((char)0, 1);
        assertEquals(0, field("scrollPos"));
        assertEquals(false, field("isScrolled"));
    }

    @Test
    public void tabCompletesFromTheServerOnALaterTickAndCycles()
    {
        ChatScreen screen = open("hi p");
        // Tab (15) asks the server, and the reply only arrives on the next tick, so the text is
        // unchanged until runTick.
        screen.keyTyped('\t', 15);
        assertEquals("hi p", screen.inputField.getText());
        mc.runTick();
        assertEquals("hi Player", screen.inputField.getText());
        screen.keyTyped('\t', 15);
        assertEquals("hi Pat", screen.inputField.getText());
        // A third Tab wraps back to the first match, Player, and typing x appends to that.
        screen.keyTyped('\t', 15);
        screen.keyTyped('x', 0);
        assertEquals("hi Playerx", screen.inputField.getText());
        // The candidates are also printed as one chat row.
        assertEquals(asList("Player, Pat"), rows());
    }

    @Test
    public void aCompletionReplyAfterAKeyPressIsDropped()
    {
        ChatScreen screen = open("hi s");
        screen.keyTyped('\t', 15);
        // A key press after Tab makes the later reply stale, so the tick leaves the typed text
        // alone.
        screen.keyTyped('t', 0);
        mc.runTick();
        assertEquals("hi st", screen.inputField.getText());
    }

    private ChatScreen openOverALink() throws Exception
    {
        // The LWJGL mouse needs a created display before setCursorPosition can place the pointer.
        display();
        chat.printChatMessage("see www.example.com now");
        ChatScreen screen = open("");
        // Window pixels over the address: 2 pixels a unit, the chat 3 units in and 25 up.
        Mouse.setCursorPosition(66, 54);
        return screen;
    }

    @Test
    public void clickingALinkAsksThenNoGoesBackToTheChat() throws Exception
    {
        ChatScreen screen = openOverALink();
        // Screen clicks are in GUI units, half the window pixels used above.
        screen.mouseClicked(33, 212, 0);
        GuiScreen confirm = mc.currentScreen;
        assertTrue(confirm instanceof ConfirmOpenLinkScreen);
        // The No button is right of centre; choosing it returns to the very same ChatScreen
        // object.
        confirm.mouseClicked(confirm.width / 2 + 10, confirm.height / 6 + 100, 0);
        assertSame(screen, mc.currentScreen);
    }

    @Test
    public void withoutThePromptALinkOpensAtOnceAndWithLinksOffTheClickGoesToTheField() throws Exception
    {
        ChatScreen screen = openOverALink();
        // With the prompt off the link is opened straight away; that attempt writes to System.err,
        // which is captured, and any output there is taken as proof it was tried.
        mc.gameSettings.chatLinksPrompt = false;
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setErr(new PrintStream(bytes, true));

        try
        {
            screen.mouseClicked(33, 212, 0);
        }
        finally
        {
            System.setErr(err);
        }

        assertSame(screen, mc.currentScreen);
        assertTrue(bytes.size() > 0);
        // With links off, the same click is not treated as a link and the screen stays.
        mc.gameSettings.chatLinks = false;
        screen.mouseClicked(33, 212, 0);
        assertSame(screen, mc.currentScreen);
    }

    @Test
    public void messagesWrapAreCappedAndReplacedById()
    {
        String longText = "";

        for (int i = 0; i < 20; i++)
        {
            longText += "word ";
        }

        // One hundred characters at the default width wrap into two rows.
        chat.printChatMessage(longText);
        assertEquals(2, rows().size());
        assertTrue(rows().get(0).startsWith(" word"));
        // Id 5 again removes one, and two is added as the newest row, above the announcement
        // printed in between as [Server] hi.
        chat.printChatMessageWithId("one", 5);
        chat.printChatMessagef("chat.type.announcement", "Server", "hi");
        chat.printChatMessageWithId("two", 5);
        assertEquals(asList("two", "[Server] hi"), rows().subList(0, 2));

        for (int i = 0; i < 250; i++)
        {
            chat.printChatMessage("x");
        }

        // 250 more lines leave 200 rows, so the drawn list is capped.
        assertEquals(200, rows().size());
        send("typed");
        chat.clearChatMessages();
        assertTrue(rows().isEmpty());
        // clearChatMessages empties the sent history as well as the rows.
        assertTrue(chat.getSentHistory().isEmpty());
    }

    @Test
    public void aWrappedMessageIsReplacedWholeAndKeptOverRefreshes()
    {
        chat.printChatMessageWithId("word ".repeat(20), 5);
        chat.printChatMessageWithId("two", 5);
        assertEquals(asList("two"), rows());
        // A width change rebuilds the rows from the stored messages, and the replaced wrapped
        // message must not come back.
        mc.gameSettings.setOptionFloatValue(GameOption.CHAT_WIDTH, 0.5F);
        mc.gameSettings.setOptionFloatValue(GameOption.CHAT_WIDTH, 1.0F);
        assertEquals(asList("two"), rows());
    }

    @Test
    public void drawnRowsFadeAndFollowTheSettings() throws Exception
    {
        display();
        final List<String> drawn = new ArrayList<>();
        // Each drawn row is recorded with its alpha, the top byte of the colour.
        mc.fontRenderer = new FontRenderer()
        {
            @Override
            public void drawStringWithShadow(String text, int x, int y, int color)
            {
                drawn.add(text + " " + (color >>> 24));
            }
        };
        chat.printChatMessage("old");

        for (int i = 0; i < 190; i++)
        {
            mc.runTick();
        }

        chat.printChatMessage("§e ~ Arena");
        chat.printChatMessage("§cnew");
        mc.gameSettings.chatOpacity = 0.5F;
        // With colours off the codes are stripped, so the rows show as new and ~ Arena.
        mc.gameSettings.chatColours = false;
        chat.drawChat(190);
        // Opacity 0.5 draws at 0.55; at 190 ticks "old" is a quarter faded in, and the title line is hidden.
        assertEquals(asList("new 140", "old 34"), drawn);
        drawn.clear();
        // At 201 old is no longer drawn while the screen is closed; with the screen open all rows,
        // the title line too, draw at the full 140.
        chat.drawChat(201);
        assertEquals(asList("new 140"), drawn);
        drawn.clear();
        open("");
        chat.drawChat(201);
        assertEquals(asList("new 140", " ~ Arena 140", "old 140"), drawn);
        drawn.clear();
        // Visibility 2 draws nothing, even with the screen open.
        mc.gameSettings.chatVisibility = 2;
        chat.drawChat(201);
        assertTrue(drawn.isEmpty());
    }

    @Test
    public void serverLinesFromTheConsole()
    {
        // The counter is static and may carry counts from earlier tests, so only the difference is
        // checked.
        int control = ServerHooks.controlMessages;
        mc.server.addConsoleLine("§6Bienvenue sur §bBlue§fHaven !");
        mc.server.addConsoleLine("§k§c§e§e§e§c§c§c§a§a§a§b§b§b§g§g1");
        mc.server.addConsoleLine("§e ~ Arena");
        mc.server.addConsoleLine("§k§c§n§o§r§cLook out");
        // Console lines reach the chat only on the next tick.
        assertTrue(rows().isEmpty());
        String out = out(() -> mc.runTick());
        assertTrue(ServerHooks.welcomed);
        assertEquals(control + 1, ServerHooks.controlMessages);
        // Of four lines only the welcome and the title line become rows; the title drops its §e ~
        // and the notice keeps its codes at scale 1.3.
        assertEquals(asList("§e ~ Arena", "§6Bienvenue sur §bBlue§fHaven !"), rows());
        assertEquals(" Arena", mc.titleText);
        assertEquals(81, mc.titleEndTime);
        assertEquals("§k§c§n§o§r§cLook out", mc.noticeText);
        assertEquals(1.3F, mc.noticeScale, 0);
        assertEquals(81, mc.noticeEndTime);
        assertTrue(out.contains("random.click"));
    }

    @Test
    public void otherNoticesBigTitlesAndTitlesTurnedOff()
    {
        // With titles off the ~ line still becomes a row but sets no title.
        ClientConfig.showInstanceTitles = false;
        chat.printChatMessage("§e ~ Arena");
        assertNull(mc.titleText);
        // After the §k§c§n§o§r prefix the colour code decides: §c gives a notice at 1.3, §b one at
        // 1.0, §4 a title at 1.6, and §7 no row.
        chat.printChatMessage("§k§c§n§o§r§bInfo");
        assertEquals(1.0F, mc.noticeScale, 0);
        // End times count from the current tick: 80 here with no tick run, 81 in the test above
        // after one tick; a title lasts 120.
        assertEquals(80, mc.noticeEndTime);
        chat.printChatMessage("§k§c§n§o§r§4Boss");
        assertEquals("§4Boss", mc.titleText);
        assertEquals(1.6F, mc.titleScale, 0);
        assertEquals(120, mc.titleEndTime);
        chat.printChatMessage("§k§c§n§o§r§7Other");
        assertEquals(asList("§e ~ Arena"), rows());
    }
}
