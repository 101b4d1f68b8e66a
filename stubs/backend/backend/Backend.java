/*
 * Stand-in for the app's own server (and its second "sx" server), which can't be had.
 * Plain JDK HttpServer + Gson; state lives in memory (Store), seeded from seed.json beside
 * this file. Each part's endpoints are in its own *Routes file, registered from PARTS below.
 * Start alone: java backend.Backend [port]  (default 8090).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Backend {

    /** Every part's routes; each file holds the endpoints its part's code calls. */
    private static final List<Consumer<Backend>> PARTS = List.of(
            LibRoutes::register, ShellRoutes::register, HomeRoutes::register,
            HomeSectionsRoutes::register, ListenRoutes::register, LiveRoutes::register,
            AskRoutes::register, CircleRoutes::register, MineRoutes::register,
            VideoRoutes::register);

    public interface Handler {
        Response handle(Request req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = trim(pattern).split("/");
            this.handler = handler;
        }

        /** Path parameters when the path fits, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i])) return null;
            }
            return params;
        }
    }

    private static Backend shared;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    public final Store store;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = Store.seeded(url());
        for (Consumer<Backend> part : PARTS) part.accept(this);
        server.createContext("/", this::serve);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot listen on " + port, e);
        }
    }

    /** One server per JVM for tests, started on a free port on first use. */
    public static synchronized Backend shared() {
        if (shared == null) shared = start(0);
        return shared;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL of the main API, e.g. http://127.0.0.1:8090/ ; the sx API is url() + "sx/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void get(String path, Handler h) {
        routes.add(new Route("GET", path, h));
    }

    public void post(String path, Handler h) {
        routes.add(new Route("POST", path, h));
    }

    public void put(String path, Handler h) {
        routes.add(new Route("PUT", path, h));
    }

    public void delete(String path, Handler h) {
        routes.add(new Route("DELETE", path, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        String path = trim(ex.getRequestURI().getRawPath());
        try {
            Request req = null;
            Handler handler = null;
            String[] parts = path.split("/");
            for (Route r : routes) {
                Map<String, String> params = r.match(ex.getRequestMethod(), parts);
                if (params != null) {
                    req = new Request(ex, path, params, store);
                    handler = r.handler;
                    break;
                }
            }
            if (handler == null) {
                res = Response.status(404, 404, "no such endpoint: " + ex.getRequestMethod() + " " + path);
            } else {
                // One request at a time works on the store.
                synchronized (store) {
                    res = handler.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.status(500, 500, String.valueOf(e));
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " /" + path + " -> " + res.status);
        byte[] body = res.body;
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static String trim(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        // 单独运行时 IM WebSocket 在下一个端口 (应用的 im_url 缺省值)
        LiveRoutes.imPort = port + 1;
        Backend b = start(port);
        System.out.println(b.url());
        Thread.currentThread().join();
    }
}
