// Stand-in for the game's block whose icon comes from the world (gB).
package unnamed;

public class gB extends ic
{
    public gB(int id, String texture, int renderType, int pass)
    {
        super(id, texture, renderType, pass);
    }
}
