// Stand-in for the game's settings: the chat and multiplayer options, kept in the options file as key:value lines.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;

public class GameSettings
{
    private static final String[] VISIBILITY = {"options.chat.visibility.full", "options.chat.visibility.system", "options.chat.visibility.hidden"};
    private final Minecraft mc;
    private final File optionsFile;
    public int chatVisibility = 0;
    public boolean chatColours = true;
    public boolean chatLinks = true;
    public boolean chatLinksPrompt = true;
    public boolean showCape = true;
    public float chatOpacity = 1.0F;
    public float chatScale = 1.0F;
    public float chatWidth = 1.0F;
    public float chatHeightFocused = 1.0F;
    public float chatHeightUnfocused = 0.44F;
    public int guiScale = 0;

    public GameSettings(Minecraft mc, File optionsFile)
    {
        this.mc = mc;
        this.optionsFile = optionsFile;

        if (optionsFile.exists())
        {
            try
            {
                for (String line : Files.readAllLines(optionsFile.toPath()))
                {
                    String[] pair = line.split(":", 2);

                    if (pair.length == 2)
                    {
                        load(pair[0], pair[1]);
                    }
                }
            }
            catch (IOException | NumberFormatException e)
            {
                System.out.println("Could not load options: " + e);
            }
        }
    }

    private void load(String key, String value)
    {
        switch (key)
        {
            case "chatVisibility": chatVisibility = Integer.parseInt(value); break;
            case "chatColors": chatColours = Boolean.parseBoolean(value); break;
            case "chatLinks": chatLinks = Boolean.parseBoolean(value); break;
            case "chatLinksPrompt": chatLinksPrompt = Boolean.parseBoolean(value); break;
            case "showCape": showCape = Boolean.parseBoolean(value); break;
            case "chatOpacity": chatOpacity = Float.parseFloat(value); break;
            case "chatScale": chatScale = Float.parseFloat(value); break;
            case "chatWidth": chatWidth = Float.parseFloat(value); break;
            case "chatHeightFocused": chatHeightFocused = Float.parseFloat(value); break;
            case "chatHeightUnfocused": chatHeightUnfocused = Float.parseFloat(value); break;
            case "guiScale": guiScale = Integer.parseInt(value); break;
        }
    }

    public float getOptionFloatValue(GameOption option)
    {
        switch (option)
        {
            case CHAT_OPACITY: return chatOpacity;
            case CHAT_SCALE: return chatScale;
            case CHAT_WIDTH: return chatWidth;
            case CHAT_HEIGHT_FOCUSED: return chatHeightFocused;
            case CHAT_HEIGHT_UNFOCUSED: return chatHeightUnfocused;
            default: return 0.0F;
        }
    }

    public void setOptionFloatValue(GameOption option, float value)
    {
        switch (option)
        {
            case CHAT_OPACITY: chatOpacity = value; return;
            case CHAT_SCALE: chatScale = value; break;
            case CHAT_WIDTH: chatWidth = value; break;
            case CHAT_HEIGHT_FOCUSED: chatHeightFocused = value; break;
            case CHAT_HEIGHT_UNFOCUSED: chatHeightUnfocused = value; break;
            default: return;
        }

        mc.ingameGUI.getChatGUI().refreshChat();
    }

    public void setOptionValue(GameOption option, int step)
    {
        switch (option)
        {
            case CHAT_VISIBILITY: chatVisibility = (chatVisibility + step) % 3; break;
            case CHAT_COLOR: chatColours = !chatColours; break;
            case CHAT_LINKS: chatLinks = !chatLinks; break;
            case CHAT_LINKS_PROMPT: chatLinksPrompt = !chatLinksPrompt; break;
            case SHOW_CAPE: showCape = !showCape; break;
        }
    }

    public String getOptionDisplayString(GameOption option)
    {
        String name = Translator.translate(option.getKey()) + ": ";

        switch (option)
        {
            case CHAT_VISIBILITY: return name + Translator.translate(VISIBILITY[chatVisibility]);
            case CHAT_COLOR: return name + onOff(chatColours);
            case CHAT_LINKS: return name + onOff(chatLinks);
            case CHAT_LINKS_PROMPT: return name + onOff(chatLinksPrompt);
            case SHOW_CAPE: return name + onOff(showCape);
            case CHAT_OPACITY:
            case CHAT_SCALE: return name + (int)(getOptionFloatValue(option) * 100.0F) + "%";
            case CHAT_WIDTH: return name + NewChatGui.calculateChatWidth(chatWidth) + "px";
            default: return name + NewChatGui.calculateChatHeight(getOptionFloatValue(option)) + "px";
        }
    }

    private static String onOff(boolean on)
    {
        return Translator.translate(on ? "options.on" : "options.off");
    }

    public void saveOptions()
    {
        // Only writes the file in this stub; the game's save also sends the client's chat settings
        // to the server once the file is written.
        try (PrintWriter out = new PrintWriter(optionsFile))
        {
            out.println("chatVisibility:" + chatVisibility);
            out.println("chatColors:" + chatColours);
            out.println("chatLinks:" + chatLinks);
            out.println("chatLinksPrompt:" + chatLinksPrompt);
            out.println("showCape:" + showCape);
            out.println("chatOpacity:" + chatOpacity);
            out.println("chatScale:" + chatScale);
            out.println("chatWidth:" + chatWidth);
            out.println("chatHeightFocused:" + chatHeightFocused);
            out.println("chatHeightUnfocused:" + chatHeightUnfocused);
            out.println("guiScale:" + guiScale);
        }
        catch (IOException e)
        {
            System.out.println("Could not save options: " + e);
        }
    }
}
