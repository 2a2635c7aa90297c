// Stand-in for the SDK's account server (the LibApiService paths), which can't be had: a JDK
// HttpServer on 127.0.0.1 that checks each form POST's signature, keeps users, tokens, third-party
// bindings, share codes, the privacy state and the config in memory, and answers in the
// {code, message, messageType, result} form that StandardBaseResult reads.
package stubs.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.dfga.CollectorServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class SdkServer {
    /** The port that the sdk_domain string names. */
    public static final int PORT = 18080;
    public static final String URL = "http://127.0.0.1:" + PORT + "/";
    /** The app's appId and game_key strings (res/values/config.xml). */
    static final String APP_ID = "1";
    static final String GAME_KEY = "0123456789abcdef0123456789abcdef";
    /** The error codes the SDK handles: 20001 is a token it doesn't know. */
    public static final int TOKEN_ERROR = 20001;
    public static final int SIGN_ERROR = 10001;
    public static final int PARAM_ERROR = 10002;
    public static final int SHARE_CODE_ERROR = 30001;

    /** One account. */
    public static class User {
        public final String uid;
        public String name;
        public long createTime = System.currentTimeMillis() / 1000;
        /** Third type to third id. */
        public final Map<Integer, String> thirds = new TreeMap<>();
        /** Its live share code, or null. */
        public String shareCode;

        User(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    static class ShareCodeEntry {
        final String uid;
        final long expireTime;
        final long deviceCountMax;
        long deviceCountUsed;

        ShareCodeEntry(String uid, long expireTime, long deviceCountMax) {
            this.uid = uid;
            this.expireTime = expireTime;
            this.deviceCountMax = deviceCountMax;
        }
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    /** Token to uid, and token to the login type it was given for. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> tokenTypes = new HashMap<>();
    /** "type:thirdId" to uid. */
    private final Map<String, String> bindings = new HashMap<>();
    private final Map<String, ShareCodeEntry> shareCodes = new HashMap<>();
    private final List<String> paths = new ArrayList<>();
    /** The push registrations (registerGlobalPush forms) of known users, oldest first. */
    private final List<Map<String, String>> pushes = new ArrayList<>();
    /** The config that getConfig answers; tests may change it. */
    public final JsonObject config = new JsonObject();
    private int privacyAgree;
    /** The activities that getActivityList answers; tests may fill it. */
    public final JsonArray activities = new JsonArray();
    /** The gateway that createOrder opens the store order at (server to server): its url, app id and key. */
    public String gatewayUrl = "http://127.0.0.1:18082";
    public String gatewayAppId = "23";
    public String gatewayKey = "";
    /** Gateway order id to the createOrder form; confirmOrder adds "confirmed". */
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    /** Uids that have activated a code. */
    private final List<String> activated = new ArrayList<>();
    /** Uids that have paid once. */
    private final List<String> payers = new ArrayList<>();
    /** Screens: phone number to its last SMS code, uid to migration code, deleted uids. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> inheritCodes = new HashMap<>();
    /** Deleted accounts (a test may delete one as if from another device). */
    public final java.util.Set<String> deleted = new java.util.HashSet<>();
    /** The CD keys that activate once; getActivateCodeKg answers this kg (1: a key is asked for). */
    public final java.util.Set<String> cdKeys = new java.util.HashSet<>();
    public int activateCodeKg = 1;
    /** 1: the SDK asks guests older than three days to bind an account. */
    public int useOpenBindLogic;
    public static final int SMS_CODE_ERROR = 30002;
    public static final int INHERIT_CODE_ERROR = 30003;
    public static final int ACTIVATE_CODE_ERROR = 30004;
    private int nextUid = 10000;

    private SdkServer(HttpServer server) {
        this.server = server;
        JsonArray domains = new JsonArray();
        domains.add(URL);
        config.add("domains", domains);
        config.add("activityProHosts", domains);
        JsonArray languages = new JsonArray();
        languages.add("en");
        config.add("languages", languages);
        config.addProperty("languageDefault", "en");
        JsonArray loginTypes = new JsonArray();
        // Facebook and Google; the SDK's login view adds the guest (0) itself.
        for (int type : new int[]{1, 5}) {
            loginTypes.add(type);
        }
        config.add("loginTypes", loginTypes);
        config.addProperty("kgLog", 0);
        config.addProperty("kgPrivacy", 0);
        config.addProperty("privacyType", 0);
        config.addProperty("networkTimeout", 5);
        config.addProperty("kgRoleLoginLog", 0);
        config.addProperty("roleLoginLogInterval", 300000);
        // The app's own keys (res/values), which the SDK checks the config against.
        config.addProperty("adidFacebook", "100000000000000");
        JsonObject appsFlyer = new JsonObject();
        appsFlyer.addProperty("devKey", "afdevkey0000000000000");
        config.add("appsFlyerConfig", appsFlyer);
        JsonObject aiHelp = new JsonObject();
        aiHelp.addProperty("appId", "aihelp-app");
        aiHelp.addProperty("appSecret", "aihelp-secret");
        aiHelp.addProperty("domain", "aihelp.example.com");
        aiHelp.addProperty("showVip", "1");
        config.add("aiHelpConfig", aiHelp);
        config.addProperty("googleTranslateKey", "translate-key");
        config.addProperty("urlHelp", URL + "help");
        config.addProperty("urlProtocol", URL + "terms");
        config.addProperty("urlPrivacy", URL + "privacy");
        JsonObject privacyContent = new JsonObject();
        privacyContent.addProperty("content", "Please read and agree to the terms and the privacy policy.");
        privacyContent.addProperty("privacy", "privacy policy");
        privacyContent.addProperty("protocol", "terms");
        config.add("privacyContent", privacyContent);
        JsonObject pushContract = new JsonObject();
        pushContract.addProperty("content", "Allow notifications from the game.");
        pushContract.addProperty("url", URL + "push");
        config.add("pushContract", pushContract);
    }

    /**
     * Waits up to five minutes for the port while another process on this machine holds it
     * (CollectorServer.bind).
     */
    public static SdkServer start() throws IOException {
        HttpServer http = CollectorServer.bind(PORT, 600);
        final SdkServer sdkServer = new SdkServer(http);
        http.createContext("/", exchange -> sdkServer.handle(exchange));
        http.start();
        return sdkServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The paths requested so far, oldest first. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    public synchronized List<Map<String, String>> pushes() {
        return new ArrayList<>(pushes);
    }

    /** The SMS code last sent to the phone number ("countryCode phoneNumber"), as the phone shows it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The user, or null once the account is deleted. */
    public synchronized User user(String uid) {
        return deleted.contains(uid) ? null : users.get(uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String text;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> form = parseForm(new String(CollectorServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (this) {
                paths.add(path);
                text = answer(path, form).toString();
            }
        } catch (Exception e) {
            text = result(PARAM_ERROR, String.valueOf(e), null).toString();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> form) throws Exception {
        if (!APP_ID.equals(form.get("appId")) || !sign(form).equals(form.get("sign"))) {
            return result(SIGN_ERROR, "sign error", null);
        }
        switch (path) {
            case "getConfig":
                config.addProperty("timestamp", System.currentTimeMillis() / 1000);
                return ok(config);
            case "getKg":
                JsonObject kg = new JsonObject();
                kg.addProperty("kgLog", config.get("kgLog").getAsInt());
                return ok(kg);
            case "getPrivacyState":
                JsonObject privacy = new JsonObject();
                privacy.addProperty("agree", privacyAgree);
                privacy.addProperty("privacyContent", "Privacy policy of the stand-in server.");
                privacy.addProperty("privacyContentDisagree", "Without agreeing, the game can't be played.");
                JsonArray contracts = new JsonArray();
                for (String name : new String[]{"terms", "privacy"}) {
                    JsonObject contract = new JsonObject();
                    contract.addProperty("content", "I have read and agree to the " + name + ".");
                    contract.addProperty("url", URL + name);
                    contracts.add(contract);
                }
                privacy.add("privacyContractV3", contracts);
                return ok(privacy);
            case "notifyPrivacyRead":
                privacyAgree = Integer.parseInt(form.get("agree"));
                return ok(null);
            case "guestLogin":
                return ok(login(newUser("guest"), 0));
            case "newGuest": {
                if (userOf(form) == null) {
                    return tokenError();
                }
                return ok(login(newUser("guest"), 0));
            }
            case "tokenLogin":
            case "tokenLoginByShareCode": {
                User user = userOf(form);
                if (user == null) {
                    return tokenError();
                }
                JsonObject bean = bean(user, tokenTypes.get(form.get("token")));
                bean.addProperty("token", form.get("token"));
                return ok(bean);
            }
            case "tokenDelete":
            case "deleteWithoutRecover": {
                if (userOf(form) == null) {
                    return tokenError();
                }
                tokens.remove(form.get("token"));
                return ok(null);
            }
            case "thirdLogin": {
                int type = Integer.parseInt(form.get("thirdType"));
                String uid = bindings.get(type + ":" + form.get("thirdId"));
                User user = uid != null ? users.get(uid) : newUser(form.get("thirdUsername"));
                if (uid == null) {
                    bind(user, type, form.get("thirdId"));
                }
                return ok(login(user, type));
            }
            case "thirdGetUserInfo": {
                String uid = bindings.get(form.get("thirdType") + ":" + form.get("thirdId"));
                JsonObject bean = uid == null ? new JsonObject() : bean(users.get(uid), Integer.parseInt(form.get("thirdType")));
                bean.addProperty("exist", uid == null ? 0 : 1);
                return ok(bean);
            }
            case "bindThird": {
                String token = form.get("tokenGuest");
                User user = tokens.containsKey(token) && tokens.get(token).equals(form.get("uidGuest"))
                        ? users.get(form.get("uidGuest")) : null;
                if (user == null) {
                    return tokenError();
                }
                int type = Integer.parseInt(form.get("thirdType"));
                String bound = bindings.get(type + ":" + form.get("thirdId"));
                if (bound != null && !bound.equals(user.uid) || bound == null && user.thirds.containsKey(type)) {
                    return result(PARAM_ERROR, "this account is bound already", null);
                }
                bind(user, type, form.get("thirdId"));
                JsonObject bean = bean(user, type);
                bean.addProperty("token", token);
                return ok(bean);
            }
            case "getTokenList":
                JsonObject list = new JsonObject();
                list.add("tokens", new JsonArray());
                return ok(list);
            case "eventLogGet":
                JsonObject events = new JsonObject();
                events.add("eventsUnLogged", new JsonArray());
                return ok(events);
            case "registerGlobalPush":
                if (userOf(form.get("uid"), null) == null) {
                    return result(PARAM_ERROR, "unknown uid", null);
                }
                pushes.add(form);
                return ok(null);
            case "generateShareCode": {
                User user = userOf(form);
                if (user == null) {
                    return tokenError();
                }
                shareCodes.remove(user.shareCode);
                String code = Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 100000000L + 100000000L);
                long seconds = form.containsKey("expireTimeFromNow") ? Long.parseLong(form.get("expireTimeFromNow")) : 7 * 24 * 3600;
                long max = form.containsKey("deviceCountMax") ? Long.parseLong(form.get("deviceCountMax")) : 5;
                shareCodes.put(code, new ShareCodeEntry(user.uid, System.currentTimeMillis() / 1000 + seconds, max));
                user.shareCode = code;
                return ok(shareCode(code));
            }
            case "getShareCode": {
                User user = userOf(form);
                if (user == null) {
                    return tokenError();
                }
                return user.shareCode == null ? result(SHARE_CODE_ERROR, "no share code", null) : ok(shareCode(user.shareCode));
            }
            case "disableShareCode": {
                User user = userOf(form);
                if (user == null) {
                    return tokenError();
                }
                if (user.shareCode == null) {
                    return result(SHARE_CODE_ERROR, "no share code", null);
                }
                shareCodes.remove(user.shareCode);
                user.shareCode = null;
                return ok(null);
            }
            case "loginShareCode": {
                if (form.get("shareCode").isEmpty()) {
                    return result(PARAM_ERROR, "shareCode is required", null);
                }
                ShareCodeEntry entry = shareCodes.get(form.get("shareCode"));
                if (entry == null || entry.expireTime < System.currentTimeMillis() / 1000
                        || entry.deviceCountUsed >= entry.deviceCountMax) {
                    return result(SHARE_CODE_ERROR, "share code is not valid", null);
                }
                entry.deviceCountUsed++;
                return ok(login(users.get(entry.uid), 18));
            }
            case "getActivityList": {
                if (userOf(form) == null) {
                    return tokenError();
                }
                JsonObject activityList = new JsonObject();
                activityList.add("activities", activities);
                return ok(activityList);
            }
            case "createOrder":
            case "huaweiCreateOrder":
            case "flexionCreateOrder": {
                if (userOf(form) == null) {
                    return tokenError();
                }
                // no gateway stands between Huawei's or Flexion's store and the server: that order is the server's own
                String orderId = path.equals("createOrder") ? gatewayOrder(form) : path.replace("CreateOrder", "-") + (orders.size() + 1);
                orders.put(orderId, form);
                JsonObject order = new JsonObject();
                order.addProperty("gatewayOrderId", orderId);
                return ok(order);
            }
            case "confirmOrder": {
                Map<String, String> order = orders.get(form.get("gatewayOrderId"));
                if (userOf(form) == null) {
                    return tokenError();
                }
                if (order == null || !order.get("uid").equals(form.get("uid")) || order.containsKey("confirmed")
                        || form.get("receiptAndroid").isEmpty()) {
                    return result(PARAM_ERROR, "order is not valid", null);
                }
                order.put("confirmed", form.get("receiptAndroid"));
                JsonObject confirm = new JsonObject();
                confirm.addProperty("productId", order.get("productId"));
                confirm.addProperty("firstConfirm", payers.contains(form.get("uid")) ? 0 : 1);
                confirm.addProperty("addAfLog", 1);
                confirm.addProperty("afLogAmount", order.get("orderAmount"));
                confirm.addProperty("afLogCurrency", order.get("orderCurrency"));
                confirm.addProperty("addFacebookLog", 1);
                confirm.addProperty("facebookLogAmount", order.get("orderAmount"));
                confirm.addProperty("facebookLogCurrency", order.get("orderCurrency"));
                payers.add(form.get("uid"));
                return ok(confirm);
            }
            case "huaweiSubmitOrder":
            case "flexionSubmitOrder": {
                Map<String, String> order = orders.get(form.get("orderId"));
                if (order == null || order.containsKey("paid") || !order.get("productId").equals(
                        com.google.gson.JsonParser.parseString(form.get("inAppPurchaseData")).getAsJsonObject().get("productId").getAsString())) {
                    return result(PARAM_ERROR, "the receipt is not for a known order", null);
                }
                order.put("paid", form.get("inAppPurchaseData"));
                return ok(new JsonObject());
            }
            case "getIpLocationData": {
                JsonObject location = new JsonObject();
                location.addProperty("countryAbbr", "KR");
                location.addProperty("countryCode", "82");
                location.addProperty("country", "Korea");
                location.addProperty("province", "Seoul");
                location.addProperty("city", "Seoul");
                return ok(location);
            }
            default:
                return screensAnswer(path, form);
        }
    }

    /** The paths the SDK's screens use: phone, devices, deletion and recovery, migration codes, CD keys. */
    private JsonObject screensAnswer(String path, Map<String, String> form) {
        String phone = form.get("countryCode") + " " + form.get("phoneNumber");
        switch (path) {
            case "getPhoneCountryCode": {
                JsonArray codes = new JsonArray();
                for (String[] area : new String[][]{{"1", "United States"}, {"81", "Japan"}, {"86", "China"}}) {
                    JsonObject code = new JsonObject();
                    code.addProperty("countryCode", area[0]);
                    code.addProperty("areaName", area[1]);
                    codes.add(code);
                }
                JsonObject bean = new JsonObject();
                bean.add("codes", codes);
                return ok(bean);
            }
            case "getSmsCode":
                if (form.get("phoneNumber") == null || form.get("phoneNumber").isEmpty()) {
                    return result(PARAM_ERROR, "phone number is empty", null);
                }
                smsCodes.put(phone, String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode() % 900000)));
                return ok(null);
            case "phoneLogin":
            case "phoneBind": {
                if (form.get("smsCode") == null || !form.get("smsCode").equals(smsCodes.remove(phone))) {
                    return result(SMS_CODE_ERROR, "sms code is not valid", null);
                }
                String uid = bindings.get("7:" + phone);
                if (path.equals("phoneLogin")) {
                    User user = uid != null ? users.get(uid) : newUser(phone);
                    if (uid == null) {
                        bind(user, 7, phone);
                    }
                    return ok(login(user, 7));
                }
                User user = userOf(form);
                if (user == null) {
                    return tokenError();
                }
                if (uid != null || user.thirds.containsKey(7)) {
                    return result(PARAM_ERROR, "this phone is bound already", null);
                }
                bind(user, 7, phone);
                JsonObject bean = bean(user, 7);
                bean.addProperty("token", form.get("token"));
                return ok(bean);
            }
            case "getDevices": {
                // Each live token is one device session; the asking one is this device.
                User user = userOf(form);
                if (user == null) {
                    return tokenError();
                }
                JsonArray devices = new JsonArray();
                for (Map.Entry<String, String> token : tokens.entrySet()) {
                    if (token.getValue().equals(user.uid)) {
                        JsonObject device = new JsonObject();
                        device.addProperty("ndid", token.getKey());
                        device.addProperty("deviceName", "Device " + token.getKey().substring(0, 4));
                        device.addProperty("lastLoginTime", System.currentTimeMillis() / 1000);
                        device.addProperty("osType", 2);
                        device.addProperty("isSelf", token.getKey().equals(form.get("token")) ? 1 : 0);
                        devices.add(device);
                    }
                }
                JsonObject bean = new JsonObject();
                bean.add("devices", devices);
                return ok(bean);
            }
            case "deleteDevice": {
                User user = userOf(form);
                if (user == null || !user.uid.equals(tokens.get(form.get("ndid")))) {
                    return tokenError();
                }
                tokens.remove(form.get("ndid"));
                return ok(null);
            }
            case "deleteUser": {
                User user = userOf(form);
                if (user == null) {
                    return tokenError();
                }
                deleted.add(user.uid);
                return ok(null);
            }
            case "recoverUser": {
                User user = users.get(form.get("uid"));
                if (user == null || !deleted.remove(user.uid)) {
                    return result(PARAM_ERROR, "nothing to recover", null);
                }
                return ok(login(user, user.thirds.isEmpty() ? 0 : user.thirds.keySet().iterator().next()));
            }
            case "inheritCodeCreate": {
                User user = userOf(form);
                if (user == null) {
                    return tokenError();
                }
                String code = form.get("inheritCode");
                if (code == null || code.isEmpty()) {
                    return result(PARAM_ERROR, "migration code is empty", null);
                }
                inheritCodes.put(user.uid, code);
                JsonObject bean = new JsonObject();
                bean.addProperty("inheritCode", code);
                return ok(bean);
            }
            case "inheritCodeLogin": {
                String code = inheritCodes.get(form.get("uid"));
                if (code == null || !code.equals(form.get("inheritCode"))) {
                    return result(INHERIT_CODE_ERROR, "uid or migration code is wrong", null);
                }
                return ok(login(users.get(form.get("uid")), 13));
            }
            case "getActivateCodeKg": {
                if (userOf(form) == null) {
                    return tokenError();
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("kg", activated.contains(form.get("uid")) ? 0 : activateCodeKg);
                return ok(bean);
            }
            case "verifyActivateCode": {
                if (userOf(form) == null) {
                    return tokenError();
                }
                if (!cdKeys.remove(form.get("activateCode"))) {
                    return result(ACTIVATE_CODE_ERROR, "This key is not valid.", null);
                }
                activated.add(form.get("uid"));
                JsonObject bean = new JsonObject();
                bean.addProperty("successMessage", "Key activated.");
                return ok(bean);
            }
            default:
                return result(PARAM_ERROR, "unknown path " + path, null);
        }
    }

    /** Opens the store order at the gateway, signed as the gateway checks: md5 of the body and its key. */
    private String gatewayOrder(Map<String, String> form) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("appId", gatewayAppId);
        body.addProperty("payType", 0);
        body.addProperty("productId", form.get("productId"));
        body.addProperty("productName", form.get("productName"));
        body.addProperty("productPrice", form.get("orderAmount"));
        body.addProperty("currency", form.get("orderCurrency"));
        body.addProperty("uid", form.get("uid"));
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(gatewayUrl + "/order/create").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        byte[] digest = MessageDigest.getInstance("MD5").digest((body + gatewayKey).getBytes(StandardCharsets.UTF_8));
        http.setRequestProperty("sign", String.format("%032x", new java.math.BigInteger(1, digest)));
        try (OutputStream out = http.getOutputStream()) {
            out.write(bytes);
        }
        JsonObject answer = com.google.gson.JsonParser.parseString(new String(CollectorServer.readAll(http.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
        if (answer.get("code").getAsInt() != 0) {
            throw new IOException("gateway: " + answer);
        }
        return answer.getAsJsonObject("data").get("orderId").getAsString();
    }

    private User newUser(String name) {
        User user = new User(String.valueOf(nextUid++), name);
        users.put(user.uid, user);
        return user;
    }

    private void bind(User user, int type, String thirdId) {
        user.thirds.put(type, thirdId);
        bindings.put(type + ":" + thirdId, user.uid);
    }

    /** A new token for the user, answered with the user's fields. */
    private JsonObject login(User user, int loginType) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        tokenTypes.put(token, loginType);
        JsonObject bean = bean(user, loginType);
        bean.addProperty("token", token);
        bean.addProperty("isNewCreate", user.thirds.isEmpty() && loginType == 0 ? 1 : 0);
        return bean;
    }

    private JsonObject bean(User user, int loginType) {
        JsonObject bean = new JsonObject();
        bean.addProperty("uid", user.uid);
        bean.addProperty("username", user.name);
        bean.addProperty("avatar", "");
        bean.addProperty("loginType", loginType);
        bean.addProperty("createTime", user.createTime);
        JsonArray thirdUsers = new JsonArray();
        for (Map.Entry<Integer, String> third : user.thirds.entrySet()) {
            JsonObject thirdUser = new JsonObject();
            thirdUser.addProperty("uid", user.uid);
            thirdUser.addProperty("thirdType", String.valueOf(third.getKey()));
            thirdUser.addProperty("thirdId", third.getValue());
            thirdUser.addProperty("username", user.name);
            thirdUser.addProperty("avatar", "");
            thirdUsers.add(thirdUser);
        }
        bean.add("thirdUsers", thirdUsers);
        bean.addProperty("useOpenBindLogic", useOpenBindLogic);
        if (deleted.contains(user.uid)) {
            bean.addProperty("clientDeleted", 1);
            bean.addProperty("recoverExpireMessage", "This account is deleted; it can be restored for 30 days.");
        }
        return bean;
    }

    private JsonObject shareCode(String code) {
        ShareCodeEntry entry = shareCodes.get(code);
        JsonObject bean = new JsonObject();
        bean.addProperty("shareCode", code);
        bean.addProperty("imageUrl", URL + "shareCode/" + code + ".png");
        bean.addProperty("expireTime", entry.expireTime);
        bean.addProperty("deviceCountMax", entry.deviceCountMax);
        bean.addProperty("deviceCountUsed", entry.deviceCountUsed);
        return bean;
    }

    private User userOf(Map<String, String> form) {
        return userOf(form.get("uid"), form.get("token"));
    }

    /** The user of the uid, if the token (when given) is one of its live tokens. */
    private User userOf(String uid, String token) {
        if (token != null && (!tokens.containsKey(token) || !tokens.get(token).equals(uid))) {
            return null;
        }
        return users.get(uid);
    }

    private static JsonObject tokenError() {
        return result(TOKEN_ERROR, "token error", null);
    }

    private static JsonObject ok(JsonElement bean) {
        return result(0, "success", bean);
    }

    private static JsonObject result(int code, String message, JsonElement bean) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        result.addProperty("messageType", "TOAST");
        if (bean != null) {
            result.add("result", bean);
        }
        return result;
    }

    /** md5 of the values sorted by key (sign left out), then the game key; lower-case hex. */
    static String sign(Map<String, String> form) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                sb.append(field.getValue());
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.append(GAME_KEY).toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** Runs the server until the process is stopped, for trying the SDK by hand. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("SDK server stand-in on " + URL);
    }
}
