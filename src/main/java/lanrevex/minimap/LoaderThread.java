package lanrevex.minimap;

class LoaderThread extends Thread {
    @Override
    public void run() {
        BlockColors.blockColors = BlockColors.buildColors();
        // buildColors sets the flag before this assignment; set it again so a reader that
        // cleared it in between sees the published array.
        MinimapState.state.colorsDirty = true;
    }
}
