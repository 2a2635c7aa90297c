// Stand-in for the gateway payment server (not available here): a JDK HTTP server on 127.0.0.1 that
// creates orders and confirms them with store purchases, as the gateway's OrderManager asks.
package stubs.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /order/create and /order/confirm with a JSON body and a "sign" header (MD5 hex of body +
 * private key). Answers {"code":0,"msg":"ok","data":{...}} or a refusal with another code: a wrong
 * app id or sign, an unknown order, or an order or purchase token already confirmed. A confirm
 * with an empty orderId takes the oldest open order of the purchased product.
 */
public class GatewayServer {
    public static final int PORT = 18082;

    /** One order: what create got, and the purchase that confirmed it (null while open). */
    public static class Order {
        public final String orderId;
        public final JSONObject created;
        public JSONObject confirmed;

        Order(String orderId, JSONObject created) {
            this.orderId = orderId;
            this.created = created;
        }
    }

    private final String appId;
    private final String privateKey;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> confirmedTokens = new ArrayList<>();
    private HttpServer server;

    public GatewayServer(String appId, String privateKey) {
        this.appId = appId;
        this.privateKey = privateKey;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/order/create", exchange -> handle(exchange, true));
        server.createContext("/order/confirm", exchange -> handle(exchange, false));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    private void handle(HttpExchange exchange, boolean create) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            String body = read(exchange.getRequestBody());
            JSONObject request = new JSONObject(body);
            if (!appId.equals(request.optString("appId"))) {
                refuse(answer, 1001, "unknown appId");
            } else if (!md5(body + privateKey).equals(exchange.getRequestHeaders().getFirst("sign"))) {
                refuse(answer, 1002, "bad sign");
            } else if (create) {
                create(request, answer);
            } else {
                confirm(request, answer);
            }
        } catch (Exception e) {
            refuse(answer, 1000, String.valueOf(e.getMessage()));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized void create(JSONObject request, JSONObject answer) throws Exception {
        String orderId = "GW" + (100000 + orders.size() + 1);
        orders.put(orderId, new Order(orderId, request));
        answer.put("code", 0).put("msg", "ok").put("data", new JSONObject().put("orderId", orderId));
    }

    private synchronized void confirm(JSONObject request, JSONObject answer) throws Exception {
        String orderId = request.optString("orderId");
        String productId = request.optString("productId");
        Order order = null;
        if (orderId.isEmpty()) {
            for (Order open : orders.values()) {
                if (open.confirmed == null && productId.equals(open.created.optString("productId"))) {
                    order = open;
                    break;
                }
            }
        } else {
            order = orders.get(orderId);
        }
        String token = request.optString("purchaseToken");
        if (order == null) {
            refuse(answer, 2001, "order not found");
        } else if (!productId.equals(order.created.optString("productId"))) {
            refuse(answer, 2002, "product does not match the order");
        } else if (order.confirmed != null || confirmedTokens.contains(token)) {
            refuse(answer, 2003, "already confirmed");
        } else {
            order.confirmed = request;
            confirmedTokens.add(token);
            answer.put("code", 0).put("msg", "ok").put("data", new JSONObject().put("orderId", order.orderId));
        }
    }

    private static void refuse(JSONObject answer, int code, String msg) {
        try {
            answer.put("code", code).put("msg", msg);
        } catch (Exception ignored) {
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
