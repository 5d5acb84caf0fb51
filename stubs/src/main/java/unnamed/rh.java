// Stand-in for the game's resource (rh): the file's bytes.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class rh
{
    private final byte[] data;

    public rh(byte[] data)
    {
        this.data = data;
    }

    public InputStream iz()
    {
        return new ByteArrayInputStream(data);
    }
}
