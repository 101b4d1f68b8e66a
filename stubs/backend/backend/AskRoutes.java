/* Part of the backend stand-in (see Backend): endpoints of the "ask" part. */
package backend;

public class AskRoutes {

    static void register(Backend b) {
    }
}
