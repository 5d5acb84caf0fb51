/*
 * Stands in for a block that a piston is moving. It keeps the carried block's id, data and
 * direction, plus whether the motion is an extension, and advances progress from 0 to 1 in steps
 * of 0.5 per update. While extending, it pushes the entities in its path. After progress reaches
 * 1, the next update puts the carried block back if the moving-block placeholder is still in
 * place, then removes itself. The offset methods let rendering place the block between ticks, and
 * clearPistonEntity finishes the move at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PistonTileEntity extends TileEntity
{
    private int blockId;
    private int blockData;
    private int facing;
    private boolean extending;
    private boolean sourcePiston;
    private float progress;
    /**
     * Progress as of the previous update; rendering interpolates between this and progress.
     */
    private float lastProgress;
    private List movingEntities = new ArrayList();

    public PistonTileEntity() {}

    public PistonTileEntity(int blockId, int blockData, int facing, boolean extending, boolean sourcePiston)
    {
        this.blockId = blockId;
        this.blockData = blockData;
        this.facing = facing;
        this.extending = extending;
        this.sourcePiston = sourcePiston;
    }

    public int getBlockId()
    {
        return blockId;
    }

    @Override
    public int getBlockMetadata()
    {
        return blockData;
    }

    public boolean isExtending()
    {
        return extending;
    }

    public int getFacing()
    {
        return facing;
    }

    public boolean isSourcePiston()
    {
        return sourcePiston;
    }

    /**
     * Linear interpolation, with partialTicks capped at 1. With lastProgress 0.5, progress 1 and
     * partialTicks 0.5, the result is 0.75.
     */
    public float getProgress(float partialTicks)
    {
        if (partialTicks > 1.0F)
        {
            partialTicks = 1.0F;
        }

        return lastProgress + (progress - lastProgress) * partialTicks;
    }

    /**
     * When extending, the offset runs from -1 to 0 along the facing direction; when retracting,
     * from +1 to 0. For example, an extension facing +x at progress 0.5 gives -0.5.
     */
    public float getOffsetX(float partialTicks)
    {
        return extending ? (getProgress(partialTicks) - 1.0F) * Facing.offsetsXForSide[facing] : (1.0F - getProgress(partialTicks)) * Facing.offsetsXForSide[facing];
    }

    public float getOffsetY(float partialTicks)
    {
        return extending ? (getProgress(partialTicks) - 1.0F) * Facing.offsetsYForSide[facing] : (1.0F - getProgress(partialTicks)) * Facing.offsetsYForSide[facing];
    }

    public float getOffsetZ(float partialTicks)
    {
        return extending ? (getProgress(partialTicks) - 1.0F) * Facing.offsetsZForSide[facing] : (1.0F - getProgress(partialTicks)) * Facing.offsetsZForSide[facing];
    }

    private void moveEntities(float position, float distance)
    {
        // Converts the position into the same kind of offset the rendering uses, so the collision
        // box matches where the block is drawn.
        float offset = extending ? 1.0F - position : position - 1.0F;
        AxisAlignedBB box = Block.pistonMoving.getAxisAlignedBB(worldObj, xCoord, yCoord, zCoord, blockId, offset, facing);

        if (box != null)
        {
            List entities = worldObj.getEntitiesWithinAABBExcludingEntity(null, box);

            if (!entities.isEmpty())
            {
                // Every entity found is moved by distance along the facing direction, and then the
                // list is emptied.
                movingEntities.addAll(entities);
                Iterator iterator = movingEntities.iterator();

                while (iterator.hasNext())
                {
                    Entity entity = (Entity)iterator.next();
                    entity.moveEntity(distance * Facing.offsetsXForSide[facing], distance * Facing.offsetsYForSide[facing], distance * Facing.offsetsZForSide[facing]);
                }

                movingEntities.clear();
            }
        }
    }

    public void clearPistonEntity()
    {
        // Runs only while unfinished and in a world. Setting both values to 1 makes repeated calls
        // do nothing.
        if (lastProgress < 1.0F && worldObj != null)
        {
            lastProgress = progress = 1.0F;
            worldObj.removeBlockTileEntity(xCoord, yCoord, zCoord);
            invalidate();

            // The carried block is restored only if the placeholder still holds the spot; anything
            // placed there since is left alone.
            if (worldObj.getBlockId(xCoord, yCoord, zCoord) == Block.pistonMoving.blockID)
            {
                worldObj.setBlock(xCoord, yCoord, zCoord, blockId, blockData, 3);
                worldObj.notifyBlockOfNeighborChange(xCoord, yCoord, zCoord, blockId);
            }
        }
    }

    @Override
    public void updateEntity()
    {
        // Copying progress first means the finish branch runs on the update after progress reaches
        // 1. The sequence is 0, then 0.5, then 1, and the third update finishes the move.
        lastProgress = progress;

        if (lastProgress >= 1.0F)
        {
            // A last push of 0.25 along the facing direction before the tile entity is removed.
            moveEntities(1.0F, 0.25F);
            worldObj.removeBlockTileEntity(xCoord, yCoord, zCoord);
            invalidate();

            if (worldObj.getBlockId(xCoord, yCoord, zCoord) == Block.pistonMoving.blockID)
            {
                worldObj.setBlock(xCoord, yCoord, zCoord, blockId, blockData, 3);
                worldObj.notifyBlockOfNeighborChange(xCoord, yCoord, zCoord, blockId);
            }
        }
        else
        {
            progress += 0.5F;

            if (progress >= 1.0F)
            {
                progress = 1.0F;
            }

            if (extending)
            {
                // Each push covers the step plus a margin of 0.0625; the first step moves entities
                // by 0.5625.
                moveEntities(progress, progress - lastProgress + 0.0625F);
            }
        }
    }

    @Override
    public void readFromNBT(NBTTagCompound tag)
    {
        super.readFromNBT(tag);
        blockId = tag.getInteger("blockId");
        blockData = tag.getInteger("blockData");
        facing = tag.getInteger("facing");
        // Both values are set from the saved one, so the first interpolation after loading does
        // not jump.
        lastProgress = progress = tag.getFloat("progress");
        extending = tag.getBoolean("extending");
    }

    @Override
    public void writeToNBT(NBTTagCompound tag)
    {
        super.writeToNBT(tag);
        tag.setInteger("blockId", blockId);
        tag.setInteger("blockData", blockData);
        tag.setInteger("facing", facing);
        tag.setFloat("progress", lastProgress);
        tag.setBoolean("extending", extending);
    }
}
