// Stand-in for the game as the minimap sees it (jx): its settings and its resource manager.
package unnamed;

public class jx
{
    private static final jx instance = new jx();
    public final Settings xn = new Settings();
    private final rj resources = new rj();

    public static jx gy()
    {
        return instance;
    }

    public rj gK()
    {
        return resources;
    }

    public static class Settings
    {
        // Fancy graphics.
        public boolean oK = true;
    }
}
