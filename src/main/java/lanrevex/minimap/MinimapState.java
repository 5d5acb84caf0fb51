package lanrevex.minimap;

public class MinimapState {
    public static final MinimapState state = new MinimapState();
    // Set when a loader has published new block colours.
    public volatile boolean colorsDirty;
}
