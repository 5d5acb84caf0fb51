// Stand-in for the game's chat line: a message or wrapped row with its tick and id.
package unnamed;

public class ChatLine
{
    private final int updateCounter;
    private final String text;
    private final int id;

    public ChatLine(int updateCounter, String text, int id, boolean wrapped)
    {
        this.updateCounter = updateCounter;
        this.text = text;
        this.id = id;
    }

    public int getUpdatedCounter()
    {
        return updateCounter;
    }

    public String getChatLineString()
    {
        return text;
    }

    public int getChatLineID()
    {
        return id;
    }
}
