/* Part of the backend stand-in (see Backend): endpoints of the "circle" part. */
package backend;

public class CircleRoutes {

    static void register(Backend b) {
    }
}
