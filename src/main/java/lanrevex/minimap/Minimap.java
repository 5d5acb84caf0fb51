package lanrevex.minimap;

public class Minimap {
    // Called by the game when its resources are loaded or reloaded.
    public static void onResourcesLoaded() {
        BlockColors.startLoader();
    }

    private Minimap() {}
}
