// Stand-in for the game's entity: a place and a 0.6 x 1.8 box standing at it; moves without collision.
package unnamed;

public class Entity
{
    public double posX;
    public double posY;
    public double posZ;
    public AxisAlignedBB boundingBox;

    public Entity(double x, double y, double z)
    {
        posX = x;
        posY = y;
        posZ = z;
        boundingBox = AxisAlignedBB.getBoundingBox(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public void moveEntity(double dx, double dy, double dz)
    {
        posX += dx;
        posY += dy;
        posZ += dz;
        boundingBox = boundingBox.offset(dx, dy, dz);
        System.out.println("Entity moved to " + posX + ", " + posY + ", " + posZ);
    }
}
