package lanrevex.minimap;

import unnamed.BlockView;

// Reports one block state at every place, so a block can be asked about that state alone.
public class BlockAccess implements BlockView {
    public int blockId;
    public int meta;

    public int getBlockId(int x, int y, int z) {
        return blockId;
    }

    public int getBlockMetadata(int x, int y, int z) {
        return meta;
    }
}
