// Stand-in for the game's server, in-process with no socket: what reaches it is handled on its next tick.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GameServer
{
    private final Minecraft mc;
    private final List names = new ArrayList();
    private final List pending = new ArrayList();

    public GameServer(Minecraft mc, String[] otherNames)
    {
        this.mc = mc;

        for (String name : otherNames)
        {
            names.add(name);
        }
    }

    public EntityClientPlayer connect(String name)
    {
        names.add(0, name);
        return new EntityClientPlayer(name, new NetClientHandler(this));
    }

    synchronized void receive(Packet packet)
    {
        pending.add(packet);
    }

    /** Standard input's lines: the server's console. */
    public synchronized void addConsoleLine(String line)
    {
        pending.add(line);
    }

    public void tick()
    {
        Object[] items;

        synchronized (this)
        {
            items = pending.toArray();
            pending.clear();
        }

        NewChatGui chat = mc.ingameGUI.getChatGUI();

        for (Object item : items)
        {
            if (item instanceof String)
            {
                chat.printChatMessage((String)item);
            }
            else if (item instanceof Packet3Chat)
            {
                String message = ((Packet3Chat)item).message;
                String line = Translator.format("chat.type.text", mc.thePlayer.username, message);
                System.out.println("[server] " + line);

                // Messages starting with "/" only reach standard output and are never run as
                // commands, as the game's server would run them.
                if (!message.startsWith("/"))
                {
                    chat.printChatMessage(line);
                }
            }
            else if (mc.currentScreen instanceof ChatScreen)
            {
                String text = ((PacketAutoComplete)item).text;
                String word = text.substring(text.lastIndexOf(' ') + 1).toLowerCase();
                List found = new ArrayList();

                // Completion here matches only player names against the last word; the game's
                // server also completes command names.
                for (Object name : names)
                {
                    if (((String)name).toLowerCase().startsWith(word))
                    {
                        found.add(name);
                    }
                }

                ((ChatScreen)mc.currentScreen).setCompletions((String[])found.toArray(new String[0]));
            }
        }
    }
}
