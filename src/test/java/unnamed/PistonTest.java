/*
 * Runs a moving piston block through world ticks and checks entity pushing, block placing, saving
 * and clearing. start() puts the moving-block id at (x, 64, 0) and attaches a PistonTileEntity
 * carrying stone with meta 2, a facing and a direction; spawn() adds an entity at (x, 64, 0.5).
 * Progress grows 0.5 a tick, so the block moves for two ticks and finishes on the third.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PistonTest
{
    private final World world = new World();

    private PistonTileEntity start(int x, int facing, boolean extending)
    {
        // Stone with meta 2 is what the moving block leaves when it finishes.
        PistonTileEntity te = new PistonTileEntity(Block.stone.blockID, 2, facing, extending, false);
        world.setBlock(x, 64, 0, Block.pistonMoving.blockID, 0, 3);
        world.setBlockTileEntity(x, 64, 0, te);
        return te;
    }

    private Entity spawn(double x)
    {
        Entity e = new Entity(x, 64, 0.5);
        world.spawnEntityInWorld(e);
        return e;
    }

    @Test
    public void movingBlockPushesThenPlacesThroughWorldTicks()
    {
        PistonTileEntity te = start(0, 1, true);
        Entity top = spawn(0.5);
        world.tick();
        assertEquals(64.5625, top.posY, 0);
        // -0.75 fits progress 0 before and 0.5 after this tick: halfway between is 0.25, minus 1.
        assertEquals(-0.75F, te.getOffsetY(0.5F), 0);
        world.tick();
        assertEquals(65.125, top.posY, 0);
        assertEquals(-0.5F, te.getOffsetY(0), 0);
        // A partial tick of 3 would overshoot; the offset stops at 0, the block's final place.
        assertEquals(0F, te.getOffsetY(3), 0);
        // Facing 1 moves only along y, so the x offset stays 0.
        assertEquals(0F, te.getOffsetX(0), 0);
        assertEquals(Block.pistonMoving.blockID, world.getBlockId(0, 64, 0));
        Entity inside = spawn(0.5);
        world.tick();
        // The last push of 0.25 reaches only what is still in the block's box.
        assertEquals(65.125, top.posY, 0);
        assertEquals(64.25, inside.posY, 0);
        // Finishing removes and invalidates the tile entity and puts stone with meta 2 at the
        // place.
        assertNull(world.getBlockTileEntity(0, 64, 0));
        assertTrue(te.isInvalid());
        assertEquals(Block.stone.blockID, world.getBlockId(0, 64, 0));
        assertEquals(2, world.getBlockMetadata(0, 64, 0));
    }

    @Test
    public void savedBlockComesBackThroughRegistry()
    {
        PistonTileEntity te = start(7, 5, true);
        world.tick();
        world.tick();
        NBTTagCompound tag = new NBTTagCompound();
        te.writeToNBT(tag);
        // The class is chosen from the saved id, Piston.
        PistonTileEntity loaded = (PistonTileEntity)TileEntity.createAndLoadEntity(tag);
        assertEquals("Piston", tag.getString("id"));
        assertEquals(Block.stone.blockID, loaded.getBlockId());
        assertEquals(2, loaded.getBlockMetadata());
        assertEquals(5, loaded.getFacing());
        assertTrue(loaded.isExtending());
        assertEquals(7, loaded.xCoord);
        assertEquals(64, loaded.yCoord);
        // The last tick's progress is saved, and loads into both fields.
        assertEquals(-0.5F, loaded.getOffsetX(0), 0);
        assertEquals(-0.5F, loaded.getOffsetX(1), 0);
    }

    @Test
    public void retractingBlockOnlyPushesOnLastTick()
    {
        PistonTileEntity te = start(3, 3, false);
        Entity e = spawn(3.5);
        // A retracting block starts a full block out along facing 3's z axis.
        assertEquals(1F, te.getOffsetZ(0), 0);
        world.tick();
        assertEquals(0.75F, te.getOffsetZ(0.5F), 0);
        world.tick();
        // No push on the first two ticks of retracting.
        assertEquals(0.5, e.posZ, 0);
        // The place is cleared to air before the last tick, which still pushes 0.25 but places
        // nothing, so it stays air.
        world.setBlock(3, 64, 0, 0, 0, 3);
        world.tick();
        assertEquals(0.75, e.posZ, 0);
        assertEquals(0, world.getBlockId(3, 64, 0));
    }

    @Test
    public void clearPistonEntityEndsAtOnceOnlyOnce()
    {
        PistonTileEntity te = start(0, 1, true);
        world.tick();
        // Ends at once: offset 0, tile entity gone, stone placed.
        te.clearPistonEntity();
        assertEquals(0F, te.getOffsetY(0), 0);
        assertNull(world.getBlockTileEntity(0, 64, 0));
        assertEquals(Block.stone.blockID, world.getBlockId(0, 64, 0));
        // A second call after the moving block is set again changes nothing.
        world.setBlock(0, 64, 0, Block.pistonMoving.blockID, 0, 3);
        te.clearPistonEntity();
        assertEquals(Block.pistonMoving.blockID, world.getBlockId(0, 64, 0));
    }
}
