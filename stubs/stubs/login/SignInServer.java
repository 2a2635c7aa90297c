// Stand-in for the sign-in and platform servers that the login, share and ad code talks to over
// HTTP (these services are not rebuilt): WeChat's OAuth and user info, Huawei's token exchange,
// Mail.ru's authorize page and users.getInfo, Yandex's user info, Facebook's Graph "me" and Google's
// translate v2. Each answers as the service does for a signed-in user, computed from what the request
// carries and the apps registered with register(); any other request, to a service not stood in for
// here, gets a 404 with an empty JSON object. Tests send the requests here with the original host in
// the X-Forwarded-Host header. Every request is recorded.
package stubs.login;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SignInServer {

    /** Every request, as "METHOD host path?query body". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final Map<String, String> appSecrets = new HashMap<>();
    /** Issued access token -> the user (and app) it stands for. */
    private final Map<String, String[]> tokens = new HashMap<>();

    public SignInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An app known to the services, with its secret (WeChat, Huawei) or private key (Mail.ru). */
    public void register(String appId, String secret) {
        appSecrets.put(appId, secret);
    }

    /**
     * Mail.ru's authorize page, for a user who signs in: the redirect it sends the browser to, with
     * a new session in the fragment.
     */
    public synchronized String authorizeMailRu(String authorizeUrl) {
        Map<String, String> q = parseQuery(authorizeUrl.substring(authorizeUrl.indexOf('?') + 1));
        String token = UUID.randomUUID().toString().replace("-", "");
        String vid = String.valueOf(Math.abs(md5(q.get("client_id") + token).hashCode()));
        tokens.put(token, new String[]{vid, q.get("client_id")});
        return q.get("redirect_uri") + "#access_token=" + token + "&token_type=bearer&expires_in=86400&x_mailru_vid=" + vid;
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("X-Forwarded-Host");
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = read(ex.getRequestBody());
        requests.add(ex.getRequestMethod() + " " + host + " " + path + (query == null ? "" : "?" + query) + " " + body);
        Map<String, String> params = parseQuery(query == null ? "" : query);
        params.putAll(parseQuery(body));
        int code = 200;
        String answer;
        synchronized (this) {
            if (path.endsWith("/sns/oauth2/access_token")) {
                answer = weChatToken(params);
            } else if (path.endsWith("/sns/userinfo")) {
                answer = weChatUser(params);
            } else if (path.endsWith("/oauth2/v3/token")) {
                answer = huaweiToken(params);
                code = answer.contains("access_token") ? 200 : 400;
            } else if (path.endsWith("/platform/api")) {
                answer = mailRuUser(params);
            } else if (path.equals("/info") && "login.yandex.ru".equals(host)) {
                answer = yandexUser(ex.getRequestHeaders().getFirst("Authorization"));
                code = answer.contains("\"id\"") ? 200 : 401;
            } else if (path.endsWith("/me") && host != null && host.startsWith("graph.")) {
                answer = facebookMe(params.get("access_token"));
            } else if (path.equals("/language/translate/v2") && "translation.googleapis.com".equals(host)) {
                answer = translate(params);
                code = answer.contains("\"data\"") ? 200 : 403;
            } else {
                answer = "{}";
                code = 404;
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String weChatToken(Map<String, String> p) {
        String secret = appSecrets.get(p.get("appid"));
        if (secret == null || !secret.equals(p.get("secret")) || !"authorization_code".equals(p.get("grant_type"))) {
            return "{\"errcode\":40125,\"errmsg\":\"invalid appsecret\"}";
        }
        if (isEmpty(p.get("code"))) {
            return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        }
        String openId = "o" + md5(p.get("appid") + p.get("code")).substring(0, 27);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{openId, "u" + md5(p.get("code")).substring(0, 27)});
        return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"refresh_token\":\"" + UUID.randomUUID()
                + "\",\"openid\":\"" + openId + "\",\"scope\":\"snsapi_userinfo\"}";
    }

    private String weChatUser(Map<String, String> p) {
        String[] user = tokens.get(p.get("access_token"));
        if (user == null || !user[0].equals(p.get("openid"))) {
            return "{\"errcode\":40001,\"errmsg\":\"invalid credential, access_token is invalid or not latest\"}";
        }
        return "{\"openid\":\"" + user[0] + "\",\"nickname\":\"wx" + user[0].substring(1, 7) + "\",\"sex\":0,"
                + "\"province\":\"\",\"city\":\"\",\"country\":\"\",\"headimgurl\":\"https://thirdwx.qlogo.example/"
                + user[0] + "/132\",\"privilege\":[],\"unionid\":\"" + user[1] + "\"}";
    }

    private String huaweiToken(Map<String, String> p) {
        String secret = appSecrets.get(p.get("client_id"));
        if (secret == null || !secret.equals(p.get("client_secret")) || isEmpty(p.get("code"))
                || !"authorization_code".equals(p.get("grant_type"))) {
            return "{\"error\":1101,\"sub_error\":20152,\"error_description\":\"invalid code\"}";
        }
        return "{\"access_token\":\"" + md5(p.get("code") + p.get("client_id")) + UUID.randomUUID().toString().replace("-", "")
                + "\",\"expires_in\":3600,\"id_token\":\"" + UUID.randomUUID() + "\",\"scope\":\"openid profile\",\"token_type\":\"Bearer\"}";
    }

    private String mailRuUser(Map<String, String> p) {
        String[] session = tokens.get(p.get("session_key"));
        String key = appSecrets.get(p.get("app_id"));
        if (session == null || key == null || !session[1].equals(p.get("app_id"))) {
            return "{\"error\":{\"error_code\":102,\"error_msg\":\"session expired\"}}";
        }
        Map<String, String> sorted = new java.util.TreeMap<>(p);
        sorted.remove("sig");
        StringBuilder source = new StringBuilder(session[0]);
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            source.append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(source.append(key).toString()).equals(p.get("sig"))) {
            return "{\"error\":{\"error_code\":104,\"error_msg\":\"signature is invalid\"}}";
        }
        return "[{\"uid\":\"" + session[0] + "\",\"nick\":\"mail" + session[0] + "\",\"pic\":\"https://avt.appsmail.example/"
                + session[0] + "/_avatar\"}]";
    }

    private String yandexUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() < 8) {
            return "{\"error\":\"invalid_token\"}";
        }
        String id = String.valueOf(Math.abs(md5(authorization.substring(7)).hashCode()));
        return "{\"id\":\"" + id + "\",\"login\":\"ya" + id + "\",\"client_id\":\"sdk\",\"display_name\":\"ya" + id
                + "\",\"real_name\":\"\",\"first_name\":\"\",\"last_name\":\"\",\"sex\":null,\"default_email\":\"ya" + id
                + "@yandex.example\",\"emails\":[\"ya" + id + "@yandex.example\"],\"default_avatar_id\":\"" + id
                + "/avatar\",\"is_avatar_empty\":false,\"openid_identities\":[]}";
    }

    private String facebookMe(String accessToken) {
        if (isEmpty(accessToken)) {
            return "{\"error\":{\"message\":\"An active access token must be used\",\"type\":\"OAuthException\",\"code\":2500}}";
        }
        String id = String.valueOf(Math.abs(md5(accessToken).hashCode()));
        return "{\"id\":\"" + id + "\",\"name\":\"fb" + id + "\",\"email\":\"fb" + id + "@facebook.example\"}";
    }

    /** Google's translate v2: the text it was sent, marked with the target language it was asked for. */
    private String translate(Map<String, String> p) {
        if (isEmpty(p.get("key"))) {
            return "{\"error\":{\"code\":403,\"message\":\"The request is missing a valid API key.\"}}";
        }
        JsonObject translation = new JsonObject();
        translation.addProperty("translatedText", "[" + p.get("target") + "] " + p.get("q"));
        return "{\"data\":{\"translations\":[" + translation + "]}}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (IOException ignored) {
                    // UTF-8 is always there
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
