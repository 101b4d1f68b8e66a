/* Part of the backend stand-in (see Backend): endpoints of the "video" part. */
package backend;

public class VideoRoutes {

    static void register(Backend b) {
    }
}
