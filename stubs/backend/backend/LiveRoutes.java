/* Part of the backend stand-in (see Backend): endpoints of the "live" part. */
package backend;

public class LiveRoutes {

    static void register(Backend b) {
    }
}
