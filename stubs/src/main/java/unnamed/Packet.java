// Stand-in for the game's network packet: what the client sends to the server.
package unnamed;

public abstract class Packet
{
}
