/*
 * A text-entry screen for chat. Typed keys go to a one-line field, and Enter runs or sends the
 * message and then closes the screen. Up and Down walk the sent history kept by the chat display,
 * while Page Up, Page Down and the mouse wheel scroll the chat. Left clicks on chat lines can open
 * links. Tab completion happens in two phases: tabComplete sends a request to the server and
 * returns; if awaitingCompletion is still set when setCompletions is called, it fills the list and
 * calls tabComplete again to insert the first match, and later Tab presses cycle through the
 * matches.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ChatScreen extends GuiScreen
{
    /**
     * Holds the text that was typed before history browsing began, and restores it when Down moves
     * past the newest entry.
     */
    private String savedInput = "";
    /**
     * Equals the history size while the field shows live input; lower values index a history
     * entry.
     */
    private int historyIndex = -1;

    /**
     * True while matches are being cycled; any key other than Tab clears it.
     */
    private boolean isAutocompleting;
    /**
     * Set when a completion request goes out and cleared by the next key press, so a reply that
     * arrives after further typing is ignored.
     */
    private boolean awaitingCompletion;
    private int completionIndex;
    private List completions = new ArrayList();

    /**
     * Holds the link while the confirmation screen is shown; confirmClicked reads it.
     */
    private URI clickedUri;
    protected GuiTextField inputField;
    private String initialText = "";

    public ChatScreen()
    {
    }

    public ChatScreen(String defaultText)
    {
        initialText = defaultText;
    }

    @Override
    public void initGui()
    {
        Keyboard.enableRepeatEvents(true);
        // Starting at the history size makes the first Up press show the newest sent message.
        historyIndex = mc.ingameGUI.getChatGUI().getSentHistory().size();
        inputField = new GuiTextField(fontRenderer, 4, height - 12, width - 4, 12);
        inputField.setMaxStringLength(100);
        inputField.setEnableBackgroundDrawing(false);
        inputField.setFocused(true);
        inputField.setText(initialText);
        // The field has to keep focus, because every key that isn't a navigation key is forwarded
        // to it.
        inputField.setCanLoseFocus(false);
    }

    @Override
    public void onGuiClosed()
    {
        Keyboard.enableRepeatEvents(false);
        // Closing the screen returns the chat to its newest lines.
        mc.ingameGUI.getChatGUI().resetScroll();
    }

    @Override
    public void updateScreen()
    {
        inputField.updateCursorCounter();
    }

    @Override
    protected void keyTyped(char eventChar, int eventKey)
    {
        // Any key press drops a pending completion reply. Tab starts or continues completion, and
        // every other key ends the completion cycle.
        awaitingCompletion = false;

        if (eventKey == Keyboard.KEY_TAB)
        {
            tabComplete();
        }
        else
        {
            isAutocompleting = false;
        }

        if (eventKey == Keyboard.KEY_ESCAPE)
        {
            mc.displayGuiScreen(null);
        }
        else if (eventKey != Keyboard.KEY_RETURN && eventKey != Keyboard.KEY_NUMPADENTER)
        {
            if (eventKey == Keyboard.KEY_UP)
            {
                navigateHistory(-1);
            }
            else if (eventKey == Keyboard.KEY_DOWN)
            {
                navigateHistory(1);
            }
            else if (eventKey == Keyboard.KEY_PRIOR)
            {
                // Page Up scrolls back one screenful less one line, so one line stays in view, and
                // Page Down does the reverse. The scroll method clamps both.
                mc.ingameGUI.getChatGUI().scroll(mc.ingameGUI.getChatGUI().getLineCount() - 1);
            }
            else if (eventKey == Keyboard.KEY_NEXT)
            {
                mc.ingameGUI.getChatGUI().scroll(-mc.ingameGUI.getChatGUI().getLineCount() + 1);
            }
            else
            {
                inputField.textboxKeyTyped(eventChar, eventKey);
            }
        }
        else
        {
            String message = inputField.getText().trim();
            // The lowercase copy is used only for the prefix checks; the message is sent with its
            // case unchanged.
            String lowerCase = message.toLowerCase();
            boolean addToHistory = true;

            // Login commands are kept out of the history, which is also cleared
            if (lowerCase.startsWith("/") && (lowerCase.startsWith("/login ") || lowerCase.startsWith("/l ") || lowerCase.startsWith("/lll ") || lowerCase.startsWith("/llm ")))
            {
                addToHistory = false;
                mc.ingameGUI.getChatGUI().getSentHistory().clear();
            }

            // An empty message sends nothing but still closes the screen.
            if (message.length() > 0)
            {
                if (addToHistory)
                {
                    mc.ingameGUI.getChatGUI().addToSentHistory(message);
                }

                // A message that handleClientCommand accepts is handled locally and not sent to
                // the server, but it has already been added to the history.
                if (!mc.handleClientCommand(message))
                {
                    mc.thePlayer.sendChatMessage(message);
                }
            }

            mc.displayGuiScreen(null);
        }
    }

    @Override
    public void handleMouseInput()
    {
        super.handleMouseInput();
        // The wheel delta is clamped to -1..1 and then multiplied by 7 unless Shift is held. One
        // notch up scrolls 7 lines, or 1 line with Shift.
        int wheel = Mouse.getEventDWheel();

        if (wheel != 0)
        {
            if (wheel > 1)
            {
                wheel = 1;
            }

            if (wheel < -1)
            {
                wheel = -1;
            }

            if (!isShiftKeyDown())
            {
                wheel *= 7;
            }

            mc.ingameGUI.getChatGUI().scroll(wheel);
        }
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int button)
    {
        ChatHitInfo info = null;
        URI uri = null;

        // The assignments inside the condition run in order. The chat lookup happens only for the
        // left button with links enabled, and getChatComponent returns null when the click misses
        // the chat.
        if (button == 0 && mc.gameSettings.chatLinks && (info = mc.ingameGUI.getChatGUI().getChatComponent(Mouse.getX(), Mouse.getY())) != null && (uri = info.getUri()) != null)
        {
            if (mc.gameSettings.chatLinksPrompt)
            {
                clickedUri = uri;
                // The id 0 is what confirmClicked checks for, and passing this screen lets the
                // confirmation return here.
                mc.displayGuiScreen(new ConfirmOpenLinkScreen(this, info.getUrl(), 0, false));
            }
            else
            {
                this.openLink(uri);
            }
        }
        else
        {
            inputField.mouseClicked(mouseX, mouseY, button);
            super.mouseClicked(mouseX, mouseY, button);
        }
    }

    @Override
    public void confirmClicked(boolean result, int id)
    {
        // Whether the link was accepted or refused, the stored link is dropped and this screen is
        // shown again.
        if (id == 0)
        {
            if (result)
            {
                openLink(clickedUri);
            }

            clickedUri = null;
            mc.displayGuiScreen(this);
        }
    }

    /**
     * java.awt.Desktop is reached by reflection, so a missing class or a failed browse lands in
     * the catch block. Any Throwable there is printed, and the link simply doesn't open.
     */
    private void openLink(URI uri)
    {
        try
        {
            Class desktopClass = Class.forName("java.awt.Desktop");
            Object desktop = desktopClass.getMethod("getDesktop").invoke(null);
            desktopClass.getMethod("browse", new Class[] { URI.class }).invoke(desktop, new Object[] { uri });
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * On a first press, this clears the list and sends a request. The list is empty at that point,
     * so the method returns at once; the insertion happens when setCompletions calls back with
     * isAutocompleting set. In cycle mode, the text from the word start to the cursor is deleted,
     * and the next match is written in its place.
     */
    public void tabComplete()
    {
        if (isAutocompleting)
        {
            // getNthWordFromPos(-1, cursor, false) gives the start of the word before the cursor.
            // The difference is negative, so deleteFromCursor removes text backwards.
            inputField.deleteFromCursor(inputField.getNthWordFromPos(-1, inputField.getCursorPosition(), false) - inputField.getCursorPosition());

            // Wraps the cycle: with 3 matches, index 3 goes back to 0.
            if (completionIndex >= completions.size())
            {
                completionIndex = 0;
            }
        }
        else
        {
            int wordStart = inputField.getNthWordFromPos(-1, inputField.getCursorPosition(), false);
            completions.clear();
            completionIndex = 0;
            String word = inputField.getText().substring(wordStart).toLowerCase();
            String textBeforeCursor = inputField.getText().substring(0, inputField.getCursorPosition());
            requestCompletions(textBeforeCursor, word);

            if (completions.isEmpty())
            {
                return;
            }

            isAutocompleting = true;
            inputField.deleteFromCursor(wordStart - inputField.getCursorPosition());
        }

        // When there is more than one match, the whole list is printed as one line with id 1, so
        // each new list replaces the previous one in the chat.
        if (completions.size() > 1)
        {
            StringBuilder builder = new StringBuilder();

            for (Object completion : completions)
            {
                if (builder.length() > 0)
                {
                    builder.append(", ");
                }

                builder.append(completion);
            }

            mc.ingameGUI.getChatGUI().printChatMessageWithId(builder.toString(), 1);
        }

        // The post-increment means the next Tab press inserts the following match.
        inputField.writeText((String)completions.get(completionIndex++));
    }

    private void requestCompletions(String textBeforeCursor, String word)
    {
        // With no text before the cursor, no request is sent, so Tab at the start of the field
        // does nothing.
        if (textBeforeCursor.length() > 0)
        {
            mc.thePlayer.sendQueue.addToSendQueue(new PacketAutoComplete(textBeforeCursor));
            awaitingCompletion = true;
        }
    }

    /**
     * The target is clamped to 0..size. For example, with 3 entries and index 3 (live input), Up
     * moves to 2 and saves the live text first. Down from 2 returns to 3 and restores that text.
     * The live text is saved only when leaving index 3, so moving between entries never overwrites
     * it.
     */
    public void navigateHistory(int offset)
    {
        int index = historyIndex + offset;
        int historySize = mc.ingameGUI.getChatGUI().getSentHistory().size();

        if (index < 0)
        {
            index = 0;
        }

        if (index > historySize)
        {
            index = historySize;
        }

        if (index != historyIndex)
        {
            if (index == historySize)
            {
                historyIndex = historySize;
                inputField.setText(savedInput);
            }
            else
            {
                if (historyIndex == historySize)
                {
                    savedInput = inputField.getText();
                }

                inputField.setText((String)mc.ingameGUI.getChatGUI().getSentHistory().get(index));
                historyIndex = index;
            }
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks)
    {
        // A dark strip behind the input field, 2 px in from each side and 12 px tall.
        drawRect(2, height - 14, width - 2, height - 2, Integer.MIN_VALUE);
        inputField.drawTextBox();
        super.drawScreen(mouseX, mouseY, partialTicks);
    }

    public void setCompletions(String[] completions)
    {
        // Replies are ignored unless a request is pending. Empty strings are dropped, and if
        // nothing remains, the list and the field stay as they are.
        if (awaitingCompletion)
        {
            this.completions.clear();

            for (String completion : completions)
            {
                if (completion.length() > 0)
                {
                    this.completions.add(completion);
                }
            }

            if (this.completions.size() > 0)
            {
                isAutocompleting = true;
                tabComplete();
            }
        }
    }

    @Override
    public boolean doesGuiPauseGame()
    {
        // The game keeps running while chat is open.
        return false;
    }
}
