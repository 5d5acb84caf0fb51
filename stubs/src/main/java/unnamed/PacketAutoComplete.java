// Stand-in for the game's tab-completion packet: the text before the cursor, sent to the server.
package unnamed;

public class PacketAutoComplete extends Packet
{
    public final String text;

    public PacketAutoComplete(String text)
    {
        this.text = text;
    }
}
