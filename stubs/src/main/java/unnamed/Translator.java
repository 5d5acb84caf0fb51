// Stand-in for the game's translation table: texts by key from one small language file.
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Translator
{
    private static final Properties table = new Properties();

    static
    {
        // Only the English file is read, while the game lays the chosen language over it.
        try (Reader reader = new InputStreamReader(Translator.class.getResourceAsStream("/lang/en_US.lang"), StandardCharsets.UTF_8))
        {
            table.load(reader);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static String translate(String key)
    {
        return table.getProperty(key, key);
    }

    public static String format(String key, Object... args)
    {
        return String.format(translate(key), args);
    }
}
