// Stand-in for the dfga collector server (its config and event endpoints), which can't be had: a
// JDK HttpServer on 127.0.0.1 that checks each request's signature, keeps what it receives and
// answers from it in the {"Result","msg","data"} form the SDK reads.
package stubs.dfga;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class CollectorServer {
    /** The port that res/values/dfga_strings.xml names. */
    public static final int PORT = 18081;
    /** The signing secret the SDK's NetService uses. */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /** One request as received: body un-gzipped, query decoded. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Received(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();
    private volatile boolean failing;
    private volatile int clientInterval = 3;
    private volatile int monitorInterval = 60;
    private volatile int pieceSize = 10;

    private CollectorServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Binds 127.0.0.1:port, waiting up to tries half-seconds while another process on this machine
     * holds the port.
     */
    public static HttpServer bind(int port, int tries) throws IOException {
        for (int tried = 0; ; tried++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (tried == tries) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    /** Waits up to a minute for the port. */
    public static CollectorServer start() throws IOException {
        HttpServer http = bind(PORT, 120);
        final CollectorServer collector = new CollectorServer(http);
        http.createContext("/", exchange -> collector.handle(exchange));
        http.start();
        return collector;
    }

    public void stop() {
        server.stop(0);
    }

    /** While failing, every request is answered with HTTP 500 and nothing is kept. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** The send interval (seconds) that the client config answers give. */
    public void setClientInterval(int seconds) {
        clientInterval = seconds;
    }

    /** The requests received on the path so far, oldest first. */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (failing) {
                answer(exchange, 500, "");
                return;
            }
            byte[] raw = readAll(exchange.getRequestBody());
            boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
            String body = new String(gzip && raw.length > 0 ? readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(raw))) : raw,
                    StandardCharsets.UTF_8);
            Received r = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), body);
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey(), h.getValue().get(0));
            }
            synchronized (received) {
                received.add(r);
            }
            answer(exchange, 200, reply(r, raw.length));
        } catch (Exception e) {
            answer(exchange, 500, "");
        }
    }

    /**
     * A config GET answers the request's own aid and tid with this server's interval and piece
     * size; a GET on an event path lists the bodies kept there; a POST must be signed with
     * key = md5(ts + secret + length of the body as sent).
     */
    private String reply(Received r, int length) throws Exception {
        if ("GET".equals(r.method)) {
            if (r.path.startsWith("/config/")) {
                if (!r.query.containsKey("aid") || !r.query.containsKey("tid")) {
                    return result(1, "aid and tid are required", null);
                }
                int interval = r.path.endsWith("/monitor") ? monitorInterval : clientInterval;
                return result(0, "ok", "{\"tid\":" + r.query.get("tid") + ",\"aid\":\"" + r.query.get("aid")
                        + "\",\"piecesize\":" + pieceSize + ",\"sendinterval\":" + interval
                        + ",\"serverTime\":" + System.currentTimeMillis() + "}");
            }
            StringBuilder sb = new StringBuilder("[");
            for (Received kept : received(r.path)) {
                if ("POST".equals(kept.method)) {
                    sb.append(sb.length() > 1 ? "," : "").append(kept.body);
                }
            }
            return sb.append("]").toString();
        }
        String expected = md5(r.query.get("ts") + SIGN_SECRET + length);
        if (!expected.equals(r.query.get("key"))) {
            return result(2, "bad signature", null);
        }
        return result(0, "ok", null);
    }

    private static String result(int code, String msg, String data) {
        return "{\"Result\":" + code + ",\"msg\":\"" + msg + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Runs the collector until the process is stopped, for trying the SDK by hand. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("dfga collector on http://127.0.0.1:" + PORT);
    }
}
