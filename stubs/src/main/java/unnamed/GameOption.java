// Stand-in for the game's option list: the chat and multiplayer options that the chat settings screen shows.
package unnamed;

public enum GameOption
{
    CHAT_VISIBILITY("options.chat.visibility", false),
    CHAT_COLOR("options.chat.color", false),
    CHAT_LINKS("options.chat.links", false),
    CHAT_OPACITY("options.chat.opacity", true),
    CHAT_LINKS_PROMPT("options.chat.links.prompt", false),
    CHAT_SCALE("options.chat.scale", true),
    CHAT_HEIGHT_FOCUSED("options.chat.height.focused", true),
    CHAT_HEIGHT_UNFOCUSED("options.chat.height.unfocused", true),
    CHAT_WIDTH("options.chat.width", true),
    SHOW_CAPE("options.showCape", false);

    private final String key;
    private final boolean isFloat;

    GameOption(String key, boolean isFloat)
    {
        this.key = key;
        this.isFloat = isFloat;
    }

    public String getKey()
    {
        return key;
    }

    public boolean isFloat()
    {
        return isFloat;
    }

    public int getOrdinal()
    {
        return ordinal();
    }

    /**
     * An ordinal outside the list throws here, where the game's lookup by ordinal returns null.
     */
    public static GameOption byOrdinal(int ordinal)
    {
        return values()[ordinal];
    }
}
