// Stand-in for the game's saved-data compound: named values; a missing key reads 0, false or "".
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound
{
    private Map tags = new HashMap();

    private Object get(String key, Object missing)
    {
        return tags.containsKey(key) ? tags.get(key) : missing;
    }

    public void setInteger(String key, int value)
    {
        tags.put(key, value);
    }

    public int getInteger(String key)
    {
        return (Integer)get(key, 0);
    }

    public void setFloat(String key, float value)
    {
        tags.put(key, value);
    }

    public float getFloat(String key)
    {
        return (Float)get(key, 0.0F);
    }

    public void setBoolean(String key, boolean value)
    {
        tags.put(key, value);
    }

    public boolean getBoolean(String key)
    {
        return (Boolean)get(key, false);
    }

    public void setString(String key, String value)
    {
        tags.put(key, value);
    }

    public String getString(String key)
    {
        return (String)get(key, "");
    }
}
