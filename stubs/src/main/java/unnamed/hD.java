// Stand-in for the game's redstone wire block (hD).
package unnamed;

public class hD extends ic
{
    public hD(int id, String texture, int renderType, int pass)
    {
        super(id, texture, renderType, pass);
    }

    public static xu am(String name)
    {
        return new xu(name);
    }
}
