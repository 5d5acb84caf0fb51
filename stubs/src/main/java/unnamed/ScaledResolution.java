// Stand-in for the game's ScaledResolution: the interface's size in units for a window size and the GUI scale.
package unnamed;

public class ScaledResolution
{
    private int scaleFactor = 1;
    private final int scaledWidth;
    private final int scaledHeight;

    public ScaledResolution(GameSettings settings, int width, int height)
    {
        // The largest factor up to the setting (0 meaning any) that leaves at least 320x240.
        while ((settings.guiScale == 0 || scaleFactor < settings.guiScale) && width / (scaleFactor + 1) >= 320 && height / (scaleFactor + 1) >= 240)
        {
            ++scaleFactor;
        }

        scaledWidth = (width + scaleFactor - 1) / scaleFactor;
        scaledHeight = (height + scaleFactor - 1) / scaleFactor;
    }

    public int getScaleFactor()
    {
        return scaleFactor;
    }

    public int getScaledWidth()
    {
        return scaledWidth;
    }

    public int getScaledHeight()
    {
        return scaledHeight;
    }
}
