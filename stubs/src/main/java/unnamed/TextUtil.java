// Stand-in for the game's text helper: removes the section-sign formatting codes from a text.
package unnamed;

public class TextUtil
{
    public static String stripControlCodes(String text)
    {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }
}
