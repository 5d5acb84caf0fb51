// Stand-in for the game's plant block (hp).
package unnamed;

public class hp extends ic
{
    public hp(int id, String texture, int renderType, int pass)
    {
        super(id, texture, renderType, pass);
    }
}
