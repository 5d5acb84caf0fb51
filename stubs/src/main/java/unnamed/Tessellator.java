// Stand-in for the game's Tessellator: gathers the vertices of quads and draws them through GL11.
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class Tessellator
{
    public static final Tessellator instance = new Tessellator();
    private final List<double[]> vertices = new ArrayList<double[]>();

    public void startDrawingQuads()
    {
        vertices.clear();
    }

    public void addVertex(double x, double y, double z)
    {
        vertices.add(new double[] {x, y, z});
    }

    public void draw()
    {
        GL11.glBegin(GL11.GL_QUADS);

        for (double[] vertex : vertices)
        {
            GL11.glVertex3d(vertex[0], vertex[1], vertex[2]);
        }

        GL11.glEnd();
        vertices.clear();
    }
}
