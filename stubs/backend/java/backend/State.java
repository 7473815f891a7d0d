package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory state of the stand-in backend, seeded from the class path resource data.json:
 * users, API tokens (sessions), issued OTPs, settings, notices, operators, offers, banners, and
 * what the server did (call-me requests, SMS outbox, uploaded files, request log).
 * All access happens under the lock of this object (the backend serves one request at a time).
 */
public class State {

    /** A logged-in device: what an apiToken stands for. */
    public static class Session {
        public String token;
        public String username;
        public String ip;
        public String regId;
        public String location;
        public long issuedAt;
        public long expiresAt;
    }

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();

    /** the whole seed file, for sections later endpoints need (banks, billers, payment modes ...) */
    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** username -> login OTP issued by api/login and not used yet */
    public final Map<String, String> loginOtps = new LinkedHashMap<>();
    public final JsonObject settings;
    public final JsonObject remoteConfig;
    public final JsonObject loginDefaults;
    public final JsonObject roleFlags;
    public final JsonArray notices;
    public final JsonObject offers;
    public final JsonArray banners;
    public final JsonArray operators = new JsonArray();
    public long tokenTtlMillis;
    /** log requests and SMS to stderr (main sets it; or -Dbackend.verbose=true) */
    public volatile boolean verbose = Boolean.getBoolean("backend.verbose");

    /** call-me requests: {username, mobile, name, timestamp} */
    public final List<JsonObject> callRequests = new ArrayList<>();
    /** SMS the server sent: {mobile, text, timestamp} */
    public final List<JsonObject> messages = new ArrayList<>();
    /** files the app uploaded or the server holds, by URL path (e.g. /uploads/9876500001/aadhaar.jpg) */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** every request served: {method, path, params} */
    public final List<JsonObject> requestLog = new ArrayList<>();
    /** payment (top-up) requests to the upline, oldest first (see DownlineApi.raiseRequest for the keys) */
    public final List<JsonObject> paymentRequests = new ArrayList<>();

    private int nextUserId = 1000;

    public State() {
        seed = loadSeed();
        settings = seed.getAsJsonObject("settings");
        remoteConfig = seed.getAsJsonObject("remoteConfig");
        loginDefaults = seed.getAsJsonObject("loginDefaults");
        roleFlags = seed.getAsJsonObject("roleFlags");
        notices = seed.getAsJsonArray("notices");
        offers = seed.getAsJsonObject("offers");
        banners = seed.getAsJsonArray("banners");
        tokenTtlMillis = seed.get("tokenTtlMinutes").getAsLong() * 60_000L;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            users.put(u.username, u);
        }
        JsonObject defaults = seed.getAsJsonObject("operatorDefaults");
        for (JsonElement e : seed.getAsJsonArray("operators")) {
            operators.add(completeOperator(e.getAsJsonObject(), defaults));
        }
    }

    private static JsonObject loadSeed() {
        InputStream in = State.class.getClassLoader().getResourceAsStream("data.json");
        if (in == null) {
            throw new IllegalStateException("data.json not on the class path (add stubs/backend to it)");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills in every key the app's operator parser (SessionStore.saveOperators) reads. */
    private static JsonObject completeOperator(JsonObject op, JsonObject defaults) {
        JsonObject o = op.deepCopy();
        for (Map.Entry<String, JsonElement> d : defaults.entrySet()) {
            if (!o.has(d.getKey())) {
                o.add(d.getKey(), d.getValue());
            }
        }
        for (int n = 1; n <= 10; n++) {
            putIfAbsent(o, "showfield" + n, "false");
            putIfAbsent(o, "field" + n + "label", "");
            putIfAbsent(o, "field" + n + "type", "textbox");
            putIfAbsent(o, "field" + n + "datatype", "ALPHANUMERIC");
            if (!o.has("field" + n + "ismandatory")) {
                o.addProperty("field" + n + "ismandatory", false);
            }
            // the app reads fieldNcontent as a string holding a JSON list of {name, value}
            JsonElement content = o.get("field" + n + "content");
            o.addProperty("field" + n + "content", content == null ? "" : content.isJsonArray() ? content.toString() : content.getAsString());
        }
        return o;
    }

    private static void putIfAbsent(JsonObject o, String key, String value) {
        if (!o.has(key)) {
            o.addProperty(key, value);
        }
    }

    // ------------------------------------------------------------------ users

    public User user(String username) {
        return users.get(username);
    }

    /** the user whose username or mobile number is uid */
    public User userByLogin(String uid) {
        if (uid == null) {
            return null;
        }
        User u = users.get(uid.trim());
        if (u != null) {
            return u;
        }
        for (User x : users.values()) {
            if (x.mobile.equals(uid.trim())) {
                return x;
            }
        }
        return null;
    }

    public User addUser(User u) {
        if (u.userid == null || u.userid.isEmpty()) {
            u.userid = String.valueOf(nextUserId++);
        }
        users.put(u.username, u);
        return u;
    }

    // ------------------------------------------------------------------ sessions

    /** Issues a new apiToken for the user (a login on one more device). */
    public String issueToken(User u, String ip, String regId, String location) {
        Session s = new Session();
        s.token = randomHex(16);
        s.username = u.username;
        s.ip = ip;
        s.regId = regId;
        s.location = location;
        s.issuedAt = System.currentTimeMillis();
        s.expiresAt = s.issuedAt + tokenTtlMillis;
        sessions.put(s.token, s);
        return s.token;
    }

    /** the session of a valid (known, not expired) token, else null; expired tokens are dropped */
    public Session session(String token) {
        if (token == null) {
            return null;
        }
        Session s = sessions.get(token);
        if (s != null && s.expiresAt <= System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    /** the user of a valid token, else null */
    public User userByToken(String token) {
        Session s = session(token);
        return s == null ? null : users.get(s.username);
    }

    public boolean revoke(String token) {
        return sessions.remove(token) != null;
    }

    /** revokes every token of the user; answers how many there were */
    public int revokeAll(User u) {
        int n = 0;
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().username.equals(u.username)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** makes a token expired (as if its lifetime had passed) */
    public void expire(String token) {
        Session s = sessions.get(token);
        if (s != null) {
            s.expiresAt = System.currentTimeMillis() - 1;
        }
    }

    public List<String> tokensOf(User u) {
        List<String> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.username.equals(u.username) && s.expiresAt > System.currentTimeMillis()) {
                list.add(s.token);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ helpers

    /** records an SMS the server "sent" */
    public void sms(String mobile, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("mobile", mobile);
        m.addProperty("text", text);
        m.addProperty("timestamp", now());
        messages.add(m);
        if (verbose) {
            System.err.println("backend: SMS to " + mobile + ": " + text);
        }
    }

    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** an amount as the app shows it: two decimals */
    public static String money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
