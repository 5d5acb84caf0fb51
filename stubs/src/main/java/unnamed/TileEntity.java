// Stand-in for the game's tile entity: a block's extra state, ticked by its world and saved by a registered id.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TileEntity
{
    private static Map idToClass = new HashMap();
    private static Map classToId = new HashMap();
    public World worldObj;
    public int xCoord;
    public int yCoord;
    public int zCoord;
    private boolean invalid;

    static
    {
        addMapping(PistonTileEntity.class, "Piston");
    }

    private static void addMapping(Class c, String id)
    {
        idToClass.put(id, c);
        classToId.put(c, id);
    }

    public static TileEntity createAndLoadEntity(NBTTagCompound tag)
    {
        Class c = (Class)idToClass.get(tag.getString("id"));

        if (c == null)
        {
            return null;
        }

        try
        {
            TileEntity te = (TileEntity)c.getDeclaredConstructor().newInstance();
            te.readFromNBT(tag);
            return te;
        }
        catch (ReflectiveOperationException e)
        {
            // A failing constructor throws here, while the game prints the error and returns null.
            throw new RuntimeException(e);
        }
    }

    public int getBlockMetadata()
    {
        return worldObj.getBlockMetadata(xCoord, yCoord, zCoord);
    }

    public void invalidate()
    {
        invalid = true;
    }

    public boolean isInvalid()
    {
        return invalid;
    }

    public void updateEntity() {}

    public void readFromNBT(NBTTagCompound tag)
    {
        xCoord = tag.getInteger("x");
        yCoord = tag.getInteger("y");
        zCoord = tag.getInteger("z");
    }

    public void writeToNBT(NBTTagCompound tag)
    {
        // An unmapped class writes a null id here, while the game throws a RuntimeException for
        // it.
        tag.setString("id", (String)classToId.get(getClass()));
        tag.setInteger("x", xCoord);
        tag.setInteger("y", yCoord);
        tag.setInteger("z", zCoord);
    }
}
