// Stand-in for the game's one-line text input field.
package unnamed;

public class GuiTextField extends Gui
{
    private final FontRenderer fontRenderer;
    private final int x, y, width, height;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int scroll;
    private int cursorCounter;
    private boolean background = true;
    private boolean focused;
    private boolean canLoseFocus = true;

    public GuiTextField(FontRenderer fontRenderer, int x, int y, int width, int height)
    {
        this.fontRenderer = fontRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxStringLength(int maxLength)
    {
        this.maxLength = maxLength;
        setText(text);
    }

    public void setEnableBackgroundDrawing(boolean background)
    {
        this.background = background;
    }

    public void setFocused(boolean focused)
    {
        this.focused = focused;
    }

    public void setCanLoseFocus(boolean canLoseFocus)
    {
        this.canLoseFocus = canLoseFocus;
    }

    public void setText(String text)
    {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = this.text.length();
    }

    public String getText()
    {
        return text;
    }

    public int getCursorPosition()
    {
        return cursor;
    }

    public void updateCursorCounter()
    {
        cursorCounter++;
    }

    public void textboxKeyTyped(char c, int key)
    {
        if (!focused)
        {
            return;
        }

        // Only these keys and plain typing are handled in this stub; the game's field also has
        // Ctrl shortcuts for select all, copy, cut and paste, Ctrl word moves and Shift selection.
        switch (key)
        {
            case 14: deleteFromCursor(-1); break;
            case 211: deleteFromCursor(1); break;
            case 203: cursor = Math.max(0, cursor - 1); break;
            case 205: cursor = Math.min(text.length(), cursor + 1); break;
            case 199: cursor = 0; break;
            case 207: cursor = text.length(); break;
            default: writeText(String.valueOf(c));
        }
    }

    public void mouseClicked(int mouseX, int mouseY, int button)
    {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;

        if (canLoseFocus)
        {
            focused = inside;
        }

        if (focused && inside && button == 0)
        {
            cursor = scroll + fontRenderer.trimStringToWidth(text.substring(scroll), mouseX - textX()).length();
        }
    }

    /** Deletes n characters after the cursor, or before it when n is negative. */
    public void deleteFromCursor(int n)
    {
        int from = Math.max(0, Math.min(cursor, cursor + n));
        int to = Math.min(text.length(), Math.max(cursor, cursor + n));
        text = text.substring(0, from) + text.substring(to);
        cursor = from;
    }

    /** The place n words away from pos (backwards when n is negative), passing spaces next to it when skipSpaces. */
    public int getNthWordFromPos(int n, int pos, boolean skipSpaces)
    {
        for (int i = 0; i < Math.abs(n); i++)
        {
            if (n < 0)
            {
                while (skipSpaces && pos > 0 && text.charAt(pos - 1) == ' ') pos--;
                while (pos > 0 && text.charAt(pos - 1) != ' ') pos--;
            }
            else
            {
                while (pos < text.length() && text.charAt(pos) != ' ') pos++;
                while (skipSpaces && pos < text.length() && text.charAt(pos) == ' ') pos++;
            }
        }

        return pos;
    }

    /** Inserts the allowed characters of s at the cursor, as many as the maximum length leaves room for. */
    public void writeText(String s)
    {
        StringBuilder allowed = new StringBuilder();

        for (char c : s.toCharArray())
        {
            if (c >= 32 && c != 127 && c != '\u00a7' && text.length() + allowed.length() < maxLength)
            {
                allowed.append(c);
            }
        }

        text = text.substring(0, cursor) + allowed + text.substring(cursor);
        cursor += allowed.length();
    }

    /**
     * No selection exists or is drawn in this stub; the game's field shades the selected range
     * behind the text.
     */
    public void drawTextBox()
    {
        if (background)
        {
            drawRect(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
            drawRect(x, y, x + width, y + height, 0xFF000000);
        }

        int room = width - (background ? 8 : 0);
        scroll = Math.min(scroll, cursor);

        while (fontRenderer.getStringWidth(text.substring(scroll, cursor)) > room)
        {
            scroll++;
        }

        String shown = fontRenderer.trimStringToWidth(text.substring(scroll), room);
        int textY = background ? y + (height - 8) / 2 : y;
        fontRenderer.drawStringWithShadow(shown, textX(), textY, 0xE0E0E0);

        if (focused && cursorCounter / 6 % 2 == 0)
        {
            int cursorX = textX() + fontRenderer.getStringWidth(text.substring(scroll, cursor));

            if (cursor == text.length())
            {
                fontRenderer.drawStringWithShadow("_", cursorX, textY, 0xE0E0E0);
            }
            else
            {
                drawRect(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
            }
        }
    }

    private int textX()
    {
        return background ? x + 4 : x;
    }
}
