// Stand-in backend (for the app's servers): the endpoint table.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the endpoint table. A pattern is the request path as the app sends it, e.g.
 * "/ssh/v2/wyBase/login"; "{name}" matches one path segment, read back with Request.var("name").
 * host("x.example") gives a view whose routes and envelope hold only for requests first meant for
 * that host (BackendRedirect tells it); they win over routes for any host.
 */
public final class Routes {

    /** Computes one answer from the request and the data the server holds. */
    public interface Handler {
        Reply handle(Request request, Store store) throws Exception;
    }

    private static final class Route {
        final String method;
        final String host;
        final String[] segments;
        final Handler handler;

        Route(String method, String host, String pattern, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> table;
    private final Map<String, Reply.Envelope> envelopes;
    private final String host;

    Routes() {
        this(new ArrayList<>(), new HashMap<>(), null);
    }

    private Routes(List<Route> table, Map<String, Reply.Envelope> envelopes, String host) {
        this.table = table;
        this.envelopes = envelopes;
        this.host = host;
    }

    public Routes get(String pattern, Handler handler) {
        return on("GET", pattern, handler);
    }

    public Routes post(String pattern, Handler handler) {
        return on("POST", pattern, handler);
    }

    /** method "*" takes every method. */
    public Routes on(String method, String pattern, Handler handler) {
        table.add(new Route(method, host, pattern, handler));
        return this;
    }

    public Routes host(String host) {
        return new Routes(table, envelopes, host);
    }

    /** The envelope for this view's host (for every host not named otherwise on the root). */
    public Routes envelope(Reply.Envelope envelope) {
        envelopes.put(host, envelope);
        return this;
    }

    Reply.Envelope envelopeFor(String requestHost) {
        Reply.Envelope envelope = envelopes.get(requestHost);
        return envelope != null ? envelope : envelopes.getOrDefault(null, Reply.COMMON);
    }

    /** Finds the handler and fills the request's path variables; null when none fits. */
    Handler match(Request request) {
        String[] path = split(request.path);
        for (int pass = 0; pass < 2; pass++) {
            for (Route route : table) {
                boolean hostFits = pass == 0 ? route.host != null && route.host.equals(request.host)
                        : route.host == null;
                if (!hostFits || !(route.method.equals("*") || route.method.equals(request.method))
                        || route.segments.length != path.length) {
                    continue;
                }
                Map<String, String> vars = new HashMap<>();
                boolean fits = true;
                for (int i = 0; i < path.length && fits; i++) {
                    String segment = route.segments[i];
                    if (segment.startsWith("{") && segment.endsWith("}")) {
                        vars.put(segment.substring(1, segment.length() - 1), path[i]);
                    } else {
                        fits = segment.equals(path[i]);
                    }
                }
                if (fits) {
                    request.vars = vars;
                    return route.handler;
                }
            }
        }
        return null;
    }

    /** Repeated and trailing slashes don't count: "/ssh//v1/x/" is "/ssh/v1/x". */
    private static String[] split(String path) {
        String trimmed = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/");
    }
}
