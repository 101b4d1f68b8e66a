/* Part of the backend stand-in (see Backend): endpoints of the "mine" part. */
package backend;

public class MineRoutes {

    static void register(Backend b) {
    }
}
