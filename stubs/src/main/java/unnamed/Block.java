// Stand-in for the game's blocks: only stone and the moving piston block.
package unnamed;

public class Block
{
    public static final Block stone = new Block(1);
    public static final Block pistonMoving = new Block(36);
    public final int blockID;

    private Block(int id)
    {
        blockID = id;
    }

    /** The moving block's box: a unit box at the place, moved back by offset along facing. */
    public AxisAlignedBB getAxisAlignedBB(World world, int x, int y, int z, int blockId, float offset, int facing)
    {
        if (blockId == 0)
        {
            return null;
        }

        return AxisAlignedBB.getBoundingBox(x, y, z, x + 1, y + 1, z + 1).offset(-offset * Facing.offsetsXForSide[facing], -offset * Facing.offsetsYForSide[facing], -offset * Facing.offsetsZForSide[facing]);
    }
}
