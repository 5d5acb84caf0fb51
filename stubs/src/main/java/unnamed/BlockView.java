// Stand-in for the game's view of the blocks of a world, as blocks take it.
package unnamed;

public interface BlockView
{
    int getBlockId(int x, int y, int z);

    int getBlockMetadata(int x, int y, int z);
}
