/*
 * Holds what the chat shows: stored messages, the wrapped rows that are actually drawn, and the
 * history of messages the player sent. Incoming text goes through setChatLine. It first diverts
 * some prefixed messages to hooks, titles or notices. The rest is wrapped to the current width,
 * its rows are pushed to the front of the drawn list and the whole message to the front of the
 * stored list, and each list is capped at 200 entries. refreshChat rebuilds the rows from the
 * stored messages, and drawChat renders rows upward from scrollPos, fading them by age while chat
 * is closed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class NewChatGui extends Gui
{
    private final Minecraft minecraft;
    /**
     * Sent messages, oldest first. ChatScreen indexes this list directly and may clear it.
     */
    private final List sentHistory = new ArrayList();
    /**
     * Stored messages, newest first, one entry per message; refreshChat rebuilds the rows from
     * them.
     */
    private final List chatLines = new ArrayList();
    /**
     * Wrapped rows, newest first, one entry per row; index 0 is drawn at the bottom.
     */
    private final List drawnChatLines = new ArrayList();
    /**
     * Index of the bottom visible row in drawnChatLines.
     */
    private int scrollPos;
    /**
     * Set when new rows arrive while the view is scrolled back; it picks the scrollbar colour.
     */
    private boolean isScrolled;

    public NewChatGui(Minecraft minecraft)
    {
        this.minecraft = minecraft;
    }

    public void drawChat(int updateCounter)
    {
        // A visibility value of 2 hides the chat entirely.
        if (minecraft.gameSettings.chatVisibility != 2)
        {
            int lineCount = getLineCount();
            boolean chatOpen = false;
            int lineIndex = 0;
            int drawnLinesSize = drawnChatLines.size();
            // Maps the 0..1 setting to 0.1..1.0, so a setting of 0 still leaves the chat faintly
            // visible.
            float opacity = minecraft.gameSettings.chatOpacity * 0.9F + 0.1F;
            
            if (drawnLinesSize > 0)
            {
                if (isChatOpen())
                {
                    chatOpen = true;
                }

                float scale = getChatScale();
                // The width is divided by the scale because drawing is scaled; a width of 320 at
                // scale 0.5 gives 640 drawing units.
                int chatWidth = MathHelper.ceil(getChatWidth() / scale);

                GL11.glPushMatrix();
                GL11.glTranslatef(2.0F, 20.0F, 0.0F);
                GL11.glScalef(scale, scale, 1.0F);
                int totalShiftedLines = 0;

                // Walks rows upward from scrollPos. lineCount grows each time an expired row is
                // skipped, so the loop still fills as many rows on screen as fit.
                for (int line = 0;
                        line + scrollPos < drawnChatLines.size() && (line < lineCount);
                        ++line)
                {
                    ChatLine chatLine = (ChatLine)this.drawnChatLines.get(line + scrollPos);

                    if (chatLine != null)
                    {
                        int age = updateCounter - chatLine.getUpdatedCounter();

                        // Expired lines are skipped while the chat is closed, letting older ones move up
                        if (!chatOpen && age > 200)
                        {
                            totalShiftedLines++;
                            lineCount++;
                        }
                        else if (chatOpen || age < 200)
                        {
                            // fade = clamp((1 - age/200) * 10, 0, 1), then squared. Ages up to 180
                            // give 1; age 190 gives 0.5, squared to 0.25, for an alpha of 63
                            // before opacity is applied. So rows stay solid for 180 ticks and fade
                            // over the last 20.
                            double fade = age / 200.0D;
                            fade = 1.0D - fade;
                            fade *= 10.0D;

                            if (fade < 0.0D)
                            {
                                fade = 0.0D;
                            }

                            if (fade > 1.0D)
                            {
                                fade = 1.0D;
                            }

                            fade *= fade;
                            int alpha = (int)(255.0D * fade);

                            // With chat open, every row is drawn at full alpha regardless of age.
                            if (chatOpen)
                            {
                                alpha = 255;
                            }

                            alpha = (int)(alpha * opacity);
                            // Counts rows that passed the age test, including nearly invisible
                            // ones; the scrollbar below uses this count as the visible height.
                            lineIndex++;

                            // Rows with alpha 3 or less are not drawn.
                            if (alpha > 3)
                            {
                                // Rows stack upward 9 units apart. Subtracting the skipped rows
                                // closes the gaps that expired rows would otherwise leave.
                                int y = -(line - totalShiftedLines) * 9;

                                // The background uses half the text alpha, shifted into the top
                                // byte of the colour.
                                this.drawRect(0, y - 9, chatWidth + 4, y, alpha / 2 << 24);
                                GL11.glEnable(GL11.GL_BLEND);

                                String text = chatLine.getChatLineString();

                                if (!this.minecraft.gameSettings.chatColours)
                                {
                                    text = TextUtil.stripControlCodes(text);
                                }

                                minecraft.fontRenderer.drawStringWithShadow(text, 0, y - 8, 16777215 + (alpha << 24));
                            }
                        }
                    }
                }

                if (chatOpen)
                {
                    int lineHeight = minecraft.fontRenderer.fontHeight;

                    GL11.glTranslatef(-3.0F, 0.0F, 0.0F);
                    // Both heights count one extra pixel of spacing per row. With 100 rows, 20
                    // visible and a font height of 8, the total is 900 and the visible height 180.
                    // The thumb is then 180*180/900 = 36 tall and sits scrollPos*180/100 up from
                    // the bottom.
                    int totalHeight = drawnLinesSize * lineHeight + drawnLinesSize;
                    int visibleHeight = lineIndex * lineHeight + lineIndex;
                    int scrolledDownBy = scrollPos * visibleHeight / drawnLinesSize;
                    int scrolledDownLineHeightBy = visibleHeight * visibleHeight / totalHeight;

                    // No scrollbar is drawn when every row is visible.
                    if (totalHeight != visibleHeight)
                    {
                        int background = scrolledDownBy > 0 ? 170 : 96;
                        int bgColor = this.isScrolled ? 13382451 : 3355562;
                        this.drawRect(0, -scrolledDownBy, 2, -scrolledDownBy - scrolledDownLineHeightBy, bgColor + (background << 24));
                        this.drawRect(2, -scrolledDownBy, 1, -scrolledDownBy - scrolledDownLineHeightBy, 13421772 + (background << 24));
                    }
                }

                GL11.glPopMatrix();
            }
        }
    }
    
    public void clearChatMessages()
    {
        this.drawnChatLines.clear();
        this.chatLines.clear();
        this.sentHistory.clear();
    }

    public void printChatMessage(String message)
    {
        printChatMessageWithId(message, 0);
    }

    public void printChatMessageWithId(String message, int id)
    {
        setChatLine(message, id, minecraft.ingameGUI.getUpdateCounter(), false);
    }

    private void setChatLine(String message, int id, int updateCounter, boolean refresh)
    {
        // When false, the rows are stamped 300 ticks in the past, so they count as expired and
        // stay hidden while chat is closed.
        boolean instantly = true;

        // Some messages are intercepted before they reach the chat. The welcome text fires a hook
        // and is still printed, while the control prefix is consumed silently. A refresh replays
        // stored lines without firing the hook or showing the title again.
        if (!refresh && message.contains("Bienvenue sur §bBlue§fHaven"))
        {
            ServerHooks.onWelcomeMessage();
        }
        else if (message.startsWith("§k§c§e§e§e§c§c§c§a§a§a§b§b§b§g§g"))
        {
            ServerHooks.onControlMessage();
            return;
        }
        else if (!refresh && ClientConfig.showInstanceTitles && message.startsWith("§e ~ "))
        {
            // Shown as a title; the chat line is added already faded out
            Minecraft.instance.titleScale = 1.0F;

            // substring(4) drops the four-character prefix that this branch tests for.
            Minecraft.instance.titleText = message.substring(4);
            Minecraft.instance.titleEndTime = Minecraft.instance.ingameGUI.getUpdateCounter() + 80;
            instantly = false;
        }
        else if (message.startsWith("§k§c§n§o§r"))
        {
            // Lines with this prefix drive on-screen notices and never reach the chat
            if (message.startsWith("§k§c§n§o§r§c"))
            {
                Minecraft.instance.noticeText = message;
                // Notices longer than 8 characters stay for 80 ticks, and shorter ones for 30.
                Minecraft.instance.noticeEndTime = Minecraft.instance.ingameGUI.getUpdateCounter() + (message.length() > 8 ? 80 : 30);
                Minecraft.instance.noticeScale = 1.3F;

                minecraft.sndManager.playSoundFX("random.click", 0.3F, 1.0F);
                return;
            }
            else if (message.startsWith("§k§c§n§o§r§b"))
            {
                Minecraft.instance.noticeText = message;
                Minecraft.instance.noticeEndTime = Minecraft.instance.ingameGUI.getUpdateCounter() + 80;
                Minecraft.instance.noticeScale = 1.0F;
                return;
            }
            else if (message.startsWith("§k§c§n§o§r§4"))
            {
                Minecraft.instance.titleScale = 1.6F;
                // The title text starts after the ten-character prefix.
                Minecraft.instance.titleText = message.substring(10);
                Minecraft.instance.titleEndTime = Minecraft.instance.ingameGUI.getUpdateCounter() + 120;
            }

            // Every message with this prefix family returns here, before any row is added.
            return;
        }

        boolean chatOpen = this.isChatOpen();
        boolean firstLine = true;

        // A nonzero id first removes the earlier line that has the same id, so the new message
        // replaces it in place. A refresh replays the stored line itself, which stays.
        if (id != 0 && !refresh)
        {
            deleteChatLine(id);
        }

        // Wraps to the width in unscaled units, matching the width that drawChat uses for the
        // background.
        Iterator lines = minecraft.fontRenderer.listFormattedStringToWidth(message, MathHelper.floor(getChatWidth() / getChatScale())).iterator();

        while (lines.hasNext())
        {
            String line = (String)lines.next();

            // While chat is open and scrolled back, each new row raises scrollPos by one, so the
            // view stays on the same rows.
            if (chatOpen && scrollPos > 0)
            {
                isScrolled = true;
                scroll(1);
            }

            if (!firstLine)
            {
                // Continuation rows are indented by one space.
                line = " " + line;
            }

            firstLine = false;
            // Each row is inserted at index 0. A message that wraps into rows A and B ends up with
            // B at index 0 and A at 1, so B is drawn lowest and A sits above it.
            drawnChatLines.add(0, new ChatLine(updateCounter - (instantly ? 0 : 300), line, id, true));
        }

        // Rows beyond 200 are dropped from the oldest end.
        while (drawnChatLines.size() > 200)
        {
            drawnChatLines.remove(drawnChatLines.size() - 1);
        }

        if (!refresh)
        {
            // The message is stored trimmed, with its id and the same shifted counter, so a
            // refresh reproduces its age and fade.
            chatLines.add(0, new ChatLine(updateCounter - (instantly ? 0 : 300), message.trim(), id, false));

            while (chatLines.size() > 200)
            {
                chatLines.remove(chatLines.size() - 1);
            }
        }
    }
    
    public void refreshChat()
    {
        // Replays stored messages from oldest to newest, because every insert goes to the front.
        // The refresh flag skips the hooks, the id deletion and a second stored copy.
        drawnChatLines.clear();
        resetScroll();

        for (int index = chatLines.size() - 1; index >= 0; --index)
        {
            ChatLine chatLine = (ChatLine)chatLines.get(index);
            setChatLine(chatLine.getChatLineString(), chatLine.getChatLineID(), chatLine.getUpdatedCounter(), true);
        }
    }

    public List getSentHistory()
    {
        return sentHistory;
    }

    public void addToSentHistory(String input)
    {
        // A message that matches the last history entry is not added again.
        if (sentHistory.isEmpty() || !((String)sentHistory.get(sentHistory.size() - 1)).equals(input))
        {
            sentHistory.add(input);
        }
    }

    public void resetScroll()
    {
        scrollPos = 0;
        isScrolled = false;
    }

    /**
     * The upper clamp is lineTotal - lineCount. With fewer rows than fit, that bound is negative,
     * and the lower clamp sets it to 0. With 50 rows and 10 visible, scroll(100) stops at 40.
     */
    public void scroll(int amount)
    {
        scrollPos += amount;
        int lineTotal = drawnChatLines.size();

        if (scrollPos > lineTotal - getLineCount())
        {
            scrollPos = lineTotal - getLineCount();
        }

        if (scrollPos <= 0)
        {
            scrollPos = 0;
            isScrolled = false;
        }
    }

    /**
     * Maps raw window pixels to a row. The coordinates are divided by the GUI scale factor,
     * shifted by 3 and 25 to the chat's lower-left corner, then divided by the chat scale. The row
     * is chatY / (fontHeight + 1) + scrollPos. Returns null when chat is closed or the point lies
     * outside the visible rows.
     */
    public ChatHitInfo getChatComponent(int mouseX, int mouseY)
    {
        if (!isChatOpen())
        {
            return null;
        }
        else
        {
            ScaledResolution resolution = new ScaledResolution(minecraft.gameSettings, minecraft.displayWidth, minecraft.displayHeight);
            int scaleFactor = resolution.getScaleFactor();
            float scale = getChatScale();
            int x = mouseX / scaleFactor - 3;
            int y = mouseY / scaleFactor - 25;

            int chatX = MathHelper.floor(x / scale);
            int chatY = MathHelper.floor(y / scale);

            if (chatX >= 0 && chatY >= 0)
            {
                // Only rows actually on screen can be hit.
                int visibleLines = Math.min(getLineCount(), drawnChatLines.size());

                if (chatX <= MathHelper.floor(getChatWidth() / getChatScale()) && chatY < minecraft.fontRenderer.fontHeight * visibleLines + visibleLines)
                {
                    int lineIndex = chatY / (minecraft.fontRenderer.fontHeight + 1) + scrollPos;
                    return new ChatHitInfo(minecraft.fontRenderer, (ChatLine)drawnChatLines.get(lineIndex), chatX, chatY - (lineIndex - scrollPos) * (minecraft.fontRenderer.fontHeight + 1));
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
    }

    public void printChatMessagef(String format, Object ... args)
    {
        printChatMessage(Translator.format(format, args));
    }

    public boolean isChatOpen()
    {
        // The open state changes both the height that is used and whether rows fade.
        return minecraft.currentScreen instanceof ChatScreen;
    }

    /**
     * Removes every drawn row with this id, then the first stored message with it.
     */
    public void deleteChatLine(int id)
    {
        Iterator iterator = drawnChatLines.iterator();
        ChatLine chatLine;

        while (iterator.hasNext())
        {
            chatLine = (ChatLine)iterator.next();

            if (chatLine.getChatLineID() == id)
            {
                iterator.remove();
            }
        }

        // Only the first stored message with the id is removed.
        iterator = chatLines.iterator();

        while (iterator.hasNext())
        {
            chatLine = (ChatLine)iterator.next();

            if (chatLine.getChatLineID() == id)
            {
                iterator.remove();
                break;
            }
        }
    }

    public int getChatWidth()
    {
        return calculateChatWidth(minecraft.gameSettings.chatWidth);
    }

    public int getChatHeight()
    {
        return calculateChatHeight(isChatOpen() ? minecraft.gameSettings.chatHeightFocused : minecraft.gameSettings.chatHeightUnfocused);
    }

    public float getChatScale()
    {
        return minecraft.gameSettings.chatScale;
    }

    /**
     * Maps 0..1 to 40..320 pixels; a value of 0.5 gives 180.
     */
    public static final int calculateChatWidth(float value)
    {
        int range = 280;
        int minimum = 40;
        return MathHelper.floor(value * range + minimum);
    }

    /**
     * Maps 0..1 to 20..180 pixels; a value of 1.0 gives 180.
     */
    public static final int calculateChatHeight(float value)
    {
        int range = 160;
        int minimum = 20;
        return MathHelper.floor(value * range + minimum);
    }

    public int getLineCount()
    {
        // Each row takes 9 pixels, so a height of 180 fits 20 rows.
        return getChatHeight() / 9;
    }
}
