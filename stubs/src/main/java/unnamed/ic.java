// Stand-in for the game's block as the minimap names it (ic), with a small table of blocks.
package unnamed;

public class ic
{
    public static ic[] s = new ic[128];
    public static ic z = new ic(2, "grass_top", 0, 0);
    public static ic G = new ic(8, "water_flow", 4, 1);
    public static ic F = new ic(9, "water_still", 4, 1);
    public static ic P = new ic(18, "leaves", 0, 0);
    public static ic ac = new hp(31, "tallgrass", 1, 0);
    public static ic af = new ic(43, "stone_slab", 0, 0);
    public static ic aE = new gB(64, "door_wood", 7, 0);
    public static ic aY_2 = new ic(79, "ice", 0, 1);

    static
    {
        new ic(1, "stone", 0, 0);
        new ia(27, "rail", 26, 0);
        new hD(55, "redstone_dust", 5, 0);
        new ic(65, "ladder", 8, 0);
    }

    public final int cF;
    private final int renderType;
    private final int pass;
    private final xu icon;
    private boolean fancy;

    public ic(int id, String texture, int renderType, int pass)
    {
        cF = id;
        this.renderType = renderType;
        this.pass = pass;
        icon = new xu(texture);
        s[id] = this;
    }

    public int d()
    {
        return renderType;
    }

    public int n()
    {
        return pass;
    }

    public void a(boolean fancy)
    {
        this.fancy = fancy;
    }

    // Every block here is a full cube, whatever the state.
    public void a(BlockView access, int x, int y, int z)
    {
    }

    public double u()
    {
        return 0.0D;
    }

    public double w()
    {
        return 0.0D;
    }

    public double y()
    {
        return 1.0D;
    }

    public double v()
    {
        return 1.0D;
    }

    public double x()
    {
        return 1.0D;
    }

    public double z()
    {
        return 1.0D;
    }

    /**
     * Every side and metadata gives the same icon here, while in the game blocks such as grass
     * show different icons on the top and the sides.
     */
    public xu a(int side, int meta)
    {
        return icon;
    }

    public xu b_(BlockView access, int x, int y, int z, int side)
    {
        return a(side, access.getBlockMetadata(x, y, z));
    }
}
