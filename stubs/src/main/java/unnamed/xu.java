// Stand-in for the game's icon (xu): a texture name.
package unnamed;

public class xu
{
    private final String name;

    public xu(String name)
    {
        this.name = name;
    }

    public String ft()
    {
        return name;
    }
}
