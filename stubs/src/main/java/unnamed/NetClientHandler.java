// Stand-in for the game's client connection: hands packets to the in-process server.
package unnamed;

public class NetClientHandler
{
    private final GameServer server;

    public NetClientHandler(GameServer server)
    {
        this.server = server;
    }

    public void addToSendQueue(Packet packet)
    {
        server.receive(packet);
    }
}
