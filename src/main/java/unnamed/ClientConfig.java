package unnamed;

public class ClientConfig
{
    /** Shows "§e ~ " server lines as a title on screen. */
    public static boolean showInstanceTitles = true;
}
