// Stand-in for the game's option button: a 150-wide button that steps one option.
package unnamed;

public class GuiOptionButton extends GuiButton
{
    private final GameOption option;

    public GuiOptionButton(int id, int x, int y, GameOption option, String text)
    {
        super(id, x, y, 150, 20, text);
        this.option = option;
    }

    public GameOption getOption()
    {
        return option;
    }
}
