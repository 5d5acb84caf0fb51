// Stand-in for the game's main class: the running game, with its window, its loop, its keys and the parts of it
// that the project reads.
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import lanrevex.minimap.BlockColors;
import lanrevex.minimap.Minimap;
import lanrevex.minimap.MinimapState;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Minecraft
{
    public static Minecraft instance;
    public GuiIngame ingameGUI;
    public GameSettings gameSettings;
    public FontRenderer fontRenderer;
    public GuiScreen currentScreen;
    public int displayWidth = 854;
    public int displayHeight = 480;
    public SoundManager sndManager = new SoundManager();
    public EntityClientPlayer thePlayer;
    public World theWorld = new World();
    public GameServer server;
    public String titleText;
    public float titleScale;
    public int titleEndTime;
    public String noticeText;
    public float noticeScale;
    public int noticeEndTime;
    private int pistonCount;

    public Minecraft(File optionsFile, String... otherPlayers)
    {
        instance = this;
        gameSettings = new GameSettings(this, optionsFile);
        fontRenderer = new FontRenderer();
        ingameGUI = new GuiIngame(this);
        server = new GameServer(this, otherPlayers);
        thePlayer = server.connect("Player");
    }

    /**
     * Closes the open screen and opens the given one; null goes back to the game.
     */
    public void displayGuiScreen(GuiScreen screen)
    {
        // Passing null only clears the field here, while the game also shows its main menu when
        // there is no world and grabs the mouse back for play.
        if (currentScreen != null)
        {
            currentScreen.onGuiClosed();
        }

        currentScreen = screen;

        if (screen != null)
        {
            ScaledResolution resolution = new ScaledResolution(gameSettings, displayWidth, displayHeight);
            screen.setWorldAndResolution(this, resolution.getScaledWidth(), resolution.getScaledHeight());
        }
    }

    public boolean handleClientCommand(String message)
    {
        return false;
    }

    public void runTick()
    {
        ingameGUI.tick();

        if (currentScreen != null)
        {
            currentScreen.updateScreen();
        }

        theWorld.tick();
        server.tick();

        // The game's tick has no such step; here the number of block states with a colour is
        // printed once each time the flag is found set.
        if (MinimapState.state.colorsDirty && BlockColors.blockColors != null)
        {
            MinimapState.state.colorsDirty = false;
            int count = 0;

            for (Object color : BlockColors.blockColors)
            {
                count += color != null ? 1 : 0;
            }

            System.out.println("Minimap: " + count + " block states have a colour");
        }
    }

    private void handleGameKeys()
    {
        // Mouse events are drained and dropped, while the game turns them into clicks, scrolling
        // and camera turns.
        while (Mouse.next())
        {
        }

        while (currentScreen == null && Keyboard.next())
        {
            if (!Keyboard.getEventKeyState())
            {
                continue;
            }

            // Keys are fixed codes here rather than the bindings kept in the game settings, and
            // the game has no default actions for O, M, P or R.
            switch (Keyboard.getEventKey())
            {
                case Keyboard.KEY_T:
                    displayGuiScreen(new ChatScreen());
                    break;

                case Keyboard.KEY_SLASH:
                    displayGuiScreen(new ChatScreen("/"));
                    break;

                case Keyboard.KEY_O:
                    displayGuiScreen(new ChatOptionsScreen(null, gameSettings));
                    break;

                case Keyboard.KEY_M:
                    displayGuiScreen(new ScrollBarScreen());
                    break;

                case Keyboard.KEY_P:
                    startMovingBlock();
                    break;

                case Keyboard.KEY_R:
                    System.out.println("Reloading resources");
                    Minimap.onResourcesLoaded();
            }
        }
    }

    /**
     * Puts a moving block carrying stone, facing up and extending, at a new free place with an entity standing in it.
     */
    private void startMovingBlock()
    {
        int x = 4 * pistonCount++;
        theWorld.setBlock(x, 64, 0, Block.pistonMoving.blockID, 0, 3);
        theWorld.setBlockTileEntity(x, 64, 0, new PistonTileEntity(Block.stone.blockID, 0, 1, true, false));
        theWorld.spawnEntityInWorld(new Entity(x + 0.5D, 64.0D, 0.5D));
    }

    private void render()
    {
        ScaledResolution resolution = new ScaledResolution(gameSettings, displayWidth, displayHeight);
        int width = resolution.getScaledWidth();
        int height = resolution.getScaledHeight();
        GL11.glViewport(0, 0, displayWidth, displayHeight);
        GL11.glClearColor(0.35F, 0.5F, 0.75F, 1.0F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0.0D, width, height, 0.0D, -100.0D, 100.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        ingameGUI.renderGameOverlay();

        if (currentScreen != null)
        {
            int mouseX = Mouse.getX() * width / displayWidth;
            int mouseY = height - Mouse.getY() * height / displayHeight - 1;
            currentScreen.drawScreen(mouseX, mouseY, 0.0F);
        }
    }

    public static void main(String[] args) throws Exception
    {
        final Minecraft mc = new Minecraft(new File("options.txt"), args);
        Display.setDisplayMode(new DisplayMode(mc.displayWidth, mc.displayHeight));
        Display.setTitle("Game client");
        Display.create();
        Thread console = new Thread("Server console")
        {
            @Override
            public void run()
            {
                try
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));

                    for (String line; (line = reader.readLine()) != null; )
                    {
                        mc.server.addConsoleLine(line);
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        };
        console.setDaemon(true);
        console.start();
        Minimap.onResourcesLoaded();
        long nextTick = System.nanoTime();

        while (!Display.isCloseRequested())
        {
            // 20 ticks a second, whatever the frame rate.
            for (; System.nanoTime() - nextTick >= 0L; nextTick += 50000000L)
            {
                mc.runTick();
            }

            if (mc.currentScreen != null)
            {
                mc.currentScreen.handleInput();
            }
            else
            {
                mc.handleGameKeys();
            }

            mc.render();
            Display.update();
            // The frame rate is capped at a fixed 60, where the game takes its limit from the
            // settings.
            Display.sync(60);
        }

        Display.destroy();
        System.exit(0);
    }
}
