// Stand-in for the game's MathHelper: rounding of floats to whole numbers.
package unnamed;

public class MathHelper
{
    public static int floor(float value)
    {
        int whole = (int)value;
        return value < whole ? whole - 1 : whole;
    }

    public static int ceil(float value)
    {
        int whole = (int)value;
        return value > whole ? whole + 1 : whole;
    }
}
