// Stand-in backend (for the app's servers): the server itself, its start and the parts it serves.
/*
 * Stand-in for the app's servers (the hosts named in commonlib BuildConfig.BASEURL, HttpUtils,
 * constant.Constant, MainApplication's EasyHttp base URL, housekeeper ConstantUtil and the
 * NetWorkWrappers), which can't be reached here: the JDK's HTTP server on a loopback port, holding
 * its data in memory (Store), seeded from stubs/backend/seed.json.
 *
 * Start: BackendServer.start() (once per JVM; later calls give the same URL) starts it on a free
 * port and sets the system property "estate.backend" to its URL, e.g. "http://127.0.0.1:41234/".
 * With that property set, BackendRedirect (one line on each OkHttpClient.Builder of the app) sends
 * every request there, keeping the path and naming the first host in the X-Backend-Host header;
 * without it the code's own URLs stand. Alone: java -cp <classes:deps> backend.BackendServer [port].
 * POST <url>__backend/reset puts the data back to the seed; GET <url>__backend/data/<key> shows
 * what the server holds under a top-level key, POST there replaces it with the body; GET
 * <url>__backend/quiet, for how many ms the app has sent nothing (-1 while it is answered).
 * GET <url>files/<id>/<name> serves an uploaded file's bytes back (Store.keep, Request.fileUrl).
 *
 * Adding endpoints (one file per part; nobody edits another part's file):
 *  1. Write backend/<Part>Endpoints.java implementing Endpoints:
 *       public void register(Routes routes) {
 *           routes.post("/ssh/v1/wyBusiness/x/add", this::add);            // HttpUtils' "v1/wyBusiness/x/add"
 *           routes.get("/ssh/v1/wyBusiness/x/list/{projectCode}", this::list);
 *           routes.host("api-a.example").envelope(myEnvelope).get("/api/...", ...); // one host only
 *       }
 *     Patterns are the paths as the app sends them (commonlib's relative URLs get the "/ssh/" base;
 *     repeated slashes are folded); "{name}" is one segment, read with request.var("name").
 *  2. A handler (request, store) -> Reply computes its answer from the request and the store: a
 *     submit stores what it gets (store.list("x").add(...)), a list returns what was stored, a check
 *     compares with stored data. Reply.ok(result) / Reply.fail(code, message) go out in the envelope
 *     of the caller's host (Reply.COMMON unless the host has its own); Reply.raw(json) goes out bare.
 *     LoginEndpoints.signedIn(request, store) gives the account of the request's token, or ends the
 *     handler with the "session ended" answer (a Reply.Refusal, which any handler may throw with its
 *     own answer). Store, Request and Reply hold the helpers the parts share: filters, ids, times,
 *     paging, the request's numbers and texts.
 *  3. Add "new <Part>Endpoints()," to PARTS below, and the part's seed data to seed.json under its
 *     own top-level keys.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {

    private static final Endpoints[] PARTS = {
            new LoginEndpoints(),
            new MainEndpoints(),
            new HkBaseEndpoints(),
            new HkImproveEndpoints(),
            new HkClassicEndpoints(),
            new CommonlibEndpoints(),
            new EstateEndpoints(),
            new VisitorEndpoints(),
            new WarningEndpoints(),
            new PatrolEndpoints(),
            new EventsEndpoints(),
            new RenovationEndpoints(),
            new DecorationEndpoints(),
            new VideoEndpoints(),
            new DevicesEndpoints(),
    };

    private static BackendServer running;

    private final HttpServer http;
    private final Store store = new Store();
    private final Routes routes = new Routes();
    /** The app's requests being answered, and when the last one was answered. */
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswered;

    private BackendServer(int port) throws IOException {
        routes.post("/__backend/reset", (request, store) -> {
            store.reset();
            return Reply.raw(true);
        });
        routes.get("/__backend/data/{key}", (request, store) -> Reply.raw(store.data().get(request.var("key"))));
        routes.post("/__backend/data/{key}", (request, store) -> {
            store.data().add(request.var("key"), request.json());
            return Reply.raw(true);
        });
        // how long the app has sent nothing: -1 while a request of the app is being answered
        routes.get("/__backend/quiet", (request, store) ->
                Reply.raw(answering.get() > 0 ? -1 : System.currentTimeMillis() - lastAnswered));
        // the uploaded files, at the addresses the upload endpoints answer (Request.fileUrl)
        routes.get("/files/{id}/{name}", (request, store) -> {
            Request.Upload file = store.file(request.var("id"));
            if (file == null) {
                return Reply.status(404, "no file");
            }
            String type = URLConnection.guessContentTypeFromName(file.fileName);
            if (type == null) {
                type = file.contentType != null && !file.contentType.contains("*") ? file.contentType
                        : "application/octet-stream";
            }
            return Reply.file(file.bytes, type);
        });
        for (Endpoints part : PARTS) {
            part.register(routes);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** Starts the server unless it runs, points the app's clients at it and returns its URL. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(BackendRedirect.PROPERTY, running.url());
        return running.url();
    }

    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        boolean app = !exchange.getRequestURI().getPath().startsWith("/__backend/");
        if (app) {
            answering.incrementAndGet();
        }
        try {
            answer(exchange);
        } finally {
            if (app) {
                lastAnswered = System.currentTimeMillis();
                answering.decrementAndGet();
            }
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = new Request(exchange);
            Routes.Handler handler = routes.match(request);
            if (handler == null) {
                System.err.println("backend: no endpoint for " + request.method + " " + request.path
                        + (request.host != null ? " (" + request.host + ")" : ""));
                reply = Reply.status(404, "no endpoint");
            } else {
                synchronized (store) {
                    reply = handler.handle(request, store);
                }
            }
        } catch (Reply.Refusal refusal) {
            reply = refusal.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        String host = request != null ? request.host : null;
        byte[] body = reply.bytes != null ? reply.bytes
                : reply.body(routes.envelopeFor(host)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType != null ? reply.contentType
                : reply.status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
