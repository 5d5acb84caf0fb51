// Stand-in for the game's FontRenderer: text drawn from a glyph sheet that it makes at start from a system font,
// every character six units wide, with the section-sign colour codes honoured.
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class FontRenderer
{
    private static final String CODES = "0123456789abcdef";
    private static final int CELL = 16;
    public int fontHeight = 9;
    private final BufferedImage glyphSheet = new BufferedImage(CELL * 16, CELL * 16, BufferedImage.TYPE_INT_ARGB);
    private int texture;

    public FontRenderer()
    {
        Graphics2D graphics = glyphSheet.createGraphics();
        graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        graphics.setColor(Color.WHITE);

        for (int c = 32; c < 256; ++c)
        {
            graphics.drawString(String.valueOf((char)c), c % 16 * CELL, c / 16 * CELL + 12);
        }

        graphics.dispose();
    }

    /**
     * Every character counts six units in this stub, while the game takes each glyph's own width
     * from its font texture; in both, a section sign and the code after it add no width.
     */
    public int getStringWidth(String text)
    {
        int width = 0;

        for (int i = 0; i < text.length(); ++i)
        {
            if (text.charAt(i) == '\u00a7')
            {
                ++i;
            }
            else
            {
                width += 6;
            }
        }

        return width;
    }

    public String trimStringToWidth(String text, int width)
    {
        int end = 0;

        while (end < text.length() && getStringWidth(text.substring(0, end + 1)) <= width)
        {
            end += text.charAt(end) == '\u00a7' ? 2 : 1;
        }

        return text.substring(0, Math.min(end, text.length()));
    }

    /**
     * Wraps at the last space that fits, or inside a word too long for one row.
     */
    public List listFormattedStringToWidth(String text, int width)
    {
        List lines = new ArrayList();

        while (getStringWidth(text) > width)
        {
            int end = Math.max(1, trimStringToWidth(text, width).length());
            int space = text.lastIndexOf(' ', end);

            if (space > 0)
            {
                end = space;
            }

            // A wrapped row here starts with no format, unlike the game, which carries the colour
            // and style codes in force at the break onto the next row.
            lines.add(text.substring(0, end));
            text = text.substring(text.charAt(end) == ' ' ? end + 1 : end);
        }

        lines.add(text);
        return lines;
    }

    public void drawStringWithShadow(String text, int x, int y, int color)
    {
        renderString(text, x + 1, y + 1, color, true);
        renderString(text, x, y, color, false);
    }

    private void renderString(String text, int x, int y, int color, boolean shadow)
    {
        // A colour whose alpha byte is below 4 is taken as opaque.
        if ((color & 0xFC000000) == 0)
        {
            color |= 0xFF000000;
        }

        if (texture == 0)
        {
            texture = uploadGlyphSheet();
        }

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glBegin(GL11.GL_QUADS);
        setColor(color, shadow);

        for (int i = 0; i < text.length(); ++i)
        {
            char c = text.charAt(i);

            // Only the colour codes 0 to f and the reset code r take effect in this stub; the game
            // also honours the style codes k to o (random, bold, strikethrough, underline,
            // italic), which are skipped here.
            if (c == '\u00a7' && i + 1 < text.length())
            {
                char code = Character.toLowerCase(text.charAt(++i));
                int index = CODES.indexOf(code);

                if (index >= 0)
                {
                    setColor(color & 0xFF000000 | colorOfCode(index), shadow);
                }
                else if (code == 'r')
                {
                    setColor(color, shadow);
                }

                continue;
            }

            // Characters from 256 up are drawn as '?' in this stub, where the game draws them from
            // its Unicode glyph pages.
            int glyph = c < 256 ? c : '?';
            float u = glyph % 16 / 16.0F;
            float v = glyph / 16 / 16.0F;
            float size = 1.0F / 16.0F;
            GL11.glTexCoord2f(u, v);
            GL11.glVertex2f(x, y);
            GL11.glTexCoord2f(u, v + size);
            GL11.glVertex2f(x, y + 8);
            GL11.glTexCoord2f(u + size * 0.75F, v + size);
            GL11.glVertex2f(x + 6, y + 8);
            GL11.glTexCoord2f(u + size * 0.75F, v);
            GL11.glVertex2f(x + 6, y);
            x += 6;
        }

        GL11.glEnd();
    }

    // The sixteen colours of the codes 0 to f: each bit of the index adds a primary, the high bit brightens.
    private static int colorOfCode(int index)
    {
        int bright = (index >> 3 & 1) * 85;
        int red = (index >> 2 & 1) * 170 + bright;
        int green = (index >> 1 & 1) * 170 + bright;
        int blue = (index & 1) * 170 + bright;

        if (index == 6)
        {
            red += 85;
        }

        return red << 16 | green << 8 | blue;
    }

    private static void setColor(int color, boolean shadow)
    {
        if (shadow)
        {
            color = color & 0xFF000000 | (color & 0xFCFCFC) >> 2;
        }

        GL11.glColor4f((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >>> 24) / 255.0F);
    }

    private int uploadGlyphSheet()
    {
        int size = glyphSheet.getWidth();
        ByteBuffer pixels = BufferUtils.createByteBuffer(size * size * 4);

        for (int pixel : glyphSheet.getRGB(0, 0, size, size, null, 0, size))
        {
            pixels.put((byte)(pixel >> 16)).put((byte)(pixel >> 8)).put((byte)pixel).put((byte)(pixel >>> 24));
        }

        pixels.flip();
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, size, size, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        return id;
    }
}
