// Stand-in for the game's sound system, a device: it prints the name of each sound it is asked to play.
package unnamed;

public class SoundManager
{
    public void playSoundFX(String name, float volume, float pitch)
    {
        System.out.println("Sound: " + name + " (volume " + volume + ", pitch " + pitch + ")");
    }
}
