// Stand-in for the game's chat click result: the word of a chat row under a point, and its web address.
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

public class ChatHitInfo
{
    private static final Pattern URL = Pattern.compile("(?i)([a-z]+://)?([-\\w]+\\.)+[a-z]{2,}(:\\d+)?(/\\S*)?");
    private String word;

    public ChatHitInfo(FontRenderer fontRenderer, ChatLine line, int x, int y)
    {
        String text = TextUtil.stripControlCodes(line.getChatLineString());
        int i = fontRenderer.trimStringToWidth(text, x).length();

        if (i < text.length() && text.charAt(i) != ' ')
        {
            int end = text.indexOf(' ', i);
            word = text.substring(text.lastIndexOf(' ', i) + 1, end < 0 ? text.length() : end);
        }
    }

    public String getUrl()
    {
        return word != null && URL.matcher(word).matches() ? word : null;
    }

    public URI getUri()
    {
        String url = getUrl();

        try
        {
            return url == null ? null : new URI(url.contains("://") ? url : "http://" + url);
        }
        catch (URISyntaxException e)
        {
            return null;
        }
    }
}
