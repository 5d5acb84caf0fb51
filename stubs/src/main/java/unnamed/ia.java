// Stand-in for the game's rail block (ia).
package unnamed;

public class ia extends ic
{
    public ia(int id, String texture, int renderType, int pass)
    {
        super(id, texture, renderType, pass);
    }

    // True for a powered rail's metadata.
    public static boolean Z(int meta)
    {
        return (meta & 8) != 0;
    }
}
