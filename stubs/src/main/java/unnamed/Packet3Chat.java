// Stand-in for the game's chat packet: a chat message or command sent to the server.
package unnamed;

public class Packet3Chat extends Packet
{
    public final String message;

    public Packet3Chat(String message)
    {
        this.message = message;
    }
}
