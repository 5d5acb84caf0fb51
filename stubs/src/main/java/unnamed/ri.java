// Stand-in for the game's resource location (ri): "domain:path", "game" when no domain is given.
package unnamed;

public class ri
{
    final String domain;
    final String path;

    public ri(String name)
    {
        int colon = name.indexOf(':');
        domain = colon < 0 ? "game" : name.substring(0, colon);
        path = name.substring(colon + 1);
    }
}
