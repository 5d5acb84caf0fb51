package unnamed;

/**
 * Called by the chat when the server's welcome or control lines arrive. It only records them.
 */
public class ServerHooks
{
    public static boolean welcomed;
    public static int controlMessages;

    public static void onWelcomeMessage()
    {
        welcomed = true;
    }

    public static void onControlMessage()
    {
        controlMessages++;
    }
}
