// Stand-in for the game's world: blocks and tile entities by place, and entities; the game ticks it.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class World
{
    private Map blocks = new HashMap();
    private Map tileEntities = new LinkedHashMap();
    private List entities = new ArrayList();

    private static List place(int x, int y, int z)
    {
        return Arrays.asList(x, y, z);
    }

    public int getBlockId(int x, int y, int z)
    {
        int[] block = (int[])blocks.get(place(x, y, z));
        return block == null ? 0 : block[0];
    }

    public int getBlockMetadata(int x, int y, int z)
    {
        int[] block = (int[])blocks.get(place(x, y, z));
        return block == null ? 0 : block[1];
    }

    /**
     * Flags are ignored and the result is always true, while the game also updates neighbours and
     * refuses heights outside the world.
     */
    public boolean setBlock(int x, int y, int z, int id, int meta, int flags)
    {
        blocks.put(place(x, y, z), new int[] {id, meta});
        System.out.println("Block " + id + ":" + meta + " set at " + x + ", " + y + ", " + z);
        return true;
    }

    public TileEntity getBlockTileEntity(int x, int y, int z)
    {
        return (TileEntity)tileEntities.get(place(x, y, z));
    }

    public void setBlockTileEntity(int x, int y, int z, TileEntity te)
    {
        te.worldObj = this;
        te.xCoord = x;
        te.yCoord = y;
        te.zCoord = z;
        tileEntities.put(place(x, y, z), te);
    }

    public void removeBlockTileEntity(int x, int y, int z)
    {
        // The tile entity is only dropped from the map here, while the game also invalidates it.
        tileEntities.remove(place(x, y, z));
    }

    public void notifyBlockOfNeighborChange(int x, int y, int z, int id)
    {
        System.out.println("Neighbour " + id + " changed at " + x + ", " + y + ", " + z);
    }

    public List getEntitiesWithinAABBExcludingEntity(Entity except, AxisAlignedBB box)
    {
        List found = new ArrayList();

        for (Iterator it = entities.iterator(); it.hasNext();)
        {
            Entity e = (Entity)it.next();

            if (e != except && e.boundingBox.intersectsWith(box))
            {
                found.add(e);
            }
        }

        return found;
    }

    public boolean spawnEntityInWorld(Entity e)
    {
        return entities.add(e);
    }

    public void tick()
    {
        for (Iterator it = new ArrayList(tileEntities.values()).iterator(); it.hasNext();)
        {
            TileEntity te = (TileEntity)it.next();

            if (!te.isInvalid())
            {
                te.updateEntity();
            }
        }
    }
}
