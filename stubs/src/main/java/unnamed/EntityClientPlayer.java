// Stand-in for the game's local player: its name and its connection to the server.
package unnamed;

public class EntityClientPlayer
{
    public final String username;
    public final NetClientHandler sendQueue;

    public EntityClientPlayer(String username, NetClientHandler sendQueue)
    {
        this.username = username;
        this.sendQueue = sendQueue;
    }

    public void sendChatMessage(String message)
    {
        sendQueue.addToSendQueue(new Packet3Chat(message));
    }
}
