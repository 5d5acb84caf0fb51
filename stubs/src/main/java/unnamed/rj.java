// Stand-in for the game's resource manager (rj): reads assets/<domain>/<path> from the resource pack folder,
// named by the system property resourcePack ("resourcepack" in the working folder by default).
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class rj
{
    public rh n(ri location) throws IOException
    {
        File file = new File(System.getProperty("resourcePack", "resourcepack"),
                "assets/" + location.domain + "/" + location.path);
        return new rh(Files.readAllBytes(file.toPath()));
    }
}
