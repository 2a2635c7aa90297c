// Stand-in for the web servers an activity page calls through the bridge (ajax and uploadImg):
// a JDK HTTP server on 127.0.0.1 that records each request and answers with a JSON body.
package stubs.activity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageServer implements HttpHandler {

    /** One request as the server saw it. */
    public static class Request {
        public String method;
        public String uri;
        public String contentType;
        public String clientData;
        public String body;
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public PageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.uri = exchange.getRequestURI().toString();
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        request.clientData = exchange.getRequestHeaders().getFirst("X-Client-Data");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
        }
        request.body = body.toString("ISO-8859-1");
        requests.add(request);
        int status = exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200;
        byte[] answer = ("{\"code\":0,\"message\":\"ok\",\"result\":{\"request\":" + requests.size() + "}}").getBytes("UTF-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
