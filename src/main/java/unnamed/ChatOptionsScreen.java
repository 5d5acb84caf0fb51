/*
 * Builds an options screen with two headed groups of controls in a two-column grid, plus a done
 * button that saves the settings and returns to the parent screen. initGui gives each option a
 * slot number: slot % 2 picks the column and slot >> 1 the row. Options with float values get
 * sliders, and the rest get buttons that cycle their value. initGui stores the y of the second
 * heading's row, and drawScreen reads it, so initGui must run before the screen is drawn.
 */
package unnamed;

public class ChatOptionsScreen extends GuiScreen
{
    /**
     * The order of this array sets the grid order: entries fill the left column and then the right
     * one, row by row.
     */
    private static final GameOption[] chatOptions = new GameOption[] {GameOption.CHAT_VISIBILITY, GameOption.CHAT_COLOR, GameOption.CHAT_LINKS, GameOption.CHAT_OPACITY, 
        GameOption.CHAT_LINKS_PROMPT, GameOption.CHAT_SCALE, GameOption.CHAT_HEIGHT_FOCUSED, GameOption.CHAT_HEIGHT_UNFOCUSED, GameOption.CHAT_WIDTH};
    
    private static final GameOption[] multiplayerOptions = new GameOption[] {GameOption.SHOW_CAPE};
    private final GuiScreen parentScreen;
    private final GameSettings settings;
    private String chatTitle;
    private String multiplayerTitle;
    /**
     * Set in initGui to the row left empty between the two groups, and read by drawScreen to place
     * the second heading.
     */
    private int multiplayerTitleY;

    public ChatOptionsScreen(GuiScreen parent, GameSettings gameSettings)
    {
        this.parentScreen = parent;
        this.settings = gameSettings;
    }
    
    @Override
    public void initGui()
    {
        // One slot counter runs through both loops. Slot n lands at x = width/2 - 155 + (n%2)*160
        // and y = height/6 + 24*(n>>1); for example, slot 5 on a 320-wide screen sits at x = 165
        // in row 2.
        int slot = 0;
        chatTitle = Translator.translate("options.chat.title");
        multiplayerTitle = Translator.translate("options.multiplayer.title");

        for (GameOption option : chatOptions)
        {
            if (option.isFloat())
            {
                buttonList.add(new GuiOptionSlider(option.getOrdinal(), width / 2 - 155 + slot % 2 * 160, height / 6 + 24 * (slot >> 1), option, settings.getOptionDisplayString(option), settings.getOptionFloatValue(option)));
            }
            else
            {
                buttonList.add(new GuiOptionButton(option.getOrdinal(), width / 2 - 155 + slot % 2 * 160, height / 6 + 24 * (slot >> 1), option, settings.getOptionDisplayString(option)));
            }

            ++slot;
        }

        // An odd count is rounded up so the next group starts on a fresh row; with nine chat
        // options the slot goes from 9 to 10.
        if (slot % 2 == 1)
        {
            ++slot;
        }

        // The heading takes row slot>>1, and adding 2 skips that whole row. With nine chat options
        // the heading sits in row 5, the slot becomes 12, and the multiplayer controls start in
        // row 6.
        multiplayerTitleY = height / 6 + 24 * (slot >> 1);
        slot += 2;

        for (GameOption option : multiplayerOptions)
        {
            if (option.isFloat())
            {
                buttonList.add(new GuiOptionSlider(option.getOrdinal(), width / 2 - 155 + slot % 2 * 160, height / 6 + 24 * (slot >> 1), option, settings.getOptionDisplayString(option), settings.getOptionFloatValue(option)));
            }
            else
            {
                buttonList.add(new GuiOptionButton(option.getOrdinal(), width / 2 - 155 + slot % 2 * 160, height / 6 + 24 * (slot >> 1), option, settings.getOptionDisplayString(option)));
            }

            ++slot;
        }

        // Id 200 is the one actionPerformed checks for. The button sits at height/6 + 168 whatever
        // the number of options.
        buttonList.add(new GuiButton(200, width / 2 - 100, height / 6 + 168, Translator.translate("gui.done")));
    }
    
    @Override
    protected void actionPerformed(GuiButton button)
    {
        if (!button.enabled)
        {
            return;
        }
        
        // Ids below 100 are option ordinals. A press advances the option by 1 and then relabels
        // the button from the updated setting, which is looked up again by the button's id.
        if (button.id < 100 && button instanceof GuiOptionButton)
        {
            this.settings.setOptionValue(((GuiOptionButton)button).getOption(), 1);
            button.displayString = this.settings.getOptionDisplayString(GameOption.byOrdinal(button.id));
        }

        if (button.id == 200)
        {
            // Settings are saved through mc.gameSettings rather than through the settings field
            // given to the constructor.
            this.mc.gameSettings.saveOptions();
            this.mc.displayGuiScreen(this.parentScreen);
        }
    }
    
    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks)
    {
        drawDefaultBackground();
        this.drawCenteredString(this.fontRenderer, chatTitle, this.width / 2, 20, 16777215);
        // The +7 centres the label vertically in the empty row that initGui reserved.
        this.drawCenteredString(this.fontRenderer, multiplayerTitle, this.width / 2, multiplayerTitleY + 7, 16777215);
        super.drawScreen(mouseX, mouseY, partialTicks);
    }
}
